/*
 * Shows one order row with its code, price, date, a gallery of product images and a status button
 * whose look and click action depend on payment and order state. The owner calls the setters after
 * construction, and setDate must come before setButton because the remaining pay time is worked
 * out from the stored date. Button and dialog actions cast the context to OrderListActivity to
 * load goods or change status, or they start the payment screen. The inner adapter shows a
 * placeholder for each image URL and swaps in downloaded bitmaps from a background task, posting
 * refreshes to the main thread.
 */
package com.solnemex.lehuo.view.layout.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.solnemex.lehuo.activity.me.order.OrderDetailActivity;
import com.solnemex.lehuo.activity.me.order.OrderListActivity;
import com.solnemex.lehuo.activity.me.order.OrderPaymentActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.AlignLeftGallery;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OrderListItemLayout extends BaseRelativeLayout implements
		LayoutInterface {

	private TextView ordercode_tv, price_tv, date_tv, resttime_tv;
	private AlignLeftGallery gallery;
	private MessageDialog _exitDialog;
	private Button btn;
	/**
	 * Kept by setOrderCode and setDate so that later actions can read them: the confirm dialog,
	 * gallery clicks and the pay-time check.
	 */
	private String _ordercode, _orderdate;

	public void setOrderCode(String ordercode) {
		ordercode_tv.setText("订单号: " + ordercode);
		_ordercode = ordercode;
	}

	public void setPrice(double price) {
		price_tv.setText("￥" + price + "元");
	}

	public void setDate(String date) {
		date_tv.setText("日期: " + date);
		_orderdate = date;
	}

	/**
	 * The pending-payment test runs first and excludes "13", so a state of "13" always reaches its
	 * own branch even when payment is pending.
	 */
	public void setButton(int paytype, int paystate, final String orderstate,
			int finishstate, int retastate, String orderstatename,
			final double price, final String ordercode, final String hy,
			final List<Business_OrderSnapModel> snaps) {
		if (paytype == 1 && paystate == 0 && !"13".equals(orderstate)) {// 待付款
			// 当前时间-订单创建时间是否小于一天
			if (!"".equals(checkIfTimeOut())) {
				btn.setText(orderstatename);
				btn.setBackgroundResource(R.drawable.button_roundshape_red);
				btn.setEnabled(true);
				btn.setTextColor(Color.rgb(255, 255, 255));
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored before the branch, so the value is set on both paths.
						App.hy = hy;
						// The "03" path needs the context to be an OrderListActivity, or the cast
						// throws ClassCastException.
						if ("03".equals(hy)) {
							((OrderListActivity) getContext()).loadGoodslistData(ordercode, price);
						}else {
							 // Stays true only if every snap has saleType 1. An empty snaps list
							 // also leaves it true.
							 boolean isInsurancePay=true;
							 for (int i = 0; i < snaps.size(); i++) {
									if(	snaps.get(i).getSaleType()!=1){
										isInsurancePay=false;
									}
								}
							// The price travels as a string, for example 12.5 becomes "12.5".
							getContext().startActivity(
									new Intent(getContext(),
											OrderPaymentActivity.class)
											.putExtra("orderCode", ordercode)
											.putExtra("productTotalPrice",
													price+"").putExtra("isInsurancePay", isInsurancePay));
						}
					}
				});
				resttime_tv.setVisibility(View.VISIBLE);
				resttime_tv.setText("请在" + checkIfTimeOut() + "内付款");
			} else {
				btn.setBackgroundResource(R.drawable.button_roundshape_trans);
				btn.setText("订单已过期");
				btn.setTextColor(Color.rgb(181, 181, 181));
				btn.setEnabled(false);
				btn.setVisibility(View.VISIBLE);
				resttime_tv.setVisibility(View.INVISIBLE);
			}
		} else if ("02".equals(orderstate) || "04".equals(orderstate)
				|| "05".equals(orderstate)) {// 待收货
			btn.setText("确认收货");
			btn.setBackgroundResource(R.drawable.button_roundshape_red);
			btn.setEnabled(true);
			btn.setTextColor(Color.rgb(255, 255, 255));
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmExitDialog();
				}
			});
			resttime_tv.setVisibility(View.INVISIBLE);
		} else if ("12".equals(orderstate)) {// 取消订单，客服取消
			btn.setBackgroundResource(R.drawable.button_roundshape_trans);
			btn.setText("客服取消");
			btn.setTextColor(Color.rgb(181, 181, 181));
			btn.setEnabled(false);
			btn.setVisibility(View.VISIBLE);
			resttime_tv.setVisibility(View.INVISIBLE);
		} else if ("08".equals(orderstate)) {// 取消订单，用户取消
			btn.setBackgroundResource(R.drawable.button_roundshape_trans);
			btn.setText("用户取消");
			btn.setTextColor(Color.rgb(181, 181, 181));
			btn.setEnabled(false);
			btn.setVisibility(View.VISIBLE);
			resttime_tv.setVisibility(View.INVISIBLE);
		} else if ("13".equals(orderstate)) {// 显示订单状态名称
			btn.setBackgroundResource(R.drawable.button_roundshape_trans);
			btn.setText(orderstatename);
			btn.setTextColor(Color.rgb(181, 181, 181));
			btn.setEnabled(false);
			btn.setVisibility(View.VISIBLE);
			resttime_tv.setVisibility(View.INVISIBLE);
		} else {// 交易完成
			btn.setBackgroundResource(R.drawable.button_roundshape_trans);
			btn.setText("已完成");
			btn.setTextColor(Color.rgb(98, 177, 52));
			btn.setEnabled(false);
			btn.setVisibility(View.VISIBLE);
			resttime_tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only each image's original URL is used. Each call builds a new adapter, and that adapter
	 * starts its own download task. An empty list gives an empty gallery.
	 */
	public void setGallery(List<ImageModel> _images) {

		List<String> list = new ArrayList<String>();

		for (int i = 0; i < _images.size(); i++) {
			list.add(_images.get(i).getOriginal());
		}
		String[] imageURL = list.toArray(new String[list.size()]);

		// Set the adapter to our custom adapter (below)
		InternetGalleryAdapter adapter = new InternetGalleryAdapter(
				this.getContext(), imageURL);
		gallery.setAdapter(adapter);
		gallery.setSpacing(60);
	}

	/**
	 * 确认收货的方法
	 */
	private void showConfirmExitDialog() {
		// Whatever dialog was built before is handed to BaseDialog.prepare and then replaced by a
		// new one.
		BaseDialog.prepare(_exitDialog);
		// The message fills the app name into the format string, and the context must be an
		// Activity.
		_exitDialog = new MessageDialog((Activity) this.getContext(),
				String.format(
						getContext().getString(
								R.string.dialog_confirm_goodsreceived),
						getContext().getString(R.string.app_name)));
		// Confirming asks the host activity to set status "06" for the code stored by
		// setOrderCode.
		_exitDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderListActivity) OrderListItemLayout.this.getContext())
						.setOrderStatus(_ordercode, "06");
				_exitDialog.dismiss();
			}
		});
		_exitDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
			}
		});
		_exitDialog.show();
	}

	/**
	 * The base class inflates the row layout, and initView must run before any setter because the
	 * setters use the views it binds.
	 */
	public OrderListItemLayout(Context context) {
		super(context, R.layout.myorderlist_item);
		this.initView();
	}

	/**
	 * 计算剩余付款时间，超过一天返回空字符串
	 */
	private String checkIfTimeOut() {
		String resttime = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Now is formatted and parsed again at minute precision, so the difference is in whole
			// minutes and can be exactly zero.
			Date nowdate = df.parse(getNowDate());
			// The stored date is prefixed with "20" so that a two-digit year parses under the yyyy
			// pattern.
			Date orderdate = df.parse("20".toString() + _orderdate);
			long diff = nowdate.getTime() - orderdate.getTime();
			long onedayMills = 24 * 60 * 60 * 1000;
			// A negative difference, meaning an order dated after now, also passes this test.
			if (diff < onedayMills) {
				if (diff == 0) {
					resttime = "24小时";
				} else {
					// Example: diff is 90 minutes, so restlong is 22h30m, which formats as
					// "22:30:00" and gives "22小时". A diff of 23h50m gives "00:10:00" and "10分钟".
					long restlong = onedayMills - diff;
					SimpleDateFormat formatter = new SimpleDateFormat(
							"HH:mm:ss");
					// GMT keeps the millisecond count formatting as a plain duration, with no
					// local offset added.
					formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
					String hms = formatter.format(restlong);
					if (hms.contains(":")) {
						String[] my = hms.split(":");
						if ("00".equals(my[0])) {
							resttime = my[1] + "分钟";
						} else {
							resttime = my[0] + "小时";
						}
					}
				}
			}
		} catch (ParseException e) {
			// On a parse failure the result stays "", which callers treat as expired.
			e.printStackTrace();
		}

		return resttime;
	}

	private String getNowDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * Binds the child views from the inflated layout. A click on any gallery position opens the
	 * detail screen for the stored order code.
	 */
	private void initView() {
		ordercode_tv = (TextView) this.findViewById(R.id.ordercode_tv);
		gallery = (AlignLeftGallery) this.findViewById(R.id.gallery);
		price_tv = (TextView) this.findViewById(R.id.price_tv);
		btn = (Button) this.findViewById(R.id.btn);
		date_tv = (TextView) this.findViewById(R.id.date_tv);
		resttime_tv = (TextView) this.findViewById(R.id.resttime_tv);
		gallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				getContext().startActivity(
						new Intent(getContext(), OrderDetailActivity.class)
								.putExtra("ordercode", _ordercode));
			}
		});
	}

	/**
	 * Clears only the code and price views, and the other views stay referenced.
	 */
	@Override
	public void dispose() {
		ordercode_tv = null;
		price_tv = null;
	}

	/**
	 * 内部类
	 */
	public class InternetGalleryAdapter extends BaseAdapter {

		private String[] imageURL;
		/**
		 * Parallel to imageURL: slot i holds the placeholder until image i downloads.
		 */
		private Bitmap[] Bitmaps;
		private Context context;
		/**
		 * Created on the thread that builds the adapter, so posted refreshes run there and not on
		 * the download thread.
		 */
		final Handler cwjHandler = new Handler();

		// 更新图片
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		};

		/**
		 * Placeholders are filled before the task starts, so getView always has a bitmap for every
		 * position.
		 */
		public InternetGalleryAdapter(Context c, String[] iu) {

			context = c;
			imageURL = iu;
			Bitmaps = new Bitmap[imageURL.length];

			// 先加载默认图片 ..
			for (int i = 0; i < imageURL.length; i++) {
				Resources res = context.getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res,
						R.drawable.image_loading);
				Bitmaps[i] = bmp;
			}

			// 建立异步任务
			PicLoadTask picLoadTask = new PicLoadTask();
			// 执行异步任务
			picLoadTask.execute();
		}

		public int getCount() {
			return imageURL.length;
		}

		public Object getItem(int position) {
			return (Object) Bitmaps[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Example: offset 0 gives 1, ±1 gives 0.5, and ±2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ offset) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		/**
		 * Builds a new ImageView on every call without reusing convertView, at a fixed 190 by 150
		 * pixel size.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(Bitmaps[position]);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(190, 150));
			imageView.setPadding(0, 0, 0, 0);
			imageView.setMaxWidth(190);
			return (imageView);
		}

		// AsyncTask<参数-1，参数2，参数3>
		// 参数1：doInBackground的参数类型，第二个：子线程执行时候，改变的类型，返回值类型
		class PicLoadTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				// 处理所有图片
				for (int i = 0; i < imageURL.length; i++) {
					try {
						// 打开图片
						URL aryURI = new URL(imageURL[i]);
						URLConnection conn = aryURI.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();

						// A stream that cannot be decoded, like an exception, keeps the loading
						// image and moves on to the next URL.
						Bitmap bm = BitmapFactory.decodeStream(is);
						// 保存加载完成的图片
						if (bm != null) {
							Bitmaps[i] = bm;
						}
						// The refresh is posted even when decoding failed, in which case the
						// placeholder is simply redrawn.
						cwjHandler.post(mUpdateResults);
						// 关闭通信流
						is.close();
						Thread.sleep(200);
					} catch (Exception e) {
						// A failure on one URL is only logged, and the loop moves on to the next
						// image.
						Log.d("lg", "" + e); // 打印出错误
					}
				}
				return null;
			}
		}
	}
}
