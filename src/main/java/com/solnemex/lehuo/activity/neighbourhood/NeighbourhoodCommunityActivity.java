/*
 * Community picker that returns its choice to the caller. It reads the preselected id, loads
 * communities into a refresh list, and after each load checks that a usable selection exists.
 * Tapping an enabled row, or leaving through onReturn, sets RESULT_OK with EXTRA_COMMUNITY_ID and
 * EXTRA_COMMUNITY_NAME.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.neighborhood.CommunitySelectAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommunitiesAsyncTask;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.utils.ToastUtils;

/**
 * 选择小区页面
 */
public class NeighbourhoodCommunityActivity extends NavigationActivity{
	
	public static final String EXTRA_ID = "EXTRA_ID";
	
	private RefreshListArchon _listArchon;
	private CommunitySelectAdapter _listAdapter;
	
	/**
	 * Preselected community id from the caller; may be null.
	 */
	private String _id;

	ImageButton im_titlebar_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is ready when initView seeds the adapter's
		// selection.
		verifyExtras();
		super.onCreate(savedInstanceState,R.layout.activity_neighborhood_create_community);
		
		initView();
		loadData();

		im_titlebar_left =(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView(){
		_listArchon=new RefreshListArchon(this,R.id.listView);
		_listArchon.setRefreshing(true);
		
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadData();
			}
		});
		
		// After each load, replaces a selection that is missing or disabled.
		_listArchon.setOnLoadedListener(new RefreshListArchon.OnLoadedListener() {
			@Override
			public void onLoaded() {
				resetSelectCommunity();
			}
		});
		
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,View view,int position,long l) {
				NeighborhoodCommunityModel model = (NeighborhoodCommunityModel) _listArchon.getItem(position);
				// Disabled communities only show a toast; the selection and result stay unchanged.
				if (model.isDisabled()) {
					ToastUtils.show(getString(R.string.neighborhood_community_disabled));
				} else {
					// The selection is updated before the result is set, so the adapter's state
					// matches what is returned.
					_listAdapter.setSelectId(model.getId());
					_listArchon.notifyDataSetChanged();
					setResult(Activity.RESULT_OK, new Intent()
							.putExtra("EXTRA_COMMUNITY_ID", model.getId())
							.putExtra("EXTRA_COMMUNITY_NAME", model.getName()));
					finish();
				}
			}
		});
		
		_listAdapter=new CommunitySelectAdapter(this,_listArchon.getListView());
		_listAdapter.setSelectId(_id);
		_listArchon.setAdapter(_listAdapter);
	}
	
	/**
	 * Loops over the loaded models and keeps the current selection only when an enabled model has
	 * that exact id; a null selection never matches. Otherwise item 0 is selected, whether or not
	 * it is disabled. For example, with selectId "7" and models 3, 5 and 9, nothing matches and
	 * the selection becomes 3.
	 */
	private void resetSelectCommunity(){
		int length = _listAdapter.getModelCount();
		String selectId = _listAdapter.getSelectId();
		boolean isExist = false;
		for (int i=0; i<length; i++) {
			NeighborhoodCommunityModel model = (NeighborhoodCommunityModel) _listAdapter.getItem(i);
			if (!model.isDisabled() && selectId != null && selectId.equals(model.getId())) {
				isExist = true;
				break;
			}
		}
		// An empty list leaves the selection as it was.
		if (!isExist && length>0) {
			NeighborhoodCommunityModel model = (NeighborhoodCommunityModel) _listAdapter.getItem(0);
			_listAdapter.setSelectId(model.getId());
			_listArchon.notifyDataSetChanged();
		}
	}
	
	private void loadData(){
		_listArchon.setAsyncTask(new NeighborhoodCommunitiesAsyncTask(true));
		_listArchon.executeAsyncTask();
	}

	@Override
	public void onReturn() {
		// Leaving by return still reports the current selection, but only when the adapter has a
		// selected model; otherwise no result is set here.
		if (_listAdapter != null && _listAdapter.getSelectModel()!=null) {
			setResult(Activity.RESULT_OK, new Intent()
					.putExtra("EXTRA_COMMUNITY_ID", _listAdapter.getSelectModel().getId())
					.putExtra("EXTRA_COMMUNITY_NAME", _listAdapter.getSelectModel().getName()));
		}
		super.onReturn();
	}


	private void verifyExtras() {
		// A String extra, unlike the int id used by the post detail page.
		_id = getIntent().getStringExtra(EXTRA_ID);
	}
}
