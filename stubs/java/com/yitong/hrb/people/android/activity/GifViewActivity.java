/*
 * Stand-in for the Harbin Bank app (package com.yitong.hrb.people.android), the billing service the
 * app hands payments and social-insurance balance queries to by component name (MyYiBaoCard_Bind,
 * PayTestActivity, InsuranceActivity). It takes no money: a payment request (extra "bundle") is
 * answered unpaid, by starting the caller's return screen (the request's packageName and
 * activityPath) with a "bundle" whose status is not "1", so the order stays unpaid. A balance query
 * (extra "queryResult") just returns to the caller.
 */
package com.yitong.hrb.people.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GifViewActivity extends Activity {

	/** The status the bank answers a payment it did not make with. */
	public static final String UNPAID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle request = getIntent().getBundleExtra("bundle");
		if (request != null) {
			Bundle answer = new Bundle();
			answer.putString("status", UNPAID);
			answer.putString("transferFlowNo", request.getString("transferFlowNo"));
			answer.putString("payAmount", "0");
			answer.putString("cardNo", request.getString("cardNo"));
			answer.putString("certNo", request.getString("certNo"));
			try {
				startActivity(new Intent().setClassName(request.getString("packageName"),
						request.getString("activityPath")).putExtra("bundle", answer));
			} catch (RuntimeException e) {
				// the caller named a screen that does not exist: nothing to return to
			}
		}
		finish();
	}
}
