/*
 * Hosts the reader main view created by BrowserSwitcher as the whole screen and passes key-up
 * events to it first. On destroy it shows a toast and releases the switcher.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.view.ReaderMainView;

public class TestActivity extends ActivityBase {
	private ReaderMainView readerView;

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableStat();
		super.onCreate(savedInstanceState);

		readerView = BrowserSwitcher.getInstance().createMainView((Context) this);
		setContentView(readerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Toast.makeText(this, "test destory", Toast.LENGTH_SHORT).show();
		BrowserSwitcher.getInstance().release();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Falls back to the default handling only when the reader view does not consume the key.
		if (readerView.onKeyUp(keyCode, event)) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

}
