/*
 * Checks the crop screen end to end with real native graphics. A helper launches CropImage with
 * the extras the compose flow uses. One test saves a crop of a two-colour photo and reads the file
 * back; another passes an unreadable image. The save test expects RESULT_OK and a 200 x 100 JPEG
 * at the requested aspect, taken from the centre. The failure test expects RESULT_CANCELED and no
 * file written.
 */
package com.ralrodor.girls.photo.editor.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.ralrodor.girls.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /**
     * Starts the crop screen as SetHeadToSixpackActivity does for request 123.
     */
    private static CropImage start(String selectedImageUri, File out) {
        // aspectX 200 by aspectY 100 asks for a 2:1 frame, and with scale set the saved image is
        // expected at exactly 200 x 100 pixels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", out.getPath())
                .putExtra("selected_image_uri", selectedImageUri)
                .putExtra("scale", true)
                .putExtra("aspectX", 200)
                .putExtra("aspectY", 100);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    public void savesTheCentredFrameAtTheAspectAndReturnsOk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Paints x 150 to 300 blue and leaves x 0 to 150 red, so each half of the crop has a known
        // colour.
        new Canvas(photo).drawRect(150, 0, 300, 300, blue);
        File in = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File out = new File(context.getCacheDir(), "temp_photo.jpg");

        CropImage activity = start(Uri.fromFile(in).toString(), out);
        activity.findViewById(R.id.crop_save).performClick();
        // Waits for the save to finish: up to 300 rounds, each draining the main looper and
        // sleeping 10 ms so work on other threads can progress, about 3 seconds in all.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved;
        try (FileInputStream stream = new FileInputStream(out)) {
            saved = BitmapFactory.decodeStream(stream);
        }
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // A 2:1 frame centred in the 300 x 300 photo spans its full width. Scaling by 2/3 maps x
        // 20 to source x 30 (red) and x 180 to source x 270 (blue). The loose thresholds allow for
        // JPEG colour loss.
        int left = saved.getPixel(20, 50);
        int right = saved.getPixel(180, 50);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void anUnreadableImageCancels() {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
        // The path names no existing file, so loading fails during setup and the checks below
        // expect a cancelled result with nothing written to out.
        CropImage activity = start("file:///no/such/image.png", out);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(!out.exists());
    }
}
