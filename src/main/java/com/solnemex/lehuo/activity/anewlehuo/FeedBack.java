/*
 * Sends the text typed in the feedback box to the service and closes the screen when the server
 * accepts it. A click with an empty box shows a prompt. Otherwise a worker thread posts the text,
 * dismisses the waiting dialog and passes the raw reply to MessageHandler on the main looper. A
 * reply starting with "{" goes on as what 1; any other reply, or an exception, goes on as what 9.
 * Result "0" shows a success toast and finishes; other results show the server's errmsg or a
 * generic error.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBack extends BaseActivity {

	ImageButton im_titlebar_left;
	private Handler messageHandler;
	AlertDialog alertDialog;
	WaitingDialog waitingDialog;

	TextView submit_btn;
	EditText et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		waitingDialog = new com.solnemex.lehuo.dialog.WaitingDialog(this);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit_btn = (TextView) findViewById(R.id.submit_btn);
		et = (EditText) findViewById(R.id.et);
		
		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The raw text is compared without trimming, so only a field with no characters at
				// all is rejected.
				if (!"".equals(et.getText().toString())) {
					submitFeedBack();
				}else {
					ToastUtils.show("请输入反馈意见");
				}
			}
		});

		Looper looper = Looper.getMainLooper();
		messageHandler = new MessageHandler(looper);
	}

	// 提交意见反馈
	private void submitFeedBack() {
		// The waiting dialog is shown only after the network check passes, so the offline path has
		// nothing to dismiss.
		if (App.isNetworkConnected()) {
			waitingDialog.show();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_submitfeedback);
						Map<String, String> params = new HashMap<String, String>();
						// Sent exactly as typed, untrimmed.
						params.put("content", et.getText().toString());

						String strResult = App.submitPostData(strUrlPath,
								params, false, true);
						
						Log.e("submitFeedBack", "strResult========"+strResult);
						
						// Each of the three exits from the worker dismisses the dialog before
						// posting, so handleMessage never has to.
						if (!"".equals(strResult) && strResult != null
								&& strResult.startsWith("{")) {
							waitingDialog.dismiss();
							Message message = Message.obtain();
							message.what = 1;
							message.obj = strResult;
							messageHandler.sendMessage(message);
						} else {
							waitingDialog.dismiss();
							Message message = Message.obtain();
							message.what = 9;
							message.obj = "";
							messageHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						waitingDialog.dismiss();

						Log.e("FEEDBACK", "submitFeedBack 异常=="
								+ e.getLocalizedMessage());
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

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 提交意见反馈
				try {
					Map<String, Object> map = App.getMap(msg.obj.toString());
					String result = map.get("result").toString();
					if ("0".equals(result)) {
						ToastUtils.show("提交成功");
						finish();
					} else {
						if (map.get("errmsg") != null) {
							ToastUtils.show(map.get("errmsg").toString());
						} else {
							ToastUtils.show(getString(R.string.backdataerror));
						}
					}
				} catch (Exception e) {
					// A reply with no "result", or one that fails to parse, is only logged; no
					// toast appears and the screen stays open.
					e.printStackTrace();
					Log.e("MyInfo", "case 2: Exception=======" + e.getMessage());
				}
				break;
			case 9:
				ToastUtils.show(getString(R.string.backdataerror));
				break;
			default:
				break;
			}
		}
	}
}
