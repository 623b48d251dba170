/*
 * Shows a pull-to-refresh, paged list of products and lets the user narrow it by product class, by
 * insurance status (saleType) and by a three-state sort order, add items to the cart, or remove
 * items from an often-bought list. Intent extras fix the starting filters and merchant, and
 * onClick changes the filter fields shared with loadListData. loadListData builds a
 * ProductListAsyncTask from those fields and hands it to the RefreshListArchon. Separate
 * TaskArchon instances run the add-to-cart, class-loading and removal requests, and each updates
 * the badge, popup or list when it finishes.
 */
package com.solnemex.lehuo.activity.business.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.home.SearchActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.adapter.business.product.ProductClassAdapter;
import com.solnemex.lehuo.adapter.business.product.ProductListAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.business.drugsmarket.RemoveAlwaysBuyAsyncTask;
import com.solnemex.lehuo.asynctask.business.product.ProductClassAsyncTask;
import com.solnemex.lehuo.asynctask.business.product.ProductListAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAddAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.product.ProductClassModel;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ProductListActivity extends BaseNewActivity implements
		View.OnClickListener {

	/**
	 * Stays null until the class request returns at least one class, so the class button checks it
	 * before showing the popup.
	 */
	private PopupWindow productClassPopupWindow;
	private PopupWindow drugInsurancePopupWindow;
	private PullToRefreshListView listView;
	/**
	 * Owns the list view, its paging and refresh, and runs whatever task loadListData last set.
	 */
	private RefreshListArchon listArchon;
	private ProductListAdapter productListAdapter;
	private TextView tv_titlebar_amount;
	private TextView tv_titlebar;
	private ImageView iv_class_filtrate_up, iv_class_filtrate_down;
	private ImageButton ib_titlebar_left, ib_titlebar_shopping_car,
			ib_titlebar_shopping_delete, ib_titlebar_shopping_search;
	private LinearLayout ll_product_list_title_class, ll_class_insurance,
			ll_class_product, ll_class_filtrate;
	private ImageView iv_line;
	/**
	 * Sort state cycled by the filter button: 0 no sort arrow highlighted, 1 up arrow red, 2 down
	 * arrow red; it is passed straight into the list request.
	 */
	private int order = 0;
	/**
	 * Cart total from the last add-to-cart reply.
	 */
	private int count;
	/**
	 * Overlay shown while either popup is open; both popups' dismiss listeners hide it again.
	 */
	private View backgornd;
	/**
	 * Insurance filter sent with the list request: -1 for 全部, 1 for 医保, 0 for 非医保, starting from
	 * the "saleType" extra.
	 */
	private int saleType = -1;
	private RelativeLayout rl_drugs_class_insurance_all,
			rl_drugs_class_insurance_is, rl_drugs_class_insurance_not;
	private ImageView iv_drugs_class_insurance_all,
			iv_drugs_class_insurance_is, iv_drugs_class_insurance_not;
	private TextView tv_class_insurance;
	/**
	 * True while the list is not in delete-selection mode; the delete button toggles it off and
	 * the dialog buttons set it back.
	 */
	private boolean isEdit = true;
	private MessageDialog deleteDailog;
	private GridView gv_popup_product_class;
	private int productTypeId = 0;
	private int merchantId ;
	private int shoppingCount;
	private ProductClassAdapter productClassAdapter;
	private ArrayList<ProductClassModel> productClassList;
	public static final String DRUG_TYPE_TEXT = "drugTypeText";
	private TaskArchon addTask;
	private TaskArchon getClassTask;
	private TaskArchon removeAlwaysbuyTask;
	private String skipType, drugTypeText;
	/**
	 * Points at the live instance so other code can reach it; onDestroy clears it only when it
	 * still points here.
	 */
	public static ProductListActivity instance = null;
	private int drugType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate, while the content view is not yet attached.
		immerTitle();
		skipType = getIntent().getStringExtra("skipType");
		// Missing extras fall back to 0 for productTypeId and merchantId and to -1 (all) for
		// saleType.
		productTypeId = getIntent().getIntExtra("productTypeId", 0);
		drugTypeText = getIntent().getStringExtra(DRUG_TYPE_TEXT);
		merchantId = getIntent().getIntExtra("merchantId", 0);
		saleType = getIntent().getIntExtra("saleType", -1);
		shoppingCount = AppPreferences.loadShoppingCarCount();

		super.onCreate(savedInstanceState);
		initPopupWindow();
		instance = this;
		// For merchantId 91001 the insurance filter is hidden and the title is fixed to 团购; for
		// any other merchant it is shown.
		if(merchantId == 91001){
			ll_class_insurance.setVisibility(View.GONE);
			tv_titlebar.setText("团购");
		}else{
			ll_class_insurance.setVisibility(View.VISIBLE);
		}
		// The two drugs-market modes replace the title and hide the whole class/insurance/sort
		// filter bar.
		if (skipType != null) {
			if (skipType.equals("drugsMarketOftenBuy")) {
				tv_titlebar.setText("常购药品");
				ll_product_list_title_class.setVisibility(View.GONE);
			} else if (skipType.equals("drugsMarketStanding")) {
				tv_titlebar.setText("常备药品");
				ll_product_list_title_class.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int setView() {
		return R.layout.activity_product_list;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_titlebar_shopping_search = (ImageButton) findViewById(R.id.ib_titlebar_shopping_search);
		ib_titlebar_shopping_delete = (ImageButton) findViewById(R.id.ib_titlebar_shopping_delete);
		ib_titlebar_shopping_car = (ImageButton) findViewById(R.id.ib_titlebar_shopping_car);
		tv_titlebar_amount = (TextView) findViewById(R.id.tv_titlebar_amount);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		ll_product_list_title_class = (LinearLayout) findViewById(R.id.ll_product_list_title_class);
		ll_class_insurance = (LinearLayout) findViewById(R.id.ll_class_insurance);
		tv_class_insurance = (TextView) findViewById(R.id.tv_class_insurance);
		ll_class_product = (LinearLayout) findViewById(R.id.ll_class_product);
		ll_class_filtrate = (LinearLayout) findViewById(R.id.ll_class_filtrate);
		iv_class_filtrate_up = (ImageView) findViewById(R.id.iv_class_filtrate_up);
		iv_class_filtrate_down = (ImageView) findViewById(R.id.iv_class_filtrate_down);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		backgornd = findViewById(R.id.backgornd);
		backgornd.setVisibility(View.GONE);
		// productTypeId为-1时表示全部类别
		if (productTypeId != -1) {
			// Any other productTypeId uses the caller's class name as the title; onCreate may
			// later replace it.
			tv_titlebar.setText(drugTypeText);
		}
		if (skipType != null) {
			// The often-bought list swaps the search button for the delete/edit button.
			if (skipType.equals("drugsMarketOftenBuy")) {
				ib_titlebar_shopping_search.setVisibility(View.GONE);
				ib_titlebar_shopping_delete.setVisibility(View.VISIBLE);
			}
		}
		// Built once here and reused; its buttons are wired in initListener.
		deleteDailog = new MessageDialog(this, "确认移除?");

	}

	@Override
	public void initData() {
		listArchon = new RefreshListArchon(this, listView);
		listArchon.setPullToRefreshEnabled(true);
		// The list is loaded from offset 0 below; the load listener asks for the next page
		// starting at the number of rows already loaded.
		listArchon.setRefreshing(true);
		productListAdapter = new ProductListAdapter(this,
				new ArrayList<ModelInterface>(), listArchon.getListView());
		listArchon.setAdapter(productListAdapter);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadListData(listArchon.getCount());
			}
		});
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on rows outside the data, such as a header or footer, are ignored.
				if (listArchon.isListViewItem(position)) {
					ProductModel product = (ProductModel) listArchon
							.getListView().getModelItem(position);
					int id2 = product.getProductId();
					final int activityType = product.getActivityType();
					// The product's activity and sale type, plus this screen's merchantId, are
					// forwarded so the detail screen can query the same merchant.
					startActivity(new Intent(ProductListActivity.this,
							ProductDetailActivity.class)
							.putExtra("productId", id2)
							.putExtra("activityType", activityType)
							.putExtra("saleType", product.getSaleType())
							.putExtra("merchantId", merchantId));
				}

			}
		});
		// The add task must exist before the adapter can fire onAddClick, which calls
		// addShoppingCar.
		initAddShoppingCar();
		loadListData(0);
		productListAdapter
				.setOnAddShoppingCarListener(new ProductListAdapter.onAddShoppingCarListener() {

					@Override
					public void onAddClick(int productId) {
						addShoppingCar(productId);
					}
				});
		// Created before the class request starts, because its loaded listener appends into this
		// list.
		productClassList = new ArrayList<ProductClassModel>();
		initProductClassTask();
		initRemoveAlwaysBuy();
	}

	private void initRemoveAlwaysBuy() {
		removeAlwaysbuyTask = new TaskArchon(this, 1);
		removeAlwaysbuyTask.setConfirmEnabled(true);
		removeAlwaysbuyTask.setWaitingEnabled(true);
		// On success the list is reloaded from the start so removed products disappear.
		removeAlwaysbuyTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent je) {
				ToastUtils.show("删除成功!");
				listArchon.manualRefresh();
			}
		});
	}
	
	private void RemoveAlwaysBuy(String productIds) {
		removeAlwaysbuyTask.executeAsyncTask(new RemoveAlwaysBuyAsyncTask(productIds));
	}

	private void initProductClassTask() {
		// Runs without a waiting indicator or confirmation, so loading classes does not block the
		// screen.
		getClassTask = new TaskArchon(this, 0);
		getClassTask.setConfirmEnabled(false);
		getClassTask.setWaitingEnabled(false);
		getClassTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {

			}
		});
		getClassTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent je) {
				ModelListEvent productClassEvent = (ModelListEvent) je;
				Collection<ModelInterface> mcollection = productClassEvent
						.getModelList();
				Iterator<ModelInterface> iterator = mcollection.iterator();
				// Each class is appended and the class popup is rebuilt, so the popup exists once
				// at least one class has arrived; with no classes it is never built.
				while (iterator.hasNext()) {
					ProductClassModel pcm = (ProductClassModel) iterator.next();
					productClassList.add(pcm);
					initProductPopup();
				}
			}
		});
		getClassTask.executeAsyncTask(new ProductClassAsyncTask(merchantId));
	}

	private void initAddShoppingCar() {
		addTask = new TaskArchon(this, 1);
		addTask.setWaitingEnabled(true);
		addTask.setConfirmEnabled(true);
		addTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent je) {
				ValueEvent ve = (ValueEvent) je;
				// The reply carries the new cart total; above 99 the badge shows 99+, e.g. 120
				// gives "99+" while 42 gives "42".
				count = ve.getCount();
				ToastUtils.show("加入购物车成功!");
				tv_titlebar_amount.setVisibility(View.VISIBLE);
				if (count > 99) {
					tv_titlebar_amount.setText("99+");
				} else {
					tv_titlebar_amount.setText("" + count);
				}
				// Persisting the total lets onResume show the same badge after returning from
				// another screen.
				AppPreferences.saveShoppingCarCount(count);
			}
		});
	}

	private void addShoppingCar(int productId) {
		addTask.executeAsyncTask(new ShoppingCarAddAsyncTask(productId, 1));
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		ib_titlebar_shopping_search.setOnClickListener(this);
		ib_titlebar_shopping_delete.setOnClickListener(this);
		ib_titlebar_shopping_car.setOnClickListener(this);
		ll_class_insurance.setOnClickListener(this);
		ll_class_product.setOnClickListener(this);
		ll_class_filtrate.setOnClickListener(this);
		// Cancel leaves selection mode without removing anything: hides the check boxes, restores
		// the edit icon and sets isEdit back to true.
		deleteDailog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDailog.dismiss();
				ib_titlebar_shopping_delete
						.setImageResource(R.drawable.editor_gray);
				productListAdapter.setHideDeleteChecked(true);
				isEdit = true;
				productListAdapter.notifyDataSetChanged();
			}
		});
		// Confirm also leaves selection mode, reads the checked products from the adapter and
		// sends the removal only when the adapter returns a non-empty id string.
		deleteDailog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ib_titlebar_shopping_delete
						.setImageResource(R.drawable.editor_gray);
				productListAdapter.setHideDeleteChecked(true);
				productListAdapter.getDeleteCheckedList();
				isEdit = true;
				productListAdapter.notifyDataSetChanged();
				deleteDailog.dismiss();
				if(!productListAdapter.getCheckedProductId().equals("")){
					RemoveAlwaysBuy(productListAdapter.getCheckedProductId());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			finish();
			break;
		case R.id.ib_titlebar_shopping_search:
			Intent intent = new Intent(
					this, SearchActivity.class);
			intent.putExtra("search_text", "");
			intent.putExtra("saleType", saleType);
			startActivity(intent);
			break;
		case R.id.ib_titlebar_shopping_delete:
			// First tap shows the check boxes and sizes the adapter's selection to the number of
			// loaded rows; the next tap asks for confirmation.
			if (isEdit) {
				ib_titlebar_shopping_delete
						.setImageResource(R.drawable.search_delete);
				productListAdapter.setHideDeleteChecked(false);
				productListAdapter.setDeleteCheckedList(listArchon.getCount());
				isEdit = false;
				productListAdapter.notifyDataSetChanged();
			} else {
				deleteDailog.show();
			}
			break;
		case R.id.ib_titlebar_shopping_car:
			// The cart screen needs a logged-in user; otherwise the login screen is opened.
			if (AppUser.hasLogin()) {
				startActivity(new Intent(this, ShoppingCarActivity.class)
						.putExtra("skipType", " drugsMarketList"));
			} else {
				ApplicationUtils.openLoginActivity(this);
			}
			
			break;
		case R.id.ll_class_insurance:
			// Before opening the popup, the check mark is moved to the option matching the current
			// label and saleType is set to match; no reload happens until an option is picked.
			String classInsurance = tv_class_insurance.getText().toString();
			if (classInsurance.equals("全部")) {
				iv_drugs_class_insurance_all.setVisibility(View.VISIBLE);
				iv_drugs_class_insurance_is.setVisibility(View.GONE);
				iv_drugs_class_insurance_not.setVisibility(View.GONE);
				saleType = -1;
			} else if (classInsurance.equals("医保")) {
				iv_drugs_class_insurance_all.setVisibility(View.GONE);
				iv_drugs_class_insurance_is.setVisibility(View.VISIBLE);
				iv_drugs_class_insurance_not.setVisibility(View.GONE);
				saleType = 1;
			} else if (classInsurance.equals("非医保")) {
				iv_drugs_class_insurance_all.setVisibility(View.GONE);
				iv_drugs_class_insurance_is.setVisibility(View.GONE);
				iv_drugs_class_insurance_not.setVisibility(View.VISIBLE);
				saleType = 0;
			}
			drugInsurancePopupWindow.showAsDropDown(iv_line);
			backgornd.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_class_product:
			// Null until the class request has returned classes, in which case the tap does
			// nothing.
			if (productClassPopupWindow != null) {
				productClassPopupWindow.showAsDropDown(iv_line);
				backgornd.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_class_filtrate:
			// Each tap moves order 0 → 1 → 2 → 0, updates the arrows and reloads from offset 0.
			if (order == 0) {
				order = 1;
				iv_class_filtrate_up.setImageResource(R.drawable.up_red);
				iv_class_filtrate_down.setImageResource(R.drawable.down_gray);
				listArchon.getListView().refresh();
				loadListData(0);
			} else if (order == 1) {
				order = 2;
				iv_class_filtrate_up.setImageResource(R.drawable.up_gray);
				iv_class_filtrate_down.setImageResource(R.drawable.down_red);
				listArchon.getListView().refresh();
				loadListData(0);
			} else if (order == 2) {
				order = 0;
				loadListData(0);
				listArchon.getListView().refresh();
				iv_class_filtrate_up.setImageResource(R.drawable.up_gray);
				iv_class_filtrate_down.setImageResource(R.drawable.down_gray);
			}
			break;
		// Each insurance option closes the popup, updates the label and saleType, then reloads the
		// list from offset 0.
		case R.id.rl_drugs_class_insurance_all:
			drugInsurancePopupWindow.dismiss();
			tv_class_insurance.setText("全部");
			listArchon.getListView().refresh();
			saleType = -1;
			loadListData(0);
			break;
		case R.id.rl_drugs_class_insurance_is:
			drugInsurancePopupWindow.dismiss();
			tv_class_insurance.setText("医保");
			listArchon.getListView().refresh();
			saleType = 1;
			loadListData(0);
			break;
		case R.id.rl_drugs_class_insurance_not:
			drugInsurancePopupWindow.dismiss();
			tv_class_insurance.setText("非医保");
			listArchon.getListView().refresh();
			saleType = 0;
			loadListData(0);
			break;
		default:
			break;
		}
	}

	/**
	 * skip is the row offset: 0 starts a fresh list, listArchon.getCount() requests the next page.
	 */
	private void loadListData(int skip) {
		// The often-bought list uses its own request form with -1 and ignores every filter field.
		if (skipType != null && skipType.equals("drugsMarketOftenBuy")) {
			listArchon.setAsyncTask(new ProductListAsyncTask(skip, -1));
		} else {
			// Filters are read at call time, so callers must update order, productTypeId or
			// saleType before calling.
			listArchon.setAsyncTask(new ProductListAsyncTask(skip, order,
					productTypeId, merchantId, "", saleType));
		}
		listArchon.executeAsyncTask();
	}

	private void initPopupWindow() {
		// Only the insurance popup is built up front; the class popup waits for the class request.
		initInsurancePopup();
	}

	private void initProductPopup() {
		final View productClassView = View.inflate(this,
				R.layout.popup_product_class, null);
		productClassPopupWindow = new PopupWindow(productClassView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gv_popup_product_class = (GridView) productClassView
				.findViewById(R.id.gv_popup_product_class);
		productClassAdapter = new ProductClassAdapter(this, productClassList,
				productTypeId);
		gv_popup_product_class.setAdapter(productClassAdapter);
		productClassPopupWindow.setFocusable(true);
		productClassPopupWindow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.background_white_shape));
		productClassAdapter
				.setOnItemCheckedListener(new ProductClassAdapter.OnItemCheckedListener() {
					@Override
					public void itemChecked(ProductClassModel productClassModel) {
						// Picking a class updates the filter, the title and the adapter's
						// highlighted class straight away.
						productTypeId = productClassModel.getProductTypeId();
						String name = productClassModel.getName();
						tv_titlebar.setText(name);
						productClassAdapter.setProductTypeId(productTypeId);
						// The popup stays open for 500 ms so the new selection is visible before
						// it closes and the list reloads from offset 0.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								productClassPopupWindow.dismiss();
								listArchon.getListView().refresh();
								loadListData(0);
							}
						}, 500);
					}
				});
		// Each rebuild registers the dismiss listener on the new popup, so the overlay is always
		// hidden when it closes.
		productClassPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgornd.setVisibility(View.GONE);
			}
		});
	}

	private void initInsurancePopup() {
		final View drugInsuranceView = View.inflate(this,
				R.layout.popup_drug_insurance, null);
		drugInsurancePopupWindow = new PopupWindow(drugInsuranceView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		rl_drugs_class_insurance_all = (RelativeLayout) drugInsuranceView
				.findViewById(R.id.rl_drugs_class_insurance_all);
		rl_drugs_class_insurance_is = (RelativeLayout) drugInsuranceView
				.findViewById(R.id.rl_drugs_class_insurance_is);
		rl_drugs_class_insurance_not = (RelativeLayout) drugInsuranceView
				.findViewById(R.id.rl_drugs_class_insurance_not);
		iv_drugs_class_insurance_all = (ImageView) drugInsuranceView
				.findViewById(R.id.iv_drugs_class_insurance_all);
		iv_drugs_class_insurance_is = (ImageView) drugInsuranceView
				.findViewById(R.id.iv_drugs_class_insurance_is);
		iv_drugs_class_insurance_not = (ImageView) drugInsuranceView
				.findViewById(R.id.iv_drugs_class_insurance_not);
		// All check marks start hidden; the ll_class_insurance click shows the right one before
		// each opening.
		iv_drugs_class_insurance_all.setVisibility(View.GONE);
		iv_drugs_class_insurance_is.setVisibility(View.GONE);
		iv_drugs_class_insurance_not.setVisibility(View.GONE);
		// Option rows route to this activity's onClick, which applies the filter.
		rl_drugs_class_insurance_all.setOnClickListener(this);
		rl_drugs_class_insurance_is.setOnClickListener(this);
		rl_drugs_class_insurance_not.setOnClickListener(this);
		drugInsurancePopupWindow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.background_white_shape));
		drugInsurancePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgornd.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static reference, so only this instance's
		// own entry is cleared.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each return so changes made on other screens show in the badge; 0 or less
		// hides it, above 99 shows 99+.
		shoppingCount = AppPreferences.loadShoppingCarCount();
		if (shoppingCount > 0) {
			tv_titlebar_amount.setVisibility(View.VISIBLE);
			if (shoppingCount > 99) {
				tv_titlebar_amount.setText("99+");
			} else {
				tv_titlebar_amount.setText(shoppingCount + "");
			}
		} else {
			tv_titlebar_amount.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置顶部Title栏透明
	 */
	private void immerTitle() {
		// From API 19 the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// From API 21 the translucent flag is cleared again and the window instead draws its own
		// transparent status bar, with content laid out behind it.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
