/*
 * Reads one merchant's details from a single JSON object into a business area model and hands it
 * over with setModel. Tags become a name-to-id map, and photos become image models whose paths are
 * prefixed with NetUrl.IMAGE.
 */
package com.solnemex.lehuo.handler.lehuo.businessarea;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAreaDetailJsonHandler extends ModelJsonHandler {

	private static final String ID = "MerchantId";
	private static final String NAME = "Name";
	private static final String PHONE = "Phone1";
	private static final String PHONE_SECOND = "Phone2";
	
	private static final String ADDRESS = "Address";
	private static final String HOURS = "BusinessHours";
	private static final String DISTANCE = "Distance";
	private static final String DESCRIPTION = "Description";
	private static final String CONSUMPTION = "Consumption";
	private static final String TIPS = "Tips";
	private static final String PARK = "Park";

	private static final String TAGS = "Tags";
	
	private static final String TAGS_ID = "Id";
	private static final String TAGS_NAME = "Name";

	private static final String PHOTOS = "Photos";

	private static final String THUMB = "Thumb";
	private static final String ORIGINAL = "Original";


	/** 执行实际的操作 */
	@Override
	protected boolean process(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);

			BusinessAreaModel model = new BusinessAreaModel();

			model.setId(getInt(jsonObject, ID));
			model.setName(getString(jsonObject, NAME));
			
			model.setPhone(getString(jsonObject, PHONE));
			model.setPhoneSecond(getString(jsonObject, PHONE_SECOND));
			
			model.setAddress(getString(jsonObject, ADDRESS));
			model.setHours(getString(jsonObject, HOURS));
			// Distance and Consumption fall back to 0 when missing or null, which cannot be told
			// apart from a real 0.
			model.setDistance(getDouble(jsonObject, DISTANCE));
			
			model.setDescription(getString(jsonObject, DESCRIPTION));
			model.setConsumption(getDouble(jsonObject, CONSUMPTION));
			
			model.setPark(getString(jsonObject, PARK));
			model.setTips(getString(jsonObject, TIPS));

			// Tags
			if (!isNull(jsonObject, TAGS)) {
				JSONArray ja = jsonObject.getJSONArray(TAGS);

				// LinkedHashMap keeps the array's order; a repeated name keeps its first position
				// but takes the later Id.
				LinkedHashMap<String, Integer> tags = new LinkedHashMap<String, Integer>();

				int length = ja.length();
				for (int i = 0; i < length; i++) {
					JSONObject jo = ja.getJSONObject(i);
					tags.put(getString(jo, TAGS_NAME), getInt(jo, TAGS_ID));
				}
				model.setTags(tags);
			}

			if (!isNull(jsonObject, PHOTOS)) {
				JSONArray jaPhotos = jsonObject.getJSONArray(PHOTOS);
				List<ImageModel> photos = new ArrayList<ImageModel>();

				int lengthPhotos = jaPhotos.length();
				for (int i = 0; i < lengthPhotos; i++) {
					JSONObject jo = jaPhotos.getJSONObject(i);
					String image = getString(jo, ORIGINAL);
					String thumb = getString(jo, THUMB);

					// 拼接地址
					image = NetUrl.IMAGE + image;
					thumb = NetUrl.IMAGE + thumb;

					ImageModel imageModel = new ImageModel(image, thumb);
					photos.add(imageModel);
				}
				model.setImages(photos);
			}

			// Reached only when every read above succeeded; a JSONException, such as Tags not
			// being an array, leaves the model unset and records error 2.
			setModel(model);

		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
