// Stand-in for the HMS ML Kit (com.huawei.hms.mlsdk.imgseg.MLImageSegmentation), not served here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * The result of an image segmentation.
 */
public class MLImageSegmentation {
    private final Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    /**
     * The frame's pixels with the background made transparent.
     */
    public Bitmap getForeground() {
        return foreground;
    }
}
