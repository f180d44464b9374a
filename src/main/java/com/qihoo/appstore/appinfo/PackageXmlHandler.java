/*
 * Builds a list of App objects from a SAX stream of package elements, also checking whether each
 * listed app is installed and older than the listing. startDocument creates the list. Each package
 * start tag resets the per-app fields, each child tag selects which field the text goes into, and
 * the package end tag commits one App. While an app is committed, the package manager is asked
 * whether it is installed and which version it has. That version is compared part by part with the
 * listed one to set the update flag.
 */
package com.qihoo.appstore.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PackageXmlHandler extends DefaultHandler
{
    private String appName;
    private String apkPath;
    private String versionName;
    private int versionCode;
    private String packageName;
    private String date;
    private String iconUrl;
    private ArrayList apps;
    /**
     * Field that the current text belongs to: 0 name, 1 path, 2 ver, 3 vercode, 4 apkid, 5 icon, 6
     * date, 7 description, 8 company, 9 rating, 10 bpackage, 11 downloadcount, -1 ignore text.
     */
    private int currentField;
    /**
     * Set by commitApp and cleared by reset, so a second commit for the same package element adds
     * nothing.
     */
    private boolean committed = false;
    private String description;
    private String company;
    private int rating;
    private int bPackage;
    private int downloadCount;
    private Context context;

    PackageXmlHandler( Context context )
    {
        this.context = context;
    }

    // Reads the leading decimal digits of s; stops at the first non-digit
    private int parseNumber( String s )
    {
        boolean hasError = false;
        int number = 0;
        char chars[] = s.toCharArray();
        int arrLen = chars.length;

        // After the first non-digit the flag stops all later digits from counting: "3beta" gives
        // 3, "beta3" gives 0 and "" gives 0.
        for ( int i = 0; i < arrLen; i++ )
        {
            if ( !hasError )
            {
                String ch = "" + chars[i];

                try
                {
                    number = number * 10 + Integer.parseInt( ch );
                }
                catch ( Exception e )
                {
                    hasError = true;
                }
            }
        }

        return number;
    }

    /**
     * True when ver1 is strictly newer than ver2, comparing dot-separated parts numerically
     * through parseNumber: "2.10" vs "2.9" gives [2,10] vs [2,9], with 10 > 9 at index 1, so true.
     * An empty ver1 is never newer. Against the "0" that getInstalledVersion returns for a missing
     * version, any ver1 whose first part is above 0 counts as newer.
     */
    private boolean isNewerVersion( String ver1, String ver2 )
    {
        boolean isNewer = false;

        if ( ver1.length() == 0 )
        {
            return isNewer;
        }

        ArrayList verNum1 = new ArrayList();
        ArrayList verNum2 = new ArrayList();
        int i = 0;
        String parts[] = ver1.split( "\\." );
        int arrLen = parts.length;

        for ( i = 0; i < arrLen; i++ )
        {
            verNum1.add( Integer.valueOf( parseNumber( parts[i] ) ) );
        }

        parts = ver2.split( "\\." );
        arrLen = parts.length;

        for ( i = 0; i < arrLen; i++ )
        {
            verNum2.add( Integer.valueOf( parseNumber( parts[i] ) ) );
        }

        boolean comparing = true;
        isNewer = false;

        // Stops at the first unequal part. If all shared parts are equal, the longer list wins:
        // "1.2.0" vs "1.2" gives true, "1.2" vs "1.2.1" and equal versions give false.
        for ( i = 0; comparing; i++ )
        {
            if ( verNum1.size() > i && verNum2.size() > i )
            {
                if ( ( ( Integer ) verNum1.get( i ) ).intValue() > ( ( Integer ) verNum2.get( i ) ).intValue() )
                {
                    comparing = false;
                    isNewer = true;
                }
                else
                {
                    if ( ( ( Integer ) verNum1.get( i ) ).intValue() < ( ( Integer ) verNum2.get( i ) ).intValue() )
                    {
                        comparing = false;
                        isNewer = false;
                    }
                }
            }
            else
            {
                if ( verNum1.size() <= i )
                {
                    comparing = false;
                    isNewer = false;
                }
                else
                {
                    comparing = false;
                    isNewer = true;
                }
            }
        }

        return isNewer;
    }

    /**
     * Looks up the package with flags 0; only NameNotFoundException means not installed.
     */
    private boolean isPackageInstalled( String packageName )
    {
        PackageManager pkgMgr = context.getPackageManager();

        try
        {
            pkgMgr.getPackageInfo( packageName, 0 );
            return true;
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            return false;
        }
    }

    /**
     * Returns "0" when the package is not found or reports no versionName; otherwise returns the
     * versionName the package manager reports.
     */
    private String getInstalledVersion( String packageName )
    {
        String ver = "0";
        PackageManager pkgMgr = context.getPackageManager();

        try
        {
            PackageInfo info = pkgMgr.getPackageInfo( packageName, 0 );
            if ( info.versionName != null )
            {
                ver = info.versionName;
            }
        }
        catch ( PackageManager.NameNotFoundException e )
        {
        }

        return ver;
    }

    /**
     * Called when a package element opens, so values from the previous app never leak into the
     * next. rating defaults to 1 and all other numbers to 0.
     */
    public void reset()
    {
        appName = "";
        apkPath = "";
        versionName = "";
        versionCode = 0;
        packageName = "";
        date = "";
        iconUrl = "";
        description = "";
        rating = 1;
        company = "";
        bPackage = 0;
        downloadCount = 0;
        committed = false;
    }

    public void commitApp()
    {
        // The guard stops a second commit until the next reset.
        if ( !committed )
        {
            App item = new App();
            item.setVersionCode( versionCode );
            item.setDate( date );
            item.setPackageName( packageName );
            item.setName( appName );
            item.setPath( apkPath );
            item.setVersionName( versionName );
            item.setIconUrl( iconUrl );
            item.setRating( rating );
            item.setBPackage( bPackage );
            item.setDownloadCount( downloadCount );
            item.setDescription( description );
            item.setCompany( company );

            // The package manager is consulted only when App reports a nonzero install-check flag;
            // otherwise the item is added without installed or update marks.
            if ( item.getInstallCheckFlag() != 0 )
            {
                if ( isPackageInstalled( packageName ) )
                {

                    item.setInstalled( true );

                    String installedVersion = getInstalledVersion( packageName );

                    // Update is flagged only when the listed versionName is strictly newer than
                    // the installed one, by the part-wise comparison above.
                    if ( isNewerVersion( versionName, installedVersion ) )
                    {
                        item.setHasUpdate( true );
                    }

                }
            }

            apps.add( item );
            committed = true;
        }
    }

    public ArrayList getApps()
    {
        return apps;
    }

    @Override
    public void characters( char[] ch, int start, int length ) throws SAXException
    {
        // Text outside a recognised child tag leaves currentField at -1 and is skipped.
        if ( currentField != -1 )
        {
            String str = new String( ch, start, length );

            // SAX may split one text node across several calls. Name, path, version, package, icon,
            // date and description concatenate the pieces; the other fields keep the last piece.
            switch ( currentField )
            {
                case 0:
                {

                    appName = appName + str;
                    break;
                }
                case 1:
                {

                    apkPath = apkPath + str;
                    break;
                }
                case 2:
                {

                    versionName = versionName + str;
                    break;
                }
                case 3:
                {

                    // The numeric fields parse each text piece as a whole integer and keep only
                    // the last value parsed.
                    versionCode = Integer.parseInt( str );
                    break;
                }
                case 4:
                {
                    packageName = packageName + str;
                    break;
                }
                case 5:
                {
                    iconUrl = iconUrl + str;
                    break;
                }
                case 6:
                {
                    date = date + str;
                    break;
                }
                case 7:
                {
                    description = description + str;
                    break;
                }
                case 8:
                {
                    company = str;
                    break;
                }
                case 9:
                {
                    rating = Integer.parseInt( str );
                    break;
                }
                case 10:
                {
                    DebugLog.info( "Info", str );
                    bPackage = Integer.parseInt( str );
                    break;
                }
                case 11:
                {
                    downloadCount = Integer.parseInt( str );
                    break;
                }
            }
        }

        super.characters( ch, start, length );
    }

    @Override
    public void endDocument() throws SAXException
    {

        super.endDocument();
    }

    @Override
    public void endElement( String uri, String localName, String qName ) throws SAXException
    {
        // Cleared on every end tag, so whitespace or text between elements is not added to the
        // field that just closed.
        currentField = -1;

        if ( localName.equals( "package" ) )
        {

            // The package end tag is what turns the gathered fields into an App in the list.
            commitApp();
        }

        super.endElement( uri, localName, qName );
    }

    @Override
    public void startDocument() throws SAXException
    {

        // A fresh list per document; getApps returns null if no document has started.
        apps = new ArrayList();
        super.startDocument();
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes )
            throws SAXException
    {
        // Maps each child tag to its field slot; any other tag, including package itself, sets -1.
        if ( localName.equals( "apkid" ) )
        {
            currentField = 4;
        }
        else if ( localName.equals( "date" ) )
        {
            currentField = 6;
        }
        else if ( localName.equals( "name" ) )
        {
            currentField = 0;
        }
        else if ( localName.equals( "path" ) )
        {
            currentField = 1;
        }
        else if ( localName.equals( "icon" ) )
        {
            currentField = 5;
        }
        else if ( localName.equals( "ver" ) )
        {
            currentField = 2;
        }
        else if ( localName.equals( "vercode" ) )
        {
            currentField = 3;
        }
        else if ( localName.equals( "description" ) )
        {
            currentField = 7;
        }
        else if ( localName.equals( "company" ) )
        {
            currentField = 8;
        }
        else if ( localName.equals( "rating" ) )
        {
            currentField = 9;
        }
        else if ( localName.equals( "bpackage" ) )
        {
            currentField = 10;
        }
        else if ( localName.equals( "downloadcount" ) )
        {
            currentField = 11;
        }
        else
        {
            currentField = -1;
        }

        // Runs after the field mapping, which already set -1 for package, so the reset clears the
        // previous app's values before any child text arrives.
        if ( localName.equals( "package" ) )
        {
            reset();
        }

        super.startElement( uri, localName, qName, attributes );
    }
}
