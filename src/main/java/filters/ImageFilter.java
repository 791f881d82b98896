package filters;

/**
 * A filter over a row-major ARGB pixel array. The input array is left unchanged; the result is a
 * new array of width * height pixels.
 */
public interface ImageFilter {
    int[] filter(int[] pixels, int width, int height);
}
