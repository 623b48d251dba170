package com.solnemex.lehuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnemex.lehuo.activity.business.drugsmarket.MedicineCall;

/**
 * Receives the medicine reminder alarms that MedicineCall_add sets and opens MedicineCall with the
 * medicine's name, which shows the reminder and plays the beep.
 */
public class MedicineCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startActivity(new Intent(context, MedicineCall.class)
				.putExtra("medicinename", intent.getStringExtra("medicinename"))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
