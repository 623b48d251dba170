/*
 * List row showing a user name and an avatar fetched over HTTP. setAvatar downloads on a new
 * thread through loadImageFromUrl and posts the result to the avatar view. A request counter
 * ensures that only the latest call's image is shown when the row is rebound before an earlier
 * download finishes.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class Wuyehudong_listItemLayout extends BaseRelativeLayout implements
		LayoutInterface {

	private UnifiedImageView _avatar;
	private TextView _user;
	/**
	 * Incremented on each setAvatar call and compared on the UI thread; volatile makes the latest
	 * value visible across threads.
	 */
	private volatile int _avatarRequest;

	public void setAvatar(String avatar) {
		final String str = avatar;
		// Example: calls 1 and 2 start two downloads; if download 1 finishes last, its post sees
		// request 1 against counter 2 and does nothing.
		final int request = ++_avatarRequest;
		new Thread(new Runnable() {
			public void run() {
				// 子线程加载图片  
				final Drawable dr = loadImageFromUrl(str);  
				//将UI操作放到主线程中执行  
				final UnifiedImageView view = _avatar;
				if (view == null) {
					return;
				}
				view.post(new Runnable(){
					@Override
					public void run() {
						// A null drawable, from a failed download, clears the avatar image.
						if (_avatar == null || request != _avatarRequest) return;
						// 显示从网络加载的图片  
						_avatar.setImageDrawable(dr);  
					}});  
			}     
		}).start(); 
	
	}
	
	/**
	 * Blocks the calling thread, so it is only called off the UI thread. It builds a new client
	 * per call and returns null on a non-200 status, an IO error or an undecodable body.
	 */
	public Drawable loadImageFromUrl(String url){
        Drawable dr=null;
		HttpClient hc = new DefaultHttpClient();
		try {
			// Only the 15 second connection timeout is set here.
			//设置连接超时的事件  
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000); 
			//创建请求对象  
			HttpGet hg = new HttpGet(url);  
			//发送请求，并获取服务器端的返回数据  
			HttpResponse hr = hc.execute(hg);  
			final int statusCode = hr.getStatusLine().getStatusCode();//判断连接是否成功  
			if(statusCode ==  HttpStatus.SC_OK){  
				//如果连接成功，获取返回的内容  
				HttpEntity he = hr.getEntity();  //得到返回的实例  
				InputStream is = he.getContent();
				try {
					dr =Drawable.createFromStream(is, "src");
				} finally {
					is.close();
				}
			} 
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the client's connections on success and on error
			// alike.
			hc.getConnectionManager().shutdown();
		}
		return dr;	
	}

	public void setUser(String user) {
		_user.setText(user);
	}

	public Wuyehudong_listItemLayout(Context context) {
		super(context, R.layout.wuyehudong_list_item);
		initView();
	}

	private void initView() {
		_avatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodAttentionViewAvatar);
		_user = (TextView) findViewById(R.id.textListItemNeighborhoodAttentionViewName);
	}

	@Override
	public void dispose() {
		// setUser relies on these fields and throws once they are null. An avatar download still
		// running is then dropped.
		_avatar = null;
		_user = null;
	}
}
