/*
 * Signs a user in with a phone number and a texted code. It then saves the returned ticket and
 * profile, and closes with result code 100. Each button click checks the input fields first, then
 * runs one network request on a new thread. That thread reads the entered text and posts the raw
 * JSON reply to messageHandler, which parses it on the main looper and starts the next step. The
 * isGetCaptcha flag blocks login until a code request has been started. The TimeCount timer locks
 * the code button for sixty seconds after the server accepts a send.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.user.TicketUserAsyncTask;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.model.login.TicketUserModel;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by phone number and SMS code. Three requests run in turn on worker threads and report to
 * the main-thread handler: send code (what 1), log in (what 2), fetch profile (what 3); then
 * loadTicketUser fetches the ticket user. An empty,
 * null or non-JSON reply, or an exception, becomes what 9, which shows the generic error.
 */
public class Login_New extends BaseActivity {
    ImageButton im_titlebar_left;
    Button getcaptcha_btn, login_btn;
    EditText username_et, captcha_et;
    AlertDialog alertDialog;

    TextView tip_tv;

    /**
     * Created in onCreate on the main looper. Every worker thread in this class posts its result
     * here, so no request can start before onCreate has assigned it.
     */
    private static Handler messageHandler;
    WaitingDialog waitingDialog;

    /**
     * Set to 1 as soon as a code request passes the input check, even if that request then fails.
     * Login is refused while it is still 0.
     */
    private int isGetCaptcha = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);

        waitingDialog = new WaitingDialog(Login_New.this);

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        username_et = (EditText) findViewById(R.id.username_et);
        captcha_et = (EditText) findViewById(R.id.captcha_et);
        getcaptcha_btn = (Button) findViewById(R.id.getcaptcha_btn);


        login_btn = (Button) findViewById(R.id.login_btn);

        tip_tv = (TextView) findViewById(R.id.tip_tv);
        // The text is built as HTML so only the agreement words are underlined, but the click
        // listener below covers the whole view.
        tip_tv.setText(Html.fromHtml("注册手机登录时将自动注册，并且代表您已同意"+"<u>"+"用户协议"+"</u>"));

        tip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebviewActivity, passing the title, url and a false
                // fromMain extra.
                startActivity(new Intent(Login_New.this, WebviewActivity.class).putExtra("title","用户协议").putExtra("url","http://www.baidu.com").putExtra("fromMain",false));

            }
        });
        getcaptcha_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty phone field of at least 11 characters. Only then is the flag
                // set and the code requested.
                if (getCaptchaCheckInput()) {
                    isGetCaptcha = 1;
                    getCaptcha();
                }
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckInput()) {
                    // This only checks that a code was requested while this screen was open;
                    // whether the entered code is right is decided by the server's reply in case
                    // 2.
                    if (isGetCaptcha == 0) {
                        ToastUtils.show("您还未获取验证码。");
                    } else {
                        toLogin();
                    }
                }
            }
        });

        // Binding the handler to the main looper makes handleMessage run on the UI thread, where
        // toasts, dialogs and the button can safely be touched.
        Looper looper = Looper.getMainLooper(); // 主线程的Looper对象
        messageHandler = new MessageHandler(looper);

    }

    /**
     * Third step, started from case 2 after the ticket is saved. It sends a GET to the user-info
     * endpoint and passes the JSON reply to case 3. Every path here, including no network,
     * dismisses the waiting dialog that toLogin opened, so case 3 runs with the dialog already
     * closed.
     */
    private void getUserInfo() {
        if (App.isNetworkConnected()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strUrlPath = getString(R.string.dataservice_url) + getString(R.string.inter_getuserinfo);
                        String strResult = App.GetData(strUrlPath);
                        Log.e("getUserInfo", "strResult=====" + strResult);
                        // `"".equals(null)` is false, so a null reply falls through to the
                        // `strResult == null` test and becomes what 9 without throwing. Any reply
                        // not starting with "{" is treated the same way.
                        if ("".equals(strResult) || strResult == null || !strResult.startsWith("{")) {
                            waitingDialog.dismiss();
                            Message message = Message.obtain();
                            message.what = 9;
                            message.obj = "";
                            messageHandler.sendMessage(message);
                        } else {
                            waitingDialog.dismiss();
                            Message message = Message.obtain();
                            message.what = 3;
                            message.obj = strResult;

                            messageHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        waitingDialog.dismiss();
                        Log.e("LOGIN", "登录 异常==" + e.getLocalizedMessage());
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = "";
                        messageHandler.sendMessage(message);
                    }
                }
            });
            t.start();
        } else {

            waitingDialog.dismiss();
            ToastUtils.show(getString(R.string.plzchecknet));

        }
    }

    /**
     * Second step. It shows the waiting dialog and posts the trimmed phone number as "mobile" and
     * the trimmed code as "code".
     */
    private void toLogin() {
        if (App.isNetworkConnected()) {
            waitingDialog.show();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strUrlPath = getString(R.string.dataservice_url) + getString(R.string.inter_login);
                        Map<String, String> params = new HashMap<>();
                        params.put("mobile", username_et.getText().toString().trim());
                        params.put("code", captcha_et.getText().toString().trim());
                        String strResult = App.submitPostData(strUrlPath, params, true, false);


                        // Only the failure paths dismiss the dialog here. On success it stays open
                        // until case 2 fails or getUserInfo finishes.
                        if ("".equals(strResult) || strResult == null || !strResult.startsWith("{")) {
                            waitingDialog.dismiss();
                            Message message = Message.obtain();
                            message.what = 9;
                            message.obj = "";
                            messageHandler.sendMessage(message);

                        } else {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = strResult;

                            messageHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        waitingDialog.dismiss();
                        Log.e("LOGIN", "登录 异常==" + e.getLocalizedMessage());
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = "";
                        messageHandler.sendMessage(message);
                    }
                }
            });
            t.start();
        } else {

            ToastUtils.show(getString(R.string.plzchecknet));

        }
    }

    /**
     * First step. It posts only the trimmed "mobile" field. No waiting dialog is shown for this
     * request, so none is dismissed on any path.
     */
    private void getCaptcha() {
        if (App.isNetworkConnected()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strUrlPath = getString(R.string.dataservice_url) + getString(R.string.inter_sendcaptcha);
                        Map<String, String> params = new HashMap<>();
                        params.put("mobile", username_et.getText().toString().trim());
                        String strResult = App.submitPostData(strUrlPath, params, false, false);
                        if ("".equals(strResult) || strResult == null || !strResult.startsWith("{")) {

                            Message message = Message.obtain();
                            message.what = 9;
                            message.obj = "";
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = strResult;

                            messageHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("RegisterAccount", "验证码获取 异常==" + e.getLocalizedMessage());
                        Message message = Message.obtain();
                        message.what = 9;
                        message.obj = "";
                        messageHandler.sendMessage(message);
                    }
                }
            });
            t.start();
        } else {

            ToastUtils.show(getString(R.string.plzchecknet));

        }
    }

    /**
     * Accepts any text of 11 or more characters; the digits are not checked. An empty field only
     * shakes. A 10-character entry shakes and also shows the wrong-number toast.
     */
    private boolean getCaptchaCheckInput() {
        boolean ok = false;

        if (username_et.length() == 0) {
            App.startShake(username_et);
        } else if (username_et.length() < 11) {
            ToastUtils.show(getString(R.string.plzinputrightphoneno));
            App.startShake(username_et);
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * Same phone rules as getCaptchaCheckInput, plus a non-empty code field. The tests run in
     * order, so only the first problem found is reported.
     */
    private boolean getCheckInput() {
        boolean ok = false;

        if (username_et.length() == 0) {
            App.startShake(username_et);
        } else if (username_et.length() < 11) {
            ToastUtils.show(getString(R.string.plzinputrightphoneno));
            App.startShake(username_et);
        } else if (captcha_et.length() == 0) {
            App.startShake(captcha_et);
        } else {
            ok = true;
        }

        return ok;
    }

    class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the what code set by the worker threads. msg.obj holds the raw JSON
            // text for codes 1 to 3 and an empty string for 9.
            switch (msg.what) {

                case 1:

                    try {
                        // A "result" of "0" starts the countdown. Any other value shows the
                        // reply's errmsg, or the generic error if it has none. A reply with no
                        // "result" key throws, and that is only logged, with no toast.
                        Map<String, Object> map = App.getMap(msg.obj.toString());
                        String result = map.get("result").toString();
                        if ("0".equals(result)) {
                            startTiming();

                        } else {
                            if (map.get("errmsg") != null) {
                                ToastUtils.show(map.get("errmsg").toString());
                            } else {
                                ToastUtils.show(getString(R.string.backdataerror));
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Login_New", "case 1: Exception=======" + e.getMessage());
                    }
                    break;
                case 2:

                    try {

                        // A "result" of "0" means the code was accepted, and "value" carries the
                        // user ticket.
                        Map<String, Object> regmap = App.getMap(msg.obj.toString());
                        String regresult = regmap.get("result").toString();
                        if ("0".equals(regresult)) {


                            String value = regmap.get("value").toString();
                            // The ticket is saved before getUserInfo starts the profile request.
                            AppPreferences.saveUserTicket(value);

                            getUserInfo();
                        } else {

                            // On a rejected login, this closes the dialog that toLogin left open,
                            // then shows the server's errmsg if there is one.
                            waitingDialog.dismiss();
                            if (regmap.get("errmsg") != null) {
                                ToastUtils.show(regmap.get("errmsg").toString());
                            } else {
                                ToastUtils.show(getString(R.string.backdataerror));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Login_New", "case 2: Exception=======" + e.getMessage());
                        // A malformed reply also closes the dialog here; otherwise it would stay
                        // on screen.
                        waitingDialog.dismiss();
                        ToastUtils.show(getString(R.string.backdataerror));
                    }
                    break;

                case 3:
                    try {

                        Map<String, Object> gugmap = App.getMap(msg.obj.toString());
                        String gugresult = gugmap.get("result").toString();

                        if ("0".equals(gugresult)) {

                            // "value" is itself a JSON text, so it is parsed a second time into
                            // the profile map.
                            String value = gugmap.get("value").toString();
                            Map<String, Object> gumap = App.getMap(value);
                            // id, mobile, realname, isvalid and communityid are required. If one
                            // is missing, toString throws, the fields after it are not saved, and
                            // the login flag is never set. A non-numeric id fails in parseInt the
                            // same way.
                            AppPreferences.saveUserId(Integer.parseInt(gumap.get("id").toString()));
                            AppPreferences.saveUserPhone(gumap.get("mobile").toString());

                            AppPreferences.saveUserName(gumap.get("realname").toString());
                            // Optional fields are saved only when present and neither empty nor
                            // the literal text "null". Otherwise this code does not write that
                            // preference at all.
                            if(gumap.get("nickname")!=null&&!"".equals(gumap.get("nickname").toString())&&!"null".equals(gumap.get("nickname").toString())){
                                AppPreferences.saveUserNickName(gumap.get("nickname").toString());
                            }

                            if(gumap.get("gender")!=null&&!"".equals(gumap.get("gender").toString())&&!"null".equals(gumap.get("gender").toString())){
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case. So "1" or "yes" saves false.
                                AppPreferences.saveUserGender(Boolean.parseBoolean(gumap.get("gender").toString()));
                            }

                            if(gumap.get("headimage")!=null&&!"".equals(gumap.get("headimage").toString())&&!"null".equals(gumap.get("headimage").toString())){
                                AppPreferences.saveUserAvatar(gumap.get("headimage").toString());
                            }

                            AppPreferences.saveUserIsValid(Boolean.parseBoolean(gumap.get("isvalid").toString()));

                            if(gumap.get("sign")!=null&&!"".equals(gumap.get("sign").toString())&&!"null".equals(gumap.get("sign").toString())){
                                AppPreferences.saveUserSignature(gumap.get("sign").toString());
                            }

                            AppPreferences.saveUserCommunityID(gumap.get("communityid").toString());
                            // The same communityid value is stored under both the community id and
                            // the community serial id keys.
                            AppPreferences.saveUserCommnunitySerialId(gumap.get("communityid").toString());

                            // The logged-in flag is set only after every required field is saved.
                            // AppUser.init then runs before the ticket-user request.
                            AppPreferences.saveUserIsLogin(true);
                            AppUser.init();
                            loadTicketUser();
                        } else {
                            if (gugmap.get("errmsg") != null) {
                                ToastUtils.show(gugmap.get("errmsg").toString());
                            } else {
                                ToastUtils.show(getString(R.string.backdataerror));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Login_New", "case 3: Exception=======" + e.getMessage());
                    }
                    break;

                case 9:
                    // Any empty, non-JSON or failed reply from the three request threads ends
                    // here, with the generic error toast.
                    ToastUtils.show(getString(R.string.backdataerror));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The ticket-user step of UserLoginArchon: keeps the user's object id (signing in to chat) and
     * store id, then ends the login.
     */
    private void loadTicketUser() {
        // One archon handles both the first load and any retry, so the same loaded listener
        // receives the result either way.
        final TaskArchon ticketArchon = new TaskArchon(this, 0);
        // A failed load asks whether to retry, as UserLoginArchon's ticket step does.
        ticketArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming the retry prompt starts a new TicketUserAsyncTask instead of reusing
                // the finished one.
                ticketArchon.executeAsyncTask(new TicketUserAsyncTask());
            }
        });
        ticketArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent evt) {
                // The cast assumes the event is a ModelEvent holding a TicketUserModel; any other
                // type throws ClassCastException here.
                TicketUserModel userModel = (TicketUserModel) ((ModelEvent) evt).getModel();
                AppUser.getCurrent().setObjectId(userModel.getObjectId());
                AppUser.getCurrent().set_storeid(userModel.getStoreId());
                AppUser.saveUser();
                // Both the user and the store id are saved after setting the object id and store
                // id on the current AppUser.
                AppUser.saveStoreid();

                App.mine_needrefresh = true;
                ToastUtils.show("登录成功");
                // Result code 100 tells the calling screen that login finished;
                // App.mine_needrefresh is set just before it.
                setResult(100);
                finish();
            }
        });
        ticketArchon.executeAsyncTask(new TicketUserAsyncTask());
    }

    /* 定义一个倒计时的内部类 */
    private TimeCount time;

    /**
     * Called only from case 1, after the server accepts the send. It disables the button at once
     * rather than waiting for the first tick.
     */
    private void startTiming() {

        getcaptcha_btn.setEnabled(false);
        getcaptcha_btn.setClickable(false);

        // Sixty seconds in total, with one tick per second.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        time.start();// 开始计时
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from changing the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        public void onFinish() {// 计时完毕时触发

            // Restores the enabled background, the original label and clickability once the sixty
            // seconds are up.
            getcaptcha_btn.setBackgroundResource(R.drawable.login_captcha_btn);
            getcaptcha_btn.setText(getString(R.string.get_captcha));
            getcaptcha_btn.setEnabled(true);
            getcaptcha_btn.setClickable(true);

        }

        public void onTick(long millisUntilFinished) {// 计时过程显示

            getcaptcha_btn.setEnabled(false);
            getcaptcha_btn.setClickable(false);

            getcaptcha_btn.setBackgroundResource(R.drawable.login_captcha_btn_dis);
            // Shows the whole seconds left, rounded down by integer division. For example, 59,400
            // ms left shows 59.
            getcaptcha_btn.setText("已发送（"+millisUntilFinished / 1000+"s)");
        }
    }
}
