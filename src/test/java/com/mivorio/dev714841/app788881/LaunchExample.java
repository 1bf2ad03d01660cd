/*
 * Opens the index screen under Robolectric through IndexScreenTest.launch, drains the main looper,
 * and prints the action bar title. It then prints one line per grid child, pairing child i with
 * entry i of the title and thumbnail-file string arrays and giving the size of the thumbnail's
 * drawable.
 */
package com.mivorio.dev714841.app788881;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher screen and prints what it shows. Not part of the test run; the
 * README's start command runs it on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void printFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery147944 screen = IndexScreenTest.launch(app);
        IndexScreenTest.idle();
        System.out.println("Screen: " + screen.getSupportActionBar().getTitle());
        String[] titles = app.getResources().getStringArray(R.array.Gallery147944_photo_titles);
        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery147944_photo_index_files);
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Only children the RecyclerView has laid out are counted, so photos outside the visible
        // area are not printed. A null drawable prints as not loaded.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("  photo " + (i + 1) + ": " + titles[i] + " (" + thumbnails[i] + ", "
                    + (shown == null ? "not loaded" : shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight()) + ")");
        }
    }
}
