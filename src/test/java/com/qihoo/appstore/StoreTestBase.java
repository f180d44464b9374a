/*
 * Shared setup for the store's Robolectric tests. Before each test it starts a StoreServer from
 * stubs/appstore, writes the server's addresses to the store's preferences, registers storage
 * statistics and gives ActivityThread a system context; after each test the server stops. The
 * helpers open MainActivity as the browser does, reach the activity hosted in its
 * LocalActivityManager, add packages to Robolectric's package manager, and poll for asynchronous
 * results with waitFor.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.appinfo.App;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubs.appstore.StoreServer;

/** Starts the stand-in store server and points the store at it; helpers for the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    protected StoreServer server;
    protected final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StoreServer(Paths.get("stubs/appstore"));
        // Tests may overwrite these preferences afterwards, as BrowseTest does with a path that
        // fails.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("appstore_server_addr", server.baseUrl())
                .putString("appstore_stat_addr", server.statUrl()).commit();
        // registerStats takes (path, blockCount, freeBlocks, availableBlocks), so the app's data
        // directory reports 4096 blocks, all of them free.
        ShadowStatFs.registerStats(context.getCacheDir().getParent(), 4096, 4096, 4096);
        // This runs before any test opens MainActivity, whose hosted activities need it.
        giveSystemContext(context);
    }

    /** For activities hosted by LocalActivityManager (the store's ActivityGroup, the browser's left pane). */
    public static void giveSystemContext(Context context) throws Exception {
        // Robolectric's ActivityThread lacks the system context that ActivityGroup's
        // LocalActivityManager launches through; give it one whose package manager answers.
        Class<?> at = Class.forName("android.app.ActivityThread");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object pm = ReflectionHelpers.callStaticMethod(at, "getPackageManager");
        // Every call is forwarded to the real package manager except getSdkSandboxPackageName,
        // which returns a fixed name instead.
        Object proxy = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm},
                (p, m, a) -> m.getName().equals("getSdkSandboxPackageName") ? "sdk.sandbox" : m.invoke(pm, a));
        // A package context of the app itself gets a package manager that wraps the proxy. That
        // context is then set as ActivityThread's system context.
        Context sys = context.createPackageContext(context.getPackageName(), 0);
        ReflectionHelpers.setField(sys, "mPackageManager", ReflectionHelpers.callConstructor(
                Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), sys),
                ReflectionHelpers.ClassParameter.from(ipm, proxy)));
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(at, "currentActivityThread"), "mSystemContext", sys);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void install(String pkg, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // For example, versionCode 40 gives versionName "40.0". nonLocalizedLabel supplies the
        // label that the package manager reports back.
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 seconds in all.
        // A condition that is already true returns without sleeping.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the store as the browser does (WiseLinkHelper.openMainActivity). */
    ActivityController<MainActivity> open(int index, int tab) {
        // Index picks the store's page and TabIndex picks its tab. setup takes the activity
        // through create, start and resume.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("Index", index);
        intent.putExtra("TabIndex", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static Activity current(MainActivity main) {
        // Pages are activities hosted by MainActivity's LocalActivityManager, so tests read their
        // views from this activity.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The shown list of an activity, once it holds at least n rows. */
    static ListView list(Activity activity, int n) throws InterruptedException {
        waitFor(() -> {
            ListView l = (ListView) activity.findViewById(ResourceIds.MainListView);
            // Footer rows don't count. The list is looked up again each round because it may not
            // exist yet.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() - l.getFooterViewsCount() >= n;
        });
        return (ListView) activity.findViewById(ResourceIds.MainListView);
    }

    static String name(ListView list, int row) {
        return ((App) list.getAdapter().getItem(row)).getName();
    }

    static void click(ListView list, int row) {
        // No row view is passed and the id is 0, so only the position reaches the click listener.
        list.performItemClick(null, row, 0);
    }

    /** Taps the view showing this text, or its nearest clickable parent. */
    static boolean clickText(View view, String text) {
        // Searches depth-first, and the first TextView whose whole text equals the given text
        // wins. It then climbs the parents until one is clickable and returns that view's
        // performClick result.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static String text(Activity activity, int id) {
        // The view is cast, so the id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
