/*
 * Robolectric tests drive the text-styling screen through its own views: typing into the input,
 * tapping a colour swatch, choosing a colour in the picker dialog with simulated touches, and
 * tapping done. Results are read from three places: the activity's static previewText view, the
 * static AccessoryCatalog.characterColors list, and the "textForSticker_" and "colorForSticker_"
 * result extras. Each test builds its own activity. The swatch tests idle the main looper before
 * looking up view holders, because findViewHolderForAdapterPosition returns null for a position
 * that has not been laid out. A separate test opens every font path of a FontTabFragment from the
 * app's assets.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.editor.AccessoryCatalog;
import app.editor.style.FontTabFragment;

/** The text styler: typed text, a colour per character and a font go back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseText_ActivityTest {

    @Test
    public void colouredTextIsReturnedAndEmptyTextRefused() {
        CustomiseText_Activity activity = Robolectric.buildActivity(CustomiseText_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Done on an empty input only shows the toast and keeps the activity open, so the later
        // done tap is the first one that can finish it.
        activity.findViewById(R.id.text_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EditText input = activity.findViewById(R.id.edittext_customtext);
        input.setText("Hi");
        // The Color tab's fourth swatch colours every character.
        RecyclerView swatches = activity.findViewById(R.id.color_recyclerView);
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_gridview_item).performClick();
        int red = ContextCompat.getColor(activity, R.color.c4);
        // previewText is static and is read through the class. After the swatch tap its text is a
        // Spanned carrying colour spans.
        Spanned preview = (Spanned) CustomiseText_Activity.previewText.getText();
        ForegroundColorSpan[] spans = preview.getSpans(0, preview.length(), ForegroundColorSpan.class);
        // "Hi" has two characters and each gets its own ForegroundColorSpan. Index 1 shows that
        // the second character was coloured too, not just the first.
        assertEquals(2, spans.length);
        assertEquals(red, spans[1].getForegroundColor());
        // The same colour is also recorded per character in the catalogue's static characterColors
        // list, here at index 0.
        assertEquals(red, (int) AccessoryCatalog.characterColors.get(0));

        // The colour dialog: hue 120 on the hue bar (360 at the top, 0 at the bottom), then full
        // saturation and brightness at the square's top right corner give pure green.
        activity.findViewById(R.id.colorPicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch at two thirds of the height from the top gives hue 360 × (1 − 2/3) = 120 on a
        // bar running from 360 at the top to 0 at the bottom.
        touch(hue, 0, hue.getMeasuredHeight() * 2f / 3);
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(square, square.getMeasuredWidth(), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted before the preview is read again. The
        // first character's span now holds the dialog colour instead of the swatch colour.
        shadowOf(Looper.getMainLooper()).idle();
        preview = (Spanned) CustomiseText_Activity.previewText.getText();
        assertEquals(Color.GREEN, preview.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        activity.findViewById(R.id.text_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hi", shadowOf(activity).getResultIntent().getStringExtra("textForSticker_"));
        // The returned colour is the last one chosen (green), not the earlier swatch. The default
        // of 0 makes a missing extra fail.
        assertEquals(Color.GREEN, shadowOf(activity).getResultIntent().getIntExtra("colorForSticker_", 0));
    }

    /**
     * Sends a lone ACTION_DOWN with time 0 and no modifier state. No move or up event follows, so
     * the picker must take the colour from the down event alone. The event is recycled once it has
     * been dispatched.
     */
    private static void touch(View view, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void everyFontOfTheFontTabLoadsFromAssets() {
        CustomiseText_Activity activity = Robolectric.buildActivity(CustomiseText_Activity.class).setup().get();
        // The FontTabFragment is created only to read its fontPaths and is never attached. Each
        // path is the assertion message, so a font that fails to load names itself.
        for (String path : new FontTabFragment().fontPaths) {
            assertNotNull(path, Typeface.createFromAsset(activity.getAssets(), path));
        }
    }

    @Test
    public void aSwatchColourIsReturnedAsAColour() {
        CustomiseText_Activity activity = Robolectric.buildActivity(CustomiseText_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.edittext_customtext)).setText("Hi");
        RecyclerView swatches = activity.findViewById(R.id.color_recyclerView);
        // The fourth swatch is tapped again, this time without the dialog, so the result should
        // carry that swatch's resolved colour.
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_gridview_item).performClick();
        activity.findViewById(R.id.text_done).performClick();
        // The swatch colour resource c4 is resolved with ContextCompat, showing that the extra
        // holds a colour int and not a resource id.
        assertEquals(ContextCompat.getColor(activity, R.color.c4), shadowOf(activity).getResultIntent().getIntExtra("colorForSticker_", 0));
    }
}
