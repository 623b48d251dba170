/*
 * Shows one free Wi-Fi list entry with a name, an address and an icon that switches between an
 * enabled and a disabled Wi-Fi image. The constructor inflates the row and caches its three views
 * for the setters.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class FreeWifiListItemLayout extends BaseRelativeLayout
		implements LayoutInterface {
	
	private TextView name_tv,address_tv;
	private ImageView iv;
	public void setName(String name){
		name_tv.setText(name);
	}
	public void setAddress(String address){
		address_tv.setText(address);
	}
	/**
	 * True selects the normal icon and false the unavailable one; the image is set on every call,
	 * so a reused row always shows the latest flag.
	 */
	public void setIv(boolean isEnable){
		if(isEnable){
			iv.setImageResource(R.drawable.rdlb_wifi);
		}else{
			iv.setImageResource(R.drawable.rdlb_wifi_unable);
		}
	}
	public FreeWifiListItemLayout(Context context) {
		super(context, R.layout.item_free_wifi);
		this.initView();
	}

	@Override
	public void dispose() {
		name_tv=null;
		address_tv=null;

	}

	private void initView() {
		name_tv=(TextView) this.findViewById(R.id.name_tv);
		address_tv=(TextView) this.findViewById(R.id.address_tv);
		iv=(ImageView) this.findViewById(R.id.iv);
	}

}
