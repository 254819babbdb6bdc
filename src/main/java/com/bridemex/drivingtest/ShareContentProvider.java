/*
 * Serves files from the doc folder in the app's cache to other apps by URI, read-only. openFile
 * maps the URI's last path segment to a file in that folder and rejects any path that resolves
 * outside it. query reports that segment as the display name and -1 as the size. getType always
 * answers application/pdf, and insert, update and delete change nothing.
 */
package com.bridemex.drivingtest;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ShareContentProvider - parses the URI build to share app resources
 */
public class ShareContentProvider extends ContentProvider
{
    /**
     * Default columns, used when the caller passes no projection.
     */
    private static final String[] PROJECTION = new String[] {
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE //
    };

    /**
     * Keeps the first length entries of an array. query uses it to drop the unfilled slots left by
     * columns it does not support.
     */
    private static Object[] copyObjects(final Object[] original, final int length)
    {
        final Object[] copy = new Object[length];
        System.arraycopy(original, 0, copy, 0, length);
        return copy;
    }

    /**
     * String counterpart of copyObjects, used for the column names.
     */
    private static String[] copyStrings(final String[] original, final int length)
    {
        final String[] copy = new String[length];
        System.arraycopy(original, 0, copy, 0, length);
        return copy;
    }

    /**
     * Returns the canonical path of the doc folder in the cache directory, or null if resolving it
     * throws.
     */
    private String getCachePath() {
        String cachePath = null;
        try {
            final File file = new File(getContext().getCacheDir(), "doc/");
            cachePath = file.getCanonicalPath();
        }
        catch (final Exception e) {
            // ignore
        }

        return cachePath;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException
    {
        String cachePath = getCachePath();
        final File file = new File(cachePath, uri.getLastPathSegment());

        // Protect against uris of directory traversal
        try {
            // Comparing canonical paths catches segments such as .. or links that lead outside the
            // folder. The added separator stops a sibling such as doc2 from passing as a prefix
            // match of doc.
            if (!file.getCanonicalPath().startsWith(cachePath + File.separator)) {
                throw new IllegalArgumentException();
            }
        }
        catch (final IOException canIgnore) {
            // A path that cannot be resolved is rejected the same way as one outside the folder.
            throw new IllegalArgumentException();
        }

        Log.d("ShareContentProvider","openFile: "+file.getAbsolutePath());
        // Opened read-only whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        Log.d("ShareContentProvider", "query: "+uri.toString());

        if (projection == null) {
            projection = PROJECTION;
        }

        // Build and return a cursor with appropriate data
        String cols[] = new String[projection.length];
        Object values[] = new Object[projection.length];
        int i = 0;
        // Only the two OpenableColumns are filled, other names are skipped, and i counts the
        // columns kept. For a projection of display name, an unknown column and size, i ends at 2,
        // holding the segment name and -1L.
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = uri.getLastPathSegment();
            }else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = -1L;
            }
        }

        cols = copyStrings(cols, i);
        values = copyObjects(values, i);

        // A single row, for the one file the URI names.
        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return "application/pdf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
