/*
 * Drives a 400 x 400 StickerViewString with synthetic single-pointer touches. It checks what each
 * handle does and the exact order of the listener callbacks. One sticker is added, selected by a
 * tap at its centre, flipped at one corner handle, scaled by dragging another, moved, and deleted
 * at a third corner. After that the view no longer consumes touches.
 */
package com.ralrodor.girls.photo.editor.StickerView_String;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stickers.BitmapSticker;
import stickers.Sticker;

/** The sticker layer's touch handles and the callbacks the editor listens to. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewStringTest {

    /**
     * Listener callbacks in the order they arrive, compared as a whole at the end.
     */
    private final List<String> calls = new ArrayList<>();

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now; the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The return value tells whether the view consumed the event, and the last assertion
        // relies on it.
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void handlesFlipScaleAndDeleteTheSelectedSticker() {
        StickerViewString view = new StickerViewString(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setStickerListener(new StickerViewString.StickerListener() {
            public void onStickerAdded(Sticker s) { calls.add("added"); }
            public void onStickerClicked(Sticker s) { calls.add("clicked"); }
            public void onStickerDeleted(Sticker s) { calls.add("deleted"); }
            public void onStickerDragFinished(Sticker s) { calls.add("dragged"); }
            public void onStickerTouchedDown(Sticker s) { calls.add("down"); }
            public void onStickerZoomFinished(Sticker s) { calls.add("zoomed"); }
            public void onStickerFlipped(Sticker s) { calls.add("flipped"); }
        });
        // A 100 x 100 sticker shows at 200 x 200 in the middle: corners at 100 and 300.
        BitmapSticker sticker = new BitmapSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.addSticker(sticker);
        // A plain tap on the sticker's body selects it, which records "down" and then "clicked".
        tap(view, 200, 200);
        // The top-right corner handle flips the sticker; touches on handles add no "down" to the
        // list.
        tap(view, 300, 100);
        assertTrue(sticker.isFlipped());

        // Dragging a corner scales about the centre (200,200). The corner's offset grows from 100
        // to 150 on each axis, a factor of 1.5, so the 200 px square becomes 300 px and spans 50
        // to 350.
        touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        touch(view, MotionEvent.ACTION_MOVE, 350, 350);
        touch(view, MotionEvent.ACTION_UP, 350, 350);
        float[] corners = sticker.getMappedCorners();
        assertEquals(350, corners[4], 0.5f);
        assertEquals(50, corners[0], 0.5f);

        // Dragging the body moves the sticker 60 px right, so its top-left corner goes from
        // (50,50) to (110,50), where the next tap hits the delete handle.
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 260, 200);
        touch(view, MotionEvent.ACTION_UP, 260, 200);
        tap(view, 110, 50);
        assertEquals(List.of("added", "down", "clicked", "flipped", "zoomed", "down", "dragged", "deleted"), calls);

        // With the sticker gone, a touch falls through to the photo underneath.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 200, 200));
    }
}
