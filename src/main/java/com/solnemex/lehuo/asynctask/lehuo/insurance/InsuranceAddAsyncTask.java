/*
 * Background task that registers a medical insurance card. It posts the holder's real name, ID
 * card number and card number as a JSON object to AddMedicalInsuranceCard, repeating while
 * retryTask allows, and returns a CodeEvent with the handler's error, message and integer code.
 */
package com.solnemex.lehuo.asynctask.lehuo.insurance;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class InsuranceAddAsyncTask extends NetworkAsyncTask  {
	public InsuranceAddAsyncTask(String name, String idCardNo, String insuranceId) {
		this.name = name;
		this.idCardNo = idCardNo;
		this.insuranceId = insuranceId;
	}
	
	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		String url = App.dataservice_url + "AddMedicalInsuranceCard";
		if (url != null) {
			CommunityJsonHandler handler;
			do {
				// All three values are written as JSON strings under the key names held in the
				// constants at the end of the class.
				String jsonRequest = String.format("{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\"}", NAME, name, IDCARDNO, idCardNo, INSURANCENO, insuranceId);
				handler = NetRequest.post(url, jsonRequest, "application/json", true, new CommunityJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// CommunityJsonHandler yields a code and not a model, so the result travels in the
			// event's code field.
			event.setCode(handler.getCode());
		} else {
			event.setError(1);
		}
		return event;
	}

	private String name;
	private String idCardNo;
	private String insuranceId;
	//名称
	private static final String NAME = "realname";
	//身份证
	private static final String IDCARDNO = "idcard";
	//卡号
	private static final String INSURANCENO = "cardnumber";
}
