/*
 * Turns an XML package listing into a list of App objects by running Xml.parse with a new
 * PackageXmlHandler on each call, so no parse state carries over between calls.
 */
package com.qihoo.appstore.appinfo;

import android.content.Context;
import android.util.Xml;

import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;

import org.xml.sax.SAXException;

public class AppListParser
{
    private Context context;

    public AppListParser(Context context)
    {
        this.context = context;
    }

    public ArrayList parseApps( String xml )
    {
        ArrayList list = null;

        try
        {
            PackageXmlHandler handler = new PackageXmlHandler(context);
            Xml.parse(xml, handler);
            list = handler.getApps();
        }
        catch (SAXException e)
        {
            // On a SAX error the log gets the message and the caller gets an empty list instead of
            // partial results.
            DebugLog.error("AXP", e.getLocalizedMessage());
            list = new ArrayList();
        }

        return list;
    }
}
