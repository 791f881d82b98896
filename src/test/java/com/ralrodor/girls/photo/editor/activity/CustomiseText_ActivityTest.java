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
import android.widget.EditText;
import android.widget.SeekBar;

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

        activity.findViewById(R.id.text_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EditText input = activity.findViewById(R.id.edittext_customtext);
        input.setText("Hi");
        // The Color tab's fourth swatch colours every character.
        RecyclerView swatches = activity.findViewById(R.id.color_recyclerView);
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_gridview_item).performClick();
        int red = ContextCompat.getColor(activity, R.color.c4);
        Spanned preview = (Spanned) CustomiseText_Activity.previewText.getText();
        ForegroundColorSpan[] spans = preview.getSpans(0, preview.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(red, spans[1].getForegroundColor());
        assertEquals(red, (int) AccessoryCatalog.characterColors.get(0));

        // The colour dialog: pure green by hue, saturation and brightness.
        activity.findViewById(R.id.colorPicker).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.color_picker_hue)).setProgress(120);
        ((SeekBar) dialog.findViewById(R.id.color_picker_saturation)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.color_picker_value)).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        preview = (Spanned) CustomiseText_Activity.previewText.getText();
        assertEquals(Color.GREEN, preview.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        activity.findViewById(R.id.text_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hi", shadowOf(activity).getResultIntent().getStringExtra("textForSticker_"));
        assertEquals(Color.GREEN, shadowOf(activity).getResultIntent().getIntExtra("colorForSticker_", 0));
    }

    @Test
    public void everyFontOfTheFontTabLoadsFromAssets() {
        CustomiseText_Activity activity = Robolectric.buildActivity(CustomiseText_Activity.class).setup().get();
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
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_gridview_item).performClick();
        activity.findViewById(R.id.text_done).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.c4), shadowOf(activity).getResultIntent().getIntExtra("colorForSticker_", 0));
    }
}
