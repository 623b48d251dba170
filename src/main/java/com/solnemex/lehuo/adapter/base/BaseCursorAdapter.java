/*
 * Cursor-backed adapter whose implementation of the shared adapter contract is mostly empty hooks
 * for subclasses: newView, get, getEvent and the add, remove and clear calls do nothing or return
 * null until overridden. It keeps its own selection, total and last-count values. Removal by
 * position or by selection goes through get, then remove, then the item's dispose.
 * notifyDataSetChanged(long) refreshes the list and then passes the count to an optional listener.
 */
package com.solnemex.lehuo.adapter.base;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.GakkiAnimations;

import java.util.Collection;

public abstract class BaseCursorAdapter extends CursorAdapter implements
		AdapterInterface<ModelInterface> {
	public Context _context;
	private boolean _loadAnimation;
	private int _selection;
	private int _total;
	private int _last;
	private OnDataChangeListener _dataChangeListener;

	/**
	 * Passes autoRequery as true, and the fade animation starts switched off.
	 */
	public BaseCursorAdapter(Context context, Cursor c) {
		super(context, c, true);
		_context = context;
		_loadAnimation = false;
	}

	public BaseCursorAdapter(Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		_context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public ModelInterface get(int position) {
		return null;
	}

	@Override
	public void bind(View view) {
		final ListView listView = (ListView) view;
		listView.setAdapter(this);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void add(ModelInterface data) {
	}

	@Override
	public void addAll(Collection<? extends ModelInterface> modelList) {
	}

	@Override
	public int getModelCount() {
		return this.getCount();
	}

	@Override
	public void setEvent(EventInterface eventTask) {
	}

	@Override
	public EventInterface getEvent() {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public void removeSelectItem() {
		removeAt(_selection);
	}

	/**
	 * Looks the item up with get, removes it, and only then disposes it, so remove receives the
	 * item before it is disposed.
	 */
	@Override
	public void removeAt(final int position) {
		ModelInterface data = get(position);
		remove(data);
		data.dispose();
	}

	@Override
	public void remove(ModelInterface data) {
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
	 * Fades a row only when its position has reached the last recorded count, then moves that mark
	 * up to the current count. Example: with 20 rows and a mark of 0, row 0 fades and the mark
	 * becomes 20, so rows 1 to 19 do not fade; once a load brings the count to 40, row 20 fades
	 * and the mark becomes 40.
	 */
	protected void doAnimation(View view, int position) {
		if (position >= this.getLast()) {
			doAnimation(view);
			this.setLast(this.getCount());
		}
	}

	protected void doAnimation(View view) {
		if (_loadAnimation) {
			GakkiAnimations.startFade(view);
		}
	}

	public void setLoadAnimation(boolean loadAnimation) {
		_loadAnimation = loadAnimation;
	}

	/**
	 * Refreshes attached views first, then reports the given count to the data-change listener if
	 * one is set.
	 */
	protected void notifyDataSetChanged(long count) {
		super.notifyDataSetChanged();
		callDataChange(count);
	}

	protected void callDataChange(long count) {
		if (_dataChangeListener != null) {
			_dataChangeListener.onDataChange(count);
		}
	}

	public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
		this._dataChangeListener = dataChangeListener;
	}

	public interface OnDataChangeListener {
		void onDataChange(long count);
	}
}
