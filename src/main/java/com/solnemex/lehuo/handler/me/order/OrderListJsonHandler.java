/*
 * Parses a paged order-list response into MyOrderModel entries, each holding a list of
 * Business_OrderSnapModel item snapshots with their images. process prepares the inherited list,
 * records Total, then walks the Value array. For each order it copies the scalar fields, and when
 * Items is not JSON null it builds one snapshot per item, resolving photo URLs through
 * NetUrl.getPostImage. An item whose Photos is null gets a single placeholder image built from
 * App.imageResource. A JSONException stops the walk and sets the error message; orders already
 * passed to add stay in the list.
 */
package com.solnemex.lehuo.handler.me.order;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 我的订单列表
public class OrderListJsonHandler extends ModelListJsonHandler {
	private static final String TOTAL = "Total";
	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String HY = "Hy";
	private static final String PRICE = "Price";
	private static final String PAYTYPE = "PayType";
	private static final String FINISHSTATE = "FinishState";
	private static final String PAYSTATE = "PayState";
	private static final String RETASTATE = "RetaState";
	private static final String DATE = "Date";
	private static final String ORDERSTATE = "OrderState";
	private static final String ORDERSTATENAME = "OrderStateName";
	private static final String ITEMS = "Items";
	private static final String SALE_TYPE = "SaleType";

	@Override
	protected boolean process(String result) {
		try {
			// Runs before the first add; each order below is appended in the order it appears in
			// Value.
			initModelList();
			Log.e("net", "OrderListJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			// getJSONArray throws JSONException when Value is absent or not an array, which goes
			// to the catch before any order of this response is added.
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				MyOrderModel model = new MyOrderModel();
				JSONObject object = array.getJSONObject(i);
				model.set_id(getString(object, ID));
				model.set_hy(getString(object, HY));
				model.set_price(getDouble(object, PRICE));
				model.set_paytype(getInt(object, PAYTYPE));
				model.set_paystate(getInt(object, PAYSTATE));
				model.set_finishstate(getInt(object, FINISHSTATE));
				model.set_retastate(getInt(object, RETASTATE));
				model.set_orderstate(getString(object, ORDERSTATE));
				model.set_orderstatename(getString(object, ORDERSTATENAME));
				model.set_date(getString(object, DATE));
				// object.get throws when Items is missing, so an order must send Items as an array
				// or an explicit null; with null, setSnaps is never called for that order.
				if (object.get(ITEMS) != JSONObject.NULL) {
					JSONArray itemsArray = object.getJSONArray(ITEMS);
					List<Business_OrderSnapModel> snaps = new ArrayList<Business_OrderSnapModel>();
					for (int s = 0; s < itemsArray.length(); s++) {
						Business_OrderSnapModel snap = new Business_OrderSnapModel();
						JSONObject itemsObject = itemsArray.getJSONObject(s);
						snap.setId(getInt(itemsObject, "Id"));
						snap.setSnapid(getInt(itemsObject, "SnapId"));
						snap.setMerchantid(getInt(itemsObject, "MerchantId"));
						snap.setSaleType(getInt(itemsObject, SALE_TYPE));

						// The same rule holds for Photos: a missing key fails the whole parse, and
						// an explicit null takes the placeholder branch below.
						if (itemsObject.get("Photos") != JSONObject.NULL) {
							JSONArray sellerphotoesArray = itemsObject
									.getJSONArray("Photos");
							List<ImageModel> sellerthumbs = new ArrayList<ImageModel>();
							for (int t = 0; t < sellerphotoesArray.length(); t++) {
								JSONObject sellerphotoesObject = sellerphotoesArray
										.getJSONObject(t);
								// Each photo becomes one ImageModel pairing its thumbnail and
								// original URLs, both passed through NetUrl.getPostImage; an empty
								// Photos array leaves the snapshot with an empty image list rather
								// than the placeholder.
								sellerthumbs
										.add(new ImageModel(NetUrl
												.getPostImage(getString(
														sellerphotoesObject,
														"Thumb")),
												NetUrl.getPostImage(getString(
														sellerphotoesObject,
														"Original"))));
							}
							snap.setImages(sellerthumbs);
						} else {
							// Placeholder so the item still has one image; the same
							// App.imageResource path is used for both thumbnail and original.
							List<ImageModel> sellerthumbs = new ArrayList<ImageModel>();
							sellerthumbs.add(new ImageModel(NetUrl
									.getPostImage(App.imageResource), NetUrl
									.getPostImage(App.imageResource)));// 卖家缩略图
							snap.setImages(sellerthumbs);
						}
						snaps.add(snap);
					}
					model.setSnaps(snaps);

				}
				add(model);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// Returns true whether or not parsing succeeded; failure is reported only through
		// setMessage and setError.
		return true;
	}
}
