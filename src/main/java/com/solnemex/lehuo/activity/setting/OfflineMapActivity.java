/*
 * Manages the offline map for a single city through the Baidu MKOfflineMap API: it starts, pauses,
 * resumes and deletes that city's download and shows progress in a bar and a percentage text. The
 * downloadState field (0 not downloaded, 1 downloading, 2 paused, 3 downloaded) is the shared
 * state. Each click, progress callback and dialog confirm changes it and then calls setStateView
 * to redraw. The overridden setView, initView, initData and initListener hooks supply the layout,
 * bind views, load the initial state through initOffline and attach listeners. On exit a paused
 * download is removed and the offline map is destroyed.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.dialog.MessageDialog;

import java.util.ArrayList;

public class OfflineMapActivity extends BaseNewActivity implements
		View.OnClickListener {

	private ImageButton ib_titlebar_left;
	private ListView lv_offline_map;
	private TextView tv_offline_map_now_city;
	private ProgressBar progressBar_offline_map_now_city;
	private TextView tv_offline_map_percentage;
	private TextView tv_offline_map_download;
	private ImageView iv_offline_map_download;
	private MessageDialog deleteDialog;
	
	MKOfflineMap mkOfflineMap;
	private ArrayList<MKOLUpdateElement> allUpdateInfo = null;
	/**
	 * The only city this screen ever starts, pauses or removes.
	 */
	private int cityId = 48;

	/**
	 * 下载状态(0为未下载,1为下载中,2为已暂停,3为已下载)
	 */
	private int downloadState = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialized with the application context before the base class's onCreate
		// runs.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化离线地图
	 */
	private void initOffline() {
		setProgressBarVisibility(true);

		mkOfflineMap = new MKOfflineMap();
		mkOfflineMap.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {
				// 0: 下载进度更新
				if (type == 0) {
					// For progress events the second callback argument is passed to getUpdateInfo
					// as the key of the element whose ratio is read.
					MKOLUpdateElement update = mkOfflineMap.getUpdateInfo(state);

					int ratio = update.ratio;
					progressBar_offline_map_now_city.setProgress(ratio);
					tv_offline_map_percentage.setText(ratio+"%");
					
					// Reaching 100 moves straight to the downloaded state. For example, ratio 100
					// sets state 3, shows the delete icon and hides the bar and percentage.
					if (ratio == 100) {
						downloadState = 3;
						setStateView();
					}
				}
			}
		});
		
		// Only two outcomes set a state here: null means nothing is downloaded (0), and exactly
		// one record means downloaded (3). Any other count leaves downloadState unchanged and does
		// not redraw.
		allUpdateInfo = mkOfflineMap.getAllUpdateInfo();
		
		if (allUpdateInfo == null) {
			//没有下载,点击下载
			downloadState = 0;
			setStateView();
			
		}else if (allUpdateInfo.size() == 1) {
			downloadState = 3;
			setStateView();
		}
	}
	@Override
	public int setView() {
		return R.layout.activity_offline_map;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		lv_offline_map = (ListView) findViewById(R.id.lv_offline_map);
		tv_offline_map_now_city = (TextView) findViewById(R.id.tv_offline_map_now_city);
		progressBar_offline_map_now_city = (ProgressBar) findViewById(R.id.progressBar_offline_map_now_city);
		tv_offline_map_percentage = (TextView) findViewById(R.id.tv_offline_map_percentage);
		tv_offline_map_download = (TextView) findViewById(R.id.tv_offline_map_download);
		iv_offline_map_download = (ImageView) findViewById(R.id.iv_offline_map_download);
		
		// The dialog is built once here and reused; its buttons are wired in initListener.
		deleteDialog = new MessageDialog(this, "是否删除该离线地图?");
	}

	@Override
	public void initData() {
		//初始化离线地图
		initOffline();
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		iv_offline_map_download.setOnClickListener(this);
		
		deleteDialog.setConfirmButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming removes the city's offline data and returns the screen to the
				// not-downloaded state.
				mkOfflineMap.remove(cityId);
				downloadState = 0;

				deleteDialog.dismiss();
				setStateView();
				
			}
		});
		
		deleteDialog.setCancelButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			finish();
			break;
		case R.id.iv_offline_map_download:
			// The download icon cycles through the states. 0 starts and goes to 1, 1 pauses and
			// goes to 2, 2 restarts and goes back to 1. State 3 only opens the delete dialog,
			// whose confirm button resets the state to 0.
			switch (downloadState) {
			case 0:
				//未下载状态
				mkOfflineMap.start(cityId);//开始下载
				downloadState = 1;
				setStateView();
				break;
			case 1:
				//下载中
				mkOfflineMap.pause(cityId);
				//暂停状态
				downloadState = 2;
				setStateView();
				break;
			case 2:
				//暂停状态
				downloadState = 1;
				//开始下载
				mkOfflineMap.start(cityId);
				setStateView();
				break;
			case 3:
				//显示删除离线地图的dialog
				deleteDialog.show();
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置不同的下载状态
	 */
	private void setStateView() {
		// Each state sets the label, its colour, the icon, and whether the progress bar and
		// percentage show. The bar and percentage stay visible while paused, so the last ratio
		// remains on screen.
		switch (downloadState) {
		case 0:
			tv_offline_map_download.setText("未下载");
			tv_offline_map_download.setTextColor(getResources().getColor(R.color.offline_text_default));
			iv_offline_map_download.setImageResource(R.drawable.icon_offline_download);
			progressBar_offline_map_now_city.setVisibility(View.GONE);
			tv_offline_map_percentage.setVisibility(View.GONE);
			break;
		case 1:
			tv_offline_map_download.setText("下载中");
			tv_offline_map_download.setTextColor(getResources().getColor(R.color.offline_text_default));
			iv_offline_map_download.setImageResource(R.drawable.icon_offline_pause);
			progressBar_offline_map_now_city.setVisibility(View.VISIBLE);
			tv_offline_map_percentage.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_offline_map_download.setText("已暂停");
			tv_offline_map_download.setTextColor(getResources().getColor(R.color.offline_text_default));
			iv_offline_map_download.setImageResource(R.drawable.icon_offline_download);
			progressBar_offline_map_now_city.setVisibility(View.VISIBLE);
			tv_offline_map_percentage.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_offline_map_download.setText("已下载");
			tv_offline_map_download.setTextColor(getResources().getColor(R.color.offline_text_already));
			iv_offline_map_download.setImageResource(R.drawable.icon_offline_delete);
			progressBar_offline_map_now_city.setVisibility(View.GONE);
			tv_offline_map_percentage.setVisibility(View.GONE);
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			
			// Only a paused download is removed on exit; a running or finished download is left as
			// is. destroy then releases the offline map, and any exception here is only printed.
			if (downloadState == 2) {
				//如果这时候退出页面 需要删除文件
				mkOfflineMap.remove(cityId);
				if (allUpdateInfo != null) {
					allUpdateInfo.clear();
				}
				downloadState = 0;
			}
			mkOfflineMap.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
