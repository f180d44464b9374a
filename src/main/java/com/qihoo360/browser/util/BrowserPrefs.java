/*
 * Writes the browser_suicide flag into the app's default shared preferences; commit writes
 * synchronously, and its success result is ignored.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class BrowserPrefs {
	
	public static final void setBrowserSuicide(final  Context ctx, boolean suicide) {
		final SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(ctx);
		final Editor editor = prefs.edit();
		editor.putBoolean( "browser_suicide",suicide);
		editor.commit();
	}
}
