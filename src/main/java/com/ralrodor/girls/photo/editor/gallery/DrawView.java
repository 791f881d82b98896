package com.ralrodor.girls.photo.editor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrodor.girls.photo.editor.R;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class DrawView extends View {
    private boolean zoomActive;
    private int screenWidth;
    private int screenHeight;
    public int featherRadius = 10;
    private Paint eraserPaint;
    private Paint cursorPaint;
    private boolean idle = true;
    private Bitmap bitmap;
    public Paint cursorFillPaint;
    private DrawMode mode;
    private Path currentPath = new Path();
    private float touchY;
    private float touchX;
    private final Stack<Pair<Pair<Path, Paint>, Bitmap>> undoStack = new Stack<>();
    private final Stack<Pair<Pair<Path, Paint>, Bitmap>> redoStack = new Stack<>();
    private ImageView redoButton;
    private ImageView undoButton;
    private int xOffset = 0;
    private int yOffset = 0;
    private View loadingView;

    /**
     * Erases by colour: every pixel whose four channels each lie strictly within 20 of the touched
     * pixel becomes transparent. Runs off the main thread and replaces the view's bitmap.
     */
    private static class PixelEraseTask extends AsyncTask<Integer, Void, Bitmap> {
        // WeakReference to the outer class
        private WeakReference<DrawView> outerObjectReference;

        PixelEraseTask(DrawView outerObject) {
            // Initialize the WeakReference with the instance of the enclosing class
            this.outerObjectReference = new WeakReference<>(outerObject);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = outerObjectReference.get().bitmap;
            int x = params[0];
            int y = params[1];
            // startStroke passes only points inside the bitmap, since getPixel throws for others.
            int targetColor = bitmap.getPixel(x, y);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int tolerance = 20;
            int targetAlpha = Color.alpha(targetColor);
            int targetRed = Color.red(targetColor);
            int targetGreen = Color.green(targetColor);
            int targetBlue = Color.blue(targetColor);
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int pixel = pixels[i * width + j];
                    int alpha = Color.alpha(pixel);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);

                    // Bounds are strict, so with a target red of 100, reds 81 to 119 match and 80
                    // or 120 do not. All four channels must match.
                    if ((targetAlpha - tolerance < alpha) && (alpha < targetAlpha + tolerance) &&
                            (targetRed - tolerance < red) && (red < targetRed + tolerance) &&
                            (targetGreen - tolerance < green) && (green < targetGreen + tolerance) &&
                            (targetBlue - tolerance < blue) && (blue < targetBlue + tolerance)) {
                        pixels[i * width + j] = Color.TRANSPARENT;
                    }
                }
            }

            // A fresh bitmap, so the snapshot pushed in onPreExecute keeps the pre-erase pixels.
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            super.onPostExecute(resultBitmap);
            // The old bitmap is not recycled because the undo stack still holds it.
            outerObjectReference.get().bitmap = resultBitmap;
            outerObjectReference.get().undoButton.setEnabled(true);
            outerObjectReference.get().undoButton.setAlpha(1.0f);
            outerObjectReference.get().loadingView.setVisibility(View.GONE);
            outerObjectReference.get().invalidate();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            outerObjectReference.get().loadingView.setVisibility(View.VISIBLE);
            // This snapshot entry has no path; undo and redo swap it with the current bitmap.
            outerObjectReference.get().undoStack.push(new Pair<>(null, outerObjectReference.get().bitmap));
        }
    }


    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Initialize the drawing settings
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - 100;
        eraserPaint = new Paint();
        eraserPaint.setAlpha(0);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setMaskFilter(new BlurMaskFilter(this.featherRadius, BlurMaskFilter.Blur.NORMAL));
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(getResources().getColor(R.color.white));
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.MITER);
        cursorPaint.setStrokeWidth(5.0f);
        cursorFillPaint = new Paint();
        cursorFillPaint.setColor(getResources().getColor(R.color.red));
    }

    /**
     * Skipped while the view has no size, so a bitmap set before layout keeps its original size.
     */
    private void rescaleBitmap(int width, int height) {
        if (width > 0 && height > 0 && bitmap != null) {
            this.bitmap = BitmapScaler.scaleBitmap(this.bitmap, width, height);
            // Keeps an alpha channel so cleared pixels stay transparent.
            this.bitmap.setHasAlpha(true);
            invalidate();
        }
    }

    /**
     * Moves under 4 px on both axes are ignored. The previous point is the control and the
     * midpoint the end, giving a smoothed curve through the touches.
     */
    private void continueStroke(float x, float y) {
        if (mode == DrawMode.MANUAL_CLEAR) {
            // When in manual drawing mode, update the current drawing path
            float dx = Math.abs(x - touchX);
            float dy = Math.abs(y - touchY);
            if (dx >= 4 || dy >= 4) {
                float midX = (x + touchX) / 2.0f;
                float midY = (y + touchY) / 2.0f;
                Path path = this.currentPath;
                path.quadTo(touchX, touchY, midX, midY);
                touchX = x;
                touchY = y;
            }
        }
    }


    private void startStroke(float x, float y) {
        idle = false;
        // User started a stroke, record the initial touch position
        touchX = x;
        touchY = y;
        // A new stroke or colour erase discards the redo history.
        redoStack.clear(); // Clear the redo history as a new action is initiated
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.5f);
        if (mode == DrawMode.AUTO_CLEAR) {
            // Coordinates are truncated to whole pixels. A point off the bitmap erases nothing.
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                new PixelEraseTask(this).execute((int) x, (int) y);
            }
        } else {
            // Move the current path to the touch point to start drawing
            currentPath.moveTo(x, y);
        }
        invalidate(); // Request a redraw of the view to update the UI
    }

    private void endStroke() {
        if (mode == DrawMode.MANUAL_CLEAR) {
            // Complete the current drawing path by adding a line to the last touch position
            Path finalizedPath = this.currentPath;
            finalizedPath.lineTo(this.touchX, this.touchY);
            // Push the current path and paint settings to the undo stack
            undoStack.push(new Pair<>(new Pair<>(finalizedPath, eraserPaint), null));
            // A new Path is needed because the finished one now lives in the stack.
            currentPath = new Path();
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        }
    }

    /**
     * Moves the top of redoStack onto undoStack. A bitmap entry swaps with the current bitmap so
     * the move can be reversed; a path entry moves as is and is drawn again by onDraw.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            Pair<Pair<Path, Paint>, Bitmap> pair = redoStack.pop();
            if (pair.second != null) {
                undoStack.push(new Pair<>(null, bitmap));
                bitmap = pair.second;
            } else {
                undoStack.push(pair);
            }
            if (redoStack.isEmpty()) {
                redoButton.setEnabled(false);
                redoButton.setAlpha(0.5f);
            }
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
            invalidate();
        }
    }

    public Bitmap getCurrentBitmap() {
        return bitmap;
    }

    /**
     * Must be called before any touch, undo or redo, since those use both buttons directly.
     */
    public void setUndoRedoButtons(ImageView undoButton, ImageView redoButton) {
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        undoButton.setAlpha(0.5f);
        redoButton.setAlpha(0.5f);
    }

    /**
     * Mirror of redo(): moves the top of undoStack onto redoStack. Popping a path entry removes
     * its stroke from the next draw.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            Pair<Pair<Path, Paint>, Bitmap> pair = undoStack.pop();
            if (pair.second != null) {
                redoStack.push(new Pair<>(null, bitmap));
                bitmap = pair.second;
            } else {
                redoStack.push(pair);
            }
            if (undoStack.isEmpty()) {
                undoButton.setEnabled(false);
                undoButton.setAlpha(0.5f);
            }
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();  // Save current canvas state

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);  // Draw the bitmap on the canvas

            // Strokes are not baked into the bitmap; they are replayed from undoStack every frame,
            // so the stack contents decide which strokes are visible.
            for (Pair<Pair<Path, Paint>, Bitmap> pair : undoStack) {
                Pair<Path, Paint> stroke = pair.first;
                if (stroke != null) {
                    canvas.drawPath(stroke.first, stroke.second);  // Draw the paths in the undo stack
                }
            }
            if (mode == DrawMode.MANUAL_CLEAR) {
                canvas.drawPath(currentPath, eraserPaint);  // Draw the currently active path
            }
            // The outline marks the brush at the working point. The red dot adds the offsets back,
            // so it sits under the finger, since touches have the offsets subtracted.
            if (idle) {
                if (!zoomActive) {
                    canvas.drawCircle((float) (screenWidth / 2), (float) (screenHeight / 2), eraserPaint.getStrokeWidth() / 2.0f, cursorPaint);
                    canvas.drawCircle((float) (screenWidth / 2) + xOffset, (float) (screenHeight / 2) + yOffset, 10.0f, cursorFillPaint);
                }
            } else if (!zoomActive) {
                canvas.drawCircle(touchX, touchY, eraserPaint.getStrokeWidth() / 2.0f, cursorPaint);
                canvas.drawCircle(touchX + xOffset, touchY + yOffset, 10.0f, cursorFillPaint);
            }
        }
        canvas.restore();
    }


    public enum DrawMode {
        AUTO_CLEAR, // Clears all pixels close in colour to the touched one
        MANUAL_CLEAR, // Manual drawing (user-initiated strokes)
        ZOOM // Mode for zooming operations
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (bitmap != null && mode != DrawMode.ZOOM) {
            // Handling touch events only when bitmap exists and view isn't in zoom mode
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Shifts the working point away from the finger by the offsets so the spot being
            // erased stays visible.
            x -= xOffset;
            y -= yOffset;

            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {  // ACTION_DOWN, when user touches the screen
                startStroke(x, y);
                return true;
            } else if (action == MotionEvent.ACTION_UP) {  // ACTION_UP, when user removes finger from screen
                endStroke();
                invalidate();  // Request a redraw to reflect changes
                return true;
            } else if (action != MotionEvent.ACTION_MOVE) {  // anything other than ACTION_MOVE
                return super.onTouchEvent(motionEvent);
            }
            continueStroke(x, y);
            invalidate();  // Update the view based on continuous stroke
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    public void setAction(DrawMode mode) {
        this.mode = mode;
        // ZOOM disables touch drawing and hides the cursor circles.
        this.zoomActive = mode == DrawMode.ZOOM;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rescaleBitmap(getWidth(), getHeight());
    }

    public void setFeatherProgress(int progress) {
        this.featherRadius = progress;
        this.eraserPaint = new Paint(this.eraserPaint);
        // Apply the blur effect with the given radius and blur style (normal blur)
        this.eraserPaint.setMaskFilter(new BlurMaskFilter((float) this.featherRadius, BlurMaskFilter.Blur.NORMAL));
        // Request the view to be redrawn with the new feather radius applied
        invalidate();
    }

    public void setLoadingModal(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setStrokeWidth(int progress) {
        this.eraserPaint = new Paint(this.eraserPaint);
        this.eraserPaint.setStrokeWidth(progress);
        invalidate();
    }

    public Object getDrawable() {
        return null;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
