/*
 * Sends a cart checked-state value to the server as a single form pair and returns the server's
 * error and message through a ValueEvent. No value or count is copied back. The post repeats while
 * retryTask accepts the latest handler.
 */
package com.solnemex.lehuo.asynctask.shoppingcar;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingCarCheckedStateAsyncTask extends NetworkAsyncTask {
	/**
	 * This is the caller's string, posted as given; the task does not parse or check it.
	 */
	private String checkedState;
	private static final String CHECKED_STATE="checkedState";

	public ShoppingCarCheckedStateAsyncTask(String checkedState) {
		this.checkedState=checkedState;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ValueEvent event=new ValueEvent(this);
		String UrlString= "http://api.appservice.example/api/shop/UpdateShoppingCartChecked";
		// The state is appended to the log tag, so each logged update shows which value was sent.
		Log.e("net", "ShoppingCarCheckedStateAsyncTask"+"checkedState:"+checkedState);
		if(UrlString!=null){
			List<NameValuePair> PostValuePairs=new ArrayList<NameValuePair>();
			PostValuePairs.add(new BasicNameValuePair(CHECKED_STATE,checkedState));
			ValueJsonHandler handler;
			do {
				handler=NetRequest.post(UrlString,PostValuePairs, true,new ValueJsonHandler());
			}while(retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
		}
		else{
			event.setError(1);
		}
		return event;
	}
}
