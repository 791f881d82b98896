/*
 * Lets the user choose part of a photo and saves that part as a JPEG. onCreate reads the extras,
 * decodes the image, turns it upright and hands it to CropView, which keeps the crop frame in
 * bitmap pixel coordinates and maps it to the screen only when drawing and reading touches. Save
 * reads the frame as a whole-pixel Rect on the main thread and passes it to saveOutput through
 * ImageUtils.runWithProgress. Missing extras or a failed decode cancel the activity before any
 * view is set up.
 */
package com.ralrodor.girls.photo.editor.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralrodor.girls.photo.editor.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image named by the "selected_image_uri" extra under a crop frame held at
 * aspectX:aspectY. Save writes the framed part as a JPEG to the file named by "image-path" and
 * returns RESULT_OK; with "scale" the crop is first scaled to aspectX x aspectY pixels.
 */
public class CropImage extends HostActivity {

    /**
     * Bound to the main looper so that saveOutput can post its toast, result and finish back to
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private CropView cropView;
    private String savePath;
    private int aspectX;
    private int aspectY;
    private boolean scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Intent intent = getIntent();
        savePath = intent.getStringExtra("image-path");
        // The default of 0 means a free frame: CropView and saveOutput apply a ratio only when
        // both values are above zero.
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        scale = intent.getBooleanExtra("scale", false);
        String selectedImageUri = intent.getStringExtra("selected_image_uri");
        if (selectedImageUri != null) {
            bitmap = loadBitmap(Uri.parse(selectedImageUri));
        }
        // bitmap stays null when the uri extra is missing or decoding fails. The return keeps the
        // view setup below from running on an activity that is finishing.
        if (bitmap == null || savePath == null) {
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropView = findViewById(R.id.crop_image_view);
        cropView.setImage(bitmap, aspectX, aspectY);
        findViewById(R.id.crop_discard).setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_save).setOnClickListener(view -> onSaveClicked());
    }

    /**
     * Decodes the image at most maxSize on its longer side and turns it upright.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap decoded = com.ralrodor.girls.photo.editor.utils.ImageUtils.decodeBitmap(getApplicationContext(), uri);
        int rotation = com.ralrodor.girls.photo.editor.utils.ImageUtils.getRotation(getApplicationContext(), uri);
        // A rotation of 0 or any multiple of 360 leaves the bitmap as it was decoded.
        if (decoded != null && rotation % 360 != 0) {
            decoded = ImageUtils.rotateBitmap(decoded, rotation);
        }
        return decoded;
    }

    private void onSaveClicked() {
        // The frame is read before the work starts, so touches made while saving cannot change
        // what is written.
        Rect cropRect = cropView.getCropRect();
        ImageUtils.runWithProgress(this, null, getString(R.string.crop_saving), () -> saveOutput(cropRect), handler);
    }

    /**
     * Runs off the main thread; the result and the finish are posted back to it.
     */
    private void saveOutput(Rect cropRect) {
        // The rect is in bitmap pixels and was clipped to the bitmap by getCropRect, so the
        // sub-bitmap request stays in bounds.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        if (scale && aspectX > 0 && aspectY > 0) {
            Bitmap scaled = ImageUtils.cropCenter(new Matrix(), cropped, aspectX, aspectY, true);
            // The intermediate crop is recycled only when cropCenter returned a different bitmap,
            // so the bitmap still in use is never freed.
            if (scaled != cropped) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(savePath);
            // saved stays false when the file cannot be opened or compress reports failure. Either
            // case sends RESULT_CANCELED below.
            saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ImageUtils.closeQuietly(out);
        }
        // An effectively final copy, so the posted lambda can capture it.
        boolean result = saved;
        handler.post(() -> {
            if (!result) {
                Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            }
            setResult(result ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("image-path", savePath));
            finish();
        });
    }

    /**
     * Draws the image fitted and centred, dims it outside the crop frame, and lets the frame be
     * moved (drag inside it) or resized about its centre (drag outside it), always inside the
     * image and at the aspect ratio when one is set.
     */
    public static class CropView extends View {
        /**
         * The smallest side, in bitmap pixels, a resize may leave the frame with.
         */
        private static final float MIN_SIZE = 16;

        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix imageMatrix = new Matrix();
        private final RectF crop = new RectF();
        private Bitmap bitmap;
        private int aspectX;
        private int aspectY;
        private boolean moving;
        private float lastX;
        private float lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The alpha byte 0x99 is 153 of 255, so the outside area is dimmed with black at about
            // 60 percent opacity.
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);
        }

        /**
         * The frame starts at four fifths of the largest one that fits, centred.
         */
        void setImage(Bitmap bitmap, int aspectX, int aspectY) {
            this.bitmap = bitmap;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                // For example, an 800x600 bitmap at 1:1 gives height 800, which is more than 600,
                // so it becomes 600x600. Four fifths of that is 480x480, placed at left 160 and
                // top 60.
                height = width * aspectY / aspectX;
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = height * aspectX / aspectY;
                }
            }
            width = width * 4 / 5;
            height = height * 4 / 5;
            float left = (bitmap.getWidth() - width) / 2;
            float top = (bitmap.getHeight() - height) / 2;
            crop.set(left, top, left + width, top + height);
            invalidate();
        }

        Rect getCropRect() {
            Rect rect = new Rect();
            // Rounds to whole pixels, then clips to the bitmap.
            crop.round(rect);
            rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return rect;
        }

        private float fitScale() {
            // The smaller of the two ratios lets the whole image fit. A 1080x1920 view with an
            // 800x600 bitmap gives min(1.35, 3.2) = 1.35.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float fit = fitScale();
            imageMatrix.setScale(fit, fit);
            // These centring offsets must match the ones onTouchEvent subtracts, or touches would
            // land away from the drawn frame.
            imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2, (getHeight() - bitmap.getHeight() * fit) / 2);
            canvas.drawBitmap(bitmap, imageMatrix, null);
            RectF frame = new RectF();
            imageMatrix.mapRect(frame, crop);
            // Four bands cover the areas above, below, left and right of the frame without
            // overlapping, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            // Touches are turned into image coordinates.
            float fit = fitScale();
            // This reverses the onDraw matrix. With fit 1.35, a 1080-wide view and an 800-wide
            // bitmap, the offset is 0, so a touch at x 540 maps to image x 400.
            float x = (event.getX() - (getWidth() - bitmap.getWidth() * fit) / 2) / fit;
            float y = (event.getY() - (getHeight() - bitmap.getHeight() * fit) / 2) / fit;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The choice made on down holds for the whole gesture. lastX and lastY are set
                    // at the end of every event, so the first move measures from the down point.
                    moving = crop.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moving) {
                        crop.offset(x - lastX, y - lastY);
                    } else {
                        // Each delta is signed so that dragging away from the centre grows the
                        // frame. A touch right of centre moving 10 px right gives dx 10, and the
                        // width grows by 20.
                        resize(x > crop.centerX() ? x - lastX : lastX - x, y > crop.centerY() ? y - lastY : lastY - y);
                    }
                    keepInside();
                    invalidate();
                    break;
                default:
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /**
         * Grows (or shrinks) the frame by twice the drag about its centre.
         */
        private void resize(float dx, float dy) {
            // Each side is clamped between MIN_SIZE and the bitmap size before the ratio is
            // applied. The ratio may then lower the height, and with it the width.
            float width = Math.max(MIN_SIZE, Math.min(crop.width() + 2 * dx, bitmap.getWidth()));
            float height = Math.max(MIN_SIZE, Math.min(crop.height() + 2 * dy, bitmap.getHeight()));
            if (aspectX > 0 && aspectY > 0) {
                height = width * aspectY / aspectX;
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = height * aspectX / aspectY;
                }
            }
            float centerX = crop.centerX();
            float centerY = crop.centerY();
            // The frame is rebuilt about its old centre. keepInside then shifts it back if it now
            // crosses an edge.
            crop.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        }

        private void keepInside() {
            // The frame is shifted by the amount it overhangs each edge. For example, left at -5
            // moves it right by 5. Frame sizes never exceed the bitmap, so one shift puts it back
            // inside.
            crop.offset(Math.max(0, -crop.left) - Math.max(0, crop.right - bitmap.getWidth()),
                    Math.max(0, -crop.top) - Math.max(0, crop.bottom - bitmap.getHeight()));
        }
    }
}
