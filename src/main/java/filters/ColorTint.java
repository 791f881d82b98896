package filters;

/**
 * Tints each pixel. Red, green and blue (0 to 255) move their channel towards full by that share;
 * cyan, magenta and yellow move red, green and blue respectively towards zero. Alpha is kept.
 */
public class ColorTint extends PixelFilter {
    private int red;
    private int green;
    private int blue;
    private int cyan;
    private int magenta;
    private int yellow;

    public void setRed(int red) {
        this.red = red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setCyan(int cyan) {
        this.cyan = cyan;
    }

    public void setMagenta(int magenta) {
        this.magenta = magenta;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    @Override
    public int filterPixel(int x, int y, int argb) {
        int r = tint((argb >> 16) & 0xff, red, cyan);
        int g = tint((argb >> 8) & 0xff, green, magenta);
        int b = tint(argb & 0xff, blue, yellow);
        return (argb & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    private static int tint(int value, int towardsFull, int towardsZero) {
        value += (255 - value) * towardsFull / 255;
        value -= value * towardsZero / 255;
        return clamp(value);
    }
}
