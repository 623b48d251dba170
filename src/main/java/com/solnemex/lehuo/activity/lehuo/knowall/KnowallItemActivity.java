/*
 * Shows a refreshable list of guide entries for one category and opens the detail screen for a
 * tapped entry. The category number and title come from intent extras. initView binds a
 * RefreshListArchon and an adapter to the list view, and loadData gives the archon a
 * KnowAllAsyncTask to run. loadData runs once at start and again on each load request from the
 * list, so initView must run first.
 */
package com.solnemex.lehuo.activity.lehuo.knowall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.CommunityServiceGuideAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.lehuo.knowall.KnowAllAsyncTask;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

public class KnowallItemActivity extends NavigationActivity {

	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";

	private RefreshListArchon _listArchon;
	private CommunityServiceGuideAdapter _adapter;

	private int _type;
	private String _title;
ImageButton im_titlebar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are applied before super.onCreate sets the layout, and the extras are read
		// before initView uses _title.
		immerTitle();
		verifyExtras();

		super.onCreate(savedInstanceState, R.layout.activity_knowall_item);

		initView();
		loadData();
		im_titlebar_left=(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KnowallItemActivity.this.finish();
			}
		});
	}

	private void initView() {
		getNavigation().setTitle(_title);

		_listArchon = new RefreshListArchon(KnowallItemActivity.this,
				R.id.listView);
		_listArchon.setRefreshing(false);
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommunityServiceGuideModel model = (CommunityServiceGuideModel) _listArchon.getItem(position);
				// A null item opens nothing; otherwise the model goes under "model", the key the
				// detail screen reads, with its name as that screen's title.
				if (model != null)
					startActivity(new Intent(KnowallItemActivity.this,
							KonwallItemDetailActivity.class).putExtra(
							"model", model).putExtra(KonwallItemDetailActivity.KNOWALL_DETAIL_TITLE_TEXT, model.getName()));
			}
		});

		_adapter = new CommunityServiceGuideAdapter(this,
				_listArchon.getListView());
		_listArchon.setAdapter(_adapter);
	}

	private void loadData() {
		// The task gets the number of models already held plus the type; with 20 entries loaded it
		// receives 20.
		_listArchon.setAsyncTask(new KnowAllAsyncTask(_listArchon.getAdapter()
				.getModelCount(), _type));

		_listArchon.executeAsyncTask();
	}

	private void verifyExtras() {
		_type = getIntent().getIntExtra(EXTRA_TYPE, -1);
		_title = getIntent().getStringExtra(EXTRA_TITLE);

		// A missing type defaults to -1 and closes the screen; finish() does not return from
		// onCreate, so the rest of the setup still runs.
		if (_type < 0) {
			finish();
		}
	}
	private void immerTitle() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
