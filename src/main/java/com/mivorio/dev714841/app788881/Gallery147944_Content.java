/*
 * Shows the gallery's bundled asset photos full screen in a swipeable pager. From the context menu
 * or the options menu the user can share the current photo or set it as wallpaper, and the options
 * menu also toggles captions. To set a wallpaper, the code first checks the storage permission. It
 * then copies the asset into a public Pictures folder and finds or creates its Media Store entry,
 * and offers that entry to a "set as" chooser; if that fails it sets the wallpaper straight from
 * the asset stream. The caption flag is saved and restored under "CaptionState" and passed to each
 * fragment the adapter creates. wallpaperPending links the direct wallpaper path to the receiver
 * that confirms the change with a toast.
 */
package com.mivorio.dev714841.app788881;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery147944_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	int lastIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra instead of the
	 * first page.
	 */
	private boolean restoreIndexFromIntent = true;
	/**
	 * Computed once per instance; it gates the context menu entry, the options menu item and
	 * setAsWallpaper itself.
	 */
	private boolean wallpaperEnabled = !StoreHelper.disablesWallpaper();
	private boolean shareEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set true just before the wallpaper is set from an asset stream and reset on failure, so
	 * WallpaperReceiver shows its toast only for a change this activity made, and only once.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsEnabledByDefault = true;
	/**
	 * Overwritten in onCreate from saved state or the default, toggled by the captions menu item,
	 * and read by getItem when each fragment is created.
	 */
	private boolean captionsShown = captionsEnabledByDefault;
	/**
	 * Assigned in onCreate before the adapter is attached, so every fragment built by getItem
	 * receives it.
	 */
	private PhotoViewerHelper captionSource = null;

	private Uri exportPhotoFile(int index, boolean asWallpaper) {
		String assetFileName = getPhotoPath(index);
		Uri returnValue = null;
		// getPhotoPath returns "" for an out-of-range index or an empty entry.
		if (!"".equals(assetFileName)) {
			Uri assetUri = Uri.parse(assetFileName);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. last segment "beach.jpg" gives ".jpg".
				String fileExt = fileName.substring(fileName
						.lastIndexOf("."));
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExt = fileName
								.substring(fileName.lastIndexOf("."));
						// With asWallpaper the base name is always replaced by "wallpaper",
						// keeping only the asset's extension, so repeated exports become
						// wallpaper.png, wallpaper1.png and so on.
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
						// Use the existing name
					} else {
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				// Find the directory to write to
				File path;
				// noinspection ConstantConditions
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// On API 8 and up the standard public Pictures directory is used; older
					// releases build the same path by hand under external storage.
					path = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Toy Story 1 Wallpaper");
				} else {
					// noinspection deprecation
					path = new File(Environment
							.getExternalStorageDirectory() + File.separator
							+ "Pictures" + File.separator + "Toy Story 1 Wallpaper");
				}
				// mkdirs' result is ignored; if the folder cannot be made, the copy below fails
				// with an IOException.
				if (!path.exists()) {
					//noinspection ResultOfMethodCallIgnored
					path.mkdirs();
				}
				
				// Get the unique path within that directory
				String exportPath = path.getAbsolutePath();

				if (exportPath != null) {
					// uniqueFilePath appends a counter until the name is free, so an earlier
					// export is never overwritten.
					exportPath = uniqueFilePath(exportPath, fileName, fileExt);
				}
				if (exportPath != null) {
					returnValue = Uri.parse(exportPath);
				}
				
				// Write to the file if we have a path
				File exportFile = null;
				if (returnValue != null) {
					exportFile = new File(returnValue.getPath());
				}
				if (exportFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws an IOException subclass, handled by the catch below.
						AssetFileDescriptor descriptor = getResources()
								.getAssets().openFd(assetFileName);
						copyAssetToFile(descriptor, exportFile);

						// Asks the media scanner to index the new file. The scan is asynchronous,
						// so setAsWallpaper must also cope with the file not being in the Media
						// Store yet.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								returnValue);
						sendBroadcast(intent);
					} catch (IOException ioError) {
						ioError.printStackTrace();
						// A partial copy is not offered as the wallpaper.
						exportFile.delete();
					}
				}
			}
		}
		return returnValue;
	}

	private static String uniqueFilePath(String path, String baseName,
			String fileExt) {
		String filePart = baseName + fileExt;
		File exportFile = new File(path, filePart);
		int iteration = 0;
		while (exportFile.exists()) {
			iteration++;
			filePart = baseName + iteration + fileExt;
			exportFile = new File(path, filePart);
		}
		return "file://" + path + File.separator + filePart;
	}

	/**
	 * Holds request code 2, the same code onRequestPermissionsResult switches on, so a request
	 * from the rationale dialog is routed back there.
	 */
	private int permissionRequestCode;

	/**
	 * With WRITE_EXTERNAL_STORAGE already granted, it sets the current page as wallpaper at once.
	 * Otherwise it requests the permission, showing a rationale dialog first when the platform
	 * asks for one, and onRequestPermissionsResult resumes the flow.
	 */
	private void checkStoragePermissionThenSet() {
		this.permissionRequestCode = 2;
		// Check permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't
				// block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int which) {
						// Only OK starts the request; Cancel closes the dialog and the wallpaper
						// flow ends there.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat
									.requestPermissions(
											Gallery147944_Content.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
							break;
						default:
							break;
						}
					}
				};
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, requestListener)
						.setNegativeButton(android.R.string.cancel, requestListener)
						.create().show();
			} else {
				// No explanation needed, request the permission.
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
			}
		} else {
			// Permission granted
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Handles only request code 2. It uses the page that is current when the result arrives, which
	 * may differ from the page when the request was made.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission was granted, set the wallpaper.
				setAsWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * instantiateItem returns the existing fragment for the position or creates one. The bounds
	 * check skips out-of-range positions, such as position + 1 on the last page.
	 */
	private void updateFragmentCaptions(int position, boolean showCaptions,
			boolean fromOptionsMenu) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaptions, fromOptionsMenu);
			}
		}
	}

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate. Wallpaper changes made elsewhere, with
	 * wallpaperPending false, produce no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Does nothing when wallpaperEnabled is false. On API 9 and up, or with WallpaperFallback
	 * enabled, it exports the photo, resolves a Media Store content Uri and opens an
	 * ACTION_ATTACH_DATA chooser. If no activity handles the chooser, it uses WallpaperFallback or
	 * WallpaperManager instead. On older releases without the fallback, it streams the asset
	 * straight to WallpaperManager.
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isEnabled()) {
				// Define variables
				String assetFile = getPhotoPath(index);
				Uri attachmentUri = null;

				// Export the photo to a file if necessary
				if (wallpaperEnabled) {
					if (!"".equals(assetFile)) {
						// Get the path to the file on the SD card
						Uri assetUri = exportPhotoFile(index, wallpaperEnabled);

						// Look for the image in the media database
						File exportFile = new File(assetUri.getPath());
						final String filePath = exportFile.getAbsolutePath();
						// Matches on the DATA column, which holds the absolute path, so a row
						// exists only once the file has been indexed.
						Cursor cur = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.ImageColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[] { filePath }, null);

						// Create an attachment for the file
						if (cur != null && cur.moveToFirst()) {
							// The file is in the media database so just get
							// the uri
							int id = cur.getInt(cur
									.getColumnIndex(MediaStore.MediaColumns._ID));
							// Example: _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
							attachmentUri = Uri
									.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id));
						} else if (exportFile.exists()) {
							// Put the image in the database so we can get a
							// uri
							attachmentUri = Gallery147944.insertIntoMediaStore(
									getContentResolver(), exportFile);
						}
						// The cursor is closed whether or not a row was found.
						if (cur != null) {
							cur.close();
						}
					}
				}

				// Attach it to the intent
				if (attachmentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(attachmentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the receiving app read and write the Media Store entry.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// Allow user to select a handler
					Intent titleIntent = Intent
							.createChooser(
									intent,
									getString(R.string.set_as_chooser_title));
					titleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(titleIntent);
					} catch (ActivityNotFoundException e) {
						// Reached only when no activity can handle the chooser intent.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else
							try {
								if (!"".equals(assetFile)) {
									try {
										// Set before setStream so the ACTION_WALLPAPER_CHANGED
										// broadcast that follows finds it true.
										wallpaperPending = true;
										AssetManager assetManager = getResources()
												.getAssets();
										InputStream assetStream = assetManager
												.open(assetFile);
										WallpaperManager manager = WallpaperManager
												.getInstance(this);
										manager.setStream(assetStream);
										assetStream.close();
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										// Reset so a later, unrelated wallpaper change does not
										// show the success toast.
										wallpaperPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ignored) {

							}
					}
				} else {
					// The export or its Media Store entry failed.
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Set the wallpaper directly from the asset
				String assetFile = getPhotoPath(index);
				if (!"".equals(assetFile)) {
					try {
						// Same ordering as the fallback path: the flag is set before the wallpaper
						// changes and cleared again on IOException.
						wallpaperPending = true;
						InputStream assetStream = getResources().getAssets()
								.open(assetFile);
						WallpaperManager.getInstance(this).setStream(assetStream);
						assetStream.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart, e.g. UnpinnedNoImage becomes
	 * PinnedNoImage; any other style is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Builds one PhotoViewerFragment per entry of the photo_files array. It tracks live fragments
	 * by position with weak references, so the captions toggle can reach them without keeping
	 * destroyed pages in memory.
	 */
	public final class PhotoPagerAdapter extends
			FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place but its referent is cleared, so readers get null from
			// get() for destroyed pages.
			WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
			if (fragRef != null) {
				fragRef.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the photo_files array length; getItem indexes titles and captions
			// by the same position, so those arrays need at least as many entries.
			return getResources().getStringArray(
					R.array.Gallery147944_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Get the list of photo fileNames and titles
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFileNames = resources
						.getStringArray(R.array.Gallery147944_photo_files);
				String[] photoTitles = resources
						.getStringArray(R.array.Gallery147944_photo_titles);
				String[] photoCaptions = resources
						.getStringArray(R.array.Gallery147944_photo_captions);
				if (photoFileNames != null && photoTitles != null
						&& photoCaptions != null) {
					// Create the fragment
					fragment = PhotoViewerFragment
							.newInstance(
									"Gallery147944/gallery_788881_714841_147944/"
											+ photoFileNames[position],
									photoTitles[position],
									photoCaptions[position], captionsShown,
									captionSource);
				}
			}
			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// super returns an existing fragment or builds one through getItem. Any older weak
			// reference for the position is cleared before being replaced.
			Object item = super.instantiateItem(container, position);

			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;
				WeakReference<Fragment> fragRef = this.fragmentRefs
						.get(position);
				if (fragRef != null) {
					fragRef.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}
	}

	/**
	 * Returns a chooser around an image/jpeg ACTION_SEND whose stream is a content Uri under the
	 * app's FileAssetProvider authority followed by the asset path. It returns null when sharing
	 * is off or getPhotoPath gives "".
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		if (shareEnabled) {
			Intent shareIntent = null;
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetFile = getPhotoPath(position);
				if (!"".equals(assetFile)) {
					Uri fileUri = Uri.parse("content://com.mivorio.dev714841.app788881.provider.FileAssetProvider/"
							+ assetFile);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
				} else {
					shareIntent = null;
				}
			}

			if (shareIntent != null) {
				// Let the user pick the app to share with
				intent = Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}

		return intent;
	}

	/**
	 * Prefixes the photo_files entry with the gallery asset folder. Example: an entry "a.jpg"
	 * gives "Gallery147944/gallery_788881_714841_147944/a.jpg"; a negative or too-large position,
	 * or an empty entry, gives "".
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery147944_photo_files);
		String retVal = "";
		if (position >= 0 && position < photoFiles.length) {
			retVal = photoFiles[position];
			if (!"".equals(retVal)) {
				retVal = "Gallery147944/gallery_788881_714841_147944/"
						+ retVal;
			}
		}
		return retVal;
	}

	/**
	 * Copies the descriptor's bytes to file in 8192-byte chunks, closes both streams in finally,
	 * and logs and rethrows any IOException so exportPhotoFile can delete the partial file.
	 */
	private static void copyAssetToFile(
			AssetFileDescriptor descriptor, File file) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentIndex = pager.getCurrentItem();
		boolean result = false;
		if (currentIndex != -1) {
			// Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3
			// shares; group 2 is consumed with no action.
			switch (item.getGroupId()) {
			case 1: // Set As Wallpaper
				if (wallpaperEnabled) {
					checkStoragePermissionThenSet();
				}
				break;
			case 2:
				break;
			case 3: // Share
				if (shareEnabled) {
					Intent sendIntent = createShareIntent(currentIndex);
					if (sendIntent != null) {
						startActivity(sendIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// The event counts as handled for groups 1 to 3 even when the feature behind them is
			// disabled.
			result = true;
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery147944_activity_title);

		if (null != savedInstanceState) {
			// Defaults to true when the bundle lacks the key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabledByDefault;
		}

		// Must come before the adapter is created, since getItem passes captionSource to each
		// fragment.
		captionSource = PhotoViewerHelper.from(this);

		final IntentFilter filter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);

		// Paired with unregisterReceiver in onDestroy; both must stay in matching lifecycle
		// callbacks.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages, e.g. 32 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());

		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// A missing extra or a value of -1 leaves the pager on page 0; false jumps to the page
		// without scroll animation.
		if (restoreIndexFromIntent) {
			int startIndex = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				startIndex = extras.getInt("index_position", -1);
			}
			if (startIndex != -1) {
				pager.setCurrentItem(startIndex, false);
			}
		}

		// Place the ad
		AdManager.showBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Group ids 1 and 3 must agree with the switch in onContextItemSelected.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}

		}
		if (shareEnabled) {
			// The share item is added in code rather than from the menu resource and is always
			// shown in the toolbar with its icon.
			MenuItem item = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.captions: {
			// The current page is updated with fromOptionsMenu true, and other live fragments
			// found through the weak references with false. Pages created later get the new value
			// through getItem.
			captionsShown = !captionsShown;
			int position = pager.getCurrentItem();
			updateFragmentCaptions(position, captionsShown, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs
						.get(i);
				PhotoViewerFragment fragment = (PhotoViewerFragment) (fragRef != null ? fragRef
						.get() : null);
				if (i != position && fragment != null) {
					fragment.setCaptionVisible(captionsShown, false);
				}
			}
		}
			break;
		case R.id.set_as_wallpaper:
			checkStoragePermissionThenSet();
			break;
		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, the page at position and its right-hand neighbour are both visible, so
		// both are updated.
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		pager.pendingItem = null;
		updateFragmentCaptions(position, captionsShown, false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same key onSaveInstanceState writes, before super restores the view state.
		if (null != savedInstanceState) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (null != outState) {
			// This key must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery147944_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
}
