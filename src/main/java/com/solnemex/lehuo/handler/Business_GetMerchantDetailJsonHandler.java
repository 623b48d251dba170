/*
 * Parses the merchant detail response into one Business_MerchantDetailModel and hands it to the
 * base handler with setModel. The merchant fields sit in the object under "Value", and the scalar
 * fields are copied with the base class's typed getters. Three optional arrays become lists of
 * ImageModel. Avatar and photo entries give thumb and original post-image URLs, while license
 * entries are numeric asset ids turned into original-size asset URLs. Any JSONException stops
 * parsing before setModel and sets a format message and error code 2; process returns true either
 * way.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.Business_MerchantDetailModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business_GetMerchantDetailJsonHandler extends ModelJsonHandler {

	private String _ticket;

	public String getTicket() {
		return _ticket;
	}
	
	/**
	 * These are the JSON keys read from the object under "Value".
	 */
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String ANNOUNCEMENT = "Announcement";
	private static final String LONGITUDE = "Longitude";
	private static final String LATITUDE = "Latitude";
	private static final String DISTANCE = "Distance";
	private static final String OPENING = "Opening";
	private static final String BIZHOURSTART = "BizHoursStart";
	private static final String BIZHOUREND = "BizHoursEnd";
	private static final String RATELEVEL = "RateLevel";
	private static final String RATECOUNT = "RateCount";
	private static final String MONTHSALES = "MonthSales";
	private static final String TAGS= "Tags";
	private static final String DELIVERYTYPE = "DeliveryType";
	private static final String DELIVERYPRICE = "DeliveryPrice";
	private static final String DELIVERYTIME = "DeliveryTime";
	private static final String DISTRIBUTIONCHARGE = "DistributionCharge";
	private static final String ONLINEPAY = "OnlinePay";
	private static final String CASHPAY = "CashPay";
	private static final String LICENSENO = "LicenseNo";
	private static final String PHONE = "Phone";
	private static final String ADDRESS = "Address";
	private static final String INTRODUCTION = "Introduction";
	private static final String AVATAR = "Avatar";
	private static final String PHOTOS = "Photos";
	private static final String PUBLICUSERID = "PublicUserId";
	private static final String PUBLICUSERNAME = "PublicUserName";
	private static final String COMMUNITYID = "CommunityId";
	private static final String COMMUNITYNAME = "CommunityName";
	private static final String HYLX = "HYLX";
	private static final String LICENSEPIC = "LicensePic";
	
	private static final String ROOT = "Value";

	@Override
	protected boolean process(String content) {

		try {
			
			Log.e("net", "Business_GetMerchantDetailJsonHandler");
			
			JSONObject jsonObject = new JSONObject(content);

			// If "Value" is missing or is not an object, this line throws and control goes to the
			// error branch, so no model is set.
			JSONObject jsonIds = jsonObject.getJSONObject(ROOT);
		
			Business_MerchantDetailModel model = new Business_MerchantDetailModel();
			
			model.setID(getInt(jsonIds, ID));
			model.setNAME(getString(jsonIds, NAME));
			model.setANNOUNCEMENT(getString(jsonIds, ANNOUNCEMENT));
			model.setLONGITUDE(getDouble(jsonIds, LONGITUDE));
			model.setLATITUDE(getDouble(jsonIds, LATITUDE));
			model.setDISTANCE(getInt(jsonIds, DISTANCE));
			model.setOPENING(getBoolean(jsonIds, OPENING));
			model.setBIZHOURSTART(getString(jsonIds, BIZHOURSTART));
			model.setBIZHOUREND(getString(jsonIds, BIZHOUREND));
			model.setRATELEVEL(getDouble(jsonIds, RATELEVEL));
			model.setRATECOUNT(getInt(jsonIds, RATECOUNT));
			model.setMONTHSALES(getInt(jsonIds, MONTHSALES));
			model.setTAGS(getString(jsonIds, TAGS));
			model.setDELIVERYTYPE(getInt(jsonIds, DELIVERYTYPE));
			model.setDELIVERYPRICE(getDouble(jsonIds, DELIVERYPRICE));
			model.setDELIVERYTIME(getInt(jsonIds, DELIVERYTIME));
			model.setDISTRIBUTIONCHARGE(getInt(jsonIds, DISTRIBUTIONCHARGE));
			model.setONLINEPAY(getBoolean(jsonIds, ONLINEPAY));
			model.setCASHPAY(getBoolean(jsonIds, CASHPAY));
			model.setPHONE(getString(jsonIds,PHONE));
			model.setADDRESS(getString(jsonIds,ADDRESS));
			model.setINTRODUCTION(getString(jsonIds,INTRODUCTION));
			model.setLICENSENO(getString(jsonIds,LICENSENO));
			model.setPUBLICUSERID(getInt(jsonIds,PUBLICUSERID));
			model.setPUBLICUSERNAME(getString(jsonIds,PUBLICUSERNAME));
			model.setCOMMUNITYID(getString(jsonIds,COMMUNITYID));
			model.setCOMMUNITYNAME(getString(jsonIds,COMMUNITYNAME));
			model.setHYLX(getString(jsonIds,HYLX));
			
			// When isNull reports the key, set_avatars is not called and the model keeps whatever
			// avatar list it started with.
			if (!isNull(jsonIds, AVATAR)) {
				JSONArray AvatarArray = jsonIds.getJSONArray(AVATAR);
				
				List<ImageModel> thumbs = new ArrayList<ImageModel>();
				
				for (int j = 0, jLength = AvatarArray.length(); j < jLength; j++) {
					JSONObject jAvatar = AvatarArray
							.getJSONObject(j);
					// Each element must be an object carrying "Thumb" and "Original";
					// NetUrl.getPostImage turns both into image URLs.
					thumbs.add(new ImageModel(NetUrl
							.getPostImage(getString(jAvatar, "Thumb")), NetUrl
							.getPostImage(getString(jAvatar, "Original"))));

				}
				model.set_avatars(thumbs);
			}
			
			// Photos follow the same thumb and original pattern as avatars but are stored through
			// setImages.
			if (!isNull(jsonIds, PHOTOS)) {
				JSONArray photoesArray = jsonIds.getJSONArray(PHOTOS);

				List<ImageModel> thumbs = new ArrayList<ImageModel>();

				for (int j = 0, jLength = photoesArray.length(); j < jLength; j++) {
					JSONObject jPhotos = photoesArray.getJSONObject(j);
					thumbs.add(new ImageModel(NetUrl
							.getPostImage(getString(jPhotos, "Thumb")), NetUrl
							.getPostImage(getString(jPhotos, "Original"))));
				}

				model.setImages(thumbs);
			}
			
			if (!isNull(jsonIds, LICENSEPIC)) {
				JSONArray LICENSEPICArray = jsonIds.getJSONArray(LICENSEPIC);
				
				List<ImageModel> thumbs = new ArrayList<ImageModel>();
				
				// License pictures arrive as asset ids; only the original image is used
				for (int j = 0, jLength = LICENSEPICArray.length(); j < jLength; j++) {
					// A non-numeric element makes getInt throw JSONException, which aborts the
					// whole parse and leaves no model set.
					int ids = LICENSEPICArray.getInt(j);
					// The thumb slot is left empty. The original URL is built from the asset id at
					// ASSET_IMAGE_ORIGINAL size and passed, together with the id, to
					// getLifeImageUrl.
					thumbs.add(new ImageModel("",getLifeImageUrl(NetUrl.getAssetImage(ids,NetUrl.ASSET_IMAGE_ORIGINAL),ids)));

				}
				model.set_LicenseImages(thumbs);
			}
			
			// This line is reached only when every read above succeeded.
			setModel(model);
			
		} catch (JSONException e) {
			// In this handler, error code 2 marks a JSON format failure, and the user message
			// comes from a string resource.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// The return value is true even after a failure, so only the error and message set above
		// signal that parsing failed.
		return true;
	}
}
