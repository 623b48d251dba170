/*
 * Parses the goods category list. The top-level "Total" goes to setTotal, and each "Value" entry
 * becomes a MyStore_GoodsTypesModel with id, name, industry name and code, order number and
 * validity flag, appended with add. A JSONException sets the format-error message and error code 2
 * and keeps any categories already added. process returns true on both paths.
 */
package com.solnemex.lehuo.handler.me;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.me.MyStore_GoodsTypesModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStore_getGoodsTypesJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";

	private static final String TOTAL = "Total";
	private static final String ID = "FLBH";// 分类编号
	private static final String NAME = "FLMC";// 分类名称
	private static final String HYFLMC = "HYFLMC";// 行业分类名称
	private static final String HYLXID = "HYLX";// 行业类型编码
	private static final String SXH = "SXH";// 顺序号
	private static final String YXBS = "YXBS";// 有效标识
	private static final String SHMC = "SHMC";// 商家名称

	@Override
	protected boolean process(String json) {

		try {
			initModelList();
			JSONObject jsonObject = new JSONObject(json);

			// Total
			int total = getInt(jsonObject, TOTAL);
			setTotal(total);
			JSONArray array = jsonObject.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				MyStore_GoodsTypesModel model = new MyStore_GoodsTypesModel();

				JSONObject item = array.getJSONObject(i);
				model.set_id(getInt(item, ID));
				model.set_name(getString(item, NAME));
				model.set_hy(getString(item, HYFLMC));
				// The industry type code is read as a string, unlike the integer category id and
				// order number.
				model.set_hyid(getString(item, HYLXID));
				model.set_order(getInt(item, SXH));
				model.set_activated(getInt(item, YXBS));

				add(model);
			}

		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);

		}
		return true;
	}

}
