/*
 * Wraps a BatchGridView and routes list operations through the adapter stored on that view.
 * setAdapter() hands the adapter to the grid with setModel(), and every other method reads it back
 * with getProtoAdapter(), so setAdapter() must come before any data or selection call. Both
 * constructors cast the view, so it has to be a BatchGridView.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solnemex.lehuo.adapter.base.AdapterInterface;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.ultraideal.BatchGridView;

import java.util.Collection;

public class GridArchon {

	// 引用Activity
	private Activity activity;
	// GridView控件
	private BatchGridView gridview;

	public GridArchon(Activity activity, int viewId) {
		this.activity = activity;
		this.gridview = (BatchGridView) this.activity.findViewById(viewId);
	}

	public GridArchon(Activity activity, View view) {
		this.activity = activity;
		this.gridview = (BatchGridView) view;
	}

	// 获取GridView对象
	public GridView getGridView() {
		return this.gridview;
	}

	// 获取适配器
	public AdapterInterface<ModelInterface> getAdapter() {
		return gridview.getProtoAdapter();
	}

	// 设置适配器
	public void setAdapter(AdapterInterface<ModelInterface> adpater) {
		// The adapter is stored in the grid itself, not in this class, so getAdapter() always
		// reflects what the grid is using.
		gridview.setModel(adpater);
	}

	// 获取Model数据
	public ModelInterface getItem(int position) {
		return gridview.getModelItem(position);
	}

	// 设置选中项
	public void setSelection(int position) {
		// Marks the item in the adapter, then refreshes the grid so the new selection is redrawn.
		getAdapter().setSelection(position);
		notifyDataSetChanged();
	}

	// 更新列表
	public void notifyDataSetChanged() {
		getAdapter().notifyDataSetChanged();
	}

	// 获取列表数量
	public int getCount() {
		return getAdapter().getModelCount();
	}

	// 填充列表
	public int fill(Collection<? extends ModelInterface> modelList) {
		// Always empties the list first, so filling with null or an empty collection leaves the
		// grid empty.
		getAdapter().clear();

		// The count is taken before addAll; a null list reports 0.
		int itemsCount = modelList == null ? 0 : modelList.size();
		getAdapter().addAll(modelList);
		return itemsCount;
	}

	// 添加item
	public void append(ModelInterface model) {
		getAdapter().add(model);
	}

	// 设置监听器
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridview.setOnItemClickListener(listener);
	}
}
