package com.ralrodor.girls.photo.editor.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.ralrodor.girls.photo.editor.activity.SetHeadToSixpackActivity;

import java.util.ArrayList;

/**
 * Shows the cut-out head over the outfit, fitted into the upper third of the view so that its lower
 * edge overlaps the outfit's neckline. The head's colours follow the brightness, contrast,
 * saturation and hue settings (-100 to 100 each). While the erase size is above 0, touch strokes
 * erase the head under the eraser point, which sits setPointOffsetX pixels left of and
 * setPointOffsetY pixels above the finger; each stroke is one undo step.
 */
public class EraserView extends View {

    private final int viewWidth, viewHeight;
    private final float left, top;
    /** The head as first shown, and the head with every kept stroke applied. */
    private final Bitmap headBitmap;
    private Bitmap committedBitmap;
    /** What is drawn: committedBitmap plus the stroke in progress. */
    private final Bitmap erasedBitmap;
    private final Canvas erasedCanvas;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float brightness, contrast, saturation, hue;
    private int brushSize;
    private int eraserVisibility = VISIBLE;
    private int blurRadius;
    private int pointOffsetY, pointOffsetX;
    private float pointX, pointY;

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private Stroke currentStroke;

    private static class Stroke {
        final Path path = new Path();
        final float width;
        final int blur;

        Stroke(float width, int blur) {
            this.width = width;
            this.blur = blur;
        }
    }

    public EraserView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // The head gets at most half the width and a third of the height of the view.
        float scale = Math.min(viewWidth / 2f / bitmapWidth, viewHeight / 3f / bitmapHeight);
        int width = Math.max(1, Math.round(bitmapWidth * scale));
        int height = Math.max(1, Math.round(bitmapHeight * scale));
        headBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        left = (viewWidth - width) / 2f;
        top = viewHeight / 3f - height * 0.9f;
        committedBitmap = headBitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasedBitmap = headBitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasedCanvas = new Canvas(erasedBitmap);

        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(3);
        pointPaint.setColor(Color.WHITE);
        pointX = viewWidth / 2f;
        pointY = top + height / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(erasedBitmap, left, top, bitmapPaint);
        if (eraserVisibility == VISIBLE && brushSize > 0) {
            canvas.drawCircle(pointX, pointY, brushSize / 2f, pointPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the eraser off the touch is left to the layout's TouchBlocker.
        if (brushSize <= 0) {
            return false;
        }
        pointX = event.getX() - pointOffsetX;
        pointY = event.getY() - pointOffsetY;
        float x = pointX - left;
        float y = pointY - top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Stroke(brushSize, blurRadius);
                currentStroke.path.moveTo(x, y);
                currentStroke.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    drawStrokes(committedBitmap, currentStroke);
                    strokes.add(currentStroke);
                    undoneStrokes.clear();
                    currentStroke = null;
                    if (SetHeadToSixpackActivity.undoButton != null) {
                        SetHeadToSixpackActivity.updateUndoButton();
                        SetHeadToSixpackActivity.updateRedoButton();
                    }
                }
                break;
            default:
                return true;
        }
        showStrokes();
        return true;
    }

    /** Copies committedBitmap to the shown bitmap and erases the stroke in progress on top. */
    private void showStrokes() {
        erasedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        erasedCanvas.drawBitmap(committedBitmap, 0, 0, null);
        if (currentStroke != null) {
            drawStrokes(erasedBitmap, currentStroke);
        }
        invalidate();
    }

    private static void drawStrokes(Bitmap target, Stroke... strokes) {
        Canvas canvas = new Canvas(target);
        for (Stroke stroke : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(stroke.width);
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The blur radius is a percentage of the brush radius.
            float blur = stroke.width / 2f * stroke.blur / 100f;
            if (blur > 0) {
                paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            }
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** Rebuilds committedBitmap from the head and the kept strokes. */
    private void replayStrokes() {
        committedBitmap = headBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(committedBitmap, strokes.toArray(new Stroke[0]));
        showStrokes();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            replayStrokes();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            replayStrokes();
        }
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undoneStrokes.isEmpty();
    }

    /** The brush size in pixels; 0 turns erasing off. */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        invalidate();
    }

    /** Shows or hides the eraser point. */
    public void setEraserVisibility(int visibility) {
        this.eraserVisibility = visibility;
        invalidate();
    }

    /** The softness of the brush edge, 0 to 100 percent of the brush radius. */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    /** How far above the finger the eraser point sits. */
    public void setPointOffsetY(int pointOffsetY) {
        this.pointOffsetY = pointOffsetY;
    }

    /** How far left of the finger the eraser point sits. */
    public void setPointOffsetX(int pointOffsetX) {
        this.pointOffsetX = pointOffsetX;
    }

    public void setBright(float brightness) {
        this.brightness = brightness;
        updateColorFilter();
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        updateColorFilter();
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        updateColorFilter();
    }

    public void setHue(float hue) {
        this.hue = hue;
        updateColorFilter();
    }

    /**
     * Contrast scales around mid grey (-100 flattens to grey, 100 doubles), brightness adds up to
     * 255 either way, saturation scales from grey (-100) to twice the colour (100), and hue turns
     * the colour wheel by up to 180 degrees either way.
     */
    private void updateColorFilter() {
        float scale = (contrast + 100f) / 100f;
        float translate = 128f * (1f - scale) + brightness * 2.55f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation((saturation + 100f) / 100f);
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(hueMatrix(hue * 1.8f));
        bitmapPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        invalidate();
    }

    private static ColorMatrix hueMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
