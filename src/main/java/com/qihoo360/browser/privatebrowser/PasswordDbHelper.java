/*
 * Stores logins in the userpasswords table of qihoobrowser.db, one row per query-stripped form URL
 * held in the host column. It mirrors them in an in-memory map from that key to a Credential.
 * loadEntries fills the map from the table once; findEntry reads only the map; saveEntry writes a
 * changed or new login to both the map and the table. The constructor runs onCreate itself, so the
 * table is also created in a database file that already existed.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

class PasswordDbHelper extends SQLiteOpenHelper
{
    final PasswordAutoFill owner;
    Context context;
    private HashMap cache;

    public PasswordDbHelper(PasswordAutoFill owner, Context context)
    {
        super(context, "qihoobrowser.db", null, 23);
        this.owner = owner;
        this.context = context;
        this.cache = new HashMap();
        try
        {
            onCreate(getReadableDatabase());
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sees only what loadEntries or saveEntry put in the map, so it returns null before the first
     * load.
     */
    public Credential findEntry(String formUrl)
    {
        formUrl = PasswordAutoFill.stripQuery(formUrl);
        if (cache.containsKey(formUrl))
        {
            return (Credential)cache.get(formUrl);
        }
        else
        {
            return null;
        }
    }

    /**
     * A non-empty map is taken as already loaded and returned at once. An empty table leaves the
     * map empty, so the query runs again on the next call. Rows are keyed by their stored host
     * value; isvalid is selected but not read.
     */
    public boolean loadEntries()
    {
        boolean result = false;
        if (cache.size() > 0)
        {
            result = true;
            return result;
        }
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("userpasswords", new String[]
            {
                "host", "user", "password", "isvalid"
            }, null, null, null, null, null, null);
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            return false;
        }
        if (cursor.moveToFirst())
        {
            do
            {
                Credential credential = new Credential(owner, cursor.getString(0), cursor.getString(1), cursor.getString(2));
                cache.put(cursor.getString(0), credential);
            }
            while (cursor.moveToNext());
        }
        try
        {
            cursor.close();
            result = true;
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns false without touching the database when the cached entry already has this user and
     * password. A known URL updates the cached Credential in place and its row by host. A new URL
     * is cached before the insert runs. True means no SQLiteException was thrown.
     */
    public boolean saveEntry(String user, String password, String formUrl)
    {
        String strippedUrl = PasswordAutoFill.stripQuery(formUrl);
        boolean result = false;
        Credential entry = findEntry(strippedUrl);
        if (entry != null && TextUtils.equals(entry.user, user) && TextUtils.equals(entry.password, password))
        {
            return result;
        }

        SQLiteDatabase db;
        try
        {
            db = getReadableDatabase();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            return result;
        }
        result = true;
        if (entry != null)
        {
            entry.user = user;
            entry.password = password;
            String table = "userpasswords";
            String where = "host = ?";
            ContentValues value = null;
            try
            {
                value = new ContentValues(2);
                value.put("user", user);
                value.put("password", password);
                db.update(table, value, where, new String[] { strippedUrl });
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        entry = new Credential(owner, strippedUrl, user, password);
        cache.put(strippedUrl, entry);
        try
        {
            ContentValues value = new ContentValues(3);
            value.put("host", strippedUrl);
            value.put("user", user);
            value.put("password", password);
            String table = "userpasswords";
            db.insert(table, null, value);
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Creates the table only when tableExists reports it missing. setTransactionSuccessful is
     * called only on that path. host is the primary key, so each URL holds one login.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.beginTransaction();
        try
        {
            if (!PasswordAutoFill.tableExists(db, "userpasswords"))
            {
                StringBuilder sql = new StringBuilder();
                sql.append("CREATE TABLE ").append("userpasswords").append("(").
                append("host" + " TEXT PRIMARY KEY,").append("user" + " TEXT,").append("password" + " TEXT,").append("isvalid" +
                " BOOLEAN DEFAULT TRUE);");
                db.execSQL(sql.toString());
                db.setTransactionSuccessful();
                Log.i("UserPasswordAutoInput", "userpasswords successfully created.");
            }
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        Log.i("UserPasswordAutoInput", "opening...");
    }

    /**
     * Only logs; the existing table is kept unchanged across version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV)
    {
        db.beginTransaction();
        try
        {
            Log.w("UserPasswordAutoInput", "Upgrading database from version " + oldV + " to " + newV);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
