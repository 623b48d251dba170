/*
 * Parses a topic list. It sets the total from "Total", then maps each entry of the "Value" array
 * to a QuanZi_Topic holding the "Text" title and the "Links" string, and adds it to the list. A
 * parse failure sets a format-error message and error 2, and process returns true either way.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.neighborhood.QuanZi_Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题列表
 * 
 */
public class NeighborhoodTopicJsonHandler extends ModelListJsonHandler
{
	private final static String ROOT = "Value";
	private final static String Title = "Text";
	private final static String Link = "Links";
	
	private final static String TOTAL = "Total";
	private boolean _isDataPool = false;
	
	public NeighborhoodTopicJsonHandler(boolean isDataPool)
	{
		_isDataPool = isDataPool;
	}
	
	@Override
	protected boolean process(String json)
	{
		try
		{
			// Prepares the base model list before any topic is added.
			initModelList();
			Log.e("net", "NeighborhoodTopicJsonHandler===" + json);
			JSONObject root = new JSONObject(json);
			// The total is set before the array is read, so it is kept even when "Value" is
			// missing or malformed and the catch runs.
			setTotal(getInt(root, TOTAL));
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				QuanZi_Topic model = new QuanZi_Topic();
				JSONObject item = array.getJSONObject(i);
				model.setTopic_title(getString(item, Title));
				model.setLink(getString(item, Link));
				add(model);
			}
		}
		catch (JSONException e)
		{
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
