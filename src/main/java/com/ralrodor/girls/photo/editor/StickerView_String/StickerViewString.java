/*
 * Keeps an ordered list of stickers in which the last is drawn topmost and is tested first for
 * touches. A gesture runs through onDown, onMove and onUp. onDown decides from the selected
 * sticker's handles, or from a hit test, what the gesture does, and records the start point and a
 * copy of the sticker's matrix. onMove rebuilds the matrix from that copy, and onUp reports the
 * result to the listener. The mode and touch start values are shared between these steps and are
 * set afresh at each finger down.
 */
package com.ralrodor.girls.photo.editor.StickerView_String;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.Sticker;

/**
 * Holds stickers over the photo and draws them on top of its children, so a capture of the parent
 * includes them. A touched sticker is selected and can be dragged; while controls are visible the
 * selected sticker shows a frame with a delete handle (top left), a flip handle (top right) and a
 * scale-and-rotate handle (bottom right). A touch that misses every sticker is not consumed, so
 * it reaches the views underneath.
 */
public class StickerViewString extends FrameLayout {

    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }

    /**
     * These values say what the current gesture does: nothing, move the selected sticker, or scale
     * and rotate it about its centre.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the selected sticker's matrix at finger down. Each move starts again from this copy,
     * so rounding does not pile up over many moves.
     */
    private final Matrix downMatrix = new Matrix();
    private final float handleRadius;
    private final int touchSlop;

    private Sticker selected;
    private boolean controlsVisible = true;
    private boolean editable = true;
    private StickerListener listener;
    private int mode = MODE_NONE;
    /**
     * Becomes true once a drag leaves the touch slop and stays true to the end of the gesture, so
     * a tap that stays within the slop is reported as a click.
     */
    private boolean moved;
    private float downX, downY;
    private float centerX, centerY;
    private float downDistance, downAngle;

    public StickerViewString(Context context) {
        this(context, null);
    }

    public StickerViewString(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerViewString(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.parseColor("#E91E63"));
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the selected sticker's frame and handles. Touching a sticker shows them
     * again.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    /**
     * While not editable, touches pass through and the stickers stay where they are.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Adds the sticker centred in the view, scaled so its longer side is half the view's shorter
     * side, and selects it. Before the view has a size, the add waits for layout.
     */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0 || sticker.getWidth() == 0 || sticker.getHeight() == 0) {
            if (sticker.getWidth() > 0 && sticker.getHeight() > 0) {
                // A zero-sized view means layout has not happened yet. A sticker with a usable
                // size is retried on a later pass of the message queue until the view has a size;
                // a sticker with a zero side is dropped without being added or reported.
                post(() -> addSticker(sticker));
            }
            return;
        }
        // For example, in a 1080 by 1920 view a 200 by 400 sticker gets a scale of 1080 / 2 / 400
        // = 1.35 and becomes 270 by 540.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        // Continuing the example, the offset is ((1080 - 270) / 2, (1920 - 540) / 2) = (405, 690),
        // which centres the sticker.
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        selected = sticker;
        controlsVisible = true;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stickers are drawn after the children, in list order, so the last one lands on top and
        // the controls land over all of them.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null && controlsVisible) {
            drawControls(canvas, selected.getMappedCorners());
        }
    }

    /**
     * c holds the four mapped corners as x, y pairs. Pairs 0, 1 and 2 carry the delete, flip and
     * scale handles; the fourth pair only closes the frame.
     */
    private void drawControls(Canvas canvas, float[] c) {
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = handleRadius;
        float g = r * 0.45f;
        // Delete: a cross.
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - g, c[1] - g, c[0] + g, c[1] + g, iconPaint);
        canvas.drawLine(c[0] - g, c[1] + g, c[0] + g, c[1] - g, iconPaint);
        // Flip: two arrow heads pointing apart.
        canvas.drawCircle(c[2], c[3], r, handlePaint);
        canvas.drawLine(c[2] - g, c[3], c[2] + g, c[3], iconPaint);
        canvas.drawLine(c[2] - g, c[3], c[2] - g / 2, c[3] - g / 2, iconPaint);
        canvas.drawLine(c[2] + g, c[3], c[2] + g / 2, c[3] + g / 2, iconPaint);
        // Scale and rotate: a diagonal double arrow.
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawLine(c[4] - g, c[5] - g, c[4] + g, c[5] + g, iconPaint);
        canvas.drawLine(c[4] + g, c[5] + g, c[4] + g, c[5], iconPaint);
        canvas.drawLine(c[4] + g, c[5] + g, c[4], c[5] + g, iconPaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        float dx = x - hx;
        float dy = y - hy;
        // The hit area is 1.5 times the drawn radius, since 2.25 is 1.5 squared. With a 12 dp
        // radius at density 2, a touch within 36 pixels of the corner counts.
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable) {
            // While not editable every event returns false; on finger down this tells the
            // framework that this view wants none of the gesture's later events.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                // A move is consumed only while a drag or zoom is under way.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                onUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without any listener call.
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    private boolean onDown(float x, float y) {
        mode = MODE_NONE;
        moved = false;
        downX = x;
        downY = y;
        // Handles are checked before the stickers, in the order delete, flip, scale. On a small
        // sticker whose handles overlap, delete wins.
        if (selected != null && controlsVisible) {
            float[] c = selected.getMappedCorners();
            if (onHandle(x, y, c[0], c[1])) {
                Sticker removed = selected;
                stickers.remove(removed);
                selected = null;
                invalidate();
                if (listener != null) {
                    listener.onStickerDeleted(removed);
                }
                // Delete and flip act at once and leave the mode at none, so the rest of the
                // gesture moves nothing and onUp reports nothing.
                return true;
            }
            if (onHandle(x, y, c[2], c[3])) {
                selected.flip();
                invalidate();
                if (listener != null) {
                    listener.onStickerFlipped(selected);
                }
                return true;
            }
            if (onHandle(x, y, c[4], c[5])) {
                float[] center = selected.getMappedCenter();
                centerX = center[0];
                centerY = center[1];
                downDistance = (float) Math.hypot(x - centerX, y - centerY);
                downAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                downMatrix.set(selected.getMatrix());
                mode = MODE_ZOOM;
                return true;
            }
        }
        // The loop walks from the end of the list so that the sticker drawn on top is the one
        // picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.contains(x, y)) {
                // The touched sticker moves to the top of the stack.
                stickers.remove(i);
                stickers.add(sticker);
                selected = sticker;
                controlsVisible = true;
                downMatrix.set(sticker.getMatrix());
                mode = MODE_DRAG;
                invalidate();
                if (listener != null) {
                    listener.onStickerTouchedDown(sticker);
                }
                return true;
            }
        }
        return false;
    }

    private void onMove(float x, float y) {
        if (selected == null) {
            return;
        }
        if (mode == MODE_DRAG) {
            // Small finger jitter within the touch slop does not move the sticker.
            if (Math.hypot(x - downX, y - downY) > touchSlop) {
                moved = true;
            }
            if (moved) {
                // The matrix is reset to its finger-down state and moved by the whole offset since
                // then, not by the step since the last event.
                selected.getMatrix().set(downMatrix);
                selected.getMatrix().postTranslate(x - downX, y - downY);
                invalidate();
            }
        } else if (mode == MODE_ZOOM && downDistance > 0) {
            float distance = (float) Math.hypot(x - centerX, y - centerY);
            float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
            // downDistance is above 0 here, so the ratio is defined. For example, a gesture that
            // started 100 pixels from the centre at 0 degrees, with the finger now 150 pixels away
            // at 90 degrees, scales the sticker by 1.5 and turns it 90 degrees about its centre.
            float scale = distance / downDistance;
            selected.getMatrix().set(downMatrix);
            selected.getMatrix().postScale(scale, scale, centerX, centerY);
            selected.getMatrix().postRotate(angle - downAngle, centerX, centerY);
            invalidate();
        }
    }

    private void onUp() {
        // Only a drag or zoom that began on a sticker reports here. A drag whose finger never left
        // the slop counts as a click.
        if (listener != null && selected != null) {
            if (mode == MODE_DRAG) {
                if (moved) {
                    listener.onStickerDragFinished(selected);
                } else {
                    listener.onStickerClicked(selected);
                }
            } else if (mode == MODE_ZOOM) {
                listener.onStickerZoomFinished(selected);
            }
        }
        mode = MODE_NONE;
    }
}
