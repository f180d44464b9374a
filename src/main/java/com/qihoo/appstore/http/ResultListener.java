package com.qihoo.appstore.http;

import java.util.ArrayList;

public interface ResultListener
{
    /**
     * errno is passed through unchanged from UpdateRequest.finish.
     */
    public abstract void onResult( boolean cancelled, ArrayList result, int errno );
}
