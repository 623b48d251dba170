/*
 * Parses one user's JSON record into a single LoveBankUserModel, extending ModelJsonHandler rather
 * than the list handler. process reads the ID card, phone, name, date and the yearly, total and
 * target scores from the root object, then, when a "List" array is present, builds a
 * LoveBankScoreModel for each entry with its points, title and date. setModel runs only after
 * everything has parsed, so on a JSONException this call sets no model and records error code 2
 * instead.
 */
package com.solnemex.lehuo.handler.lehuo.lovebank;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.LoveBankScoreModel;
import com.solnemex.lehuo.model.LoveBankUserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveBankUserJsonHandler extends ModelJsonHandler {

	private static final String ID_CARD = "IDCard";
	private static final String PHONE = "Mobile";
	private static final String NAME = "RealName";
	private static final String DATE = "Date";
	private static final String SCORE_YEAR = "ThisYearScore";
	private static final String SCORE_TOTAL = "TotalScore";
	private static final String SCORE_TARGET = "TargetScore";

	private static final String SCORE_ROOT = "List";
	private static final String SCORE_VALUE = "JF";
	private static final String SCORE_DATE = "KSSJ";
	private static final String SCORE_TITLE = "ZT";

	@Override
	protected boolean process(String json) {
		try {
			JSONObject root = new JSONObject(json);
			LoveBankUserModel out = new LoveBankUserModel();
			out.setIdCard(getString(root, ID_CARD));
			out.setPhone(getString(root, PHONE));
			out.setName(getString(root, NAME));
			out.setDate(getLong(root, DATE));
			out.setScoreYear(getLong(root, SCORE_YEAR));
			out.setScoreTotal(getLong(root, SCORE_TOTAL));
			out.setScoreTarget(getLong(root, SCORE_TARGET));
			if (!isNull(root, SCORE_ROOT)) {
				// The scores list is created only when "List" is present; otherwise setScores is
				// never called here.
				out.setScores(new ArrayList<LoveBankScoreModel>());
				JSONArray array = root.getJSONArray(SCORE_ROOT);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.getJSONObject(i);
					LoveBankScoreModel model = new LoveBankScoreModel();
					model.setValue(getInt(obj, SCORE_VALUE));
					model.setTitle(getString(obj, SCORE_TITLE));
					model.setDate(getString(obj, SCORE_DATE));
					out.getScores().add(model);
				}
			}
			setModel(out);
		} catch (JSONException je) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
