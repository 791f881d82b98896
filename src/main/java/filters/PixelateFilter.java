package filters;

import java.util.Arrays;

/**
 * Splits the image into 8 x 8 squares and fills each with the mean colour of its square: the
 * box kernel convolved once at the block's centre.
 */
public class PixelateFilter extends ConvolutionFilter {
    private static final int BLOCK_SIZE = 8;

    public PixelateFilter() {
        super(boxKernel(BLOCK_SIZE), BLOCK_SIZE, BLOCK_SIZE);
    }

    private static float[] boxKernel(int size) {
        float[] weights = new float[size * size];
        Arrays.fill(weights, 1f / (size * size));
        return weights;
    }

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int by = 0; by < height; by += BLOCK_SIZE) {
            for (int bx = 0; bx < width; bx += BLOCK_SIZE) {
                int yEnd = Math.min(height, by + BLOCK_SIZE);
                int xEnd = Math.min(width, bx + BLOCK_SIZE);
                int mean = blockMean(pixels, width, bx, by, xEnd, yEnd);
                for (int y = by; y < yEnd; y++) {
                    Arrays.fill(out, y * width + bx, y * width + xEnd, mean);
                }
            }
        }
        return out;
    }

    /**
     * The kernel's centre sits at BLOCK_SIZE / 2 past the block's corner, so a whole block is
     * covered by one convolution. A block cut short by the image edge is averaged over its own
     * pixels only.
     */
    private int blockMean(int[] pixels, int width, int bx, int by, int xEnd, int yEnd) {
        int w = xEnd - bx;
        int h = yEnd - by;
        float[] weights = kernel;
        if (w != BLOCK_SIZE || h != BLOCK_SIZE) {
            weights = new float[w * h];
            Arrays.fill(weights, 1f / (w * h));
        }
        return convolvePixel(pixels, width, yEnd, bx + w / 2, by + h / 2, weights, h, w);
    }
}
