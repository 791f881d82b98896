package filters;

/**
 * Scales each colour channel's distance from mid grey by contrast percent: 100 leaves the image
 * as it is, 200 doubles the contrast, 0 gives flat grey. Alpha is kept.
 */
public class ContrastFilter extends PixelFilter {
    private final int[] table = new int[256];

    public ContrastFilter() {
        setContrast(100f);
    }

    public void setContrast(float contrast) {
        float factor = contrast / 100f;
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(Math.round((i - 127.5f) * factor + 127.5f));
        }
    }

    @Override
    public int filterPixel(int x, int y, int argb) {
        return (argb & 0xff000000) | (table[(argb >> 16) & 0xff] << 16)
                | (table[(argb >> 8) & 0xff] << 8) | table[argb & 0xff];
    }
}
