package filters;

/**
 * Solarize: colour channel values above mid grey are inverted, as in an overexposed print;
 * darker values and alpha are kept.
 */
public class SolarizeFilter extends PixelFilter {

    @Override
    public int filterPixel(int x, int y, int argb) {
        return (argb & 0xff000000) | (solarize((argb >> 16) & 0xff) << 16)
                | (solarize((argb >> 8) & 0xff) << 8) | solarize(argb & 0xff);
    }

    private static int solarize(int value) {
        return value > 127 ? 255 - value : value;
    }
}
