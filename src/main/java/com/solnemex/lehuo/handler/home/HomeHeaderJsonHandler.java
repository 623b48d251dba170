/*
 * Parses the home-screen header into one HomeHeaderModel: search text and search type, a list of
 * pager entries and a list of icon entries. All of them are read from one nested object. The model
 * is built in full and published with setModel only at the end.
 */
package com.solnemex.lehuo.handler.home;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.home.HomeHeaderModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHeaderJsonHandler extends ModelJsonHandler {
	private static final String SEARCH = "Search";
	private static final String SEARCH_TYPE = "SearchType";
	private static final String VIEWPAGER = "ViewPager";
	private static final String TYPE = "Type";
	private static final String PAGERIMAGE = "PagerImage";
	private static final String URL = "Url";
	private static final String PARAM = "Param";
	private static final String ICONINFORMATION = "IconInformation";
	private static final String ICONTEXT = "IconText";
	private static final String ICONIMAGE = "IconImage";
	private static final String ICONID = "IconId";

	@Override
	protected boolean process(String contentstr) {
		Log.e("net", "HomeHeaderJsonHandler");
		try {
			HomeHeaderModel model;
			JSONObject content = new JSONObject(contentstr);
			model = new HomeHeaderModel();
			// The key here is the lowercase literal "value", while the other handlers use "Value".
			// JSONObject lookups are case-sensitive, so a response that spells it "Value" throws
			// here and gets the format error.
			JSONObject value = content.getJSONObject("value");
			model.setSearch(getString(value, SEARCH));
			model.setSearchType(getInt(value, SEARCH_TYPE));
			// Both the pager array and the icon array are required. If either is missing,
			// getJSONArray throws, and the whole header is dropped rather than partly filled.
			JSONArray viewPagerArray = value.getJSONArray(VIEWPAGER);
			List<HomeHeaderModel.ViewPagerBean> viewPagerList = new ArrayList<>();
			for (int i = 0; i < viewPagerArray.length(); i++) {
				HomeHeaderModel.ViewPagerBean viewPager = new HomeHeaderModel.ViewPagerBean();
				JSONObject viewPagerJson = viewPagerArray.getJSONObject(i);
				// Type is read as an int, while Url and Param are kept as plain strings, so any
				// decoding of Param is left to whoever consumes the bean.
				viewPager.setType(getInt(viewPagerJson, TYPE));
				viewPager.setPagerImage(getString(viewPagerJson, PAGERIMAGE));
				viewPager.setUrl(getString(viewPagerJson, URL));
				viewPager.setParam(getString(viewPagerJson, PARAM));
				viewPagerList.add(viewPager);
			}
			model.setViewPager(viewPagerList);
			JSONArray iconInformationArray = value.getJSONArray(ICONINFORMATION);
			List<HomeHeaderModel.IconInformationBean> iconInformationList = new ArrayList<>();
			for (int i = 0; i < iconInformationArray.length(); i++) {
				HomeHeaderModel.IconInformationBean iconInformationBean = new HomeHeaderModel.IconInformationBean();
				JSONObject iconInformationJson = iconInformationArray.getJSONObject(i);
				iconInformationBean.setIconText(getString(iconInformationJson, ICONTEXT));
				iconInformationBean.setIconImage(getString(iconInformationJson, ICONIMAGE));
				iconInformationBean.setIconId(getInt(iconInformationJson, ICONID));
				iconInformationList.add(iconInformationBean);
			}
			model.setIconInformation(iconInformationList);

			// Reached only after both loops finish. Any parse failure above means no model is set.
			setModel(model);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}
}
