/*
 * Computes each output pixel as a weighted sum of the source pixels under a row-major kernel.
 * filter passes the instance's kernel to convolve, which calls convolvePixel for every pixel.
 * gaussianBlur reuses convolve, first with a 1 x n kernel from gaussianKernel and then with an n x
 * 1 kernel. The useAlpha and premultiplyAlpha flags change how convolvePixel handles alpha.
 */
package filters;

/**
 * Convolves the image with a rows x cols kernel centred on each pixel; pixels past the edges
 * repeat the nearest edge pixel. Colours are weighted by alpha while they are summed when
 * premultiplyAlpha is set; with useAlpha off the output keeps each pixel's own alpha.
 */
public class ConvolutionFilter implements ImageFilter {
    protected float[] kernel;
    protected int rows;
    protected int cols;
    protected boolean useAlpha = true;
    protected boolean premultiplyAlpha = true;

    public ConvolutionFilter(float[] kernel, int rows, int cols) {
        this.kernel = kernel;
        this.rows = rows;
        this.cols = cols;
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

    public void setPremultiplyAlpha(boolean premultiplyAlpha) {
        this.premultiplyAlpha = premultiplyAlpha;
    }

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        return convolve(pixels, width, height, kernel, rows, cols);
    }

    protected int[] convolve(int[] pixels, int width, int height, float[] kernel, int rows, int cols) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = convolvePixel(pixels, width, height, x, y, kernel, rows, cols);
            }
        }
        return out;
    }

    protected int convolvePixel(int[] pixels, int width, int height, int x, int y, float[] kernel, int rows, int cols) {
        float a = 0, r = 0, g = 0, b = 0;
        for (int row = 0; row < rows; row++) {
            // The kernel centre sits at offset rows / 2, so an 8-row kernel covers y - 4 to y + 3,
            // and coordinates are clamped to the image.
            int sy = Math.min(height - 1, Math.max(0, y + row - rows / 2));
            for (int col = 0; col < cols; col++) {
                float weight = kernel[row * cols + col];
                if (weight == 0) {
                    continue;
                }
                int sx = Math.min(width - 1, Math.max(0, x + col - cols / 2));
                int argb = pixels[sy * width + sx];
                int pa = argb >>> 24;
                float factor = premultiplyAlpha ? pa / 255f : 1f;
                a += weight * pa;
                r += weight * ((argb >> 16) & 0xff) * factor;
                g += weight * ((argb >> 8) & 0xff) * factor;
                b += weight * (argb & 0xff) * factor;
            }
        }
        if (premultiplyAlpha) {
            // When there is no alpha under the kernel, the colour is set to zero instead of being
            // divided.
            if (a <= 0) {
                r = g = b = 0;
            } else {
                // Dividing by the summed alpha undoes the weighting. Half an opaque red pixel plus
                // half a transparent one gives a = 127.5 and r = 127.5, and scaling by 2 restores
                // r to 255, so transparent neighbours don't darken the colour.
                float unmultiply = 255f / Math.min(255f, a);
                r *= unmultiply;
                g *= unmultiply;
                b *= unmultiply;
            }
        }
        int outAlpha = useAlpha ? PixelFilter.clamp(Math.round(a)) : pixels[y * width + x] >>> 24;
        return (outAlpha << 24) | (PixelFilter.clamp(Math.round(r)) << 16)
                | (PixelFilter.clamp(Math.round(g)) << 8) | PixelFilter.clamp(Math.round(b));
    }

    /**
     * A normalised one-dimensional Gaussian of the given radius (sigma = radius / 3), 2 *
     * ceil(radius) + 1 taps long.
     */
    static float[] gaussianKernel(float radius) {
        int half = (int) Math.ceil(radius);
        float[] weights = new float[half * 2 + 1];
        // Sigma has a floor of 0.5 so radius 0 still divides by a non-zero value; radius 2 gives
        // half 2, five taps and sigma about 0.67.
        float sigma = Math.max(radius / 3f, 0.5f);
        float sum = 0;
        for (int i = -half; i <= half; i++) {
            float weight = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            weights[i + half] = weight;
            sum += weight;
        }
        // Dividing by the sum makes the weights total 1, so the blur keeps overall brightness.
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        return weights;
    }

    /**
     * Gaussian blur as a horizontal then a vertical pass.
     */
    protected int[] gaussianBlur(int[] pixels, int width, int height, float radius) {
        float[] weights = gaussianKernel(radius);
        int[] horizontal = convolve(pixels, width, height, weights, 1, weights.length);
        return convolve(horizontal, width, height, weights, weights.length, 1);
    }
}
