package filters;

/**
 * A filter where each output pixel depends only on the input pixel at the same place.
 */
public abstract class PixelFilter implements ImageFilter {

    public abstract int filterPixel(int x, int y, int argb);

    @Override
    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                out[index] = filterPixel(x, y, pixels[index]);
            }
        }
        return out;
    }

    static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
