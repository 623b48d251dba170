/*
 * Parses one reply page into GroupBuyingGoodModel entries and records the server's total for
 * paging. Each good gets its photo URLs, built through NetUrl.getPostImage, and its list of
 * communities. Any JSONException, such as a missing array, stops parsing and sets error 2 with the
 * format message. Goods added before the failure stay in the list.
 */
package com.solnemex.lehuo.handler.lehuo.groupbuying;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.GroupBuyingGoodModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "value" array into GroupBuyingGoodModel entries; "count" is the total. Every good gets
 * a community list, empty when it is offered in every community.
 */
public class GroupBuyingJsonHandler extends ModelListJsonHandler {

	private static final String TOTAL = "count";
	private static final String ROOT = "value";

	@Override
	protected boolean process(String content) {
		try {
			// Called first so the list exists, though empty, even when the content is not JSON and
			// the JSONObject constructor throws.
			initModelList();
			JSONObject root = new JSONObject(content);
			setTotal(getInt(root, TOTAL));
			// getJSONArray throws when "value" is missing or not an array. That lands in the
			// catch, possibly after the total has already been set.
			JSONArray array = root.getJSONArray(ROOT);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				GroupBuyingGoodModel model = new GroupBuyingGoodModel();
				model.set_id(getInt(jo, "Id"));
				model.set_name(getString(jo, "Name"));
				model.setSubTitle(getString(jo, "SubTitle"));
				model.set_price(getDouble(jo, "Price"));
				model.set_monthsales(getInt(jo, "MonthSales"));
				model.setOverDays(getInt(jo, "OverDays"));
				model.setDescription(getString(jo, "Description"));
				model.setBuyTime(getString(jo, "BuyTime"));

				List<ImageModel> images = new ArrayList<ImageModel>();
				// Both "Photos" and "Communities" are required for each good. A good lacking
				// either throws before add, so the good is not kept.
				JSONArray photos = jo.getJSONArray("Photos");
				for (int j = 0; j < photos.length(); j++) {
					JSONObject photo = photos.getJSONObject(j);
					// Thumb and original each go through NetUrl.getPostImage, in the order the
					// ImageModel constructor takes them.
					images.add(new ImageModel(NetUrl.getPostImage(getString(photo, "Thumb")),
							NetUrl.getPostImage(getString(photo, "Original"))));
				}
				model.setImages(images);

				List<NeighborhoodCommunityModel> communities = new ArrayList<NeighborhoodCommunityModel>();
				JSONArray ja = jo.getJSONArray("Communities");
				for (int j = 0; j < ja.length(); j++) {
					NeighborhoodCommunityModel community = new NeighborhoodCommunityModel();
					community.setSerialId(getString(ja.getJSONObject(j), "SerialId"));
					community.setName(getString(ja.getJSONObject(j), "Name"));
					communities.add(community);
				}
				model.setCommunitylist(communities);
				// Added only after both nested arrays have parsed.
				add(model);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// Returns true even after a parse error, so callers must check getError() to tell success
		// from failure.
		return true;
	}
}
