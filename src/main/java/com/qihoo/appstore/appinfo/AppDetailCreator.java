/*
 * Rebuilds an App.AppDetail from a Parcel and allocates detail arrays. The typed readDetail does
 * the work and the Parcelable.Creator methods only delegate to it. AppCreator calls this in the
 * middle of an App parcel, so this reader must consume exactly the detail's fields and no more.
 */
package com.qihoo.appstore.appinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用详情创建者
 */
final class AppDetailCreator implements Parcelable.Creator
{
    public App.AppDetail readDetail( Parcel p )
    {
        // Twenty reads with strings and ints interleaved: the writer must emit the same types in
        // the same sequence, since one mismatch shifts every later field, including the App fields
        // read after this returns.
        App.AppDetail detail = new App.AppDetail();
        detail.brief = p.readString();
        detail.corp = p.readString();
        detail.updateTime = p.readString();
        detail.thumbPath = p.readString();
        detail.permissions = p.readString();
        detail.commentCount = p.readInt();
        detail.score = p.readInt();
        detail.language = p.readString();
        detail.category = p.readString();
        detail.tags = p.readString();
        detail.updateInfo = p.readString();
        detail.publicTime = p.readString();
        detail.baikeName = p.readString();
        detail.isAdvers = p.readInt();
        detail.isCharge = p.readInt();
        detail.osVersion = p.readString();
        detail.thumbs = p.readString();
        detail.thumbNum = p.readInt();
        detail.altScreenshotCount = p.readInt();
        detail.altScreenshotUrls = p.readString();
        return detail;
    }

    public App.AppDetail[] createDetailArray( int size )
    {
        return new App.AppDetail[size];
    }

    @Override
    public Object createFromParcel( Parcel p )
    {
        return readDetail( p );
    }

    @Override
    public Object[] newArray( int size )
    {
        return createDetailArray( size );
    }
}
