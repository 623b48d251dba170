/*
 * Parses one product's detail response into a single ProductModel and hands it over with setModel.
 * Scalar fields are copied from the Value object first. Then three arrays are converted: the
 * merchant avatar, the photo gallery as thumbnail/original image pairs, and the named detail
 * links. setModel runs only after every step succeeds, so a JSON error sets no model and records
 * only an error message and code. process returns true in both cases.
 */
package com.solnemex.lehuo.handler.product;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailJsonHandler extends ModelJsonHandler {

	private static final String ROOT = "Value";

	
	private static final String ID = "Id";
	
	private static final String NAME = "Name";
	
	private static final String DESCRIPTION = "Description";
	
	private static final String PRODUCER = "Producer";

	private static final String PRICEUNIT = "PriceUnit";
	private static final String PRICEUNITNAME = "PriceUnitName";
	private static final String STANDARDUNIT = "StandardUnit";
	private static final String STANDARDUNITNAME = "StandardUnitName";
	private static final String STANDARDUNITEXTRA = "StandardUnitExtra";

	private static final String RATELEVEL = "RateLevel";
	private static final String ORIGINAL_COST = "OriginalCost";
	private static final String PRICE = "Price";
		
	private static final String PHOTOS = "Photos";
	
	private static final String DETAILS = "Details";
	private static final String DETAILS_NAME = "Name";
	private static final String URL = "Url";

	private static final String IS_FAVORITE= "Favorite";
	private static final String TAKE_EFFECT_COUNT = "TakeEffectCount";
	private static final String START_SHIPPING_PRICE = "StartingPrice";
	private static final String SHIPPING_FEE = "ShippingFee";
	private static final String FREE_SHIPPING = "FreeShipping";
	private static final String MERCHANT_ID = "MerchantId";
	private static final String MERCHANT_NAME = "MerchantName";
	private static final String IS_VALID = "IsValid";
	private static final String DELIVERY_TIME = "DeliverTime";
	private static final String RATECOUNT = "RateCount";
	
	private static final String REMAIN_TIME = "RemainTime";
	private static final String TOTAL_COUNT = "TotalCount";
	private static final String REAL_COUNT = "RealCount";
	
	@Override
	protected boolean process(String content) {
		try {
			Log.e("net","ProductDetailJsonHandler");
			JSONObject rootObject = new JSONObject(content);
			// getJSONObject throws when Value is absent or not an object, so the whole parse ends
			// in the error branch before any field is read.
			JSONObject jsonObject = rootObject.getJSONObject(ROOT);
			ProductModel product_model = new ProductModel();
			product_model.setProductId(getInt(jsonObject, ID));
			product_model.set_name(getString(jsonObject, NAME));
			product_model.setDescription(getString(jsonObject, DESCRIPTION));
			product_model.setProducer(getString(jsonObject, PRODUCER));
			product_model.set_priceunit(getString(jsonObject, PRICEUNIT));
			product_model.set_priceunitname(getString(jsonObject, PRICEUNITNAME));
			product_model.set_standardunit(getString(jsonObject, STANDARDUNIT));
			product_model.set_standardunitname(getString(jsonObject, STANDARDUNITNAME));			
			product_model.set_standardunitextra(getString(jsonObject, STANDARDUNITEXTRA));
			product_model.set_price(getDouble(jsonObject, PRICE));
			product_model.setOriginalCost(getDouble(jsonObject, ORIGINAL_COST));
			product_model.set_starRated(getDouble(jsonObject, RATELEVEL));
			product_model.set_ratedcount(getInt(jsonObject, RATECOUNT));
			product_model.setStartShippingPrice(getDouble(jsonObject, START_SHIPPING_PRICE));
			product_model.setShippingFee(getDouble(jsonObject, SHIPPING_FEE));
			// FreeShipping is read as a double, like the other amounts, rather than as a flag.
			product_model.setFreeShipping(getDouble(jsonObject, FREE_SHIPPING));
			
			product_model.setFavorite(getBoolean(jsonObject, IS_FAVORITE));
			product_model.setValid(getBoolean(jsonObject, IS_VALID));
			product_model.setTakeEffectCount(getInt(jsonObject, TAKE_EFFECT_COUNT));
			product_model.setDeliveryTime(getString(jsonObject, DELIVERY_TIME));
			// The merchant id and name fill the model's store id and store name.
			product_model.set_storeid(getInt(jsonObject, MERCHANT_ID));
			product_model.set_storename(getString(jsonObject, MERCHANT_NAME));
			
			// RemainTime is read as a long, while the counts that follow are ints.
			product_model.setRemainTime(getLong(jsonObject, REMAIN_TIME));
			product_model.setTotalCount(getInt(jsonObject, TOTAL_COUNT));
			product_model.setRealCount(getInt(jsonObject, REAL_COUNT));
			
			// JSONObject.get throws JSONException when the key is missing entirely, so this guard
			// only skips an explicit null; a response without MerchantAvatar ends in the error
			// branch with no model set.
			if (jsonObject.get("MerchantAvatar") != JSONObject.NULL) {
				JSONArray storeAvatarArray = jsonObject.getJSONArray("MerchantAvatar");
				List<ImageModel> thumbs = new ArrayList<>();
				// Only the first avatar entry is kept. An empty array leaves the avatar unset.
				if (storeAvatarArray.length() > 0) {
					JSONObject childObject = storeAvatarArray.getJSONObject(0);
					// Both the thumbnail and the original path go through NetUrl.getPostImage
					// before being wrapped in one ImageModel.
					thumbs.add(new ImageModel(NetUrl
							.getPostImage(getString(childObject,"Thumb")), NetUrl.getPostImage(getString(childObject, "Original"))));
					product_model.set_storeavatar(thumbs);
				}
			}

			// This uses the same null-only guard, so Photos must be present but may be null, which
			// leaves the images unset.
			if (jsonObject.get("Photos") != JSONObject.NULL) {
				JSONArray childArray = jsonObject.getJSONArray("Photos");
				List<ImageModel> thumbs = new ArrayList<>();
				// Every photo is kept in array order, so the first image in the list matches the
				// first entry in the response; an empty array still sets an empty list.
				for (int i = 0; i < childArray.length(); i++) {
					JSONObject childObject = childArray.getJSONObject(i);
					thumbs.add(new ImageModel(NetUrl
							.getPostImage(getString(childObject,"Thumb")), NetUrl.getPostImage(getString(childObject, "Original"))));
				}
				product_model.setImages(thumbs);
			}
			// Each detail entry contributes its Name and Url; a null Details leaves the model's
			// details untouched, while an empty array sets an empty list.
			if(jsonObject.get("Details") != JSONObject.NULL){
				ArrayList<ProductModel.Details> details_list = new ArrayList<>();
				JSONArray childArray = jsonObject.getJSONArray("Details");
				for (int i = 0; i < childArray.length(); i++) {
					JSONObject childObject = childArray.getJSONObject(i);					
					ProductModel.Details details_item = new ProductModel.Details();
					details_item.setName(getString(childObject, DETAILS_NAME));
					details_item.setUrl(getString(childObject, URL));
					details_list.add(details_item);
				}
				product_model.setDetails(details_list);
			}
			// This is reached only when every field and array above parsed, so the caller never
			// receives a partially filled model.
			setModel(product_model);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
