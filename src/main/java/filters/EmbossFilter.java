package filters;

/**
 * Emboss: a 3x3 kernel that lights edges from the bottom right and shades them from the top left,
 * keeping flat areas at their own colour.
 */
public class EmbossFilter extends ConvolutionFilter {

    public EmbossFilter() {
        super(new float[]{
                -2, -1, 0,
                -1, 1, 1,
                0, 1, 2}, 3, 3);
    }
}
