/*
 * Pairs a tag and type for DebugLog: log writes under them, and isEnabled asks DebugLog whether
 * they are loggable.
 */
package com.qihoo.appstore.http;

import com.qihoo.appstore.core.DebugLog;

class TrackingRecord
{
    private String tag;
    private int type;

    final void log( String description )
    {
        DebugLog.println( this.type, this.tag, description );
    }

    final boolean isEnabled()
    {
        return DebugLog.isLoggable( this.tag, this.type );
    }
}
