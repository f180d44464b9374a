/*
 * Finishes itself during onCreate, so it shows no content and closes.
 */
package com.qihoo360.reader;

import android.app.Activity;
import android.os.Bundle;

public class GoastActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.finish();
	}
}
