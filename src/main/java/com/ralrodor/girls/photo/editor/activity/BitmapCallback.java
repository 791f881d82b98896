/*
 * Receives the decoded photo from the stream built in EraseActivity.onCreate, sizes the activity's
 * gesture frame to the photo's aspect ratio, and then queues a SegmentationRunnable on that frame
 * to show the photo and cut out its foreground. onStart puts the activity into its loading and
 * zoom state as soon as the stream is subscribed. onNext hands the bitmap on through
 * gestureFrame.post, onError hides the loading bar and shows a failure toast, and onComplete
 * clears the activity's composite disposable. The activity's views must already be looked up when
 * subscribing, because onStart uses them at once.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrodor.girls.photo.editor.gallery.DrawView;

import io.reactivex.observers.DisposableObserver;

class BitmapCallback extends DisposableObserver<Bitmap> {
    final EraseActivity activity;

    /*
     * Stream Callback
     * */

    BitmapCallback(EraseActivity segmentationActivity) {
        this.activity = segmentationActivity;
    }

    /**
     * Fits the frame to the image within the frame's measured size, keeping the aspect ratio. Take
     * a 1200x800 photo in a 1080x1500 frame: scaledHeight = 800*1080/1200 = 720, which fits, so
     * only the height becomes 720. In a 1080x600 frame, 720 is too tall, so the width becomes
     * 1080*600/720 = 900 and the height becomes 600.
     */
    private void resizeViewToImage(int width, int height, Bitmap bitmap) {
        int scaledHeight;
        if (width > height) {
            int layoutWidth = activity.gestureFrame.getMeasuredWidth();
            scaledHeight = (height * layoutWidth) / width;
            if (scaledHeight > activity.gestureFrame.getMeasuredHeight()) {
                int layoutHeight = activity.gestureFrame.getMeasuredHeight();
                int scaledframeWidth = (layoutWidth * layoutHeight) / scaledHeight;
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.width = scaledframeWidth;
                layoutParams.height = layoutHeight;
                activity.gestureFrame.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.height = scaledHeight;
                activity.gestureFrame.setLayoutParams(layoutParams);
            }
        } else if (width < height) {
            int layoutHeight = activity.gestureFrame.getMeasuredHeight();
            // In this branch scaledHeight holds a width. An 800x1200 photo in a 1080x1500 frame
            // gives 800*1500/1200 = 1000, so the frame becomes 1000 wide and 1500 high. If the
            // frame were 900 wide, 1000 would overflow it and the height would become
            // 1500*900/1000 = 1350.
            scaledHeight = (width * layoutHeight) / height;
            if (scaledHeight > activity.gestureFrame.getMeasuredWidth()) {
                int layoutWidth = activity.gestureFrame.getMeasuredWidth();
                int scaledFrameHeight = (layoutHeight * layoutWidth) / scaledHeight;
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.width = layoutWidth;
                layoutParams.height = scaledFrameHeight;
                activity.gestureFrame.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.width = scaledHeight;
                layoutParams.height = layoutHeight;
                activity.gestureFrame.setLayoutParams(layoutParams);
            }
        } else {
            int layoutWidth = activity.gestureFrame.getMeasuredWidth();
            int layoutHeight = activity.gestureFrame.getMeasuredHeight();
            // A square photo gets a square frame whose side is the smaller measured side; when
            // both measured sides are equal, the layout params are left unchanged.
            if (layoutWidth > layoutHeight) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.width = layoutHeight;
                layoutParams.height = layoutHeight;
                activity.gestureFrame.setLayoutParams(layoutParams);
            } else if (layoutWidth < layoutHeight) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) activity.gestureFrame.getLayoutParams();
                layoutParams.width = layoutWidth;
                layoutParams.height = layoutWidth;
                activity.gestureFrame.setLayoutParams(layoutParams);
            }
        }
        // Posted after setLayoutParams, so the segmentation work runs in a later message than the
        // resize request.
        activity.gestureFrame.post(new SegmentationRunnable(this, bitmap));
    }

    @Override
    public void onComplete() {
        // Completion follows the single onNext, so this also disposes this observer. The runnable
        // already posted on gestureFrame still runs, because it is queued on the view and not on
        // the stream.
        activity.compositeDisposable.clear();
    }

    @Override
    protected void onStart() {
        // Runs synchronously inside subscribeWith in onCreate, before setupToolButtons, which
        // disables the gestures enabled here again.
        super.onStart();
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.drawView.setAction(DrawView.DrawMode.ZOOM);
        activity.enableZoomGestures();
    }

    @Override
    public void onNext(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // observeOn already delivers here on the main thread; posting defers the resize to a
            // later message in the view's queue, with width and height captured beforehand.
            activity.gestureFrame.post(() -> BitmapCallback.this.resizeViewToImage(width, height,
                    bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable t) {
        // A photo that could not be decoded ends the loading like a failed segmentation.
        activity.loadingBar.setVisibility(View.GONE);
        // RxJava 2 also routes a NullPointerException here when decodeBitmap returns null, as it
        // does after both decode attempts run out of memory.
        activity.showLoadError();
    }
}
