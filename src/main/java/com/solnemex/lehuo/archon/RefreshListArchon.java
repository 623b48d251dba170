package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.view.View;

import com.solnemex.lehuo.adapter.base.AdapterInterface;
import com.solnemex.lehuo.adapter.base.BaseCursorAdapter;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.asynctask.base.BaseListener;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

import java.util.Collection;

/**
 * A PullToRefreshListView that loads its models page by page. Each load asks the load-data
 * listener for a task (set with setAsyncTask and started with executeAsyncTask); the caller
 * builds it from the number of models already shown, so a refresh, which empties the list first,
 * asks for the first page and each further load for the page after the last model. A page's
 * total is kept in the adapter and its models appended. The next page is asked for when the last
 * model row comes into view while the adapter holds fewer models than its total and the last page
 * was not empty. A pull past the header, manualRefresh, and prepare on an emptied list load again
 * from the first page. Only the latest task's result is used. A failed load shows a message
 * whose confirm tries the same load again and whose cancel calls the cancel listener.
 */
public class RefreshListArchon extends ListArchon {

	private static final String ERROR_MESSAGE = "加载失败，是否重试？";

	private boolean _animationEnable = true;
	private boolean _loading;
	// Whether the last load succeeded with models; an empty page or a failure ends the paging.
	private boolean _hasMore;
	private boolean _firstLoaded;
	private int _mark;
	private NetworkAsyncTask _task;
	private MessageDialog _errorDialog;

	private OnLoadDataListener _onLoadDataListener;
	private OnLoadedListener _onLoadedListener;
	private OnFirstLoadedListener _onFirstLoadedListener;
	private OnFinishLoadListener _onFinishLoadListener;
	private OnCancelListener _onCancelListener;

	public RefreshListArchon(Activity activity, int viewId) {
		this(activity, activity.findViewById(viewId));
	}

	public RefreshListArchon(Activity activity, View view) {
		super(activity, view);

		getListView().setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});
		// The list's OnScrollListener is left to the callers (a post adapter installs its own);
		// AbsListView also reports every scroll and layout through onScrollChanged.
		getListView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				loadMoreIfNeeded();
			}
		});
	}

	@Override
	public PullToRefreshListView getListView() {
		return (PullToRefreshListView) super.getListView();
	}

	/**
	 * The list view itself.
	 */
	public PullToRefreshListView getLayout() {
		return getListView();
	}

	@Override
	public void setAdapter(AdapterInterface<ModelInterface> adapter) {
		super.setAdapter(adapter);
		applyAnimation();
	}

	/**
	 * Whether new rows fade in; on by default.
	 */
	public void setAnimationEnable(boolean enable) {
		_animationEnable = enable;
		if (getAdapter() != null) {
			applyAnimation();
		}
	}

	private void applyAnimation() {
		if (getAdapter() instanceof BaseListAdapter) {
			((BaseListAdapter) getAdapter()).setLoadAnimation(_animationEnable);
		} else if (getAdapter() instanceof BaseCursorAdapter) {
			((BaseCursorAdapter) getAdapter()).setLoadAnimation(_animationEnable);
		}
	}

	public void setRefreshing(boolean refreshing) {
		getListView().setRefreshing(refreshing);
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		getListView().setPullToRefreshEnabled(enabled);
	}

	public void setSelection(int position) {
		getListView().setSelection(position);
	}

	public void setAsyncTask(NetworkAsyncTask task) {
		_task = task;
	}

	/**
	 * Starts the task given last; a task still running is superseded and its result dropped.
	 */
	public void executeAsyncTask() {
		if (_task == null) {
			return;
		}
		NetworkAsyncTask task = _task;
		_task = null;

		final int mark = ++_mark;
		_loading = true;
		task.setMark(mark);
		task.addOnFinishListener(new BaseListener() {
			@Override
			public void EventActivated(EventInterface event) {
				if (mark == _mark) {
					onFinished(event);
				}
			}
		});
		task.executeEnhanced();
	}

	private void onFinished(EventInterface event) {
		_loading = false;
		_hasMore = false;
		getListView().onRefreshComplete();

		JsonEvent jsonEvent = event instanceof JsonEvent ? (JsonEvent) event : null;
		if (jsonEvent == null || jsonEvent.getError() != 0) {
			String message = jsonEvent != null ? jsonEvent.getMessage() : null;
			onFailed(message != null && message.length() > 0 ? message : ERROR_MESSAGE);
			return;
		}

		AdapterInterface<ModelInterface> adapter = getAdapter();
		if (jsonEvent instanceof ModelListEvent) {
			ModelListEvent listEvent = (ModelListEvent) jsonEvent;
			Collection<ModelInterface> modelList = listEvent.getModelList();
			// The total goes in first: an adapter may adjust it as models are added. A task sends
			// -1 for a page after the first, which keeps the first page's total.
			if (listEvent.getTotal() >= 0) {
				adapter.setTotal(listEvent.getTotal());
			}
			if (modelList != null && modelList.size() > 0) {
				adapter.addAll(modelList);
				_hasMore = true;
			}
		}
		adapter.setEvent(jsonEvent);
		adapter.notifyDataSetChanged();

		if (_onFinishLoadListener != null) {
			_onFinishLoadListener.onFinish(jsonEvent);
		}
		if (!_firstLoaded) {
			_firstLoaded = true;
			if (_onFirstLoadedListener != null) {
				_onFirstLoadedListener.onFirstLoaded();
			}
		}
		if (_onLoadedListener != null) {
			_onLoadedListener.onLoaded();
		}
	}

	private void onFailed(String message) {
		if (getActivity().isFinishing()) {
			return;
		}
		BaseDialog.prepare(_errorDialog);
		_errorDialog = new MessageDialog(getActivity(), message);
		_errorDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_errorDialog.dismiss();
				loadData();
			}
		});
		_errorDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_errorDialog.dismiss();
				if (_onCancelListener != null) {
					_onCancelListener.onCancel();
				}
			}
		});
		_errorDialog.setCancelable(false);
		_errorDialog.show();
	}

	private void loadData() {
		if (_onLoadDataListener != null) {
			_onLoadDataListener.onLoadData();
		}
	}

	private void loadMoreIfNeeded() {
		AdapterInterface<ModelInterface> adapter = getAdapter();
		// The adapter's total is read each time, as adapters lower it when they remove a model.
		if (_loading || !_hasMore || adapter == null || adapter.getModelCount() == 0
				|| adapter.getModelCount() >= adapter.getTotal()) {
			return;
		}
		int lastModel = getListView().getHeaderViewsCount() + adapter.getModelCount() - 1;
		if (getListView().getLastVisiblePosition() >= lastModel) {
			loadData();
		}
	}

	/**
	 * Empties the list and loads the first page, showing the refreshing header meanwhile.
	 */
	public void manualRefresh() {
		setRefreshing(true);
		reload();
	}

	private void reload() {
		clear();
		loadData();
	}

	/**
	 * Empties the list (models, total) and drops the result of a task still running.
	 */
	public void clear() {
		_mark++;
		_loading = false;
		_hasMore = false;
		getListView().refresh();
	}

	/**
	 * Called after models were removed: once none is left, the first page is loaded again.
	 */
	public void prepare() {
		if (getAdapter().getModelCount() == 0) {
			manualRefresh();
		}
	}

	public void setOnLoadDataListener(OnLoadDataListener listener) {
		_onLoadDataListener = listener;
	}

	public void setOnLoadedListener(OnLoadedListener listener) {
		_onLoadedListener = listener;
	}

	public void setOnFirstLoadedListener(OnFirstLoadedListener listener) {
		_onFirstLoadedListener = listener;
	}

	public void setOnFinishLoadListener(OnFinishLoadListener listener) {
		_onFinishLoadListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		_onCancelListener = listener;
	}

	/**
	 * Asked to set and start the task of the next load.
	 */
	public interface OnLoadDataListener {
		void onLoadData();
	}

	/**
	 * After each successful load, once its models are in the list.
	 */
	public interface OnLoadedListener {
		void onLoaded();
	}

	/**
	 * After the first successful load only.
	 */
	public interface OnFirstLoadedListener {
		void onFirstLoaded();
	}

	/**
	 * After each successful load, with its event.
	 */
	public interface OnFinishLoadListener {
		void onFinish(EventInterface event);
	}

	/**
	 * The message of a failed load was cancelled.
	 */
	public interface OnCancelListener {
		void onCancel();
	}
}
