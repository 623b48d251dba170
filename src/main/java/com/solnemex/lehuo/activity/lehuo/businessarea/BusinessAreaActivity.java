/*
 * Shows a filterable list of business areas, loaded from the device position and shown with a
 * waiting dialog until the first results arrive. onCreate sets up the views, the toolbar and list
 * helpers and the overflow popup, then starts a location client. Its first fix calls loadData once
 * and stops the client. loadData reads the category, range and sort back from the toolbar, picks
 * coordinates, and hands a BusinessAreaAsyncTask to the list helper. Toolbar changes and the
 * popup's refresh go through listArchon.manualRefresh, and the popup's reset runs an unfiltered
 * query directly. Tapping a row opens BusinessAreaDetailActivity with the row's id, name and,
 * optionally, its distance.
 */
package com.solnemex.lehuo.activity.lehuo.businessarea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.adapter.lehuo.businessarea.BusinessAreaAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppLocation;
import com.solnemex.lehuo.archon.LifeToolbarArchon;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.lehuo.businessarea.BusinessAreaAsyncTask;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

public class BusinessAreaActivity extends TabViewActivity {

	private PullToRefreshListView listView;
	private BusinessAreaAdapter listAdapter;
	private RefreshListArchon listArchon;
	private LifeToolbarArchon _toolbarArchon;
	private LinearLayout layoutContent;
	private LinearLayout ll_business_area;
	private LinearLayout ll_class_toolbar;
	private RelativeLayout rl_content;
	protected boolean isFirstInit = true;
	private PopupWindow popupWindow;
	private LinearLayout ll_refresh;	
	private LinearLayout ll_reset;
	private TextView title_tv; 
	private static final String TAG = "BusinessAreaActivity";
	private double longitude;
	private double latitude;
	private  ImageButton ib_titlebar_right;
	private WaitingDialog waitingDialog;
	private ImageButton im_titlebar_left;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window flags are applied before the base class receives the layout, so the status-bar
		// settings are in place when the content is laid out.
		immerTitle();
		super.onCreate(savedInstanceState, R.layout.activity_business_area);
		waitingDialog = new WaitingDialog(BusinessAreaActivity.this);
		// The dialog stays up until the list helper reports its first load; the listener
		// registered in loadData dismisses it.
		waitingDialog.show();
		title_tv = (TextView) findViewById(R.id.tv_titlebar);
		// The title is set in code only when App.runVesion is 0; otherwise the layout's own title
		// text stays.
		if(App.runVesion == 0){
			title_tv.setText("乐活商圈");
		}
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BusinessAreaActivity.this.finish();
			}
		});
		
		initView();
		
		initPopupWindow();

		mLocationClient = new LocationClient(this);
		if (null != mLocationClient && !mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
			mLocationClient.start();
		} else
			Log.e("LocSDK3", "locClient is null or not started");

		// The first fix stores the coordinates, triggers loadData and stops the client, so this
		// path loads data once. loadData may still replace these coordinates with AppLocation's
		// last known position.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {

				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();

				Log.e(TAG, "初次定位:longitude:"+longitude+"-latitude:"+latitude);
				
				loadData();
				mLocationClient.stop();
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// AppLocation is started here and stopped in onPause, pairing the two calls over the
		// foreground lifetime.
		AppLocation.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppLocation.stop();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		ib_titlebar_right = (ImageButton) findViewById(R.id.ib_titlebar_right);
		
		layoutContent=(LinearLayout) findViewById(R.id.layoutContent);
		// A value of 0 is ViewGroup.PERSISTENT_NO_CACHE, so no drawing cache is kept for these
		// containers.
		layoutContent.setAnimationCacheEnabled(false);
		layoutContent.setPersistentDrawingCache(0);
		
		ll_business_area = (LinearLayout) findViewById(R.id.ll_business_area);
		ll_business_area.setAnimationCacheEnabled(false);
		
		ll_class_toolbar = (LinearLayout) findViewById(R.id.ll_class_toolbar);
		ll_class_toolbar.setAnimationCacheEnabled(false);
		ll_class_toolbar.setPersistentDrawingCache(0);
		
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.setAnimationCacheEnabled(false);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setAnimationCacheEnabled(false);
		listView.setPersistentDrawingCache(0);
		
			
		// Both helpers must exist before any load, because loadData reads filters from the toolbar
		// and the page offset from the list.
		initToolbar();
		initList();
		
		ib_titlebar_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup drops below the button, shifted left by a quarter of dp150 plus dp8.
				// For example, at 150 px and 8 px, -150/4 truncates to -37, then -37 - 8 = -45 px,
				// with a 4 px downward offset.
				int yoff=(int) getResources().getDimension(R.dimen.dp4);
				int xoff=-(int) getResources().getDimension(R.dimen.dp150)/4-(int) getResources().getDimension(R.dimen.dp8);
			    popupWindow.showAsDropDown(ib_titlebar_right,xoff,yoff);  				
			}});
	}

	// ui

	private void initToolbar() {
		_toolbarArchon = new LifeToolbarArchon(this);
		_toolbarArchon
				.setOnListClickListener(new LifeToolbarArchon.OnListClickListener() {

					@Override
					public void onSortClick(int sort) {
						listArchon.manualRefresh();
					}

					@Override
					public void onRangeClick(int range) {
						listArchon.manualRefresh();
					}

					@Override
					public void onCategoryClick(int classifyId) {
						listArchon.manualRefresh();
					}
				});
	}

	private void initList() {
		listArchon = new RefreshListArchon(this, listView);
		// Refresh starts off and pull-to-refresh is disabled, so loads come only from the location
		// callback, the toolbar, the popup and the helper's load listener.
		listArchon.setRefreshing(false);
		listArchon.setPullToRefreshEnabled(false);		
		listArchon
				.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

					@Override
					public void onLoadData() {
						loadData();
					}
				});

		listAdapter = new BusinessAreaAdapter(this, listArchon.getListView());
		listArchon.setAdapter(listAdapter);

		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("onItemClick", "onItemClick============");
				// Only positions that the helper accepts as list items are cast to
				// BusinessAreaModel; any other position is ignored.
				if (listArchon.isListViewItem(position)) {
					BusinessAreaModel model = (BusinessAreaModel) listArchon
							.getItem(position);					
					Intent intent = new Intent(
							BusinessAreaActivity.this,
							BusinessAreaDetailActivity.class)
							.putExtra(
									BusinessAreaDetailActivity.EXTRA_ID,
									model.getId())
							.putExtra(
									BusinessAreaDetailActivity.EXTRA_NAME,
									model.getName());
					// A distance extra is added only when the adapter displays distances. The
					// model's distance is cast to int before formatting, and the detail screen
					// shows its distance row only when this extra is present.
					if (listAdapter.isShowDistance())
						intent.putExtra(
								BusinessAreaDetailActivity.EXTRA_DISTANCE,
								FormatUtils
										.convertDistanceFromInteger((int) model
												.getDistance()));
					startActivity(intent);
				}
			}
		});
	}
	
	
	/**
	 * Estimates the pixel scroll offset as if every row had the height of the first visible row.
	 * For example, position 3, row height 100 and top -20 give 20 + 300 = 320. Returns 0 when no
	 * child is laid out.
	 */
	public int getScrollY(AbsListView view) {
	    int scrollY = 0 ;
	    View c = view.getChildAt(0);  //this is the first visible row
	    if(c!=null){
	    	int firstVisiblePosition =view.getFirstVisiblePosition();
	    	 int top = c.getTop();
	    	 scrollY = -top + firstVisiblePosition * c.getHeight() ;
	    }
	    return scrollY;
	}
	

	private void loadData() {
		int category = _toolbarArchon.getCategoryId();
		int distance = _toolbarArchon.getRange();
		int sort = _toolbarArchon.getSort();

		// The number of models already held is used as the page value, so 0 marks an empty list
		// that is being filled from the start.
		int page = listArchon.getAdapter().getModelCount();

		// Coordinates are refreshed whenever the range is nonzero or the sort is 0 through 3. Only
		// a zero range combined with any other sort keeps the previous coordinates.
		if (distance != 0 || sort == 3 || sort == 1 || sort == 2 || sort == 0) {
			BDLocation location = AppLocation.getLastKnownLocation();
			// A known last location wins. Otherwise, on calls after the first, the default pair is
			// used (index 0 for longitude, 1 for latitude), and the toast appears only for an
			// empty list. On the first call without a last location, the coordinates from the
			// location callback are kept.
			if (AppLocation.hasLocation(location)) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
			} else if (!isFirstInit) {
				longitude = AppLocation.getDefaultLocation()[0];
				latitude = AppLocation.getDefaultLocation()[1];
				if (page == 0)
					ToastUtils.show(getString(R.string.life_merchant_location_error));
			}
		}
		// Cleared after the first call whether or not a location was found, so later calls fall
		// back to the defaults.
		isFirstInit = false;

		listArchon.setAsyncTask(new BusinessAreaAsyncTask(category, distance,
				longitude, latitude, sort, page));
		listArchon.executeAsyncTask();
		
		// The listener is registered again on every call; it only dismisses the waiting dialog.
		listArchon.setOnFirstLoadedListener(new RefreshListArchon.OnFirstLoadedListener() {
			
			@Override
			public void onFirstLoaded() {
				
				waitingDialog.dismiss();
			}
		});

	}
	
	private void initPopupWindow(){
		
		View popupView=View.inflate(BusinessAreaActivity.this,R.layout.menu_business_area, null);		       
		 	
		// The popup is created focusable, and it is given a background drawable so that outside
		// touches and the back key can dismiss it.
		popupWindow=new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.no));
		
		ll_refresh = (LinearLayout) popupView.findViewById(R.id.ll_refresh);
		ll_reset = (LinearLayout) popupView.findViewById(R.id.ll_reset);
		
		ll_refresh.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				listArchon.manualRefresh();
				popupWindow.dismiss();
			}
		});
		ll_reset.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// The list is cleared and queried with literal zeros for category, range, sort and
				// page, using the current coordinates. Because of the literals, resetting the
				// toolbar afterwards does not affect this query; it only brings the filters in
				// line with it.
				listArchon.clear();				
				listArchon.setAsyncTask(new BusinessAreaAsyncTask(0, 0,
						longitude, latitude, 0, 0));
				listArchon.executeAsyncTask();
				_toolbarArchon.reset();
				popupWindow.dismiss();
				
			}
		});
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen and returns false; other keys keep their normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the client in case no fix arrived before the screen closed.
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onDestroy();
	}
	
	/**
	 * From KitKat on, the status bar is made translucent. From Lollipop on, that flag is replaced
	 * by a layout that extends under a transparent status bar.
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
