/*
 * Shows one group-buying item passed in as the serialized "model" extra: its names, price,
 * communities, remaining days, description, buying time and sales counts, plus an image pager and
 * a quantity picker with a running total. getEXTRA reads the model before the layout is set, and
 * onCreate fills every text field from it once. The quantity changes in three ways: the minus
 * button, the plus button, or tapping the count to open Goods_EditCount, whose typed value comes
 * back through onActivityResult. Each change writes count into shu_tv and calls getTotalPrice, so
 * count, the shown count and the bottom price stay in step.
 */
package com.solnemex.lehuo.activity.lehuo.groupbuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ImageViewerActivity;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.model.GroupBuyingGoodModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingGoodDetail extends NavigationActivity {
	ImageButton im_titlebar_left;
	TextView name_tv, subname_tv, price_tv, communities_tv, overdays_tv,
			description_tv, buytime_tv, minicount_tv, saledcount_tv,
			maxcount_tv,bottom_price;
	Button botton_submitbtn;
	ProgressBar pb_progressbar;
	private ScrollView scview;
	/**
	 * Width-to-height ratio of the image pager; resetImageHeight divides the screen width by it.
	 */
	public static final float IMAGE_ASPECT_RATIO = 1.4981273f;
	private RelativeLayout _layoutPager;
	private ViewPagerArchon _pagerArchon;
	GroupBuyingGoodModel model = new GroupBuyingGoodModel();
	TextView shu_tv;
	ImageView add_btn,minus_btn;
	/**
	 * Selected quantity: it starts at 1, the minus button keeps it at 1 or above, and the value
	 * Goods_EditCount returns replaces it.
	 */
	private int count = 1;//选择的商品数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getEXTRA();
		super.onCreate(savedInstanceState, R.layout.groupbuyinggooddetail);
		scview = (ScrollView) findViewById(R.id.scview);// scroll设置滑动到顶部
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		name_tv = (TextView) findViewById(R.id.name_tv);
		subname_tv = (TextView) findViewById(R.id.subname_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		communities_tv = (TextView) findViewById(R.id.communities_tv);
		overdays_tv = (TextView) findViewById(R.id.overdays_tv);
		description_tv = (TextView) findViewById(R.id.description_tv);
		buytime_tv = (TextView) findViewById(R.id.buytime_tv);
		minicount_tv = (TextView) findViewById(R.id.minicount_tv);
		saledcount_tv = (TextView) findViewById(R.id.saledcount_tv);
		maxcount_tv = (TextView) findViewById(R.id.maxcount_tv);
		bottom_price=(TextView)findViewById(R.id.bottom_price);
		botton_submitbtn = (Button) findViewById(R.id.botton_submitbtn);
		minus_btn = (ImageView) findViewById(R.id.minus_btn);
		add_btn = (ImageView) findViewById(R.id.add_btn);
		shu_tv = (TextView) findViewById(R.id.shu_tv);
		shu_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The current text of shu_tv is sent as "count", which Goods_EditCount parses as its
			// starting value; the request code is 1.
			startActivityForResult(new Intent(GroupBuyingGoodDetail.this,Goods_EditCount.class).putExtra("count", shu_tv.getText().toString()),1);
				
			}
		});
		minus_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(count>1){
					count--;
					shu_tv.setText(""+count);
					getTotalPrice(count);
				}
			}
		});
		add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count++;
				shu_tv.setText(""+count);
				getTotalPrice(count);
			}
		});
		botton_submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);

		// The bar's maximum and primary progress are fixed at 182 and 10, the same figures as the
		// fixed maximum and minimum count texts below. The secondary progress shows the model's
		// monthly sales.
		pb_progressbar.setMax(182);
		pb_progressbar.setProgress(10);
		pb_progressbar.setSecondaryProgress(model.get_monthsales());

		name_tv.setText(model.get_name());
		subname_tv.setText(model.getSubTitle());
		price_tv.setText("￥" + model.get_price() + "元");
		// Community names are joined with commas and no trailing comma: for names A, B and C the
		// loop gives "A,B,C". With no communities, a fixed text is shown instead.
		if (model.getCommunitylist().size() > 0) {
			String commus = "";
			for (int i = 0; i < model.getCommunitylist().size(); i++) {
				if ((i + 1) == model.getCommunitylist().size()) {
					commus = commus
							+ model.getCommunitylist().get(i).getName();
				} else {
					commus = commus
							+ model.getCommunitylist().get(i).getName() + ",";
				}
			}
			communities_tv.setText(commus);
		} else {
			communities_tv.setText("不限社区");
		}

		overdays_tv.setText("剩余" + model.getOverDays() + "天");
		// The description and the buying time each fall back to fixed placeholder text when they
		// are empty or null.
		if (!"".equals(model.getDescription())
				&& model.getDescription() != null) {
			description_tv.setText(model.getDescription());
		} else {
			description_tv.setText("暂无描述");
		}

		if (!"".equals(model.getBuyTime()) && model.getBuyTime() != null) {
			buytime_tv.setText(model.getBuyTime());
		} else {
			buytime_tv.setText("暂无信息");
		}
		minicount_tv.setText("10" + "份");
		saledcount_tv.setText(model.get_monthsales() + "份");
		maxcount_tv.setText("182" + "份");

		_layoutPager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
		// The pager height is set before the adapter is attached, so the images lay out at their
		// final size.
		resetImageHeight();
		initPager();

		initData(model);

		if (scview != null) {
			scview.smoothScrollTo(10, 10);
		}
	}

	

	private void resetImageHeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _layoutPager
				.getLayoutParams();
		// For a 1080-pixel-wide screen this gives 1080 / 1.4981273 ≈ 720.9, which the cast
		// truncates to 720.
		params.height = (int) (ApplicationUtils
				.getDisplayMetrics(GroupBuyingGoodDetail.this).widthPixels / IMAGE_ASPECT_RATIO);
		_layoutPager.setLayoutParams(params);
	}

	private void initPager() {
		_pagerArchon = new ViewPagerArchon(this);
		_pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
		_pagerArchon.setPoints(
				(LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
				R.layout.life_merchant_detail_image_point);
		// With a single image, no position dots are shown.
		_pagerArchon.setNoPointWhenSinglePager(true);
	}

	private void initData(final GroupBuyingGoodModel model) {
		// With no images, the whole pager block is hidden instead of showing an empty pager.
		if (model.getImages() != null && model.getImages().size() > 0) {
			List<ModelInterface> list = new ArrayList<ModelInterface>();
			list.addAll(model.getImages());
			LifeMerchantDetailImageAdapter adapter = new LifeMerchantDetailImageAdapter(
					this, list);
			adapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Opens the full image viewer on the original-size images, starting at the
					// tapped page.
					ImageViewerActivity.createInstance(
							GroupBuyingGoodDetail.this,
							ImageModel.getOriginalArray(model.getImages()),
							position);
				}
			});
			_pagerArchon.setAdapter(adapter);
		} else {
			_layoutPager.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. Goods_EditCount sets code 1 only on
		// confirm, and backing out or cancelling leaves the cancelled code, so data is read only
		// when a quantity was returned.
		switch (resultCode) {
		case 1:
			count=data.getIntExtra("editcount", 1);
			shu_tv.setText(""+count);
			getTotalPrice(count);
			break;
		default:
			break;
		}
	}
	/**
	 * bottom_price is written only here, so it shows the chosen quantity's total once the count
	 * first changes. The value shown is whatever App.mul returns for the model price and
	 * goodcount.
	 */
	private void getTotalPrice(int goodcount) {
		double goodstotalprice=App.mul(model.get_price(), goodcount);
		bottom_price.setText("￥"+ goodstotalprice+ "元");
	}

	private void getEXTRA() {
		model = (GroupBuyingGoodModel) getIntent().getSerializableExtra(
				"model");
	}
}
