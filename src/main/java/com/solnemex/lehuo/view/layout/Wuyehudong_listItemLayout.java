package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.io.IOException;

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
	 * Each call starts its own thread. The image is set on the UI thread through _avatar.post. A
	 * failed download passes null, which clears the image.
	 */
	public void setAvatar(String avatar) {
		final String str = avatar;
		new Thread(new Runnable() {
			public void run() {
				// 子线程加载图片  
				final Drawable dr = loadImageFromUrl(str);  
				//将UI操作放到主线程中执行  
				_avatar.post(new Runnable(){
					@Override
					public void run() {
						// 显示从网络加载的图片  
						_avatar.setImageDrawable(dr);  
					}});  
			}     
		}).start(); 
	
	}
	
	/**
	 * Blocking network call, so run it off the main thread. It returns null for any status other
	 * than 200 or on an I/O error.
	 */
	public Drawable loadImageFromUrl(String url){
        Drawable dr=null;
		try {
			// Only the 15 second connection timeout is set here.
			HttpClient hc = new DefaultHttpClient();  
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
				// "src" is only the source name given to the created Drawable.
				dr =Drawable.createFromStream(he.getContent(), "src");  
			} 
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
		// setAvatar and setUser rely on these fields and throw once they are null.
		_avatar = null;
		_user = null;
	}
}
