// Stand-in for the HMS ML Kit (com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting), not served here.
package com.huawei.hms.mlsdk.imgseg;

/**
 * Analyzer settings. Type 0 is the body (foreground) segmentation, the only type this stand-in
 * serves; its masks are always per pixel, as with exact results.
 */
public class MLImageSegmentationSetting {
    private final int analyzerType;

    private MLImageSegmentationSetting(int analyzerType) {
        this.analyzerType = analyzerType;
    }

    public int getAnalyzerType() {
        return analyzerType;
    }

    public static class Factory {
        private int analyzerType;

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setExact(boolean exact) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType);
        }
    }
}
