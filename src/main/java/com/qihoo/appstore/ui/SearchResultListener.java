package com.qihoo.appstore.ui;

import java.util.ArrayList;

/** Told the page's items after each load; errno 0 means a page arrived. */
public interface SearchResultListener
{
    public abstract void onResult( ArrayList items, int errno );
}
