package com.qihoo.appstore.activities;

public interface QueryChangeListener {

	void onPackageChanged(String packageName, int change);
}
