/*
 * Turns a source bitmap into an effect-processed bitmap chosen by a numeric id, all through one
 * static dispatch method. Each case first makes a separate bitmap, either a blank one of the same
 * size or a mutable ARGB_8888 copy. It then fills it in one of four ways: per-pixel
 * getPixel/setPixel loops, whole-array passes through the filters package classes, a canvas draw
 * of the copy onto itself through a ColorMatrix paint filter, or a translucent vertical gradient
 * drawn over the copy. The input bitmap is read in every case but never written, and exceptions
 * are caught so that a fallback bitmap is still returned.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import filters.BoxBlurFilter;
import filters.ColorTint;
import filters.ContrastFilter;
import filters.ConvolutionFilter;
import filters.EmbossFilter;
import filters.GlowFilter;
import filters.ImageFilter;
import filters.PixelFilter;
import filters.PixelateFilter;
import filters.SharpenFilter;
import filters.SoftenFilter;
import filters.SolarizeFilter;

import util.BitmapPixels;

public class ImageEffects {
    /**
     * posX and posY are scratch coordinates used only by the effect-2 loops; both are reset to 0
     * before use, so no value carries over between calls, but being static they are shared by
     * every caller.
     */
    private static int posX;
    private static int posY;
    /**
     * pixel and the four channel fields are scratch values for effects 5 and 6; each pixel
     * overwrites all of them before they are read.
     */
    private static int pixel;
    private static int alpha;
    private static int red;
    private static int blue;
    private static int green;

    // Returns the filtered bitmap, or the original one if the effect is unknown or fails early.
    public static Bitmap applyEffect(int effectId,Bitmap imgBitmap){
        // Stays null unless a case assigns it; the check after the try turns that into the input
        // bitmap.
        Bitmap result= null;

        try{
           switch (effectId) {
                case 1:
                    // Effect 1 is a plain mutable ARGB_8888 copy with no changes, so callers still
                    // receive a separate bitmap.
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 2:
                    // A blank bitmap with the source's size and config; the loop writes every
                    // pixel, so its initial content does not matter.
                    result= Bitmap.createBitmap(imgBitmap.getWidth(),imgBitmap.getHeight(),imgBitmap.getConfig());
                    ColorTint redFilter=new ColorTint();
                    // ColorTint is set to red 127 with every other component 0; filterPixel then
                    // maps each source pixel on its own with these settings.
                    redFilter.setRed(127);
                    redFilter.setGreen(0);
                    redFilter.setBlue(0);
                    redFilter.setCyan(0);
                    redFilter.setMagenta(0);
                    redFilter.setYellow(0);
                    for ( posY = 0; posY < imgBitmap.getHeight(); posY++) {
                        for ( posX = 0; posX < imgBitmap.getWidth(); posX++) {
                            // Reads from the source and writes to result, so each pixel is tinted
                            // from its unmodified original value.
                            result.setPixel(posX, posY, redFilter.filterPixel(posX, posY, imgBitmap.getPixel(posX, posY)));
                        }
                    }
                    break;
                case 3:
                    // Starts from a copy rather than a blank bitmap, but the loop overwrites every
                    // pixel, so this follows effect 2's approach with green 127 instead of red.
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    ColorTint greenFilter=new ColorTint();
                    greenFilter.setRed(0);
                    greenFilter.setGreen(127);
                    greenFilter.setBlue(0);
                    greenFilter.setCyan(0);
                    greenFilter.setMagenta(0);
                    greenFilter.setYellow(0);
                    for (int i = 0; i < imgBitmap.getHeight(); i++) {
                        for (int j = 0; j < imgBitmap.getWidth(); j++) {
                            result.setPixel(j, i, greenFilter.filterPixel(j, i, imgBitmap.getPixel(j, i)));
                        }
                    }
                    break;
                case 4:
                    ImageFilter boxfilter = new BoxBlurFilter();
                    // The blur works on a flat int array; each pass takes the previous pass's
                    // output, so three passes spread the averaging further than one pass would.
                    int[] blur = BitmapPixels.toPixelArray(imgBitmap);
                    for (int i = 0; i < 3; i++) {
                        blur = boxfilter.filter(blur, imgBitmap.getWidth(),
                                imgBitmap.getHeight());
                    }
                    // createBitmap with an int array builds an immutable ARGB_8888 bitmap, so the
                    // array must hold width*height colors.
                    result = Bitmap.createBitmap(blur, imgBitmap.getWidth(),
                            imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    break;
                case 5:
                    result= Bitmap.createBitmap(imgBitmap.getWidth(),imgBitmap.getHeight(),imgBitmap.getConfig());
                    for (int i = 0; i < imgBitmap.getWidth(); i++) {
                        for (int j = 0; j < imgBitmap.getHeight(); j++) {
                            pixel = imgBitmap.getPixel(i, j);
                            alpha = Color.alpha(pixel);
                            red = Color.red(pixel);
                            green = Color.green(pixel);
                            blue = Color.blue(pixel);
                            // Luminance-weighted gray. Example: r=200, g=100, b=50 gives 60+59+5.5
                            // = 124.5, truncated to 124 for all three channels.
                            red = green = blue = (int) (0.3 * red + 0.59 * green + 0.11 * blue);

                            // Red and blue get +110 while green stays at the gray value, giving a
                            // purple cast; gray 124 becomes (234, 124, 234), and any gray of 146
                            // or more clamps red and blue to 255.
                            red += 110;
                            if (red > 255) {
                                red = 255;
                            }
                            green += 0;
                            if (green > 255) {
                                green = 255;
                            }
                            blue += 110;
                            if (blue > 255) {
                                blue = 255;
                            }
                            // Alpha comes from the source pixel, so transparent areas stay
                            // transparent.
                            result.setPixel(i, j, Color.argb(alpha, red, green, blue));
                        }
                    }
                    break;
                case 6:
                    result= Bitmap.createBitmap(imgBitmap.getWidth(),imgBitmap.getHeight(),imgBitmap.getConfig());
                    for (int i = 0; i < imgBitmap.getWidth(); i++) {
                        for (int j = 0; j < imgBitmap.getHeight(); j++) {
                            pixel = imgBitmap.getPixel(i, j);
                            alpha = Color.alpha(pixel);
                            red = Color.red(pixel);
                            green = Color.green(pixel);
                            blue = Color.blue(pixel);
                            // Same gray step as effect 5; in this effect only green is raised.
                            red = green = blue = (int) (0.3 * red + 0.59 * green + 0.11 * blue);

                            red += 0;
                            if(red > 255) {
                                red = 255;
                            }
                            // Example: gray 124 becomes (124, 174, 124); grays of 206 and above
                            // clamp green to 255.
                            green += 50;
                            if(green > 255) {
                                green = 255;
                            }
                            blue += 0;
                            if(blue > 255) {
                                blue = 255;
                            }
                            result.setPixel(i, j, Color.argb(alpha, red, green, blue));
                        }
                    }
                    break;
                case 7:
                    int imageWidth = imgBitmap.getWidth();
                    int imageHeight = imgBitmap.getHeight();
                    // tempImg is a mutable copy that will hold the pixelated image, so the source
                    // stays untouched.
                    Bitmap tempImg= imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    ConvolutionFilter pixelate = new PixelateFilter();
                    int pix[] = new int[imageWidth * imageHeight];
                    // getPixels fills pix row by row with stride imageWidth, which is the layout
                    // the filters receive.
                    imgBitmap.getPixels(pix, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    int[] tmpInts = pixelate.filter(pix, imageWidth, imageHeight);
                    // The pixelated pixels go into tempImg first; the soften pass below reads from
                    // tempImg, and this order is what makes the two filters run one after the
                    // other.
                    tempImg.setPixels(tmpInts, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    // result starts as a copy of the pixelated image, but the softened output
                    // below replaces every pixel of it.
                    result=tempImg.copy(
                            Bitmap.Config.ARGB_8888, true);
                    SoftenFilter softenFilter=new SoftenFilter();
                    softenFilter.setUseAlpha (false);
                    softenFilter.setPremultiplyAlpha (true);
                    // Soften settings are amount 0.5 and radius 4.5, with premultiplied alpha on
                    // and useAlpha off, passed to SoftenFilter as they are.
                    softenFilter.setAmount (0.5f);
                    softenFilter.setRadius (4.5f);
                    int pix0[] = new int[imageWidth * imageHeight];
                    tempImg.getPixels(pix0, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    // Softened pixels from the pixelated tempImg overwrite result, so the final
                    // image is pixelate followed by soften.
                    result.setPixels(softenFilter.filter(pix0, imageWidth, imageHeight), 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    break;
                case 8:
                    // Effects 8 to 12 share one pattern: copy the source to get a mutable
                    // ARGB_8888 bitmap of the right size, read the source into a width*height
                    // array, run one filter over it, and write the returned array over the whole
                    // copy.
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    SharpenFilter sharpenFilter=new SharpenFilter();
                    // Sharpen amount 0.2 is handed to SharpenFilter unchanged.
                    sharpenFilter.setAmount(0.2f);
                    int tpix00[] = new int[imgBitmap.getWidth()*imgBitmap.getHeight()];
                    imgBitmap.getPixels(tpix00, 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    result.setPixels(sharpenFilter.filter(tpix00, imgBitmap.getWidth(), imgBitmap.getHeight()), 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    break;
                case 9:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    GlowFilter glowFilter=new GlowFilter();
                    // Glow amount 0.2 is handed to GlowFilter unchanged.
                    glowFilter.setAmount(0.2f);
                    int tpix01[] = new int[imgBitmap.getWidth()*imgBitmap.getHeight()];
                    imgBitmap.getPixels(tpix01, 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    result.setPixels(glowFilter.filter(tpix01, imgBitmap.getWidth(), imgBitmap.getHeight()), 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    break;
                case 10:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // Solarize runs with its default settings, since nothing is configured.
                    PixelFilter solarizeFilter=new SolarizeFilter();
                    int tpix02[] = new int[imgBitmap.getWidth()*imgBitmap.getHeight()];
                    imgBitmap.getPixels(tpix02, 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    result.setPixels(solarizeFilter.filter(tpix02, imgBitmap.getWidth(), imgBitmap.getHeight()), 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    break;
                case 11:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    ContrastFilter contrastFilter=new ContrastFilter();
                    // Contrast value 200f is handed to ContrastFilter unchanged.
                    contrastFilter.setContrast(200f);
                    int tpix03[] = new int[imgBitmap.getWidth()*imgBitmap.getHeight()];
                    imgBitmap.getPixels(tpix03, 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    result.setPixels(contrastFilter.filter(tpix03, imgBitmap.getWidth(), imgBitmap.getHeight()), 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    break;
                case 12:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // Emboss runs with its default settings, since nothing is configured.
                    ConvolutionFilter embossFilter=new EmbossFilter();
                    int tpix04[] = new int[imgBitmap.getWidth()*imgBitmap.getHeight()];
                    imgBitmap.getPixels(tpix04, 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    result.setPixels(embossFilter.filter(tpix04, imgBitmap.getWidth(), imgBitmap.getHeight()), 0, imgBitmap.getWidth(), 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
                    break;
                case 13:
                    // Five gradient colors, one for each stop in the array below.
                    int[] colors = {Color.parseColor("#FFD900"),Color.parseColor("#FF5300"),Color.parseColor("#FF0D00"),
                            Color.parseColor("#AD009F"),Color.parseColor("#1924B1")};
                    // Stops place the colors at 20%, 40%, 60%, 80% and 100% of the height; with
                    // CLAMP, the band above the first stop takes the first color.
                    float stops[] = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    Bitmap bitmap=imgBitmap.copy(Bitmap.Config.ARGB_8888,true);
                    Canvas canvas=new Canvas(bitmap);
                    // The gradient runs from y=0 to the bottom edge with x fixed, so the color
                    // changes only from top to bottom.
                    Shader mLinearGradient = new LinearGradient(0, 0, 0, canvas.getHeight(),colors, stops, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    // Alpha 110 of 255 (about 43%) lets the photo show through the overlay; the
                    // paint alpha also scales the shader's fill.
                    paint.setAlpha(110);
                    paint.setShader(mLinearGradient);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                    // Returns directly, which skips the null fallback and the gc call at the end.
                    return bitmap;
                case 14:
                    // Effects 14 to 25 and 27 to 30 draw the copy onto its own canvas through a
                    // ColorMatrix filter. Android reads the matrix as four rows of five values,
                    // for R, G, B and A in turn, and each output is a*R + b*G + c*B + d*A + e,
                    // with channels in 0..255 and results clamped to 0..255. The draw uses the
                    // paint's default source-over blend, so the filtered pixel is composited over
                    // the unfiltered copy.
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap=new Canvas(result);
                    // Rows give R'=255, G'=0, B'=0.2R+50 and A'=0.2(R+G+B)-20. Example: R=G=B=100
                    // gives (255, 0, 70) at alpha 40, a faint layer over the copy.
                    float[] array = new float[] {
                            0, 0, 0, 0, 255,
                            0, 0, 0, 0, 0,
                            0.2f, 0, 0, 0, 50,
                            0.2f, 0.2f, 0.2f, 0, -20
                    };
                    ColorMatrix matrix=new ColorMatrix(array);
                    ColorMatrixColorFilter f=new ColorMatrixColorFilter(matrix);
                    Paint paint1=new Paint();
                    paint1.setAntiAlias(true);
                    paint1.setColorFilter(f);
                    // Draws result onto the canvas backed by result itself, and the color filter
                    // is applied on the way in.
                    swap.drawBitmap(result, 0,0,paint1);
                    break;
                case 15:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap2=new Canvas(result);
                    // R' = A - 32640 is 0 for every pixel. G' = 255G + A - 32640 thresholds green:
                    // with A=255, G=128 gives 255 while G=127 gives 0, and blue works the same
                    // way. Alpha is unchanged.
                    float[] array2 = new float[] {
                            0, 0, 0, 1, -32640,
                            0, 255, 0, 1, -32640,
                            0, 0, 255, 1, -32640,
                            0, 0, 0, 1, 0
                    };
                    ColorMatrix matrix2=new ColorMatrix(array2);
                    ColorMatrixColorFilter f2=new ColorMatrixColorFilter(matrix2);
                    Paint paint2=new Paint();
                    paint2.setAntiAlias(true);
                    paint2.setColorFilter(f2);
                    swap2.drawBitmap(result, 0,0,paint2);
                    break;
                case 16:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap3=new Canvas(result);
                    float[] array3 = new float[] {
                            0, 0, 0, 0, 0,
                            0.3f, 0, 0, 0, 50,
                            0, 0, 0, 0, 255,
                            0.2f, 0.4f, 0.4f, 0, -30
                    };
                    ColorMatrix matrix3=new ColorMatrix(array3);
                    // setSaturation(0f) sets the matrix the filter uses to a grayscale one, so the
                    // draw turns the copy gray.
                    matrix3.setSaturation(0f);
                    ColorMatrixColorFilter f3=new ColorMatrixColorFilter(matrix3);
                    Paint paint3=new Paint();
                    paint3.setAntiAlias(true);
                    paint3.setColorFilter(f3);
                    swap3.drawBitmap(result, 0,0,paint3);
                    break;
                case 17:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap4=new Canvas(result);
                    Paint paint4=new Paint();
                    // Every row reads only red, so all four outputs equal the red input: R=200
                    // gives gray 200 at alpha 200, blended over the copy.
                    float[] array4 = new float[] {
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0
                    };
                    ColorMatrix matrix4=new ColorMatrix(array4);
                    paint4.setColorFilter(new ColorMatrixColorFilter(matrix4));
                    swap4.drawBitmap(result, new Matrix(), paint4);
                    break;
                case 18:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap5=new Canvas(result);
                    Paint paint5=new Paint();
                    // R' and A' are R+B+1, and G' and B' are R+G+B+A+1, all clamped. An opaque
                    // pixel has A=255, so its green and blue always clamp to 255, and R=G=B=50
                    // gives red 101 at alpha 101.
                    float[] array5 = new float[] {
                            1, 0, 1, 0, 1,
                            1, 1, 1, 1, 1,
                            1, 1, 1, 1, 1,
                            1, 0, 1, 0, 1
                    };
                    ColorMatrix matrix5=new ColorMatrix(array5);
                    paint5.setColorFilter(new ColorMatrixColorFilter(matrix5));
                    swap5.drawBitmap(result, new Matrix(), paint5);
                    break;
                case 19:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap6=new Canvas(result);
                    Paint paint6=new Paint();
                    // Every output is R+B: R=100 and B=100 give gray 200 at alpha 200, and sums
                    // over 255 clamp.
                    float[] array6 = new float[] {
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0
                    };
                    ColorMatrix matrix6=new ColorMatrix(array6);
                    paint6.setColorFilter(new ColorMatrixColorFilter(matrix6));
                    swap6.drawBitmap(result, new Matrix(), paint6);
                    break;
                case 20:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap7=new Canvas(result);
                    Paint paint7=new Paint();
                    // Every output equals the blue input, so blue becomes both the gray level and
                    // the alpha of the layer.
                    float[] array7 = new float[] {
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0
                    };
                    ColorMatrix matrix7=new ColorMatrix(array7);
                    paint7.setColorFilter(new ColorMatrixColorFilter(matrix7));
                    swap7.drawBitmap(result, new Matrix(), paint7);
                    break;
                case 21:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap8=new Canvas(result);
                    Paint paint8=new Paint();
                    float[] array8 = new float[] {
                            137, 246, 247, 191, 240,
                            246, 247, 191, 240, 137,
                            247, 191, 240, 137, 246,
                            191, 240, 137, 246, 247
                    };
                    ColorMatrix matrix8=new ColorMatrix(array8);
                    // setSaturation(0.2f) sets the matrix the filter uses to one that keeps 20% of
                    // the color saturation.
                    matrix8.setSaturation(0.2f);
                    paint8.setColorFilter(new ColorMatrixColorFilter(matrix8));
                    swap8.drawBitmap(result, new Matrix(), paint8);
                    break;
                case 22:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap9=new Canvas(result);
                    // Each of R, G and B is thresholded as in effect 15: with A=255, 255*c + A -
                    // 32640 is 255 for c of 128 or more and 0 for c of 127 or less, so every
                    // channel becomes fully on or off.
                    float[] array9 = new float[] {
                            255, 0, 0, 1, -32640,
                            0, 255, 0, 1, -32640,
                            0, 0, 255, 1, -32640,
                            0, 0, 0, 1, 0
                    };
                    ColorMatrix mat9=new ColorMatrix(array9);
                    ColorMatrixColorFilter f9=new ColorMatrixColorFilter(mat9);
                    Paint p9=new Paint();
                    p9.setAntiAlias(true);
                    p9.setColorFilter(f9);
                    swap9.drawBitmap(result, 0,0,p9);
                    break;
                case 23:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap10=new Canvas(result);
                    // R' = A - R, and the same for G and B, with alpha kept: an opaque pixel with
                    // R=200 gets R'=55, which gives the negative image.
                    float[] array10 = new float[] {
                            -1, 0, 0, 1, 0,
                            0, -1, 0, 1, 0,
                            0, 0, -1, 1, 0,
                            0, 0, 0, 1, 0,
                            0, 0, 0, 1, 1
                    };
                    ColorMatrix mat10=new ColorMatrix(array10);
                    ColorMatrixColorFilter f10=new ColorMatrixColorFilter(mat10);
                    Paint p10=new Paint();
                    p10.setAntiAlias(true);
                    p10.setColorFilter(f10);
                    swap10.drawBitmap(result, 0,0,p10);
                    break;
                case 24:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap11=new Canvas(result);
                    // R, G and A pass through and B' = 0.5R + B: R=100 and B=100 give blue 150.
                    float[] array11 = new float[] {
                            1, 0, 0, 0, 0,
                            0, 1, 0, 0, 0,
                            0.5f, 0, 1, 0, 0,
                            0, 0, 0, 1, 0,
                            0, 0, 1, 0, 1,
                    };
                    ColorMatrix mat11=new ColorMatrix(array11);
                    ColorMatrixColorFilter f11=new ColorMatrixColorFilter(mat11);
                    Paint p11=new Paint();
                    p11.setAntiAlias(true);
                    p11.setColorFilter(f11);
                    swap11.drawBitmap(result, 0,0,p11);
                    break;
                case 25:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap12=new Canvas(result);
                    // All channels are halved and B' = 0.5R + 0.5B, alpha included, so for an
                    // opaque source the layer drawn over the copy is about half transparent.
                    // Example: R=200 and B=100 give red 100, blue 150 and alpha about 128.
                    float[] array12 = new float[] {
                            0.5f, 0, 0, 0, 0,
                            0, 0.5f, 0, 0, 0,
                            0.5f, 0, 0.5f, 0, 0,
                            0, 0, 0, 0.5f, 0,
                            0, 0, 1, 0, 0.5f,
                    };
                    ColorMatrix mat12=new ColorMatrix(array12);
                    ColorMatrixColorFilter f12=new ColorMatrixColorFilter(mat12);
                    Paint p12=new Paint();
                    p12.setAntiAlias(true);
                    p12.setColorFilter(f12);
                    swap12.drawBitmap(result, 0,0,p12);
                    break;
                case 26:
                    int[] colors13 = {Color.parseColor("#00ccff"),Color.parseColor("#FF88E624"),Color.parseColor("#ff8fbc8f"),
                            Color.parseColor("#FF4081"),Color.parseColor("#FF59ED57")};
                    float[] stops13 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    Bitmap bits=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas can=new Canvas(bits);
                    Shader mLinearGrad = new LinearGradient(0,0,0, can.getHeight(),colors13,stops13, Shader.TileMode.CLAMP);
                    Paint p13 = new Paint();
                    p13.setStyle(Paint.Style.FILL);
                    p13.setAlpha(110);
                    p13.setShader(mLinearGrad);
                    can.drawRect(0, 0, can.getWidth(), can.getHeight(), p13);
                    return bits;
                case 27:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap14=new Canvas(result);
                    Paint p14=new Paint();
                    // The matrix is applied as given, and outputs above 255 or below 0 clamp.
                    float[] array14 = new float[] {
                            19,68,58,0.156f,0.198f,
                            0.235f,0.234f,0.225f,0.245f,0.229f,
                            69,0.238f,74,38,0.254f,
                            63,0.154f,7,43,13
                    };
                    ColorMatrix mat14=new ColorMatrix(array14);
                    p14.setColorFilter(new ColorMatrixColorFilter(mat14));
                    swap14.drawBitmap(result, new Matrix(), p14);
                    break;
                case 28:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap15=new Canvas(result);
                    Paint p15=new Paint();
                    // R' = 250R + 250 and A' = 255R + 255, so red and alpha are at least 250 for
                    // every pixel; G' and B' are both 0.5B + 0.5A. Example: B=100 and A=255 give
                    // green and blue 177.5.
                    float[] array15 = new float[] {
                            250,0,0,0,250,
                            0,0,0.5f,0.5f,0,
                            0,0,0.5f,0.5f,0,
                            255,0,0,0,255
                    };
                    ColorMatrix mat15=new ColorMatrix(array15);
                    p15.setColorFilter(new ColorMatrixColorFilter(mat15));
                    swap15.drawBitmap(result, new Matrix(), p15);
                    break;
                case 29:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap16=new Canvas(result);
                    Paint p16=new Paint();
                    // R, G and A pass through and B' = 0.5G, so G=200 gives blue 100 whatever the
                    // source blue was.
                    float[] array16 = new float[] {
                            1,0,0,0,0,
                            0,1,0,0,0,
                            0,0.5f,0,0,0,
                            0,0,0,1,0,
                    };
                    ColorMatrix mat16=new ColorMatrix(array16);
                    p16.setColorFilter(new ColorMatrixColorFilter(mat16));
                    swap16.drawBitmap(result, new Matrix(), p16);
                    break;
                case 30:
                    result=imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas swap17=new Canvas(result);
                    Paint p17=new Paint();
                    // R' = 255B + 255A + 255 clamps to 255, while G', B' and A' all equal the red
                    // input, so R=100 gives (255, 100, 100) at alpha 100.
                    float[] array17 = new float[] {
                            0,0,255,255,255,
                            1,0,0,0,0,
                            1,0,0,0,0,
                            1,0,0,0,0
                    };
                    ColorMatrix mat17=new ColorMatrix(array17);
                    p17.setColorFilter(new ColorMatrixColorFilter(mat17));
                    swap17.drawBitmap(result, new Matrix(), p17);
                    break;
            }
        } catch (Exception e) {
            // Any exception is only printed. If result was already assigned, the partly processed
            // bitmap is returned rather than the source.
            e.printStackTrace();
        }
        // Covers unknown ids and failures before result was assigned. The caller then gets back
        // the same object it passed in, so it cannot assume it has a new bitmap.
        if (result == null) {
            result = imgBitmap;
        }
        // Requests a collection after the large temporary arrays and bitmaps; this is only a hint
        // to the runtime, and effects 13 and 26 skip it.
        System.gc();
        return  result;
    }
}
