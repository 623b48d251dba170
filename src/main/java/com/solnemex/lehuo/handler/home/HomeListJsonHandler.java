/*
 * Parses a home product listing into one HomeListModel. The "ProductType" array becomes
 * ProductTypeBean entries and the "Product" array becomes ProductBean entries, each built in its
 * own loop. Every product gets a single image URL derived from its first image. The model is
 * published with setModel only after both arrays parse.
 */
package com.solnemex.lehuo.handler.home;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.home.HomeListModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListJsonHandler extends ModelJsonHandler {
	private static final String PRODUCT_TYPE = "ProductType";
	private static final String PRODUCT = "Product";

	private static final String TITLE_ID = "Id";
	private static final String TITLE_IMAGE = "Image";
	private static final String TYPE = "Type";
	private static final String URL = "Url";
	private static final String PARAM = "Param";

	/**
	 * This holds the same key as TITLE_ID. The separate names only mark which array each lookup
	 * belongs to.
	 */
	private static final String CONTENT_ID = "Id";
	private static final String NAME = "Name";
	private static final String PRICE = "Price";
	private static final String SPEC = "Spec";
	private static final String THUMB = "Thumb";
	private static final String ORIGINAL = "Original";
	private static final String IMAGE = "Image";

	@Override
	protected boolean process(String content) {
		Log.e("net", "HomeListJsonHandler");
		try {
			HomeListModel homeListModel = new HomeListModel();
			ArrayList<HomeListModel.ProductTypeBean> ProductTypeBeanList = new ArrayList<>();
			JSONObject jb = new JSONObject(content);
			JSONArray ja = jb.getJSONArray(PRODUCT_TYPE);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject json = ja.getJSONObject(i);
				HomeListModel.ProductTypeBean productTypeBean = new HomeListModel.ProductTypeBean();
				productTypeBean.setId(getInt(json, TITLE_ID));
				productTypeBean.setImage(getString(json, TITLE_IMAGE));
				productTypeBean.setType(getInt(json, TYPE));
				productTypeBean.setUrl(getString(json, URL));
				productTypeBean.setParam(getString(json, PARAM));
				ProductTypeBeanList.add(productTypeBean);
			}
			homeListModel.setProductType(ProductTypeBeanList);
			ArrayList<HomeListModel.ProductBean> ProductBeanList = new ArrayList<>();
			JSONArray productJSONArray = jb.getJSONArray(PRODUCT);
			for (int i = 0; i < productJSONArray.length(); i++) {
				JSONObject json = productJSONArray.getJSONObject(i);
				HomeListModel.ProductBean productBean = new HomeListModel.ProductBean();
				productBean.setId(getInt(json, CONTENT_ID));
				productBean.setName(getString(json, NAME));
				// The price is read as a double through the base getDouble helper.
				productBean.setPrice(getDouble(json, PRICE));
				productBean.setSpec(getString(json, SPEC));
				// Each product must carry an "Image" array. If one product lacks it, getJSONArray
				// throws and the whole listing fails, not just that product.
				JSONArray imageArray = json.getJSONArray(IMAGE);
				String image;
				// Only the first element's Thumb is used. For example,
				// [{"Thumb":"a"},{"Thumb":"b"}] yields NetUrl.getPostImage("a"), and an empty
				// array yields "".
				if (imageArray.length() > 0) {
					JSONObject imageObject = imageArray.getJSONObject(0);
					String thumb = getString(imageObject, THUMB);
					image = NetUrl.getPostImage(thumb);
				} else {
					image = "";
				}
				productBean.setImageUrl(image);
				ProductBeanList.add(productBean);
			}
			homeListModel.setProduct(ProductBeanList);
			setModel(homeListModel);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}

}
