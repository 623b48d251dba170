/*
 * Builds one ViewPagerModel from a JSON object with three parts: a required ViewPager array of
 * pager entries, an optional IconInformation array of icon entries, and a top-level Search value.
 * Each array element becomes a bean in array order, and each list is set on the model after its
 * loop. The model goes to setModel only after all three parts are read; a JSONException at any
 * step records the format message and error 2, and process returns true either way.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ViewPagerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerHandler extends ModelJsonHandler {

    /**
     * Each element of the ViewPager array carries PagerImage, Type and Url.
     */
    private static final String VIEW_PAGER = "ViewPager";
    private static final String PAGER_IMAGE = "PagerImage";
    private static final String TYPE = "Type";
    private static final String URL = "Url";


    /**
     * Each element of the IconInformation array carries IconText, IconImage and IconId, all read
     * as strings.
     */
    private static final String ICON_INFORMATION = "IconInformation";
    private static final String ICON_TEXT = "IconText";
    private static final String ICON_IMAGE = "IconImage";
    private static final String ICON_ID = "IconId";

    private static final String SEARCH = "Search";

    @Override
    protected boolean process(String content) {
        Log.e("net","ViewPagerHandler");
        try {

            ViewPagerModel viewPagerModel = new ViewPagerModel();
            JSONObject json = new JSONObject(content);

            // ViewPager is required. getJSONArray throws when it is missing or is not an array,
            // and then the model is never set.
            JSONArray jsonArray = json.getJSONArray(VIEW_PAGER);
            ArrayList<ViewPagerModel.ViewPagerBean> viewPagerBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ViewPagerModel.ViewPagerBean viewPagerBean = new ViewPagerModel.ViewPagerBean();
                JSONObject innerJsonObject = jsonArray.getJSONObject(i);

                String pagerImage = getString(innerJsonObject, PAGER_IMAGE);
                int type = getInt(innerJsonObject, TYPE);
                String url = getString(innerJsonObject, URL);

                viewPagerBean.setPagerImage(pagerImage);
                viewPagerBean.setType(type);
                viewPagerBean.setUrl(url);

                viewPagerBeans.add(viewPagerBean);
            }

            viewPagerModel.setViewPager(viewPagerBeans);

            // IconInformation is optional. When isNull reports it, setIconInformation is not
            // called for this model.
            if (!isNull(json, ICON_INFORMATION)) {

                JSONArray iconInformationArray = json.getJSONArray(ICON_INFORMATION);
                ArrayList<ViewPagerModel.IconInformationBean> iconInformationBeans = new ArrayList<>();

                for (int i = 0; i < iconInformationArray.length(); i++) {
                    ViewPagerModel.IconInformationBean iconInformationBean = new ViewPagerModel.IconInformationBean();

                    JSONObject innerJsonObject = iconInformationArray.getJSONObject(i);

                    String iconText = getString(innerJsonObject, ICON_TEXT);
                    String iconImage = getString(innerJsonObject, ICON_IMAGE);
                    String iconId = getString(innerJsonObject, ICON_ID);

                    iconInformationBean.setIconText(iconText);
                    iconInformationBean.setIconImage(iconImage);
                    iconInformationBean.setIconId(iconId);

                    iconInformationBeans.add(iconInformationBean);
                }
                viewPagerModel.setIconInformation(iconInformationBeans);
            }

            // Search is read last, from the top level and not from either array.
            String search = getString(json, SEARCH);
            viewPagerModel.setSearch(search);

            // This line is reached only if every step above succeeded, so a failure in either
            // array publishes no partial model.
            setModel(viewPagerModel);

        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
