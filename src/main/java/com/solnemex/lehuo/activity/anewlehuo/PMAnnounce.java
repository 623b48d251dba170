/*
 * Lists property announcements fetched page by page from the data service, and opens a detail
 * screen when a row is tapped. The first load and pull-to-refresh ask for the first 10 items with
 * code 0, and loading more asks for the next 10 with code 1. getPmAnnounce fetches on a worker
 * thread and posts the raw response to handler. The handler parses it on the main thread, replaces
 * or extends pmlist, and notifies the adapter. pmlist is shared by the adapter, the handler and
 * the worker thread, which reads its size to compute the skip offset.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.model.PMAnnouceModel;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.AutoListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物业公告列表
 * 
 */
public class PMAnnounce extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	// 标题栏
	ImageButton im_titlebar_left;

	// 控件
	private AutoListView lstv;

	// 对话框
	WaitingDialog waitingDialog;

	private Handler messageHandler;

	private ListViewAdapter adapter;
	List<PMAnnouceModel> pmlist = new ArrayList<PMAnnouceModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmannounce);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lstv = (AutoListView) findViewById(R.id.lstv);
		// The adapter keeps this same list instance, so the later clear and addAll calls on pmlist
		// are what change the visible rows.
		adapter = new ListViewAdapter(PMAnnounce.this, pmlist);
		lstv.setAdapter(adapter);
		lstv.setOnRefreshListener(this);
		lstv.setOnLoadListener(this);

		initData();

		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the tapped model's title is passed to the detail screen; no other field
				// goes with it.
				PMAnnouceModel pm = (PMAnnouceModel) lstv
						.getItemAtPosition(position);

				startActivity(new Intent(PMAnnounce.this,
						PMAnnounce_Detail.class).putExtra("title",
						pm.getTitle()));

			}
		});
	}

	private void initData() {
		getPmAnnounce(0);
	}

	@Override
	public void onRefresh() {
		getPmAnnounce(0);
	}

	@Override
	public void onLoad() {
		getPmAnnounce(1);
	}

	private List<PMAnnouceModel> getData(String result) {

		List<PMAnnouceModel> list = new ArrayList<PMAnnouceModel>();

		if (!result.equals(null) && !result.equals("")) {

			JSONArray pmja = null;

			try {
				pmja = new JSONArray(result);

				for (int i = 0; i < pmja.length(); i++) {

					JSONObject obj = pmja.getJSONObject(i);

					PMAnnouceModel pm = new PMAnnouceModel();

					// getInt and getString throw when a key is missing, and the catch below then
					// ends the loop, so the returned list keeps only the items parsed before the
					// bad one.
					pm.setId(obj.getInt("Id"));
					pm.setSource(obj.getString("Source"));
					pm.setSourceName(obj.getString("SourceName"));
					pm.setCommunityName(obj.getString("CommunityName"));
					pm.setCompanyName(obj.getString("CompanyName"));
					pm.setTitle(obj.getString("Title"));
					pm.setDate(obj.getString("Date"));

					list.add(pm);
				}

			} catch (Exception e) {

				e.getStackTrace();

			}
		}

		return list;
	}

	/**
	 * Created on the activity's thread, it receives either a response string (what 0 or 1) or an
	 * error marker (what 9, with arg1 holding the original request code).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			List<PMAnnouceModel> result = new ArrayList<PMAnnouceModel>();
			try {
				// If parsing throws, or the result code is not 0, result stays empty; for what 0
				// that still clears the list.
				Map<String, Object> map = App.getMap(msg.obj.toString());
				result = new ArrayList<PMAnnouceModel>();
				int re = (Integer) map.get("result");
				if (re == 0) {
					String value = map.get("value").toString();
					result = (getData(value));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The message code decides the action: 0 replaces the list, 1 appends to it, and 9
			// shows an error toast and ends the pending refresh or load.
			switch (msg.what) {

			case 0: {

				lstv.onRefreshComplete();
				pmlist.clear();
				pmlist.addAll(result);

			}
				break;

			// Appends after the rows already shown, which matches the skip offset the request was
			// sent with.
			case 1: {

				lstv.onLoadComplete();
				pmlist.addAll(result);

			}
				break;

			case 9: {
				if (msg.arg1 == 0) {
					lstv.onRefreshComplete();
				} else {
					lstv.onLoadComplete();
				}
				ToastUtils.show(getString(R.string.backdataerror));
			}
			}
			// Runs for every code, including 9 where the size is 0, and passes the number of items
			// received in this batch.
			lstv.setResultSize(result.size());
			adapter.notifyDataSetChanged();
		};
	};

	private void getPmAnnounce(final int what) {

		if (App.isNetworkConnected()) {

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					String str = "";
					try {

						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_getpmannounce);

						// Worked example: with 20 rows shown, a load requests skip=20&items=10,
						// while a refresh always requests skip=0&items=10.
						if (what == 0) {
							strUrlPath += "?skip=" + 0 + "&items=10";
						} else {
							strUrlPath += "?skip=" + pmlist.size()
									+ "&items=10";
						}

						str = App.GetData(strUrlPath);

						Log.e("getPmAnnounce", "str======" + str);

						// An empty, null or non-object response is reported as code 9, and arg1
						// keeps the original code so the handler ends the matching refresh or
						// load.
						if ("".equals(str) || str == null || !str.startsWith("{")) {
							Message message = Message.obtain();
							message.what = 9;
							message.arg1 = what;
							message.obj = "";
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = what;
							message.obj = str;
							handler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("getPmAnnounce",
								"getPmAnnounce 异常=="
										+ e.getLocalizedMessage());

						// Exceptions take the same code 9 path, so the pending refresh or load
						// indicator is still ended.
						Message message = Message.obtain();
						message.what = 9;
						message.arg1 = what;
						message.obj = "";
						handler.sendMessage(message);
					}

				}
			});

			t.start();

		} else {
			// Without a connection nothing is fetched and no message reaches handler.
			ToastUtils.show(getString(R.string.plzchecknet));

		}

	}

	/*
	 * listview适配器
	 */
	class ListViewAdapter extends BaseAdapter {

		private List<PMAnnouceModel> list;
		private Context context;
		private ViewHolder holder;

		public ListViewAdapter(Context context, List<PMAnnouceModel> list) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click listener looks rows up by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row inflates the layout and stores its three TextViews in a ViewHolder tag; a
			// recycled row reuses them, so only the text is reset below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pmannounce_item, null);
				holder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.date_tv = (TextView) convertView
						.findViewById(R.id.date_tv);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name_tv.setText(list.get(position).getCommunityName());
			holder.date_tv.setText(list.get(position).getDate());
			holder.title_tv.setText(list.get(position).getTitle());

			return convertView;
		}

		private class ViewHolder {

			TextView name_tv;
			TextView date_tv;
			TextView title_tv;

		}

	}

}
