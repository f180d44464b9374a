/*
 * Models one store entry read from the server's JSON and carries it between Android components as
 * a Parcelable. fromJson fills the fields from one JSON object, optionally building the AppDetail
 * from that same object; the install state in bPackage is set afterwards through setInstalled,
 * then setHasUpdate. writeToParcel and the detail's writeToParcel write fields in a fixed order
 * that the CREATOR objects must read back in the same order. The two static helpers pick badge
 * images for a rating or a pick type.
 */
package com.qihoo.appstore.appinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.appstore.DrawableIds;

import org.json.JSONObject;

/**
 * One store entry: an app (type 1) or a category (type 0, whose url lists its apps). bPackage
 * holds the local state: 0 not installed, 1 installed, 2 installed with an update.
 */
public class App implements Parcelable
{
    /**
     * Android finds this field by name when unparcelling; AppCreator must read exactly the
     * sequence writeToParcel writes, including the detail flag int.
     */
    public static final Parcelable.Creator CREATOR = new AppCreator();

    String id;
    String name;
    String packageName;
    int versionCode;
    String versionName;
    String iconUrl;
    String downloadUrl;
    String date;
    String path;
    int rating;
    int bPackage;
    int downloadCount;
    long size;
    String company;
    public AppDetail detail;

    /**
     * Defaults to 1 so an App built without fromJson counts as an app; fromJson also falls back to
     * 1 when the JSON has no type.
     */
    int type = 1;
    String url;
    String description;
    String categoryName;
    int sourceType;
    int pickType;

    /** Reads one store entry; withDetail also fills detail from the same object. */
    public static App fromJson( JSONObject o, boolean withDetail )
    {
        App app = new App();
        app.id = o.optString( "id" );
        app.name = o.optString( "name" );
        // Only the package name defaults to null when its key is missing; the other strings come
        // back empty from optString, so code that looks up the package must handle null.
        app.packageName = o.optString( "apkid", null );
        app.versionCode = o.optInt( "version_code" );
        app.versionName = o.optString( "version_name" );
        app.iconUrl = o.optString( "logo_url" );
        app.downloadUrl = o.optString( "down_url" );
        app.date = o.optString( "update_time" );
        app.rating = o.optInt( "rating" );
        app.downloadCount = o.optInt( "download_times" );
        app.size = o.optLong( "size" );
        app.company = o.optString( "corp" );
        app.type = o.optInt( "type", 1 );
        app.url = o.optString( "url" );
        app.description = o.optString( "brief" );
        // A missing catname falls back to the name just read, so a category entry without one
        // still has a title.
        app.categoryName = o.optString( "catname", app.name );
        app.sourceType = o.optInt( "source_type" );
        app.pickType = o.optInt( "pick" );
        if ( withDetail )
        {
            // The detail reuses brief, corp and update_time already read above; fields not set
            // here, such as permissions and commentCount, keep their defaults.
            AppDetail d = new AppDetail();
            d.brief = app.description;
            d.corp = app.company;
            d.updateTime = app.date;
            d.thumbPath = o.optString( "thumb_path" );
            d.language = o.optString( "language" );
            d.updateInfo = o.optString( "update_info" );
            d.publicTime = o.optString( "publictime" );
            d.baikeName = o.optString( "baike_name" );
            d.isAdvers = o.optInt( "is_advers" );
            d.isCharge = o.optInt( "is_charge" );
            d.osVersion = o.optString( "os_version" );
            app.detail = d;
        }
        return app;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setTitle( String title ) { name = title; }
    public String getPackageName() { return packageName; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getIconUrl() { return iconUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public int getRating() { return rating; }
    public int getDownloadCount() { return downloadCount; }
    /** Downloads of an app, or apps in a category. */
    public int getCount() { return downloadCount; }
    public long getSize() { return size; }
    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getCategoryName() { return categoryName; }
    public String getDescription() { return description; }
    public void setDescription( String description ) { this.description = description; }
    public int getSourceType() { return sourceType; }
    public int getPickType() { return pickType; }

    /**
     * Any nonzero state counts as installed, so both 1 and 2 answer true.
     */
    public boolean isInstalled() { return bPackage > 0; }
    public boolean hasUpdate() { return bPackage == 2; }

    public void setInstalled( boolean installed )
    {
        // This also clears an update flag: setInstalled(true) on an entry in state 2 leaves it at
        // 1, so call it before setHasUpdate.
        bPackage = installed ? 1 : 0;
    }

    public void setHasUpdate( boolean update )
    {
        // Clearing the update keeps the installed flag: from 2 it drops to 1, from 0 it stays 0;
        // setting it gives 2 even when setInstalled was never called.
        bPackage = update ? 2 : ( bPackage > 0 ? 1 : 0 );
    }

    /** Rating 0..10 picks rating_bg, rating_bg_1 .. rating_bg_10. */
    public static void setRatingImage( ImageView view, int rating )
    {
        int[] images = { DrawableIds.rating_bg, DrawableIds.rating_bg_1, DrawableIds.rating_bg_2, DrawableIds.rating_bg_3,
                DrawableIds.rating_bg_4, DrawableIds.rating_bg_5, DrawableIds.rating_bg_6, DrawableIds.rating_bg_7,
                DrawableIds.rating_bg_8, DrawableIds.rating_bg_9, DrawableIds.rating_bg_10 };
        view.setVisibility( View.VISIBLE );
        // Clamping keeps the index within the 11 entries: a rating of 14 uses rating_bg_10 and -3
        // uses rating_bg.
        view.setImageResource( images[Math.max( 0, Math.min( 10, rating ) )] );
    }

    /** Pick type 1 or 2 shows its badge; any other hides it. */
    public static void setPickImage( ImageView view, int pickType )
    {
        if ( pickType == 1 || pickType == 2 )
        {
            // Visibility is set in both branches, so a view that showed a badge for an earlier
            // entry does not keep it.
            view.setImageResource( pickType == 1 ? DrawableIds.apppick_page_1 : DrawableIds.apppick_page_2 );
            view.setVisibility( View.VISIBLE );
        }
        else
        {
            view.setVisibility( View.GONE );
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /** Same order as AppCreator reads. */
    @Override
    public void writeToParcel( Parcel p, int flags )
    {
        p.writeString( id );
        p.writeString( name );
        p.writeString( packageName );
        p.writeInt( versionCode );
        p.writeString( versionName );
        p.writeString( iconUrl );
        p.writeString( downloadUrl );
        p.writeString( date );
        p.writeString( path );
        p.writeInt( rating );
        p.writeInt( bPackage );
        p.writeInt( downloadCount );
        p.writeLong( size );
        p.writeString( company );
        // The 1 or 0 tells the reader whether detail fields follow, since a null detail writes
        // nothing else here.
        p.writeInt( detail != null ? 1 : 0 );
        if ( detail != null )
        {
            detail.writeToParcel( p, flags );
        }
        // These fields come after the optional detail, so the reader must take the detail before
        // it can read type.
        p.writeInt( type );
        p.writeString( url );
        p.writeString( description );
        p.writeString( categoryName );
        p.writeInt( sourceType );
        p.writeInt( pickType );
    }

    /**
     * Detail page fields; thumbPath is the '|'-separated screenshot URL list.
     */
    public static class AppDetail implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new AppDetailCreator();

        public String brief;
        public String corp;
        public String updateTime;
        public String thumbPath;
        public String permissions;
        public int commentCount;
        public int score;
        public String language;
        public String category;
        public String tags;
        public String updateInfo;
        public String publicTime;
        public String baikeName;
        public int isAdvers;
        public int isCharge;
        public String osVersion;
        public String thumbs;
        public int thumbNum;
        public int altScreenshotCount;
        public String altScreenshotUrls;

        @Override
        public int describeContents()
        {
            return 0;
        }

        /** Same order as AppDetailCreator reads. */
        @Override
        public void writeToParcel( Parcel p, int flags )
        {
            // Every field is written, including ones fromJson never sets, so a null string or zero
            // int still holds its slot in the parcel.
            p.writeString( brief );
            p.writeString( corp );
            p.writeString( updateTime );
            p.writeString( thumbPath );
            p.writeString( permissions );
            p.writeInt( commentCount );
            p.writeInt( score );
            p.writeString( language );
            p.writeString( category );
            p.writeString( tags );
            p.writeString( updateInfo );
            p.writeString( publicTime );
            p.writeString( baikeName );
            p.writeInt( isAdvers );
            p.writeInt( isCharge );
            p.writeString( osVersion );
            p.writeString( thumbs );
            p.writeInt( thumbNum );
            p.writeInt( altScreenshotCount );
            p.writeString( altScreenshotUrls );
        }
    }
}
