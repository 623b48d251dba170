/*
 * Builds one image page per model for BaseSlideAdapter, which calls getView once per position and
 * keeps the pages it gets.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;

import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.LifeMerchantDetailImageItemLayout;

import java.util.List;

/**
 * Image slides of a detail screen: each ImageModel shows its original picture.
 */
public class LifeMerchantDetailImageAdapter extends BaseSlideAdapter {

	public LifeMerchantDetailImageAdapter(Context context, List<ModelInterface> list) {
		super(context, list);
	}

	@Override
	public View getView(int position) {
		LifeMerchantDetailImageItemLayout view = new LifeMerchantDetailImageItemLayout(
				getContext());
		// Every item must be an ImageModel; any other model type fails the cast with a
		// ClassCastException.
		view.setImage(((ImageModel) getItem(position)).getOriginal());
		return view;
	}
}
