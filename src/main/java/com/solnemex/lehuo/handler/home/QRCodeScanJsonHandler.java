/*
 * Parses a QR scan result from the "Value" object into a QRCodeModel. The constructor's type
 * argument chooses which field layout is expected, and the model is then published with setModel.
 */
package com.solnemex.lehuo.handler.home;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.home.QRCodeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanJsonHandler extends ModelJsonHandler {
	/**
	 * Fixed at construction and read only in process, where it selects the branch.
	 */
	private int _type;

	private String _ticket;

	public String getTicket() {
		return _ticket;
	}

	public QRCodeScanJsonHandler(int type) {
		_type = type;
	}

	@Override
	protected boolean process(String content) {
		try {
			Log.e("net", "QRCodeScanJsonHandler");
			JSONObject jb = new JSONObject(content).getJSONObject("Value");
			QRCodeModel model = new QRCodeModel();
			// type 0 carries only the user and object ids; other types carry the full user data
			if (_type == 0) {
				model.setUserId(getInt(jb, "UserId"));
				model.setObjectId(getString(jb, "ObjectId"));
			}
			else {
				model.setResultType(getInt(jb, "ResultType"));
				model.setUserId(getInt(jb, "Id"));
				model.setUserName(getString(jb, "Name"));
				model.setUserSignature(getString(jb, "Signature"));
				// The avatar URL is built from the avatar string and the user id. It therefore
				// depends on setUserId having run on the line above.
				model.setUserAvatar(getAvatarImageUrl(getString(jb, "Avatar"),
						model.getUserId()));
				// The "Linked" flag is read through the base getBoolean helper.
				model.setLinked(getBoolean(jb, "Linked"));
			}
			setModel(model);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}

}
