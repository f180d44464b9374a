/*
 * Wraps the default SharedPreferences under fixed string keys. Each getter reads with a default
 * that applies while the key is absent, and every write commits before it returns. Most methods
 * reach the store through ReaderApplication.getContext(), so that context has to exist first.
 * isPushEnabled reads through the Context passed in, while setNightMode and setNoImageMode ignore
 * theirs.
 */
package com.qihoo360.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The reader's settings and remembered state, kept in the application's default preferences.
 */
public class AppPrefs {

    /**
     * Public so other classes can read or write keys that have no accessor here, in the same file
     * the accessors below use.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ReaderApplication.getContext());
    }

    /**
     * commit() writes to storage before it returns, so each setter blocks its calling thread for
     * the write; its success flag is not passed back.
     */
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
        // A stored "before" gives true; "after", a missing key or any other string gives false.
        return "before".equals(getPreferences().getString("new_add_channel_position", "after"));
    }

    public static long getChannelsTime() {
        // Gives 0 until a time has been stored, which marks the channels as never fetched.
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
        // Gives true when the user never set it, and reads through the caller's context, not the
        // application's.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_update_in_wifi", true);
    }

    public static void setScheduledPushTime(long time) {
        putLong("scheduled_push_time", time);
    }

    public static long getLastPushTime() {
        return getPreferences().getLong("last_push_time", 0);
    }

    public static void updatePushTime() {
        // Stores the wall-clock time in milliseconds since the epoch, which getLastPushTime reads
        // back.
        putLong("last_push_time", System.currentTimeMillis());
    }

    public static String getLastPushChannel() {
        // Gives an empty string rather than null when no channel was stored.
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

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void setNightMode(Context context, boolean mode) {
        putBoolean("night_mode", mode);
    }

    /** Keeps the window's own brightness, used when the system gives none. */
    public static void saveBrightness(android.app.Activity act) {
        // screenBrightness is negative while the window follows the system level, since
        // BRIGHTNESS_OVERRIDE_NONE is -1.
        float b = act.getWindow().getAttributes().screenBrightness;
        // Only a positive override is kept: 0.8 is stored, while -1 or 0 leaves the earlier saved
        // value in place.
        if (b > 0) {
            getPreferences().edit().putFloat("brightness", b).commit();
        }
    }

    public static float getBrightness() {
        // Gives 0.5 until a window brightness has been saved, on the same 0 to 1 scale as
        // screenBrightness.
        return getPreferences().getFloat("brightness", 0.5f);
    }

    /**
     * The relay hands over the browser's image choice inverted, so true means no pictures; kept
     * under the reader's own key, as the browser's load_images means the opposite.
     */
    public static void setNoImageMode(Context context, boolean noPicture) {
        putBoolean("no_picture_mode", noPicture);
    }

    public static boolean isNoImageMode() {
        return getPreferences().getBoolean("no_picture_mode", false);
    }

    public static void setFullScreen(boolean mode, boolean notify) {
        putBoolean("full_screen", mode);
    }

    public static boolean isOfflineIntroShown() {
        return getPreferences().getBoolean("offline_intro_shown", false);
    }

    public static void setOfflineIntroShown(boolean shown) {
        putBoolean("offline_intro_shown", shown);
    }

    public static boolean isILikeIntroShown() {
        return getPreferences().getBoolean("ilike_intro_screen_shown", false);
    }

    public static void setChannelsLoaded(boolean loaded) {
        putBoolean("channels_loaded", loaded);
    }

    public static boolean isOfflineFlagSet() {
        return getPreferences().getBoolean("offline_flag", false);
    }

    public static void setOfflineFlag(boolean set) {
        putBoolean("offline_flag", set);
    }

    public static int getChannelIndex() {
        return getPreferences().getInt("channel_index", 0);
    }

    public static void saveChannelIndex(int index) {
        getPreferences().edit().putInt("channel_index", index).commit();
    }

    public static void setSourceId(int id) {
        getPreferences().edit().putInt("source_id", id).commit();
    }

    public static String getDeviceId() {
        // Gives null rather than an empty string when absent, so callers can tell that no id has
        // been assigned yet.
        return getPreferences().getString("device_id", null);
    }

    public static void setDeviceId(String id) {
        putString("device_id", id);
    }
}
