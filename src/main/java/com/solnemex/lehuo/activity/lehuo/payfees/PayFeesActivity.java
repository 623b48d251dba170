/*
 * Shows nine pay-fee tiles under a phone-number field; tapping any tile checks the number and then
 * asks for confirmation in a MessageDialog. The base activity receives the layout from setView and
 * the setup through initView, initData and initListener. initListener attaches listeners to views
 * found in initView, so initView has to run first. Every tile leads to the same showmessage call,
 * and both dialog buttons just dismiss the dialog.
 */
package com.solnemex.lehuo.activity.lehuo.payfees;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.utils.ToastUtils;

public class PayFeesActivity extends BaseNewActivity implements View.OnClickListener {
    private ImageView ib_titlebar_left;
    /**
     * Its trimmed text is checked as the phone number in showmessage.
     */
    private EditText et_traffic_driving_licence;
    private LinearLayout ll_pay_fees1;
    private LinearLayout ll_pay_fees2;
    private LinearLayout ll_pay_fees3;
    private LinearLayout ll_pay_fees4;
    private LinearLayout ll_pay_fees5;
    private LinearLayout ll_pay_fees6;
    private LinearLayout ll_pay_fees7;
    private LinearLayout ll_pay_fees8;
    private LinearLayout ll_pay_fees9;
    /**
     * Built once in initView and reused for every tile tap.
     */
    private MessageDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the base class's onCreate runs.
        immerTitle();

        super.onCreate(savedInstanceState);

    }

    @Override
    public int setView() {
        return R.layout.activity_pay_fees;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageView) findViewById(R.id.ib_titlebar_left);

        et_traffic_driving_licence = (EditText) findViewById(R.id.et_traffic_driving_licence);

        ll_pay_fees1 = (LinearLayout) findViewById(R.id.ll_pay_fees1);
        ll_pay_fees2 = (LinearLayout) findViewById(R.id.ll_pay_fees2);
        ll_pay_fees3 = (LinearLayout) findViewById(R.id.ll_pay_fees3);
        ll_pay_fees4 = (LinearLayout) findViewById(R.id.ll_pay_fees4);
        ll_pay_fees5 = (LinearLayout) findViewById(R.id.ll_pay_fees5);
        ll_pay_fees6 = (LinearLayout) findViewById(R.id.ll_pay_fees6);
        ll_pay_fees7 = (LinearLayout) findViewById(R.id.ll_pay_fees7);
        ll_pay_fees8 = (LinearLayout) findViewById(R.id.ll_pay_fees8);
        ll_pay_fees9 = (LinearLayout) findViewById(R.id.ll_pay_fees9);

        // The prompt text is fixed and does not name the tapped tile.
        messageDialog=new MessageDialog(this,"确认充值?");
        messageDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

        // Confirm only dismisses the dialog, just like cancel.
        messageDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The back button and all nine tiles share this activity as listener, so onClick tells
        // them apart by view id.
        ib_titlebar_left.setOnClickListener(this);

        ll_pay_fees1.setOnClickListener(this);
        ll_pay_fees2.setOnClickListener(this);
        ll_pay_fees3.setOnClickListener(this);
        ll_pay_fees4.setOnClickListener(this);
        ll_pay_fees5.setOnClickListener(this);
        ll_pay_fees6.setOnClickListener(this);
        ll_pay_fees7.setOnClickListener(this);
        ll_pay_fees8.setOnClickListener(this);
        ll_pay_fees9.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The back button finishes; the nine tile cases are identical, so which tile was tapped is
        // not passed on.
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                finish();
                break;
            case R.id.ll_pay_fees1:
                showmessage();
                break;
            case R.id.ll_pay_fees2:
                showmessage();
                break;
            case R.id.ll_pay_fees3:
                showmessage();
                break;
            case R.id.ll_pay_fees4:
                showmessage();
                break;
            case R.id.ll_pay_fees5:
                showmessage();
                break;
            case R.id.ll_pay_fees6:
                showmessage();
                break;
            case R.id.ll_pay_fees7:
                showmessage();
                break;
            case R.id.ll_pay_fees8:
                showmessage();
                break;
            case R.id.ll_pay_fees9:
                showmessage();
                break;

        }
    }

    private void showmessage(){

        // Only the length is checked, after trimming: an 11-character entry such as an 11-digit
        // number opens the dialog, while 10 or fewer characters show the toast; letters pass as
        // long as the length fits.
        String phoneNumber=et_traffic_driving_licence.getText().toString().trim();
        if (phoneNumber.length()>10){
            messageDialog.show();
        }else{
            ToastUtils.show("请输入正确手机号");
        }
    }

    private void immerTitle() {
        // On API 19 and 20 the status bar is only made translucent; from 21 that flag is cleared
        // and the content is laid out under a transparent bar drawn by the window.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0之后
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //然后让内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //将状态栏设置成透明色
            window.setStatusBarColor(0);
        }
    }
}
