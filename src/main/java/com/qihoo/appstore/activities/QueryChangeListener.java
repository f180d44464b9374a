package com.qihoo.appstore.activities;

public interface QueryChangeListener {

	void onQueryChanged(String newText, int index);
}
