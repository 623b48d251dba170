/*
 * Shows the home screen and, on creation, requests the index data on a new thread, which posts the
 * raw JSON text to a handler on the main looper. The handler only reports problems: a non-"0"
 * result shows its errmsg or the generic error, and a "0" result is not used further here.
 * initView looks up the title bar, back-to-top icon and list views but gives them no listeners or
 * content.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.RefreshListView;

import java.util.Map;

/**
 * 主界面
 */
public class MainActivity_New extends Activity {

    WaitingDialog waitingDialog;

    /**
     * Must be assigned before getIndex starts its thread, since that thread posts every result
     * through it.
     */
    private Handler messageHandler;

    private RelativeLayout rl_home_title;
    private ImageView home_title_scan;
    private ImageView home_title_message;
    private ImageView iv_home_title_notification;
    private ImageView iv_home_title_search;
    private TextView tv_home_title_search;

    private ImageView iv_home_click_top;        //  回到顶部图标

    private RefreshListView rlv_home;           //  列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        waitingDialog = new WaitingDialog(MainActivity_New.this);

        initView();
        Looper looper = Looper.getMainLooper(); // 主线程的Looper对象
        messageHandler = new MessageHandler(looper);
        // Called after the handler is created; with the order reversed, the worker thread could
        // post to a null handler.
        getIndex();
    }

    // 获取首页数据
    private void getIndex() {
        // With no network, only a toast is shown, and the index is not requested again from this
        // class.
        if (App.isNetworkConnected()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strUrlPath = getString(R.string.dataservice_url) + getString(R.string.inter_getindex);
                        String strResult = App.GetData(strUrlPath);
                        Log.e("getIndex", "strResult=====" + strResult);
                        // A null reply is caught by the second test because `"".equals(null)` is
                        // false. Empty, null or non-JSON text all become what 9.
                        if ("".equals(strResult) || strResult == null || !strResult.startsWith("{")) {

                            waitingDialog.dismiss();
                            Message message = Message.obtain();
                            message.what = 9;
                            message.obj = "";
                            messageHandler.sendMessage(message);
                        } else {
                            waitingDialog.dismiss();
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = strResult;

                            messageHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the request, such as a network failure, is reported as
                        // what 9, the same as an unusable reply.
                        waitingDialog.dismiss();
                        Log.e("getIndex", "getIndex 异常==" + e.getLocalizedMessage());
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

    private void initView() {
        rl_home_title = (RelativeLayout) findViewById(R.id.rl_home_title);
        home_title_scan = (ImageView) findViewById(R.id.home_title_scan);
        home_title_message = (ImageView) findViewById(R.id.home_title_message);
        iv_home_title_notification = (ImageView) findViewById(R.id.iv_home_title_notification);
        iv_home_title_search = (ImageView) findViewById(R.id.iv_drugs_market_title_search);
        tv_home_title_search = (TextView) findViewById(R.id.tv_home_title_search);

        iv_home_click_top = (ImageView) findViewById(R.id.iv_home_click_top);

        rlv_home = (RefreshListView) findViewById(R.id.rlv_home);
    }

    class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries the JSON text of the index reply.
                case 1:

                    try {
                        // A reply without a "result" key throws here and is logged and shown as
                        // the generic error.
                        Map<String, Object> map = App.getMap(msg.obj.toString());
                        String result = map.get("result").toString();
                        // Only a "result" other than "0" produces output; on "0" the handler does
                        // nothing more with the reply.
                        if (!"0".equals(result)) {
                            if (map.get("errmsg") != null) {
                                ToastUtils.show(map.get("errmsg").toString());
                            } else {
                                ToastUtils.show(getString(R.string.backdataerror));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MyInfo", "case 2: Exception=======" + e.getMessage());
                        // Unlike the error branch above, a parse failure always shows the generic
                        // message, never a server errmsg.
                        ToastUtils.show(getString(R.string.backdataerror));
                    }
                    break;
                case 9:
                    // Covers the empty, null, non-JSON and exception cases from getIndex.
                    ToastUtils.show(getString(R.string.backdataerror));
                    break;
                default:
                    break;
            }
        }
    }

}
