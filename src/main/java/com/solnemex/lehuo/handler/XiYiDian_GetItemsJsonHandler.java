/*
 * Parses a Total and a Value array of service items into XiYiDian_ServicesModel objects and adds
 * each one to the inherited list. Each item gets its price, rating and sales fields, a count of 0,
 * and the type id given to the constructor. It also gets optional photo lists and a list of
 * sellers, each seller with its own optional photos. The first seller supplies the item's store id
 * and name. A JSONException stops parsing, records the format message and error 2, and process
 * still returns true.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_SellerModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.XiYiDian_ServicesModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiYiDian_GetItemsJsonHandler extends ModelListJsonHandler {

    private static final String
            ROOT = "Value",
            TOTAL = "Total",

            ID = "Id",
            NAME = "Name",
            PRICEUNIT = "PriceUnit",
            PRICEUNITNAME = "PriceUnitName",
            STANDARDUNIT = "StandardUnit",
            STANDARDUNITNAME = "StandardUnitName",
            PRICE = "Price",
            RATELEVEL = "RateLevel",
            RATECOUNT = "RateCount",
            MONTHSALES = "MonthSales",
            PHOTOS = "Photos",
            Sellers = "Sellers";

    /**
     * This type id comes from the constructor, not from JSON, and is copied into every parsed item
     * through set_type.
     */
    private int _typeid;

    public XiYiDian_GetItemsJsonHandler(int typeid) {
        _typeid = typeid;
    }

    @Override
    protected boolean process(String content) {
        try {
            initModelList();

            JSONObject json = new JSONObject(content);
            // Total comes from the top-level object and is set apart from the number of elements
            // in the Value array.
            setTotal(getInt(json, TOTAL));
            JSONArray array = json.getJSONArray(ROOT);
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                XiYiDian_ServicesModel model = new XiYiDian_ServicesModel();
                JSONObject value = array.getJSONObject(i);

                model.set_id(getInt(value, ID));
                model.set_name(getString(value, NAME));
                model.set_priceunit(getString(value, PRICEUNIT));
                model.set_priceunitname(getString(value, PRICEUNITNAME));
                model.set_standardunit(getString(value, STANDARDUNIT));
                model.set_standardunitname(getString(value, STANDARDUNITNAME));
                model.set_price(getDouble(value, PRICE));
                model.set_starRated(getDouble(value, RATELEVEL));
                model.set_ratedcount(getInt(value, RATECOUNT));
                model.set_monthsales(getInt(value, MONTHSALES));
                // Every item starts with a count of 0.
                model.set_count(0);//初始化
                model.set_type(_typeid);

                /***********************  PHOTOS ***********************/

                /*获取图片列表*/

                if (value.get(PHOTOS) != JSONObject.NULL) {
                    JSONArray childArray = value.getJSONArray(PHOTOS);
                    List<ImageModel> thumbs = new ArrayList<>();
                    final int childLength = childArray.length();
                    for (int j = 0; j < childLength; j++) {
                        JSONObject childObject = childArray.getJSONObject(j);
                        thumbs.add(new ImageModel(NetUrl.getPostImage(getString(childObject, "Thumb")),
                                NetUrl.getPostImage(getString(childObject, "Original"))));
                    }
                    model.setImages(thumbs);
                }

                /***********************  Sellers ***********************/
                if (value.get(Sellers) != JSONObject.NULL) {
                    JSONArray sellersArray = value.getJSONArray(Sellers);
                    List<Business_SellerModel> sellers = new ArrayList<>();

                    for (int j = 0; j < sellersArray.length(); j++) {
                        Business_SellerModel seller = new Business_SellerModel();
                        JSONObject sellerjsonObject = sellersArray.getJSONObject(j);

                        seller.set_id(getInt(sellerjsonObject, ID));
                        seller.set_name(getString(sellerjsonObject, NAME));
                        seller.set_avatar(getString(sellerjsonObject, "Avatar"));
                        seller.set_price(getDouble(sellerjsonObject, PRICE));
                        seller.set_starRated(getDouble(sellerjsonObject, RATELEVEL));
                        seller.set_ratedcount(getInt(sellerjsonObject, RATECOUNT));
                        seller.setMonthsales(getInt(sellerjsonObject, MONTHSALES));

                        /*  PHOTOS  */
                        if (!sellerjsonObject.isNull(PHOTOS)) {
                            JSONArray sellerphotoesArray = sellerjsonObject.getJSONArray(PHOTOS);
                            List<ImageModel> sellerthumbs = new ArrayList<>();
                            for (int k = 0; k < sellerphotoesArray.length(); k++) {
                                JSONObject sellerphotoesObject = sellerphotoesArray.getJSONObject(k);
                                sellerthumbs.add(new ImageModel(NetUrl.getPostImage(getString(sellerphotoesObject, "Thumb")),
                                        NetUrl.getPostImage(getString(sellerphotoesObject, "Original"))));
                            }
                            seller.setImages(sellerthumbs);
                        }

                        sellers.add(seller);
                    }

                    model.setSellerslist(sellers);

                    // The first seller becomes the item's store. For Sellers
                    // [{Id:5,Name:"A"},{Id:9,...}] the item gets store id 5 and name "A". An empty
                    // array leaves the store id and name unset.
                    if (!sellers.isEmpty()) {
                        model.set_storeid(sellers.get(0).get_id());
                        model.set_storename(sellers.get(0).get_name());
                    }
                }

                // add runs once per item, so items parsed before a JSONException have already been
                // added, and the failing item is not.
                add(model);
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }

}
