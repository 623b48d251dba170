/*
 * Lets the user enter a medical-insurance card number and an ID number for an order, checks the
 * card through a server request, and then opens an external banking app to pay. onCreate reads the
 * order number and price from the launching intent, then wires the fields and a TaskArchon. The
 * task registers three listeners: checkInput as its input check, submitData as its confirm step
 * (which sends OrderCheckAsyncTask), and a loaded handler. The loaded handler either launches the
 * bank payment, shows a lock message or shows a bad-card message. A separate balance-query path
 * appears once both number fields are long enough; it confirms in a dialog and launches the same
 * external activity with a different bundle key.
 */
package com.solnemex.lehuo.activity.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderCheckAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.me.order.OrderCheckModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * @description 医保卡绑定
 */
public class MyYiBaoCard_Bind extends Activity {
    /**
     * fields of layout
     */
    ImageButton im_titlebar_left;
    EditText    name_et;
    /**
     * Both fields are read again at launch time: yibaono_et becomes cardNo and idenno_et becomes
     * certNo in the bank bundle.
     */
    EditText    idenno_et;
    EditText    yibaono_et;
    /**
     * chaxun_btn starts the balance query, and its visibility is switched by the two text
     * watchers.
     */
    Button      chaxun_btn;
    Button      bind_btn;

    /**
     * Created in initTask; its listeners call checkInput, submitData and the result handler below.
     */
    private TaskArchon _submitTask;
    /**
     * Each holds the last dialog of its kind so it can be passed to BaseDialog.prepare before a
     * new one replaces it.
     */
    private MessageDialog _errDialog;
    private MessageDialog _exitDialog;

    /**
     * Starts empty and is replaced by the server reply; toHBBANK reads getCustCode from it, so the
     * reply must arrive before the bank launch.
     */
    private OrderCheckModel initmodel = new OrderCheckModel(); // 返回的Model
    /**
     * Both values come from the launching intent in getExtra and are forwarded unchanged to the
     * bank app.
     */
    private String orderno; // 传过来的orderno
    private String price; // 传过来的价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is built so orderno and price are set before any listener can use
        // them; getIntent already works at this point.
        getExtra();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myyibaocard_bind);

        // 初始化
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        name_et = (EditText) findViewById(R.id.name_et);
        idenno_et = (EditText) findViewById(R.id.idenno_et);
        yibaono_et = (EditText) findViewById(R.id.yibaono_et);
        chaxun_btn = (Button) findViewById(R.id.chaxun_btn);
        // The query button shows only when the ID field holds at least 18 characters and the card
        // field at least 9. For example, 18 and 9 show it, while 17 and 9 hide it; INVISIBLE keeps
        // the button's space in the layout.
        yibaono_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (idenno_et.length() > 17 && yibaono_et.length() > 8) {
                    chaxun_btn.setVisibility(View.VISIBLE);
                } else {
                    chaxun_btn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same rule as the card-field watcher, so editing either field re-evaluates the button.
        idenno_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (idenno_et.length() > 17 && yibaono_et.length() > 8) {
                    chaxun_btn.setVisibility(View.VISIBLE);
                } else {
                    chaxun_btn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 点击查询余额事件
        chaxun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card number first, ID number second, matching showChaXunDialog's parameter
                // order.
                showChaXunDialog(yibaono_et.getText().toString(), idenno_et.getText().toString());
            }
        });
        bind_btn = (Button) findViewById(R.id.bind_btn);
        // Must run after bind_btn is found; the task is given the bind button's id here.
        initTask();
        // 自动打开输入法窗口
        yibaono_et.requestFocus();
        // Focus is requested first so the delayed keyboard opens on the card field.
        ApplicationUtils.openInputWindowDelay(yibaono_et);
    }

    private void initTask() {
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        _submitTask.setConfirmEnabled(true);
        _submitTask.setSubmitButton(R.id.bind_btn);

        // 输入校验
        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
            public boolean onCheckInput() {
                return checkInput();
            }
        });

        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            public void OnLoaded(JsonEvent event) {
                Log.e("", "value=====" + AppPreferences.loadInitHealthInsurancePay_value());
                // The event is cast to ModelEvent and its model to OrderCheckModel, and the result
                // replaces initmodel for toHBBANK to read.
                initmodel = (OrderCheckModel) ((ModelEvent) event).getModel();
                if ("0".equals(initmodel.getErrCode())) { // 返回0验卡成功，跳转银行程序
                    // 保存当前订单号
                    AppPreferences.saveNowOrderNo(orderno);
                    Log.e("", "saveNowOrderNo====" + orderno);
                    // Clinic and channel serial numbers become flowno and transferFlowNo in the
                    // bank bundle; finish then removes this form from the back stack.
                    toHBBANK(initmodel.getClinicSerialNo(), initmodel.getChannelSerialNo2());
                    finish();
                } else if ("90003".equals(initmodel.getErrCode())) { // 返回90003，社保卡被锁定
                    Log.e("", "=========" + initmodel.getErrCode() + " // " + initmodel.getErrMessage());
                    // The lock text is built from the raw error message, which getLockTime parses
                    // as a yyyy-MM-dd HH:mm:ss timestamp.
                    if (!"".equals(getLockTime(initmodel.getErrMessage()))) {
                        showErrDialog("密码输入错误次数过多,\n您的社保卡在" + initmodel.getErrMessage() + "被锁定。\n请于明天再次尝试");
                    } else {
                        showErrDialog("密码输入错误次数过多,\n您的社保卡在" + initmodel.getErrMessage() + "被锁定。\n请于明天再次尝试");
                    }
                } else { // 不是0 不是90003 验卡失败
                    Log.e("", "=========" + initmodel.getErrCode() + " // " + initmodel.getErrMessage());
                    showErrDialog("您所输入的社保卡号不正确,请检查后重新填写");
                }
            }
        });

        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            public void onConfirm() {
                submitData();
            }
        });
    }

    private void submitData() {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token so the keyboard closes whichever field has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // 发起请求
        _submitTask.executeAsyncTask(new OrderCheckAsyncTask(orderno, yibaono_et.getText().toString()));
    }

    /**
     * Shakes and rejects the first empty field, checking the card number before the ID number; it
     * tests emptiness only, not length.
     */
    private boolean checkInput() {
        if (yibaono_et.length() == 0) {
            GakkiAnimations.startShake(yibaono_et);
            return false;
        }
        if (idenno_et.length() == 0) {
            GakkiAnimations.startShake(idenno_et);
            return false;
        }
        return true;
    }

    /**
     * Launches the external payment activity by explicit package and class name, passing
     * everything in one Bundle under the extra key "bundle". packageName and activityPath name the
     * order-success screen as the return target. If starting the activity throws, for example when
     * that app is missing, a toast asks the user to install it.
     */
    public void toHBBANK(String _flowno, String _transferFlowNo) {
        // com.yitong.hrb.people.android/com.yitong.hrb.people.android.activity.GifViewActivity

        try {
            // 银行程序包名
            ComponentName componentName = new ComponentName("com.yitong.hrb.people.android",
                    "com.yitong.hrb.people.android.activity.GifViewActivity"); // 转入的是GifViewActivity
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("flowno", _flowno); // 就诊流水号
            bundle.putString("transferFlowNo", _transferFlowNo); // 验卡返回的流水号
            // Current time from getNowDate in the pattern yyyyMMddhhmmss.
            bundle.putString("EndDate", getNowDate()); // 当前时间
            bundle.putString("MerType", "0");
            bundle.putString("acctFlag", "1"); // 1默认
            bundle.putString("agtname", "qwer");
            bundle.putString("BusiPeriod", "20150000");
            bundle.putString("orderno", orderno); // 订单号(我方ID)
            bundle.putString("payAmount", price); // 支付金额
            bundle.putString("cardNo", yibaono_et.getText().toString()); // 医保卡号
            // O2TRSN takes the customer code from the card-check reply.
            bundle.putString("O2TRSN", initmodel.getCustCode());
            bundle.putString("certNo", idenno_et.getText().toString()); // 身份证号码
            bundle.putString("packageName", "com.solnemex.lehuo"); // 我方包名
            bundle.putString("activityPath", "com.solnemex.lehuo.activity.me.order.OrderPaySuccessActivity"); // 我方Path
            bundle.putString("appName", "乐活哈南"); // 我方APPName
            intent.putExtra("bundle", bundle);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("请确认您的手机已安装哈尔滨银行程序。");
        }

    }

    // 获取当前时间
    private String getNowDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    private void showErrDialog(String errmessage) {
        BaseDialog.prepare(_errDialog);
        // The previous dialog, null on the first call, goes to BaseDialog.prepare before the field
        // is replaced; the message is run through String.format with the app name as its argument.
        _errDialog = new MessageDialog(this, String.format(errmessage, getString(R.string.app_name)));
        _errDialog.setConfirmButton(new View.OnClickListener() {
            public void onClick(View v) {
                _errDialog.dismiss();
            }
        });
        _errDialog.show();
    }

    // 获取锁定剩余时间
    private String getLockTime(String locktime) {
        // Returns the time left on a two-hour lock as text, or an empty string when parsing fails.
        // Example: locked at 10:00:00 and now 10:30:00 gives diff 1,800,000 ms and restlong
        // 5,400,000 ms. That formats as 01:30:00, giving 01小时30分钟 and then 1小时30分钟. With 10
        // minutes left, the result is 10分钟.
        String resttime = "";
        Date nowDate = null; // 当前时间
        Date lockDate = null; // 锁定时间
        long twohourmills = 1000 * 60 * 60 * 2; // 两小时对应毫秒数
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Now is formatted and reparsed with the same pattern, so both dates carry
            // whole-second precision before subtracting.
            nowDate = df.parse(getNowDate_lock());
            lockDate = df.parse(locktime);

            long diff = nowDate.getTime() - lockDate.getTime();// 这样得到的差值是毫秒级别
            long restlong = twohourmills - diff;

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // Formatting the millisecond count as a GMT time turns it into an
            // hours:minutes:seconds duration with no local offset added.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String hms = formatter.format(restlong);

            if (hms.contains(":")) {
                String[] my = hms.split(":");
                if ("00".equals(my[0])) {
                    resttime = my[1] + "分钟";
                } else {
                    resttime = my[0] + "小时" + my[1] + "分钟";
                    if (resttime.startsWith("0")) {
                        // replaceFirst strips only the leading zero of the hour part.
                        resttime = resttime.replaceFirst("0", "");
                    }
                }
            }

        } catch (Exception e) {

        }
        // Any parse or format failure skips the assignment, so resttime stays empty.
        return resttime;
    }

    // 获取当前时间
    private String getNowDate_lock() {
        // Uses the same pattern as the parser in getLockTime, so its output parses back cleanly.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    // 确认查询余额弹出框
    private void showChaXunDialog(final String _id, final String _idcardno) {
        // Confirm launches the balance query and then dismisses the dialog, while cancel only
        // dismisses it; the parameters are final so the listener can capture them.
        BaseDialog.prepare(_exitDialog);
        _exitDialog = new MessageDialog(this, String.format(getString(R.string.confirm_yibaocardchaxunyue_dialog),
                getString(R.string.app_name)));
        _exitDialog.setConfirmButton(new View.OnClickListener() {
            public void onClick(View v) {

                toChaXunYuE(_id, _idcardno);
                _exitDialog.dismiss();
            }
        });
        _exitDialog.setCancelButton(new View.OnClickListener() {
            public void onClick(View v) {
                _exitDialog.dismiss();
            }
        });
        _exitDialog.show();
    }

    // 用户查询 查询余额
    private void toChaXunYuE(String cardno, String idcardno) {
        // Targets the same external activity as toHBBANK but puts the bundle under queryResult. It
        // uses fixed transferFlowNo and O2TRSN values and names this activity as the return
        // target.
        try {
            // 银行程序包名
            ComponentName componentName = new ComponentName("com.yitong.hrb.people.android",
                    "com.yitong.hrb.people.android.activity.GifViewActivity"); // 转入的是GifViewActivity
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cardNo", cardno); // 医保卡号
            bundle.putString("certNo", idcardno); // 身份证号码
            bundle.putString("transferFlowNo","1111111111"); // 流水号
            bundle.putString("O2TRSN","C067");
            bundle.putString("packageName", "com.solnemex.lehuo"); // 我方包名
            bundle.putString("activityPath", "com.solnemex.lehuo.activity.me.MyYiBaoCard_Bind"); // 我方Path
            bundle.putString("appName", "乐活哈南"); // 我方APPName
            intent.putExtra("queryResult", bundle);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("请确认您的手机已安装哈尔滨银行程序。");
        }
    }

    // 获取外部传递过来的
    private void getExtra() {
        // getStringExtra yields null for a missing extra, so either field stays null when the
        // caller omits it.
        orderno = getIntent().getStringExtra("orderno");
        price = getIntent().getStringExtra("price");
    }
}
