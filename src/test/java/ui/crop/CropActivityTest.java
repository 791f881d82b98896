/*
 * Tests the hand-crop screen. start writes a plain green 200 x 200 photo, opens CropActivity with
 * the extras the sixpack flow sends and idles the looper. touch feeds single-pointer events to the
 * crop view, and nextStarted waits for the compose screen to open, then checks the extras that
 * every path forwards. One test draws a square outline and presses done, one presses skip, and one
 * calls the private findCropBounds through reflection.
 */
package ui.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrodor.girls.photo.editor.CustomViews.SomeView;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.SetHeadToSixpackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    /**
     * An opaque green that any pixel inside the cropped outline must match exactly, because the
     * whole photo is that one colour.
     */
    private static final int GREEN = Color.rgb(0, 200, 0);

    private Uri photoUri;

    /**
     * Opens the hand-crop screen on a green photo under the keys it reads, and lets the image
     * view's snapshot move to the crop view.
     */
    private CropActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREEN);
        File file = new File(context.getCacheDir(), "body.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoUri = Uri.fromFile(file);
        // sixpackposition 4 and isSixpackBodies are expected back unchanged on the compose
        // screen's intent, as nextStarted checks.
        Intent intent = new Intent(context, CropActivity.class)
                .putExtra("imageuri", photoUri.toString())
                .putExtra("sixpackposition", 4)
                .putExtra("isSixpackBodies", true);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, with metaState 0, and each call dispatches
        // one event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Intent nextStarted(CropActivity activity) throws InterruptedException {
        // Polls up to 300 rounds, each advancing the main looper 50 ms and sleeping 10 ms, until
        // an activity start is recorded.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetHeadToSixpackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("sixpackposition", 0));
        assertTrue(next.getBooleanExtra("isSixpackBodies", false));
        return next;
    }

    @Test
    public void doneCropsTheDrawnOutlineForTheComposeScreen() throws Exception {
        CropActivity activity = start();
        View cropView = activity.findViewById(R.id.some_view);
        assertEquals(View.VISIBLE, cropView.getVisibility());
        // Traces a square from (50, 50) through (150, 50) and (150, 150), lifting at (50, 150).
        touch(cropView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cropView, MotionEvent.ACTION_MOVE, 150, 50);
        touch(cropView, MotionEvent.ACTION_MOVE, 150, 150);
        touch(cropView, MotionEvent.ACTION_UP, 50, 150);
        assertTrue(CropActivity.undoButton.isClickable());

        activity.findViewById(R.id.crop_done_CardV).performClick();
        Intent next = nextStarted(activity);
        assertTrue(next.getBooleanExtra("isCroppedImage", false));
        // applyCrop moved the outline into the crop's coordinates; its middle is the photo.
        Point first = SomeView.points.get(0);
        // The first point was the outline's top-left corner and the square is 100 wide, so adding
        // 50 on both axes lands at its centre.
        assertEquals(GREEN, CropActivity.croppedBitmap.getPixel(first.x + 50, first.y + 50));
    }

    @Test
    public void skipHandsTheImageToTheComposeScreen() throws Exception {
        CropActivity activity = start();
        activity.findViewById(R.id.skipLinear).performClick();
        Intent next = nextStarted(activity);
        assertEquals(photoUri.toString(), next.getStringExtra("imageuri"));
        // The default of true means a missing extra fails the check.
        assertFalse(next.getBooleanExtra("isCroppedImage", true));

        // Back on this screen, the reset button's bounce opens nothing.
        activity.findViewById(R.id.crop_reset).performClick();
        // Advances the looper 40 times 50 ms, two seconds in all, so any delayed action of the
        // bounce has time to run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void findCropBoundsSpansTheOpaquePixelsOfMoreThanOneRowAndColumn() throws Exception {
        Method findCropBounds = CropActivity.class.getDeclaredMethod("findCropBounds", Bitmap.class);
        findCropBounds.setAccessible(true);
        // The activity is built but not set up, since findCropBounds needs only an instance, not a
        // created activity.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).get();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap yields an empty array.
        assertArrayEquals(new int[0], (int[]) findCropBounds.invoke(activity, bitmap));

        bitmap.setPixel(4, 2, Color.BLACK);
        bitmap.setPixel(4, 6, Color.BLACK);
        // Two opaque pixels in the single column x 4 still give no bounds.
        assertArrayEquals(new int[0], (int[]) findCropBounds.invoke(activity, bitmap));

        bitmap.setPixel(15, 3, Color.BLACK);
        // Adding (15, 3) spans two columns. The result is the inclusive {left, top, right, bottom}
        // of the opaque pixels: 4, 2, 15, 6.
        assertArrayEquals(new int[]{4, 2, 15, 6}, (int[]) findCropBounds.invoke(activity, bitmap));
    }
}
