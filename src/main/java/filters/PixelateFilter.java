package filters;

/**
 * Splits the image into blockSize squares and fills each with the mean colour of its square: the
 * box kernel convolved once at the block's centre.
 */
public class PixelateFilter extends ConvolutionFilter {
    private final int blockSize;

    public PixelateFilter() {
        this(8);
    }

    public PixelateFilter(int blockSize) {
        super(boxKernel(blockSize), blockSize, blockSize);
        this.blockSize = blockSize;
    }

    private static float[] boxKernel(int size) {
        float[] weights = new float[size * size];
        java.util.Arrays.fill(weights, 1f / (size * size));
        return weights;
    }

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int by = 0; by < height; by += blockSize) {
            for (int bx = 0; bx < width; bx += blockSize) {
                int yEnd = Math.min(height, by + blockSize);
                int xEnd = Math.min(width, bx + blockSize);
                int mean = blockMean(pixels, width, bx, by, xEnd, yEnd);
                for (int y = by; y < yEnd; y++) {
                    java.util.Arrays.fill(out, y * width + bx, y * width + xEnd, mean);
                }
            }
        }
        return out;
    }

    /**
     * The kernel's centre sits at blockSize / 2 past the block's corner, so a whole block is
     * covered by one convolution. A block cut short by the image edge is averaged over its own
     * pixels only.
     */
    private int blockMean(int[] pixels, int width, int bx, int by, int xEnd, int yEnd) {
        int w = xEnd - bx;
        int h = yEnd - by;
        float[] weights = kernel;
        if (w != blockSize || h != blockSize) {
            weights = new float[w * h];
            java.util.Arrays.fill(weights, 1f / (w * h));
        }
        return convolvePixel(pixels, width, yEnd, bx + w / 2, by + h / 2, weights, h, w);
    }
}
