/*
 * Array-backed adapter that holds models in a list, binds itself to a list or grid view, and keeps
 * the selected position, a total count and a last-seen count used for paging and the fade-in.
 * Single items are read through the list view's current adapter. Clearing or removing an item
 * disposes the models involved. Version checks keep addAll and bind working below API level 11,
 * where the newer calls are missing.
 */
package com.solnemex.lehuo.adapter.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.GakkiAnimations;

import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter extends ArrayAdapter<ModelInterface>
		implements AdapterInterface<ModelInterface> {
	private AbsListView _listView;
	private EventInterface _event;
	private boolean _loadAnimation;
	private int _selection;
	private int _total;
	private int _last;

	/**
	 * Resource id 0 is passed to ArrayAdapter, so subclasses must build their row views in
	 * getView. The selection starts at INVALID_POSITION and the total at 0.
	 */
	@SuppressWarnings("unchecked")
	public BaseListAdapter(Context context, List<? extends ModelInterface> listData,
			AbsListView listView) {
		super(context, 0, (List<ModelInterface>) listData);

		_listView = listView;
		_total = 0;
		_selection = AdapterView.INVALID_POSITION;
		_loadAnimation = false;
	}

	@Override
	@TargetApi(11)
	public void addAll(Collection<? extends ModelInterface> modelList) {
		// ArrayAdapter.addAll exists only from API 11, so on earlier levels each model is added
		// one at a time.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			for (ModelInterface data : modelList) {
				super.add(data);
			}
		} else {
			super.addAll(modelList);
		}
	}

	@Override
	public ModelInterface get(int position) {
		// Resolves the position through whatever adapter the list view currently holds, which may
		// wrap this one, rather than through this adapter's own list.
		ModelInterface data = (ModelInterface) _listView
				.getAdapter().getItem(position);
		return data;
	}

	@Override
	public int getModelCount() {
		return getCount();
	}

	@TargetApi(11)
	@Override
	public void bind(View view) {
		// AbsListView.setAdapter is usable only from API 11. Earlier, only ListView and GridView
		// are bound, and any other view is left without an adapter.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			AbsListView viewGroup = (AbsListView) view;
			viewGroup.setAdapter(this);
		} else {
			if (view instanceof ListView) {
				ListView viewGroup = (ListView) view;
				viewGroup.setAdapter(this);
			} else if (view instanceof GridView) {
				GridView viewGroup = (GridView) view;
				viewGroup.setAdapter(this);
			}
		}
	}
	
	@Override
	public void dispose() {
	}

	/**
	 * Disposes every non-null item before emptying the list. It reads items with getItem, so a
	 * subclass override of getItem decides which objects get disposed.
	 */
	@Override
	public void clear() {
		ModelInterface data;
		int length = getCount();
		for (int i = 0; i < length; i++) {
			data = getItem(i);
			if (data != null) {
				data.dispose();
			}
		}
		super.clear();
	}

	@Override
	public void removeSelectItem() {
		removeAt(_selection);
	}

	@Override
	public void removeAt(final int position) {
		ModelInterface model = getItem(position);
		model.dispose();
		remove(model);
	}

	@Override
	public void setTotal(int total) {
		this._total = total;
	}

	@Override
	public int getTotal() {
		return _total;
	}

	@Override
	public void setLast(int last) {
		this._last = last;
	}

	public int getLast() {
		return _last;
	}

	@Override
	public void setSelection(int selection) {
		this._selection = selection;
	}

	@Override
	public int getSelection() {
		return _selection;
	}

	@Override
	public ModelInterface getSelectItem() {
		return get(_selection);
	}

	/**
	 * Same once-per-batch fade rule as the cursor adapter: only a position at or past the stored
	 * count fades, and the mark then jumps to the current count.
	 */
	protected void doAnimation(View view, int position) {
		if (position >= this.getLast()) {
			doAnimation(view);
			this.setLast(this.getCount());
		}
	}

	private void doAnimation(View view) {
		if (_loadAnimation) {
			GakkiAnimations.startFade(view);
		}
	}

	public void setLoadAnimation(boolean loadAnimation) {
		_loadAnimation = loadAnimation;
	}

	@Override
	public void setEvent(EventInterface eventTask) {
		_event = eventTask;
	}

	@Override
	public EventInterface getEvent() {
		return _event;
	}
}
