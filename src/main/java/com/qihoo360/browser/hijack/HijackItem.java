/*
 * Mutable record for one inserted navigation entry. parseItem fills position, name, url and icon,
 * and applyChanges later sets bitmap and prefixes icon.
 */
package com.qihoo360.browser.hijack;

import android.graphics.Bitmap;

class HijackItem {
    final HijackManager owner;

	int position;
	String name;
	String url;
	String icon;
	Bitmap bitmap;
	
	HijackItem(HijackManager owner) {
		super();
		this.owner = owner;
		this.name = null;
		this.url = null;
		this.icon = null;
		this.bitmap = null;
	}
}
