package com.qihoo.appstore.http;

import java.util.ArrayList;

public interface ResultListener
{
    /**
     * totalPage is passed through unchanged from UpdateRequest.finish.
     */
    public abstract void onResult( boolean isSuccess, ArrayList result, int totalPage );
}
