package app.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Deletes one saved image: a content URI through the content resolver (MediaStore removes the file
 * with its row), a plain path from the file system.
 */
public class FileDeleter {

    public FileDeleter(Context context, String uri) {
        Uri target = Uri.parse(uri);
        if (ContentResolver.SCHEME_CONTENT.equals(target.getScheme())) {
            context.getContentResolver().delete(target, null, null);
        } else {
            new File(target.getPath()).delete();
        }
    }
}
