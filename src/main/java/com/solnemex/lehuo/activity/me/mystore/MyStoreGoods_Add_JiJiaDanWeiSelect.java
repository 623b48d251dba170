/*
 * Shows a titled list of units read from a string array and hands the tapped unit back to the
 * screen that opened it. onCreate reads the title, the array, the result code and the extra name
 * through four overridable hooks. A subclass overrides only those hooks and keeps the same list
 * and click flow.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

/**
 * Price-unit picker for MyStoreGoods_Add: tapping a unit returns result code 1 with its label
 * ("jijiadanwei") and its server code ("jijiadanweicode", "01" for the first) and closes.
 */
public class MyStoreGoods_Add_JiJiaDanWeiSelect extends NavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, so this call cannot move
		// below the layout line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mystore_unit_select);

		((TextView) findViewById(R.id.tv_titlebar)).setText(getTitleId());
		// Final so the anonymous click listener can index the same array the adapter shows.
		final String[] units = getResources().getStringArray(getUnitsId());
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, units));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code extra's key is the extra name plus "code", and its value is the 1-based
				// position padded to two digits. For example, position 9 gives "10" under
				// "jijiadanweicode".
				setResult(getResultCode(), new Intent().putExtra(getExtraName(), units[position])
						.putExtra(getExtraName() + "code", String.format("%02d", position + 1)));
				finish();
			}
		});
	}

	/**
	 * Hook for subclasses. This and the three hooks below are read inside onCreate and the click
	 * listener.
	 */
	protected int getTitleId() {
		return R.string.mystore_unit_price;
	}

	protected int getUnitsId() {
		return R.array.mystore_units_price;
	}

	protected int getResultCode() {
		return 1;
	}

	protected String getExtraName() {
		return "jijiadanwei";
	}
}
