/*
 * Exercises SkinActivity's skin grid in three ways: applying a built-in skin, downloading one
 * listed by a WallpaperServer, and adding then deleting a cropped local picture. The static
 * helpers open the activity with storage mounted, locate a skin by name, read the wrapper view's
 * background bitmap and tap a grid cell. Each helper waits through await, which alternates idling
 * the main looper with short sleeps so background loading can finish. A tap counts as applied only
 * when the background bitmap becomes a different object. The crop test walks the whole result
 * chain from SkinActivity to CropActivity, a gallery pick and CropImage, and back.
 */
package com.qihoo360.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.crop.CropImage;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.WallpaperStore;
import com.qihoo360.browser.wallpaper.CropActivity;
import com.qihoo360.browser.wallpaper.WallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.wallpaper.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    /**
     * Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds in
     * all. It returns at once if the condition already holds, and fails the test through the final
     * assertion if it never does.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static SkinActivity open() throws InterruptedException {
        // Set before the activity is built, so it sees mounted external storage from its first
        // lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        await(() -> activity.skinAdapter.getCount() > 0);
        return activity;
    }

    /**
     * Linear search by skinName; returns -1 when no item matches.
     */
    static int find(SkinActivity activity, String name) {
        for (int i = 0; i < activity.skinAdapter.getCount(); i++) {
            if (((SkinInfo) activity.skinAdapter.getItem(i)).skinName.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static Bitmap background(SkinActivity activity) {
        // The cast requires the wrapper's background to be a BitmapDrawable, so a skin applied as
        // any other drawable type fails here with a ClassCastException.
        return ((BitmapDrawable) activity.findViewById(R.id.wrapper).getBackground()).getBitmap();
    }

    static void tap(SkinActivity activity, int position) throws InterruptedException {
        // Compared by reference: the wait ends only when a new Bitmap object is set, so reapplying
        // a skin that keeps the same Bitmap would not end it.
        final Bitmap before = background(activity);
        activity.skinGrid.performItemClick(null, position, position);
        await(() -> background(activity) != before);
    }

    @Test
    public void aBuiltInSkinBecomesTheBrowsersBackground() throws Exception {
        SkinActivity activity = open();
        tap(activity, find(activity, "images/rd_bg1.jpg")); // skin.db's built-in skins (the database outlives a test)
        Bitmap day = WallpaperManager.getInstance().getDayDrawable().getBitmap();
        assertEquals(0x3c, Color.red(day.getPixel(10, 10)), 8); // the skin's green
        // Index 1 of the local skin list must now carry skinUse 1.
        assertEquals(1, ((SkinInfo) WallpaperStore.listSkins(activity, SkinInfo.SOURCE_LOCAL).get(1)).skinUse);
        // The stored skin image must have the same width as the day drawable that was applied.
        assertEquals(day.getWidth(), WallpaperStore.loadSkinImage(activity).getWidth());
    }

    @Test
    public void aSkinFromTheServersPageIsDownloadedAndApplied() throws Exception {
        WallpaperServer server = new WallpaperServer(Paths.get("stubs/wallpaper"));
        SkinActivity activity = open();
        // The server address is written after open and before the refresh click, so the refresh
        // request goes to this server.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wallpaper_server_addr", server.address()).commit();
        activity.findViewById(R.id.button_refresh).performClick();
        int count = activity.skinAdapter.getCount();
        // Refresh must append exactly three entries; the first appended one sits at the old count
        // and is marked as a custom source.
        await(() -> activity.skinAdapter.getCount() == count + 3);
        SkinInfo skin = (SkinInfo) activity.skinAdapter.getItem(count);
        assertEquals(SkinInfo.SOURCE_CUSTOM, skin.skinBgFrom);

        tap(activity, count);
        // Tapping the entry downloads it, and skinName is then a file path that must hold data.
        assertTrue(new File(skin.skinName).length() > 0);
        Bitmap day = WallpaperManager.getInstance().getDayDrawable().getBitmap();
        // skinSize is a "width*height" string, for example "800*600", and it must match the
        // applied day bitmap.
        assertEquals(skin.skinSize, day.getWidth() + "*" + day.getHeight());
        server.stop();
    }

    @Test
    public void aLocalPictureIsCroppedAppliedAndDeleted() throws Exception {
        SkinActivity activity = open();
        int count = activity.skinAdapter.getCount();
        activity.findViewById(R.id.local_skin).performClick();
        Intent toCrop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());

        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("gallery", "Pick"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("gallery", "Pick"),
                new IntentFilter(Intent.ACTION_PICK) {{ addDataType("image/*"); addCategory(Intent.CATEGORY_DEFAULT); }});
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 90 by 60 PNG written to the cache directory serves as the picked photo and is returned
        // as the pick result's data URI.
        Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropImage = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), cropImage.getComponent().getClassName());
        // Creating CropImage with the intent it was started with writes the cropped output, as
        // CropImageTest shows; the crop result is then fed back with no data.
        Robolectric.buildActivity(CropImage.class, cropImage).create();
        shadowOf(crop).receiveResult(cropImage, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());
        // The finished CropActivity's result intent carries the cropped file's URI, which
        // SkinActivity then receives as the result of its own request.
        Intent cropped = shadowOf(crop).getResultIntent();

        Bitmap before = background(activity);
        shadowOf(activity).receiveResult(toCrop, Activity.RESULT_OK, cropped);
        await(() -> background(activity) != before);
        // The new local skin is inserted at the front of the grid, named by the cropped file's
        // path, and the count grows by one.
        assertEquals(cropped.getData().getPath(), ((SkinInfo) activity.skinAdapter.getItem(0)).skinName);
        assertEquals(count + 1, activity.skinAdapter.getCount());

        tap(activity, 1); // another skin, so the local one can be deleted
        // Long-pressing position 0 opens a ContextDialog whose list is the first child of its
        // content view.
        activity.skinGrid.getOnItemLongClickListener().onItemLongClick(activity.skinGrid, null, 0, 0);
        ContextDialog menu = (ContextDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        items.performItemClick(null, 1, 1); // apply, delete: the row goes from skin.db, then from the list
        // Afterwards the count is back to its value before the crop, and position 0 holds a
        // different skin.
        assertEquals(count, activity.skinAdapter.getCount());
        assertFalse(cropped.getData().getPath().equals(((SkinInfo) activity.skinAdapter.getItem(0)).skinName));
    }
}
