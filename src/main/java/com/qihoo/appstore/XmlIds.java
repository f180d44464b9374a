/*
 * Five int constants with the consecutive values 2131034112 to 2131034116 in declaration order; as
 * compile-time constants they are inlined into any class that reads them.
 */
package com.qihoo.appstore;

public final class XmlIds
{
	public static final int browser_preferences = 2131034112;
	public static final int debug_preferences = 2131034113;
	public static final int list_selector = 2131034114;
	public static final int preference_list_selector = 2131034115;
	public static final int rd_reader_preferences = 2131034116;
}
