/*
 * Shown after a report is submitted, with two ways on: share it through the neighbourhood create
 * screen, or open property search. Each button starts its target screen and then closes this one.
 * The report model stored by PropertyReportReportActivity is released when the user returns from
 * here through onReturn.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateActivity;

public class PropertyReportSuccessActivity extends NavigationActivity {

    private Button _buttonShare;
    private Button _buttonSearch;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_property_report_success);
        initView();
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        _buttonShare = (Button) findViewById(R.id.buttonCommunityPropertyReportResultShare);
        _buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen is started with "extra_preset_report" set to true, and this
                // path finishes without disposing the stored report.
                startActivity(new Intent(PropertyReportSuccessActivity.this,
                        NeighbourhoodCreateActivity.class).putExtra("extra_preset_report", true));
                finish();
            }
        });

        // 搜了后不返回
        _buttonSearch = (Button) findViewById(R.id.buttonCommunityPropertyReportResultSearch);
        _buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes after starting search, so back from search does not lead here.
                startActivity(new Intent(PropertyReportSuccessActivity.this, PropertySearchActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onReturn() {
        super.onReturn();

        // Only this return path disposes the stored report; the share, search and title bar
        // buttons finish without it.
        PropertyReportReportActivity.disposeReportInstance();
    }
}
