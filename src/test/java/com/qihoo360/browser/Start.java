package com.qihoo360.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.InstallStatementActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.appstore.StoreServer;
import stubs.browser.AccountServer;
import stubs.browser.BookmarkServer;
import stubs.browser.ReadLaterServer;
import stubs.config.ConfigServer;
import stubs.ilike.IlikeServer;
import stubs.reader.FeedServer;
import stubs.render.RenderServer;
import stubs.stats.StatsServer;
import stubs.urlsafe.UrlSafeServer;
import stubs.wallpaper.WallpaperServer;
import stubs.wapsite.WapSiteServer;
import stubs.weibo.WeiboServer;

/**
 * The app's start (README): launches the manifest's MAIN/LAUNCHER activity with a launcher intent
 * (-Dstart.url=... as its data), follows each activity that the app starts or finishes as the
 * system would, prints the resumed activity's views and saves target/start.png (Robolectric's
 * native graphics); the first run's agreement page and guide it prints and taps through, as a
 * user does. The stand-in servers run meanwhile and the app's settings point at them.
 * -Dstart.activity=class starts that activity instead while the launcher is not in the build.
 * Not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The base addresses of the rendering stand-in's site and of the WAP site ({site}, {wap} in start.url). */
    private static String site, wapSite;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the replace calls below: until it runs, site and wapSite are null, and
        // String.replace throws NullPointerException for a null replacement.
        startServers(app);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String url = System.getProperty("start.url", "").replace("{site}", site).replace("{wap}", wapSite);
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // With no start.activity given, the package manager picks the activity matching
            // MAIN/LAUNCHER in this app's package.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("The manifest declares no MAIN/LAUNCHER activity; name one with -Dstart.activity=");
                return;
            }
            name = info.activityInfo.name;
        }
        if (!url.isEmpty()) {
            intent.setData(Uri.parse(url));
        }
        intent.setClassName(app, name);
        // The head of the deque is the resumed activity; the ones under it are stopped but alive,
        // like a back stack.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(launch(intent));
        // Each round lets two seconds of main-looper time pass so posted work and delays run, then
        // handles one change; the cap of twenty ends a run whose activities keep starting one
        // another.
        for (int step = 0; step < 20 && !stack.isEmpty(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity top = stack.peek().get();
            if (next != null) {
                // A finishing activity that also started one is destroyed outright; otherwise it
                // is only paused and stopped and stays under the new one.
                if (top.isFinishing()) {
                    stack.pop().pause().stop().destroy();
                } else {
                    stack.peek().pause().stop();
                }
                stack.push(launch(next));
            } else if (top.isFinishing()) {
                // Nothing new was started but the top finished, so it is destroyed and the one
                // below comes back through restart and resume, as it would after pressing back.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            } else if (top instanceof InstallStatementActivity || top instanceof CenterMaskLayer) {
                // the first run's agreement and guide wait for a tap: Start taps OK and Skip
                System.out.println("Resumed: " + top.getClass().getName() + " (Start taps through it)");
                print(top.getWindow().getDecorView(), "  ");
                // CenterMaskLayer gets its Skip button and the agreement page its ensure button;
                // the next round then sees whatever that click starts or finishes.
                top.findViewById(top instanceof CenterMaskLayer ? R.id.skip : R.id.ensure).performClick();
            } else {
                // The top is resumed and waits on nothing, so the app has settled.
                break;
            }
        }
        // An empty stack means every activity finished, so there is nothing to print or draw.
        if (stack.isEmpty()) {
            System.out.println("The app finished.");
            return;
        }
        Activity top = stack.peek().get();
        System.out.println("Resumed: " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        print(root, "");
        savePng(root);
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Intents the app starts may name only an action or data; resolving them here gives the
        // class to build, by the same lookup start uses.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        }
        System.out.println("Started: " + intent);
        // The component name becomes a class; asSubclass throws ClassCastException if that class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the new activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() > 0) {
            try {
                // Ids made at run time have no resource entry, so the lookup throws; the number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Text views show their text in quotes; empty ones add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Children are printed one level deeper, with two more spaces of indent each.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void savePng(View root) throws Exception {
        // A view not yet laid out has size 0, and createBitmap rejects a zero width or height, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the process's working directory.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /** The stand-in servers (stubs/) and the settings that point the app at them. */
    private static void startServers(Application app) throws Exception {
        // Each run gets a fresh temporary directory for the account, bookmark and read-later
        // servers, seeded only with a copy of the stub accounts.txt.
        File data = Files.createTempDirectory("start").toFile();
        new File(data, "account").mkdirs();
        Files.copy(Paths.get("stubs/browser/data/accounts.txt"), new File(data, "account/accounts.txt").toPath());
        AccountServer accounts = new AccountServer(new File(data, "account"));
        BookmarkServer bookmarks = new BookmarkServer(new File(data, "bookmarks"), accounts);
        ReadLaterServer readLater = new ReadLaterServer(new File(data, "readlater"), accounts);
        // The bookmark and read-later servers take the account server, and ilike takes its userOf
        // method.
        IlikeServer ilike = new IlikeServer(new File("stubs/ilike"), accounts::userOf);
        accounts.start();
        bookmarks.start();
        readLater.start();
        ilike.start();
        FeedServer feed = new FeedServer(Paths.get("stubs/reader"));
        StoreServer store = new StoreServer(Paths.get("stubs/appstore"));
        UrlSafeServer safety = new UrlSafeServer(Paths.get("stubs/urlsafe/urls.txt"));
        WeiboServer weibo = new WeiboServer();
        StatsServer stats = new StatsServer();
        WallpaperServer wallpaper = new WallpaperServer(Paths.get("stubs/wallpaper"));
        RenderServer render = new RenderServer(Paths.get("stubs/render/site").toAbsolutePath());
        // The render server is started before the config server is built from render.server(), and
        // its site URL is what {site} stands for.
        render.start();
        ConfigServer config = new ConfigServer(Paths.get("stubs/config"), render.server()); // one server_addr
        site = render.siteUrl("");
        wapSite = new WapSiteServer(Paths.get("stubs/wapsite/site").toAbsolutePath()).start();
        System.out.println("Stand-in sites: " + site + " ({site}), " + wapSite + " ({wap})");
        // commit writes synchronously, so the addresses are in place before the first activity is
        // launched. Three keys share the bookmark server, and browser_mode is direct unless
        // -Dstart.mode is given.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("account_server_addr", accounts.host())
                .putString("bookmark_server_addr", bookmarks.host())
                .putString("favorites_server_addr", bookmarks.host())
                .putString("profile_server_addr", bookmarks.host())
                .putString("readlater_server_addr", readLater.host())
                .putString("ilike_server_addr", ilike.host())
                .putString("appstore_server_addr", store.baseUrl())
                .putString("appstore_stat_addr", store.statUrl())
                .putString("url_safe_server_addr", safety.start())
                .putString("weibo_server_addr", weibo.url())
                .putString("log_server_addr", stats.address())
                .putString("wallpaper_server_addr", wallpaper.address())
                .putString("server_addr", config.address())
                .putString("browser_mode", System.getProperty("start.mode", "direct")).commit();
        // The reader keeps its own preferences, so its feed address goes there rather than into
        // the default ones.
        com.qihoo360.reader.AppPrefs.getPreferences().edit()
                .putString("reader_server_addr", feed.baseUrl()).commit();
    }
}
