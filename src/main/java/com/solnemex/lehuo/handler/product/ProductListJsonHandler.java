/*
 * Parses a paged product list: Total is stored, then each element of the Value array becomes a
 * ProductModel added to the inherited list. Besides price, rating and stock fields, each product
 * can get photos, tags and sellers, and each seller can carry its own photos. The type id given to
 * the constructor decides whether a product's type comes from the JSON or is forced to that value.
 * The store id starts at App.NOYIBAO_STOREID until a first seller replaces it. JSON errors are
 * recorded with setMessage and setError, and process returns true in every case.
 */
package com.solnemex.lehuo.handler.product;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_SellerModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String PRODUCT_ID = "ProductId";
	private static final String PRODUCT_TYPE_ID = "ProductTypeId";
	private static final String NAME = "Name";
	private static final String MANUFACTURER = "Manufacturer";
	private static final String ORIGINAL_COST = "OriginalCost";

	private static final String PRICEUNIT = "PriceUnit";
	private static final String PRICEUNITNAME = "PriceUnitName";
	private static final String STANDARDUNIT = "StandardUnit";
	private static final String STANDARDUNITNAME = "StandardUnitName";
	private static final String PRICE = "Price";
	private static final String RATELEVEL = "RateLevel";
	private static final String RATECOUNT = "RateCount";

	private static final String PHOTOS = "Photos";
	private static final String TAGS = "Tags";
	private static final String IS_VALID = "IsValid";
	
	private static final String REMAIN_TIME = "RemainTime";
	private static final String TOTAL_COUNT = "TotalCount";
	private static final String REAL_COUNT = "RealCount";

	private static final String SALE_TYPE = "SaleType";
	private static final String ACTIVITY_TYPE = "ActivityType";
	
	private static final String TAG_ID = "TagId";
	private static final String TAG_NAME = "Name";
	private static final String IS_CHECKED = "isChecked";
	
	private static final String Sellers = "Sellers";
	
	/**
	 * This type id is fixed at construction: 0 means each item's ProductTypeId is read, and any
	 * other value is applied to every item.
	 */
	private int _typeid;

	public ProductListJsonHandler(int typeid) {
		_typeid = typeid;
	}

	@Override
	protected boolean process(String content) {
		try {
			initModelList();
			Log.e("net","ProductListJsonHandler");
			JSONObject rootObject = new JSONObject(content);
			setTotal(getInt(rootObject, TOTAL));
			JSONArray jsonArray = rootObject.getJSONArray(ROOT);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				ProductModel product_model = new ProductModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				product_model.setProductId(getInt(jsonObject,
						PRODUCT_ID));
				product_model.set_name(getString(jsonObject, NAME));
				product_model.setManufacturer(getString(jsonObject,
						MANUFACTURER));
				product_model.setOriginalCost(getDouble(jsonObject,
						ORIGINAL_COST));
				
				product_model.setSaleType(getInt(jsonObject, SALE_TYPE));
				product_model.setActivityType(getInt(jsonObject, ACTIVITY_TYPE));
				
				product_model.set_priceunit(getString(jsonObject, PRICEUNIT));
				product_model.set_priceunitname(getString(jsonObject, PRICEUNITNAME));
				product_model.set_standardunit(getString(jsonObject, STANDARDUNIT));
				product_model.set_standardunitname(getString(jsonObject, STANDARDUNITNAME));		
				product_model.set_price(getDouble(jsonObject, PRICE));
				
				product_model.set_starRated(getDouble(jsonObject, RATELEVEL));
				product_model.set_ratedcount(getInt(jsonObject, RATECOUNT));				
				product_model.setRemainTime(getLong(jsonObject, REMAIN_TIME));				
				product_model.setTotalCount(getInt(jsonObject, TOTAL_COUNT));
				product_model.setRealCount(getInt(jsonObject, REAL_COUNT));
				
				// Every parsed product starts with a count of 0, whatever the response holds.
				product_model.set_count(0);
				// IsValid is read with getBooleanDefaultTrue here, while the detail handler reads
				// the same key with getBoolean.
				product_model.setValid(getBooleanDefaultTrue(jsonObject, IS_VALID));
				// For example, new ProductListJsonHandler(0) with an item whose ProductTypeId is 4
				// gives type 4; new ProductListJsonHandler(7) gives type 7 for that same item.
				if (_typeid == 0) {
					product_model.set_type(getInt(jsonObject,
							PRODUCT_TYPE_ID));
				} else {
					product_model.set_type(_typeid);
				}
				// This default store is overwritten below when the item has at least one seller.
				product_model.set_storeid(App.NOYIBAO_STOREID);
				// get throws when Photos is missing, so an item without the key aborts the rest of
				// the list; an explicit null just leaves the images unset.
				if (jsonObject.get(PHOTOS) != JSONObject.NULL) {
					JSONArray childArray = jsonObject.getJSONArray(PHOTOS);
					List<ImageModel> thumbs = new ArrayList<>();
					int childCount = childArray.length();
					for (int j = 0; j < childCount; j++) {
						JSONObject childObject = childArray.getJSONObject(j);
						thumbs.add(new ImageModel(NetUrl
								.getPostImage(getString(childObject,"Thumb")), NetUrl.getPostImage(getString(childObject, "Original"))));
					}
					product_model.setImages(thumbs);
				}
				// Tags uses the same null-only guard; each tag keeps its id, its name and the
				// isChecked flag as sent.
				if (jsonObject.get(TAGS) != JSONObject.NULL) {
					JSONArray childArray = jsonObject.getJSONArray(TAGS);
					List<ProductModel.Tags> tagList = new ArrayList<>();
					for (int j = 0; j < childArray.length(); j++) {
						JSONObject childObject = childArray.getJSONObject(j);
						int tagid = getInt(childObject,TAG_ID);
						String tagname = getString(childObject,TAG_NAME);
						boolean checked = getBoolean(childObject,IS_CHECKED);
						ProductModel.Tags tags = new ProductModel.Tags();
						tags.setTagId(tagid);
						tags.setTagName(tagname);
						tags.setChecked(checked);
						tagList.add(tags);
					}
					product_model.setTags(tagList);
				}
								
				// isNull is true for both a missing and a null value, so unlike Photos and Tags,
				// an absent Sellers key is simply skipped.
				if (!jsonObject.isNull(Sellers)) {
					JSONArray sellersArray = jsonObject.getJSONArray(Sellers);
					List<Business_SellerModel> sellers = new ArrayList<>();
					for (int j = 0; j < sellersArray.length(); j++) {
						Business_SellerModel seller = new Business_SellerModel();

						JSONObject sellerObject = sellersArray.getJSONObject(j);
						seller.set_id(getInt(sellerObject, "Id"));
						seller.set_name(getString(sellerObject, "Name"));
						seller.set_avatar(getString(sellerObject, "Avatar"));
						seller.set_price(getDouble(sellerObject, "Price"));
						seller.set_starRated(getDouble(sellerObject, RATELEVEL));
						seller.set_ratedcount(getInt(sellerObject, RATECOUNT));
						seller.setMonthsales(getInt(sellerObject, "MonthSales"));

						// The same isNull check applies to a seller's own photos, which are stored
						// on the seller rather than on the product.
						if (!sellerObject.isNull(PHOTOS)) {
							JSONArray photosArray = sellerObject.getJSONArray(PHOTOS);
							List<ImageModel> sellerThumbs = new ArrayList<>();
							for (int k = 0; k < photosArray.length(); k++) {
								JSONObject photoObject = photosArray.getJSONObject(k);
								sellerThumbs.add(new ImageModel(NetUrl
										.getPostImage(getString(photoObject,"Thumb")), NetUrl.getPostImage(getString(photoObject, "Original"))));
							}
							seller.setImages(sellerThumbs);
						}
						
						sellers.add(seller);
					}
					product_model.setSellerslist(sellers);
					int len = sellers.size();
					// The first seller decides the product's store: with Sellers [{Id:5, Name:A},
					// {Id:9, Name:B}], the store id becomes 5 and the store name becomes A; an
					// empty array keeps App.NOYIBAO_STOREID and sets no store name.
					if(len>0){
						product_model.set_storeid(sellers.get(0).get_id());
						product_model.set_storename(sellers.get(0).get_name());
					}
				}
				
				// A product is added only after all its nested arrays have parsed, so a failure
				// inside an item drops that item but keeps the earlier ones in the list.
				add(product_model);
			}

		} catch (JSONException e) {
			// Parsing stops at the first bad element; items already passed to add remain, and the
			// Total stored at the start is not undone here.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
