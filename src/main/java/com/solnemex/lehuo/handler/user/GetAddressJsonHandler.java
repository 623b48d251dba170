/*
 * Parses a community list response: the root Total becomes the list total, and each element of the
 * Value array becomes a NeighborhoodCommunityModel. The models are added to the inherited list in
 * array order. Latitude and Longitude are combined into a Baidu map LatLng. A JSONException ends
 * parsing with error code 2, and process still returns true.
 */
package com.solnemex.lehuo.handler.user;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressJsonHandler extends ModelListJsonHandler {

        private static final String TOTAL = "Total";
        private static final String ROOT = "Value";
        private static final String ID = "Id";
        private static final String SERIAL_ID = "SerialId";
        private static final String NAME = "Name";
        private static final String IMAGE = "Image";
        private static final String DESCRIPTION = "Description";
        private static final String IS_SELECTED = "IsSelected";
        private static final String LATITUDE = "Latitude";
        private static final String LONGITUDE = "Longitude";
        private static final String ADDRESS = "Address";


        @Override
        protected boolean process(String content) {
            try {
                initModelList();
                Log.e("net", "NeighborhoodCommunitiesJsonHandler");
                JSONObject rootObject = new JSONObject(content);
                // Total is taken from the server rather than from the array length, so it can
                // differ from the number of models added.
                setTotal(getInt(rootObject, TOTAL));

                List<ModelInterface> disableList = new ArrayList<ModelInterface>();
                // getJSONArray throws when Value is missing or not an array, so the loop is
                // skipped entirely and the catch block runs.
                JSONArray jsonArray = rootObject.getJSONArray(ROOT);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    NeighborhoodCommunityModel model = new NeighborhoodCommunityModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    model.setId(getString(jsonObject, ID));
                    model.setSerialId(getString(jsonObject, SERIAL_ID));
                    model.setName(getString(jsonObject, NAME));
                    model.setImage(getString(jsonObject, IMAGE));
                    model.setDescription(getString(jsonObject, DESCRIPTION));
                    model.setSelected(getBoolean(jsonObject, IS_SELECTED));
                    // LatLng takes latitude first and then longitude; swapping the two reads would
                    // misplace every community on the map.
                    model.setLocation(new LatLng( getDouble(jsonObject,LATITUDE),  getDouble(jsonObject,LONGITUDE)));
                    model.set_address(getString(jsonObject, ADDRESS));
                        // Models are added one by one, so if a later element is not an object and
                        // throws, the ones before it stay in the list.
                        add(model);
                }
                for (ModelInterface disablemodel : disableList) {
                    add(disablemodel);
                }
            } catch (JSONException ex) {
                setMessage(R.string.json_error_format);
                setError(2);
            }

            return true;
        }
    }
