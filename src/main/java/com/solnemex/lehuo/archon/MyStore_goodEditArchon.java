/*
 * Manages the edit menu overlay for one store goods item. One entry opens the goods-editing screen
 * and the other the price-editing screen, and each is handed the item through the Intent extra
 * "model". The constructor needs the overlay in the activity's current layout, hides it and wires
 * the clicks; toggle then shows or hides it with fades. The _isOpening flag is shared by open and
 * close and blocks new fades until the running one reports that it has finished.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_Add;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_EditPrice;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class MyStore_goodEditArchon {
	
	

	
	private Activity _activity;
	private boolean _isOpening;
	private RelativeLayout _layoutRoot;
	private RelativeLayout _layout_editinfo;
	private RelativeLayout _layout_editprice;
	/**
	 * The default instance is replaced by the constructor's argument before any click can read it.
	 */
	MyStore_GoodsModel _model=new MyStore_GoodsModel();
	
	
	public MyStore_goodEditArchon(Activity activity,MyStore_GoodsModel model) {
		_activity = activity;
		_model=model;
		_isOpening = false;
		initView();
	}

	
	
	private void initView() {
		_layoutRoot = (RelativeLayout) _activity.findViewById(R.id.mystore_goodeditinfo_menu);
		_layoutRoot.setVisibility(View.GONE);
		_layout_editinfo = (RelativeLayout) _layoutRoot.findViewById(R.id.layout_editgoodinfo);
		_layout_editprice = (RelativeLayout) _layoutRoot.findViewById(R.id.layout_editgoodpice);

		// A tap on the overlay outside the entries only closes the menu.
		_layoutRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		_layout_editinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Both edit screens return with request code 1, so the activity's result handler
				// cannot tell them apart by code alone.
				_activity.startActivityForResult(new Intent(_activity,MyStoreGoods_Add.class).putExtra("model",_model),1);
				close();
				
			}
		});
		

		_layout_editprice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				_activity.startActivityForResult(new Intent(_activity,MyStoreGoods_EditPrice.class).putExtra("model",_model),1);
				close();
				
			}
		});
	}

	public void toggle() {
		// Does nothing while a fade runs; otherwise the current visibility picks the direction.
		if (!_isOpening) {
			if (_layoutRoot.getVisibility() == View.VISIBLE) {
				close();
			} else {
				open();
			}
		}
	}

	private void close() {
		if (!_isOpening) {
			_isOpening = true;
			GakkiAnimations.startFadeOut(_layoutRoot,
					new OnAnimationFinishedListener() {

						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

	private void open() {
		if (!_isOpening) {
			_isOpening = true;
			GakkiAnimations.startFadeIn(_layoutRoot,
					new OnAnimationFinishedListener() {

						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

}
