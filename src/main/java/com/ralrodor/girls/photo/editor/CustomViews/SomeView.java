package com.ralrodor.girls.photo.editor.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import ui.crop.CropActivity;

/**
 * The hand-crop canvas: shows CropActivity.currentBitmap and lets the user draw the outline to
 * cut out by touch. Each stroke (finger down to up) adds its points to the shared points list;
 * undo takes back the last stroke, redo puts it back, and reset clears the outline.
 */
public class SomeView extends View {

    /**
     * The outline in view (and currentBitmap) coordinates, read by CropActivity.
     */
    public static List<Point> points = new ArrayList<>();
    /**
     * The copy CropActivity.rotateBitmap keeps rotating; null until the first rotation.
     */
    public static Bitmap rotatedBitmap;

    private final Stack<Integer> strokeSizes = new Stack<>();
    private final Stack<List<Point>> redoStrokes = new Stack<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeStart;

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new screen starts with no outline.
        points.clear();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5.0f);
        outlinePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CropActivity.currentBitmap != null) {
            canvas.drawBitmap(CropActivity.currentBitmap, 0, 0, null);
        }
        if (points.size() > 1) {
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            canvas.drawPath(path, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokeStart = points.size();
                points.add(point);
                // A new stroke discards what undo had taken back.
                redoStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                points.add(point);
                strokeSizes.push(points.size() - strokeStart);
                updateButtons();
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    public void reset() {
        points.clear();
        strokeSizes.clear();
        redoStrokes.clear();
        invalidate();
    }

    public void undo() {
        if (!strokeSizes.isEmpty()) {
            int size = strokeSizes.pop();
            List<Point> tail = points.subList(points.size() - size, points.size());
            redoStrokes.push(new ArrayList<>(tail));
            tail.clear();
            updateButtons();
            invalidate();
        }
    }

    public void redo() {
        if (!redoStrokes.isEmpty()) {
            List<Point> stroke = redoStrokes.pop();
            points.addAll(stroke);
            strokeSizes.push(stroke.size());
            updateButtons();
            invalidate();
        }
    }

    /**
     * Undo and redo are bright and clickable only while they have something to do.
     */
    private void updateButtons() {
        if (CropActivity.undoButton != null && CropActivity.redoButton != null) {
            CropActivity.undoButton.setClickable(!strokeSizes.isEmpty());
            CropActivity.undoButton.setAlpha(strokeSizes.isEmpty() ? 0.2f : 1.0f);
            CropActivity.redoButton.setClickable(!redoStrokes.isEmpty());
            CropActivity.redoButton.setAlpha(redoStrokes.isEmpty() ? 0.2f : 1.0f);
        }
    }
}
