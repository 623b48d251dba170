/*
 * Grid adapter for one page of the face picker, drawing each FaceModel's image in a recycled cell.
 * Load animation is switched off in the constructor, before any cell is bound.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.FaceModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodCreateFaceGridItemLayout;

import java.util.ArrayList;

public class NeighbourhoodCreateFaceGridAdapter extends BaseListAdapter {
	
	public NeighbourhoodCreateFaceGridAdapter(Context context, GridView gridView) {
		super(context, new ArrayList<ModelInterface>(), gridView);
		// Set in the constructor so the setting is in place before the first cell is bound.
		setLoadAnimation(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborhoodCreateFaceGridItemLayout view = getConvertView(convertView);

		// Faces and the delete command are both FaceModels, so every cell binds the same way.
		FaceModel face = (FaceModel) getItem(position);
		view.setImage(face.getImage());
		
		doAnimation(view, position);
		return view;
	}
	
	private NeighborhoodCreateFaceGridItemLayout getConvertView(View convertView) {
		NeighborhoodCreateFaceGridItemLayout view;
		if (convertView != null && convertView instanceof NeighborhoodCreateFaceGridItemLayout)
			view = (NeighborhoodCreateFaceGridItemLayout) convertView;
		else
			view = new NeighborhoodCreateFaceGridItemLayout(getContext());
		return view;
	}
}
