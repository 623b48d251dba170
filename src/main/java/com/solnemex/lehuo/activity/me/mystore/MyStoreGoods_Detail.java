/*
 * Shows one store good passed in the intent extra "model" and lets the owner edit it, delete it or
 * switch it on or off sale. Editing opens MyStoreGoods_Add for a result. When that returns result
 * code 1, the pager and a fetch task are rebuilt, the good is reloaded from the network and
 * redrawn. A finished reload sets isRefresh, and then both back paths return result 1 to the
 * caller. The delete and sale tasks each confirm through a dialog, and on success they end the
 * activity with result 1 so the previous screen can refresh.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.MyStore_goodEditArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.asynctask.MyStore_GoodsManage_getGoodsAsyncTask;
import com.solnemex.lehuo.asynctask.MyStore_RemovegoodAsyncTask;
import com.solnemex.lehuo.asynctask.MyStore_SetGoodOnSaleAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MyStoreGoods_Detail extends NavigationActivity{
	private ScrollView scview;

	/**
	 * Width divided by this gives the image pager height, for example a 1080 px wide screen gives
	 * 1080 / 1.4981273 ≈ 720.9, cast to 720 px.
	 */
	public static final float IMAGE_ASPECT_RATIO = 1.4981273F; // 图片比例
	MyStore_GoodsModel model = new MyStore_GoodsModel();
	private TaskArchon _getTask, _getTask_remove, _getTask_setOnSale;
	private ViewPagerArchon _pagerArchon;
	ImageButton im_titlebar_left, im_titlebar_right;
	TextView kucun_tv, shengchanchangjia_tv, description_tv, monthsales_tv,
			ratescount_tv, price_tv, title_tv;
	ImageView _starrated_iv;
	/**
	 * Stays 0 until a network reload finishes in the load task's OnLoaded, and becomes 1 after
	 * that; only when it is 1 do the back button and back key set result 1.
	 */
	private int isRefresh = 0;

	MyStore_goodEditArchon _menu;
	private RelativeLayout _layoutPager, _layoutEnable;
	private CheckBox _checkEnable;
	private Button delgood_btn;
	private MessageDialog _exitDialog, _setOnSaleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and replaces the default model with the one from the intent;
		// initMenu, the checkbox setup and showData all read this field, so the extra must be
		// present.
		getEXTRA();
		super.onCreate(savedInstanceState,R.layout.mystore_good_detail);
		scview = (ScrollView) findViewById(R.id.scview);
		// 设置标题
		title_tv = (TextView) findViewById(R.id.tv_titlebar);
		// 返回按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a completed reload the activity just closes and reports no result code.
				if (isRefresh == 1) {
					setResult(1);
				}
				finish();
			}
		});
		// 编辑
		im_titlebar_right = (ImageButton) findViewById(R.id.buttonNavigationMenu);
		im_titlebar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code 1 is not checked on return; onActivityResult switches only on
				// the result code.
				startActivityForResult(
						new Intent(MyStoreGoods_Detail.this,
								MyStoreGoods_Add.class).putExtra("model", model),
						1);
			}
		});
		_starrated_iv = (ImageView) findViewById(R.id.starrated_iv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		ratescount_tv = (TextView) findViewById(R.id.ratescount_tv);
		monthsales_tv = (TextView) findViewById(R.id.monthsales_tv);
		description_tv = (TextView) findViewById(R.id.description_tv);
		shengchanchangjia_tv = (TextView) findViewById(R.id.shengchanchangjia_tv);
		kucun_tv = (TextView) findViewById(R.id.kucuncount_tv);

		_layoutPager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);

		// 是否在售
		_layoutEnable = (RelativeLayout) findViewById(R.id.layoutSettingEnable);
		_layoutEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox is flipped before the dialog opens, so the dialog text and the
				// isSale value sent by setGoodOnSale both reflect the new state; cancelling the
				// dialog flips it back.
				_checkEnable.setChecked(!_checkEnable.isChecked());
				showConfirmSetOnSaleDialog(model.get_id());
			}
		});
		_checkEnable = (CheckBox) findViewById(R.id.checkSettingEnable);
		// Any isSale value other than 1 shows as not on sale.
		if (model.getIsSale() == 1) {
			_checkEnable.setChecked(true);
		} else {
			_checkEnable.setChecked(false);
		}

		// 删除本商品
		delgood_btn = (Button) findViewById(R.id.delgood_btn);
		delgood_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDelDialog(model.get_id());
			}
		});

		// Order matters: initPager must create _pagerArchon before showData, because initData
		// hands the image adapter to it; _getTask is not created here, only in onActivityResult.
		initMenu();
		resetImageHeight();
		initPager();
		initTask_Remove();
		initTask_setOnSale();
		// 加载传过来的model
		showData(model);
		if (scview != null) {
			scview.smoothScrollTo(10, 10);
		}
	}

	/**
	 * 从编辑页面传递过来的刷新标记 重新调用从网络上获取数据
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the edit page triggers a reload; each reload builds a new pager
		// helper and a new load task before fetching.
		switch (resultCode) {
		case 1:

			resetImageHeight();
			initPager();
			initTask();
			loadData();
			break;
		}
	}

	/**
	 * Requires initTask to have run; the query uses the store id from preferences plus the current
	 * model's type and id.
	 */
	private void loadData() {
		_getTask.executeAsyncTask(new MyStore_GoodsManage_getGoodsAsyncTask(
				AppPreferences.loadUserStoreId(), model.get_type(), model
						.get_id()));
	}

	private void initTask() {
		_getTask = new TaskArchon(this, 0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		// On cancel the screen closes; on confirm the fetch is retried through loadData.
		_getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				List<MyStore_GoodsModel> list = new ArrayList<MyStore_GoodsModel>();// 创建对象
				Collection<ModelInterface> collection = ((ModelListEvent) event)
						.getModelList();// 将事件对象转换为model集合
				// Each returned item is written into the model field in turn, so later deletes,
				// sale toggles and reloads use the last item returned, while the first item is
				// displayed.
				if (!collection.isEmpty()) {
					Iterator<ModelInterface> iterator = collection.iterator();
					while (iterator.hasNext()) {// 开始遍历处理
						MyStoreGoods_Detail.this.model = (MyStore_GoodsModel) iterator.next();
						list.add(MyStoreGoods_Detail.this.model);
					}
				}
				if (!list.isEmpty()) {
					showData(list.get(0));
				}
				// Set even when the result list is empty, so the caller is still told to refresh.
				isRefresh = 1;
			}
		});
	}

	/**
	 * The parameter hides the field of the same name; everything here reads the argument.
	 */
	private void showData(MyStore_GoodsModel model) {
		title_tv.setText(model.get_name());
		setStarRated(model.get_starRated());
		price_tv.setText("￥ " + model.get_price());
		ratescount_tv.setText(model.get_ratedcount() + "评价");
		monthsales_tv.setText("月售" + model.get_monthsales() + "份");
		// Null or empty both fall to the grey placeholder: "".equals(null) is false, so a null
		// passes the first test and fails the second.
		if (!"".equals(model.getDescription())
				&& model.getDescription() != null) {
			description_tv.setTextColor(Color.rgb(0,0,0));
			description_tv.setText(model.getDescription());
		} else {
			description_tv.setTextColor(Color.rgb(103,103,103));
			description_tv.setText("暂无描述");
		}
		shengchanchangjia_tv.setText(model.getProducer());
		// Appending "" turns the count into text, so setText shows the number instead of treating
		// it as a resource id.
		kucun_tv.setText(model.get_kucun_count() + "");
		initData(model);
	}

	private void resetImageHeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _layoutPager
				.getLayoutParams();
		// Sets the pager height from the screen width and the fixed aspect ratio, before the pager
		// is filled with images.
		params.height = (int) (((float) ApplicationUtils
				.getDisplayMetrics(this).widthPixels) / IMAGE_ASPECT_RATIO);
		_layoutPager.setLayoutParams(params);
	}

	private void initPager() {
		_pagerArchon = new ViewPagerArchon(this);
		_pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
		_pagerArchon.setPoints(
				(LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
				R.layout.life_merchant_detail_image_point);
		// With one image, no page dots are drawn.
		_pagerArchon.setNoPointWhenSinglePager(true);
	}

	private void initData(MyStore_GoodsModel model) {
		// With a null or empty image list the whole pager area is hidden; otherwise the images are
		// copied into a ModelInterface list for the adapter, whose item clicks do nothing.
		if (model.getImages() == null
				|| model.getImages().size() <= 0) {
			_layoutPager.setVisibility(View.GONE);
		} else {
			_layoutPager.setVisibility(View.VISIBLE);
			List<ModelInterface> list = new ArrayList<ModelInterface>();// 创建对象
			list.addAll(model.getImages());
			LifeMerchantDetailImageAdapter adapter = new LifeMerchantDetailImageAdapter(
					this, list);
			adapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
				}
			});
			_pagerArchon.setAdapter(adapter);
		}

	}

	/**
	 * The rating is in half-star steps from 0 to 10, for example 3 shows icon_star_onehalf; any
	 * other value, including fractions, leaves the current image unchanged.
	 */
	public void setStarRated(double starrated) {
		if (starrated == 0) {
			_starrated_iv.setImageResource(R.drawable.icon_star_zero);
		} else if (starrated == 1) {
			_starrated_iv.setImageResource(R.drawable.icon_star_half);
		} else if (starrated == 2) {
			_starrated_iv.setImageResource(R.drawable.icon_star_one);
		} else if (starrated == 3) {
			_starrated_iv.setImageResource(R.drawable.icon_star_onehalf);
		} else if (starrated == 4) {
			_starrated_iv.setImageResource(R.drawable.icon_star_two);
		} else if (starrated == 5) {
			_starrated_iv.setImageResource(R.drawable.icon_star_twohalf);
		} else if (starrated == 6) {
			_starrated_iv.setImageResource(R.drawable.icon_star_three);
		} else if (starrated == 7) {
			_starrated_iv.setImageResource(R.drawable.icon_star_threehalf);
		} else if (starrated == 8) {
			_starrated_iv.setImageResource(R.drawable.icon_star_four);
		} else if (starrated == 9) {
			_starrated_iv.setImageResource(R.drawable.icon_star_fourhalf);
		} else if (starrated == 10) {
			_starrated_iv.setImageResource(R.drawable.icon_star_five);
		}
	}

	/**
	 * 删除本商品 的请求后，刷新上一界面的标记
	 * */
	private void initTask_Remove() {
		// The confirm listener does nothing; on success the event content is ignored, and result 1
		// is set before finishing.
		_getTask_remove = new TaskArchon(this, 0);
		_getTask_remove.setConfirmEnabled(true);
		_getTask_remove.setWaitingEnabled(true);
		_getTask_remove.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
			}
		});
		_getTask_remove.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				setResult(1);
				finish();
			}
		});
	}

	private void delGood(int id) {
		_getTask_remove
				.executeAsyncTask(new MyStore_RemovegoodAsyncTask(id));
	}

	private void showConfirmDelDialog(final int id) {
		BaseDialog.prepare(_exitDialog);
		_exitDialog = new MessageDialog(this, String.format(
				getString(R.string.mystore_good_del), getString(R.string.app_name)));
		_exitDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is started first, then the dialog is closed.
				delGood(id);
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
	 * 设置商品为在售的请求之后，刷新上一个界面的标记
	 * */
	private void initTask_setOnSale() {
		_getTask_setOnSale = new TaskArchon(this, 0);
		_getTask_setOnSale.setConfirmEnabled(true);
		_getTask_setOnSale.setWaitingEnabled(true);
		_getTask_setOnSale.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
			}
		});
		_getTask_setOnSale.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				setResult(1);
				finish();
			}
		});
	}

	private void setGoodOnSale(int id) {
		// Reads the checkbox as already flipped by the layout click: checked sends 1, unchecked
		// sends 0.
		int isSale = 0;
		if (_checkEnable.isChecked()) {
			isSale = 1;
		}
		_getTask_setOnSale
				.executeAsyncTask(new MyStore_SetGoodOnSaleAsyncTask(id, isSale));
	}

	private void showConfirmSetOnSaleDialog(final int id) {
		BaseDialog.prepare(_setOnSaleDialog);
		String dialogString;
		// The checkbox already holds the new state, so checked asks to put the good on sale and
		// unchecked asks to stop selling it.
		if (_checkEnable.isChecked()) {
			dialogString = "确定设置商品为在售?";
		} else {
			dialogString = "确定设置商品停售?";
		}
		_setOnSaleDialog = new MessageDialog(this, dialogString);
		_setOnSaleDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGoodOnSale(id);
				_setOnSaleDialog.dismiss();
			}
		});
		_setOnSaleDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undoes the flip made by the layout click, so the checkbox shows the unchanged
				// server state again.
				if (_checkEnable.isChecked()) {
					_checkEnable.setChecked(false);
				} else {
					_checkEnable.setChecked(true);
				}
				_setOnSaleDialog.dismiss();
			}
		});
		_setOnSaleDialog.show();
	}

	private void getEXTRA() {
		model = (MyStore_GoodsModel) this.getIntent().getSerializableExtra(
				"model");
	}

	private void initMenu() {
		_menu = new MyStore_goodEditArchon(this, model);
		// The menu is built once from the model at creation and is not rebuilt after a reload.
		this.getNavigation().setOnMoreClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_menu.toggle();
					}
				});
	}

	/** 监听手机返回按钮 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Behaves the same as the title bar back button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isRefresh == 1) {
				setResult(1);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
