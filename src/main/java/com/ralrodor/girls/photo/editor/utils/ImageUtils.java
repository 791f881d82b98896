package com.ralrodor.girls.photo.editor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.res.ResourcesCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos no larger than maxSize on their longer side and reads their rotation.
 */
public class ImageUtils {

    /**
     * The longest side, in pixels, a decoded bitmap may have. Static and shared: a caller that
     * changes it changes it for every later decode in the process.
     */
    public static int maxSize = 800;

    /**
     * Decodes the image behind the uri, sampled down and then scaled so its longer side is at
     * most maxSize. Returns null if the image cannot be read.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        BitmapFactory.Options bounds = readBounds(context, uri);
        if (bounds == null) {
            return null;
        }
        return fitToMaxSize(decodeStream(context, uri, sampleAtLeast(bounds.outWidth, bounds.outHeight)));
    }

    /**
     * Decodes the file at path the same way as decodeBitmap(Context, Uri).
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleAtLeast(bounds.outWidth, bounds.outHeight);
        return fitToMaxSize(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Decodes the image behind the uri with a power-of-two sample size only, the smallest one
     * that brings both sides to maxSize or below. Returns null if the image cannot be read.
     */
    public static Bitmap decodeSampled(Context context, Uri uri) {
        BitmapFactory.Options bounds = readBounds(context, uri);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        return decodeStream(context, uri, sample);
    }

    /**
     * Rotation in degrees of the image behind the uri: the MediaStore orientation when the
     * provider has one, otherwise the EXIF orientation.
     */
    public static int getRotation(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getExifOrientation(context, uri);
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) from the EXIF data of the image behind the uri; 0
     * when it has none or cannot be read.
     */
    public static int getExifOrientation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            return new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) from the EXIF data of the file at path; 0 when it
     * has none or cannot be read.
     */
    public static int getExifRotation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Drawable loadDrawable(Resources resources, int id) {
        return ResourcesCompat.getDrawable(resources, id, null);
    }

    private static BitmapFactory.Options readBounds(Context context, Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        return bounds;
    }

    private static Bitmap decodeStream(Context context, Uri uri, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest power-of-two sample that still leaves the longer side at maxSize or above, so
     * the final scale in fitToMaxSize only ever shrinks.
     */
    private static int sampleAtLeast(int width, int height) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitToMaxSize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
