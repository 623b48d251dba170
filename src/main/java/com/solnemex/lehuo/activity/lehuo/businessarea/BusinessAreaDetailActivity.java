/*
 * Shows the details of one business area, identified by an id passed in the intent together with
 * its name and optional distance text. onCreate reads the extras first, because initView writes
 * the name into the title before any data exists. It then builds the views and sizes the image
 * pager, prepares the task helper and starts BusinessAreaDetailAsyncTask. When the model arrives,
 * initData fills the image pager, name, address, distance, phone rows and an ordered list of info
 * sections. On a load error, the helper's confirm action retries the load and its cancel action
 * closes the screen. Tapping the detail layout opens BusinessAreaMapActivity with the shown name
 * and address.
 */
package com.solnemex.lehuo.activity.lehuo.businessarea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.lehuo.businessarea.BusinessAreaDetailAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessAreaDetailActivity extends NavigationActivity{

	/**
	 * These keys are read here in verifyExtras and written by BusinessAreaActivity when a row is
	 * tapped.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_NAME = "EXTRA_NAME";
	public static final String EXTRA_DISTANCE = "EXTRA_DISTANCE";
	
	/**
	 * The ratio of width to height used to size the image area from the screen width.
	 */
	public static final float IMAGE_ASPECT_RATIO = 1.4981273f;

	private RelativeLayout _layoutPager;
	private ViewPagerArchon _pagerArchon;
	private TextView _textName;
	private TextView _textAddress;
	private LinearLayout _layoutDistance;
	private TextView _textDistance;
	private TextView _textPhone;
	private TextView _textPhoneSecond;
	private ImageButton _buttonPhone;
	private LinearLayout _layoutInfo;
	private LinearLayout ll_life_merchant_detail;

	private TaskArchon _taskArchon;

	private int _id;
	private String _name;
	/**
	 * Null when the caller sent no distance; in that case initData leaves the distance row in its
	 * layout state.
	 */
	private String _distance;
	ImageButton im_titlebar_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		immerTitle();
		// Must run before initView, which displays _name, and before loadData, which uses _id.
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_life_merchant_detail);

		initView();

		// The task helper must exist before loadData, which hands the task to it.
		initTask();

		loadData();
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				BusinessAreaDetailActivity.this.finish();
			}
		});
	}

	// ui

	private void initView() {
		_layoutPager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
		_textName = (TextView) findViewById(R.id.textLifeMerchantDetailName);
		// The name from the extra is shown at once; initData later overwrites it with the model's
		// name.
		_textName.setText(_name);
		_textAddress = (TextView) findViewById(R.id.textLifeMerchantDetailAddress);
		_layoutDistance = (LinearLayout) findViewById(R.id.layoutLifeMerchantDetailDistance);
		_textDistance = (TextView) findViewById(R.id.textLifeMerchantDetailDistance);
		_textPhone = (TextView) findViewById(R.id.textLifeMerchantDetailPhone);
		_textPhoneSecond = (TextView) findViewById(R.id.textLifeMerchantDetailPhoneSecond);
		_layoutInfo = (LinearLayout) findViewById(R.id.layoutLifeMerchantDetailInfo);
		_buttonPhone = (ImageButton) findViewById(R.id.buttonLifeMerchantDetailPhone);
		
		ll_life_merchant_detail = (LinearLayout) findViewById(R.id.ll_life_merchant_detail);

		resetImageHeight();
		initPager();
		
		ll_life_merchant_detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The map screen receives whatever the name and address views show at tap time,
				// which before loading is the extra name and the layout's address text.
				Intent it=new Intent(BusinessAreaDetailActivity.this, BusinessAreaMapActivity.class).putExtra("merchantName", _textName.getText().toString()).putExtra("merchantAddress", _textAddress.getText().toString());
				startActivity(it);
			}});
	}

	private void resetImageHeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _layoutPager
				.getLayoutParams();

		// resize the layout
		DisplayMetrics dm = ApplicationUtils.getDisplayMetrics(this);
		int width = dm.widthPixels;
		// The height is the screen width divided by the ratio and truncated. For example, 1080 /
		// 1.4981273 ≈ 720.9, which gives 720 px.
		params.height = (int) (width / IMAGE_ASPECT_RATIO);
		_layoutPager.setLayoutParams(params);
	}

	private void initPager() {
		_pagerArchon = new ViewPagerArchon(this);

		_pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));

		_pagerArchon.setPoints(
				(LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
				R.layout.life_merchant_detail_image_point);
		// Suppresses the page indicator dots when there is only one image.
		_pagerArchon.setNoPointWhenSinglePager(true);
	}

	// task

	private void initTask() {
		_taskArchon = new TaskArchon(this, 1);
		// A waiting indicator and a custom error message are used, and the confirm and cancel
		// listeners below set what happens after an error.
		_taskArchon.setWaitingEnabled(true);
		_taskArchon.setErrorMessage(getString(R.string.dialog_body_life_merchant_detail_error));
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				ModelEvent modelEvent = ((ModelEvent) event);
				// The casts assume the loaded event is a ModelEvent that carries a
				// BusinessAreaModel.
				BusinessAreaModel model = (BusinessAreaModel)modelEvent.getModel();
				initData(model);
			}
		});
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
		_taskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	private void initData(final BusinessAreaModel model) {
		// image
		if (model.getImages() != null && model.getImages().size() > 0) {
			// The images are copied into a List<ModelInterface> so they match the adapter's
			// element type. With no images, the whole pager area is hidden instead.
			List<ModelInterface> images = new ArrayList<ModelInterface>();
			images.addAll(model.getImages());

			LifeMerchantDetailImageAdapter adapter = new LifeMerchantDetailImageAdapter(
					this, images);
			adapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
				}
			});

			_pagerArchon.setAdapter(adapter);
		} else {
			_layoutPager.setVisibility(View.GONE);
		}

		// info
		_textName.setText(model.getName());
		_textAddress.setText(model.getAddress());
		// The distance row is made visible only when a distance extra was passed.
		if (_distance != null) {
			_layoutDistance.setVisibility(View.VISIBLE);
			_textDistance.setText(_distance);
		}
		// Each number becomes tappable only when it is non-null and non-empty. The call button is
		// wired only to the first number, so without it the button has no click action.
		if (model.getPhone() != null && model.getPhone().length() > 0) {
			_textPhone.setText(model.getPhone());
			_textPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplicationUtils.callPhone(
							BusinessAreaDetailActivity.this,
							model.getPhone());
				}
			});
		}
		if (model.getPhoneSecond() != null
				&& model.getPhoneSecond().length() > 0) {
			_textPhoneSecond.setText(model.getPhoneSecond());
			_textPhoneSecond.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplicationUtils.callPhone(
							BusinessAreaDetailActivity.this,
							model.getPhoneSecond());
				}
			});
		}
		if (model.getPhone() != null && model.getPhone().length() > 0) {
			_buttonPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplicationUtils.callPhone(
							BusinessAreaDetailActivity.this, model.getPhone());
				}
			});
		}

		// detail
		LinkedHashMap<String, String> messageMap = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps the sections in insertion order: description, hours, consumption,
		// park, tips. Each text getter must return a non-null value, and an empty string leaves
		// that section out.
		if (model.getDescription().length() > 0)
			messageMap.put(getString(R.string.life_merchant_detail_description_label),
					model.getDescription());
		if (model.getHours().length() > 0)
			messageMap.put(getString(R.string.life_merchant_detail_hours_label),
					model.getHours());
		// Only positive amounts are shown, formatted with two decimals. For example, 35.5 becomes
		// "35.50 元", and 0.5 becomes ".50 元" because # drops the leading zero.
		if (model.getConsumption() > 0)
			messageMap.put(getString(
					R.string.life_merchant_detail_consumption_label),
					String.format("%1$s 元",
							new DecimalFormat("#.00").format(model
									.getConsumption())));
		if (model.getPark().length() > 0)
			messageMap.put(getString(R.string.life_merchant_detail_park_label),
					model.getPark());
		if (model.getTips().length() > 0)
			messageMap.put(getString(R.string.life_merchant_detail_tips_label),
					model.getTips());

		Iterator<Map.Entry<String, String>> iterator = messageMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			// Each section inflates its own row, with the label as title and the value prefixed
			// with a bullet, and appends it to the info layout.
			View infoContent = View.inflate(this,
					R.layout.life_merchant_detail_info_content, null);
			TextView textTitle = (TextView) infoContent
					.findViewById(R.id.textLifeMerchantDetailInfoTitle);
			textTitle.setText(entry.getKey());
			TextView textContent = (TextView) infoContent
					.findViewById(R.id.textLifeMerchantDetailInfoContent);
			textContent.setText(String.format("• %1$s", entry.getValue()));
			_layoutInfo.addView(infoContent);
		}
	}

	private void loadData() {
		// If the caller sent no id, this requests id 0, the default used in verifyExtras.
		_taskArchon.executeAsyncTask(new BusinessAreaDetailAsyncTask(_id));
	}

	// extra

	private void verifyExtras() {
		_id = getIntent().getIntExtra(EXTRA_ID, 0);
		_name = getIntent().getStringExtra(EXTRA_NAME);
		_distance = getIntent().getStringExtra(EXTRA_DISTANCE);
	}
	
	/**
	 * This is the same status-bar setup as the list screen. From Lollipop on, the content is drawn
	 * under a transparent status bar.
	 */
	private void immerTitle(){
		//透明状态栏  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	    // 5.0 以上改为布局延伸到状态栏并设置透明状态栏颜色  
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	Window window = getWindow();  
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        window.getDecorView().setSystemUiVisibility(
	        		View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  
	        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  
	        if (Build.VERSION.SDK_INT >= 21) {  
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	            window.setStatusBarColor(Color.TRANSPARENT);  
	       } 
	    }
	}
}
