/*
 * Builds one MyOrderModel from an order detail response. Only the first element of the "Value"
 * array is read, and its scalar fields are copied. The required "Address" object becomes a
 * Business_AddressModel, and the optional "Items", "Flows" and "PayInfos" arrays become snapshot,
 * flow and payment lists. Each snapshot may carry its own image list. setModel runs only after
 * every part parses, so a JSONException anywhere leaves this call without a model and sets the
 * format-error message and error code 2. process returns true either way.
 */
package com.solnemex.lehuo.handler.me.order;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.model.me.MyOrder_FlowsModel;
import com.solnemex.lehuo.model.me.MyOrder_PayInfosModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailJsonHandler extends ModelJsonHandler {
    private static final String ROOT = "Value";

    private static final String ID = "Id";
    private static final String HY = "Hy";
    private static final String USERID = "UserId";
    private static final String COMMUNITYID = "CommunityId";
    private static final String COMMUNITYNAME = "CommunityName";
    private static final String ADDRESS = "Address";
    private static final String ORDERSTATE = "OrderState";
    private static final String ORDERSTATENAME = "OrderStateName";
    private static final String ORDERPRICE = "OrderPrice";
    private static final String PRICE = "Price";
    private static final String PAYPRICE = "PayPrice";
    private static final String REAMRK = "Remark";
    private static final String DATE = "Date";
    private static final String PAYTYPE = "PayType";
    private static final String PAYSTATE = "PayState";
    private static final String FINISHSTATE = "FinishState";
    private static final String FLOWS = "Flows";
    private static final String ITEMS = "Items";
    private static final String RETURNPRICE = "ReturnPrice";
    private static final String RETASTATE = "RetaState";
    private static final String SERVICEDATE = "ServiceDate";
    private static final String INVOICE = "Invoice";
    private static final String PAYINFOS = "PayInfos";

    @Override
    protected boolean process(String json) {
        try {
            Log.e("net", "OrderDetailJsonHandle");
            JSONObject jsonObject = new JSONObject(json);

            JSONArray array = jsonObject.getJSONArray(ROOT);

            // Only index 0 is used. An empty array throws JSONException and takes the error path,
            // and any further orders in the array are ignored.
            JSONObject item = array.getJSONObject(0);
            MyOrderModel model = new MyOrderModel();
            model.set_id(getString(item, ID));
            model.set_hy(getString(item, HY));
            model.set_userid(getInt(item, USERID));
            model.set_communityid(getString(item, COMMUNITYID));
            model.set_communityname(getString(item, COMMUNITYNAME));
            model.set_orderprice(getDouble(item, ORDERPRICE));
            model.set_price(getDouble(item, PRICE));
            model.set_payprice(getDouble(item, PAYPRICE));
            model.set_returnprice(getDouble(item, RETURNPRICE));
            model.set_paytype(getInt(item, PAYTYPE));
            model.set_paystate(getInt(item, PAYSTATE));
            model.set_finishstate(getInt(item, FINISHSTATE));
            model.set_retastate(getInt(item, RETASTATE));
            // The order state and its display name are strings, while the pay, finish and return
            // states above are ints.
            model.set_orderstate(getString(item, ORDERSTATE));
            model.set_orderstatename(getString(item, ORDERSTATENAME));
            model.set_remark(getString(item, REAMRK));
            model.set_date(getString(item, DATE));
            model.set_servicedate(getString(item, SERVICEDATE));
            model.set_invoice(getString(item, INVOICE));

            // getJSONObject throws unless "Address" is present and is an object. Unlike the lists
            // below, a null address therefore fails the whole parse.
            JSONObject addJb = item.getJSONObject(ADDRESS);
            Business_AddressModel addmodel = new Business_AddressModel();
            addmodel.setId(getInt(addJb, "Id"));
            addmodel.setName(getString(addJb, "Name"));
            addmodel.setPhone(getString(addJb, "Phone"));
            addmodel.setAddress(getString(addJb, "Address"));
            addmodel.setRealStoreId(getInt(addJb, "RealStoreId"));
            model.setAddress(addmodel);

            // isNull guards each optional list. When it reports null, the matching setter is not
            // called and the model's list keeps its default.
            if (!isNull(item, ITEMS)) {
                JSONArray itemsArray = item.getJSONArray(ITEMS);
                List<Business_OrderSnapModel> items = new ArrayList<Business_OrderSnapModel>();
                for (int j = 0; j < itemsArray.length(); j++) {
                    Business_OrderSnapModel snap = new Business_OrderSnapModel();
                    JSONObject itemOBJ = itemsArray.getJSONObject(j);
                    snap.setSnapid(getInt(itemOBJ, "SnapId"));
                    snap.setId(getInt(itemOBJ, "Id"));
                    snap.setName(getString(itemOBJ, "Name"));
                    snap.setCount(getInt(itemOBJ, "Count"));
                    snap.setPrice(getDouble(itemOBJ, "Price"));
                    snap.setActualprice(getDouble(itemOBJ, "ActualPrice"));
                    snap.setState(getString(itemOBJ, "State"));
                    snap.setMerchantid(getInt(itemOBJ, "MerchantId"));
                    snap.setMerchantname(getString(itemOBJ, "MerchantName"));
                    snap.setSaleType(getInt(itemOBJ, "SaleType"));
                    // images
                    if (itemOBJ.get("Photos") != JSONObject.NULL) {
                        JSONArray sellerphotoesArray = itemOBJ
                                .getJSONArray("Photos");
                        List<ImageModel> sellerthumbs = new ArrayList<ImageModel>();

                        for (int k = 0; k < sellerphotoesArray.length(); k++) {
                            JSONObject sellerphotoesObject = sellerphotoesArray
                                    .getJSONObject(k);
                            // Each photo gives one ImageModel from its "Thumb" and "Original"
                            // paths run through NetUrl.getPostImage, in the same way as the goods
                            // list handler.
                            sellerthumbs.add(new ImageModel(NetUrl
                                    .getPostImage(getString(sellerphotoesObject,
                                            "Thumb")), NetUrl
                                    .getPostImage(getString(sellerphotoesObject,
                                            "Original"))));
                        }
                        snap.setImages(sellerthumbs);
                    }
                    items.add(snap);
                }
                model.setSnaps(items);

            }

            // Flow entries are kept in array order, and each records a user id and name, the
            // content and the date.
            if (!isNull(item, FLOWS)) {
                JSONArray flowsArray = item.getJSONArray(FLOWS);
                List<MyOrder_FlowsModel> flows = new ArrayList<MyOrder_FlowsModel>();
                for (int j = 0; j < flowsArray.length(); j++) {
                    JSONObject flowObject = flowsArray.getJSONObject(j);
                    MyOrder_FlowsModel flow = new MyOrder_FlowsModel();
                    flow.setId(getInt(flowObject, "Id"));
                    flow.setUserid(getInt(flowObject, "UserId"));
                    flow.setUser(getString(flowObject, "User"));
                    flow.setContent(getString(flowObject, "Content"));
                    flow.setDate(getString(flowObject, "Date"));
                    flows.add(flow);

                }
                model.setFlowslist(flows);
            }

            // Each payment entry maps the channel, channel name, channel id, account and date as
            // strings and the amount as a double.
            if (!isNull(item, PAYINFOS)) {
                JSONArray payInfosArray = item.getJSONArray(PAYINFOS);
                List<MyOrder_PayInfosModel> infos = new ArrayList<MyOrder_PayInfosModel>();
                for (int j = 0; j < payInfosArray.length(); j++) {
                    JSONObject infoObject = payInfosArray.getJSONObject(j);
                    MyOrder_PayInfosModel info = new MyOrder_PayInfosModel();

                    info.setPayChannel(getString(infoObject, "PayChannel"));
                    info.setPayChannelName(getString(infoObject, "PayChannelName"));
                    info.setPayAmount(getDouble(infoObject, "PayAmount"));
                    info.setAccount(getString(infoObject, "Account"));
                    info.setPayChannelId(getString(infoObject, "PayChannelId"));
                    info.setPayDate(getString(infoObject, "PayDate"));
                    infos.add(info);
                }

                model.setPayInfoslist(infos);
            }

            // ordermodel
            setModel(model);

        } catch (JSONException e) {
            // Any lists already built are dropped together with the model, which was never passed
            // to setModel.
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
