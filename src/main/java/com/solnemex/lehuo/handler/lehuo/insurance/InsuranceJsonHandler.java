/*
 * Parses a JSON reply of insurance card holders into InsuranceModel objects. process clears the
 * inherited list and then, only when isNull reports the "value" key as present, builds one model
 * per array element from the photo, card number, real name, ID card and date fields. Each model is
 * added both to the inherited list and to a separate list that getNotices returns.
 */
package com.solnemex.lehuo.handler.lehuo.insurance;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.insurance.InsuranceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceJsonHandler extends ModelListJsonHandler {
    private static final String ROOT = "value";
    private List<ModelInterface> _noticeList;
    private static final String IMAGE = "Photo";
    private static final String YBKBH = "CardNumber";
    private static final String NAME = "RealName";
    private static final String IDCARD = "IdCard";


    private static final String CJSJ = "Date";

    /**
     * Returns null until a reply with a non-empty "value" array has been processed; because the
     * field is only reassigned inside the length check, a later empty reply leaves the previous
     * list in place.
     */
    public List<ModelInterface> getNotices() {
        return _noticeList;
    }

    @Override
    protected boolean process(String json) {
        try {
            initModelList();
            Log.e("net", "InsuranceJsonHandler");
            JSONObject root = new JSONObject(json);
            if (!isNull(root, ROOT)) {
                JSONArray array = root.getJSONArray(ROOT);
                int length = array.length();
                if (length > 0) {
                    _noticeList = new ArrayList<ModelInterface>();
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        InsuranceModel model = new InsuranceModel();
                        model.setImageUrl(getString(obj, IMAGE));
                        model.setInsuranceId(getString(obj, YBKBH));
                        model.setName(getString(obj,NAME));
                        model.setIdcardno(getString(obj,IDCARD));
                        model.setCjsj(getString(obj,CJSJ));
                        _noticeList.add(model);
                        add(model);
                    }
                }
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }

}
