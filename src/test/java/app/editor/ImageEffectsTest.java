package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The editor's effects on small bitmaps of known pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEffectsTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void assertPixel(int expected, int actual, int tolerance) {
        String message = String.format("expected %08X, was %08X", expected, actual);
        assertEquals(message, Color.alpha(expected), Color.alpha(actual), tolerance);
        assertEquals(message, Color.red(expected), Color.red(actual), tolerance);
        assertEquals(message, Color.green(expected), Color.green(actual), tolerance);
        assertEquals(message, Color.blue(expected), Color.blue(actual), tolerance);
    }

    @Test
    public void tintsMoveTheirChannelHalfwayToFull() {
        Bitmap source = filled(2, 2, Color.rgb(100, 50, 200));
        assertPixel(Color.rgb(177, 50, 200), ImageEffects.applyEffect(2, source).getPixel(1, 1), 0);
        assertPixel(Color.rgb(100, 152, 200), ImageEffects.applyEffect(3, source).getPixel(0, 1), 0);
    }

    @Test
    public void blurSpreadsALonePointAndKeepsFlatAreas() {
        Bitmap source = filled(15, 15, Color.BLACK);
        source.setPixel(7, 7, Color.WHITE);
        Bitmap blurred = ImageEffects.applyEffect(4, source);
        int centre = Color.red(blurred.getPixel(7, 7));
        assertTrue(centre > 0 && centre < 255);
        assertTrue(Color.red(blurred.getPixel(8, 7)) > 0);
        assertTrue(Color.red(blurred.getPixel(7, 9)) > 0);
        assertPixel(Color.BLACK, blurred.getPixel(0, 0), 0);

        assertPixel(Color.rgb(90, 90, 90), ImageEffects.applyEffect(4, filled(5, 5, Color.rgb(90, 90, 90))).getPixel(2, 2), 1);
    }

    @Test
    public void greyShiftsAddToTheGreyValue() {
        Bitmap grey100 = filled(2, 2, Color.rgb(100, 100, 100));
        assertPixel(Color.rgb(210, 100, 210), ImageEffects.applyEffect(5, grey100).getPixel(0, 0), 0);
        assertPixel(Color.rgb(255, 200, 255), ImageEffects.applyEffect(5, filled(2, 2, Color.rgb(200, 200, 200))).getPixel(1, 0), 0);
        assertPixel(Color.rgb(100, 150, 100), ImageEffects.applyEffect(6, grey100).getPixel(1, 1), 0);
    }

    @Test
    public void convolutionsSharpenAndEmbossEdgesButKeepFlatAreas() {
        Bitmap step = filled(8, 4, Color.rgb(100, 100, 100));
        for (int y = 0; y < 4; y++) {
            for (int x = 4; x < 8; x++) {
                step.setPixel(x, y, Color.rgb(200, 200, 200));
            }
        }
        Bitmap sharp = ImageEffects.applyEffect(8, step);
        assertTrue(Color.red(sharp.getPixel(3, 2)) < 100);
        assertTrue(Color.red(sharp.getPixel(4, 2)) > 200);
        assertPixel(Color.rgb(100, 100, 100), sharp.getPixel(0, 2), 0);

        Bitmap emboss = ImageEffects.applyEffect(12, step);
        assertPixel(Color.rgb(100, 100, 100), emboss.getPixel(0, 2), 0);
        assertTrue(Color.red(emboss.getPixel(3, 2)) > 100);

        // Pixelate then soften: one 8x8 block of two colours becomes one even colour.
        Bitmap block = filled(8, 8, Color.rgb(0, 0, 0));
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 4; x++) {
                block.setPixel(x, y, Color.rgb(200, 200, 200));
            }
        }
        Bitmap pixelated = ImageEffects.applyEffect(7, block);
        assertPixel(Color.rgb(100, 100, 100), pixelated.getPixel(0, 0), 1);
        assertPixel(Color.rgb(100, 100, 100), pixelated.getPixel(7, 7), 1);
    }

    @Test
    public void pixelFiltersSolarizeAndStretchContrast() {
        Bitmap source = filled(2, 1, Color.rgb(200, 100, 127));
        assertPixel(Color.rgb(55, 100, 127), ImageEffects.applyEffect(10, source).getPixel(0, 0), 0);
        assertPixel(Color.rgb(255, 72, 127), ImageEffects.applyEffect(11, source).getPixel(1, 0), 1);
        Bitmap glow = ImageEffects.applyEffect(9, filled(3, 3, Color.rgb(100, 50, 0)));
        assertPixel(Color.rgb(120, 60, 0), glow.getPixel(1, 1), 1);
    }

    @Test
    public void colourMatricesMapEachChannel() {
        assertPixel(Color.rgb(225, 155, 55), ImageEffects.applyEffect(23, filled(2, 2, Color.rgb(30, 100, 200))).getPixel(0, 0), 1);
        assertPixel(Color.rgb(200, 0, 140), ImageEffects.applyEffect(24, filled(2, 2, Color.rgb(200, 0, 40))).getPixel(1, 1), 1);
        assertPixel(Color.rgb(90, 90, 90), ImageEffects.applyEffect(16, filled(2, 2, Color.rgb(90, 90, 90))).getPixel(0, 1), 1);
    }

    @Test
    public void gradientsOverlayTopToBottom() {
        Bitmap result = ImageEffects.applyEffect(13, filled(4, 20, Color.WHITE));
        // #FFD900 at 110/255 over white at the top, #1924B1 at the bottom.
        assertPixel(Color.rgb(255, 239, 145), result.getPixel(1, 0), 3);
        assertPixel(Color.rgb(164, 159, 220), result.getPixel(1, 19), 6);
    }

    @Test
    public void unknownEffectHandsBackTheSameBitmap() {
        Bitmap source = filled(2, 2, Color.RED);
        assertSame(source, ImageEffects.applyEffect(0, source));
        assertSame(source, ImageEffects.applyEffect(31, source));
    }
}
