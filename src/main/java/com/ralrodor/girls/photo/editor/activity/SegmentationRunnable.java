package com.ralrodor.girls.photo.editor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.gallery.DrawView;
import com.ralrodor.girls.photo.editor.utils.ImageUtils;

import java.io.IOException;

/**
 * Shows the original bitmap over a checkerboard, then replaces it with the foreground found by
 * image segmentation.
 */
class SegmentationRunnable implements Runnable {
    final BitmapCallback bitmapCallback;
    final Bitmap bitmap;

    SegmentationRunnable(BitmapCallback bitmapCallback, Bitmap bitmap) {
        this.bitmapCallback = bitmapCallback;
        this.bitmap = bitmap;
    }

    private void showSegmentation(MLImageSegmentation segmentation) {
        // Editing is only enabled for a non-null result. The bottom bar and done button change
        // only here.
        if (segmentation != null) {
            bitmapCallback.activity.loadingBar.setVisibility(View.GONE);
            bitmapCallback.activity.bottomLayout.setVisibility(View.VISIBLE);
            bitmapCallback.activity.doneButton.setVisibility(View.VISIBLE);
            bitmapCallback.activity.drawView.setAction(DrawView.DrawMode.MANUAL_CLEAR);
            bitmapCallback.activity.disableZoomGestures();
            bitmapCallback.activity.drawView.setBitmap(segmentation.getForeground());
        } else {
            bitmapCallback.activity.loadingBar.setVisibility(View.GONE);
            bitmapCallback.activity.showLoadError();
        }
    }

    private void showSegmentationError(Exception exception) {
        bitmapCallback.activity.loadingBar.setVisibility(View.GONE);
        bitmapCallback.activity.showLoadError();
    }

    private static void stopAnalyzer(MLImageSegmentationAnalyzer analyzer) {
        try {
            analyzer.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The original is shown first, so the user sees the photo while segmentation runs.
        bitmapCallback.activity.drawView.setBitmap(bitmap);
        bitmapCallback.activity.gestureFrame.setBackground(ImageUtils.loadDrawable(bitmapCallback.activity.getResources(), R.drawable.checker_bg));
        // Create an MLImageSegmentationAnalyzer with a customized image segmentation configuration.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                // Set the segmentation type.
                .setAnalyzerType(0)
                // Set whether to use exact image segmentation results.
                .setExact(true)
                .create();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

        // Create an MLFrame object using android.graphics.Bitmap.
        MLFrame frame = new MLFrame.Creator()
                .setBitmap(bitmap)
                .create();
        // Process the result returned by the image segmentation analyzer.
        // The analyzer is stopped after either outcome, which releases its model.
        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(segmentation -> {
            showSegmentation(segmentation);
            stopAnalyzer(analyzer);
            // Called when the image segmentation task is successful.
        }).addOnFailureListener(e -> {
            showSegmentationError(e);
            stopAnalyzer(analyzer);
            // Called when the image segmentation task failed.
        });

    }
}
