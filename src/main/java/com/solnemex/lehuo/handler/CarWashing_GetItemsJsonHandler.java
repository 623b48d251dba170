/*
 * Parses a paged list of car-wash services into CarWashing_ServicesModel entries added to the base
 * list handler. From the "Total" count and the "Value" array, each service gets its fields, the
 * constructor's type id and thumb and original photo URLs. It also gets a list of
 * Business_SellerModel sellers, each with its own photos. The first seller, when there is one,
 * supplies the service's store id and name. A JSONException sets a format message and error code
 * 2, leaving earlier entries in the list.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_SellerModel;
import com.solnemex.lehuo.model.CarWashing_ServicesModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashing_GetItemsJsonHandler extends ModelListJsonHandler {

	/**
	 * This type id is stamped unchanged on every service.
	 */
	private int _typeid;

	public CarWashing_GetItemsJsonHandler(int typeid) {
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

	private static final String Sellers = "Sellers";

	private static final String TOTAL = "Total";

	private static final String ROOT = "Value";

	@Override
	protected boolean process(String content) {
		try {

			initModelList();

			Log.e("net",
					"Business_GetMerchantItemsJsonHandler"
					);

			JSONObject jsonObject = new JSONObject(content);

			// Total is set before the items are read, so it stays set even when a later item
			// fails.
			setTotal(getInt(jsonObject, TOTAL));

			JSONArray jsonIds = jsonObject.getJSONArray(ROOT);
			for (int i = 0, length = jsonIds.length(); i < length; i++) {

				CarWashing_ServicesModel profile = new CarWashing_ServicesModel();
				JSONObject jFood = jsonIds.getJSONObject(i);

				profile.set_id(getInt(jFood, ID));
				profile.set_name(getString(jFood, NAME));
				profile.set_priceunit(getString(jFood, PRICEUNIT));
				profile.set_priceunitname(getString(jFood, PRICEUNITNAME));
				profile.set_standardunit(getString(jFood, STANDARDUNIT));
				profile.set_standardunitname(getString(jFood, STANDARDUNITNAME));
				profile.set_price(getDouble(jFood, PRICE));
				profile.set_starRated(getDouble(jFood, RATELEVEL));
				profile.set_ratedcount(getInt(jFood, RATECOUNT));
				profile.set_monthsales(getInt(jFood, MONTHSALES));
				profile.set_count(0);
				// No per-item category is read here; every service gets _typeid, including 0.
				profile.set_type(_typeid);

				// jFood.get throws when "Photos" is absent, aborting the parse, while an explicit
				// JSON null only skips the images.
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

				// "Sellers" behaves the same way: a missing key aborts the parse, and a JSON null
				// skips the seller list and leaves the store id and name unset.
				if (jFood.get(Sellers) != JSONObject.NULL) {
					JSONArray sellersArray = jFood.getJSONArray(Sellers);

					List<Business_SellerModel> sellers = new ArrayList<Business_SellerModel>();

					for (int j = 0; j < sellersArray.length(); j++) {
						Business_SellerModel seller = new Business_SellerModel();
						JSONObject sellerjsonObject = sellersArray
								.getJSONObject(j);

						// Sellers reuse the service's key names for id, name, price, rating,
						// rating count and monthly sales.
						seller.set_id(getInt(sellerjsonObject, ID));
						seller.set_name(getString(sellerjsonObject, NAME));
						seller.set_avatar(getString(sellerjsonObject,
								"Avatar"));
						seller.set_price(getDouble(sellerjsonObject, PRICE));
						seller.set_starRated(getDouble(sellerjsonObject,
								RATELEVEL));
						seller.set_ratedcount(getInt(sellerjsonObject,
								RATECOUNT));
						seller.setMonthsales(getInt(sellerjsonObject,
								MONTHSALES));

						// JSONObject.isNull treats both a missing key and a JSON null as absent,
						// so a seller without photos does not fail the parse.
						if (!sellerjsonObject.isNull(PHOTOS)) {
							JSONArray sellerphotoesArray = sellerjsonObject
									.getJSONArray(PHOTOS);

							List<ImageModel> sellerthumbs = new ArrayList<ImageModel>();

							for (int k = 0; k < sellerphotoesArray.length(); k++) {
								JSONObject sellerphotoesObject = sellerphotoesArray
										.getJSONObject(k);
								sellerthumbs.add(new ImageModel(NetUrl
										.getPostImage(getString(
												sellerphotoesObject, "Thumb")),
										NetUrl.getPostImage(getString(
												sellerphotoesObject,
												"Original"))));
							}
							seller.setImages(sellerthumbs);
						}

						sellers.add(seller);
					}

					// The seller list is set even when the array is empty.
					profile.setSellerslist(sellers);
					
					// The first seller is taken as the service's store
					if (!sellers.isEmpty()) {
						// For an empty sellers array this is skipped, and the store id and name
						// keep the model's defaults.
						profile.set_storeid(sellers.get(0).get_id());
						profile.set_storename(sellers.get(0).get_name());
					}
				}

				add(profile);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// The return is true on both paths; only the error state marks a failed parse.
		return true;
	}
}
