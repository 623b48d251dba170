package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.adapter.base.AdapterInterface;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.ultraideal.base.ProtoListView;

import java.util.Collection;

/**
 * Wraps a ProtoListView that is either looked up by id or passed in, and the adapter bound to it.
 * The view must really be a ProtoListView, otherwise the constructor's cast throws. Positions are
 * list positions, so header rows count.
 */
public class ListArchon {

	// 引用Activity
	private Activity _activity;
	// ListView控件
	private ProtoListView _listView;
	// 适配器
	private AdapterInterface<ModelInterface> _adapter;

	public ListArchon(Activity activity, int viewId) {
		this(activity, activity.findViewById(viewId));
	}

	public ListArchon(Activity activity, View view) {
		_activity = activity;
		_listView = (ProtoListView) view;
	}

	protected Activity getActivity() {
		return _activity;
	}

	public ProtoListView getListView() {
		return _listView;
	}

	public AdapterInterface<ModelInterface> getAdapter() {
		return _adapter;
	}

	// 设置适配器, 由适配器绑定到列表
	public void setAdapter(AdapterInterface<ModelInterface> adapter) {
		_adapter = adapter;
		_adapter.bind(_listView);
	}

	// 获取Model数据
	public ModelInterface getItem(int position) {
		return _adapter.get(position);
	}

	/**
	 * Whether the position is a model row and not a header or footer row.
	 */
	public boolean isListViewItem(int position) {
		int headers = _listView.getHeaderViewsCount();
		return _adapter != null && position >= headers
				&& position < headers + _adapter.getModelCount();
	}

	public void setAdapterSelection(int position) {
		_adapter.setSelection(position);
	}

	public int getAdapterSelection() {
		return _adapter.getSelection();
	}

	public void setSelectionFromTop(int position, int y) {
		_listView.setSelectionFromTop(position, y);
	}

	// 获取列表数量
	public int getCount() {
		return _adapter.getModelCount();
	}

	// 更新列表
	public void notifyDataSetChanged() {
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the rows with the models; null leaves the list empty.
	 */
	public void fill(Collection<? extends ModelInterface> modelList) {
		_adapter.clear();
		if (modelList != null) {
			_adapter.addAll(modelList);
		}
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Called when loading is over: the rows are drawn again from the adapter's data.
	 */
	public void overLoad() {
		_adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		_listView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		_listView.setOnItemLongClickListener(listener);
	}
}
