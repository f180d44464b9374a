/*
 * Declares one callback that receives an activity's state as an int.
 */
package com.qihoo.appstore.activities;

public interface ActivityStateListener {
	public abstract void onActivityStateChanged(int state);
}
