package filters;

/**
 * Adds amount times a Gaussian blur of the image to the image itself, so bright areas bleed
 * light into their surroundings. Alpha is kept.
 */
public class GlowFilter extends ConvolutionFilter {
    private float amount = 0.5f;
    private final float radius = 2f;

    public GlowFilter() {
        super(new float[]{1}, 1, 1);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] blurred = gaussianBlur(pixels, width, height, radius);
        int[] out = new int[pixels.length];
        for (int i = 0; i < out.length; i++) {
            int src = pixels[i];
            int glow = blurred[i];
            int r = PixelFilter.clamp(((src >> 16) & 0xff) + Math.round(amount * ((glow >> 16) & 0xff)));
            int g = PixelFilter.clamp(((src >> 8) & 0xff) + Math.round(amount * ((glow >> 8) & 0xff)));
            int b = PixelFilter.clamp((src & 0xff) + Math.round(amount * (glow & 0xff)));
            out[i] = (src & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return out;
    }
}
