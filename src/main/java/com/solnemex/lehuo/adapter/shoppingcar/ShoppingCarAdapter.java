/*
 * Builds the rows of a shopping-cart list split into a drug section and a group section, each
 * drawn as a title row, one row per product and a bottom summary row. A shared checkList, indexed
 * by row position with 1 for checked and -1 for unchecked, drives every checkbox. Each getView
 * call first re-reads that list to recompute the selected totals, the shipping fees and the lists
 * of checked products, then reports them through OnTotalDataListener and OnSelectChangeListener.
 * Checkbox handlers write checkList and call notifyDataSetChanged, which redraws the rows and
 * recomputes the totals. Quantity buttons change the product beans in place, update the stored
 * cart count and pass the change to listeners set by the host activity.
 */
package com.solnemex.lehuo.adapter.shoppingcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketActivity;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel.ValueBean;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel.ValueBean.DrugListBean;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel.ValueBean.DrugListBean.TagsBean;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel.ValueBean.GroupbuyListBean;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的列表adapter
 * 
 */
public class ShoppingCarAdapter extends BaseListAdapter {
	/**
	 * True when the title row of every present section is checked in checkList. checkSelectAll
	 * recomputes it on each getView call and pushes it to OnSelectChangeListener. It starts true
	 * and keeps its last value when both lists are empty.
	 */
	private boolean selectAll = true;

	/**
	 * Host activity, used to open the product detail screen for a result and, from a title row, to
	 * finish itself.
	 */
	private Activity activity;

	
	/**
	 * Units summed over the checked products of each section; totalOrder is their sum. All three
	 * are reset and refilled inside getView.
	 */
	private int groupProductCount;
	private int drugProductCount;
	private int totalOrder;


	/**
	 * Source of the shipping thresholds and fees, which are copied into the fields below once, in
	 * the constructor.
	 */
	private ValueBean value;
	/**
	 * Check state per row position, shared by reference with the caller: 1 means checked, -1
	 * unchecked. Title and bottom rows have entries too, so the list must hold at least getCount()
	 * items. Example with 2 drugs and 1 group product: index 0 is the drug title, 1-2 the drugs, 3
	 * the drug bottom, 4 the group title, 5 the group product and 6 the group bottom.
	 */
	private List<Integer> checkList;

	/**
	 * Both lists are rebuilt on every getView call. checkedProductList holds a filled model for
	 * each checked product; checkedStateList holds one model per product with its id and checked
	 * flag.
	 */
	private List<ShoppingCarModel> checkedProductList;
	private List<ShoppingCarModel> checkedStateList;
	private OnSelectChangeListener onSelectChangeListener;
	private OnRemoveClickListener onRemoveClickListener;
	private OnAddClickListener onAddClickListener;
	private OnTotalDataListener onTotalDataListener;
	private OnUpdateClickListener onUpdateClickListener;

	/**
	 * Held by reference, so amendListData changes product counts on the same beans the caller
	 * holds.
	 */
	private List<DrugListBean> drugList;
	private List<GroupbuyListBean> grupList;

	/**
	 * Per-section sums over checked products. getView recomputes them, and the title and bottom
	 * rows drawn in the same call read them.
	 */
	private double drugTotalPrice;
	private double drugStartShippingPrice;
	private double drugShippingFee;
	private double drugFreeShipping;
	private double drugDiscountPrice;

	private double groupTotalPrice;
	private double groupDiscountPrice;
	private double groupbuyStartShippingPrice;
	private double groupbuyShippingFee;
	private double groupbuyFreeShipping;

	/**
	 * Cart-wide totals reported to OnTotalDataListener.
	 */
	private double totalprice;
	private double totalDiscountPrice;

	/**
	 * Stores the lists without copying them, so later changes made by the caller or by this
	 * adapter are seen by both. The check list needs one entry per row, as laid out by getCount.
	 */
	public ShoppingCarAdapter(Context context, List<ModelInterface> data,
			AbsListView listView, ValueBean value,
			List<DrugListBean> drug, List<GroupbuyListBean> group,
			List<Integer> checkList, Activity act) {
		super(context, data, listView);
		this.value = value;
		this.drugList = drug;
		this.grupList = group;
		this.checkList = checkList;
		this.activity = act;
		checkedProductList = new ArrayList<ShoppingCarModel>();
		this.drugStartShippingPrice = value.getDrugStartShippingPrice();
		this.drugShippingFee = value.getDrugShippingFee();
		this.drugFreeShipping = value.getDrugFreeShipping();
		this.groupbuyStartShippingPrice = value.getGroupbuyStartShippingPrice();
		this.groupbuyShippingFee = value.getGroupbuyShippingFee();
		this.groupbuyFreeShipping = value.getGroupbuyFreeShipping();

		checkedStateList = new ArrayList<ShoppingCarModel>();

	}

	/**
	 * Draws one row, but first recomputes every total from checkList, so each call makes a pass
	 * over both product lists. The order matters: the title and bottom rows read the per-section
	 * totals computed at the top of the same call. A new view is inflated every time and
	 * convertView is not used, so each row starts from its layout state and gets fresh listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		// Reset before initCheckedData adds to them; without this the sums would grow on every
		// call.
		drugDiscountPrice = 0;
		drugTotalPrice = 0;
		drugProductCount = 0;

		groupDiscountPrice = 0;
		groupTotalPrice = 0;
		groupProductCount = 0;

		totalprice = 0;
		totalDiscountPrice = 0;
		totalOrder = 0;
		checkedProductList.clear();
		checkedStateList.clear();

		
		initCheckedData();
		// Each section is rounded to two decimals before the sections are added, so the reported
		// totals match the per-section figures.
		drugDiscountPrice = ApplicationUtils.KeepTwoDecimalPlaces(drugDiscountPrice);
		groupDiscountPrice = ApplicationUtils.KeepTwoDecimalPlaces(groupDiscountPrice);
		drugTotalPrice = ApplicationUtils.KeepTwoDecimalPlaces(drugTotalPrice);
		groupTotalPrice = ApplicationUtils.KeepTwoDecimalPlaces(groupTotalPrice);
		
		totalDiscountPrice = drugDiscountPrice + groupDiscountPrice;
		totalprice = drugTotalPrice + groupTotalPrice;
		totalOrder = drugProductCount + groupProductCount;
		// A section adds its fee only when its selected subtotal is nonzero and below its
		// free-shipping threshold. Example: drug subtotal 30, threshold 49 and fee 6, with a group
		// subtotal of 0, give a total fee of 6.
		double totalShippingFee = 0;

		if (drugTotalPrice != 0 && drugTotalPrice < drugFreeShipping) {
			totalShippingFee += drugShippingFee;
		}
		if (groupTotalPrice != 0 && groupTotalPrice < groupbuyFreeShipping) {
			totalShippingFee += groupbuyShippingFee;
		}
		if (onTotalDataListener != null) {
			onTotalDataListener.totalData(totalprice, totalDiscountPrice,
					totalOrder, totalShippingFee);
		}
		// Runs on every row draw, so the select-all state reported to the host follows checkList.
		checkSelectAll();
		// 标题
		if (position == 0 || (drugList.size() != 0 && position == drugList.size() + 2)) {
			// Title rows sit at position 0 and, when drugs exist, at drugList.size() + 2. The size
			// guard stops position 2 from being read as a title when only group products exist.
			contentView = View.inflate(getContext(),
					R.layout.item_shopping_car_title, null);
			final CheckBox cb_menu_submit_order_title = (CheckBox) contentView
					.findViewById(R.id.cb_menu_submit_order_title);

			TextView tv_item_shopping_car_type = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_type);

			TextView tv_item_shopping_car_title = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_title);

			LinearLayout ll_item_shopping_car_title = (LinearLayout) contentView
					.findViewById(R.id.ll_item_shopping_car_title);

			LinearLayout ll_item_shopping_car_title_remind = (LinearLayout) contentView
					.findViewById(R.id.ll_item_shopping_car_title_remind);
			// The remind layout starts hidden and is shown again only for the drug title.
			ll_item_shopping_car_title_remind.setVisibility(View.GONE);
			// The click behaviour depends on the product_type tag set further down in this branch.
			// Both types finish any open market, list and detail screens through their static
			// instances. When the cart screen has a skip type, the host finishes and
			// restoreApplication runs; otherwise a group title switches the main tab host to tab 0
			// and a drug title opens the drug market.
			ll_item_shopping_car_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("group".equals(String.valueOf(v
							.getTag(R.id.product_type)))) {
						// 去除所有活动
						if (DrugsMarketActivity.instance != null) {
							DrugsMarketActivity.instance.finish();
						}
						if (ProductListActivity.instance != null) {
							ProductListActivity.instance.finish();
						}
						if (ProductDetailActivity.instance != null) {
							ProductDetailActivity.instance.finish();
						}

						if (ShoppingCarActivity.instance.getSkipType() != null) {
							activity.finish();
							ApplicationUtils.restoreApplication(activity);
						} else {
							MainMenuTabHost.instance.getTabHost()
									.setCurrentTab(0);
						}
					} else if ("drug".equals(String.valueOf(v
							.getTag(R.id.product_type)))) {

						// 去除所有活动
						if (DrugsMarketActivity.instance != null) {
							DrugsMarketActivity.instance.finish();
						}
						if (ProductListActivity.instance != null) {
							ProductListActivity.instance.finish();
						}
						if (ProductDetailActivity.instance != null) {
							ProductDetailActivity.instance.finish();
						}

						if (ShoppingCarActivity.instance.getSkipType() != null) {
							activity.finish();
							ApplicationUtils.restoreApplication(activity);
						} else {

							// 去医药商城
							getContext().startActivity(
									new Intent(activity,
											DrugsMarketActivity.class));
						}
					}
				}
			});
			// 选中设置
			if (checkList.get(position) == 1) {// 选中
				// The checkbox is set before its listener is attached below, so binding the state
				// does not run the handler and rewrite checkList.
				cb_menu_submit_order_title.setChecked(true);
			} else {
				cb_menu_submit_order_title.setChecked(false);
			}

			// With drugs present, position 0 is the drug title and the other title belongs to the
			// group section; without drugs the only title is the group one.
			if (drugList.size() != 0) {
				if (position == 0) {// 药店

					tv_item_shopping_car_type.setText("药店商品");
					// Fills the free-shipping hint from the totals computed earlier in this call.
					setDrugShippingFree(tv_item_shopping_car_title,
							ll_item_shopping_car_title);
					ll_item_shopping_car_title_remind.setVisibility(View.VISIBLE);
					ll_item_shopping_car_title.setTag(R.id.product_type, "drug");
				} else {
					tv_item_shopping_car_type.setText("乐活商品");
					setGroupShippingFree(tv_item_shopping_car_title,
							ll_item_shopping_car_title);
					ll_item_shopping_car_title_remind.setVisibility(View.GONE);
					ll_item_shopping_car_title.setTag(R.id.product_type,
							"group");
				}
			} else {
				tv_item_shopping_car_type.setText("乐活商品");
				setGroupShippingFree(tv_item_shopping_car_title,
						ll_item_shopping_car_title);
				ll_item_shopping_car_title_remind.setVisibility(View.GONE);
				ll_item_shopping_car_title.setTag(R.id.product_type, "group");
			}

			// Checking a title marks its whole section, meaning the title index plus each product
			// index, and leaves the bottom row untouched. Example with 2 drugs and 3 group
			// products: the drug title sets indices 0-2 and the group title sets 4-7.
			cb_menu_submit_order_title
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The position captured by the closure tells which title was tapped.
							if (drugList.size() != 0) {
								if (position == 0) {
									if (cb_menu_submit_order_title.isChecked()) {
										// The loop bound drugList.size() + 1 covers index 0 and
										// every drug product index.
										for (int i = 0; i < drugList.size() + 1; i++) {
											checkList.set(i, 1);

										}
									} else {
										for (int i = 0; i < drugList.size() + 1; i++) {
											checkList.set(i, -1);

										}
									}
								} else {
									if (cb_menu_submit_order_title.isChecked()) {
										for (int i = 0; i < grupList.size() + 1; i++) {
											checkList.set(
													drugList.size() + 2 + i, 1);

										}
									} else {
										for (int i = 0; i < grupList.size() + 1; i++) {
											checkList
													.set(drugList.size() + 2
															+ i, -1);

										}
									}

								}

							} else {

								if (cb_menu_submit_order_title.isChecked()) {
									// In a group-only cart the title is index 0 and the products
									// follow it.
									for (int i = 0; i < grupList.size() + 1; i++) {
										checkList.set(i, 1);

									}

								} else {
									for (int i = 0; i < grupList.size() + 1; i++) {
										checkList.set(i, -1);

									}

								}
							}

							// Redraws so the product checkboxes and the totals follow the new
							// state.
							notifyDataSetChanged();

						}
					});

		} else if (drugList.size() != 0 && position == drugList.size() + 1
				|| drugList.size() != 0
				&& position == drugList.size() + grupList.size() + 3
				|| (drugList.size() == 0 && grupList.size() != 0 && position == grupList
						.size() + 1)) {// 底部

			// Bottom rows sit at drugList.size() + 1 and at drugList.size() + grupList.size() + 3
			// when drugs exist, or at grupList.size() + 1 when there are only group products.
			// Because && binds tighter than ||, each clause of the condition is one case.
			contentView = View.inflate(getContext(),
					R.layout.item_shopping_car_bottom, null);
			TextView tv_item_shopping_car_activity = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_activity);
			TextView tv_item_shopping_car_deliver = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_deliver);
			TextView tv_item_shopping_car_subtotal = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_subtotal);
			// With drugs present, the first bottom row belongs to the drug section and the second
			// to the group section.
			if (drugList.size() != 0) {
				if (position == drugList.size() + 1) {
					setDrugBottomData(tv_item_shopping_car_activity,
							tv_item_shopping_car_deliver,
							tv_item_shopping_car_subtotal);

				} else {
					setGroupBottomData(tv_item_shopping_car_activity,
							tv_item_shopping_car_deliver,
							tv_item_shopping_car_subtotal);
				}

			} else {
				setGroupBottomData(tv_item_shopping_car_activity,
						tv_item_shopping_car_deliver,
						tv_item_shopping_car_subtotal);
			}

		} else {
			// Every other position is a product row.
			contentView = View.inflate(getContext(),
					R.layout.item_shopping_car_content, null);

			final CheckBox cb_item_shopping_car_content_confirm = (CheckBox) contentView
					.findViewById(R.id.cb_item_shopping_car_content_confirm);

			final ImageView iv_item_shopping_car_content_title = (ImageView) contentView
					.findViewById(R.id.iv_item_shopping_car_content_title);

			ImageView iv_item_shopping_car_content = (ImageView) contentView
					.findViewById(R.id.iv_item_shopping_car_content);
			LinearLayout ll_item_shopping_car_content = (LinearLayout) contentView
					.findViewById(R.id.ll_item_shopping_car_content);

			TextView tv_item_shopping_car_name = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_name);

			LinearLayout ll_item_shopping_car_mark = (LinearLayout) contentView
					.findViewById(R.id.ll_item_shopping_car_mark);

			final TextView tv_shopping_car_mark1 = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_mark1);

			final TextView tv_shopping_car_mark2 = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_mark2);

			final TextView tv_shopping_car_mark3 = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_mark3);

			final TextView tv_item_shopping_car_current_price = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_current_price);

			LinearLayout ll_item_shopping_car_original_price = (LinearLayout) contentView
					.findViewById(R.id.ll_item_shopping_car_original_price);

			final TextView tv_item_shopping_car_original_price = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_original_price);

			ImageView iv_item_shopping_car_minus = (ImageView) contentView
					.findViewById(R.id.iv_item_shopping_car_minus);

			final TextView tv_item_shopping_car_content_amount = (TextView) contentView
					.findViewById(R.id.tv_item_shopping_car_content_amount);

			ImageView iv_item_shopping_car_add = (ImageView) contentView
					.findViewById(R.id.iv_item_shopping_car_add);
			// The original price is drawn struck through.
			tv_item_shopping_car_original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线效果

			// 选中设置
			if (checkList.get(position) == 1) {// 选中
				// Set before the listener is attached, as in the title row.
				cb_item_shopping_car_content_confirm.setChecked(true);
			} else {
				cb_item_shopping_car_content_confirm.setChecked(false);
			}
			int saleType;

			// Maps the row to a list index. In a mixed cart, group products come after the drug
			// rows, the drug bottom and the group title, so they start at drugList.size() + 3;
			// drug products, and group products in a group-only cart, start at 1. Example with 2
			// drugs: position 5 is group index 0.
			if (drugList.size() != 0) {
				if (grupList.size() != 0) { // 都有

					if (position > drugList.size() + 2) {// 乐活
						int newposition = position - drugList.size() - 3;
						
						
						ll_item_shopping_car_mark.setVisibility(View.VISIBLE);
						GroupbuyListBean groupListBean = grupList
								.get(newposition);
						saleType = groupListBean.getSaleType();
						long remainTime = groupListBean.getRemainTime();
						int activityType = groupListBean.getActivityType();
						// Chooses the title image and the mark text from the sale type, activity
						// type, remaining time and validity.
						setGroupTag(iv_item_shopping_car_content_title,
								tv_shopping_car_mark1, tv_shopping_car_mark2,
								tv_shopping_car_mark3, saleType, activityType, remainTime, groupListBean);

						List<ImageModel> photos = groupListBean
								.getPhotos();
						// Only the first photo's thumbnail is loaded; with no photos the image
						// view keeps its layout content.
						if (photos.size() > 0) {
							ImageModel photosBean = photos.get(0);
							String thumb = photosBean.getThumb();

							Glide.with(getContext()).load(thumb)
									.into(iv_item_shopping_car_content);
						}
						tv_item_shopping_car_name.setText(groupListBean
								.getName());
						double price = groupListBean.getPrice();
						tv_item_shopping_car_current_price
								.setText(ApplicationUtils
										.formatPriceSimplify("" + price));
						double originalCost = groupListBean.getOriginalCost();
						// The original price shows only when it is not below the current price.
						// Example: price 12 with original 15 shows 15 struck through; original 10
						// hides it; equal values show it.
						if (originalCost < price) {
							ll_item_shopping_car_original_price
									.setVisibility(View.GONE);
						} else {
							ll_item_shopping_car_original_price
									.setVisibility(View.VISIBLE);
							tv_item_shopping_car_original_price
									.setText(ApplicationUtils
											.formatPriceSimplify(""
													+ originalCost));
						}
						tv_item_shopping_car_content_amount
								.setText(""
										+ groupListBean.getProductCount());

						// Product ids and the section type are stored as view tags, so the click
						// handlers below can tell which product and which list a tap refers to.
						iv_item_shopping_car_minus
								.setTag(R.id.remove_shoppingcar_click,
										groupListBean.getProductId());

						iv_item_shopping_car_add.setTag(
								R.id.add_shoppingcar_click,
								groupListBean.getProductId());

						tv_item_shopping_car_content_amount.setTag(
								R.id.update_shoppingcar_click,
								groupListBean.getProductId());
						iv_item_shopping_car_minus.setTag(
								R.id.product_type, "group");
						iv_item_shopping_car_add.setTag(
								R.id.product_type, "group");
						tv_item_shopping_car_content_amount
								.setTag(R.id.product_type, "group");
						// The content layout also carries the id, sale type and activity type,
						// which the detail-screen intent reads back.
						ll_item_shopping_car_content.setTag(
								R.id.product_type, "group");
						ll_item_shopping_car_content.setTag(
								R.id.product_id,
								groupListBean.getProductId());

						ll_item_shopping_car_content.setTag(R.id.sale_type,
								groupListBean.getSaleType());
						ll_item_shopping_car_content.setTag(
								R.id.activity_type,
								groupListBean.getActivityType());
					} else {// 药店
						// Drug products begin right after the title, at position 1.
						int newposition = position - 1;
						ll_item_shopping_car_mark.setVisibility(View.VISIBLE);
						DrugListBean drugListBean = drugList.get(newposition);
						saleType = drugListBean.getSaleType();
						int activitiType = drugListBean.getActivityType();
						final long remainTime = drugListBean.getRemainTime();
						List<ImageModel> photos = drugListBean
								.getPhotos();
						if (photos.size() > 0) {
							ImageModel photosBean = photos.get(0);
							String thumb = photosBean.getThumb();

							Glide.with(getContext()).load(thumb)
									.into(iv_item_shopping_car_content);
						}

						tv_item_shopping_car_name.setText(drugListBean
								.getName());
						setDrugTag(iv_item_shopping_car_content_title,
								tv_shopping_car_mark1, tv_shopping_car_mark2,
								tv_shopping_car_mark3, drugListBean, saleType,activitiType,
								remainTime);
						double price = drugListBean.getPrice();
						tv_item_shopping_car_current_price
								.setText(ApplicationUtils
										.formatPriceSimplify("" + price));
						double originalCost = drugListBean.getOriginalCost();
						if (originalCost < price) {
							ll_item_shopping_car_original_price
									.setVisibility(View.GONE);
						} else {
							ll_item_shopping_car_original_price
									.setVisibility(View.VISIBLE);
							tv_item_shopping_car_original_price
									.setText(ApplicationUtils
											.formatPriceSimplify(""
													+ originalCost));
						}

						tv_item_shopping_car_content_amount
								.setText(""
										+ drugListBean.getProductCount());

						iv_item_shopping_car_minus
								.setTag(R.id.remove_shoppingcar_click,
										drugListBean.getProductId());

						iv_item_shopping_car_add.setTag(
								R.id.add_shoppingcar_click,
								drugListBean.getProductId());
						tv_item_shopping_car_content_amount.setTag(
								R.id.update_shoppingcar_click,
								drugListBean.getProductId());
						iv_item_shopping_car_minus.setTag(R.id.product_type,
								"drug");
						iv_item_shopping_car_add.setTag(R.id.product_type,
								"drug");
						tv_item_shopping_car_content_amount.setTag(
								R.id.product_type, "drug");
						ll_item_shopping_car_content.setTag(R.id.product_type,
								"drug");
						ll_item_shopping_car_content.setTag(R.id.product_id,
								drugListBean.getProductId());

						ll_item_shopping_car_content.setTag(R.id.sale_type,
								drugListBean.getSaleType());
						ll_item_shopping_car_content.setTag(
								R.id.activity_type,
								drugListBean.getActivityType());

					}
				} else {// 药店
					// Drug-only cart: the same binding as the drug branch above, with products
					// starting at position 1.
					int newposition = position - 1;
					ll_item_shopping_car_mark.setVisibility(View.VISIBLE);
					DrugListBean drugListBean = drugList.get(newposition);
					saleType = drugListBean.getSaleType();

					List<ImageModel> photos = drugListBean
							.getPhotos();
					
					int activitiType = drugListBean.getActivityType();
					final long remainTime = drugListBean.getRemainTime();
					if (photos.size() > 0) {
						ImageModel photosBean = photos.get(0);
						String thumb = photosBean.getThumb();

						Glide.with(getContext()).load(thumb)
								.into(iv_item_shopping_car_content);
					}
					tv_item_shopping_car_name.setText(drugListBean.getName());
					setDrugTag(iv_item_shopping_car_content_title,
							tv_shopping_car_mark1, tv_shopping_car_mark2,
							tv_shopping_car_mark3, drugListBean, saleType,activitiType,
							remainTime);
					double price = drugListBean.getPrice();
					tv_item_shopping_car_current_price.setText(ApplicationUtils
							.formatPriceSimplify("" + price));
					double originalCost = drugListBean.getOriginalCost();
					if (originalCost < price) {
						ll_item_shopping_car_original_price
								.setVisibility(View.GONE);
					} else {
						ll_item_shopping_car_original_price
								.setVisibility(View.VISIBLE);
						tv_item_shopping_car_original_price
								.setText(ApplicationUtils
										.formatPriceSimplify(""
												+ originalCost));
					}

					tv_item_shopping_car_content_amount.setText(""
							+ drugListBean.getProductCount());

					iv_item_shopping_car_minus.setTag(
							R.id.remove_shoppingcar_click,
							drugListBean.getProductId());

					iv_item_shopping_car_add.setTag(
							R.id.add_shoppingcar_click,
							drugListBean.getProductId());

					tv_item_shopping_car_content_amount.setTag(
							R.id.update_shoppingcar_click,
							drugListBean.getProductId());
					iv_item_shopping_car_minus.setTag(R.id.product_type,
							"drug");
					iv_item_shopping_car_add.setTag(R.id.product_type, "drug");
					tv_item_shopping_car_content_amount.setTag(
							R.id.product_type, "drug");
					ll_item_shopping_car_content.setTag(R.id.product_type,
							"drug");
					ll_item_shopping_car_content.setTag(R.id.product_id,
							drugListBean.getProductId());

					ll_item_shopping_car_content.setTag(R.id.sale_type,
							drugListBean.getSaleType());
					ll_item_shopping_car_content.setTag(R.id.activity_type,
							drugListBean.getActivityType());
				}
			} else {// 乐活
				// Group-only cart: products start at position 1.
				int newposition = position - 1;
				ll_item_shopping_car_mark.setVisibility(View.GONE);
				ll_item_shopping_car_mark.setVisibility(View.VISIBLE);
				GroupbuyListBean groupListBean = grupList.get(newposition);
				saleType = groupListBean.getSaleType(); 
				long remainTime = groupListBean.getRemainTime();
				int activityType = groupListBean.getActivityType();

				setGroupTag(iv_item_shopping_car_content_title,
						tv_shopping_car_mark1, tv_shopping_car_mark2,
						tv_shopping_car_mark3, saleType, activityType, remainTime, groupListBean);
				List<ImageModel> photos = groupListBean.getPhotos();
				if (photos.size() > 0) {
					ImageModel photosBean = photos.get(0);
					String thumb = photosBean.getThumb();

					Glide.with(getContext()).load(thumb)
							.into(iv_item_shopping_car_content);
				}
				tv_item_shopping_car_name.setText(groupListBean.getName());
				double price = groupListBean.getPrice();
				tv_item_shopping_car_current_price.setText(ApplicationUtils
						.formatPriceSimplify("" + price));
				double originalCost = groupListBean.getOriginalCost();
				if (originalCost < price) {
					ll_item_shopping_car_original_price
							.setVisibility(View.GONE);
				} else {
					ll_item_shopping_car_original_price
							.setVisibility(View.VISIBLE);
					tv_item_shopping_car_original_price
							.setText(ApplicationUtils
									.formatPriceSimplify("" + originalCost));
				}
				tv_item_shopping_car_content_amount.setText(""
						+ groupListBean.getProductCount());

				iv_item_shopping_car_minus.setTag(
						R.id.remove_shoppingcar_click,
						groupListBean.getProductId());

				iv_item_shopping_car_add.setTag(R.id.add_shoppingcar_click,
						groupListBean.getProductId());

				tv_item_shopping_car_content_amount.setTag(
						R.id.update_shoppingcar_click,
						groupListBean.getProductId());
				iv_item_shopping_car_minus.setTag(R.id.product_type, "group");
				iv_item_shopping_car_add.setTag(R.id.product_type, "group");
				tv_item_shopping_car_content_amount.setTag(R.id.product_type,
						"group");
				ll_item_shopping_car_content.setTag(R.id.product_type, "group");
				ll_item_shopping_car_content.setTag(R.id.product_id,
						groupListBean.getProductId());

				ll_item_shopping_car_content.setTag(R.id.sale_type,
						groupListBean.getSaleType());
				ll_item_shopping_car_content.setTag(R.id.activity_type,
						groupListBean.getActivityType());
			}

			// After storing the row's own state, the handler recomputes its section title. The
			// title becomes -1 as soon as any product in the section is -1, and 1 otherwise. Only
			// -1 counts as unchecked in this scan.
			cb_item_shopping_car_content_confirm
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (cb_item_shopping_car_content_confirm
									.isChecked()) {// 选中
								checkList.set(position, 1);

							} else {
								checkList.set(position, -1);
							}
							if (drugList.size() != 0) {
								// Positions up to drugList.size() belong to the drug section,
								// whose title is at 0; later positions belong to the group
								// section, whose title is at drugList.size() + 2.
								if (position < drugList.size() + 1) {//药店

									for (int i = 1; i < drugList.size() + 1; i++) {
										Integer check = checkList.get(i);
										if (check ==-1) {
											checkList.set(0, -1);
											// Redraws before the early return, because the final
											// notify below is skipped.
											notifyDataSetChanged();
											return;
										}

									}
									checkList.set(0, 1);
								} else {

									
									// Group products are read at drugList.size() + 2 + i for i
									// from 1, which means from drugList.size() + 3 onward.
									for (int i = 1; i < grupList.size() + 1; i++) {
										Integer check = checkList.get(drugList
												.size()
												+ 2 + i);
										if (check ==-1) {
											checkList.set(drugList.size() + 2,
													-1);
											notifyDataSetChanged();
											return;
										}

									}
									checkList.set(drugList.size() + 2, 1);
									
								}
							} else {

								for (int i = 1; i < grupList.size() + 1; i++) {
									Integer check = checkList.get(i);
									if (check ==-1) {
										checkList.set(0, -1);
										notifyDataSetChanged();
										return;
									}

								}
								checkList.set(0, 1);

							}

							notifyDataSetChanged();

						}
					});
			// Opens the product detail screen for a result. It passes the tagged id, sale type and
			// activity type, a merchant id constant that differs per section (90001 for drug,
			// 91001 for group, as in initCheckedData) and skipType shoppingCar. The (Integer)
			// casts rely on the tags set during binding.
			ll_item_shopping_car_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("drug".equals(String.valueOf(v
							.getTag(R.id.product_type)))) {

						int productId = (Integer) v
								.getTag(R.id.product_id);

						int saleType = (Integer) v.getTag(R.id.sale_type);

						int activityType = (Integer) v
								.getTag(R.id.activity_type);

						activity.startActivityForResult(new Intent(
								getContext(),
								ProductDetailActivity.class).putExtra(
								"productId", productId).putExtra("saleType",
								saleType).putExtra("merchantId", 90001)
								.putExtra("activityType", activityType)
								.putExtra("skipType", "shoppingCar"), 0);
					} else if ("group".equals(String.valueOf(v
							.getTag(R.id.product_type)))) {
						int productId = (Integer) v
								.getTag(R.id.product_id);

						int saleType = (Integer) v.getTag(R.id.sale_type);

						int activityType = (Integer) v
								.getTag(R.id.activity_type);

						activity.startActivityForResult(new Intent(
								getContext(),
								ProductDetailActivity.class).putExtra(
								"productId", productId)
								.putExtra("saleType", saleType)
								.putExtra("activityType", activityType)
								.putExtra("merchantId", 91001)
								.putExtra("skipType", "shoppingCar"), 0);
					}

				}
			});
			iv_item_shopping_car_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The new amount, the displayed text plus one, is shown at once; the listener
					// receives the product id with a change of 1.
					int changeNum = 1;
					String amount = ""
							+ (Integer.parseInt(tv_item_shopping_car_content_amount
									.getText().toString()) + changeNum);
					tv_item_shopping_car_content_amount.setText(amount);
					int productId = (Integer) v
							.getTag(R.id.add_shoppingcar_click);

					if (onAddClickListener != null) {
						onAddClickListener.addClick(productId, 1);
					}
					// Applies the change to the bean and to the stored cart count, then redraws so
					// the totals include the new quantity.
					amendListData(v, position,changeNum);
					notifyDataSetChanged();

				}
			});

			iv_item_shopping_car_minus
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A subtraction that would give 0 is ignored entirely, so this button
							// never takes a count from 1 to 0; in that case no text, listener,
							// bean or stored count changes. The remove listener receives a
							// positive 1, like the add listener.
							int changeNum = -1;
							String amount = ""
									+ (Integer.parseInt(tv_item_shopping_car_content_amount
											.getText().toString()) + changeNum);

							if (!amount.equals("0")) {

								tv_item_shopping_car_content_amount
										.setText(amount);

								if (onRemoveClickListener != null) {
									int productId = (Integer) v
											.getTag(R.id.remove_shoppingcar_click);
									onRemoveClickListener.removeClick(
											productId, 1);
								}
								amendListData(v, position,changeNum);
								notifyDataSetChanged();
							}
						}
					});

			tv_item_shopping_car_content_amount
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Passes the product id, the amount view itself, the current count and
							// the row position to the update listener, so the listener can edit
							// the shown amount directly.
							int productCount = Integer
									.parseInt(((TextView) v).getText()
											.toString());

							int productId = (Integer) v
									.getTag(R.id.update_shoppingcar_click);
							if (onUpdateClickListener != null) {
								onUpdateClickListener
										.updateClick(
												productId,
												tv_item_shopping_car_content_amount,
												productCount, position);

							}
						}
					});

		}
		return contentView;
	}

	// 保存商品选中数据
	private void initCheckedData() {
		// Walks each product once and reads its check state from the row layout. Drug index i is
		// read at i + 1; group index i is read at drugList.size() + i + 3, or at i + 1 when there
		// are no drugs. Checked products add price × count and discount × count to their section
		// and get a full model; unchecked ones get a model with only the id and checked set to
		// false. Every product goes into checkedStateList, and only checked ones go into
		// checkedProductList.
		if (drugList.size() != 0) {

			for (int i = 0; i < drugList.size(); i++) {

				DrugListBean drugListBean = drugList.get(i);
				int productCount = drugListBean.getProductCount();

				// Example: price 12.5 and count 3 add 37.5 to the subtotal; the discount is
				// multiplied by the same count.
				double price = drugListBean.getPrice()
						* productCount;

				double discountPrice = drugListBean.getDiscountPrice()
						* productCount;
				int productId = drugListBean.getProductId();
				int saleType = drugListBean.getSaleType();
				int activityType = drugListBean.getActivityType();
				List<ImageModel> photos = drugListBean
						.getPhotos();

				// The value is unboxed and compared with 1, so any entry other than 1 counts as
				// unchecked here.
				int check = checkList.get(i + 1);
				ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
				if (check == 1) {

					drugDiscountPrice += discountPrice;
					drugTotalPrice += price;
					drugProductCount += productCount;

					shoppingCarModel.setProductId(productId);
					shoppingCarModel.setProductCount(productCount);
					shoppingCarModel.setSaleType(saleType);
					shoppingCarModel.setActivityType(activityType);
					shoppingCarModel.setImageModel(photos);
					// Drug models carry merchant id 90001 and group models 91001, the same
					// constants used for the detail intent.
					shoppingCarModel.setMerchantid(90001);
					shoppingCarModel.setPrice(drugListBean.getPrice());
					shoppingCarModel.setValid(drugListBean.isValid());
					shoppingCarModel.setChecked(true);
					checkedProductList.add(shoppingCarModel);

				} else {
					shoppingCarModel.setChecked(false);
					shoppingCarModel.setProductId(productId);
				}
				checkedStateList.add(shoppingCarModel);

			}
			if (grupList.size() != 0) {
				for (int i = 0; i < grupList.size(); i++) {

					GroupbuyListBean groupbuyListBean = grupList.get(i);
					int productCount = groupbuyListBean.getProductCount();
					double price = groupbuyListBean.getPrice()
							* productCount;
					double discountPrice = groupbuyListBean
							.getDiscountPrice() * productCount;
					int productId = groupbuyListBean.getProductId();
					int saleType = groupbuyListBean.getSaleType();
					int activityType = groupbuyListBean.getActivityType();
					List<ImageModel> photos = groupbuyListBean
							.getPhotos();
					// In a mixed cart, group product i sits at row drugList.size() + 3 + i, after
					// the drug bottom and the group title.
					Integer check = checkList.get(drugList.size() + i + 3);

					ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
					if (check == 1) {
						groupDiscountPrice += discountPrice;
						groupTotalPrice += price;
						groupProductCount += productCount;

						shoppingCarModel.setProductId(productId);
						shoppingCarModel.setProductCount(productCount);
						shoppingCarModel.setSaleType(saleType);
						shoppingCarModel.setActivityType(activityType);
						shoppingCarModel.setImageModel(photos);
						shoppingCarModel.setMerchantid(91001);
						shoppingCarModel.setChecked(true);
						shoppingCarModel.setPrice(groupbuyListBean
								.getPrice());
						shoppingCarModel.setValid(groupbuyListBean.isValid());
						checkedProductList.add(shoppingCarModel);
					} else {
						shoppingCarModel.setChecked(false);
						shoppingCarModel.setProductId(productId);
					}
					checkedStateList.add(shoppingCarModel);

				}
			}
		} else if (grupList.size() != 0) {

			for (int i = 0; i < grupList.size(); i++) {

				GroupbuyListBean groupbuyListBean = grupList.get(i);
				int productCount = groupbuyListBean.getProductCount();
				double price = groupbuyListBean.getPrice()
						* productCount;
				double discountPrice = groupbuyListBean.getDiscountPrice()
						* productCount;
				int productId = groupbuyListBean.getProductId();
				int saleType = groupbuyListBean.getSaleType();
				int activityType = groupbuyListBean.getActivityType();
				List<ImageModel> photos = groupbuyListBean
						.getPhotos();
				Integer check = checkList.get(i + 1);

				ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
				if (check == 1) {

					groupDiscountPrice += discountPrice;
					groupTotalPrice += price;
					groupProductCount += productCount;

					shoppingCarModel.setProductId(productId);
					shoppingCarModel.setProductCount(productCount);
					shoppingCarModel.setSaleType(saleType);
					shoppingCarModel.setActivityType(activityType);
					shoppingCarModel.setImageModel(photos);
					shoppingCarModel.setMerchantid(91001);
					shoppingCarModel.setChecked(true);
					shoppingCarModel.setPrice(groupbuyListBean.getPrice());
					shoppingCarModel.setValid(groupbuyListBean.isValid());
					checkedProductList.add(shoppingCarModel);
				} else {
					shoppingCarModel.setChecked(false);
					shoppingCarModel.setProductId(productId);
				}
				checkedStateList.add(shoppingCarModel);

			}

		}
	}

	/**
	 * Sets the title badge and up to three tag marks of a drug row. The steps override each other
	 * in order: the tag count sets mark visibility, then validity decides the badge image, then a
	 * flash-sale activity type replaces the marks.
	 */
	private void setDrugTag(ImageView iv_item_shopping_car_content_title,
			TextView tv_shopping_car_mark1, TextView tv_shopping_car_mark2,
			TextView tv_shopping_car_mark3, DrugListBean drugListBean,
			int saleType, int activitiType, long remainTime) {
		if (saleType == 1) {// 医保药品
			iv_item_shopping_car_content_title.setVisibility(View.VISIBLE);

		} else {
			iv_item_shopping_car_content_title.setVisibility(View.GONE);
		}
		// Shows one mark per tag for up to three tags. A size above three matches no case and
		// leaves the marks as inflated. The text steps below read the visibility just set, so for
		// sizes 0 to 3 each visible mark has a tag at its index.
		switch (drugListBean.getTags().size()) {
		case 0:

			tv_shopping_car_mark1.setVisibility(View.GONE);
			tv_shopping_car_mark2.setVisibility(View.GONE);
			tv_shopping_car_mark3.setVisibility(View.GONE);
			break;
		case 1:

			tv_shopping_car_mark1.setVisibility(View.VISIBLE);
			tv_shopping_car_mark2.setVisibility(View.GONE);
			tv_shopping_car_mark3.setVisibility(View.GONE);
			break;
		case 2:

			tv_shopping_car_mark1.setVisibility(View.VISIBLE);
			tv_shopping_car_mark2.setVisibility(View.VISIBLE);
			tv_shopping_car_mark3.setVisibility(View.GONE);
			break;
		case 3:

			tv_shopping_car_mark1.setVisibility(View.VISIBLE);
			tv_shopping_car_mark2.setVisibility(View.VISIBLE);
			tv_shopping_car_mark3.setVisibility(View.VISIBLE);
			break;
		}
		if (tv_shopping_car_mark1.getVisibility() == View.VISIBLE) {

			TagsBean tagsBean = drugListBean.getTags().get(0);
			String name = tagsBean.getName();
			tv_shopping_car_mark1.setText(name);

		}
		if (tv_shopping_car_mark2.getVisibility() == View.VISIBLE) {

			TagsBean tagsBean = drugListBean.getTags().get(1);
			String name = tagsBean.getName();
			tv_shopping_car_mark2.setText(name);

		}
		if (tv_shopping_car_mark3.getVisibility() == View.VISIBLE) {

			TagsBean tagsBean = drugListBean.getTags().get(2);
			String name = tagsBean.getName();
			tv_shopping_car_mark3.setText(name);

		}

		// An invalid product always shows the not-valid badge, which overrides the insurance one.
		// A valid product shows the insurance badge only for sale type 1.
		if (!drugListBean.isValid()) {
			// 显示过期
			iv_item_shopping_car_content_title.setVisibility(View.VISIBLE);
			iv_item_shopping_car_content_title
					.setImageResource(R.drawable.product_title_is_not_valid);
		} else {
			if (saleType == 1) {// 医保药
				iv_item_shopping_car_content_title
						.setImageResource(R.drawable.insurance_drug_title);

			} else {
				iv_item_shopping_car_content_title.setVisibility(View.GONE);
			}
		}
		// Activity type 3 (flash sale) keeps only the first mark. With time remaining it reads
		// 秒杀进行中 in red; otherwise the mark is hidden.
		if (activitiType == 3) {// 秒杀
			tv_shopping_car_mark1.setVisibility(View.VISIBLE);
			tv_shopping_car_mark2.setVisibility(View.GONE);
			tv_shopping_car_mark3.setVisibility(View.GONE);
			if (remainTime > 0) {// 正在秒杀
				tv_shopping_car_mark1.setText("秒杀进行中");
				tv_shopping_car_mark1.setTextColor(getContext().getResources()
						.getColor(R.color.tab_color));
				tv_shopping_car_mark1
						.setBackgroundDrawable(getContext()
								.getResources()
								.getDrawable(
										R.drawable.background_white_border_red_shape));

			} else {
				tv_shopping_car_mark1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the badge and first mark of a group row. For sale type 2 the first mark shows whether
	 * the group buy is running, and activity type 3 replaces that with the flash-sale running or
	 * ended text in red or gray. Other sale types leave the marks untouched. The validity check
	 * runs last and alone decides the badge's visibility: it is shown with the not-valid image
	 * when the product is invalid and hidden otherwise.
	 */
	private void setGroupTag(ImageView iv_item_shopping_car_content_title,
			TextView tv_shopping_car_mark1, TextView tv_shopping_car_mark2,
			TextView tv_shopping_car_mark3, int saleType, int activityType,
			long remainTime, GroupbuyListBean groupListBean) {
		// 团购和秒杀标记
		if (saleType == 1) {// 医保
			iv_item_shopping_car_content_title.setVisibility(View.VISIBLE);

		} else if (saleType == 2) {// 团购
			iv_item_shopping_car_content_title
					.setImageResource(R.drawable.product_title_group);
			tv_shopping_car_mark1.setVisibility(View.VISIBLE);
			tv_shopping_car_mark2.setVisibility(View.GONE);
			tv_shopping_car_mark3.setVisibility(View.GONE);
			if (remainTime > 0) {
				tv_shopping_car_mark1.setText("团购进行中");
			} else {
				tv_shopping_car_mark1.setText("团购已结束");
			}
			
			if(activityType==3){//秒杀
				tv_shopping_car_mark1.setVisibility(View.VISIBLE);
				tv_shopping_car_mark2.setVisibility(View.GONE);
				tv_shopping_car_mark3.setVisibility(View.GONE);
				if (remainTime > 0) {
					tv_shopping_car_mark1.setText("秒杀进行中");
					tv_shopping_car_mark1.setTextColor(getContext().getResources()
							.getColor(R.color.tab_color));
					tv_shopping_car_mark1.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.background_white_border_red_shape));
					
				}else{
					tv_shopping_car_mark1.setText("秒杀已结束");
					tv_shopping_car_mark1.setTextColor(getContext().getResources()
							.getColor(R.color.background_gray));
					tv_shopping_car_mark1.setBackgroundDrawable(getContext().getResources()
							.getDrawable(R.drawable.background_white_border_gray2_shape));
				}
			}
		}

		if (!groupListBean.isValid()) {
			// 显示过期
			iv_item_shopping_car_content_title.setVisibility(View.VISIBLE);
			iv_item_shopping_car_content_title
					.setImageResource(R.drawable.product_title_is_not_valid);
		} else {
			iv_item_shopping_car_content_title.setVisibility(View.GONE);

		}

	}

	/**
	 * Fills the drug bottom row with the discount, delivery fee and subtotal, using the totals
	 * computed in the current getView call. A fee applies only when a nonzero threshold exceeds a
	 * nonzero subtotal. Example with fee 6 and threshold 49: a subtotal of 30 shows fee 6 and
	 * subtotal 36 as formatted; a subtotal of 50 shows fee 0.00 and subtotal 50; an empty
	 * selection shows 0.00 for both.
	 */
	private void setDrugBottomData(TextView tv_item_shopping_car_activity,
			TextView tv_item_shopping_car_deliver,
			TextView tv_item_shopping_car_subtotal) {
		tv_item_shopping_car_activity.setText(ApplicationUtils
				.formatPriceDetail("" + drugDiscountPrice));
		if (drugFreeShipping != 0 && drugFreeShipping > drugTotalPrice) {

			if (drugTotalPrice == 0 ) {
				tv_item_shopping_car_deliver.setText("0.00");
				tv_item_shopping_car_subtotal.setText("0.00");
			} else {
				tv_item_shopping_car_deliver.setText(ApplicationUtils
						.formatPriceDetail("" + drugShippingFee));
				tv_item_shopping_car_subtotal.setText(ApplicationUtils
						.formatPriceDetail("" + (drugTotalPrice + drugShippingFee)));
			}
		} else {
			tv_item_shopping_car_deliver.setText("0.00");
			tv_item_shopping_car_subtotal.setText(ApplicationUtils
					.formatPriceDetail("" + drugTotalPrice));
		}
	}

	/**
	 * Same rule as setDrugBottomData, using the group totals and the group-buy fee and threshold.
	 */
	private void setGroupBottomData(TextView tv_item_shopping_car_activity,
			TextView tv_item_shopping_car_deliver,
			TextView tv_item_shopping_car_subtotal) {
		tv_item_shopping_car_activity.setText(ApplicationUtils
				.formatPriceDetail("" + groupDiscountPrice));
		if (groupbuyFreeShipping != 0
				&& groupbuyFreeShipping > groupTotalPrice) {
			if (groupTotalPrice == 0 ) {
				tv_item_shopping_car_deliver.setText("0.00");
				tv_item_shopping_car_subtotal.setText("0.00");
			} else {
				tv_item_shopping_car_deliver.setText(ApplicationUtils
						.formatPriceDetail("" + groupbuyShippingFee));
				tv_item_shopping_car_subtotal.setText(ApplicationUtils
						.formatPriceDetail("" + (groupTotalPrice + groupbuyShippingFee)));
			}
		} else {
			tv_item_shopping_car_deliver.setText("0.00");
			tv_item_shopping_car_subtotal.setText(ApplicationUtils
					.formatPriceDetail("" + groupTotalPrice));
		}
	}

	/**
	 * 设置免配送费提示文本
	 * 
	 * @param tv_item_shopping_car_title
	 */
	private void setGroupShippingFree(TextView tv_item_shopping_car_title,
			LinearLayout ll_item_shopping_car_title) {
		// While the threshold exceeds the selected subtotal, including when nothing is selected,
		// the hint shows how much more is needed for free shipping. Otherwise the hint layout
		// becomes INVISIBLE and unclickable but keeps its space. Example: threshold 49 and
		// subtotal 30.5 leave 18.5 in the hint. A threshold of 0 never exceeds a non-negative
		// subtotal, so the hint stays hidden.
		if (groupbuyFreeShipping>groupTotalPrice) {

			double price = groupbuyFreeShipping - groupTotalPrice;
			price = ApplicationUtils.KeepTwoDecimalPlaces(price);
			String priceStr = ApplicationUtils.formatPriceDetail("" + price);

			tv_item_shopping_car_title
					.setText("还差" + priceStr + "元免配送费");

			ll_item_shopping_car_title.setVisibility(View.VISIBLE);
			ll_item_shopping_car_title.setClickable(true);

		} else {
			tv_item_shopping_car_title.setText("免配送费");
			ll_item_shopping_car_title.setVisibility(View.INVISIBLE);
			ll_item_shopping_car_title.setClickable(false);
		}

	}

	private void setDrugShippingFree(TextView tv_item_shopping_car_title,
			LinearLayout ll_item_shopping_car_title) {

		// Same rule as setGroupShippingFree, using the drug threshold and subtotal.
		if (drugFreeShipping > drugTotalPrice) {

			double price = drugFreeShipping - drugTotalPrice;
			price = ApplicationUtils.KeepTwoDecimalPlaces(price);
			String priceStr = ApplicationUtils.formatPriceDetail("" + price);
			tv_item_shopping_car_title
					.setText("还差" + priceStr + "元免配送费");

			ll_item_shopping_car_title.setVisibility(View.VISIBLE);
			ll_item_shopping_car_title.setClickable(true);

		} else {
			tv_item_shopping_car_title.setText("免配送费");
			ll_item_shopping_car_title.setVisibility(View.INVISIBLE);
			ll_item_shopping_car_title.setClickable(false);

		}

	}

	/**
	 * Maps a product row to its index in its own list, with the same offsets used in getView and
	 * amendListData. Example with 3 drugs: position 2 gives drug index 1 and position 6 gives
	 * group index 0.
	 */
	private int getListPosition(int position) {
		int newposition = 0;
		if (drugList.size() != 0) {
			if (position < drugList.size() + 1) {
				newposition = position - 1;
			} else {
				newposition = position - drugList.size() - 3;
			}
		} else {
			newposition = position - 1;
		}
		return newposition;
	}
	/**
	 * Select-all holds when the title index of each present section is 1: index 0 and
	 * drugList.size() + 2 in a mixed cart, index 0 otherwise. With both lists empty the flag keeps
	 * its last value. The listener is called on every run, whether or not the value changed.
	 */
	private void checkSelectAll(){
		if (drugList.size() != 0) {
			if (grupList.size() != 0) {
				if (checkList.get(0) == 1
						&& checkList.get(drugList.size() + 2) == 1) {

					selectAll = true;
				} else {
					selectAll = false;
				}
			} else {
				if (checkList.get(0) == 1) {

					selectAll = true;
				} else {
					selectAll = false;
				}
			}
		} else if (grupList.size() != 0) {
			if (checkList.get(0) == 1) {

				selectAll = true;
			} else {
				selectAll = false;
			}
		}
		if (onSelectChangeListener != null) {
			onSelectChangeListener.isSelectAll(selectAll);
		}
	}
	/**
	 * Adds changeNum to the quantity of the product bean behind a row, found from the row's
	 * product_type tag and the position offsets. It then adds the same change to the cart count
	 * kept in AppPreferences. Example with 2 drugs, a group row at position 6 and changeNum -1:
	 * grupList index 1 loses one unit and the stored count drops by one.
	 */
	private void amendListData(View v, int position,int changeNum) {
		if (String.valueOf(v.getTag(R.id.product_type)).equals("drug")) {
			DrugListBean drugListBean = drugList.get(position-1);
			int productCount = drugListBean.getProductCount()+changeNum;
			drugListBean.setProductCount(productCount);
			drugList.set(
					position - 1, drugListBean);

		} else {
			if (drugList.size() == 0) {
				GroupbuyListBean groupbuyListBean = grupList
						.get(position - 1);
				int productCount = groupbuyListBean
						.getProductCount()+changeNum;
				groupbuyListBean.setProductCount(productCount);
				grupList.set(position - 1,
						groupbuyListBean);
			} else {
				GroupbuyListBean groupbuyListBean = grupList
						.get(position - drugList.size() - 3);
				int productCount = groupbuyListBean.getProductCount()+changeNum;
				groupbuyListBean.setProductCount(productCount);
				grupList.set(position - drugList.size()
						- 3, groupbuyListBean);
			}
		}

		// The stored count is read and written back, so it follows every quantity change made
		// through this adapter.
		int shoppingCarCount = AppPreferences.loadShoppingCarCount();
		
		
		
		AppPreferences.saveShoppingCarCount(shoppingCarCount
				+ changeNum);
	}
	/**
	 * Each non-empty section adds a title row and a bottom row to its products. Example: 3 drugs
	 * and 2 group products give 3 + 2 + 4 = 9 rows; 3 drugs alone give 5; an empty cart gives 0.
	 */
	@Override
	public int getCount() {
		if (drugList.size() != 0) {
			if (grupList.size() != 0) {
				return drugList.size() + grupList.size() + 4;
			} else {
				return drugList.size() + 2;
			}
		} else if (grupList.size() != 0) {
			return grupList.size() + 2;
		}
		return 0;

	}

	/**
	 * Returns the flag as last computed by checkSelectAll or set by setSelectAll.
	 */
	public boolean isSelectAll() {
		return selectAll;
	}

	/**
	 * Writes 1 or -1 to every row index below getCount(), bottom rows included, then requests a
	 * redraw. The field is assigned after notifyDataSetChanged, and the next getView recomputes it
	 * from checkList through checkSelectAll.
	 */
	public void setSelectAll(boolean selectAll) {
		if (selectAll) {

			for (int i = 0; i < getCount(); i++) {
				checkList.set(i, 1);
			}
		} else {

			for (int i = 0; i < getCount(); i++) {
				checkList.set(i, -1);
			}
		}
		notifyDataSetChanged();
		this.selectAll = selectAll;
	}

	/**
	 * 得到购物车选中的商品
	 * 
	 * @return
	 */
	public List<ShoppingCarModel> getCheckedProductModel() {
		// Returns the live list that each getView call clears and refills, so it reflects the last
		// drawn state, and callers holding it see later rebuilds.
		return checkedProductList;
	}

	/**
	 * 得到购物车商品选中状态列表
	 * 
	 * @return
	 */
	public List<ShoppingCarModel> getCheckedStateList() {
		// Also rebuilt in every getView call, with one entry per product in drug-then-group order.
		return checkedStateList;
	}

	public void setOnSelectChangeListener(
			OnSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	public void setOnRemoveClickListener(
			OnRemoveClickListener onRemoveClickListener) {
		this.onRemoveClickListener = onRemoveClickListener;
	}

	public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	/**
	 * The listener receives totals from every getView call, so it fires once per drawn row.
	 */
	public void setOnTotalDataListener(
			OnTotalDataListener onTotalDataListener) {
		this.onTotalDataListener = onTotalDataListener;
	}

	/**
	 * Both the remove and add callbacks receive changeNum 1 from this adapter; which callback
	 * fires tells the direction.
	 */
	public interface OnRemoveClickListener {
		public void removeClick(int productId, int changeNum);
	}

	public interface OnAddClickListener {
		public void addClick(int productId, int changeNum);
	}

	public interface OnSelectChangeListener {
		public void isSelectAll(boolean isAll);
	}

	/**
	 * Receives the rounded selected total, the discount total, the unit count and the shipping
	 * fee.
	 */
	public interface OnTotalDataListener {
		public void totalData(double totalPrice, double discountPrice,
				int numAll, double totalShippingFee);
	}

	/**
	 * Receives the amount TextView itself, so the implementer can show an edited quantity, plus
	 * the row position, which is the form setListData expects.
	 */
	public interface OnUpdateClickListener {
		public void updateClick(int productId, final TextView amountview,
				int productCount, int position);
	}

	
	

	public void setOnUpdateClickListener(
			OnUpdateClickListener onUpdateClickListener) {
		this.onUpdateClickListener = onUpdateClickListener;
	}

	/**
	 * 改变适配器数据
	 * 
	 * @param v
	 * @param position
	 */
	public void setListData(View v, int position,int changNum) {

		// Lets the host apply a quantity change it made itself. v must carry the product_type tag,
		// and position must be a product row position as used in getView.
		amendListData(v, position,changNum);

		notifyDataSetChanged();
	}

	/**
	 * Returns the same list given to the constructor, so changes made by either side are shared.
	 */
	public List<Integer> getCheckList() {
		return checkList;
	}

}
