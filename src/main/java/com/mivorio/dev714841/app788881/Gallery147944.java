/*
 * Shows a grid of photo thumbnails read from the app's assets, opens a detail activity when one is
 * tapped, and offers "set as wallpaper" and "share" from a long-press menu. GalleryAdapter turns
 * each entry of a string array into a square cell and reports taps and menu picks back to the
 * activity by adapter position. A wallpaper pick first checks write permission, keeping the
 * position in selectedPosition until the permission result arrives. It then either streams the
 * asset straight into WallpaperManager, or copies it to public Pictures storage, finds or adds its
 * Media Store entry and offers an ACTION_ATTACH_DATA chooser. A receiver registered in onCreate
 * and removed in onDestroy shows a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev714841.app788881;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class Gallery147944 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static and set once when the class loads, as the negation of
     * StoreHelper.disablesWallpaper(). The activity and the nested holders all read this one
     * value, which decides whether the wallpaper menu entry is added and whether setAsWallpaper
     * acts.
     */
    private static boolean wallpaperEnabled = !StoreHelper.disablesWallpaper();

    /**
     * Gates the share entry; together with wallpaperEnabled it decides whether a holder registers
     * as a context-menu listener at all.
     */
    private static boolean shareEnabled = true;

    /**
     * -1 means the color has not been resolved yet; onCreate calls ThemeResolver.getWindowColor
     * only while the field still holds that value.
     */
    int customWindowColor = -1;

    private int selectedIndex = -1;

    /**
     * Static, so one helper serves every instance; isParentReachable delegates to it.
     */
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

    /**
     * Set just before a stream is handed to WallpaperManager, and cleared on failure or when the
     * change broadcast arrives, so the success toast appears only for changes this activity
     * started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and reads and resets the outer activity's
     * wallpaperPending, so each request shows at most one toast and changes made by other apps
     * stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery147944.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery147944.this.wallpaperPending = false;
            }
        }
    }

    /**
     * One row per entry of the photo_index_files array: getItemCount is that array's length, and
     * clicks and menu actions are reported by adapter position through the PhotoClickListener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        /**
         * Thumbnails come from this array, while getPhotoPath reads full photos from
         * Gallery147944_photo_files at the same position, so that array needs at least as many
         * entries as this one.
         */
        int photoArrayId = R.array.Gallery147944_photo_index_files;

        Resources resources;

        String[] photoFiles;

        /**
         * Edge length in pixels, computed in onCreate; every holder's image view is given this
         * square size.
         */
        private int thumbnailSize;

        private PhotoClickListener clickListener;

        public GalleryAdapter (Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Keeps no position of its own and calls getAdapterPosition when each event fires, so a
         * recycled holder reports the item it currently shows.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both features off no listener is set, so a long press opens no menu rather
                // than one with only a header.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a thumbnailSize-by-thumbnailSize square, so the cells fill their
                    // columns exactly.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that
                    // is being removed; onPhotoSelected passes that value on without checking it.
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Encodes the position as the menu item id and the action as the group id (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int position = getAdapterPosition();
               menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder viewHolder, int position) {
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The asset folder prefix plus the array entry, so an entry "a.jpg" becomes
                // "Gallery147944/gallery_788881_714841_147944/a.jpg". The same string serves as
                // the cache key and as the view tag.
                String photoFileName = "Gallery147944/gallery_788881_714841_147944/" + photoFiles[position];
                BitmapDrawable drawable = null;
                ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, photoFileName);
                // The tag is set before the cache lookup, so it already names the wanted path if
                // loadTask fills the view later.
                viewHolder.thumbnail.setTag(photoFileName);
                drawable = imageCache.getDrawable(photoFileName, loadTask);
                // A drawable returned at once is shown directly and the tag is cleared. On null
                // the view keeps its tag and is left to loadTask, which was handed to the cache.
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount () {
            return this.photoFiles.length;
        }
    }

    GalleryAdapter photoAdapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both are filled from the display size in onCreate and stay 0 until then.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects the column grid with spacing; 0 or any other value gives a plain vertical list
     * without spacing.
     */
    private int layoutType = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery147944_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered before any other setup and paired with unregisterReceiver in onDestroy.
        // Unregistering a receiver that was never registered throws, and an unpaired registration
        // would leak the receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (customWindowColor == -1) {
            customWindowColor = ThemeResolver.getWindowColor(this);
        }

        setToolbarTitle(R.string.Gallery147944_activity_title);

        this.recyclerView = findViewById(R.id.recycler);

        if(this.recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells start at a third of the shorter screen side, then the column count is rounded
            // up and the size recomputed. A 1080x1920 screen gives min(360, 640) = 360 and 1080 /
            // 360 = 3.0, so 3 columns of 360. A 1920x1080 screen gives 360 and 1920 / 360 = 5.33,
            // rounded up to 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            double fractionalColumnCount = (double) display.getWidth() / thumbnailSize;
            int realColumnCount = (display.getWidth() / thumbnailSize);
            if (realColumnCount < fractionalColumnCount) {
                realColumnCount = realColumnCount + 1;
            }
            this.columnCount = realColumnCount;
            // Integer division can leave a few pixels over: a 1000-pixel width with 6 columns
            // gives cells of 166, leaving 4 pixels unused.
            thumbnailSize = display.getWidth() / realColumnCount;  // Hack to fill width
            // Tells RecyclerView that adapter changes do not change its own size, so it need not
            // re-measure itself on each change.
            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new ColumnGridLayoutManager(this, this.columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the listener, so taps reach onPhotoSelected; long-press
            // picks arrive separately at onContextItemSelected.
            this.photoAdapter = new GalleryAdapter(this, thumbnailSize, this);


////////////////////////////Add spacing between the grid items if using a grid/////////////////////////////////////
            if(layoutType == 1)
            {
                // Spacing is added only in grid mode and before the adapter is attached.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            this.recyclerView.setAdapter(this.photoAdapter);

        }

        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public final void onPhotoSelected(int position)
    {
        try
        {
            // The target class is looked up by name at tap time. If it is missing, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class<?> launchClass = Class.forName("com.mivorio.dev714841.app788881.Gallery147944_Content");
            Intent launchIntent = new Intent(this, launchClass);
            // If the target activity is already in the current task, the activities above it are
            // closed instead of a second copy being stacked.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the key "index_position".
            launchIntent.putExtra("index_position", position);

            Navigator.start(this, launchIntent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Used to get the next available file url, to avoid writing over top of an existing file
    private static String uniqueFileUrl(String parent, String name, String fileExt) {

        String fileName = name + fileExt;

        File file = new File(parent, fileName);

        int dupeCount = 0;
        while (file.exists()) {
            dupeCount++;
            fileName = name + dupeCount + fileExt;
            file = new File(parent, fileName);
        }

        return "file://" + parent + File.separator + fileName;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 at end of stream. Both streams are closed
     * in finally; any IOException is printed and rethrown, so copyPhotoToPictures can delete the
     * partial file.
     */
    private final static void copyStream(AssetFileDescriptor sourceFile, File destinationFile) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        byte[] buffer = new byte[8192];
        int count;

        try {
            inputStream = new BufferedInputStream(sourceFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }

        }
    }

    /**
     * Adds the copied file to the Media Store. From API 29 the DATA column is not accepted on
     * insert, so the entry is made by name and folder and the copy's bytes are written through it.
     */
    static Uri insertIntoMediaStore(ContentResolver resolver, File file) {
        // Returns null when the resolver rejects the insert. On API 29 and later it also returns
        // null when writing the bytes fails, after deleting the empty entry, so setAsWallpaper
        // shows its failure toast.
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(Images.Media.DATA, file.getAbsolutePath());
            return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        values.put(Images.Media.DISPLAY_NAME, file.getName());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        // Files the entry under Pictures/<name of the copy's folder>, matching where
        // copyPhotoToPictures wrote the file. The MIME type is fixed to image/jpeg whatever the
        // extension.
        values.put(Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
        Uri uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                resolver.delete(uri, null, null);
                uri = null;
            }
        }
        return uri;
    }

    private Uri copyPhotoToPictures(int position, boolean asWallpaper) {

        Uri wallpaperUri = null;
        File wallpaperFile = null;

        String assetPath = getPhotoPath(position);
        if (!"".equals(assetPath)) {
            Uri sourceAssetUri = Uri.parse(assetPath);
            if (sourceAssetUri != null) {
                String fileName = sourceAssetUri.getLastPathSegment();

                // Keeps the extension from the last dot onward, so "photo.png" gives ".png".
                String ext = fileName.substring(fileName.lastIndexOf("."));

                String baseName = null;

                // For wallpaper the base name becomes "wallpaper" and the asset's extension is
                // kept; otherwise the asset's own file name is the base.
                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        ext = ".jpg";
                    } else {
                        baseName = fileName;
                    }
                }

                File pictures = null;

                // From FROYO onward the public Pictures directory comes from the platform; earlier
                // versions build it from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    pictures = new File(extDir, File.separator + "Toy Story 1 Wallpaper");
                }
                else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Toy Story 1 Wallpaper");
                }

                if (!pictures.exists()) {
                    pictures.mkdirs();
                }

                String baseDir = pictures.getAbsolutePath();
                String fileUrl = null;

                if (baseDir != null) {
                    fileUrl = uniqueFileUrl(baseDir, baseName, ext);
                }

                if (fileUrl != null) {
                    wallpaperUri = Uri.parse(fileUrl);
                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);

                        copyStream(assetFileDescriptor, wallpaperFile);

                        // Asks the media scanner to index the new file. setAsWallpaper still
                        // queries the Media Store for it and inserts an entry when none is found.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        this.sendBroadcast(intent);

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial copy is not offered as the wallpaper.
                        wallpaperFile.delete();
                    }
                }
            }
        }

        return wallpaperUri;
    }

    /**
     * Reads the full-size path at position from the photo_files array. An empty entry stays "",
     * and every caller checks for "" before use. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath (int position) {
        String result = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery147944_photo_files);
        result = photoFiles[position];

        if (!"".equals(result)) {
            result = "Gallery147944/gallery_788881_714841_147944/" + result;
        }

        return result;
    }

    /**
     * Runs once write permission is granted, either straight from the context menu or from the
     * permission result, using the position saved in selectedPosition.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct path runs only below GINGERBREAD and only while
            // WallpaperFallback.isEnabled() returns false; every other case takes the intent path
            // below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isEnabled()) {
                // set wallpaper directly using WallpaperManager
                String selectedPhotoFilename = getPhotoPath(position);

                if(!"".equals(selectedPhotoFilename))
                {
                    InputStream selectedPhotoStream = null;

                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it and shows the success toast. It is reset on IOException
                        // so that a later, unrelated change stays silent.
                        wallpaperPending = true;
                        selectedPhotoStream = getResources().getAssets().open(selectedPhotoFilename);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(selectedPhotoStream);
                        selectedPhotoStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                // set wallpaper using intent
                String selectedPhotoFilename = getPhotoPath(position);

                if(!"".equals(selectedPhotoFilename))
                {
                    // wallpaperEnabled is true in this branch, so the copy is named
                    // wallpaper<n><ext>.
                    Uri photoCopyUri = copyPhotoToPictures(position, wallpaperEnabled);

                    Uri mediaStoreUri = null;

                    // photoCopyUri is non-null here because the asset path was just checked to be
                    // non-empty, and copyPhotoToPictures returns null only for an empty path.
                    File wallpaperFile = new File(photoCopyUri.getPath());

                    String filePath = wallpaperFile.getAbsolutePath();

                    // Looks for a Media Store row whose DATA column equals the copy's absolute
                    // path, so a file that is already indexed is reused rather than inserted a
                    // second time.
                    Cursor cursor = getContentResolver().query(
                            Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { Images.Media._ID },
                            Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);

                    // If there is already an entry, retrieve the Media Store URI for it
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                        Uri baseUri = Images.Media.EXTERNAL_CONTENT_URI;
                        mediaStoreUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    }
                    else {
                        // Otherwise add a new Media Store entry for the copied file
                        if (wallpaperFile.exists()) {
                            // Runs only when the copy exists. A failed copy was deleted, so
                            // mediaStoreUri stays null and the failure toast is shown.
                            mediaStoreUri = insertIntoMediaStore(getContentResolver(), wallpaperFile);
                        }
                    }
                    // Closed whether or not a row matched.
                    if (cursor != null) {
                        cursor.close();
                    }

                    Intent attachIntent = null;

                    if (mediaStoreUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets any app that can use an image
                        // offer itself. The grant flags give the chosen app access to the Media
                        // Store URI.
                        attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(mediaStoreUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooser);

                        } catch (ActivityNotFoundException ae)
                        {
                            // When nothing handles the chooser, WallpaperFallback.launch is used
                            // if it is available; otherwise the asset is streamed straight into
                            // WallpaperManager, as on the direct path.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.launch(this);
                            }
                            else {
                                try {
                                    if(!"".equals(selectedPhotoFilename))
                                    {
                                        InputStream selectedPhotoStream = null;

                                        try {
                                            wallpaperPending = true;
                                            selectedPhotoStream = getResources().getAssets().open(selectedPhotoFilename);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(selectedPhotoStream);
                                            selectedPhotoStream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // do nothing
                                }
                            }

                        }
                    }
                    else {
                        // The copy or its Media Store entry failed.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Carries the position from the context menu to onRequestPermissionsResult, whose callback
     * receives no menu item.
     */
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected (MenuItem item)
    {
        boolean result = false;

        // The item id carries the adapter position given to menu.add in the holder, so an unbound
        // holder falls through to the default handling.
        int position = item.getItemId();
        // NO_POSITION is -1, the value the holder passes as the item id when it has no adapter
        // position.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 is the case that onRequestPermissionsResult handles; the
                        // rationale dialog reads this field when the user taps OK.
                        permissionRequestCode = 2;
                        selectedPosition = position;

                        // The copy is written to public external storage, so write permission is
                        // checked first; if it is already granted, the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user accepts it.

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only the positive button requests the permission; cancel
                                        // leaves nothing pending.
                                        switch (i)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery147944.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else
                        {
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    result = true;
                    break;
                // The holder never adds group 2, but an item in that group is still consumed here.
                case 2:
                    result = true;
                    break;
                case 3:
                    if(shareEnabled)
                    {
                        Intent shareIntent = null;

                        if(shareEnabled)
                        {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String fileName = getPhotoPath(position);
                            if(!"".equals(fileName))
                            {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev714841.app788881.provider.FileAssetProvider/" + fileName));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }

                        if(shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    // Any other group goes to the superclass.
                    result = super.onContextItemSelected(item);
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the wallpaper branch writes this field, and it always writes 2.
     */
    int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request from onContextItemSelected; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position saved before the request; a denied or cancelled request
                    // does nothing.
                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
