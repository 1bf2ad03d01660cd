/*
 * Read-only content provider that serves files from the app's assets, turning a URI's path into an
 * asset name by dropping its leading slash. Every type lookup and cursor row reports the JPEG MIME
 * type whatever the file, and insert, update and delete change nothing. onCreate must run first,
 * since the open and query methods use the asset manager it stores. query opens the asset only to
 * read its length and closes it again, leaving the caller to open the file through openAssetFile
 * or openTypedAssetFile.
 */
package com.mivorio.dev714841.app788881;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private static final String MEDIA_MIMETYPE = "image/jpeg";
    private AssetManager assetManager;

    /**
     * Builds the error text through the application-wide context rather than this provider's own.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return MEDIA_MIMETYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // Strips the leading '/' so the URI path becomes an asset-relative name; a null or empty
        // path stays null.
        path = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (path == null)
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            // Any IOException from openFd, such as a missing asset, is rethrown as
            // FileNotFoundException, the only checked exception this method declares.
            return assetManager.openFd(path);
        } catch (IOException ioe) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and options and opens the same asset that openAssetFile would.
        String path = uri.getPath();
        path = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (path == null)
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            return assetManager.openFd(path);
        } catch (IOException ioe) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For a URI path of /images/a.jpg this yields the asset name images/a.jpg, while the
        // display name below is the last segment, a.jpg.
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        long assetSize = 0;
        // A size of 0 stands for unknown: no path, a failed open, or an asset that really is
        // empty; failures are swallowed so the query still returns a row.
        if (path != null) {
            try {
                final AssetFileDescriptor assetFd = assetManager.openFd(path);
                if (assetFd != null) {
                    assetSize = assetFd.getLength();
                    assetFd.close();
                }
            } catch (final IOException ioe) {
            }
        }
        final String[] columns;
        // The SIZE column is left out when the size is unknown, so the row below must drop that
        // value too to keep columns and values aligned.
        if (assetSize == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        }

        final MatrixCursor cursor = new MatrixCursor(columns);

        if (assetSize != 0) {
            // DATA holds only the last path segment, not a filesystem path.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    assetSize,
                    MEDIA_MIMETYPE,
                    uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    MEDIA_MIMETYPE,
                    uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        return 0;
    }

}
