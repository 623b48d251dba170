/*
 * Parses a product-category response into a list of ProductClassModel entries: the top-level Total
 * is stored first, then each element of the Value array becomes one model with a type id, a name
 * and an image path passed through NetUrl.getUserAvatar.
 */
package com.solnemex.lehuo.handler.product;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.product.ProductClassModel;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String PRODUCT_TYPE_ID = "ProductTypeId";
	private static final String NAME = "Name";

	private static final String IMAGE = "image";

	@Override
	protected boolean process(String content) {
		try {
			initModelList();
			Log.e("net","ProductClassJsonHandler");
			JSONObject rootObject = new JSONObject(content);
			setTotal(getInt(rootObject, TOTAL));
			// getJSONArray throws when Value is absent or not an array, which sends the parse to
			// the error branch after Total has already been stored.
			JSONArray jsonArray = rootObject.getJSONArray(ROOT);
			for (int i = 0; i < jsonArray.length(); i++) {
				ProductClassModel model = new ProductClassModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				model.setProductTypeId(getInt(jsonObject,
						PRODUCT_TYPE_ID));
				model
						.setName(getString(jsonObject, NAME));
				String image = getString(jsonObject, IMAGE);
				String userimage = NetUrl.getUserAvatar(image);
				model.setImage(userimage);
				add(model);
			}
		} catch (JSONException e) {
			// A JSON error stops the loop at the bad element; models already passed to add stay in
			// the list, and process still returns true, so failure shows only through setMessage
			// and setError.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
