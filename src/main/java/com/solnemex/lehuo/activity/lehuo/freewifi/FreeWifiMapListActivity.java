/*
 * Shows a fixed list of Wi-Fi points passed in by the caller and returns the one the user taps.
 * getParam reads the "communitylist" extra into list before the window is set up. Only when that
 * list has entries is a RefreshListArchon built, with pull-to-refresh turned off, filled from the
 * list once and given a click handler. A tap puts the point's coordinates, name, address and
 * enabled flag on the launching intent, sets that intent as the result with code 1, and closes the
 * screen.
 */
package com.solnemex.lehuo.activity.lehuo.freewifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.lehuo.freewifi.FreeWifiListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.model.lehuo.freewifi.FreeWifiPointsModel;

import java.util.ArrayList;
import java.util.List;

public class FreeWifiMapListActivity extends Activity {
	private RefreshListArchon _listArchon;
	private FreeWifiListAdapter adapter;
	ImageButton im_titlebar_right;
	ImageButton im_titlebar_left;
	TextView title_tv;
	List<FreeWifiPointsModel> list = new ArrayList<FreeWifiPointsModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntent already works before super.onCreate, so the list is in place before any view
		// work starts.
		getParam();
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; setFeatureInt then
		// inflates the title bar layout into it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.list_pull_refresh);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("热点列表");
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setImageResource(R.drawable.shequmaplist_icon);
		im_titlebar_right.setVisibility(View.GONE);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With an empty list no archon or adapter is created, and the list view is left untouched.
		if (list.size() > 0) {
			_listArchon = new RefreshListArchon(this, R.id.listView);
			_listArchon.setPullToRefreshEnabled(false);
			adapter = new FreeWifiListAdapter(this, _listArchon.getListView());
			_listArchon.setAdapter(adapter);

			_listArchon
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							FreeWifiPointsModel model = (FreeWifiPointsModel) _listArchon
									.getItem(position);
							setResult(
									1,
									getIntent()
											.putExtra(
													"lat",
													model.getLocation().latitude)
											.putExtra(
													"lon",
													model.getLocation().longitude)
											.putExtra("name", model.getName())
											.putExtra("address",
													model.get_address())
											.putExtra("enable",
													model.is_Enabled()));
							finish();
						}
					});
			// The adapter is filled once here; with refresh disabled, nothing reloads it later.
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void getParam() {
		list = (ArrayList<FreeWifiPointsModel>) getIntent()
				.getSerializableExtra("communitylist");
	}
}
