/*
 * A plain screen with a title bar whose left button closes it and whose right button opens the QR
 * scanner with a "type" extra of 1. It extends Activity rather than NavigationActivity, so it sets
 * its own layout and finds both buttons itself.
 */
package com.solnemex.lehuo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.home.qrcode.QRCodeScanActivity;

public class MyRelatedUsers extends Activity {

    // 导航栏左按钮
    ImageButton im_titlebar_left;

    // 导航栏右按钮
    ImageButton im_titlebar_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myrelatedusers);

        //导航栏左按钮
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //导航栏右按钮
        im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
        im_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request, so nothing comes back to this screen when the
                // scanner finishes.
                startActivity(new Intent(MyRelatedUsers.this, QRCodeScanActivity.class).putExtra("type",1));
            }
        });

    }

}
