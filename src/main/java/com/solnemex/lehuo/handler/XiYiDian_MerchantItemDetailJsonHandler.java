/*
 * Parses the single service item under Value into one XiYiDian_ServicesModel. It reads the
 * description, producer, unit, price, rating and sales fields, along with the merchant's id, name
 * and avatar, which become the item's store fields, and a list of photos. The model goes to
 * setModel only after every read succeeds; a JSONException records the format message and error 2,
 * and process returns true either way.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.XiYiDian_ServicesModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiYiDian_MerchantItemDetailJsonHandler extends ModelJsonHandler {

    private static final String
            ROOT = "Value",

            ID = "Id",
            NAME = "Name",
            DESCRIPTION = "Description",
            PRODUCER = "Producer",
            PRICEUNIT = "PriceUnit",
            PRICEUNITNAME = "PriceUnitName",
            STANDARDUNIT = "StandardUnit",
            STANDARDUNITNAME = "StandardUnitName",
            STANDARDUNITEXTRA = "StandardUnitExtra",

            PRICE = "Price",
            RATELEVEL = "RateLevel",
            RATECOUNT = "RateCount",
            MONTHSALES = "MonthSales",
            PHOTOS = "Photos";

    @Override
    protected boolean process(String content) {
        try {
            Log.e("", "XiYiDian_MerchantItemDetailJsonHandler");
            JSONObject json = new JSONObject(content);
            // Every field is read from the Value object. When it is missing, getJSONObject throws
            // and no model is set.
            JSONObject jsonObject = json.getJSONObject(ROOT);

            XiYiDian_ServicesModel model = new XiYiDian_ServicesModel();

            model.set_id(getInt(jsonObject, ID));
            model.set_name(getString(jsonObject, NAME));
            model.setDescription(getString(jsonObject, DESCRIPTION));
            model.setProducer(getString(jsonObject, PRODUCER));


            model.set_priceunit(getString(jsonObject, PRICEUNIT));
            model.set_priceunitname(getString(jsonObject, PRICEUNITNAME));

            model.set_standardunit(getString(jsonObject, STANDARDUNIT));
            model.set_standardunitname(getString(jsonObject, STANDARDUNITNAME));
            model.set_standardunitextra(getString(jsonObject, STANDARDUNITEXTRA));

            model.set_price(getDouble(jsonObject, PRICE));
            model.set_starRated(getDouble(jsonObject, RATELEVEL));
            model.set_ratedcount(getInt(jsonObject, RATECOUNT));
            model.set_monthsales(getInt(jsonObject, MONTHSALES));

            // The merchant fields use the literal keys MerchantId and MerchantName and are stored
            // as the item's store id and name.
            model.set_storeid(getInt(jsonObject, "MerchantId"));
            model.set_storename(getString(jsonObject, "MerchantName"));
            // MerchantAvatar must be present, because get throws on a missing key. For a non-null
            // array only the first element is used, so [a,b] gives a one-image list built from a,
            // and [] gives an empty list that is still set.
            if (jsonObject.get("MerchantAvatar") != JSONObject.NULL) {
                JSONArray storeAvatarArray = jsonObject.getJSONArray("MerchantAvatar");
                List<ImageModel> thumbs = new ArrayList<>();
                if (storeAvatarArray.length() > 0) {
                    JSONObject childObject = storeAvatarArray.getJSONObject(0);
                    thumbs.add(new ImageModel(NetUrl.getPostImage(getString(childObject, "Thumb")),
                            NetUrl.getPostImage(getString(childObject, "Original"))));
                }
                model.set_storeavatar(thumbs);
            }

            // Photos follows the same presence rule, but every element becomes an ImageModel, in
            // array order, built from Thumb and Original, each passed through NetUrl.getPostImage.
            if (jsonObject.get(PHOTOS) != JSONObject.NULL) {
                JSONArray childArray = jsonObject.getJSONArray(PHOTOS);
                List<ImageModel> thumbs = new ArrayList<>();
                final int childLength = childArray.length();
                for (int j = 0; j < childLength; j++) {
                    JSONObject childObject = childArray.getJSONObject(j);
                    thumbs.add(new ImageModel(NetUrl.getPostImage(getString(childObject, "Thumb")),
                            NetUrl.getPostImage(getString(childObject, "Original"))));
                }
                model.setImages(thumbs);
            }

            // This line is reached only when every read above succeeded, so a failure anywhere
            // leaves no model set.
            setModel(model);

        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
