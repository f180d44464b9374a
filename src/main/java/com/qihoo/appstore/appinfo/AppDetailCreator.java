package com.qihoo.appstore.appinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用详情创建者
 */
final class AppDetailCreator implements Parcelable.Creator
{
    /**
     * Parcel reads are positional, so this field order must match the order the detail was
     * written.
     */
    public App.AppDetail readDetail( Parcel p )
    {
        App.AppDetail in = new App.AppDetail();
        in.brief = p.readString();
        in.corp = p.readString();
        in.updateTime = p.readString();
        in.thumbPath = p.readString();
        in.permissions = p.readString();
        in.commentCount = p.readInt();
        in.score = p.readInt();
        in.language = p.readString();
        in.category = p.readString();
        in.tags = p.readString();
        in.updateInfo = p.readString();
        return in;
    }

    /**
     * Returns an array of nulls for Parcel to fill.
     */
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
