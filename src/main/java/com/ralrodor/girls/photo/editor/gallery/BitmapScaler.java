package com.ralrodor.girls.photo.editor.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Resizes bitmaps and frames them. Neither method recycles its input.
 */
public class BitmapScaler {

    /**
     * Returns a filtered copy scaled to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a copy framed on all four sides by a borderWidth-pixel band of the color.
     */
    public static Bitmap addBorder(Bitmap bitmap, int color, int borderWidth) {
        Bitmap bordered = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderWidth,
                bitmap.getHeight() + 2 * borderWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bordered);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return bordered;
    }
}
