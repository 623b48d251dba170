/*
 * Parses the shopping cart response into a single ShoppingCarModel and adds it to the inherited
 * model list. The root carries a Total count and a Value object. Value holds cart-wide totals and
 * shipping figures plus two item arrays, DrugList and GroupbuyList. Each entry in those arrays is
 * mapped field by field into an item bean with its photos and, for drug items, its tags. Each item
 * gets a derived discount, and photo paths are turned into full URLs by prefixing NetUrl.IMAGE. A
 * JSONException at any point becomes a format error message and error code 2 instead of
 * propagating.
 */
package com.solnemex.lehuo.handler.shoppingcar;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarJsonHandler extends ModelListJsonHandler {

    /**
     * Keys of the root object and of the Value object.
     */
    private static final String TOTAL = "Total";
    private static final String VALUE = "Value";
    private static final String GROUPBUY_SHIPPING_FEE = "GroupbuyShippingFee";
    private static final String GROUP_BUY_LIST = "GroupbuyList";
    private static final String DRUG_SHIPPING_FEE = "DrugShippingFee";
    private static final String DRUG_LIST = "DrugList";
    private static final String DRUG_TOTAL = "DrugTotal";
    private static final String GROUPBUY_TOTAL = "GroupbuyTotal";
    private static final String DRUG_FREE_SHIPPING = "DrugFreeShipping";
    private static final String GROUPBUY_FREE_SHIPPING = "GroupbuyFreeShipping";
    private static final String GROUPBUY_START_SHIPPING_PRICE = "GroupbuyStartShippingPrice";
    private static final String DRUG_START_SHIPPING_PRICE = "DrugStartShippingPrice";





    /**
     * Keys read from each entry of DrugList and GroupbuyList.
     */
    private static final String MANUFACTURER = "Manufacturer";
    private static final String NAME = "Name";
    private static final String PRICE_UNIT_NAME = "PriceUnitName";
    private static final String PRODUCT_ID = "ProductId";
    private static final String PRODUCT_TYPE_ID = "ProductTypeId";
    private static final String SALE_TYPE = "SaleType";
    private static final String TAGS = "Tags";
    private static final String PHOTOS = "Photos";
    private static final String PRICE = "Price";
    private static final String ORIGINAL_COST = "OriginalCost";
    private static final String PRICE_UNIT = "PriceUnit";
    private static final String STANDARD_UNIT = "StandardUnit";
    private static final String PRODUCT_COUNT = "ProductCount";
    private static final String STANDARD_UNIT_NAME = "StandardUnitName";
    private static final String IS_VALID = "IsValid";

    /**
     * Keys of each Tags entry; the tag name uses the same key text as the item name but is read
     * from the tag object.
     */
    private static final String TAG_NAME = "Name";
    private static final String TAG_ID = "TagId";


    /**
     * Keys of each Photos entry, holding image paths that are later prefixed with NetUrl.IMAGE.
     */
    private static final String THUMB = "Thumb";
    private static final String ORIGINAL = "Original";

    private static final String IS_CHECKED = "IsChecked";
    private static final String ACTIVITY_TYPE = "ActivityType";


    private static final String REMAIN_TIME = "RemainTime";




    /**
     * Always returns true, so callers must check the message and error set through setMessage and
     * setError to learn that parsing failed.
     */
    @Override
    protected boolean process(String content) {
        try {
            initModelList();
            Log.e("net", "ShoppingCarJsonHandler");
            JSONObject rootObject = new JSONObject(content);
            // Total comes from the root, not from Value, and is set before Value is fetched, so it
            // is kept even if fetching Value throws.
            setTotal(getInt(rootObject, TOTAL));
            // getJSONObject throws JSONException when Value is absent or not an object, sending
            // control to the catch block with no model added.
            JSONObject valueObject = rootObject.getJSONObject(VALUE);

            // One ShoppingCarModel wraps one ValueBean; it is added only after both arrays are
            // parsed, so any exception leaves the list without a cart model.
            ShoppingCarModel model = new ShoppingCarModel();
            ShoppingCarModel.ValueBean modelValue = new ShoppingCarModel.ValueBean();

            // Cart-wide figures are kept separately for the drug and group-buy sections: item
            // totals as ints, fees and thresholds as doubles.
            modelValue.setDrugTotal(getInt(valueObject,DRUG_TOTAL));
            modelValue.setGroupbuyTotal(getInt(valueObject,GROUPBUY_TOTAL));
            modelValue.setDrugShippingFee(getDouble(valueObject,DRUG_SHIPPING_FEE));
            modelValue.setGroupbuyShippingFee(getDouble(valueObject,GROUPBUY_SHIPPING_FEE));
            modelValue.setDrugFreeShipping(getDouble(valueObject, DRUG_FREE_SHIPPING));
            modelValue.setGroupbuyFreeShipping(getDouble(valueObject, GROUPBUY_FREE_SHIPPING));
            modelValue.setDrugStartShippingPrice(getDouble(valueObject, DRUG_START_SHIPPING_PRICE));
            modelValue.setGroupbuyStartShippingPrice(getDouble(valueObject, GROUPBUY_START_SHIPPING_PRICE));

//DrugList
            ArrayList<ShoppingCarModel.ValueBean.DrugListBean> drugList = new ArrayList<>();
            // DrugList is read only when isNull reports it present; otherwise the empty drugList
            // is still stored on the ValueBean after the block.
            if(!isNull(valueObject,DRUG_LIST)){
                JSONArray drugarray = valueObject.getJSONArray(DRUG_LIST);
                for (int i = 0; i < drugarray.length(); i++) {
                    JSONObject jsonObject = drugarray.getJSONObject(i);
                    ShoppingCarModel.ValueBean.DrugListBean drugListBean=new ShoppingCarModel.ValueBean.DrugListBean();
                    drugListBean.setManufacturer(getString(jsonObject,MANUFACTURER));
                    drugListBean.setName(getString(jsonObject,NAME));
                    // Both prices are read before the discount is set, because the discount is
                    // computed from the pair.
                    double originalCost = getDouble(jsonObject,ORIGINAL_COST);
                    drugListBean.setOriginalCost(originalCost);
                    double price = getDouble(jsonObject,PRICE);

                    boolean isValid=getBooleanDefaultTrue(jsonObject, IS_VALID);


                    drugListBean.setPrice(price);
                    // The discount is the amount saved and never negative: OriginalCost 30.0 and
                    // Price 25.0 give 5.0, while a Price of 30.0 or 32.0 gives 0.
                    if(price<originalCost) {
                        drugListBean.setDiscountPrice(originalCost-price);
                    }else{
                        drugListBean.setDiscountPrice(0);
                    }
                    drugListBean.setPriceUnit(getString(jsonObject,PRICE_UNIT));
                    drugListBean.setPriceUnitName(getString(jsonObject, PRICE_UNIT_NAME));
                    drugListBean.setProductCount(getInt(jsonObject, PRODUCT_COUNT));
                    drugListBean.setProductId(getInt(jsonObject,PRODUCT_ID));
                    drugListBean.setProductTypeId(getInt(jsonObject,PRODUCT_TYPE_ID));
                    drugListBean.setSaleType(getInt(jsonObject,SALE_TYPE));
                    drugListBean.setActivityType(getInt(jsonObject,ACTIVITY_TYPE));
                    drugListBean.setStandardUnit(getString(jsonObject, STANDARD_UNIT));
                    drugListBean.setStandardUnitName(getString(jsonObject,STANDARD_UNIT_NAME));
                    // The checked flag is read with getBoolean, while validity above uses
                    // getBooleanDefaultTrue, so the two fields may treat an absent key
                    // differently.
                    drugListBean.setCecked(getBoolean(jsonObject, IS_CHECKED));
                    drugListBean.setRemainTime(getLong(jsonObject,REMAIN_TIME));
                    drugListBean.setValid(isValid);
//TagsBean
                    ArrayList<ShoppingCarModel.ValueBean.DrugListBean.TagsBean> tagsBeenList = new ArrayList<>();
                    // Tags is optional per item; an item without it still gets an empty tag list
                    // passed to setTags.
                    if (!isNull(jsonObject, TAGS)) {
                        JSONArray tagarray = jsonObject.getJSONArray(TAGS);
                        for (int j = 0; j < tagarray.length(); j++) {
                            JSONObject tag = tagarray.getJSONObject(j);
                            ShoppingCarModel.ValueBean.DrugListBean.TagsBean tagsBean = new ShoppingCarModel.ValueBean.DrugListBean.TagsBean();
                            tagsBean.setName(getString(tag, TAG_NAME));
                            tagsBean.setTagId(getInt(tag, TAG_ID));
                            tagsBeenList.add(tagsBean);
                        }
                    }
                    drugListBean.setTags(tagsBeenList);

//PhotosBean
                    ArrayList<ImageModel> photosBeenList = new ArrayList<ImageModel>();
                    // Each photo yields one ImageModel built from the thumb URL and then the
                    // original URL. For example, a Thumb of a/b.jpg becomes NetUrl.IMAGE followed
                    // by a/b.jpg.
                    if (!isNull(jsonObject, PHOTOS)) {
                        JSONArray childArray = jsonObject.getJSONArray(PHOTOS);
                        for (int j = 0; j < childArray.length(); j++) {
                            JSONObject jsonObject1 = childArray.getJSONObject(j);
                            String original = getString(jsonObject1, ORIGINAL);
                            String thumb = getString(jsonObject1, THUMB);
                            String originalImage = NetUrl.IMAGE + original;
                            String thumblImage = NetUrl.IMAGE + thumb;
                            ImageModel photosBean = new ImageModel(thumblImage, originalImage);
                            photosBeenList.add(photosBean);
                        }
                    }
                    drugListBean.setPhotos(photosBeenList);
                    drugList.add(drugListBean);
                }
            }
            modelValue.setDrugList(drugList);

//GROUP_BUY_LIST
            ArrayList<ShoppingCarModel.ValueBean.GroupbuyListBean> groupList = new ArrayList<>();

            // Group-buy entries are mapped with the same keys and discount rule as drug entries
            // but carry no Tags.
            if(!isNull(valueObject,GROUP_BUY_LIST)){
            JSONArray grouparray = valueObject.getJSONArray(GROUP_BUY_LIST);
            for (int i = 0; i < grouparray.length(); i++) {
                JSONObject jsonObject = grouparray.getJSONObject(i);
                ShoppingCarModel.ValueBean.GroupbuyListBean groupListBean=new ShoppingCarModel.ValueBean.GroupbuyListBean();
                groupListBean.setManufacturer(getString(jsonObject,MANUFACTURER));
                groupListBean.setName(getString(jsonObject,NAME));
                double originalCost = getDouble(jsonObject,ORIGINAL_COST);
                groupListBean.setOriginalCost(originalCost);
                double price = getDouble(jsonObject,PRICE);
                groupListBean.setPrice(price);
                // Same discount rule as for drug items: the saved amount when Price is below
                // OriginalCost, otherwise 0.
                if(price<originalCost) {
                    groupListBean.setDiscountPrice(originalCost-price);
                }else{
                    groupListBean.setDiscountPrice(0);
                }
                groupListBean.setPriceUnit(getString(jsonObject,PRICE_UNIT));
                groupListBean.setPriceUnitName(getString(jsonObject, PRICE_UNIT_NAME));
                groupListBean.setProductCount(getInt(jsonObject, PRODUCT_COUNT));
                groupListBean.setProductId(getInt(jsonObject,PRODUCT_ID));
                groupListBean.setProductTypeId(getInt(jsonObject,PRODUCT_TYPE_ID));
                groupListBean.setSaleType(getInt(jsonObject,SALE_TYPE));
                groupListBean.setActivityType(getInt(jsonObject,ACTIVITY_TYPE));
                groupListBean.setStandardUnit(getString(jsonObject, STANDARD_UNIT));
                groupListBean.setStandardUnitName(getString(jsonObject,STANDARD_UNIT_NAME));
                groupListBean.setRemainTime(getLong(jsonObject,REMAIN_TIME));

                groupListBean.setCecked(getBoolean(jsonObject, IS_CHECKED));
                groupListBean.setValid(getBooleanDefaultTrue(jsonObject, IS_VALID));

                //PhotosBean
                ArrayList<ImageModel> photosBeenList1 = new ArrayList<ImageModel>();
                // Photos are built the same way as for drug items, with NetUrl.IMAGE placed before
                // each relative path.
                if (!isNull(jsonObject, PHOTOS)) {
                    JSONArray childArray = jsonObject.getJSONArray(PHOTOS);
                    for (int j = 0; j < childArray.length(); j++) {
                        JSONObject jsonObject1 = childArray.getJSONObject(j);
                        String original = getString(jsonObject1, ORIGINAL);
                        String thumb = getString(jsonObject1, THUMB);
                        String originalImage = NetUrl.IMAGE + original;
                        String thumblImage = NetUrl.IMAGE + thumb;
                        ImageModel photosBean = new ImageModel(thumblImage, originalImage);
                        photosBeenList1.add(photosBean);
                    }
                }
                groupListBean.setPhotos(photosBeenList1);

                groupList.add(groupListBean);
            }

               modelValue.setGroupbuyList(groupList);

               }
            model.setValue(modelValue);

            add(model);
        } catch (JSONException ex) {
            // Any JSONException ends parsing here with code 2. This includes one from an item
            // array that is present but not an array, or from an element that is not an object.
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
