/*
 * Declares one callback naming a package and an int code for its change.
 */
package com.qihoo.appstore.activities;

public interface PackageChangeListener {

	void onPackageChanged(String packageName, int change);
}
