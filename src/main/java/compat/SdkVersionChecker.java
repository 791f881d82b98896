package compat;

import android.os.Build;

/**
 * Which storage permission and media APIs the running SDK level calls for.
 */
public final class SdkVersionChecker {

    private SdkVersionChecker() {
    }

    /** Android 13 (API 33) and up read other apps' images with READ_MEDIA_IMAGES. */
    public static boolean requiresMediaImagesPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** From Android 10 (API 29) writes go through MediaStore, so only reading needs a permission. */
    public static boolean requiresReadStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** MediaStore.createDeleteRequest exists from Android 11 (API 30). */
    public static boolean isDeleteRequestSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
