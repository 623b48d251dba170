/*
 * Builds the takeaway restaurant list: "Total" sets the total, and each object in the "Value"
 * array becomes a RestaurantModel that is filled field by field and then added in array order.
 * Each restaurant's "Avatar" array is converted into ImageModel thumb/original pairs through
 * NetUrl.getPostImage. A JSONException at any entry stops the loop and sets the format-error
 * message and error code 2; process returns true regardless.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.RestaurantModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiDianShaJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";	//返回json根
	private static final String TOTAL = "Total";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String ANNOUNCEMENT = "Announcement";// 描述
	private static final String LATITUDE = "Latitude";// 纬度
	private static final String LONGITUDE = "Longitude";// 经度
	private static final String DISTANCE = "Distance";// 距离
	private static final String OPENING = "Opening";// 营业
	private static final String BIZHOURSTART = "BizHoursStart";// 营业开始时间
	private static final String BIZHOUREND = "BizHoursEnd";// 营业结束时间
	private static final String STARRATED = "RateLevel";// 服务级别
	private static final String RATEDCOUNT = "RateCount";// 服务级别总数
	private static final String MONTHSALES = "Sales";// 月销售数
	private static final String TAGS = "Tags"; //tags
	private static final String STARTSENDPRICE = "DeliveryPrice";//起送价格（元）
	private static final String SENDNEEDTIME = "DeliveryTime";//配送时间（分钟）
	/**
	 * The shop images come from the "Avatar" key, not a "Photos" key.
	 */
	private static final String PHOTOS = "Avatar";//商铺图片
	private static final String ONLINEPAY = "OnlinePay";// 在线支付
	private static final String CASHPAY = "CashPay";//线下支付
	private static final String DISTRIBUTIONCHARGE = "DistributionCharge"; //DistributionCharge	配送费（元）
	private static final String DELIVERYTYPE = "DeliveryType";//配送方式0员工配送，1第三方配送
	
	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			// Logs only a fixed marker with an empty tag, not the payload.
			Log.e("", "ChiDianShaJsonHandler");
			JSONObject jsonObject = new JSONObject(json);
			setTotal(getInt(jsonObject, TOTAL));
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				final RestaurantModel model = new RestaurantModel();
				JSONObject subJsonObject = jsonArray.getJSONObject(i);
				model.set_id(getInt(subJsonObject, ID));
				model.set_name(getString(subJsonObject, NAME));
				model.set_announcement(getString(subJsonObject, ANNOUNCEMENT));
				model.set_latitude(getDouble(subJsonObject, LATITUDE));
				model.set_longitude(getDouble(subJsonObject, LONGITUDE));
				model.set_distance(getInt(subJsonObject, DISTANCE));
				model.setOpening(getBoolean(subJsonObject, OPENING));
				model.setBizHoursStart(getString(subJsonObject, BIZHOURSTART));
				model.setBizHoursEnd(getString(subJsonObject, BIZHOUREND));
				model.set_starRated(getDouble(subJsonObject, STARRATED));
				model.set_ratedcount(getInt(subJsonObject, RATEDCOUNT));
				model.setMonthsales(getInt(subJsonObject, MONTHSALES));
				model.set_tags(getString(subJsonObject, TAGS));
				model.setDeliverytype(getInt(subJsonObject, DELIVERYTYPE));
				// The starting delivery price is read with getInt, while the delivery fee below
				// uses getDouble, so the two money fields travel as different numeric types.
				model.set_startSendPrice(getInt(subJsonObject, STARTSENDPRICE));
				model.setSendNeedTime(getInt(subJsonObject, SENDNEEDTIME));
				model.set_DISTRIBUTIONCHARGE(getDouble(subJsonObject, DISTRIBUTIONCHARGE));
				// Online and cash payment are separate flags, so a restaurant can carry both,
				// either or neither.
				model.set_onlinepay(getBoolean(subJsonObject, ONLINEPAY));
				model.set_cashpay(getBoolean(subJsonObject, CASHPAY));
			
				
				
				// get throws on an absent "Avatar" key, which sends the whole parse to the error
				// branch; an explicit JSON null just leaves this restaurant without images.
				if (subJsonObject.get(PHOTOS) != JSONObject.NULL) {
					JSONArray jsonPhoto = subJsonObject.getJSONArray(PHOTOS);
					final List<ImageModel> photos = new ArrayList<ImageModel>();
					// j and len avoid shadowing the outer loop's i and length.
					for (int j = 0, len = jsonPhoto.length(); j < len; j++) {
						JSONObject subJsonPhot = jsonPhoto.getJSONObject(j);
						photos.add(new ImageModel(NetUrl.getPostImage(getString(
								subJsonPhot, "Thumb")), NetUrl.getPostImage(getString(
								subJsonPhot, "Original"))));
					}
					
					model.setImages(photos);
				}
				// Each restaurant is added only once all its fields and images have been read
				// without error.
				add(model);
			}
		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}

}
