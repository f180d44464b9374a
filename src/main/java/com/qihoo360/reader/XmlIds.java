/*
 * Holds five XML resource IDs as compile-time int constants, with values running 2131034112 to
 * 2131034116, not in declaration order.
 */
package com.qihoo360.reader;

/**
 * XML resource IDs.
 */
public final class XmlIds {

    public final static int browser_preferences = 2131034112;

    public final static int debug_preferences = 2131034113;
    
    public final static int rd_reader_preferences = 2131034116;
    
    public final static int list_selector = 2131034114;
    public final static int preference_list_selector = 2131034115;
}
