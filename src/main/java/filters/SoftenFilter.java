package filters;

/**
 * Softens by blending a Gaussian blur of the given radius over the image: amount 0 leaves it as
 * it is, 1 gives the full blur.
 */
public class SoftenFilter extends ConvolutionFilter {
    private float amount = 1f;
    private float radius = 2f;

    public SoftenFilter() {
        super(new float[]{1}, 1, 1);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] blurred = gaussianBlur(pixels, width, height, radius);
        int[] out = new int[pixels.length];
        for (int i = 0; i < out.length; i++) {
            int src = pixels[i];
            int soft = blurred[i];
            int a = mix(src >>> 24, soft >>> 24);
            int r = mix((src >> 16) & 0xff, (soft >> 16) & 0xff);
            int g = mix((src >> 8) & 0xff, (soft >> 8) & 0xff);
            int b = mix(src & 0xff, soft & 0xff);
            out[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    private int mix(int from, int to) {
        return PixelFilter.clamp(Math.round(from + (to - from) * amount));
    }
}
