package com.qihoo.appstore.activities;

public interface IndexChangeListener {
	public abstract void onActivityStateChanged(int state);
}
