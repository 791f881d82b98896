/*
 * Draws a horizontal seek bar and turns touch drags into values snapped to whole steps counted
 * from the base value. One value field is changed by setRange, setValue, reset and moveThumb.
 * onDraw maps that value to an x through xOf, and moveThumb maps a touch x back between the same
 * xOf ends. A drag calls onSeekChanged and then onValueDisplayed, setValue calls only
 * onValueDisplayed, and reset calls neither.
 */
package com.ralrodor.girls.photo.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over a range around a base value: one line spans the whole range and a second,
 * brighter line runs from the base value to the thumb. Dragging the thumb moves the value in
 * whole steps.
 */
public class TwoLineSeekBar extends View {

    public interface OnSeekChangeListener {
        /** The user moved the thumb to value; position is its place along the bar, 0 to 1. */
        void onSeekChanged(float value, float position);

        /** The bar shows a new value. */
        void onValueDisplayed(float value, float position);
    }

    /**
     * The defaults give a 0 to 100 range in steps of 1 with the base at 0, and value starts at 0.
     */
    private float min = 0f, max = 100f, base = 0f, step = 1f;
    private float value;
    private OnSeekChangeListener listener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0x66FFFFFF);
        linePaint.setStrokeWidth(2 * density);
        activePaint.setColor(Color.WHITE);
        activePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    /** Puts the thumb back on the base value. */
    public void reset() {
        // The listener is not told about this change.
        value = base;
        invalidate();
    }

    /** Sets the range, the base value the second line starts from, and the step. */
    public void setRange(float min, float max, float base, float step) {
        this.min = min;
        this.max = max;
        this.base = base;
        this.step = step;
        // Re-clamping keeps the current value inside the new range: a value of 80 becomes 50 when
        // max drops to 50.
        value = clamp(value);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onValueDisplayed(this.value, position());
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Gives the fraction of the range the value has reached, or 0 when the range is empty so there
     * is no division by zero.
     */
    private float position() {
        return max > min ? (value - min) / (max - min) : 0f;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    /**
     * The ends are inset by the padding and the thumb radius so the circle stays inside the view
     * at min and max. With width 300px, no padding and density 2, start is 16 and end is 284.
     */
    private float xOf(float v) {
        float start = getPaddingLeft() + thumbRadius();
        float end = getWidth() - getPaddingRight() - thumbRadius();
        return max > min ? start + (end - start) * (v - min) / (max - min) : start;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 32dp plus the vertical padding, which fits the 16dp thumb, and the width
        // is whatever the parent offers.
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(min), y, xOf(max), y, linePaint);
        // The bright line runs from base to the thumb, so it extends left when the value is below
        // base.
        canvas.drawLine(xOf(base), y, xOf(value), y, activePaint);
        canvas.drawCircle(xOf(value), y, thumbRadius(), thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the drag until up or cancel
                // releases it.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true for ACTION_DOWN lets the view receive the move and up events that
                // follow.
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        float start = xOf(min);
        float end = xOf(max);
        // The touch x is clamped to the bar ends to give a fraction from 0 to 1, and a zero-width
        // bar gives 0.
        float fraction = end > start ? Math.max(0f, Math.min(1f, (x - start) / (end - start))) : 0f;
        float raw = min + fraction * (max - min);
        // Steps count from base, not from min. With base 50, step 10 and raw 37, (37 - 50) / 10 =
        // -1.3 rounds to -1, giving 40.
        float newValue = clamp(base + Math.round((raw - base) / step) * step);
        // Only a change in the snapped value redraws and notifies, so moves within one step stay
        // silent.
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.onSeekChanged(value, position());
                listener.onValueDisplayed(value, position());
            }
        }
    }
}
