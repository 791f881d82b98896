package util;

import android.graphics.Bitmap;

public class BitmapPixels {

    /**
     * The bitmap's pixels as row-major ARGB ints, width * height long.
     */
    public static int[] toPixelArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
