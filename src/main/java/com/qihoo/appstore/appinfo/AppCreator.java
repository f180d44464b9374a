/*
 * Rebuilds an App from a Parcel by reading its fields in one fixed order, and allocates App arrays
 * for the Parcelable machinery. The untyped createFromParcel and newArray only delegate to readApp
 * and createAppArray. The read order must match the writer field for field, or every later value
 * shifts into the wrong field.
 */
package com.qihoo.appstore.appinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class AppCreator implements Parcelable.Creator
{
    public App readApp( Parcel parcel )
    {
        App app = new App();
        app.id = parcel.readString();
        app.name = parcel.readString();
        app.packageName = parcel.readString();
        app.versionCode = parcel.readInt();
        app.versionName = parcel.readString();
        app.iconUrl = parcel.readString();
        app.downloadUrl = parcel.readString();
        app.date = parcel.readString();
        app.path = parcel.readString();
        app.rating = parcel.readInt();
        app.bPackage = parcel.readInt();
        app.downloadCount = parcel.readInt();
        app.size = parcel.readLong();
        app.company = parcel.readString();
        int hasDetail = parcel.readInt();

        // A nonzero int means an embedded AppDetail follows and is read in place, so reading picks
        // up at type right after the detail's last field; when the int is 0, no detail data
        // follows and detail is not set.
        if ( hasDetail != 0 )
        {
            app.detail = (App.AppDetail) App.AppDetail.CREATOR.createFromParcel( parcel );
        }
        app.type = parcel.readInt();
        app.url = parcel.readString();
        app.description = parcel.readString();
        app.categoryName = parcel.readString();
        app.sourceType = parcel.readInt();
        app.pickType = parcel.readInt();

        return app;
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
