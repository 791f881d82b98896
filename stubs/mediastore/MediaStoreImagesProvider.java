/*
 * Stand-in for the platform's MediaStore images provider (authority "media", served on a device by
 * the system's media provider), for Robolectric runs and tests, whose resolver knows no "media"
 * authority. Register it with Robolectric.setupContentProvider(MediaStoreImagesProvider.class,
 * MediaStore.AUTHORITY). Rows live in an in-memory table, image bytes in files under the external
 * storage directory (RELATIVE_PATH/DISPLAY_NAME, or the DATA path an older caller gives).
 * Selections of "column=?" terms joined by AND / OR are matched against the arguments given.
 * It keeps no thumbnails: a thumbnail query finds none.
 */
package mediastore;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreImagesProvider extends ContentProvider {

    /** MediaStore's hidden call and result names behind MediaStore.createDeleteRequest. */
    private static final String CREATE_DELETE_REQUEST_CALL = "create_delete_request";
    private static final String EXTRA_CLIP_DATA = "clip_data";
    private static final String EXTRA_RESULT = "result";

    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.IS_PENDING, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.OWNER_PACKAGE_NAME};

    private final Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = nextId++;
        long now = System.currentTimeMillis();
        row.put(MediaStore.MediaColumns._ID, id);
        row.putIfAbsent(MediaStore.MediaColumns.IS_PENDING, 0);
        row.putIfAbsent(MediaStore.MediaColumns.DISPLAY_NAME, id + ".jpg");
        row.putIfAbsent(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        row.putIfAbsent(MediaStore.MediaColumns.DATE_TAKEN, now);
        row.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, getContext().getPackageName());
        File root = Environment.getExternalStorageDirectory();
        File file;
        if (row.get(MediaStore.MediaColumns.DATA) != null) {
            file = new File((String) row.get(MediaStore.MediaColumns.DATA));
            String parent = file.getParentFile().getAbsolutePath();
            String base = root.getAbsolutePath();
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, parent.startsWith(base) ? parent.substring(base.length()).replaceFirst("^/", "") + "/" : null);
        } else {
            row.putIfAbsent(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            file = new File(new File(root, (String) row.get(MediaStore.MediaColumns.RELATIVE_PATH)),
                    (String) row.get(MediaStore.MediaColumns.DISPLAY_NAME));
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        File folder = file.getParentFile();
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
        row.put(MediaStore.MediaColumns.BUCKET_ID, (long) folder.getAbsolutePath().toLowerCase().hashCode());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        rows.put(id, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        if (uri.getPathSegments().contains("thumbnails")) {
            // No thumbnails are kept: a caller finds none and reads the full image instead.
            return new MatrixCursor(columns, 0);
        }
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        if (idOf(uri) < 0) {
            // As on the platform, items still being written are left out of listings.
            found.removeIf(row -> !"0".equals(String.valueOf(row.get(MediaStore.MediaColumns.IS_PENDING))));
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            found.sort(comparator(sortOrder));
        }
        MatrixCursor cursor = new MatrixCursor(columns, found.size());
        for (Map<String, Object> row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : found) {
            for (String key : values.keySet()) {
                row.put(key, values.get(key));
            }
            File file = new File((String) row.get(MediaStore.MediaColumns.DATA));
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        }
        if (!found.isEmpty()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : found) {
            new File((String) row.get(MediaStore.MediaColumns.DATA)).delete();
            rows.remove((Long) row.get(MediaStore.MediaColumns._ID));
        }
        if (!found.isEmpty()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return found.size();
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Map<String, Object> row = rows.get(idOf(uri));
        if (row == null) {
            throw new FileNotFoundException("No item at " + uri);
        }
        File file = new File((String) row.get(MediaStore.MediaColumns.DATA));
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        Map<String, Object> row = rows.get(idOf(uri));
        return row != null ? (String) row.get(MediaStore.MediaColumns.MIME_TYPE) : "vnd.android.cursor.dir/image";
    }

    /**
     * MediaStore.createDeleteRequest: returns the pending intent of the system's consent screen for
     * the given items. The platform deletes them once the user agrees; nothing is deleted here.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!CREATE_DELETE_REQUEST_CALL.equals(method)) {
            throw new UnsupportedOperationException("Unsupported call: " + method);
        }
        ClipData clipData = extras.getParcelable(EXTRA_CLIP_DATA);
        Intent intent = new Intent(method);
        intent.setPackage(getContext().getPackageName());
        intent.setClipData(clipData);
        Bundle result = new Bundle();
        result.putParcelable(EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private static long idOf(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Rows at the URI (one item, or all) that match a selection of "column=?" terms. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows.values()) {
            // Every row is a candidate whatever collection the URI names, so an images URI also
            // lists rows inserted through any other collection, unlike the platform, which keeps
            // images, video and other media apart.
            if ((id < 0 || id == (Long) row.get(MediaStore.MediaColumns._ID)) && matches(row, selection, selectionArgs)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Only terms of the form "column=?" joined by AND or OR are understood, with AND binding
     * tighter than OR. Each term compares the row's value, as a string, with the next argument in
     * order. For example, "_id=? OR _display_name=?" with {"3", "a.jpg"} matches row 3 or any row
     * named a.jpg. Any other clause throws IllegalArgumentException here, unlike the platform,
     * which accepts any SQLite WHERE clause.
     */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int next = 0;
        boolean any = false;
        for (String alternative : selection.trim().split("(?i)\\s+OR\\s+")) {
            boolean all = true;
            for (String term : alternative.split("(?i)\\s+AND\\s+")) {
                String[] parts = term.split("=");
                if (parts.length != 2 || !"?".equals(parts[1].trim()) || args == null || next >= args.length) {
                    throw new IllegalArgumentException("Unsupported selection: " + selection);
                }
                Object value = row.get(parts[0].trim());
                all &= value != null && String.valueOf(value).equals(args[next++]);
            }
            any |= all;
        }
        return any;
    }

    private static Comparator<Map<String, Object>> comparator(String sortOrder) {
        Comparator<Map<String, Object>> result = null;
        // Each key is read as a bare column name. Only a second word of DESC reverses that key,
        // and any other words after the column are ignored. SQLite on the platform would also take
        // expressions and COLLATE clauses.
        for (String key : sortOrder.trim().split("\\s*,\\s*")) {
            String[] parts = key.trim().split("\\s+");
            String column = parts[0];
            Comparator<Map<String, Object>> one = (a, b) -> compare(a.get(column), b.get(column));
            if (parts.length > 1 && "DESC".equalsIgnoreCase(parts[1])) {
                one = one.reversed();
            }
            result = result == null ? one : result.thenComparing(one);
        }
        return result;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
