package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.WapViewCore;

import java.util.HashMap;

/**
 * What a WAP page element carries besides its drawing: for a link the action it runs (its page),
 * for a form control its variable name and value (an option's also its iname/ivalue), the
 * action that its choice runs, its attributes and the data copied between linked tags. Values go
 * to and come from the page's variables through the WapViewCore that set the action.
 */
public class WapPageHolder {
    private final HashMap attributes = new HashMap();
    private String name, value, iname, ivalue;
    private WapAction page, action;
    private WapViewCore loader;
    private Object data;

    public void setPage(WapAction page) {
        this.page = page;
    }

    public WapAction getPage() {
        return page;
    }

    /** Runs the element's page action again. */
    public void reloadPage() {
        if (page != null) {
            page.execute();
        }
    }

    public void setAction(WapAction action, WapViewCore loader) {
        this.action = action;
        this.loader = loader;
    }

    public WapAction getAction() {
        return action;
    }

    public void setAttribute(String key, Object v) {
        attributes.put(key, v);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setIName(String iname) {
        this.iname = iname;
    }

    public String getIName() {
        return iname;
    }

    public void setIValue(String ivalue) {
        this.ivalue = ivalue;
    }

    public String getIValue() {
        return ivalue;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Sets a page variable. */
    public void putValue(String variable, Object v) {
        if (loader != null && variable != null) {
            loader.setVariable(variable, String.valueOf(v));
        }
    }

    /** Reads a page variable. */
    public String getValue(String variable) {
        return loader != null && variable != null ? loader.getVariable(variable) : null;
    }
}
