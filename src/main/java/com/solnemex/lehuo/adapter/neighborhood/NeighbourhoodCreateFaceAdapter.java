/*
 * Builds every page of a sliding face picker once, at construction, from FaceCollections.getAll in
 * map order, and hands them to a ViewPager. Faces are split into pages of twenty, each page a
 * BatchGridView driven by a GridArchon with a NeighbourhoodCreateFaceGridAdapter and a delete
 * command appended as its last cell. Taps on any cell, delete included, reach the single
 * OnFaceItemClickListener as a FaceModel.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.archon.GridArchon;
import com.solnemex.lehuo.model.FaceCollections;
import com.solnemex.lehuo.model.FaceModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.ultraideal.BatchGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NeighbourhoodCreateFaceAdapter extends BaseSlideAdapter {
	
	/**
	 * Three rows of seven give 21 cells per page.
	 */
	private static final int ICON_ROWS = 3;
	private static final int ICON_COLUMNS = 7;
	private static final int ICON_BACK = R.drawable.face_delete_selector;
	
	private List<View> _views;
	
	private OnFaceItemClickListener _faceItemClickListener;

	public NeighbourhoodCreateFaceAdapter(Context context) {
		// No model list goes to the base; pages come from _views through the getViews, getView and
		// getModelCount overrides.
		super(context, null);
		
		initFaceViews();
	}
	
	@Override
	public List<View> getViews() {
		return _views;
	}

	private void initFaceViews() {
		_views = new ArrayList<View>();
	
		List<FaceModel> faces = new ArrayList<>();
		
		LinkedHashMap<String, Integer> all = FaceCollections.getAll();
		for (Map.Entry<String, Integer> entry : all.entrySet()) {
			FaceModel model = new FaceModel(entry.getValue(), entry.getKey());
			faces.add(model);
		}
		
		// One slot per page is kept for the back (delete) button
		int length = faces.size();
		// step is 3 * 7 - 1 = 20; for example 45 faces give pages of 20, 20 and 5, each followed
		// by the delete cell.
		int step = ICON_ROWS * ICON_COLUMNS - 1;
		for (int i = 0; i < length; i += step) {
			List<FaceModel> subModels = faces.subList(i, Math.min(i + step, length));
			_views.add(getFaceView(subModels));
		}
	}
	
	private View getFaceView(List<FaceModel> subModels) {
		BatchGridView view = (BatchGridView) View.inflate(getContext(), R.layout.slide_item_neighborhood_create_face, null);
		
		// The cast requires the adapter's context to be an Activity; any other context throws
		// ClassCastException.
		final GridArchon archon = new GridArchon((Activity) getContext(), view);
		archon.setAdapter(new NeighbourhoodCreateFaceGridAdapter(getContext(), view));
		archon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (_faceItemClickListener != null)
					_faceItemClickListener.onClick((FaceModel) archon.getItem(position));
			}
		});
		
		archon.fill(subModels);
		// Appended after fill so the delete command is always the last cell of the page.
		archon.append(getBackCommand());

		return view;
	}

	@Override
	public View getView(int position) {
		return _views.get(position);
	}
	
	@Override
	public int getModelCount() {
		return _views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = getView(position);

		((ViewPager) container).addView(view);

		return view;
	}
	
	/**
	 * A separate command model is created for each page.
	 */
	private ModelInterface getBackCommand() {
		return new FaceModel(ICON_BACK, FaceModel.ACTION_DELETE);
	}
	
	public void setOnFaceItemClickListener(OnFaceItemClickListener listener) {
		_faceItemClickListener = listener;
	}
	
	public interface OnFaceItemClickListener {
		public void onClick(FaceModel face);
	}
}
