/*
 * Shows the images picked for a neighbourhood post in a grid, one
 * NeighborhoodCreateImageItemLayout per UploadImageModel. getView shows the model's thumbnail, or
 * the R.drawable.no image when there is none, and marks the cell with the model's IsMounted flag.
 * The model list starts empty in BaseListAdapter, and recycled cells are reused only when they
 * already have the right type.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.UploadImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodCreateImageItemLayout;

import java.util.ArrayList;

public class CreateImageAdapter extends BaseListAdapter {
	public CreateImageAdapter(Context context, GridView gridView) {
		super(context, new ArrayList<ModelInterface>(), gridView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborhoodCreateImageItemLayout view = getConvertView(convertView);

		UploadImageModel model = (UploadImageModel) getItem(position);
		// A model without a thumbnail shows the built-in R.drawable.no image instead.
		if(model.getThumb()!=null){
			view.setImage(model.getThumb());
		}else{
			view.setImage(R.drawable.no);
		}
		
		view.setState(model.IsMounted());
		
		doAnimation(view, position);
		return view;

	}

	private NeighborhoodCreateImageItemLayout getConvertView(View convertView) {
		return (convertView != null && convertView instanceof NeighborhoodCreateImageItemLayout) ? (NeighborhoodCreateImageItemLayout) convertView
				: new NeighborhoodCreateImageItemLayout(getContext());
	}	
}
