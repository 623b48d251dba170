/*
 * Sends a product id and a count to the cart's remove-number endpoint, both in the query string
 * and as form pairs. The server's error and message are returned in a ValueEvent. The post repeats
 * while retryTask accepts the handler.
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

public class ShoppingCarRemoveNumAsyncTask extends NetworkAsyncTask {
	private  int productId;
	private  int productCount;
	private static final String PRODUCT_ID="productId";
	private static final String PRODUCT_COUNT="productCount";

	public ShoppingCarRemoveNumAsyncTask(int productId,int productCount) {
		this.productId=productId;
		this.productCount=productCount;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ValueEvent event=new ValueEvent(this);
		// With productId 42 and productCount 3 the URL ends in
		// RemoveShoppingCartNumber?productId=42&productCount=3. The same two values are then
		// posted again as form pairs.
		String UrlString= "http://api.appservice.example/api/shop/RemoveShoppingCartNumber?productId=" + productId
				+ "&productCount=" + productCount;
		Log.e("net", "ShoppingCarRemoveAsyncTask");
		if(UrlString!=null){
			List<NameValuePair> PostValuePairs=new ArrayList<NameValuePair>();
			PostValuePairs.add(new BasicNameValuePair(PRODUCT_ID,String.valueOf(productId)));
			PostValuePairs.add(new BasicNameValuePair(PRODUCT_COUNT,String.valueOf(productCount)));
			ValueJsonHandler handler;
			do {
				handler=NetRequest.post(UrlString,PostValuePairs, true,new ValueJsonHandler());
			}while(retryTask(handler));
			// Only the error and message are copied; unlike the add task, no count is read from
			// the handler.
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
		}
		else{
			event.setError(1);
		}
		return event;
	}
}
