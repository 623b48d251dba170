/*
 * Drives a filter toolbar with three drop-down panels (category, distance range, sort) on views
 * already inflated in the activity. Each toolbar button fades its panel and a shared cover view in
 * or out, tracked through _lastOpenLayout, and a 250 ms lock in _isOpening drops taps that arrive
 * while a panel is starting to fade. Category data is loaded by an async task into a two-level
 * main/sub list; the range main list holds one fixed entry whose sub list is built locally; sort
 * is a single fixed list. Picking a sub or sort item closes its panel, restyles all three button
 * titles, then reports the chosen id to the registered OnListClickListener. Callers can also read
 * the current selections through getCategoryId, getRange and getSort.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.LifeToolbarMainAdapter;
import com.solnemex.lehuo.adapter.LifeToolbarSubsAdapter;
import com.solnemex.lehuo.asynctask.lehuo.businessarea.BusinessAreaClassAsyncTask;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaClassModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活工具条
 */
public class LifeToolbarArchon {

	/**
	 * Milliseconds during which clickToolbarButton ignores further taps after handling one; the
	 * Runnable posted in startHandler clears the lock.
	 */
	private static final int OPENING_DELAY = 250;

	/**
	 * Sort mode ids, stored as the model ids in initSort, so they are what getSort returns and
	 * what onSortClick receives; SORT_SMART is the initial selection.
	 */
	public static final int SORT_SMART = 0;
	public static final int SORT_CONSUMPTION_RISE = 1;
	public static final int SORT_CONSUMPTION_DECLINE = 2;
	public static final int SORT_NEAREST = 3;

	private Activity _activity;

	private RelativeLayout _buttonToolbarCategory;
	private RelativeLayout _buttonToolbarRange;
	private RelativeLayout _buttonToolbarSort;

	private View _viewToolbarCover;
	private RelativeLayout _layoutToolbarCategory;
	private RelativeLayout _layoutToolbarRange;
	private RelativeLayout _layoutToolbarSort;

	private ImageView _imageToolbarCategory;
	private ImageView _imageToolbarRange;
	private ImageView _imageToolbarSort;

	private ImageView _imageToolbarRangeArraw;
	private ImageView _imageToolbarSortArraw;
    private ImageView _imageToolbarCategoryArraw;
	private TextView _textToolbarCategory;
	private TextView _textToolbarRange;
	private TextView _textToolbarSort;

	private ListArchon _listToolbarRangeMain;
	private ListArchon _listToolbarRangeSubs;

	private ListArchon _listToolbarSort;

	private RefreshListArchon _listToolbarCategoryMain;
	private ListArchon _listToolbarCategorySubs;
	/**
	 * 是否点击了分类主列表
	 */
	private boolean _isCategoryMainOperation;
	/**
	 * 是否点击了范围主列表
	 */
	private boolean _isRangeMainOperation;

	/**
	 * Panel currently shown, or null when none is open. open sets it, close clears it and toggle
	 * swaps it. The update*Title methods compare against it to choose the highlighted (yellow) or
	 * the normal styling for each button.
	 */
	private RelativeLayout _lastOpenLayout;
	private View view;
	/**
	 * True for OPENING_DELAY after a handled toolbar tap; while true, clickToolbarButton does
	 * nothing, including the title refresh.
	 */
	private boolean _isOpening = false;

	private OnListClickListener _listClickListener;

	/**
	 * Must be constructed after the activity's content view holds every toolbar id, because
	 * initView looks each one up and calls methods on it straight away.
	 */
	public LifeToolbarArchon(Activity activity) {
		_activity = activity;

		initView();
	}

	/**
	 * Order matters: updateRangeSubs reads the main range selection set in initRangeMain, and
	 * initSort must select an item before updateRangeTitle and updateSortTitle call getTitle on
	 * the selections. The category title is not set here; it is first styled when updateTitle runs
	 * after a tap.
	 */
	private void initView() {
		// 初始化ToolBar状态
		initToolbar();
		// 初始化分类主面板
        // 设置下一级主面板操作监听
        initCategoryMain();
        // 初始化分类下一级面板，设置列表监听器
		initCategorySubs();
		// 填充分类主列表数据
		loadCategoryMainData();

		// 初始化范围下主列表，设置列表监听器
		initRangeMain();
		// 初始化范围子列表，设置列表监听器
		initRangeSubs();
		// 填充范围子列表数据
		updateRangeSubs();

		// 初始化排序列表，设置列表监听器，填充数据
		initSort();

		// 更新按钮的标题
		updateRangeTitle();
		updateSortTitle();
	}

	private void initToolbar() {
		_buttonToolbarCategory = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarCategoryButton);
		_buttonToolbarRange = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarRangeButton);
		_buttonToolbarSort = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarSortButton);

		_viewToolbarCover = _activity.findViewById(R.id.viewLifeCover);
		_layoutToolbarCategory = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarCategory);
		_layoutToolbarRange = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarRange);
		_layoutToolbarSort = (RelativeLayout) _activity
				.findViewById(R.id.layoutLifeToolbarSort);

		_imageToolbarCategory = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarCategoryIcon);
		_imageToolbarRange = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarRangeIcon);
		_imageToolbarSort = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarSortIcon);

		_textToolbarCategory = (TextView) _activity
				.findViewById(R.id.imageLifeToolbarCategoryTitle);
		_textToolbarRange = (TextView) _activity
				.findViewById(R.id.imageLifeToolbarRangeTitle);
		_textToolbarSort = (TextView) _activity
				.findViewById(R.id.imageLifeToolbarSortTitle);

		_imageToolbarCategoryArraw = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarCategoryArraw);
		_imageToolbarRangeArraw = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarRangeArraw);
		_imageToolbarSortArraw = (ImageView) _activity
				.findViewById(R.id.imageLifeToolbarSortArraw);
		// Each button passes its own panel; clickToolbarButton compares it with _lastOpenLayout to
		// decide whether to open it, switch to it or close it.
		_buttonToolbarCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToolbarButton(_layoutToolbarCategory);
			}
		});
		_buttonToolbarRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToolbarButton(_layoutToolbarRange);
			}
		});
		_buttonToolbarSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToolbarButton(_layoutToolbarSort);
			}
		});

		View.OnClickListener closelistener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// While a panel is open, passing it makes clickToolbarButton take its close
				// branch; a tap on the cover while it fades out with no panel open is ignored.
				if (_lastOpenLayout != null) {
					clickToolbarButton(_lastOpenLayout);
				}

			}
		};
		_viewToolbarCover.setOnClickListener(closelistener);
	}

	/**
	 * 初始化分类的主列表
	 */
	private void initCategoryMain() {
		// Starts in main-list mode, so getCategoryId and updateCategoryTitle read the main list's
		// selection until a sub item is picked.
		_isCategoryMainOperation = true;

		_listToolbarCategoryMain = new RefreshListArchon(_activity,
                R.id.listLifeToolbarCategoryMain);
		_listToolbarCategoryMain.setRefreshing(true);
		_listToolbarCategoryMain.setAnimationEnable(false);
		_listToolbarCategoryMain.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadCategoryMainData();

			}
		});
		// After the first load, selects the first data row, whose position equals the header count
		// (one header view gives position 1), and fills the sub list with that row's children.
		_listToolbarCategoryMain.setOnFirstLoadedListener(new RefreshListArchon.OnFirstLoadedListener() {
			@Override
			public void onFirstLoaded() {
				_listToolbarCategoryMain
						.setAdapterSelection(_listToolbarCategoryMain
								.getListView().getHeaderViewsCount());
				updateCategorySubs();

			}
		});
		_listToolbarCategoryMain.setAdapter(new LifeToolbarMainAdapter(_activity,
				_listToolbarCategoryMain.getListView()));
		_listToolbarCategoryMain
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a main item only switches to main mode, highlights the row and
						// refills the sub list; the panel stays open and no listener is notified.
						if (_listToolbarCategoryMain.isListViewItem(position)) {
							_isCategoryMainOperation = true;
							_listToolbarCategoryMain
									.setAdapterSelection(position);
							_listToolbarCategoryMain.notifyDataSetChanged();
							updateCategorySubs();

						}
					}
				});
	}

	/**
	 * Restores only the button icons, arrows and texts to their defaults. List selections,
	 * _isCategoryMainOperation and the open panel are left as they are, so the getters still
	 * return the earlier choices.
	 */
	public void reset() {

		_imageToolbarCategory.setImageResource(R.drawable.life_toolbar_category_icon_all_normal);

		_imageToolbarRange.setImageResource(R.drawable.life_toolbar_range_icon_normal);
		_imageToolbarSort
				.setImageResource(R.drawable.life_toolbar_sort_icon_normal);

		_imageToolbarRangeArraw
				.setImageResource(R.drawable.life_toolbar_arraw_normal);
		_imageToolbarSortArraw
				.setImageResource(R.drawable.life_toolbar_arraw_normal);

        _imageToolbarCategoryArraw
                .setImageResource(R.drawable.life_toolbar_arraw_normal);

		_textToolbarCategory.setText("全部分类");
		_textToolbarRange.setText("不限距离");
		_textToolbarSort.setText("智能排序");

	}

	private void loadCategoryMainData() {
		// A new task object is set on every call, because an Android AsyncTask instance can be
		// executed only once.
		_listToolbarCategoryMain.setAsyncTask(
                new BusinessAreaClassAsyncTask());
		_listToolbarCategoryMain.executeAsyncTask();
	}

	private void initCategorySubs() {
		_listToolbarCategorySubs = new ListArchon(_activity, R.id.listLifeToolbarCategorySubs);
		_listToolbarCategorySubs.setAdapter(new LifeToolbarSubsAdapter(
				_activity, _listToolbarCategorySubs.getListView()));
		_listToolbarCategorySubs
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						// A sub pick switches to sub mode, selects the row and closes the panel
						// before updateTitle, so the button is restyled as closed. It then reports
						// the picked model's id. This path bypasses clickToolbarButton, so the tap
						// lock does not apply.
						if (_listToolbarCategorySubs.isListViewItem(position)) {
							_isCategoryMainOperation = false;
							_listToolbarCategorySubs
									.setAdapterSelection(position);
							close(_layoutToolbarCategory);
							updateTitle();
							onCategoryClick(((BusinessAreaClassModel) _listToolbarCategorySubs.getItem(position)).getId());
						}
					}
				});

		_listToolbarCategorySubs.overLoad();

	}

	/**
	 * Fills the sub list with the selected main item's children. If nothing is selected or the
	 * item has no children, the sub list keeps whatever it showed before.
	 */
	private void updateCategorySubs() {

        BusinessAreaClassModel parent =
				(BusinessAreaClassModel) _listToolbarCategoryMain.getAdapter().getSelectItem();
		if (parent != null && parent.getChildrens() != null) {
			_listToolbarCategorySubs.fill(parent.getChildrens());
		}
	}

	private void updateTitle() {
		updateCategoryTitle();
        updateRangeTitle();
		updateSortTitle();
	}

    /**
     * In main mode with loaded main data, returns the main selection's id; otherwise returns the
     * sub selection's id. Returns 0 when the chosen list is empty or has no selection. Example:
     * after picking a sub row with id 12 the result is 12, and a later main pick switches the
     * result back to that main row's id.
     */
    public int getCategoryId(){
        BusinessAreaClassModel itemCategory = null;
        if (_isCategoryMainOperation
                && _listToolbarCategoryMain.getAdapter().getModelCount() > 0) {
            itemCategory =
                    (BusinessAreaClassModel) _listToolbarCategoryMain.getAdapter().getSelectItem();
        } else if (_listToolbarCategorySubs.getAdapter().getModelCount() > 0) {
            itemCategory =
                    (BusinessAreaClassModel) _listToolbarCategorySubs.getAdapter().getSelectItem();
        }
        return itemCategory != null ? itemCategory.getId() : 0;
    }
    /**
     * The text comes from the chosen item, but the icon always comes from the main (parent)
     * selection through its getActive or getIcon resource id. Nothing changes while either item is
     * null, for example before the async load has filled the main list.
     */
    private void updateCategoryTitle() {
        BusinessAreaClassModel itemCategory = null;
        BusinessAreaClassModel itemParent = null;
        if (_isCategoryMainOperation
                && _listToolbarCategoryMain.getAdapter().getModelCount() > 0)
        {
            itemCategory = (BusinessAreaClassModel) _listToolbarCategoryMain.getAdapter()
                    .getSelectItem();
            itemParent = itemCategory;
        } else if (_listToolbarCategorySubs.getAdapter().getModelCount() > 0)
        {
            itemCategory = (BusinessAreaClassModel) _listToolbarCategorySubs.getAdapter()
                    .getSelectItem();
            itemParent =
                    (BusinessAreaClassModel)_listToolbarCategoryMain.getAdapter().getSelectItem();
        }

        if (itemCategory != null && itemParent != null)
        {
            _textToolbarCategory.setText(itemCategory.getTitle());
            if (_lastOpenLayout == _layoutToolbarCategory) {
                _textToolbarCategory.setTextColor(_activity.getResources()
						.getColorStateList(R.color.main_yellow));
                _imageToolbarCategory.setImageResource(itemParent.getActive());
                _imageToolbarCategoryArraw
						.setImageResource(R.drawable.life_toolbar_arraw_yellow);
            } else {
                _textToolbarCategory.setTextColor(_activity.getResources()
						.getColorStateList(R.color.dark_general));
                _imageToolbarCategory.setImageResource(itemParent.getIcon());
                _imageToolbarCategoryArraw
						.setImageResource(R.drawable.life_toolbar_arraw_active);
            }
        }
	}

    /**
     * Reads only the sub list and ignores the main range list and _isRangeMainOperation. It
     * returns the step id built in updateRangeSubs (0, 1, 2, 5, 10, 20, 50 or 100), or 0 when the
     * list is empty.
     */
    public int getRange(){

        BusinessAreaClassModel itemRange = null;
        if (_listToolbarRangeSubs.getAdapter().getModelCount() > 0) {
            itemRange =
                    (BusinessAreaClassModel) _listToolbarRangeSubs.getAdapter().getSelectItem();
        }

        return itemRange == null ? 0 : itemRange.getId();
    }

	/**
	 * Unlike the category version, there is no empty or null check; it relies on initRangeMain and
	 * updateRangeSubs having left a selection in both range lists.
	 */
	private void updateRangeTitle() {

		BusinessAreaClassModel itemRange = null;
		if (_isRangeMainOperation) {
			itemRange = (BusinessAreaClassModel) _listToolbarRangeMain.getAdapter()
					.getSelectItem();
		} else {
			itemRange = (BusinessAreaClassModel) _listToolbarRangeSubs.getAdapter()
					.getSelectItem();
		}
		_textToolbarRange.setText(itemRange.getTitle());

		if (_lastOpenLayout == _layoutToolbarRange) {
			_textToolbarRange.setTextColor(_activity.getResources()
					.getColorStateList(R.color.main_yellow));
			_imageToolbarRange
					.setImageResource(R.drawable.life_toolbar_range_icon_active);
			_imageToolbarRangeArraw
					.setImageResource(R.drawable.life_toolbar_arraw_yellow);
		} else {
			_textToolbarRange.setTextColor(_activity.getResources()
					.getColorStateList(R.color.dark_general));
			_imageToolbarRange
					.setImageResource(R.drawable.life_toolbar_range_icon_normal);
			_imageToolbarRangeArraw
					.setImageResource(R.drawable.life_toolbar_arraw_active);
		}
	}

	private void updateSortTitle() {

        // Relies on initSort having selected index 0, so a selection always exists here.
        BusinessAreaClassModel itemSort =
				(BusinessAreaClassModel) _listToolbarSort.getAdapter().getSelectItem();
		_textToolbarSort.setText(itemSort.getTitle());

		if (_lastOpenLayout == _layoutToolbarSort) {
			_textToolbarSort.setTextColor(_activity.getResources()
					.getColorStateList(R.color.main_yellow));
			_imageToolbarSort
					.setImageResource(R.drawable.life_toolbar_sort_icon_active);
			_imageToolbarSortArraw
					.setImageResource(R.drawable.life_toolbar_arraw_yellow);
		} else {
			_textToolbarSort.setTextColor(_activity.getResources()
					.getColorStateList(R.color.dark_general));
			_imageToolbarSort
					.setImageResource(R.drawable.life_toolbar_sort_icon_normal);
			_imageToolbarSortArraw
					.setImageResource(R.drawable.life_toolbar_arraw_active);
		}
	}

	public int getSort() {
        BusinessAreaClassModel itemSort =
				(BusinessAreaClassModel) _listToolbarSort.getAdapter().getSelectItem();
		// Returns one of the SORT_* constants, because initSort uses them as the model ids.
		return itemSort.getId();
	}

	/**
	 * 初始化范围下面的主列表
	 */
	private void initRangeMain() {
		_isRangeMainOperation = true;

        // Holds a single main entry with id 0, which is the id updateRangeSubs checks. Its title
        // is replaced by the "all" string after construction.
        List<BusinessAreaClassModel> mainRanges = new ArrayList<BusinessAreaClassModel>();
        BusinessAreaClassModel _modelSort =
                new BusinessAreaClassModel(
                        0,
                        _activity.getString(R.string.life_merchant_range_near),
                        R.drawable.no, R.drawable.no);
        _modelSort
				.setTitle(_activity.getString(R.string.life_merchant_range_near_all));
		mainRanges.add(_modelSort);

		_listToolbarRangeMain = new ListArchon(_activity, R.id.listLifeToolbarRangeMain);
		_listToolbarRangeMain.setAdapter(new LifeToolbarMainAdapter(_activity,
				_listToolbarRangeMain.getListView()));
		_listToolbarRangeMain
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (_listToolbarRangeMain.isListViewItem(position)) {
							_isRangeMainOperation = true;
							_listToolbarRangeMain.setAdapterSelection(position);
							_listToolbarRangeMain.notifyDataSetChanged();
							updateRangeSubs();
						}
					}
				});
		_listToolbarRangeMain.fill(mainRanges);
		// Selecting index 0 here is what lets initView's later updateRangeSubs call find a
		// selected item with id 0.
		_listToolbarRangeMain.setAdapterSelection(0);

		// The main range list is hidden, so only the sub list is visible; its click handler stays
		// registered.
		_listToolbarRangeMain.getListView().setVisibility(View.GONE);
	}

	/**
	 * 初始化范围下面的子列表
	 */
	private void initRangeSubs() {
		_listToolbarRangeSubs = new ListArchon(_activity, R.id.listLifeToolbarRangeSubs);
		_listToolbarRangeSubs.setAdapter(new LifeToolbarSubsAdapter(_activity,
				_listToolbarRangeSubs.getListView()));
		_listToolbarRangeSubs
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same order as the category sub pick: select the row, close the panel,
						// restyle the titles, then report the step id. _isRangeMainOperation
						// becomes false, so updateRangeTitle reads the sub list from then on.
						if (_listToolbarRangeSubs.isListViewItem(position)) {
							_isRangeMainOperation = false;
							_listToolbarRangeSubs.setAdapterSelection(position);
							close(_layoutToolbarRange);
							updateTitle();
							onRangeClick(((BusinessAreaClassModel) _listToolbarRangeSubs.getItem(position)).getId());
						}
					}
				});
	}

	/**
	 * Rebuilds the sub list only when the main selection's id is 0, which the single main entry
	 * always has. Each rebuild resets the selection to the first entry.
	 */
	private void updateRangeSubs() {
		BusinessAreaClassModel modelMain =
				(BusinessAreaClassModel) _listToolbarRangeMain.getAdapter().getSelectItem();

		if (modelMain.getId() == 0) {

			List<BusinessAreaClassModel> subsRanges = new ArrayList<BusinessAreaClassModel>();
			// Each id is the distance passed to convertDistanceFromInteger divided by 100: for
			// example 500 gives id 5 and 5000 gives id 50. The "all" entry is 0, and the
			// open-ended last entry is 100.
			subsRanges.add(new BusinessAreaClassModel(0, _activity
					.getString(R.string.life_merchant_range_near_all), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(1, FormatUtils
					.convertDistanceFromInteger(100), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(2, FormatUtils
					.convertDistanceFromInteger(200), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(5, FormatUtils
					.convertDistanceFromInteger(500), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(10, FormatUtils
					.convertDistanceFromInteger(1000), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(20, FormatUtils
					.convertDistanceFromInteger(2000), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(50, FormatUtils
					.convertDistanceFromInteger(5000), 0, 0));
			subsRanges.add(new BusinessAreaClassModel(100, "5km以上", 0, 0));

			_listToolbarRangeSubs.fill(subsRanges);
			_listToolbarRangeSubs.setAdapterSelection(0);
		}
	}

	private void initSort() {
		List<BusinessAreaClassModel> mainRanges = new ArrayList<BusinessAreaClassModel>();
		mainRanges.add(new BusinessAreaClassModel(SORT_SMART, _activity
				.getString(R.string.life_merchant_sort_smart), 0, 0));
		mainRanges.add(new BusinessAreaClassModel(SORT_CONSUMPTION_RISE, _activity
				.getString(R.string.life_merchant_sort_consumption_rise), 0, 0));
		mainRanges.add(new BusinessAreaClassModel(SORT_CONSUMPTION_DECLINE, _activity
				.getString(R.string.life_merchant_sort_consumption_decline), 0, 0));
		mainRanges.add(new BusinessAreaClassModel(SORT_NEAREST, _activity
				.getString(R.string.life_merchant_sort_nearest), 0, 0));

		_listToolbarSort = new ListArchon(_activity, R.id.listLifeToolbarSort);
		_listToolbarSort.setAdapter(new LifeToolbarSubsAdapter(_activity,
				_listToolbarSort.getListView()));
		_listToolbarSort
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						// Sort picks skip any mode flag, because the sort panel has only one list.
						// The row is selected and the panel closed before updateTitle, then the
						// SORT_* id is reported.
						if (_listToolbarSort.isListViewItem(position)) {
							_listToolbarSort.setAdapterSelection(position);
							close(_layoutToolbarSort);
							updateTitle();
							onSortClick(((BusinessAreaClassModel)_listToolbarSort.getItem(position)).getId());
						}
					}
				});
		_listToolbarSort.fill(mainRanges);
		_listToolbarSort.setAdapterSelection(0);

	}

	/**
	 * Three cases. With no panel open, the given panel opens. When the same panel is open, it
	 * closes. When another panel is open, toggle swaps them. Example: with category open, tapping
	 * range fades category out and range in while the cover stays. updateTitle then restyles all
	 * three buttons against the new _lastOpenLayout.
	 */
	private void clickToolbarButton(RelativeLayout layout) {

		if (_isOpening == false) {

			startHandler();

			if (_lastOpenLayout != null) {
				if (_lastOpenLayout == layout) {
					close(layout);
				} else {
					toggle(layout);
				}
			} else {
				open(layout);
			}
			updateTitle();
		}
	}

	/**
	 * The cover fades in together with the panel, so a tap outside the panel reaches the cover's
	 * close listener.
	 */
	private void open(RelativeLayout layout) {
		_lastOpenLayout = layout;
		GakkiAnimations.startFadeIn(layout);
		GakkiAnimations.startFadeIn(_viewToolbarCover);
	}

	/**
	 * Clears _lastOpenLayout first, so a following updateTitle shows every button in its normal
	 * style.
	 */
	private void close(RelativeLayout layout) {
		_lastOpenLayout = null;
		GakkiAnimations.startFadeOut(layout);
		GakkiAnimations.startFadeOut(_viewToolbarCover);
	}

	/**
	 * The cover is not touched because it is already visible. This assumes _lastOpenLayout is
	 * non-null, which clickToolbarButton checks before calling.
	 */
	private void toggle(RelativeLayout layout) {

		GakkiAnimations.startFadeOut(_lastOpenLayout);
		_lastOpenLayout = layout;
		GakkiAnimations.startFadeIn(layout);
	}

	/**
	 * new Handler() binds to the calling thread's Looper; the callers are click listeners, which
	 * run on the main thread, so the reset runs there too.
	 */
	private void startHandler() {

		_isOpening = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				_isOpening = false;
			}
		}, OPENING_DELAY);
	}

	/**
	 * Each forwarder does nothing when no listener has been registered.
	 */
	private void onCategoryClick(int id) {
        if (_listClickListener != null) {
            _listClickListener.onCategoryClick(id);
        }
    }

	private void onRangeClick(int id) {
		if (_listClickListener != null) {
			_listClickListener.onRangeClick(id);
		}
	}

	private void onSortClick(int id) {
		if (_listClickListener != null) {
			_listClickListener.onSortClick(id);
		}
	}

	public void setOnListClickListener(OnListClickListener listener) {
		_listClickListener = listener;
	}

	/**
	 * Each callback receives the id of the picked model: a category model id, a range step id from
	 * updateRangeSubs, or a SORT_* constant.
	 */
	public interface OnListClickListener {
        void onCategoryClick(int categoryId);
		void onRangeClick(int distance);
		void onSortClick(int sortMode);
	}

}
