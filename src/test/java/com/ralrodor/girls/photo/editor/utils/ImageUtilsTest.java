/*
 * Tests the image decoding helpers and the EXIF rotation readers against small bitmaps written to
 * the cache directory. ImageUtils.maxSize is static and shared, so the size test lowers it to 400
 * and tearDown sets it back to 800 for whatever runs next.
 */
package com.ralrodor.girls.photo.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Decoding within the shared size limit, and the photo's EXIF rotation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ImageUtils.maxSize = 800;
    }

    /**
     * Writes a blank ARGB bitmap of the given size. Only its dimensions and format matter to these
     * tests, and PNG ignores the quality of 90.
     */
    private File write(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void decodingHonoursTheSizeLimit() throws Exception {
        File wide = write("wide.png", 1000, 500, Bitmap.CompressFormat.PNG);
        ImageUtils.maxSize = 400;
        Bitmap fromPath = ImageUtils.decodeBitmap(wide.getAbsolutePath());
        // Scaling 1000 x 500 so the longer side fits 400, while keeping the 2:1 shape, gives 400 x
        // 200.
        assertEquals(400, fromPath.getWidth());
        assertEquals(200, fromPath.getHeight());
        Bitmap fromUri = ImageUtils.decodeBitmap(context, Uri.fromFile(wide));
        assertEquals(400, fromUri.getWidth());
        // Sampling alone halves until both sides fit: 1000 x 500 over 4.
        Bitmap sampled = ImageUtils.decodeSampled(context, Uri.fromFile(wide));
        // A sample size of 2 would give 500 x 250, still wider than 400, which is why the factor
        // reaches 4.
        assertEquals(250, sampled.getWidth());
        assertEquals(125, sampled.getHeight());

        ImageUtils.maxSize = 800;
        // Under the limit of 800, a 300 x 200 image is expected to keep its size rather than be
        // enlarged.
        Bitmap small = ImageUtils.decodeBitmap(write("small.png", 300, 200, Bitmap.CompressFormat.PNG).getAbsolutePath());
        assertEquals(300, small.getWidth());
        // A missing file is expected to decode to null instead of throwing.
        assertNull(ImageUtils.decodeBitmap(new File(context.getCacheDir(), "missing.png").getAbsolutePath()));
    }

    @Test
    public void rotationComesFromExif() throws Exception {
        File photo = write("turned.jpg", 40, 20, Bitmap.CompressFormat.JPEG);
        // A freshly compressed JPEG carries no orientation tag, which reads as 0 degrees.
        assertEquals(0, ImageUtils.getExifRotation(photo.getAbsolutePath()));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file, so the readers below see ORIENTATION_ROTATE_90 as 90
        // degrees through the path, the URI and getRotation alike.
        exif.saveAttributes();
        assertEquals(90, ImageUtils.getExifRotation(photo.getAbsolutePath()));
        assertEquals(90, ImageUtils.getExifOrientation(context, Uri.fromFile(photo)));
        assertEquals(90, ImageUtils.getRotation(context, Uri.fromFile(photo)));
        // A missing file is expected to read as 0 rather than throw.
        assertEquals(0, ImageUtils.getExifRotation(new File(context.getCacheDir(), "missing.jpg").getAbsolutePath()));
    }
}
