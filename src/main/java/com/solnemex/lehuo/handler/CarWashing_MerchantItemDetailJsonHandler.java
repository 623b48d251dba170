/*
 * Reads one car-washing service item from the object under "Value" and stores it as a single
 * CarWashing_ServicesModel via setModel. Scalar fields are copied first. Then the merchant avatar
 * and the item photos are turned into ImageModel pairs, with both the thumb and the original URL
 * passed through NetUrl.getPostImage. Any JSONException skips setModel and sets the format-error
 * message and error code 2, and process still returns true.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.CarWashing_ServicesModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashing_MerchantItemDetailJsonHandler extends ModelJsonHandler {

	private static final String    ROOT = "Value";//获取json对象的根
	private static final String     ID ="Id";//商品ID
	private static final String    NAME ="Name";//商品名称
	private static final String  PRICE ="Price";//价格（元）
	private static final String DESCRIPTION ="Description";//商品描述
	private static final String  PRICEUNIT ="PriceUnit";//价格单位
	private static final String PRICEUNITNAME ="PriceUnitName";//价格单位名称
	private static final String STANDARDUNIT="StandardUnit";//规格单位
	private static final String  STANDARDUNITNAME ="StandardUnitName";//规格单位名称
	private static final String  STANDARDUNITEXTRA ="StandardUnitExtra";//规格附加单位
	private static final String  RATELEVEL ="RateLevel";//服务评级
	private static final String RATECOUNT ="RateCount";//评级总数
	private static final String   PRODUCER ="Producer";//生产商
	private static final String  MONTHSALES ="MonthSales";//每月销量
	private static final String PHOTOS ="Photos";//商铺图片

	
	@Override
	protected boolean process(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// Every field below is read from this inner object, not from the top-level response.
			jsonObject = jsonObject.getJSONObject(ROOT);
			CarWashing_ServicesModel model = new CarWashing_ServicesModel();
			model.set_id(getInt(jsonObject, ID));
			model.set_name(getString(jsonObject, NAME));
			model.setDescription(getString(jsonObject, DESCRIPTION));
			model.setProducer(getString(jsonObject, PRODUCER));
			model.set_priceunit(getString(jsonObject,PRICEUNIT));
			model.set_priceunitname(getString(jsonObject,PRICEUNITNAME));
			model.set_standardunit(getString(jsonObject,STANDARDUNIT));
			model.set_standardunitname(getString(jsonObject,STANDARDUNITNAME));
			model.set_standardunitextra(getString(jsonObject,STANDARDUNITEXTRA));
			model.set_price(getDouble(jsonObject,PRICE));
			model.set_starRated(getDouble(jsonObject,  RATELEVEL));
			model.set_ratedcount(getInt(jsonObject,  RATECOUNT));
			model.set_monthsales(getInt(jsonObject,  MONTHSALES));
			model.set_storeid(getInt(jsonObject,  "MerchantId"));
			model.set_storename(getString(jsonObject, "MerchantName"));
			
			// JSONObject.get throws when the key is absent, so a response without "MerchantAvatar"
			// ends in the error branch and no model is set; only an explicit JSON null skips the
			// avatar.
			if (jsonObject.get("MerchantAvatar") != JSONObject.NULL) {
				JSONArray jsonPhoto = jsonObject.getJSONArray("MerchantAvatar");
				final List<ImageModel> photos = new ArrayList<ImageModel>();
				// Only the first avatar entry is used; an empty array leaves the list empty.
				if (jsonPhoto.length() > 0) {
					JSONObject subJsonObject = jsonPhoto.getJSONObject(0);
					photos.add(new ImageModel(NetUrl.getPostImage(getString(
							subJsonObject, "Thumb")), NetUrl.getPostImage(getString(
							subJsonObject, "Original"))));
				}
				// The store avatar list is set even when the array is empty, so it is then an
				// empty list rather than left unset.
				model.set_storeavatar(photos);
			}
			
			// Same rule as the avatar: a missing "Photos" key aborts parsing, a JSON null leaves
			// the images unset, and every array entry becomes one ImageModel in array order.
			if (jsonObject.get(PHOTOS) != JSONObject.NULL) {
				JSONArray jsonPhoto = jsonObject.getJSONArray(PHOTOS);
				final List<ImageModel> photos = new ArrayList<ImageModel>();
				
				for (int i = 0, length = jsonPhoto.length(); i < length; i++) {
					JSONObject subJsonObject = jsonPhoto.getJSONObject(i);
					photos.add(new ImageModel(NetUrl.getPostImage(getString(
							subJsonObject, "Thumb")), NetUrl.getPostImage(getString(
									subJsonObject, "Original"))));
				}
				model.setImages(photos);
			}
			// Reached only when every read above succeeded, so a partly filled model is never
			// published.
			setModel(model);

		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}

}
