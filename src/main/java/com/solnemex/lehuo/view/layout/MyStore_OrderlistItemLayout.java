/*
 * Renders one row of the store's order list: order code, price, date, a gallery of product images,
 * and an action button whose label and handler depend on the order state code. setGallery passes
 * image URLs to an inner adapter. The adapter shows a placeholder bitmap in each slot, downloads
 * the real images one by one on an AsyncTask, and refreshes the gallery after each download.
 * Tapping a gallery item opens OrderDetailActivity for the stored order code. Pressing the button
 * opens a confirmation dialog whose confirm handler asks the hosting MyStore_Orderlist to set the
 * next state code. setOrderCode must run before either tap, since both read _ordercode.
 */
package com.solnemex.lehuo.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.me.mystore.MyStore_Orderlist;
import com.solnemex.lehuo.activity.me.order.OrderDetailActivity;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.AlignLeftGallery;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MyStore_OrderlistItemLayout extends BaseRelativeLayout implements
		LayoutInterface {

	private TextView ordercode_tv;
	private TextView price_tv;
	private TextView date_tv;

	private AlignLeftGallery gallery;
	private Button btn;
	/**
	 * Holds the latest confirmation dialog; each showConfirmExitDialog call replaces it, and the
	 * dialog's buttons dismiss whatever this field holds at click time.
	 */
	private MessageDialog _exitDialog;
	/**
	 * Written only by setOrderCode and null until it runs; read by the gallery click and the
	 * confirm handler.
	 */
	private String _ordercode;
	
	public void setOrderCode(String ordercode){
		ordercode_tv.setText("订单号: "+ordercode);
		this._ordercode=ordercode;
	}
	
	public void setPrice(double price){
		// Uses double's default string form, so 12.5 shows as "￥12.5" and 10 shows as "￥10.0".
		price_tv.setText("￥"+price);
	}
	public void setDate(String date){
		date_tv.setText("日期: "+date);
	}
	
	/**
	 * Only orderstate decides the button: "02", "04" and "05" give an enabled red button that
	 * opens the dialog. Any other code, including null, takes the last branch.
	 */
	public void setButton(int paytype,int paystate,final String orderstate,int finishstate,int retastate,String orderstatename,double price,String ordercode){
					if(("02").equals(orderstate)){
					btn.setText("确认");
					btn.setBackgroundResource(R.drawable.button_roundshape_red);
					btn.setEnabled(true);
					btn.setVisibility(View.VISIBLE);
					// orderstate is final so the listener can capture it and pass it to the dialog
					// at click time.
					btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showConfirmExitDialog(orderstate);	
						}
					});	
					}else if(("04").equals(orderstate)){
						btn.setText("发货");
						btn.setBackgroundResource(R.drawable.button_roundshape_red);
						btn.setEnabled(true);
						btn.setVisibility(View.VISIBLE);
						btn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showConfirmExitDialog(orderstate);	
							}
						});	
					}else if(("05").equals(orderstate)){
						btn.setText("确认送达");
						btn.setBackgroundResource(R.drawable.button_roundshape_red);
						btn.setEnabled(true);
						btn.setVisibility(View.VISIBLE);
						btn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showConfirmExitDialog(orderstate);	
							}
						});	
					}
					else{
						btn.setBackgroundResource(R.drawable.button_roundshape_grey);
						btn.setText(orderstatename);
						btn.setEnabled(false);
						// INVISIBLE, unlike GONE, keeps the button's space in the layout.
						btn.setVisibility(View.INVISIBLE);
					}
	}
	
	/**
	 * Maps each ImageModel to its getOriginal URL. A null list throws, and an empty list gives a
	 * gallery with no items. Each call builds a new adapter, which starts its own download task.
	 */
	public void setGallery(List<ImageModel> _images){
		
		List<String> list = new ArrayList<String>();
        for (int i = 0; i < _images.size(); i++) {
        	list.add(_images.get(i).getOriginal());
        }
        String[] imageURL=list.toArray(new String[list.size()]);
        
		InternetGalleryAdapter adapter = new InternetGalleryAdapter(getContext(), imageURL);
		gallery.setAdapter(adapter);
		gallery.setSpacing(60);
		
		// With two or more images the gallery starts on index 1; with one or none, no selection is
		// set.
		if(imageURL.length>1)
			gallery.setSelection(1);
		
	}
	
	public MyStore_OrderlistItemLayout(final Context context) {
		super(context, R.layout.myorderlist_item);
		initView();
	}

	private void initView() {
		

		ordercode_tv = (TextView) findViewById(R.id.ordercode_tv);
		gallery = (AlignLeftGallery) findViewById(R.id.gallery);
		price_tv = (TextView) findViewById(R.id.price_tv);
		btn = (Button) findViewById(R.id.btn);
		date_tv = (TextView) findViewById(R.id.date_tv);
		
		gallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				// Every position opens the same detail screen, keyed only by _ordercode.
				getContext().startActivity(new Intent(getContext(),OrderDetailActivity.class).putExtra("ordercode", _ordercode));		
				
			}
		});
	}

	/**
	 * Keeps one Bitmap per URL slot. Slots start as the loading drawable and are overwritten in
	 * place by PicLoadTask, and getView reads whatever the slot holds at that moment.
	 */
	public class InternetGalleryAdapter extends BaseAdapter {
		  private Context context;
		  private Bitmap[] Bitmaps;
		  private String[] imageURL;

		  public InternetGalleryAdapter(Context c, String[] imageURL) {
		    context = c;
		    this.imageURL = imageURL;
		    Bitmaps = new Bitmap[imageURL.length];
		    for (int i = 0; i < imageURL.length; i++) {
		       Resources res=context.getResources();
		       Bitmaps[i]= BitmapFactory.decodeResource(res,R.drawable.image_loading);
		    }
		    // 异步加载网络图片
		    PicLoadTask picLoadTask = new PicLoadTask();
		    // execute gets no arguments; the task reads the adapter's imageURL array directly.
		    picLoadTask.execute();
		  }

		  public int getCount() {
		    return imageURL.length;
		  }

		  public Object getItem(int position) {
		    return Bitmaps[position];
		  }

		  public long getItemId(int position) {
		    return position;
		  }

		  /**
		   * Halves the scale for each step away from the centre: offset 0 gives 1.0, offset 2
		   * gives 0.25, and a negative offset gives the same as its absolute value.
		   */
		  public float getScale(boolean focused, int offset) {
		    return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		  }

		  public View getView(int position, View convertView, ViewGroup parent) {
		    // A fresh ImageView on every call means a refresh after a download always shows the
		    // current bitmap in Bitmaps, at a fixed 190 by 150 pixels.
		    ImageView imageView = new ImageView(context);
		    imageView.setImageBitmap(Bitmaps[position]);
		    imageView.setAdjustViewBounds(true);
		    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		    imageView.setLayoutParams(new Gallery.LayoutParams(190, 150));
		    imageView.setPadding(0, 0, 0, 0);
		    imageView.setMaxWidth(190);

		    return imageView;
		  }

		  class PicLoadTask extends AsyncTask<String, Integer, String> {
		    @Override
		    protected String doInBackground(String... params) {
		      int i;
		      
		      // Downloads run one after another in URL order on the task's background thread.
		      for (i=0 ;i<imageURL.length;i++) {
		        try { 
		          URL aryURI = new URL(imageURL[i]);
		          URLConnection conn = aryURI.openConnection();
		          conn.connect();
		          InputStream is = conn.getInputStream();
		          Bitmap bm = BitmapFactory.decodeStream(is);
		          // A stream that does not decode leaves the placeholder in place, but a refresh
		          // is still posted.
		          if (bm != null)
		            Bitmaps[i] = bm;
			          cwjHandler.post(mUpdateResults);		//显示图片
		          is.close();
		          // Pauses 200 ms before the next URL.
		          Thread.sleep(200);
		        } 
		        catch(Exception e) {
		          // A bad URL or failed connection skips only this slot; the loop continues with
		          // the next index.
		          Log.d("lg",""+e);
		        }
		      }
		      return null;
		    }
		  }
		  /**
		   * Field initializers run before the constructor body, so this Handler and the Runnable
		   * exist before execute and are bound to the thread that builds the adapter.
		   */
		  final Handler cwjHandler = new Handler(); 
		  final Runnable mUpdateResults = new Runnable() { 
		    public void run() { 
		      InternetGalleryAdapter.this.notifyDataSetChanged(); //显示图片
		    } 
		  }; 
		}

	@Override
	public void dispose() {

	}
	
	private void showConfirmExitDialog(final String _orderstate) {
		BaseDialog.prepare(_exitDialog);
		String tishiStr = "";
		// tishiStr stays empty for any other code, but setButton only wires this method for "02",
		// "04" and "05".
		if(("02").equals(_orderstate)){
			tishiStr = this.getContext().getString(R.string.dialog_confirm_mystore_confirmorder);
		}
		else if(("04").equals(_orderstate)){
			tishiStr = this.getContext().getString(R.string.dialog_confirm_mystore_startsend);
		}
		else if(("05").equals(_orderstate)){
			tishiStr = this.getContext().getString(R.string.dialog_confirm_mystore_alreadysent);
		}
		// The context must be an Activity here, and a MyStore_Orderlist in the confirm handler, or
		// the casts throw. The app name is formatted into the message text.
		_exitDialog = new MessageDialog((Activity) this.getContext(),
				String.format(tishiStr, this.getContext().getString(R.string.app_name)));
		
		_exitDialog.setConfirmButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming advances the state code: "02" to "04", "04" to "05", "05" to "06".
				if(("02").equals(_orderstate)){
					
					((MyStore_Orderlist)getContext()).setOrderStatus(_ordercode, "04");
					
				}
				else if(("04").equals(_orderstate)){

					((MyStore_Orderlist)getContext()).setOrderStatus(_ordercode, "05");
					
				}
				else if(("05").equals(_orderstate)){
					
					((MyStore_Orderlist)getContext()).setOrderStatus(_ordercode, "06");
					
				}
				_exitDialog.dismiss();
			}
		});
		_exitDialog.setCancelButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
			}
		});
		_exitDialog.show();
	}
}
