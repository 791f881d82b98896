/*
 * Robolectric tests with native graphics run the eraser on a generated photo. The photo is a
 * 100×100 white PNG with a red square, written to the cache directory and passed as "imageuri".
 * Segmentation finishes asynchronously, so waitFor polls until doneButton becomes visible before
 * any test goes on. Tests read DrawView's current bitmap or render the view to sample alpha, and
 * dispatch synthetic touches to erase, undo and redo. Done starts SetHeadToSixpackActivity for
 * result with request code 117. The intent forwards the received extras and the saved cutout's
 * absolute path in "sticker_abs_path".
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrodor.girls.photo.editor.gallery.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {

    /**
     * Polls up to 300 rounds. Each round advances the looper clock by 20 ms and sleeps 10 ms of
     * real time so background work can post back, which bounds the wait at about 3 s of real time.
     * The final assertTrue fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the eraser, as GalleryActivity does, on a white photo with a red square in the
     * middle, and waits for the segmentation.
     */
    private static EraseActivity segmented() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Fills a 40×40 square centred in the photo and leaves a 30 px white border on every side,
        // which segmentation should remove.
        new Canvas(photo).drawRect(30, 30, 70, 70, red);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EraseActivity.class)
                .putExtra("imageuri", Uri.fromFile(file).toString())
                .putExtra("sixpackposition", 3)
                .putExtra("isFromsaree", true);
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        waitFor(() -> activity.doneButton.getVisibility() == View.VISIBLE);
        // A last idle runs anything still queued after the done button appears.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Renders the whole view into a fresh bitmap and reads one pixel's alpha. This checks what the
     * view actually draws, strokes included, rather than a stored bitmap.
     */
    private static int alphaAt(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(x, y));
    }

    /**
     * Down time and event time are both the current uptime. Each call obtains a fresh event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void segmentsThePhotoAndHandsTheCutoutToTheComposeScreen() throws Exception {
        EraseActivity activity = segmented();
        Bitmap shown = activity.drawView.getCurrentBitmap();
        // Corner (1,1) lies in the white border, which ends up fully transparent, while the centre
        // keeps the opaque red.
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        activity.doneButton.performClick();
        // The start is awaited rather than checked at once, because the cutout is saved only after
        // the click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(117, started.requestCode);
        assertEquals(SetHeadToSixpackActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("sixpackposition", 0));
        assertTrue(started.intent.getBooleanExtra("isFromsaree", false));
        // The saved cutout is cropped to the red square: square, smaller than the view, red.
        Bitmap cutout;
        try (FileInputStream in = new FileInputStream(started.intent.getStringExtra("sticker_abs_path"))) {
            cutout = BitmapFactory.decodeStream(in);
        }
        assertTrue(Math.abs(cutout.getWidth() - cutout.getHeight()) <= 2);
        // The square covers 40 of the photo's 100 pixels, so a cutout narrower than half the view
        // shows the transparent border was cropped away.
        assertTrue(cutout.getWidth() < activity.drawView.getWidth() / 2);
        assertEquals(Color.RED, cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() / 2));
    }

    @Test
    public void undoBringsBackAStrokeAndRedoErasesItAgain() throws Exception {
        EraseActivity activity = segmented();
        DrawView view = activity.drawView;
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        // The view centre lies inside the red square, so it is fully opaque before any stroke.
        assertEquals(255, alphaAt(view, x, y));

        // A 60 px horizontal stroke through the centre erases it. After ACTION_UP there is exactly
        // one undo step and nothing to redo.
        touch(view, MotionEvent.ACTION_DOWN, x - 30, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(view, MotionEvent.ACTION_UP, x + 30, y);
        assertEquals(0, alphaAt(view, x, y));
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());

        // With a single stroke, undo empties the undo history and enables redo. Redo then swaps
        // both states back.
        activity.undoButton.performClick();
        assertEquals(255, alphaAt(view, x, y));
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());

        activity.redoButton.performClick();
        assertEquals(0, alphaAt(view, x, y));
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void cropToAlphaBoundsKeepsTheVisiblePixelsOnly() {
        // The activity is only constructed, without setup, because cropToAlphaBounds is called
        // directly on a bitmap. An all-transparent 10×10 bitmap has no visible pixel and gives
        // null.
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class).get();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        assertNull(activity.cropToAlphaBounds(bitmap));

        // Alpha 1 counts as visible. The bounds run from x 3 to 7 and y 5 to 8, giving 5×4, and
        // the red pixel (7,8) moves to (7−3, 8−5) = (4,3).
        bitmap.setPixel(3, 5, Color.argb(1, 0, 0, 0));
        bitmap.setPixel(7, 8, Color.RED);
        Bitmap cropped = activity.cropToAlphaBounds(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(4, 3));
    }

    @Test
    public void anUnreadablePhotoEndsTheLoadingWithAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is never written, so decoding the given uri fails.
        Intent intent = new Intent(context, EraseActivity.class)
                .putExtra("imageuri", Uri.fromFile(new File(context.getCacheDir(), "missing.png")).toString());
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        // Loading ends with the bar hidden and the toast "Fail", instead of waiting for done to
        // appear.
        waitFor(() -> activity.loadingBar.getVisibility() == View.GONE);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourEraseAtAPointOffTheBitmapDoesNothing() throws Exception {
        EraseActivity activity = segmented();
        DrawView view = activity.drawView;
        view.setAction(DrawView.DrawMode.AUTO_CLEAR);
        // The offset puts the working point 150 px left of the finger, off the bitmap.
        view.setXOffset(150);
        touch(view, MotionEvent.ACTION_DOWN, 10, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, 10, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts: the loading bar stays hidden and no undo step is recorded.
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertFalse(activity.undoButton.isEnabled());
    }
}
