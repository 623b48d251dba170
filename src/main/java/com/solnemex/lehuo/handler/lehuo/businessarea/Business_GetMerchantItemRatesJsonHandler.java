/*
 * Reads a page of merchant ratings from the "Value" array, with the total from "Total", into
 * rating models added to the list; these keys are capitalized, unlike the "value" and "count" of
 * the merchant list.
 */
package com.solnemex.lehuo.handler.lehuo.businessarea;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_ItemRatesModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business_GetMerchantItemRatesJsonHandler extends ModelListJsonHandler{

	private static final String ROOT="Value";
	
	private static final String TOTAL="Total";
	
	private static final String ID="Id";
	private static final String RATELEVEL="RateLevel";
	private static final String COMMENT="Comment";
	private static final String DATE="Date";
	private static final String USERID="UserId";
	private static final String USER="User";
	private static final String AVATAR="Avatar";
	
	
	/** 执行实际的操作 */
	@Override
	protected boolean process(String content) {
		try {
			initModelList();
	        Log.e("net", "Business_GetMerchantItemRatesJsonHandler");
			JSONObject jsonObject = new JSONObject(content);

			// 从"Total"获取总条目数
			setTotal(getInt(jsonObject, TOTAL));

			// 解析列表数据
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);

			// 获取子元素
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				Business_ItemRatesModel model = new Business_ItemRatesModel();

				JSONObject jo = jsonArray.getJSONObject(i);

				model.setId(getInt(jo, ID));
				
				// 获取点评信息

				model.setRatelevel(getDouble(jo, RATELEVEL));
				model.setRatecontent(getString(jo, COMMENT));
				model.setDate(getString(jo, DATE));
				
				// 获取用户身份信息
				model.setUserid(getInt(jo, USERID));
				// The user name and avatar are stored as given; no address prefix is added to
				// Avatar here.
				model.setUsername(getString(jo, USER));
				model.setAvatar(getString(jo, AVATAR));
				
				add(model);
			}

		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
	
}
