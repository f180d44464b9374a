package com.qihoo.appstore.appinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds App objects from a Parcel by reading fields positionally, so the order below must match
 * the order the writer used.
 */
final class AppCreator implements Parcelable.Creator
{
    public App readApp( Parcel parcel )
    {
        App i = new App();
        i.id = parcel.readString();
        i.name = parcel.readString();
        i.packageName = parcel.readString();
        i.versionCode = parcel.readInt();
        i.versionName = parcel.readString();
        i.iconUrl = parcel.readString();
        i.downloadUrl = parcel.readString();
        i.date = parcel.readString();
        i.path = parcel.readString();
        i.rating = parcel.readInt();
        i.bPackage = parcel.readInt();
        i.downloadCount = parcel.readInt();
        i.size = parcel.readLong();
        i.company = parcel.readString();
        // A nonzero flag means an AppDetail follows in the parcel; zero leaves detail unset.
        int hasDetail = parcel.readInt();

        if ( hasDetail != 0 )
        {
            i.detail = (App.AppDetail) App.AppDetail.CREATOR.createFromParcel( parcel );
        }
        i.type = parcel.readInt();
        i.url = parcel.readString();
        i.description = parcel.readString();
        i.categoryName = parcel.readString();
        i.sourceType = parcel.readInt();
        i.pickType = parcel.readInt();

        return i;
    }

    public App[] createAppArray( int size )
    {
        return new App[size];
    }

    @Override
    public Object createFromParcel( Parcel parcel )
    {
        return readApp( parcel );
    }

    @Override
    public Object[] newArray( int size )
    {
        return createAppArray( size );
    }
}
