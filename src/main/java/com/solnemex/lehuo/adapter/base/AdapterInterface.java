/*
 * Contract shared by the list and cursor adapters: besides the rows, it tracks one selected
 * position, a total and a last-seen count, attaches itself to a view through bind, and lets
 * callers add, remove and dispose items.
 */
package com.solnemex.lehuo.adapter.base;

import android.view.View;

import com.solnemex.lehuo.asynctask.base.EventInterface;

import java.util.Collection;

public interface AdapterInterface<T> {

	void setSelection(int position);

	int getSelection();

	void add(T data);

	void clear();

	void bind(View view);

	void setEvent(EventInterface eventTask);

	EventInterface getEvent();

	void removeAt(int position);

	void removeSelectItem();

	void remove(T data);

	int getModelCount();

	T get(int position);

	void setLast(int last);

	void setTotal(int total);

	int getTotal();

	void notifyDataSetChanged();

	void addAll(Collection<? extends T> modelList);

	T getSelectItem();

	void dispose();
}
