// Stand-in for the HMS ML Kit (com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer), not served here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

/**
 * Separates the foreground from the background by colour: the background colour is the median
 * of the border pixels, and the background is every pixel joined to the border through pixels
 * within TOLERANCE of that colour. The rest, and only the rest, keeps its pixels.
 */
public class MLImageSegmentationAnalyzer {
    private static final int TOLERANCE = 48;

    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    /**
     * Segments the frame off the main thread. Fails for a frame without a bitmap or an analyzer
     * type other than 0.
     */
    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        return Tasks.callInBackground(() -> {
            Bitmap bitmap = frame.readBitmap();
            if (bitmap == null) {
                throw new IllegalArgumentException("The frame has no bitmap");
            }
            if (setting.getAnalyzerType() != 0) {
                throw new IllegalArgumentException("Unsupported analyzer type " + setting.getAnalyzerType());
            }
            return new MLImageSegmentation(foreground(bitmap));
        });
    }

    /**
     * Releases the analyzer. This colour-based stand-in holds no model, so there is nothing to free.
     */
    public void stop() throws IOException {
    }

    private static Bitmap foreground(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int background = borderMedian(pixels, width, height);
        boolean[] isBackground = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0;
        int tail = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width;
            int y = i / width;
            boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
            if (border && isNear(pixels[i], background)) {
                isBackground[i] = true;
                queue[tail++] = i;
            }
        }
        // Grows the background from the border over 4-connected neighbours near its colour.
        while (head < tail) {
            int i = queue[head++];
            int x = i % width;
            int y = i / width;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1,
                    y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
            for (int n : neighbours) {
                if (n >= 0 && !isBackground[n] && isNear(pixels[n], background)) {
                    isBackground[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            if (isBackground[i]) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Fully transparent pixels always count as background; others by their RGB distance.
     */
    private static boolean isNear(int pixel, int background) {
        if (Color.alpha(pixel) == 0) {
            return true;
        }
        int dr = Color.red(pixel) - Color.red(background);
        int dg = Color.green(pixel) - Color.green(background);
        int db = Color.blue(pixel) - Color.blue(background);
        return dr * dr + dg * dg + db * db <= TOLERANCE * TOLERANCE;
    }

    /**
     * The per-channel median colour of the border pixels.
     */
    private static int borderMedian(int[] pixels, int width, int height) {
        int[][] histograms = new int[3][256];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width;
            int y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                histograms[0][Color.red(pixels[i])]++;
                histograms[1][Color.green(pixels[i])]++;
                histograms[2][Color.blue(pixels[i])]++;
                count++;
            }
        }
        int[] median = new int[3];
        for (int c = 0; c < 3; c++) {
            int seen = 0;
            for (int v = 0; v < 256; v++) {
                seen += histograms[c][v];
                if (seen * 2 >= count) {
                    median[c] = v;
                    break;
                }
            }
        }
        return Color.rgb(median[0], median[1], median[2]);
    }
}
