/*
 * Reads a page of merchants from the "value" array, with the overall count from "count". For each
 * entry it fills name, phone, distance, tags and photos the same way as the detail handler, then
 * adds it to the list.
 */
package com.solnemex.lehuo.handler.lehuo.businessarea;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAreaJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "value";

	private static final String TOTAL = "count";

	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String PHONE = "Phone";
	private static final String DISTANCE = "Distance";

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
			initModelList();
	        Log.e("net", "BusinessAreaJsonHandler");
			JSONObject jsonObject = new JSONObject(content);

			// 从"count"获取总条目数
			setTotal(getInt(jsonObject, TOTAL));

			// 解析列表数据
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);

			// 获取子元素
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				BusinessAreaModel model = new BusinessAreaModel();

				JSONObject jo = jsonArray.getJSONObject(i);

				model.setId(getInt(jo, ID));
				model.setName(getString(jo, NAME));
				model.setPhone(getString(jo, PHONE));
				model.setDistance(getDouble(jo, DISTANCE));

				// Tags
				if (!isNull(jo, TAGS)) {
					JSONArray jaTags = jo.getJSONArray(TAGS);

					LinkedHashMap<String, Integer> tags = new LinkedHashMap<String, Integer>();

					int lengthTags = jaTags.length();
					for (int j = 0; j < lengthTags; j++) {
						JSONObject joTags = jaTags.getJSONObject(j);
						tags.put(getString(joTags, TAGS_NAME),
								getInt(joTags, TAGS_ID));
					}
					model.setTags(tags);
				}

				// photos
				if (!isNull(jo, PHOTOS)) {
					JSONArray jaPhotos = jo.getJSONArray(PHOTOS);
					List<ImageModel> photos = new ArrayList<ImageModel>();

					int lengthPhotos = jaPhotos.length();
					for (int j = 0; j < lengthPhotos; j++) {
						JSONObject joPhoto = jaPhotos.getJSONObject(j);
						String image = getString(joPhoto, ORIGINAL);
						String thumb = getString(joPhoto, THUMB);

						// 拼接地址
						image = NetUrl.IMAGE + image;
						thumb = NetUrl.IMAGE + thumb;

						ImageModel imageModel = new ImageModel(image, thumb);
						photos.add(imageModel);
					}
					model.setImages(photos);
				}
				add(model);
			}

		} catch (JSONException e) {
			// A failure in any element ends the loop there; merchants already passed to add came
			// before the error is set.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
