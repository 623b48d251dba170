/*
 * Collects a name, social-security card number and ID-card number, checks them locally and submits
 * them through addTaskArchon. skipType decides where the user goes afterwards. When it is
 * "InsuranceList", the page just finishes back to the list. Otherwise it opens InsuranceActivity,
 * passing "AddInsurance" after a successful add. The back button and the back key follow the same
 * rule.
 */
package com.solnemex.lehuo.activity.lehuo.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.lehuo.insurance.InsuranceAddAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.utils.VerifyUtils;

import java.text.ParseException;

/**
 * 新增社保卡
 */
public class InsuranceAddActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton ib_titlebar_left; // 返回按钮
    private EditText et_insurance_add_name; // 新增姓名
    private EditText et_insurance_add_idcardno;// 新增身份证号
    private EditText et_insurance_add_cardid; // 新增社保卡号
    private Button bt_insurance_add_confirm;// 确认按钮

    private TaskArchon addTaskArchon;// 添加
    private String skipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra defaults to "insurance", so the equals calls below never run on null.
        skipType = this.getIntent().getStringExtra("skipType");
        if (skipType == null) {
            skipType = "insurance";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_add);
        initView();
        initData();
        initLisener();
    }

    private void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        et_insurance_add_name = (EditText) findViewById(R.id.et_insurance_add_name);
        et_insurance_add_cardid = (EditText) findViewById(R.id.et_insurance_add_cardid);
        et_insurance_add_idcardno = (EditText) findViewById(R.id.et_insurance_add_idcardno);
        bt_insurance_add_confirm = (Button) findViewById(R.id.bt_insurance_add_confirm);
    }

    private void initData() {
        addTaskArchon = new TaskArchon(this, 0, true);
        addTaskArchon.setWaitingEnabled(true);
        addTaskArchon.setConfirmEnabled(true);

    }

    private void initLisener() {
        ib_titlebar_left.setOnClickListener(this);
        bt_insurance_add_confirm.setOnClickListener(this);
        // This runs only after the add request succeeds. Validation failures stop in loadData
        // before any request is made.
        addTaskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                ToastUtils.showInCenter("添加成功");
                if (skipType.equals("InsuranceList")) {
                    // The list page refreshes in onResume, so finishing is enough to show the new
                    // card there.
                    finish();
                } else {
                    // "AddInsurance" makes InsuranceActivity open on the last card, which is the
                    // one just added.
                    startActivity(new Intent(InsuranceAddActivity.this,
                            InsuranceActivity.class).putExtra("skipType",
                            "AddInsurance"));
                    finish();
                }

            }
        });
    }

    /**
     * 加载数据并调用保存接口
     */
    private void loadData() {
        // Hides the keyboard for all three fields before validating, so the toasts are not
        // covered.
        ApplicationUtils.closeInputWindow(et_insurance_add_name);
        ApplicationUtils.closeInputWindow(et_insurance_add_cardid);
        ApplicationUtils.closeInputWindow(et_insurance_add_idcardno);
        // checkInput returns true for invalid input, so the request is sent only when it returns
        // false.
        if (!checkInput()) {
            String name = et_insurance_add_name.getText().toString().trim();
            String cardid = et_insurance_add_cardid.getText().toString()
                    .trim();
            String idcardno = et_insurance_add_idcardno.getText().toString()
                    .trim();
            // The arguments are passed as name, ID-card number, then card number, which differs
            // from the field order on screen.
            addTaskArchon.executeAsyncTask(new InsuranceAddAsyncTask(name,
                    idcardno, cardid));
        }
    }

    // 判断参数是否无效，无效时返回true
    private boolean checkInput() {
        // Starts as invalid. Only the final else, reached when every check passes, clears it.
        boolean isNull = true;
        String name = et_insurance_add_name.getText().toString().trim();
        String cardid = et_insurance_add_cardid.getText().toString().trim();
        String idcardno = et_insurance_add_idcardno.getText().toString().trim();
        try {
            // Checks run in order and stop at the first failure, showing one toast. For example,
            // card number "1234567" fails the length check (7 < 8) before the ID card is looked
            // at.
            if (name.equals("")) {
                ToastUtils.showInCenter("姓名不能为空");
            } else if (cardid.equals("")) {
                ToastUtils.showInCenter("社保卡号不能为空");
            } else if (cardid.length() < 8) {
                ToastUtils.showInCenter("社保号长度错误");
            } else if (VerifyUtils.checkChinese(cardid)) {
                ToastUtils.showInCenter("错误的社保号");
            } else if (idcardno.equals("")) {
                ToastUtils.showInCenter("身份证号不能为空");
            } else if (idcardno.length() != 18) {
                ToastUtils.showInCenter("身份证号长度错误");
            } else if (!VerifyUtils.IDCardValidate(idcardno)) {
                ToastUtils.showInCenter("错误的身份证号");
            } else {
                isNull = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isNull;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left:// 返回
                if (skipType.equals("InsuranceList")) {
                    finish();
                } else {
                    finish();
                    startActivity(new Intent(InsuranceAddActivity.this,
                            InsuranceActivity.class));
                }
                break;
            case R.id.bt_insurance_add_confirm:// 新增

                loadData();// 加载数据
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete keys go to default handling so text fields can still erase characters.
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (skipType.equals("InsuranceList")) {
                finish();
            } else {
                startActivity(new Intent(InsuranceAddActivity.this,
                        InsuranceActivity.class));
                finish();
            }
            // Returning true consumes the back key, so only the navigation above happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
