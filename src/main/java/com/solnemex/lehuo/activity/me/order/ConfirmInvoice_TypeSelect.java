/*
 * Lets the user pick one of two invoice types and hands the choice back to the activity that
 * launched this screen. Tapping either label puts its text into the launching intent as the "type"
 * extra, sets result code 1 and closes the screen. The title-bar button instead goes through
 * onReturn without setting any result here.
 */
package com.solnemex.lehuo.activity.me.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class ConfirmInvoice_TypeSelect extends NavigationActivity {
    TextView mingxi_tv, bangongyongpin_tv;
   ImageButton im_titlebar_left;

    /**
     * The click handler is shared by both labels and casts the view to TextView, so it must only
     * be attached to TextViews.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tv = (TextView) view;
            switch (tv.getId()) {
                case R.id.mingxi:
                    // The label text is stored as a CharSequence, so the caller should read it
                    // back as a CharSequence rather than a String.
                    setResult(1, getIntent().putExtra("type", mingxi_tv.getText()));
                    finish();
                    break;
                case R.id.bangongyongpin:
                    setResult(1, getIntent().putExtra("type", bangongyongpin_tv.getText()));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirminvoice_typeselect);
        mingxi_tv = (TextView) findViewById(R.id.mingxi);
        bangongyongpin_tv = (TextView) findViewById(R.id.bangongyongpin);

        mingxi_tv.setOnClickListener(listener);
        bangongyongpin_tv.setOnClickListener(listener);

        im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturn();

            }
        });
    }
}
