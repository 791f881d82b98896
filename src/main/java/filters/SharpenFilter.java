package filters;

/**
 * Sharpens with a 3x3 Laplacian kernel: each pixel gains amount times its difference from each
 * of its four neighbours. Flat areas stay as they are.
 */
public class SharpenFilter extends ConvolutionFilter {

    public SharpenFilter() {
        super(null, 3, 3);
        setAmount(1f);
    }

    public void setAmount(float amount) {
        kernel = new float[]{
                0, -amount, 0,
                -amount, 1 + 4 * amount, -amount,
                0, -amount, 0};
    }
}
