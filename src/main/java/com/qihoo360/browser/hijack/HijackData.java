/*
 * Collects one parsed change set: navigation URLs to delete and HijackItem entries to insert.
 */
package com.qihoo360.browser.hijack;

import java.util.ArrayList;
import java.util.List;

class HijackData {
    final HijackManager owner;
	
	List inserts;
	List deletes;
	
	HijackData(HijackManager owner) {
		super();
		this.owner = owner;
		this.inserts = new ArrayList();
		this.deletes = new ArrayList();
	}
	
}
