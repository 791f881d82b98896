/*
 * Draws a bitmap as a sticker at the bitmap's own pixel size. Sticker.draw applies the matrix and
 * flip first, so drawContent paints at the origin.
 */
package stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker showing a picture, such as an accessory from the sticker picker.
 */
public class BitmapSticker extends Sticker {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the picture when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
