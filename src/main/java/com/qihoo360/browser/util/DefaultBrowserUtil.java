/*
 * Checks and changes which app handles web links, using one VIEW intent built from a URL held in a
 * string resource. isDefaultBrowser resolves that intent and compares the winning package with
 * this app's package. openDefaultBrowserSettings sends the same intent to the system chooser.
 * clearDefaultBrowserPreference drops this app's saved preferred-activity choices.
 */
package com.qihoo360.browser.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qihoo.padbrowser7.R;

public class DefaultBrowserUtil {

    private static Intent buildDefaultBrowserIntent(Context ctx, final boolean is_query) {
        CharSequence url = ctx.getResources().getText(R.string.set_default_browser_website);
        Uri targetUri = Uri.parse(url.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A query keeps the intent implicit so that resolveActivity reports the current handler;
        // pinning it to the chooser would make the lookup return the chooser itself.
        if (!is_query) {
            // force the system ResolverActivity to handle the intent
            intent.setClassName("android", "com.android.internal.app.ResolverActivity");
        }
        return intent;
    }

    public static boolean isDefaultBrowser(Context ctx) {
        Intent intent = buildDefaultBrowserIntent(ctx, true);
        ComponentName name = intent.resolveActivity(ctx.getPackageManager());
        // With no default set, resolution lands on the system chooser in the android package,
        // which never equals this package, so the result is false.
        if (name.getPackageName().equalsIgnoreCase(ctx.getPackageName())) {
            return true;
        }
        return false;
    }

    public static void openDefaultBrowserSettings(Context ctx) {
        Intent intent = buildDefaultBrowserIntent(ctx, false);
        ctx.startActivity(intent);
    }

    public static void clearDefaultBrowserPreference(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.clearPackagePreferredActivities(context.getPackageName());
    }

}
