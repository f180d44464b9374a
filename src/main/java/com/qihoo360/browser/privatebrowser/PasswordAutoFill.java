/*
 * Fills and saves login forms for a ZoomiWebView by pairing a visible text input with a visible
 * password input among a page's tags. fillLogin loads the stored logins into the helper's cache,
 * picks the two inputs, and writes the cached user and password for the form URL into them.
 * saveLogin picks the inputs the same way and stores what was typed. The PasswordDbHelper is
 * static, so every instance shares one database and cache, created by the first instance with its
 * view's context.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;

import java.util.ArrayList;
import java.util.Iterator;

public class PasswordAutoFill
{
    private ZoomiWebView webView;    
    /**
     * Created by the first constructor call and kept from then on; its owner is that first
     * instance.
     */
    private static PasswordDbHelper dbHelper = null;
    TextInputTag userTag = null;
    TextInputTag passTag = null;

    String userName;
    String password;
    String pageUrl;
    String formUrl;
    
    static boolean loaded = false;

    public PasswordAutoFill(ZoomiWebView wv)
    {
        webView = wv;
        initHelper(webView.getContext());
    }

    private boolean loadCache()
    {
        boolean result = false;
        if (dbHelper != null)
        {
            try
            {
                dbHelper.loadEntries();
                result = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean initHelper(Context context)
    {
        if (dbHelper == null)
        {
            dbHelper = new PasswordDbHelper(this, context);
        }
        return dbHelper != null;
    }

    /**
     * The query matches no rows, so only whether it runs matters: if rawQuery throws, for example
     * because the table is missing, cursor stays null. Closing the cursor leaves the variable set,
     * so the check after finally still sees it.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName)
    {
        boolean result = false;
        Cursor cursor = null;
        try
        {
            String sql = "SELECT * FROM " + tableName + " WHERE 1=0";
            cursor = db.rawQuery(sql, null);
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        if (cursor == null)
        {
            result = false;
        }
        else
        {
            result = true;
        }
        return result;
    }

    private boolean saveCredential(String user, String password, String formUrl)
    {
        return dbHelper.saveEntry(user, password, formUrl);
    }

    static String stripQuery(String formUrl)
    {
        String result = "";
        if (formUrl != null)
        {
            int index = formUrl.indexOf('?');
            if (index != -1)
            {
                formUrl = formUrl.substring(0, index);
            }
            result = formUrl;
        }
        return result;
    }    

    private Credential findCredential(String formUrl)
    {
        return dbHelper.findEntry(formUrl);
    }
    
    /**
     * Uses the tags stored by fillLogin. Without a cached login for the URL, nothing is changed
     * and false is returned.
     */
    private boolean applyCredential(String formUrl, ArrayList inputs)
    {
        boolean result = false;
        Credential credential = findCredential(formUrl);
        if (credential != null && userTag != null && passTag != null)
        {
            userName = credential.user;
            password = credential.password;
            userTag.setTextAndShow(credential.user);
            passTag.setTextAndShow(credential.password);
            result = true;
        }
        return result;
    }

    /**
     * Scanning overwrites the text slot until both slots are filled, so inputs [text A, text B,
     * password P] pick B, while [text A, password P, text B] stop at P with A. inputType 1 counts
     * as password and 0 as text; other types are ignored. Returns false when no pair is found or
     * when saveEntry writes nothing.
     */
    public boolean saveLogin(String formUrl, ArrayList inputs)
    {
        TextInputTag passTag = null;
        TextInputTag userTag = null;
        final int size = inputs.size();
        for (int i = 0; i < size; i++)
        {
            TagItem input = (TagItem)inputs.get(i);
            if (input.isVisible() && input instanceof TextInputTag)
            {
                TextInputTag textInput = null;
                try
                {
                    textInput = (TextInputTag)input;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    continue;
                }

                switch (textInput.inputType)
                {
                    case 1: // password
                        passTag = textInput;
                        break;
                    case 0: // text
                        userTag = textInput;
                        break;
                }

                if (passTag != null && userTag != null)
                {
                    break;
                }
            }
        }
        
        if (passTag != null && userTag != null)
        {
            userName = userTag.getCurrentText();
            password = passTag.getCurrentText();
            this.formUrl = formUrl;
            this.pageUrl = formUrl;
            return saveCredential(userName, password, this.formUrl);
        }
        return false;
    }

    /**
     * Returns false when the cache can't be loaded or the page has no visible pair, picked by the
     * same rule as saveLogin. The chosen tags are kept on the instance for applyCredential.
     */
    public boolean fillLogin(String formUrl, ArrayList inputs)
    {
        if (!loadCache())
        {
            return false;
        }
        TextInputTag passTag = null;
        TextInputTag userTag = null;
        for (Iterator iterator = inputs.iterator(); iterator.hasNext();)
        {
            TagItem input = (TagItem)iterator.next();
            if (input.isVisible() && input instanceof TextInputTag)
            {
                TextInputTag textInput = (TextInputTag)input;
                switch (textInput.inputType)
                {
                    case 1: // password
                        passTag = textInput;
                        break;
                    case 0: // text
                        userTag = textInput;
                        break;
                }

                if (passTag != null && userTag != null)
                {
                    break;
                }
            }
        }
        if (passTag != null && userTag != null)
        {
            this.userTag = userTag;
            this.passTag = passTag;
            this.formUrl = formUrl;
            this.pageUrl = formUrl;
            return applyCredential(this.formUrl, inputs);
        }
        else
        {
            return false;
        }
    }
}
