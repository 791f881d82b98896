package app.editor;

import android.content.Context;

import java.io.File;

/**
 * The one storage root of the app: "Girls Photo Editor" and its hidden catalogue download
 * folders live under it.
 */
public class StorageUtil {

    /**
     * The app's own folder on external storage, or its internal files folder when no external
     * storage is mounted.
     */
    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
