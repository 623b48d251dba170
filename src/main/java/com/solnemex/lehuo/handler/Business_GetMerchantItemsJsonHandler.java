/*
 * Parses a paged list of merchant items into ChiDianSha_FoodModel entries added to the base list
 * handler. The response object holds a "Total" count and a "Value" array. Each element becomes one
 * model with its count zeroed and its photos turned into thumb and original post-image URLs. The
 * category comes from the constructor's type id, or from each item's "FLBH" field when that id is
 * 0. A JSONException sets a format message and error code 2, and items added before the failure
 * stay in the list.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ChiDianSha_FoodModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business_GetMerchantItemsJsonHandler extends ModelListJsonHandler {

	/**
	 * This is the category stamped on every item; a value of 0 means each item's category is read
	 * from the response instead.
	 */
	private int _typeid;

	public Business_GetMerchantItemsJsonHandler(int typeid) {
		_typeid = typeid;
	}

	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String PRICEUNIT = "PriceUnit";
	private static final String PRICEUNITNAME = "PriceUnitName";
	private static final String STANDARDUNIT = "StandardUnit";
	private static final String STANDARDUNITNAME = "StandardUnitName";
	private static final String PRICE = "Price";
	private static final String RATELEVEL = "RateLevel";
	private static final String RATECOUNT = "RateCount";
	private static final String MONTHSALES = "MonthSales";
	private static final String PHOTOS = "Photos";

	private static final String FLBH = "FLBH";
	private static final String TOTAL = "Total";

	private static final String ROOT = "Value";

	@Override
	protected boolean process(String content) {
		try {

			// The list is initialised before any add, so this parse's items go into a freshly
			// prepared list.
			initModelList();

			Log.e("", "Business_GetMerchantItemsJsonHandler" + "================"
					+ content);

			JSONObject jsonObject = new JSONObject(content);

			// Total is read before the array, so it is already set if an item later fails to
			// parse.
			setTotal(getInt(jsonObject, TOTAL));

			JSONArray jsonIds = jsonObject.getJSONArray(ROOT);
			for (int i = 0, length = jsonIds.length(); i < length; i++) {

				ChiDianSha_FoodModel profile = new ChiDianSha_FoodModel();
				JSONObject jFood = jsonIds.getJSONObject(i);

				profile.set_id(getInt(jFood, ID));
				profile.set_name(getString(jFood, NAME));
				profile.set_priceunit(getString(jFood, PRICEUNIT));
				profile.set_priceunitname(getString(jFood, PRICEUNITNAME));
				profile.set_standardunit(getString(jFood, STANDARDUNIT));
				profile.set_standardunitname(getString(jFood, STANDARDUNITNAME));
				profile.set_price(getDouble(jFood,PRICE));
				profile.set_starRated(getDouble(jFood, RATELEVEL));
				profile.set_ratedcount(getInt(jFood, RATECOUNT));
				profile.set_monthsales(getInt(jFood, MONTHSALES));
				// Every parsed item starts with a count of zero.
				profile.set_count(0);

				// A type id of 0 takes each item's own category from the response
				if (_typeid == 0)
					profile.set_type(getInt(jFood, FLBH));
				else
					profile.set_type(_typeid);

				// jFood.get throws JSONException when "Photos" is absent, so the key must be
				// present. Only an explicit JSON null skips the images.
				if (jFood.get(PHOTOS) != JSONObject.NULL) {
					JSONArray photoesArray = jFood.getJSONArray(PHOTOS);

					List<ImageModel> thumbs = new ArrayList<ImageModel>();

					for (int j = 0, jLength = photoesArray.length(); j < jLength; j++) {
						JSONObject jPhotos = photoesArray.getJSONObject(j);
						thumbs.add(new ImageModel(NetUrl.getPostImage(getString(
								jPhotos, "Thumb")), NetUrl
								.getPostImage(getString(jPhotos, "Original"))));
					}
					profile.setImages(thumbs);
				}
				// Each item is added only after all of its fields and photos parsed, so a failing
				// item is never added.
				add(profile);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// The return is true on both paths; the error state set above is what reports a bad
		// format.
		return true;
	}
}
