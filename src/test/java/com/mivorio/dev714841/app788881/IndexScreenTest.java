/*
 * Robolectric tests of the launcher gallery screen. They start the screen that the manifest marks
 * as launcher, wait for the thumbnail decodes, and check each view against ImageCache and its tag.
 * They also check that a late load reaches only the view still waiting for its asset. Other tests
 * cover tapping a thumbnail to open the viewer at its position, how ColumnGridLayoutManager picks
 * its span count with the adaptive setting on and off, and that a detached RecyclerView drops its
 * adapter.
 */
package com.mivorio.dev714841.app788881;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * Prefix joined to each index file name; it gives the asset path used as the ImageCache key
     * and view tag.
     */
    static final String FOLDER = "Gallery147944/gallery_788881_714841_147944/";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest names as the launcher. */
    static Gallery147944 launch(Context context) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws unless the manifest's launcher is Gallery147944 or a subclass of it.
        return (Gallery147944) Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Gallery147944.class), main).setup().get();
    }

    /** Lets background decodes finish and their results reach the main thread. */
    static void idle() throws InterruptedException {
        // Forty rounds of idling with a 10 ms sleep give the AsyncTask threads time to decode, and
        // give their posted onPostExecute calls a chance to run on the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsTitleAndOneSquareCachedThumbnailPerIndexFile() throws Exception {
        Gallery147944 activity = launch(app);
        assertEquals("Colour Shapes", activity.getSupportActionBar().getTitle().toString());
        idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] files = app.getResources().getStringArray(R.array.Gallery147944_photo_index_files);
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView view = thumbnail(recycler, i);
            assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
            BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
            // The width after ImageLoadTask's sampling for these assets and the thumbnail layout
            // size.
            assertEquals(120, drawable.getBitmap().getWidth());
            // A null task means a cache miss starts no load, so assertSame shows the view holds
            // the cached instance itself.
            assertSame(drawable, ImageCache.getInstance(app).getDrawable(FOLDER + files[i], null));
            // A null tag shows that onPostExecute set the drawable and cleared the tag.
            assertNull(view.getTag());
        }
    }

    @Test
    public void cachedThumbnailIsSetAtOnceAndLateLoadLandsOnlyOnWaitingView() throws Exception {
        RecyclerView recycler = launch(app).findViewById(R.id.recycler);
        idle();
        Gallery147944.GalleryAdapter adapter = (Gallery147944.GalleryAdapter) recycler.getAdapter();
        // A new holder bound after the cache has filled gets the cached drawable at once.
        Gallery147944.GalleryAdapter.ThumbnailHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, 2);
        assertSame(thumbnail(recycler, 2).getDrawable(), holder.thumbnail.getDrawable());

        String path = FOLDER + "red_circle.jpg";
        ImageView waiting = new ImageView(app);
        ImageView reused = new ImageView(app);
        waiting.setTag(path);
        reused.setTag(FOLDER + "blue_triangle.jpg");
        // Both tasks decode the same asset, but only the waiting view's tag names it.
        new ImageLoadTask(waiting, path).execute();
        new ImageLoadTask(reused, path).execute();
        idle();
        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        // The reused view's tag names another asset, so its result is dropped.
        assertNull(reused.getDrawable());
    }

    @Test
    public void tappingThumbnailOpensViewerAtThatPosition() throws Exception {
        Gallery147944 activity = launch(app);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery147944_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the "index_position" extra, with -1 if it is missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void columnGridAdaptsOnlyWhereTheSettingIsOn() {
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // A grid twice the screen's width fits twice the columns of the target width.
        assertEquals(6, attachedSpanCount(app, 2 * screenWidth));
        Resources off = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                // Only the adaptive_columns flag is forced off; every other resource is read as
                // usual.
                return id == R.bool.adaptive_columns ? false : super.getBoolean(id);
            }
        };
        Context adaptiveOff = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return off;
            }
        };
        // With the setting off, the span count stays at the base of 3 whatever the width.
        assertEquals(3, attachedSpanCount(adaptiveOff, 2 * screenWidth));
    }

    private static int attachedSpanCount(Context context, int width) {
        RecyclerView recycler = new RecyclerView(context);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 3);
        recycler.setLayoutManager(manager);
        // Laying out first gives the manager the grid width before onAttachedToWindow computes the
        // span count.
        recycler.layout(0, 0, width, 100);
        manager.onAttachedToWindow(recycler);
        // Attached again, the count is computed from the same base, not from the last result.
        manager.onAttachedToWindow(recycler);
        return manager.getSpanCount();
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() throws Exception {
        RecyclerView recycler = launch(app).findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent detaches it, which is what clears the adapter.
        assertNull(recycler.getAdapter());
    }
}
