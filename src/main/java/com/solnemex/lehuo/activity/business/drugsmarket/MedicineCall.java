/*
 * Shows the saved medicine reminders from TakeMedicineDao in a list, opens MedicineCall_add to
 * create one, and deletes one after a long press and a confirmation. The add screen returns result
 * code 1 with a "model" extra, which is stored and appended to the same list the adapter reads.
 * When the launching intent carries a "medicinename" extra, onResume shows a confirmation dialog
 * stamped with the current minute and loops a beep until that dialog is dismissed. The beep player
 * is shared by OpenVoice and StopVoice, and StopVoice replaces it after each use.
 */
package com.solnemex.lehuo.activity.business.drugsmarket;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.business.drugsmarket.TakeMedicineAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.db.dao.TakeMedicineDao;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.MedicineCallModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicineCall extends Activity {
	private ListView lv_take_medicine;
	private TakeMedicineAdapter takeMedicineAdapter;
	/**
	 * Backing list given to the adapter, so a ListView position is an index here; every add or
	 * remove is followed by notifyDataSetChanged.
	 */
	private ArrayList<MedicineCallModel> list;

	private TaskArchon _getTask;
	/**
	 * Position from the last long press, read later by the delete dialog's confirm handler.
	 */
	private int deleteId;
	private MessageDialog deleteDialog;
	private AlertDialog dialog;
	private MessageDialog confirmDialog;

	List<MedicineCallModel> calllist = new ArrayList<MedicineCallModel>();
	AudioManager mAudioManager;
	MediaPlayer mp;
	ImageButton im_titlebar_left;
	ImageButton im_titlebar_right;
	private String medicinename = "";

	private static Handler messageHandler;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
	 * older instance being destroyed does not wipe a newer one.
	 */
	public static MedicineCall instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.medicinecalllist);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MedicineCall.this.finish();
			}
		});
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 1; onActivityResult switches on the result code, not on this
				// request code.
				startActivityForResult(new Intent(MedicineCall.this,
						MedicineCall_add.class), 1);
			}
		});

		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		mp = MediaPlayer.create(this, R.raw.beep);

		lv_take_medicine = (ListView) findViewById(R.id.lv_take_medicine);
		initDeleteDialog();
		try {
			TakeMedicineDao dao = new TakeMedicineDao();
			list = dao.findAll();
			// A null result becomes an empty list so the adapter and later list.add calls have a
			// list to work on.
			if (list == null) {
				list = new ArrayList<MedicineCallModel>();
			}
			Log.e("list", "" + list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		takeMedicineAdapter = new TakeMedicineAdapter(list);
		lv_take_medicine.setAdapter(takeMedicineAdapter);

		lv_take_medicine
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						deleteId = position;
						Log.e("MedicineCall", "deleteId:" + deleteId);
						deleteDialog.show();
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
	}

	private void initDeleteDialog() {
		deleteDialog = new MessageDialog(this, "确认删除?");
		deleteDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TakeMedicineDao dao = new TakeMedicineDao();
				// Removes the row from storage by the model's own id, then removes the same index
				// from the in-memory list before refreshing the view.
				dao.delete(list.get(deleteId).getId());
				list.remove(deleteId);
				takeMedicineAdapter.notifyDataSetChanged();
				
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent("android.alarm.demo.action");
				// Cancels alarms whose PendingIntent matches this broadcast action with request
				// code 0.
				PendingIntent sender = PendingIntent.getBroadcast(MedicineCall.this, 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				alarm.cancel(sender);
				deleteDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		medicinename = getIntent().getStringExtra("medicinename");
		// Removing the extra after reading it keeps a later onResume, such as returning from the
		// add screen, from showing the dialog and sound again.
		getIntent().removeExtra("medicinename");

		if (medicinename != null && !medicinename.equals("")) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String date = sDateFormat.format(new Date());
			showConfirmDialog(date, medicinename);
			OpenVoice();

		}
	}

	/**
	 * Starts the beep looping; it keeps playing until StopVoice runs.
	 */
	private void OpenVoice() {
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mAudioManager.setStreamVolume(3, 100, 100);
		mp.setLooping(true);
		mp.start();
	}

	/**
	 * Stops and releases the current player, then creates a new one so the next OpenVoice has a
	 * player. Tapping confirm runs this twice (click handler and dismiss listener); the second
	 * call acts on the player the first one created.
	 */
	private void StopVoice() {
		mp.stop();
		mp.release();
		try {
			mp = MediaPlayer.create(this, R.raw.beep);
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showConfirmDialog(String time, String medicine) {
		// Hands the previous dialog (null on the first call) to BaseDialog.prepare before the
		// field is replaced.
		BaseDialog.prepare(this.confirmDialog);

		this.confirmDialog = new MessageDialog(this, String.format(
				getString(R.string.medicinecall_confirm), time, medicine));
		this.confirmDialog
				.setConfirmButton(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StopVoice();
						confirmDialog.dismiss();
					}
				});
		// Stops the sound however the dialog closes, not only through the confirm button.
		confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				StopVoice();
			}
		});
		confirmDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is what MedicineCall_add sets with the "model" extra; any other code is
		// ignored, and data is read only in that case.
		switch (resultCode) {
		case 1:
			MedicineCallModel model = (MedicineCallModel) data
					.getSerializableExtra("model");
			TakeMedicineDao dao = new TakeMedicineDao();
			// Stored first, then appended to the adapter's list so the new row appears without
			// reloading.
			dao.add(model);
			list.add(model);
			takeMedicineAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
