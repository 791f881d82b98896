/*
 * Lays text out in a StaticLayout, and the layout's size becomes the sticker's size. The setters
 * only store the text, typeface and alignment, so build() must run after them and before the
 * sticker is measured or drawn. Text defaults to black at 40sp.
 */
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker. Set the text (spans such as per-character colours are kept), typeface and
 * alignment, then build() lays it out; it is drawn at the laid-out size.
 */
public class TextStickerBuilder extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextStickerBuilder(Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                context.getResources().getDisplayMetrics()));
        // The screen width in pixels caps the layout width, so longer text wraps onto more lines.
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public TextStickerBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public TextStickerBuilder setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextStickerBuilder setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextStickerBuilder build() {
        // The desired width is that of the widest unwrapped line, rounded up so no glyph is cut
        // off.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // The width stays at least 1 even for empty text.
        width = Math.max(1, Math.min(width, maxWidth));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment)
                .setIncludePad(true)
                .build();
        return this;
    }

    @Override
    public int getWidth() {
        // Width and height are 0 until build() has run.
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout != null) {
            layout.draw(canvas);
        }
    }
}
