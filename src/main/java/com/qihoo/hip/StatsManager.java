/*
 * A process-wide singleton from getInstance counts UXKey events per key and per day in the
 * provider's records. init has to run before any count reaches the provider: it stores the
 * application context, reads the user's stored choice, writes out what waits in memory and starts
 * CleanupTask. add, set and flush all write through write, which reads today's row for the key and
 * then updates it or inserts a new one. get, getAll and prepare read those same rows, while reset,
 * clear and cleanup delete them.
 */
package com.qihoo.hip;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The UX statistics store: counts per key and day, kept by UXDataProvider. Counts made before
 * init wait in memory until init or flush writes them; after init they go straight to the
 * provider. Nothing is counted while the user has turned collection off.
 */
public class StatsManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static StatsManager instance;

    /**
     * Keyed by the UXKey's string key. add sums into it and set overwrites it.
     */
    private final Hashtable<String, Integer> pending = new Hashtable<String, Integer>();
    /**
     * Null until init. Whether a count waits in memory or goes to the provider depends on this.
     * The application context is kept, so the singleton holds no activity.
     */
    private Context context;
    /**
     * Stays true until init reads the stored choice, so counts made before init are kept.
     */
    private boolean enabled = true;
    /**
     * Set only by prepare.
     */
    private boolean ready;

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        // The choice defaults to true when it was never stored.
        enabled = context.getSharedPreferences("UXHelper", Context.MODE_PRIVATE).getBoolean("USEHIPCOLLECTION", true);
        flush(context);
        new CleanupTask(this, context).execute();
    }

    /**
     * Before init, the choice is not stored, and init then replaces it with the stored value.
     */
    public void setEnabled(boolean on) {
        enabled = on;
        if (context != null) {
            context.getSharedPreferences("UXHelper", Context.MODE_PRIVATE).edit().putBoolean("USEHIPCOLLECTION", on).commit();
        }
    }

    /**
     * Example before init: add(k, 2) then add(k, 3) leaves 5 pending. After init, each call adds
     * to today's stored row for k.
     */
    public synchronized void add(UXKey key, int n) {
        if (!enabled) {
            return;
        }
        if (context == null) {
            Integer old = pending.get(key.getKey());
            pending.put(key.getKey(), (old == null ? 0 : old) + n);
        } else {
            write(context, key.getKey(), n, false);
        }
    }

    /**
     * Before init this overwrites the pending value, but flush adds that value to today's stored
     * count rather than replacing it.
     */
    public synchronized void set(UXKey key, int n) {
        if (!enabled) {
            return;
        }
        if (context == null) {
            pending.put(key.getKey(), n);
        } else {
            write(context, key.getKey(), n, true);
        }
    }

    /** The key's count over all stored days, with what waits in memory. */
    public synchronized int get(UXKey key) {
        Integer waiting = pending.get(key.getKey());
        int total = waiting == null ? 0 : waiting;
        if (context != null) {
            // There is one row per day, so the loop sums them: 3 yesterday, 2 today and 1 pending
            // give 6.
            Cursor c = context.getContentResolver().query(Records.CONTENT_URI,
                    new String[]{"performedtimes"}, "actionname=?", new String[]{key.getKey()}, null);
            while (c.moveToNext()) {
                total += c.getInt(0);
            }
            c.close();
        }
        return total;
    }

    public synchronized void reset(UXKey key) {
        pending.remove(key.getKey());
        if (context != null) {
            // Deletes the key's rows for every day.
            context.getContentResolver().delete(Records.CONTENT_URI, "actionname=?", new String[]{key.getKey()});
        }
    }

    /** Writes the counts that wait in memory under today's date. */
    public synchronized void flush(Context ctx) {
        for (String key : pending.keySet()) {
            // Uses replace false, so each pending value is added to today's stored count.
            write(ctx, key, pending.get(key), false);
        }
        // Cleared after writing, so a second flush cannot count the same values twice.
        pending.clear();
    }

    public void prepare(Context ctx) {
        // Flushes first, so counts waiting in memory already count as records.
        flush(ctx);
        Cursor c = ctx.getContentResolver().query(Records.CONTENT_URI, new String[]{"date"}, null, null, null);
        // True when the provider holds at least one row.
        ready = c.getCount() > 0;
        c.close();
    }

    public boolean isReady() {
        return ready;
    }

    /** Every stored count: date to (key to count). */
    public synchronized Hashtable getAll(Context ctx) {
        // Flushes first, so counts still in memory appear in the result.
        flush(ctx);
        Hashtable<String, Hashtable<String, Integer>> all = new Hashtable<String, Hashtable<String, Integer>>();
        Cursor c = ctx.getContentResolver().query(Records.CONTENT_URI,
                new String[]{"date", "actionname", "performedtimes"}, null, null, null);
        while (c.moveToNext()) {
            Hashtable<String, Integer> day = all.get(c.getString(0));
            if (day == null) {
                day = new Hashtable<String, Integer>();
                all.put(c.getString(0), day);
            }
            Integer old = day.get(c.getString(1));
            // Rows with the same date and key are summed into one entry.
            day.put(c.getString(1), (old == null ? 0 : old) + c.getInt(2));
        }
        c.close();
        return all;
    }

    /** Deletes every stored count but those of the kept keys. */
    public synchronized void clear(Context ctx, UXKey[] kept) {
        // Builds one placeholder per kept key: two keys give "actionname NOT IN (?,?)".
        StringBuilder where = new StringBuilder("actionname NOT IN (");
        String[] args = new String[kept.length];
        for (int i = 0; i < kept.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = kept[i].getKey();
        }
        ctx.getContentResolver().delete(Records.CONTENT_URI, where.append(")").toString(), args);
    }

    /** Drops the records that hold no count. */
    public void cleanup(Context ctx) {
        // Removes the rows a set(key, 0) or a negative add can leave behind.
        ctx.getContentResolver().delete(Records.CONTENT_URI, "performedtimes<=0", null);
    }

    /**
     * A read-then-write of today's row: with 3 stored, add 2 stores 5 and replace 2 stores 2. When
     * no row exists, a new one is inserted holding n.
     */
    private void write(Context ctx, String key, int n, boolean replace) {
        ContentResolver cr = ctx.getContentResolver();
        // The date is formatted with Locale.US, so it stays ASCII digits on any device. The same
        // args select the row for the query and for the update.
        String[] args = {key, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())};
        Cursor c = cr.query(Records.CONTENT_URI, new String[]{"performedtimes"}, "actionname=? AND date=?", args, null);
        boolean found = c.moveToFirst();
        int old = found ? c.getInt(0) : 0;
        c.close();
        ContentValues values = new ContentValues();
        values.put("performedtimes", replace ? n : old + n);
        if (found) {
            cr.update(Records.CONTENT_URI, values, "actionname=? AND date=?", args);
        } else {
            values.put("actionname", key);
            values.put("date", args[1]);
            cr.insert(Records.CONTENT_URI, values);
        }
    }
}
