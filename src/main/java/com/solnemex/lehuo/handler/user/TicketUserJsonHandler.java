/*
 * Maps a flat user JSON object into one TicketUserModel and stores it with setModel. Every field
 * is read straight from the root object. The avatar URL is the only derived value, built by
 * getAvatarImageUrl from the HeadImgUrl string and the user id. If the text is not valid JSON, no
 * model is set and error code 2 is recorded, while process still returns true.
 */
package com.solnemex.lehuo.handler.user;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.login.TicketUserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketUserJsonHandler extends ModelJsonHandler{
    private static final String ID = "Id";
    private static final String OBJECT_ID = "ObjectId";
    private static final String COMMUNITY_ID = "CommunityId";
    private static final String MOBILE_PHONE = "MobilePhone";
    private static final String IDENTITY_NUMBER = "IdentityNumber";
    private static final String REAL_NAME = "RealName";
    private static final String NICK_NAME = "NickName";
    private static final String SEX = "Sex";
    private static final String ADDRESS = "Address";
    private static final String OPEN_ID = "OpenId";
    private static final String HEAD_IMG_URL = "HeadImgUrl";
    private static final String CREATE_DATE = "CreateDate";
    private static final String IS_LOCKED_OUT = "IsLockedOut";
    private static final String CREATE_DATE_TICKS = "CreateDateTicks";
    private static final String STORE_ID = "StoreId";

    private String _ticket;

    public String getTicket() {
        return _ticket;
    }

    @Override
    protected boolean process(String s) {
        try {
            Log.e("net", "TicketUserJsonHandle");
            JSONObject rootObject = new JSONObject(s);
            TicketUserModel ticketUserModel = new TicketUserModel();
            // Id is set first because the avatar URL further down reads it back through getId.
            ticketUserModel.setId(getInt(rootObject,ID ));
            ticketUserModel.setObjectId(getString(rootObject,OBJECT_ID));
            ticketUserModel.setCommunityId(getString(rootObject,COMMUNITY_ID));
            ticketUserModel.setMobilePhone(getString(rootObject, MOBILE_PHONE));
            ticketUserModel.setIdentityNumber(getString(rootObject,IDENTITY_NUMBER));
            ticketUserModel.setRealName(getString(rootObject, REAL_NAME));
            ticketUserModel.setNickName(getString(rootObject,NICK_NAME));
            ticketUserModel.setSex(getInt(rootObject, SEX));
            ticketUserModel.setAddress(getString(rootObject, ADDRESS));
            ticketUserModel.setOpenId(getString(rootObject,OPEN_ID));
            // Depends on setId having already run; moving this line above it would pass whatever
            // getId returns before the id is assigned.
            ticketUserModel.setHeadImgUrl(getAvatarImageUrl(getString(rootObject,HEAD_IMG_URL),ticketUserModel.getId()));
            ticketUserModel.setCreateDate(getString(rootObject, CREATE_DATE));
            ticketUserModel.setIsLockedOut(getBoolean(rootObject, IS_LOCKED_OUT));
            ticketUserModel.setCreateDateTicks(getLong(rootObject, CREATE_DATE_TICKS));
            ticketUserModel.setStoreId(getInt(rootObject, STORE_ID));
            // setModel is the last step, so no partially filled model is stored when an earlier
            // call throws.
            setModel(ticketUserModel);
        } catch (JSONException ex) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
