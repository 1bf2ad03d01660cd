package com.mivorio.dev714841.app788881;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    @Test
    public void launcherShowsTitleAndThumbnails() throws Exception {
        ActivityController<Gallery147944> controller = Robolectric.buildActivity(Gallery147944.class).setup();
        Gallery147944 activity = controller.get();
        assertEquals("Colour Shapes", activity.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(3, recycler.getAdapter().getItemCount());
        ImageView thumb = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertNotNull(thumb.getDrawable());
        recycler.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("index_position", -1));
    }
}
