/*
 * Ordered, growable list of results that is itself a result, so one list can be an item of
 * another.
 */
package com.qihoo.weibo.model;

import java.util.ArrayList;

public class ItemList extends BaseResult {
	private final ArrayList<BaseResult> items = new ArrayList<BaseResult>();

	public void add(BaseResult item) {
		items.add(item);
	}

	public BaseResult get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}
}
