/*
 * Carrier that Provider.buildRequest fills with the target table, a copy of the insert values and
 * the contract URI used to build the new row URI; provider is the creating Provider.
 */
package com.qihoo.ilike.data;

import android.content.ContentValues;
import android.net.Uri;

class TableRequest {
	final Provider provider;
	
	String table;
	ContentValues values;
	Uri contentUri;
	
	TableRequest(Provider provider) {
		this.provider = provider;
		table = null;
		values = null;
		contentUri = null;
	}
}
