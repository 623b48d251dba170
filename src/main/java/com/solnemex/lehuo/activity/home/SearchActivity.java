/*
 * Runs a product search screen: the user types a key or taps a history entry, picks a category
 * from a drop-down popup, and results load into a RefreshListArchon list whose rows open a product
 * detail screen or add the product to the shopping cart. The intent extras search_text and
 * saleType seed the edit box and the category label, and saleType later picks the merchantId
 * passed to each ProductListAsyncTask. The shared field searchText holds the active key, so loads
 * the list starts on its own reuse whatever the confirm button or a history tap last set. For
 * logged-in users, history is read from AppPreferences as a comma-separated string into
 * historyList, grown in memory on each new search, shown as its latest four entries at most, and
 * written back as the last four in onDestroy.
 */
package com.solnemex.lehuo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.adapter.business.product.ProductListAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.business.product.ProductListAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAddAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseNewActivity implements
		View.OnClickListener {
	public static final String TAG = "SearchActivity";
	private ImageButton ib_titlebar_left;
	public static final String SEARCH_TEXT = "search_text";
	private ProductListAdapter adapter;
	private RefreshListArchon listArchon;
	private TextView tv_search_class, tv_search_confirm;
	private EditText et_search;
	private TextView tv_search_class_drug, tv_search_class_group,tv_search_class_shop;
	private PopupWindow popupWindow;

	private WaitingDialog waitingDialog;
	private TaskArchon addTask;
	/**
	 * Category code: -1, 0 and 1 show 药店 and lead loadData to merchant 90001, and 2 shows 团购 and
	 * leads to 91001. The value 3 also shows 团购 but leaves merchantId as it was, and 4 comes only
	 * from the 商户 choice in the popup.
	 */
	private int saleType;

	/**
	 * Starts at 0 and only loadData changes it, so opening a product before any search passes 0 as
	 * merchantId.
	 */
	private int merchantId = 0;

	private String searchText;
	
	private ImageView iv_search_delete;
	private RelativeLayout rl_search_heistory;
	private TextView tv_search_history1,tv_search_history2,tv_search_history3,tv_search_history4;
	/**
	 * Search history, oldest first. It is created only when a user is logged in, and onDestroy
	 * saves just its last four entries.
	 */
	private ArrayList<String> historyList;
	private MessageDialog messageDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, AppPreferences.loadHistorySearch());
		// The extras are read before super.onCreate, so saleType and searchText already hold their
		// values while the base class's creation runs.
		searchText = getIntent().getStringExtra(SEARCH_TEXT);
		saleType = getIntent().getIntExtra("saleType", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_search;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		tv_search_class = (TextView) findViewById(R.id.tv_search_class);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
		iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);
		rl_search_heistory = (RelativeLayout) findViewById(R.id.rl_search_heistory);
		tv_search_history1 = (TextView) findViewById(R.id.tv_search_history1);
		tv_search_history2 = (TextView) findViewById(R.id.tv_search_history2);
		tv_search_history3 = (TextView) findViewById(R.id.tv_search_history3);
		tv_search_history4 = (TextView) findViewById(R.id.tv_search_history4);
		messageDialog = new MessageDialog(this,"清空搜索历史吗？");
		initPopupWindow();
		// Sets the category label from the launch saleType; values outside -1..3 leave the label
		// as the layout defines it.
		switch (saleType) {
		case -1:
			tv_search_class.setText("药店 ▼");
			break;
		case 0:
			tv_search_class.setText("药店 ▼");
			break;
		case 1:
			tv_search_class.setText("药店 ▼");
			break;
		case 2:
			tv_search_class.setText("团购 ▼");
			break;
		case 3:
			tv_search_class.setText("团购 ▼");
			break;

		default:
			break;
		}
		if (searchText != null) {
			et_search.setText(searchText);
		}
		waitingDialog = new WaitingDialog(this);
	}

	/**
	 * Builds the category popup once; its three labels get their click listeners later in
	 * initListener, and onClick dismisses the popup after each choice.
	 */
	private void initPopupWindow() {
		View view = View.inflate(this, R.layout.popup_search_class, null);
		tv_search_class_drug = (TextView) view
				.findViewById(R.id.tv_search_class_drug);
		tv_search_class_group = (TextView) view
				.findViewById(R.id.tv_search_class_group);
		tv_search_class_shop = (TextView) view.findViewById(R.id.tv_search_class_shop);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.background_white_border_gray3_shape));
	}

	@Override
	public void initData() {
		// Set up before any row can add to the cart, since addShoppingCar reuses this single task
		// for every add.
		initAddShoppingCar();

		// 初始化ListArchon
		listArchon = new RefreshListArchon(this, R.id.listView);
		listArchon
				.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
					public void onLoadData() {
						// No key, no search: a refresh or a scroll with an empty key loads nothing.
						if (searchText != null && !searchText.equals("")) {
							loadData(searchText);
						}
					}
				});

		// The adapter starts empty, and rows arrive only through loadData.
		adapter = new ProductListAdapter(this, new ArrayList<ModelInterface>(),
				listArchon.getListView());
		listArchon.setAdapter(adapter);

		// item点击
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are cast to ProductModel, so the adapter must hold only ProductModel items.
				// The detail screen gets the row's own saleType but the activity's merchantId.
				ProductModel product = (ProductModel) listArchon.getListView()
						.getModelItem(position);
				int productId = product.getProductId();
				startActivity(new Intent(SearchActivity.this,
						ProductDetailActivity.class)
						.putExtra("productId", productId)
						.putExtra("saleType", product.getSaleType())
						.putExtra("merchantId", merchantId));
			}
		});
		initSearchHistoryData();
	}
	
	/**
	 * Users who are not logged in get no history panel and historyList stays null; onDestroy and
	 * the confirm handler check AppUser.hasLogin before using it.
	 */
	private void initSearchHistoryData(){
		if (AppUser.hasLogin()) {
		String historyStr = AppPreferences.loadHistorySearch();
		historyList = new ArrayList<String>();
		if (!"".equals(historyStr)) {
			// Entries are stored comma-separated, so "a,b,c" gives three entries. An empty string
			// gives none, and showSearchHistoryView then hides the panel.
			String[] split = historyStr.split(",");
			for (int i = 0; i < split.length; i++) {
				historyList.add(split[i]);
			}
		}
		showSearchHistoryView();
		}else {
			rl_search_heistory.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With one to three entries, the list fills that many slots in order and hides the rest. With
	 * more, only the last four are shown.
	 */
	private void showSearchHistoryView(){
		rl_search_heistory.setVisibility(View.VISIBLE);
		if (historyList.size() == 0) {
			rl_search_heistory.setVisibility(View.GONE);
		}else if (historyList.size() == 1) {
			tv_search_history1.setVisibility(View.VISIBLE);
			tv_search_history2.setVisibility(View.GONE);
			tv_search_history3.setVisibility(View.GONE);
			tv_search_history4.setVisibility(View.GONE);
			tv_search_history1.setText(historyList.get(0));
		}else if (historyList.size() == 2) {
			tv_search_history1.setVisibility(View.VISIBLE);
			tv_search_history2.setVisibility(View.VISIBLE);
			tv_search_history3.setVisibility(View.GONE);
			tv_search_history4.setVisibility(View.GONE);
			tv_search_history1.setText(historyList.get(0));
			tv_search_history2.setText(historyList.get(1));
		}else if (historyList.size() == 3) {
			tv_search_history1.setVisibility(View.VISIBLE);
			tv_search_history2.setVisibility(View.VISIBLE);
			tv_search_history3.setVisibility(View.VISIBLE);
			tv_search_history4.setVisibility(View.GONE);
			tv_search_history1.setText(historyList.get(0));
			tv_search_history2.setText(historyList.get(1));
			tv_search_history3.setText(historyList.get(2));
		}else {
			tv_search_history1.setVisibility(View.VISIBLE);
			tv_search_history2.setVisibility(View.VISIBLE);
			tv_search_history3.setVisibility(View.VISIBLE);
			tv_search_history4.setVisibility(View.VISIBLE);
			// With six entries, indices 2, 3, 4 and 5 go to slots 1 to 4, so the two oldest are
			// not shown.
			for (int i = 0; i < historyList.size(); i++) {
				if (i == historyList.size() - 4) {
					tv_search_history1.setText(historyList.get(i));
				}else if(i == historyList.size() - 3){
					tv_search_history2.setText(historyList.get(i));
				}else if(i == historyList.size() - 2){
					tv_search_history3.setText(historyList.get(i));
				}else if(i == historyList.size() - 1){
					tv_search_history4.setText(historyList.get(i));
				}
			}
		}
	}

	/**
	 * Chooses merchantId from saleType, then gives the list a fresh ProductListAsyncTask whose
	 * first argument is the number of models already in the adapter. That number is 0 right after
	 * a search clears the adapter and larger when the list loads more.
	 */
	private void loadData(String searchText) {
		if (saleType < 2) {
			merchantId = 90001;
		} else if (saleType == 2) {
			merchantId = 91001;
		}
		// 初始化异步
		listArchon
				.setAsyncTask(new ProductListAsyncTask(listArchon.getAdapter()
						.getModelCount(), 0, 0, merchantId, searchText, -1));

		// 执行异步
		listArchon.executeAsyncTask();
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		tv_search_class.setOnClickListener(this);
		tv_search_confirm.setOnClickListener(this);
		iv_search_delete.setOnClickListener(this);
		// Clearing only empties the in-memory list; for a logged-in user, onDestroy then saves an
		// empty string.
		messageDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				rl_search_heistory.setVisibility(View.GONE);
				historyList.clear();
			}
		});
		messageDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		tv_search_class_drug.setOnClickListener(this);
		tv_search_class_group.setOnClickListener(this);
		tv_search_class_shop.setOnClickListener(this);
		// Moves the cursor to the end of the text on every focus change, gained or lost.
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				et_search.setSelection(et_search.getText().length());
			}
		});
		// 加入购物车监听
		adapter.setOnAddShoppingCarListener(new ProductListAdapter.onAddShoppingCarListener() {
			@Override
			public void onAddClick(int productId) {
				addShoppingCar(productId);
			}
		});
		tv_search_history1.setOnClickListener(this);
		tv_search_history2.setOnClickListener(this);
		tv_search_history3.setOnClickListener(this);
		tv_search_history4.setOnClickListener(this);
	}

	/**
	 * 加入购物车
	 */
	private void initAddShoppingCar() {
		addTask = new TaskArchon(this, 1);
		addTask.setWaitingEnabled(true);
		addTask.setConfirmEnabled(true);
		// On success, the count carried by the returned ValueEvent is stored as the shopping cart
		// count.
		addTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			public void OnLoaded(JsonEvent e) {
				int result = ((ValueEvent) e).getCount();
				ToastUtils.show("加入购物车成功!");
				AppPreferences.saveShoppingCarCount(result);
			}
		});
	}

	private void addShoppingCar(int id) {
		// 执行异步
		addTask.executeAsyncTask(new ShoppingCarAddAsyncTask(id, 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			ApplicationUtils.closeInputWindow(et_search);
			finish();
			break;
		case R.id.tv_search_class:
			popupWindow.showAsDropDown(tv_search_class, -25, 10);
			break;
		case R.id.tv_search_confirm:
			// Empty input still triggers manualRefresh, which empties the list, but no load is
			// started.
			searchText = et_search.getText().toString().trim();
			ApplicationUtils.closeInputWindow(et_search);
			listArchon.manualRefresh();
			if (!searchText.equals("")) {
				listArchon.getAdapter().clear();
				listArchon.getAdapter().notifyDataSetChanged();
				loadData(searchText);
			}
			// Only a new, non-empty key is appended. If the key is already in the list, the
			// handler returns, so the list and the panel stay as they are.
			if (AppUser.hasLogin()) {
				if (!searchText.equals("")) {
					if (historyList.size() != 0) {
						for (int i = 0; i < historyList.size(); i++) {
							String search = historyList.get(i);
							if (search.equals(searchText)) {
								return;
							}
						}
					}
					// Appended at the end, so the newest search shows in the last slot and
					// survives onDestroy's keep-the-last-four rule.
					historyList.add(searchText);
					showSearchHistoryView();
				}
			}
			break;
		case R.id.iv_search_delete:
			messageDialog.show();
			break;
		case R.id.tv_search_history1:
			searchHistoryViewClick(tv_search_history1);
			break;
		case R.id.tv_search_history2:
			searchHistoryViewClick(tv_search_history2);
			break;
		case R.id.tv_search_history3:
			searchHistoryViewClick(tv_search_history3);
			break;
		case R.id.tv_search_history4:
			searchHistoryViewClick(tv_search_history4);
			break;
		case R.id.tv_search_class_drug:
			tv_search_class.setText("药店 ▼");
			// Picking a category only changes saleType and the label; the results change with the
			// next search or list load.
			saleType = -1;
			popupWindow.dismiss();
			break;
		case R.id.tv_search_class_group:
			tv_search_class.setText("团购 ▼");
			saleType = 2;
			popupWindow.dismiss();
			break;
		case R.id.tv_search_class_shop:
			tv_search_class.setText("商户 ▼");
			saleType = 4;
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 底部历史记录点击
	 * @param tv_search_history 被点击的历史记录
	 */
	private void searchHistoryViewClick(TextView tv_search_history) {
		// searchText is updated here, so later loads started by the list use the tapped
		// history text.
		String search = tv_search_history.getText().toString().trim();
		searchText = search;
		ApplicationUtils.closeInputWindow(et_search);
		listArchon.manualRefresh();
		// Same refresh, clear and load steps as the confirm button, but the tapped entry is not
		// added to history again.
		if (!search.equals("")) {
			listArchon.getAdapter().clear();
			listArchon.getAdapter().notifyDataSetChanged();
			loadData(search);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History is saved only for logged-in users, because only they have a historyList.
		if (AppUser.hasLogin()) {
			if (historyList.size() == 0) {
				AppPreferences.saveHistorySearch("");
			}else if (historyList.size() == 1) {
				String history1 = historyList.get(0);
				AppPreferences.saveHistorySearch(history1);
			}else if (historyList.size() == 2) {
				String history1 = historyList.get(0);
				String history2 = historyList.get(1);
				AppPreferences.saveHistorySearch(history1 + "," + history2);
			}else if (historyList.size() == 3) {
				String history1 = historyList.get(0);
				String history2 = historyList.get(1);
				String history3 = historyList.get(2);
				AppPreferences.saveHistorySearch(history1 + "," +history2+ "," +history3);
			}else if (historyList.size() == 4) {
				String history1 = historyList.get(0);
				String history2 = historyList.get(1);
				String history3 = historyList.get(2);
				String history4 = historyList.get(3);
				AppPreferences.saveHistorySearch(history1 + "," +history2+ "," +history3+ "," +history4);
			}else {
				// 只保存最后4条记录
				String history = "";
				for (int i = 0; i < historyList.size(); i++) {
					// Indices before size-4 are skipped, the next three get a trailing comma and
					// the last gets none, so six entries a to f are saved as "c,d,e,f".
					if (i < historyList.size()-4 || i == historyList.size()-1) {
						if (i == historyList.size()-1) {
							String historyLast = historyList.get(i);
							history += historyLast;
						}
					}else {
						String historyConfirm = historyList.get(i);
						history += historyConfirm + ",";
					}
				}
				AppPreferences.saveHistorySearch(history);
			}
			Log.e(TAG, AppPreferences.loadHistorySearch());
		}
	}
}
