/*
 * Stands in for the platform media provider in tests. install registers it under the "media"
 * authority and clears its rows. add writes a file to the cache directory and appends a row, and
 * the query, getType and openFile calls that code under test makes through a ContentResolver are
 * answered from those rows. Rows and files live in static lists, so every instance shares them and
 * they last until the next install. A row's id is its list position plus one, and getType and
 * openFile use that to index both lists.
 */
package album.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a MediaStore ("media" authority) over in-memory rows whose content lives in files.
 * Queries honour the sort direction and the limit of the Bundle arguments.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row holds the nine COLUMNS values in order plus a tenth Boolean video flag, which no
     * projection can select.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    private static final List<File> files = new ArrayList<>();
    private static final String[] COLUMNS = {"_id", "date_modified", "_display_name", "bucket_display_name",
            "_size", "mime_type", "width", "height", "duration"};

    /**
     * Call this before each test, or rows from an earlier test stay visible and new ids keep
     * counting up from them.
     */
    public static void install() {
        rows.clear();
        files.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Adds one image or video row and returns its content URI. */
    public static Uri add(Context context, boolean video, String name, String bucket, String mime,
                          int width, int height, int durationMs, long dateModified, byte[] data) throws IOException {
        long id = rows.size() + 1;
        // The id in the file name keeps two adds with the same name from writing to one file.
        File file = new File(context.getCacheDir(), "media_" + id + "_" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        rows.add(new Object[]{id, dateModified, name, bucket, (long) data.length, mime, width, height, durationMs, video});
        files.add(file);
        // Images and videos get different bases, and query returns only the rows whose flag
        // matches whether the queried path contains "/video/".
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        boolean video = uri.getPath().contains("/video/");
        List<Object[]> matched = new ArrayList<>();
        for (Object[] row : rows) {
            if ((Boolean) row[9] == video) {
                matched.add(row);
            }
        }
        // Rows come newest first: with date_modified values 5, 9 and 1 they come out 9, 5, 1, and
        // a limit of 2 keeps the first two.
        matched.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        // The key is the platform's limit query argument; with no Bundle, or no key in it, there
        // is no limit.
        int limit = args == null ? -1 : args.getInt("android:query-arg-limit", -1);
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : matched) {
            if (limit >= 0 && cursor.getCount() >= limit) {
                break;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A requested column that COLUMNS lacks stays null in the output row.
                for (int c = 0; c < COLUMNS.length; c++) {
                    if (COLUMNS[c].equals(columns[i])) {
                        values[i] = row[c];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and the sort order are ignored, and the result is the Bundle
        // query with no limit.
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public String getType(Uri uri) {
        // The trailing id of a URI from add picks its row, and column 5 of a row is mime_type.
        return (String) rows.get((int) ContentUris.parseId(uri) - 1)[5];
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Opens the file that add wrote, read-only, whatever mode is asked for.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
