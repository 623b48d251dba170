/*
 * Supplies a list with exactly one row: the count is fixed at one whatever the backing list holds,
 * and that row is a freshly inflated layout whose title bar is made partly see-through and whose
 * image view is filled by Glide from a bundled drawable.
 */
package com.solnemex.lehuo.adapter.lehuo.skyeye;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.view.BorderRadiusImageView;

import java.util.ArrayList;

public class SkyEyeAdapter extends BaseListAdapter {
	public SkyEyeAdapter(final Context context, final AbsListView listview) {
		super(context, new ArrayList(), listview);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.item_sky_eye, null);
		RelativeLayout rl_sky_eye_title = (RelativeLayout) view
				.findViewById(R.id.rl_sky_eye_title);
		BorderRadiusImageView iv_item_sky_eye = (BorderRadiusImageView) view
				.findViewById(R.id.iv_item_sky_eye);
		// Alpha 200 of 255 leaves the title background about 78 percent opaque.
		rl_sky_eye_title.getBackground().setAlpha(200);
		Glide.with(getContext()).load(R.drawable.skyeye).into(iv_item_sky_eye);
		return view;
	}
}
