/*
 * Robolectric tests drive the head-compose screen through its real lifecycle with native graphics,
 * and feed it a head image written to the app cache. Each test opens the screen with intent extras
 * and idles the main looper until the head's view has a size. It then acts through clicks,
 * synthetic drags and Back presses. Results are read back through the activity's static fields,
 * rendered pixels, button alpha, the result intent or the started share screen. Because eraserView
 * is static and outlives an activity, it is cleared before every test.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.editor.AccessoryCatalog;
import app.editor.CatalogItem;
import assethost.AssetServer;
import com.sun.net.httpserver.HttpServer;
import mediastore.MediaStoreImagesProvider;
import ui.crop.CropActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetHeadToSixpackActivityTest {
    /**
     * The head bitmap is filled with this opaque colour, so an untouched head pixel reads back
     * exactly as HEAD and any change to a channel shows up directly.
     */
    private static final int HEAD = Color.rgb(200, 120, 80);

    @Before
    public void clearStatics() {
        // Without this reset, open() could see a laid-out view left by an earlier test and return
        // before the new screen's head exists.
        SetHeadToSixpackActivity.eraserView = null;
    }

    private static Bitmap head(int color) {
        // Every pixel is the same opaque colour, so the colour at the centroid that headPixels
        // finds is the head's colour.
        Bitmap bitmap = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static String savedHead() throws Exception {
        // The same cache file is overwritten on each call, and its path is what fromEraser sends
        // as the sticker path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut_out_crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the decoded head keeps HEAD exactly and the
            // equality checks on full[3] can hold.
            head(HEAD).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds: each round advances the paused main looper by 20 ms and sleeps 10 ms
        // of real time so background threads can post their results, giving up to 10 s of looper
        // time before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the compose screen and waits for the head's EraserView to be laid out. */
    private static SetHeadToSixpackActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible; the head view is
        // laid out only later, hence the wait.
        SetHeadToSixpackActivity activity = Robolectric.buildActivity(SetHeadToSixpackActivity.class, intent).setup().get();
        waitUntil(() -> SetHeadToSixpackActivity.eraserView != null && SetHeadToSixpackActivity.eraserView.getWidth() > 0);
        return activity;
    }

    private static Intent fromEraser(String headPath) {
        // The extras EraseActivity gives the compose screen.
        return new Intent(RuntimeEnvironment.getApplication(), SetHeadToSixpackActivity.class)
                .putExtra("sticker_abs_path", headPath)
                .putExtra("sixpackposition", 2)
                .putExtra("isFromsaree", true);
    }

    private static Bitmap render(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** {count of visible pixels, x and y of their centre, colour at the centre} */
    private static int[] headPixels() {
        Bitmap bitmap = render(SetHeadToSixpackActivity.eraserView);
        int count = 0;
        long sumX = 0, sumY = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only pixels with any alpha count, so erased, fully transparent pixels drop out
                // of both the count and the centroid.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    count++;
                    sumX += x;
                    sumY += y;
                }
            }
        }
        // The centre is the integer mean of the counted coordinates, e.g. a head spanning x 50 to
        // 149 gives 9950 / 100 = 99. With no visible pixels it falls back to (0, 0) so getPixel
        // still gets a valid point.
        int cx = count == 0 ? 0 : (int) (sumX / count), cy = count == 0 ? 0 : (int) (sumY / count);
        return new int[]{count, cx, cy, bitmap.getPixel(cx, cy)};
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // The down, one move at the midpoint and the up are 10 ms apart; e.g. from (30, 60) to
        // (70, 60) the move lands at (50, 60), so the stroke has two straight segments.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void eraserStrokesUndoRedoAndSlidersChangeTheHead() throws Exception {
        SetHeadToSixpackActivity activity = open(fromEraser(savedHead()));
        // full holds the untouched head's pixel count, centre and centre colour, which later
        // checks compare against.
        int[] full = headPixels();
        assertTrue(full[0] > 0);
        assertEquals(HEAD, full[3]);

        // Dragging the brightness bar to its right end gives +100: the head's pixels turn brighter.
        activity.findViewById(R.id.editImage).performClick();
        View brightness = activity.findViewById(R.id.brightness_seekBar);
        // The drag starts at the bar's middle and ends at its right edge, so the thumb moves to
        // the maximum.
        drag(brightness, brightness.getWidth() / 2f, brightness.getHeight() / 2f, brightness.getWidth(), brightness.getHeight() / 2f);
        assertEquals("100", ((TextView) activity.findViewById(R.id.brightness_value)).getText().toString());
        int brighter = headPixels()[3];
        // Brightening saturates red, which already starts at 200, while green and blue must still
        // rise above the head's 120 and 80.
        assertEquals(255, Color.red(brighter));
        assertTrue(Color.green(brighter) > Color.green(HEAD) && Color.blue(brighter) > Color.blue(HEAD));

        // Back leaves the adjust panel before the eraser steps, so the following drags go to the
        // head's layout.
        activity.onBackPressed();

        // Eraser off: the stroke reaches the layout's TouchBlocker and erases nothing.
        drag(SetHeadToSixpackActivity.eraserLayout, full[1] - 20, full[2], full[1] + 20, full[2]);
        assertEquals(full[0], headPixels()[0]);

        activity.findViewById(R.id.eraseEraserImage).performClick();
        drag(SetHeadToSixpackActivity.eraserLayout, full[1] - 20, full[2], full[1] + 20, full[2]);
        // Back leaves the eraser panel and eraser mode, which hides the eraser point.
        activity.onBackPressed();
        int erased = headPixels()[0];
        assertTrue(erased < full[0]);
        // The alphas show history state: 1 for an enabled button and 0.5 for one with nothing to
        // act on, so after one stroke only undo is active.
        assertEquals(1f, SetHeadToSixpackActivity.undoButton.getAlpha(), 0f);
        assertEquals(0.5f, SetHeadToSixpackActivity.redoButton.getAlpha(), 0f);

        // Undo restores the full pixel count and swaps the two alphas.
        SetHeadToSixpackActivity.undoButton.performClick();
        assertEquals(full[0], headPixels()[0]);
        assertEquals(0.5f, SetHeadToSixpackActivity.undoButton.getAlpha(), 0f);
        assertEquals(1f, SetHeadToSixpackActivity.redoButton.getAlpha(), 0f);
        // Redo reapplies the same stroke, so the count returns exactly to the erased value.
        SetHeadToSixpackActivity.redoButton.performClick();
        assertEquals(erased, headPixels()[0]);
    }

    @Test
    public void handCropDoneShowsTheCropAndSkipTheImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With isCroppedImage true and no sticker path, the head comes from this static bitmap, so
        // a blue head shows the crop was used.
        CropActivity.croppedBitmap = head(Color.BLUE);
        open(new Intent(context, SetHeadToSixpackActivity.class)
                .putExtra("sixpackposition", 1)
                .putExtra("isSixpackBodies", true)
                .putExtra("isCroppedImage", true));
        assertEquals(Color.BLUE, headPixels()[3]);

        // Cleared again so the second open waits for the second activity's view rather than
        // returning on the first one's.
        SetHeadToSixpackActivity.eraserView = null;
        SetHeadToSixpackActivity skipped = open(new Intent(context, SetHeadToSixpackActivity.class)
                .putExtra("imageuri", Uri.fromFile(new File(savedHead())).toString())
                .putExtra("sixpackposition", 1)
                .putExtra("isSixpackBodies", false)
                .putExtra("isCroppedImage", false));
        assertEquals(HEAD, headPixels()[3]);
        // isSixpackBodies false picks the fashion list: 18 bundled outfits and 54 urls.
        assertEquals(18 + 54, ((RecyclerView) skipped.findViewById(R.id.sarees_Fashion_recycler)).getAdapter().getItemCount());
    }

    /** Opens the outfit panel and taps its first url row, after the 18 bundled outfits. */
    private static void tapFirstOutfitUrl(SetHeadToSixpackActivity activity) throws InterruptedException {
        // Position 18 is the first url row because positions 0 to 17 hold the 18 bundled outfits.
        activity.findViewById(R.id.sarees_Fashion_selectionButton).performClick();
        RecyclerView list = activity.findViewById(R.id.sarees_Fashion_recycler);
        list.scrollToPosition(18);
        // scrollToPosition only asks for a layout, so the holder exists only after the looper has
        // run it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(18) != null);
        list.findViewHolderForAdapterPosition(18).itemView.findViewById(R.id.saree_image).performClick();
    }

    @Test
    public void outfitDownloadedHereIsReturnedOnBack() throws Exception {
        // The local asset host serves the outfit urls, and it is stopped in finally even when an
        // assertion fails.
        AssetServer.start(0);
        try {
            SetHeadToSixpackActivity activity = open(fromEraser(savedHead()));
            tapFirstOutfitUrl(activity);
            // The first outfit url is expected to be saved as saree_1.png in the sarees download
            // folder.
            File saved = new File(SareesAndFashionRecyclerViewActivityTest.downloadFolder("sarees"), "saree_1.png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog stays up while the download runs, so its closing marks the end of the
            // download.
            waitUntil(() -> !dialog.isShowing());
            assertTrue(saved.exists());

            // Back from the selection panel, then Back out of the screen.
            activity.onBackPressed();
            activity.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            ArrayList<String> downloads = shadowOf(activity).getResultIntent().getStringArrayListExtra("download_list");
            assertEquals(1, downloads.size());
            // Each entry joins the outfit's url and the saved file's absolute path with "@".
            assertEquals(AccessoryCatalog.sareeUrls[0] + "@" + saved.getAbsolutePath(), downloads.get(0));
        } finally {
            AssetServer.stop();
        }
    }

    @Test
    public void saveOpensTheShareScreenOnAJpegOfTheComposition() throws Exception {
        // Registers the test MediaStore provider so that saving can insert the JPEG and the test
        // can open it by its uri.
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        SetHeadToSixpackActivity activity = open(fromEraser(savedHead()));
        int[] head = headPixels();
        activity.findViewById(R.id.saveImage).performClick();
        // Saving runs off the click, so the test waits until a next activity has been started.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("sixpacks", share.getStringExtra("from"));
        CatalogItem item = share.getParcelableExtra("media_object");
        Bitmap jpeg;
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(item.getUri()))) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        View saving = activity.findViewById(R.id.saving_layout);
        // The JPEG has the size of saving_layout, and the test reuses the head centre found in
        // eraserView for the JPEG, so it expects both to share one origin.
        assertEquals(saving.getWidth(), jpeg.getWidth());
        assertEquals(saving.getHeight(), jpeg.getHeight());
        // The head sits at the same place in the saved picture, within JPEG's colour error.
        int pixel = jpeg.getPixel(head[1], head[2]);
        // A tolerance of 8 per channel absorbs JPEG's lossy colour error.
        assertEquals(Color.red(HEAD), Color.red(pixel), 8);
        assertEquals(Color.green(HEAD), Color.green(pixel), 8);
        assertEquals(Color.blue(HEAD), Color.blue(pixel), 8);
    }

    @Test
    public void eraserWorksWhenAnEarlierScreenLeftEraserModeOn() throws Exception {
        // This static flag is set before the screen opens, as an earlier screen could leave it,
        // and erasing must still work after the eraser button is tapped.
        SetHeadToSixpackActivity.eraserModeActive = true;
        SetHeadToSixpackActivity activity = open(fromEraser(savedHead()));
        int[] full = headPixels();
        activity.findViewById(R.id.eraseEraserImage).performClick();
        drag(SetHeadToSixpackActivity.eraserLayout, full[1] - 20, full[2], full[1] + 20, full[2]);
        activity.onBackPressed();
        assertTrue(headPixels()[0] < full[0]);
    }

    @Test
    public void aHeadThatCannotBeDecodedClosesTheScreen() throws Exception {
        // No file exists at this path, so the head cannot be decoded.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getAbsolutePath();
        // open() is not used because its wait for a laid-out eraserView would never pass when the
        // screen closes.
        SetHeadToSixpackActivity activity = Robolectric.buildActivity(SetHeadToSixpackActivity.class, fromEraser(missing)).setup().get();
        waitUntil(activity::isFinishing);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCropResultReachingARecreatedScreenBecomesTheBackground() throws Exception {
        SetHeadToSixpackActivity activity = open(fromEraser(savedHead()));
        // The crop screen wrote the picked background here for an earlier instance.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), "temp_photo.jpg"))) {
            head(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Request code 123 goes straight to onActivityResult, with no crop screen started by this
        // instance, and the screen reads temp_photo.jpg from its external cache.
        shadowOf(activity).callOnActivityResult(123, Activity.RESULT_OK, new Intent());
        Bitmap background = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.backgroundImageV)).getDrawable()).getBitmap();
        // The blue channel is checked within 8 because the background was written as JPEG.
        assertEquals(Color.blue(Color.BLUE), Color.blue(background.getPixel(0, 0)), 8);
    }

    @Test
    public void outfitDataThatIsNoImageSavesNothing() throws Exception {
        // This host gives outfit data that is not an image; it and the asset host are both stopped
        // in finally.
        HttpServer host = SareesAndFashionRecyclerViewActivityTest.noImageHost();
        try {
            tapFirstOutfitUrl(open(fromEraser(savedHead())));
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitUntil(() -> !dialog.isShowing());
            // Once the dialog closes, no saree_1.png may exist, so data that is not an image is
            // never written to disk.
            assertFalse(new File(SareesAndFashionRecyclerViewActivityTest.downloadFolder("sarees"), "saree_1.png").exists());
        } finally {
            host.stop(0);
            AssetServer.stop();
        }
    }
}
