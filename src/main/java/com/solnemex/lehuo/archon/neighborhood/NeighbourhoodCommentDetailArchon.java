/*
 * Shows one neighbourhood post in a list by wrapping the given model in a one-element list, while
 * other post behaviour comes from NeighborhoodPostsArchon. Both constructors run the superclass
 * constructor before building the list, because initList needs getActivity(). setModel installs a
 * new comment-detail adapter through the inherited setAdapter and then fills it. When a comment is
 * being prepared, the list scrolls so the adapter's selected row sits at the given pixel offset.
 * When the post is deleted, the hosting activity closes.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodCommentDetailAdapter;
import com.solnemex.lehuo.archon.ListArchon;
import com.solnemex.lehuo.archon.TabArchon;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class NeighbourhoodCommentDetailArchon extends NeighborhoodPostsArchon {
	
	private ListArchon _listArchon;

	public NeighbourhoodCommentDetailArchon(Activity activity) {
		super(activity);
		
		initView();
	}

	public NeighbourhoodCommentDetailArchon(Activity activity, TabArchon tab) {
		super(activity, tab);
		
		initView();
	}
	
	private void initView() {
		initList();
	}

	@Override
	protected void onPrepareComment(int place) {
		_listArchon.setSelectionFromTop(_listArchon.getAdapterSelection(), place);
	}

	@Override
	protected void onPostDeleted() {
		getActivity().finish();
	}
	
	private void initList() {
		_listArchon = new ListArchon(getActivity(),
				R.id.listView);
	}
	
	public void setModel(ModelInterface model) {
		// A fresh adapter is built on every call, so calling setModel again replaces the shown
		// post instead of adding to it.
		_listArchon.setAdapter(setAdapter(new NeighbourhoodCommentDetailAdapter(getActivity(),
				_listArchon.getListView())));
		
		List<ModelInterface> modelList = new ArrayList<ModelInterface>();
		modelList.add(model);
		_listArchon.fill(modelList);
	}
	
	public ListArchon getListView() {
		return _listArchon;
	}
	
}
