/*
 * Posts a code as a one-field JSON body to the URL that NetUrl.getAuthenticationWeiXin returns.
 * The ticket from the response is placed in the ValueEvent's value, and the constructor's ticket
 * flag goes straight to NetRequest.post.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.user.TicketJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONObject;

public class UserAuthenticationWeiXinAsyncTask extends NetworkAsyncTask {
	private static final String CODE = "code";
	private String _code;
	private boolean _ticket;

	public UserAuthenticationWeiXinAsyncTask(String code, boolean ticket) {
		_code = code;
		_ticket = ticket;
	}
	@Override
	protected ValueEvent doInBackground(Void... params) {
		ValueEvent event = new ValueEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "UserAuthenticationWeiXinAsyncTask");

		String UrlString = NetUrl.getAuthenticationWeiXin();

		// Here the URL comes from a method call, so this test chooses the path: a null URL skips
		// the request, and the event carries error 1 and no ticket.
		if (UrlString != null) {
			TicketJsonHandler handler;
			do {
				// A code of "abc" gives the body {"code":"abc"}.
				handler = NetRequest.post(UrlString,
						String.format("{\"%1$s\":%2$s}", CODE, JSONObject.quote(_code)),
						"application/json", _ticket, new TicketJsonHandler());
			} while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setValue(handler.getTicket());
		} else {
			event.setError(1);
		}

		return event;
	}
}
