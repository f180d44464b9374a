/*
 * Static helpers that read and write small first-run and upgrade flags in SharedPreferences,
 * almost all in the qihoo_browser_guide file. Boolean flags default to true, so a prompt shows
 * until its hide or set method writes false. Version checks compare an int stored under a key with
 * the installed package's versionCode. Each check pairs with a save method that stores the current
 * code under the same key, so it reports a change until that save runs and again after the next
 * upgrade. Every write uses commit, which blocks until the value is written to disk.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GuidePrefs {
    /**
     * Stores the caller's string without parsing; getUninstallOldVersion reads the same key back.
     */
    public static final void setUninstallOldVersion(Context context, String packages) {
        context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).edit().putString("uninstallOldVersion", packages)
                .commit();
    }

    /**
     * Writes to a separate preferences file named like its key, so clearing qihoo_browser_guide
     * leaves this state untouched.
     */
    public static final void setBottomMenuBarState(Context context, boolean show) {
        context.getSharedPreferences("browser_bottom_menu_bar_state",
                Context.MODE_PRIVATE).edit().putBoolean("browser_bottom_menu_bar_state", show)
                .commit();
    }

    public static final boolean isShowMaskLayer(Context context) {

        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getBoolean("showMaskLayer", true);
    }

    public static final void hideMaskLayer(Context context) {
        context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).edit().putBoolean("showMaskLayer", false).commit();
    }

    /**
     * Kept as the caller's string without parsing; getInstallBrowserTime reads the same key back.
     */
    public static final void setInstallBrowserTime(Context context, String time) {
        context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).edit().putString("installBrowserTime", time)
                .commit();
    }

    /**
     * A missing saved value reads as -1, which no valid positive versionCode equals, so a fresh
     * install reports a change; any exception, including a failed package lookup, yields false.
     */
    public static final boolean isVersionChanged(Context context) {
        boolean ret = false;
        try {
            int savedVersion = context.getSharedPreferences(
                    "qihoo_browser_guide", Context.MODE_PRIVATE).getInt("vercode_current", -1);
            int currentVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            if (savedVersion != currentVersion) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * If the package lookup fails nothing is stored, so isVersionChanged keeps returning true.
     */
    public static final void saveCurrentVersionCode(Context context) {
        try {
            context.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE).edit()
                    .putInt("vercode_current",
                            context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0).versionCode
                    ).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same comparison as isVersionChanged under its own key, so true here only means
     * markUpdatedFromBelow7 has not yet stored the current versionCode; no older version number is
     * inspected.
     */
    public static final boolean isNotUpdatedFromBelow7(Context context) {
        boolean ret = false;
        try {
            int vercode = context.getSharedPreferences("qihoo_browser_guide",
                    Context.MODE_PRIVATE).getInt("hasNotUpdatedFromBelow7", -1);
            int versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            if (vercode
                    != versionCode) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Nothing is written when the package lookup fails, leaving isNotUpdatedFromBelow7 true.
     */
    public static final void markUpdatedFromBelow7(Context context) {
        try {
            context.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE).edit()
                    .putInt("hasNotUpdatedFromBelow7",
                            context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0).versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static final boolean isShowUserAgreement(Context context) {

        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getBoolean("showUserAgreement", true);
    }

    public static final void hideUserAgreement(Context context) {
        context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).edit().putBoolean("showUserAgreement", false).commit();
    }

    /**
     * Unlike the two similar checks above, only NameNotFoundException is caught, so a non-int
     * value under showCenterLayer would throw ClassCastException to the caller.
     */
    public static final boolean isCenterLayerVersionChanged(Context context) {
        boolean ret = false;
        try {
            int vercode = context.getSharedPreferences("qihoo_browser_guide",
                    Context.MODE_PRIVATE).getInt("showCenterLayer", -1);
            int versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            if (vercode
                    != versionCode) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores the current versionCode under the key that isCenterLayerVersionChanged compares
     * against, silencing that check until the next upgrade.
     */
    public static final void saveCenterLayerVersion(Context context) {
        try {
            context.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE).edit()
                    .putInt("showCenterLayer",
                            context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0).versionCode
                    ).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final String getUninstallOldVersion(Context context) {
        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getString("uninstallOldVersion", "");
    }

    public static final String getInstallBrowserTime(Context context) {
        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getString("installBrowserTime", "");

    }

    /**
     * Returns -1 until saveBrowserVersion has run; unlike the checks above, it hands back the raw
     * stored code for the caller to compare.
     */
    public static final int getBrowserVersion(Context context) {
        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getInt("BrowserVersion", -1);

    }

    public static final void saveBrowserVersion(Context context) {
        try {
            context.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE).edit()
                    .putInt("BrowserVersion",
                            context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0).versionCode
                    ).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True until setShortcutAdded has run: the launcher shortcut is added once, on the first run.
     */
    public static final boolean needsShortcut(Context context) {
        return context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).getBoolean("needShortcut", true);
    }

    /**
     * After false is written, needsShortcut returns false from then on, since none of these
     * helpers write true back.
     */
    public static final void setShortcutAdded(Context context) {
        context.getSharedPreferences("qihoo_browser_guide",
                Context.MODE_PRIVATE).edit().putBoolean("needShortcut", false).commit();
    }
}
