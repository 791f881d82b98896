/*
 * Blurs with a 5 x 5 box, first along each row into horizontal and then down each column of that
 * into out. blurLine walks one line from a start index with stride 1 for rows or width for
 * columns.
 */
package filters;

/**
 * Replaces each pixel with the mean of the (2 * radius + 1) square around it, computed as a
 * horizontal then a vertical running sum. Pixels past the edges repeat the edge pixel.
 */
public class BoxBlurFilter implements ImageFilter {
    private final int radius = 2;

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] horizontal = new int[width * height];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, horizontal, y * width, 1, width);
        }
        int[] out = new int[width * height];
        for (int x = 0; x < width; x++) {
            blurLine(horizontal, out, x, width, height);
        }
        return out;
    }

    private void blurLine(int[] in, int[] out, int start, int step, int length) {
        int size = radius * 2 + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            // Indices -2 to 2 are clamped to the line to prime the first window, so index 0 is
            // summed three times.
            int argb = in[start + Math.min(length - 1, Math.max(0, i)) * step];
            a += argb >>> 24;
            r += (argb >> 16) & 0xff;
            g += (argb >> 8) & 0xff;
            b += argb & 0xff;
        }
        for (int i = 0; i < length; i++) {
            // Integer division rounds each mean down.
            out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
            // After pixel i is written, index i - radius leaves the window and i + radius + 1
            // enters it, both clamped so the edges repeat.
            int leaving = in[start + Math.max(0, i - radius) * step];
            int entering = in[start + Math.min(length - 1, i + radius + 1) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
    }
}
