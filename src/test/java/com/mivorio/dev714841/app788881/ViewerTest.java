/*
 * Drives the photo viewer activity, opened with an optional index_position extra, and checks its
 * pages, options menu, caption toggling, Up navigation and Glide photo loading. Each step that
 * posts work is followed by idle(), which runs the main looper's queue so that views and menus are
 * current before anything is asserted. A separate test measures AspectRatioImageView with a
 * 200x100 drawable under chosen measure specs, checking its aspect fitting and its caps taken from
 * an ancestor.
 */
package com.mivorio.dev714841.app788881;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static final int AT_MOST = MeasureSpec.AT_MOST, EXACTLY = MeasureSpec.EXACTLY;

    /**
     * A null index leaves the extra out, and the tests then expect the first photo. setup() takes
     * the activity through create, start and resume, and idle() lets posted page building finish.
     */
    private static ActivityController<Gallery147944_Content> open(Integer index) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (index != null) intent.putExtra("index_position", index);
        ActivityController<Gallery147944_Content> c =
                Robolectric.buildActivity(Gallery147944_Content.class, intent).setup();
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page view the pager has scrolled to, found by its position on screen. */
    private static View current(Gallery147944_Content a) {
        PhotoViewPager pager = a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the scroll offset. Neighbours
            // kept alive off screen sit at other offsets.
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        throw new AssertionError("no page at scroll position " + pager.getScrollX());
    }

    /**
     * Compares the page's text with entry index of the title and caption arrays, so a page showing
     * the wrong photo fails here.
     */
    private static void assertPage(Gallery147944_Content a, int index, int captionVisibility) {
        View page = current(a);
        String[] titles = a.getResources().getStringArray(R.array.Gallery147944_photo_titles);
        String[] captions = a.getResources().getStringArray(R.array.Gallery147944_photo_captions);
        assertEquals(titles[index], ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = page.findViewById(R.id.caption);
        assertEquals(captions[index], caption.getText().toString());
        assertEquals(captionVisibility, caption.getVisibility());
    }

    /**
     * Jumps without smooth scrolling so the move finishes in one step, then idles so the new page
     * is built before it is inspected.
     */
    private static void page(Gallery147944_Content a, int index) {
        ((PhotoViewPager) a.findViewById(R.id.pager)).setCurrentItem(index, false);
        idle();
    }

    @Test
    public void opensOnRequestedPageOrFirst() {
        assertPage(open(2).get(), 2, View.VISIBLE);
        assertPage(open(null).get(), 0, View.VISIBLE);
    }

    @Test
    public void optionsMenuHoldsCaptionsWallpaperAndShareAction() {
        Gallery147944_Content a = open(0).get();
        // Rebuilding the menu and idling makes sure the shadow holds the inflated items before
        // they are looked up.
        a.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(a).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        MenuItem share = menu.findItem(R.id.share);
        // requiresActionButton is true only for items declared to always show as an action, so
        // share must sit in the action bar, with an icon.
        assertTrue(((MenuItemImpl) share).requiresActionButton());
        assertNotNull(share.getIcon());
    }

    @Test
    public void captionsToggleAnimatesLivePagesAndFollowPaging() {
        Gallery147944_Content a = open(null).get();
        PhotoViewPager pager = a.findViewById(R.id.pager);
        // At first only page 0 and its neighbour exist, so the toggle can reach only these two
        // pages. Page 2 is created later.
        assertEquals("live pages", 2, pager.getChildCount());
        assertTrue(shadowOf(a).clickMenuItem(R.id.captions));
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption).getVisibility());
        }
        assertNotNull(current(a).findViewById(R.id.caption).getAnimation());
        // Page 2 is built only now and must follow the hidden state.
        page(a, 2);
        assertPage(a, 2, View.GONE);

        assertTrue(shadowOf(a).clickMenuItem(R.id.captions));
        TextView caption = current(a).findViewById(R.id.caption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertNotNull(caption.getAnimation());
    }

    @Test
    public void hiddenCaptionsSurviveRecreation() {
        ActivityController<Gallery147944_Content> c = open(null);
        shadowOf(c.get()).clickMenuItem(R.id.captions);
        // recreate() tears down the activity and rebuilds it from saved instance state, so page 0
        // comes back without captions only if the hidden flag was saved there.
        c.recreate();
        idle();
        assertPage(c.get(), 0, View.GONE);
        // Toggling the restored state shows the captions again.
        shadowOf(c.get()).clickMenuItem(R.id.captions);
        assertPage(c.get(), 0, View.VISIBLE);
        assertNotNull(current(c.get()).findViewById(R.id.caption).getAnimation());
    }

    @Test
    public void photoLoadsWithGlideInArgb8888FromGlideConfiguration() throws Exception {
        Gallery147944_Content a = open(1).get();
        AspectRatioImageView photo = current(a).findViewById(R.id.photo);
        // Glide decodes off the main thread and delivers the result on it, so the loop alternates
        // idling with short sleeps. It gives up after 200 rounds of 20 ms, about four seconds.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("photo never loaded", photo.getDrawable());
        // getCurrent() reaches the drawable actually shown when the view holds a container
        // drawable. The bitmap's config reveals the decode format that was requested.
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable().getCurrent()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    /**
     * fit names the dimension that drives the size. The optional ratios point at an ancestor with
     * id pager and give the fractions of its width and height that cap the bounds. The drawable is
     * always 200x100, so each fitted size keeps 2:1.
     */
    private static AspectRatioImageView measured(ViewGroup parent, String fit, int w, int wMode, int h, int hMode,
            String... ratios) {
        org.robolectric.android.AttributeSetBuilder attrs =
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFit, fit);
        if (ratios.length > 0) {
            attrs.addAttribute(R.attr.aspectParentId, "@id/pager")
                    .addAttribute(R.attr.aspectWidthRatio, ratios[0])
                    .addAttribute(R.attr.aspectHeightRatio, ratios[1]);
        }
        AspectRatioImageView view = new AspectRatioImageView(parent.getContext(), attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        parent.addView(view);
        return measure(view, w, wMode, h, hMode);
    }

    private static AspectRatioImageView measure(AspectRatioImageView view, int w, int wMode, int h, int hMode) {
        view.measure(MeasureSpec.makeMeasureSpec(w, wMode), MeasureSpec.makeMeasureSpec(h, hMode));
        return view;
    }

    private static void assertSize(int w, int h, View view) {
        assertEquals(w + "x" + h, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewFitsDrawableWithinBounds() {
        Gallery147944_Content a = open(0).get();
        FrameLayout frame = new FrameLayout(a);
        // Fitting width, an exact width of 300 gives 300/2 = 150 high. Fitting height, an exact
        // height of 300 gives 600 wide.
        assertSize(300, 150, measured(frame, "width", 300, EXACTLY, 1000, AT_MOST));
        assertSize(600, 300, measured(frame, "height", 1000, AT_MOST, 300, EXACTLY));
        // Fitting both within at most 1000x300, height is the tighter bound, giving 600x300.
        AspectRatioImageView both = measured(frame, "width|height", 1000, AT_MOST, 300, AT_MOST);
        assertSize(600, 300, both);
        both.setPadding(10, 10, 10, 10);
        // With 10 of padding on each side, the content box is 300x300. Width binds, giving
        // 300x150, and the padding adds 20 each way, for 320x170.
        assertSize(320, 170, measure(both, 320, AT_MOST, 320, AT_MOST));

        // An ancestor with the given id caps the bounds at 0.5 x its width and 0.1 x its height.
        FrameLayout ancestor = new FrameLayout(a);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(600, 600));
        FrameLayout inner = new FrameLayout(a);
        ancestor.addView(inner);
        AspectRatioImageView capped = measured(inner, "width|height", 1000, AT_MOST, 1000, AT_MOST, "0.5", "0.1");
        // The 600x600 ancestor gives bounds of 0.5 x 600 = 300 by 0.1 x 600 = 60, so height binds
        // and the view measures 120x60.
        assertSize(120, 60, capped);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(600, 6000));
        // A 6000-high ancestor raises the height cap to 600, so width binds at 300 and the view
        // measures 300x150. Changing only the layout params is enough for the re-measure to see
        // this.
        assertSize(300, 150, measure(capped, 1000, AT_MOST, 1000, AT_MOST));
    }

    @Test
    public void upReturnsToIndexWhichHasNoUp() {
        Gallery147944_Content a = open(2).get();
        // The viewer shows an Up arrow. Clicking it must start the index with
        // FLAG_ACTIVITY_CLEAR_TOP and finish the viewer, while the index itself shows no Up arrow.
        assertNotEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(a).getNextStartedActivity();
        assertEquals(Gallery147944.class.getName(), up.getComponent().getClassName());
        assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(a.isFinishing());

        Gallery147944 index = Robolectric.buildActivity(Gallery147944.class).setup().get();
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
