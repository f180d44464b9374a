/*
 * Base for popup list handlers: a list click looks up the adapter item at that position, which
 * must be a ValueHolder, and passes its int value to the subclass's onItemSelected.
 */
package com.qihoo.appstore.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.qihoo.appstore.adapter.ValueHolder;

public abstract class PopupListController implements AdapterView.OnItemClickListener {

	/**
	 * Subclasses must set this before any click; onItemClick dereferences it.
	 */
	protected BaseAdapter adapter;
	
	protected PopupWindow popupWindow;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ValueHolder holder = (ValueHolder)adapter.getItem(position);		
		onItemSelected(holder.getValue());
	}
	
	protected abstract void onItemSelected(int value);

}
