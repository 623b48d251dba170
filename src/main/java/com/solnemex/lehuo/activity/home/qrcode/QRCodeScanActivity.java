/*
 * The QR scan screen keeps the camera open only while it is resumed. Decoded text is sent to the
 * server through a locked task, together with the scan type taken from the "type" extra. A
 * successful answer opens RelatePersonActivity with the returned QRCodeModel and closes this
 * screen. Blank decodes only show a toast.
 */
package com.solnemex.lehuo.activity.home.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.me.RelatePersonActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.home.QRCodeScanAsyncTask;
import com.solnemex.lehuo.model.home.QRCodeModel;
import com.solnemex.lehuo.utils.ToastUtils;

/**
 * 扫一扫: reads a QR code with the camera and checks it with the server. The extra "type" is the
 * kind of scan; a code that names a user opens that user, to be linked.
 */
public class QRCodeScanActivity extends BaseNewActivity implements ScanCamera.OnDecodedListener {

	private ImageButton im_titlebar_left;
	private int type;
	private TaskArchon checkTask;

	@Override
	public int setView() {
		return R.layout.activity_qrcode_scan;
	}

	@Override
	public void initView() {
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
	}

	@Override
	public void initData() {
		// A missing "type" extra sends type 0 with the scan.
		type = getIntent().getIntExtra("type", 0);
		// Locked, so decodes that arrive while a check is running do not send further checks.
		// Confirm is off, so no retry prompt is set up.
		checkTask = new TaskArchon(this, 0, true);
		checkTask.setConfirmEnabled(false);
		checkTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				startActivity(new Intent(QRCodeScanActivity.this, RelatePersonActivity.class)
						.putExtra("model", (QRCodeModel) ((ModelEvent) event).getModel()));
				// Closes the scanner after handing the model on, so Back from the next screen does
				// not return to the camera.
				finish();
			}
		});
	}

	@Override
	public void initListener() {
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened on every resume and closed in onPause, so it is held only while
		// this screen is in front.
		ScanCamera.open(this);
	}

	@Override
	protected void onPause() {
		// Closed before super.onPause, so the camera is released before the screen finishes
		// pausing.
		ScanCamera.close();
		super.onPause();
	}

	@Override
	public void onDecoded(String text) {
		// Null, empty or whitespace-only text gives a toast and sends nothing.
		if (text == null || text.trim().equals("")) {
			ToastUtils.show("未识别到二维码");
			return;
		}
		// The trimmed text is sent, so surrounding spaces in the code do not reach the server.
		checkTask.executeAsyncTask(new QRCodeScanAsyncTask(text.trim(), type));
	}
}
