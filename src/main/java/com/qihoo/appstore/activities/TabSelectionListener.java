/*
 * Callback that MainActivity calls with the page index after each successful switch.
 */
package com.qihoo.appstore.activities;

public interface TabSelectionListener {

	public abstract void onTabSelected(int index);
}
