/*
 * Holds bitmap helpers and a runner that shows a progress dialog while work runs on a background
 * thread. cropCenter produces a width×height bitmap from a source bitmap by scaling and
 * center-cropping it, or by centering it on a transparent canvas. runWithProgress shows the dialog
 * and starts a thread with a ProgressRunnable. That runnable registers with the host activity to
 * follow its show, hide and dismiss callbacks, and posts finishRunnable to the handler when the
 * work ends.
 */
package com.ralrodor.girls.photo.editor.crop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.io.Closeable;

class ImageUtils {

    /**
     * A null argument does nothing, and any Throwable thrown by close is swallowed.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The caller's matrix is overwritten with setScale whenever scaling is applied.
     */
    static Bitmap cropCenter(Matrix matrix, Bitmap bitmap, int width, int height, boolean fill) {
        int widthDiff = bitmap.getWidth() - width;
        int heightDiff = bitmap.getHeight() - height;
        // This branch scales and crops when fill is set or the bitmap is at least as large as the
        // viewport in both dimensions. Otherwise the bitmap is padded below. For example, a
        // 200x100 bitmap into 100x100 gives a ratio of 2 > 1, so scale = 1.0 and no resampling
        // happens, and the crop starts at x = 50.
        if (fill || !(widthDiff < 0 || heightDiff < 0)) {
            float bitmapRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            float viewportRatio = ((float) width) / ((float) height);
            Matrix scaleMatrix = null;
            // When the bitmap is wider than the viewport, its height is matched so that the extra
            // width is cropped.
            if (bitmapRatio > viewportRatio) {
                float scale = ((float) height) / ((float) bitmap.getHeight());
                // Scales from 0.9 to 1.0 skip resampling, and the crop alone trims the excess.
                if (scale < 0.9f || scale > 1.0f) {
                    matrix.setScale(scale, scale);
                    scaleMatrix = matrix;
                }
            } else {
                float scale = ((float) width) / ((float) bitmap.getWidth());
                if (scale < 0.9f || scale > 1.0f) {
                    matrix.setScale(scale, scale);
                    scaleMatrix = matrix;
                }
            }
            Bitmap scaled = bitmap;
            if (scaleMatrix != null) {
                scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
            }
            int widthDiff2 = Math.max(0, scaled.getWidth() - width);
            int heightDiff2 = Math.max(0, scaled.getHeight() - height);
            Bitmap cropped = Bitmap.createBitmap(scaled, widthDiff2 / 2, heightDiff2 / 2, width, height);
            // Only the intermediate scaled copy is recycled, never the caller's bitmap.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            return cropped;
        }
        // A 50x50 bitmap into 100x100 gives dx1 = 0 and dx0 = 25, so it is drawn at 25..75 and the
        // rest stays transparent.
        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        int dx1 = Math.max(0, widthDiff / 2);
        int dy1 = Math.max(0, heightDiff / 2);
        Rect fromRect = new Rect(dx1, dy1, Math.min(width, bitmap.getWidth()) + dx1, Math.min(height, bitmap.getHeight()) + dy1);
        int dx0 = (width - fromRect.width()) / 2;
        int dy0 = (height - fromRect.height()) / 2;
        canvas.drawBitmap(bitmap, fromRect, new Rect(dx0, dy0, width - dx0, height - dy0), null);
        return background;
    }

    static void runWithProgress(HostActivity activity, String title, String message, Runnable work, Handler handler) {
        // The dialog is indeterminate and cannot be cancelled by the user.
        ProgressDialog progressDialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressRunnable(activity, work, progressDialog, handler)).start();
    }

    private static class ProgressRunnable extends HostActivity.HostListener implements Runnable {
        private final Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                ProgressRunnable.this.host.removeListener(ProgressRunnable.this);
                // Dismiss is skipped once the dialog no longer has a window.
                if (ProgressRunnable.this.progressDialog.getWindow() != null) {
                    ProgressRunnable.this.progressDialog.dismiss();
                }
            }
        };
        private final HostActivity host;
        private final ProgressDialog progressDialog;
        private final Runnable task;
        private final Handler handler;

        ProgressRunnable(HostActivity host, Runnable task, ProgressDialog progressDialog, Handler handler) {
            this.host = host;
            this.progressDialog = progressDialog;
            this.task = task;
            // It registers in the constructor so that host lifecycle callbacks reach it while the
            // task runs.
            host.addListener(this);
            this.handler = handler;
        }

        @Override
        public void onShow(HostActivity activity) {
            this.progressDialog.show();
        }

        @Override
        public void onHide(HostActivity activity) {
            this.progressDialog.hide();
        }

        @Override
        public void onDismiss(HostActivity activity) {
            // It finishes immediately and drops any pending posted finish, so the cleanup does not
            // run twice.
            this.finishRunnable.run();
            this.handler.removeCallbacks(this.finishRunnable);
        }

        @Override
        public void run() {
            try {
                this.task.run();
            } finally {
                // This is in a finally block, so the dialog is cleaned up even if the task throws.
                this.handler.post(this.finishRunnable);
            }
        }
    }
}
