/*
 * Tests setting a photo as wallpaper and sharing it, both from the index screen's thumbnail
 * context menu and from the viewer's options menu. Setting as wallpaper first asks for storage
 * permission, showing a rationale dialog when the platform wants one. It then copies the asset
 * under Pictures without overwriting earlier copies and sends its Media Store entry through an
 * ATTACH_DATA chooser. When neither the chooser nor the fallback screen resolves, the bytes go to
 * WallpaperManager, captured by WrittenWallpaper, and a toast follows the next wallpaper-changed
 * broadcast. Shares and direct reads go through the app's asset content provider.
 */
package com.mivorio.dev714841.app788881;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore.MediaColumns;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShareTest.WrittenWallpaper.class)
public class WallpaperShareTest {
    /** Keeps what is written to the WallpaperManager (Robolectric's shadow needs a class this SDK lacks). */
    @Implements(WallpaperManager.class)
    public static class WrittenWallpaper {
        /**
         * Static so that the tests can read and reset it. Each setStream call replaces it with the
         * whole stream.
         */
        static byte[] written;

        @Implementation
        protected void setStream(InputStream data) throws IOException { written = bytes(data); }
    }

    /**
     * Asset folder of the photos. In these tests, positions 0, 1 and 2 map to red_circle,
     * green_square and blue_triangle.
     */
    private static final String DIR = "Gallery147944/gallery_788881_714841_147944/";
    private static final String PROVIDER = "content://com.mivorio.dev714841.app788881.provider.FileAssetProvider/";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants only the listed permissions before building the index screen, so calling it with no
     * arguments leaves storage ungranted.
     */
    private Gallery147944 index(String... granted) {
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(Gallery147944.class).setup().get();
    }

    private Gallery147944_Content viewer(int position) {
        return Robolectric.buildActivity(Gallery147944_Content.class,
                new Intent(app, Gallery147944_Content.class).putExtra("index_position", position)).setup().get();
    }

    /** The item of a group in the thumbnail's real context menu. */
    private static MenuItem thumbItem(Gallery147944 a, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        RecyclerView grid = a.findViewById(R.id.recycler);
        // Has the item view at that adapter position fill the menu, as a long press would. Returns
        // the first item in the group, or null if there is none. The tests use group 1 for
        // set-as-wallpaper and group 3 for share.
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getGroupId() == group) return menu.getItem(i);
        return null;
    }

    private static Intent chooserTarget(Activity a, String action) {
        // The started intent must be a chooser whose EXTRA_INTENT carries the real target.
        Intent chooser = shadowOf(a).getNextStartedActivity(), target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(action, target.getAction());
        return target;
    }

    /**
     * try (in) closes the given stream once it has been read, even when reading throws.
     */
    private static byte[] bytes(InputStream in) throws IOException { try (in) { return in.readAllBytes(); } }

    private byte[] asset(String photo) throws IOException { return bytes(app.getAssets().open(DIR + photo)); }

    /** The file name in the one folder that the app makes under Pictures (under Pictures itself before that). */
    private static File copy(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // listFiles returns null when Pictures does not exist yet. That case and an empty Pictures
        // both fall back to Pictures itself; otherwise exactly one subfolder is required.
        File[] made = pictures.listFiles(File::isDirectory);
        if (made == null || made.length == 0) return new File(pictures, name);
        assertEquals(1, made.length);
        return new File(made[0], name);
    }

    /** The photo was copied to copyName, and a Media Store entry holding it went to "set as". */
    private void assertSetAs(Activity a, String photo, String copyName) throws IOException {
        Uri entry = chooserTarget(a, Intent.ACTION_ATTACH_DATA).getData();
        byte[] expected = asset(photo);
        assertArrayEquals(expected, bytes(new FileInputStream(copy(copyName))));
        // The entry's Media Store row must carry the copy's file name, and reading the entry must
        // return the asset's bytes.
        try (Cursor c = app.getContentResolver().query(entry, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(copyName, c.getString(c.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME)));
        }
        assertArrayEquals(expected, bytes(app.getContentResolver().openInputStream(entry)));
    }

    /** Checks storage was asked with code 2; drops the request screen. */
    private static PermissionsRequest requested(Activity a) {
        idle();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        assertArrayEquals(new String[] {WRITE}, r.requestedPermissions);
        // Clears the permission screen from the started-activity queue, so later checks see only
        // what the app itself started.
        shadowOf(a).getNextStartedActivity();
        return r;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Receivers run on the main looper, so idling after the broadcast lets the app react before
     * any toasts are counted.
     */
    private void wallpaperChanged() { app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED)); idle(); }

    @Test
    public void setAsWallpaperCopiesWithoutOverwriting() throws Exception {
        Gallery147944 a = index(WRITE);
        a.onContextItemSelected(thumbItem(a, 2, 1));
        // The copies are named wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg from the
        // viewer. The last check shows that the first file still holds the blue triangle.
        assertSetAs(a, "blue_triangle.jpg", "wallpaper.jpg");
        a.onContextItemSelected(thumbItem(a, 0, 1));
        assertSetAs(a, "red_circle.jpg", "wallpaper1.jpg");
        Gallery147944_Content v = viewer(1);
        assertTrue(v.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertSetAs(v, "green_square.jpg", "wallpaper2.jpg");
        assertArrayEquals(asset("blue_triangle.jpg"), bytes(new FileInputStream(copy("wallpaper.jpg"))));
    }

    @Test
    public void rationaleDialogAsksPermissionThenGrantSetsSamePhoto() throws Exception {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery147944 a = index();
        a.onContextItemSelected(thumbItem(a, 1, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog comes first, and permission is requested only after its positive button is
        // pressed.
        assertNull(shadowOf(a).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PermissionsRequest request = requested(a);
        // Nothing starts while the request is pending. A grant result with code 2 then carries on
        // with the same photo, position 1.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(app).grantPermissions(WRITE);
        a.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAs(a, "green_square.jpg", "wallpaper.jpg");
    }

    @Test
    public void withoutRationaleAsksDirectlyAndDenialSetsNothing() {
        Gallery147944 a = index();
        a.onContextItemSelected(thumbItem(a, 0, 1));
        assertNull(ShadowDialog.getLatestDialog());
        PermissionsRequest request = requested(a);
        a.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts no chooser and leaves no copy behind.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(copy("wallpaper.jpg").exists());
    }

    @Test
    public void noChooserAppOpensFallbackWallpaperScreen() {
        shadowOf(app).checkActivities(true);
        // Only this picker can resolve, and only for SET_WALLPAPER with the default category,
        // which implicit activity intents need in order to match. The chooser therefore has
        // nowhere to go, and the fallback screen starts.
        ComponentName picker = new ComponentName("com.other", "com.other.Picker");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(picker, filter);
        Gallery147944 a = index(WRITE);
        a.onContextItemSelected(thumbItem(a, 0, 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void noChooserNorFallbackWritesWallpaperAndToastsOncePerRequest() throws Exception {
        shadowOf(app).checkActivities(true);
        Gallery147944 a = index(WRITE);
        // A change broadcast sent before any request must not show a toast.
        wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());
        // Cleared so that the next assertion shows this request wrote the bytes.
        WrittenWallpaper.written = null;
        a.onContextItemSelected(thumbItem(a, 2, 1));
        assertArrayEquals(asset("blue_triangle.jpg"), WrittenWallpaper.written);
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A further broadcast adds no toast, because the toast answers only one pending request.
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static void assertShares(Activity a, String photo) {
        Intent send = chooserTarget(a, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        // For position 1, this is PROVIDER + DIR + green_square.jpg.
        assertEquals(Uri.parse(PROVIDER + DIR + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsProviderUriOfThatPhoto() {
        Gallery147944 a = index();
        a.onContextItemSelected(thumbItem(a, 1, 3));
        assertShares(a, "green_square.jpg");
        Gallery147944_Content v = viewer(2);
        assertTrue(v.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertShares(v, "blue_triangle.jpg");
    }

    @Test
    public void providerServesAssetToOtherApps() throws Exception {
        ContentResolver cr = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + DIR + "red_circle.jpg");
        byte[] expected = asset("red_circle.jpg");
        assertEquals("image/jpeg", cr.getType(uri));
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            // Exactly one row, carrying the file name, the asset's length as its size, the JPEG
            // type and the name in the data column.
            assertTrue(c.getCount() == 1 && c.moveToFirst());
            assertEquals("red_circle.jpg", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow(MediaColumns.MIME_TYPE)));
            assertEquals("red_circle.jpg", c.getString(c.getColumnIndexOrThrow(MediaColumns.DATA)));
        }
        assertArrayEquals(expected, bytes(cr.openInputStream(uri)));
    }

    @Test
    public void providerReportsMissingAsset() {
        Uri missing = Uri.parse(PROVIDER + DIR + "missing.jpg");
        FileNotFoundException e = assertThrows(FileNotFoundException.class,
                () -> app.getContentResolver().openInputStream(missing));
        // The failure message is the unable_to_open_file string formatted with the requested URI.
        assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
}
