/*
 * Turns a coupon list response into CouponModel entries held by the list base class, with an
 * optional top-level message and the success flag alongside. Each "Value" item maps its id, names,
 * type, discount and dates as strings, its amounts as doubles, its quantities as ints and "IsTake"
 * as the taken flag. Callers read the flag through isSuccess after process returns.
 */
package com.solnemex.lehuo.handler.me.coupon;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.me.coupon.CouponModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the coupon list and the top-level "Success" flag. A parse error sets error 2 with the
 * format-error message, as the other handlers do.
 */
public class CouponJsonHandler extends ModelListJsonHandler {
	/**
	 * This is set only when a parse reaches the "Success" key. If parsing fails earlier, the value
	 * from a previous call on the same handler remains.
	 */
	private boolean success;

	public static final String SUCCESS = "Success";
	// value
	public static final String ID = "Id";
	public static final String NAME = "Name";
	public static final String REMARK = "Remark";
	public static final String TYPE_NAME = "TypeName";
	public static final String TYPE = "Type";
	public static final String ENABLE_AMOUNT = "EnableAmount";
	public static final String COUPON_AMOUNT = "CouponAmount";
	public static final String DISCOUNT = "Discount";
	public static final String BEGIN_TIME = "BeginTime";
	public static final String END_TIME = "EndTime";
	public static final String ENABLE_QUANTITY = "EnableQuantity";
	public static final String TOTAL_QUANTITY = "TotalQuantity";
	public static final String IS_GET = "IsTake";
	public static final String VALUE = "Value";

	@Override
	protected boolean process(String json) {
		// This runs outside the try, so the list is initialised even when the JSON cannot be
		// parsed.
		initModelList();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// set message if any
			if (!isNull(jsonObject, "Message")) {
				setMessage(getString(jsonObject, "Message"));
			}

			// Success is read before the array, so a later parse error leaves it set.
			setSuccess(getBoolean(jsonObject, SUCCESS));
			JSONArray array = jsonObject.getJSONArray(VALUE);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				CouponModel model = new CouponModel();
				JSONObject item = array.getJSONObject(i);
				model.setId(getString(item, ID));
				model.setName(getString(item, NAME));
				model.setRemark(getString(item, REMARK));
				model.setTypeName(getString(item, TYPE_NAME));
				model.setType(getString(item, TYPE));
				model.setEnableAmount(getDouble(item, ENABLE_AMOUNT));
				model.setCouponAmount(getDouble(item, COUPON_AMOUNT));
				model.setDiscount(getString(item, DISCOUNT));
				model.setBeginTime(getString(item, BEGIN_TIME));
				model.setEndTime(getString(item, END_TIME));
				// The "IsTake" key, held in IS_GET, fills the model's get flag.
				model.setGet(getBoolean(item, IS_GET));
				model.setEnableQuantity(getInt(item, ENABLE_QUANTITY));
				model.setTotalQuantity(getInt(item, TOTAL_QUANTITY));
				add(model);
			}

		} catch (JSONException e) {
			// Coupons added before the failure stay in the list.
			e.printStackTrace();
			setMessage(R.string.json_error_format);
			setError(2);
		}
		// The return is true on both paths, so a failure shows only through the error and message.
		return true;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
