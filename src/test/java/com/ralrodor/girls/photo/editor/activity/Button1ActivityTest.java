/*
 * Runs Button1Activity end to end under Robolectric with native graphics. setUp() makes RxJava's
 * io work run on the calling thread, saves a solid 60 x 40 photo into the MediaStore provider,
 * opens the editor on its Uri and waits until the photo is shown. One test picks an effect from
 * the effects strip and checks that the photo's colour changes. The other adds a sticker through a
 * picker result and a two-colour text through CustomiseText_Activity, then saves. It decodes the
 * saved gallery image and finds the photo, the sticker and both text colours in their places.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.StickerView_String.StickerViewString;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.editor.CatalogItem;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import mediastore.MediaStoreImagesProvider;
import storage.DeleteRequestHelper;

/** The photo editor: a picked photo, an effect, a sticker and a text, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Button1ActivityTest {

    /**
     * Each channel lies far from its inverse (30 against 225, 60 against 195, 200 against 55), so
     * an inverting effect is plain even with a tolerance of 24.
     */
    private static final int PHOTO_COLOR = Color.rgb(30, 60, 200);

    private Context context;
    private Button1Activity activity;

    @Before
    public void setUp() {
        // Work subscribed on the io scheduler now runs on the subscribing thread. This is set
        // before the activity is built so its first loads use it, and tearDown undoes it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        // The editor reads the photo back through this Uri, which it gets as the "uri_string"
        // extra.
        Uri uri = DeleteRequestHelper.saveBitmap(context, photo, 1000L, new CompositeDisposable());
        Intent intent = new Intent(context, Button1Activity.class).putExtra("uri_string", uri.toString());
        activity = Robolectric.buildActivity(Button1Activity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.galleryImage_iv);
        // Both tests start from a photo already shown; without this wait their first reads could
        // find no drawable.
        waitFor(() -> image.getDrawable() != null);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until the condition holds; the editor's decoding runs on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        // Under Robolectric's paused looper the uptime clock moves when idleFor advances it. So
        // the 20 s deadline is about 400 rounds of 50 ms each, plus 20 ms of real sleep per round.
        long end = SystemClock.uptimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before this check, so a condition that holds at the deadline
            // still passes.
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            try {
                // Gives the other threads real time to make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a button; its action runs when the bounce ends. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        // One second of looper time must cover the bounce animation; otherwise the action has not
        // run yet when tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Alpha is not compared. Red, green and blue may each differ by up to 24.
     */
    private static void assertNear(int expected, int actual) {
        String message = String.format("expected %08X, was %08X", expected, actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 24);
        assertEquals(message, Color.green(expected), Color.green(actual), 24);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 24);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Unlike the sticker test's helper, this one ignores whether the event was consumed.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void effectThumbnailChangesThePhoto() {
        ImageView image = activity.findViewById(R.id.galleryImage_iv);
        Bitmap photo = shown(image);
        // The bitmap shown keeps the photo's own width of 60 px.
        assertEquals(60, photo.getWidth());
        // The centre of the 60 x 40 photo.
        assertNear(PHOTO_COLOR, photo.getPixel(30, 20));

        RecyclerView effects = activity.findViewById(R.id.effectsRecyclerV);
        // The Effects button swaps the button row for the effects strip.
        tap(R.id.effects);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // Only "not visible" is required, so the button row may be either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.btnsLayout).getVisibility());
        assertEquals(30, effects.getAdapter().getItemCount());
        // Position 22 is effect 23, which inverts each colour channel.
        effects.scrollToPosition(22);
        // Lets the RecyclerView lay out the row it scrolled to; otherwise
        // findViewHolderForAdapterPosition returns null for it.
        shadowOf(Looper.getMainLooper()).idle();
        effects.findViewHolderForAdapterPosition(22).itemView.findViewById(R.id.effectsItemImageV).performClick();
        // Compares references, so the effect must give the view a new bitmap rather than change
        // the old one.
        waitFor(() -> shown(image) != photo);
        // Inverting (30, 60, 200) gives (225, 195, 55).
        assertNear(Color.rgb(225, 195, 55), shown(image).getPixel(30, 20));
    }

    @Test
    public void saveWritesPhotoStickerAndTextIntoTheGalleryAndOpensShare() throws Exception {
        StickerViewString stickers = activity.findViewById(R.id.StickerViewStringLayout);
        int width = stickers.getWidth();
        int height = stickers.getHeight();
        // Checks that the layer has the photo's 3:2 shape, within a delta of width. For example,
        // width 600 needs height 400, since 60 × 400 = 40 × 600 = 24000.
        assertEquals(60 * height, 40 * width, width);

        // A sticker from the picker, dragged to the left third.
        tap(R.id.stickers_btn);
        // The picker is not actually started; its captured intent is answered below as if it had
        // returned.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result carries the sticker as a drawable resource id under "sticker".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("sticker", R.drawable.caps_1));
        shadowOf(Looper.getMainLooper()).idle();
        // Drags from the centre, where the new sticker sits, to (width/6, height/2); the
        // saved-image check reads that point.
        touch(stickers, MotionEvent.ACTION_DOWN, width / 2f, height / 2f);
        touch(stickers, MotionEvent.ACTION_MOVE, width / 2f - 20, height / 2f);
        touch(stickers, MotionEvent.ACTION_MOVE, width / 6f, height / 2f);
        touch(stickers, MotionEvent.ACTION_UP, width / 6f, height / 2f);

        // A two-colour text: "Hi" in the red swatch, then "!" typed after it in black.
        tap(R.id.text_btn);
        ShadowActivity.IntentForResult styler = shadowOf(activity).getNextStartedActivityForResult();
        // The text screen is built by hand from the captured intent, so its result can be read
        // back through its shadow.
        CustomiseText_Activity text = Robolectric.buildActivity(CustomiseText_Activity.class, styler.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = text.findViewById(R.id.edittext_customtext);
        input.setText("Hi");
        RecyclerView swatches = text.findViewById(R.id.color_recyclerView);
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_gridview_item).performClick();
        input.setText("Hi!");
        text.findViewById(R.id.text_done).performClick();
        // Hands the text screen's result code and intent to the editor as its activity result.
        shadowOf(activity).receiveResult(styler.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        tap(R.id.save_btn);
        // Saving runs on other threads. peek leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved item, whose Uri string points into the MediaStore
        // provider.
        CatalogItem item = share.getParcelableExtra("media_object");
        assertNotNull(item);

        Bitmap saved;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(item.getUri()))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image has the layer's width, so the layer's coordinates address it directly.
        assertEquals(width, saved.getWidth());
        Bitmap cap = BitmapFactory.decodeResource(context.getResources(), R.drawable.caps_1);
        // A pixel near the top-right corner, clear of the sticker and the text, still shows the
        // photo.
        assertNear(PHOTO_COLOR, saved.getPixel(width - 3, 3));
        // Compares the drawable's pixel (32,32) with the point where the sticker was dropped.
        assertNear(cap.getPixel(32, 32), saved.getPixel(width / 6, height / 2));
        int red = 0;
        int black = 0;
        // Scans the middle region, x from width/3 to 5/6 of width and y from a quarter to three
        // quarters of height. The photo colour fails both tests: its red of 30 is too low to count
        // as red, and its blue of 200 is too high to count as black.
        for (int y = height / 4; y < height * 3 / 4; y++) {
            for (int x = width / 3; x < width * 5 / 6; x++) {
                int pixel = saved.getPixel(x, y);
                if (Color.red(pixel) > 180 && Color.green(pixel) < 110 && Color.blue(pixel) < 110) {
                    red++;
                } else if (Color.red(pixel) < 50 && Color.green(pixel) < 50 && Color.blue(pixel) < 50) {
                    black++;
                }
            }
        }
        // At least 21 red and 6 black pixels show that both colours of the text were drawn.
        assertTrue("red text pixels: " + red, red > 20);
        assertTrue("black text pixels: " + black, black > 5);
    }
}
