/*
 * Fetches the user's QR content from the data service on a background thread as soon as the screen
 * opens. The JSON reply is handed to a main-looper handler, which draws the "value" field as a QR
 * code bitmap into the image view. Empty, non-JSON or failed replies become message 9 and an error
 * toast.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.utils.erweima.EncodingHandler;

import java.util.Map;

public class MyQrcode extends BaseActivity {

	ImageButton im_titlebar_left;
	ImageView iv;

	/**
	 * Bound to the main looper so the fetch thread can hand the reply to code that sets the image
	 * view.
	 */
	private Handler messageHandler;
	WaitingDialog waitingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myqrcode);
		waitingDialog = new WaitingDialog(this);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyQrcode.this.finish();
			}
		});

		iv = (ImageView) findViewById(R.id.iv);
		
		Looper looper = Looper.getMainLooper();
		messageHandler = new MessageHandler(looper);
		// Called once from onCreate with no retry; without a network only a toast is shown.
		GetQRCode();
	}

	/************************************ Interface ****************************************/
	private void GetQRCode() {
		if (App.isNetworkConnected()) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_getqrcode);
						String strResult = App.GetData(strUrlPath);
						
						Log.e("GetQRCode", "strResult====="+strResult);
						// "".equals(null) is false, so a null reply still reaches the null test; a
						// reply must start with "{" to be passed on as code 1.
						if ("".equals(strResult) || strResult == null
								|| !strResult.startsWith("{")) {
							waitingDialog.dismiss();
							Message message = Message.obtain();
							message.what = 9;
							message.obj = "";
							messageHandler.sendMessage(message);
							return;
						}

						waitingDialog.dismiss();
						Message message = Message.obtain();
						message.what = 1;
						message.obj = strResult;
						messageHandler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						waitingDialog.dismiss();
						Log.e("GetQRCode", "GetQRCode 异常=="+e.getLocalizedMessage());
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
	/************************************ Interface ****************************************/
	
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Code 1 carries the raw JSON. Result "0" with a non-empty value is drawn, an empty value
		 * shows a toast, and any other result shows errmsg or a generic error. Parse errors are
		 * only logged.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					try {
						Map<String, Object> map = App.getMap(msg.obj.toString());
						String result = map.get("result").toString();
						if ("0".equals(result)) {
							String value = map.get("value").toString();
							Log.e("MyQRCODE", "value======"+value);
							if (!value.equals("")) 
							{   
		                        // The value text is encoded with 500 as the size argument and
		                        // replaces the view's image.
		                        Bitmap qrCodeBitmap = EncodingHandler.createQRCode(value,500);  
				                iv.setImageBitmap(qrCodeBitmap); 
						    }
							else {
								ToastUtils.show("内容为空");
							}

						} else {

							if (map.get("errmsg") != null) {
								ToastUtils.show(map.get("errmsg").toString());
							} else {
								ToastUtils.show(getString(R.string.backdataerror));
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("MyQRCODE", "case 1: Exception======="+e.getMessage());
					}
					break;
				
				case 9:
					ToastUtils.show(getString(R.string.backdataerror));
					break;
	
			}
		}
	}
}
