package com.qihoo360.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The reader's settings and remembered state, kept in the application's default preferences.
 */
public class AppPrefs {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ReaderApplication.getContext());
    }

    private static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static boolean isNightMode() {
        return getPreferences().getBoolean("night_mode", false);
    }

    public static int getOrientation() {
        return getPreferences().getInt("orientation", 0);
    }

    public static int getLastOrientation() {
        return getPreferences().getInt("last_orientation", 0);
    }

    /** Setting new_add_channel_position: "before" puts new channels first, "after" (default) last. */
    public static boolean isNewChannelOnTop() {
        return "before".equals(getPreferences().getString("new_add_channel_position", "after"));
    }

    public static long getChannelsTime() {
        return getPreferences().getLong("channels_time", 0);
    }

    public static void setChannelsTime(long time) {
        putLong("channels_time", time);
    }

    public static long getCategoriesTime() {
        return getPreferences().getLong("categories_time", 0);
    }

    public static void setCategoriesTime(long time) {
        putLong("categories_time", time);
    }

    public static void setCategoryState(int state) {
        getPreferences().edit().putInt("category_state", state).commit();
    }

    /** Setting enable_update_in_wifi. */
    public static boolean isPushEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_update_in_wifi", true);
    }

    public static void setScheduledPushTime(long time) {
        putLong("scheduled_push_time", time);
    }

    public static long getLastPushTime() {
        return getPreferences().getLong("last_push_time", 0);
    }

    public static long getLastPushDate() {
        return getLastPushTime();
    }

    public static void updatePushTime() {
        putLong("last_push_time", System.currentTimeMillis());
    }

    public static String getLastPushChannel() {
        return getPreferences().getString("last_push_channel", "");
    }

    public static void setLastPushChannel(String channel) {
        getPreferences().edit().putString("last_push_channel", channel).commit();
    }

    public static long getLastPushContentId() {
        return getPreferences().getLong("last_push_content_id", 0);
    }

    public static void setLastPushContentId(long id) {
        putLong("last_push_content_id", id);
    }
}
