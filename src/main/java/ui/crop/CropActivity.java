/*
 * Lets the user trace an outline over a photo and cuts that region out for the next screen. The
 * image named by the intent's URI is decoded and shown once, so it can be rendered at the view's
 * measured size. That rendered bitmap becomes the static currentBitmap, which the crop view,
 * rotation and cropping all work on. Done masks currentBitmap with the polygon in SomeView.points,
 * trims the result to its opaque bounds and opens SetHeadToSixpackActivity, leaving the results in
 * static fields. Skip sends the original URI instead.
 */
package ui.crop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ralrodor.girls.photo.editor.CustomViews.SomeView;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.SetHeadToSixpackActivity;
import com.ralrodor.girls.photo.editor.utils.ImageUtils;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Display size in pixels, set in onCreate and held statically.
     */
    public static int screenWidth,screenHeight ;
    private SomeView cropView;
    private ImageView imageView;
    private LinearLayout skipLayout;
    private  CardView doneCardView;
    private Animation bounceAnimation;

    private Uri imageUri;
    /**
     * Measured size of the image view, set on first layout. rotateBitmap uses it as the size of
     * every rotated frame.
     */
    private int viewWidth, viewHeight;
    /**
     * Output of fitSize, which rotateBitmap reads straight after calling it.
     */
    private float scaledWidth, scaledHeight;

    // Returns {minX, minY, maxX, maxY} of the non-transparent pixels, or an empty array if there is no such area.
    private int[] findCropBounds(Bitmap src) {
        // The bounds start inverted, with the minimums at the far edge and the maximums at zero,
        // so the first opaque pixel sets all four. Example: in a 4x3 bitmap whose only opaque
        // pixels are at (1,0) and (2,2), the result is {1, 0, 2, 2}.
        int minX = src.getWidth();
        int minY = src.getHeight();
        int maxX = 0;
        int maxY = 0;
        int width = src.getWidth();
        int height = src.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (Color.alpha(src.getPixel(x, y)) != 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // max must be strictly greater than min, so a region only one pixel wide or tall counts as
        // empty, just like having no opaque pixels at all.
        return (maxX <= minX || maxY <= minY) ? new int[0] : new int[]{minX, minY, maxX, maxY};
    }

    private void applyCrop(int[] cropBounds) {
        // With no opaque area there is nothing to cut, so the activity closes.
        if (cropBounds.length == 0) {
            finish();
            return;
        }
        int minX = cropBounds[0];
        int minY = cropBounds[1];
        int maxX = cropBounds[2];
        int maxY = cropBounds[3];
        // Width and height are max minus min, so the last opaque column and row fall outside the
        // result. For bounds {1, 0, 2, 2} the cropped bitmap is 1 by 2.
        int croppedBmpWidth = maxX - minX;
        int croppedBmpHeight = maxY - minY;
        croppedBitmap = Bitmap.createBitmap(croppedBmpWidth, croppedBmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The blur mask filter feathers the outline's edge with a radius of 5.
        paint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        // Shift the drawn outline into the cropped coordinate space
        for (int j = 0; j < SomeView.points.size(); j++) {
            Point point = SomeView.points.get(j);
            // The stored Point objects are changed in place, so any later reader of
            // SomeView.points sees coordinates relative to the cropped bitmap.
            point.x -= minX;
            point.y -= minY;
        }
        // With no traced points the path covers the whole canvas, so every pixel inside the bounds
        // is kept.
        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                } else {
                    path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                }
            }
            path.close();
        } else {
            path.moveTo(0.0f, 0.0f);
            path.lineTo(canvas.getWidth(), 0.0f);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0.0f, canvas.getHeight());
            path.close();
        }
        canvas.drawPath(path, paint);
        // The outline is drawn first as the destination, and SRC_IN then keeps the source bitmap
        // only where that shape is opaque, so this order is required. Drawing at (-minX, -minY)
        // lines the source up with the shifted outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(currentBitmap, -minX, -minY, paint);
        try {
            // A second, unmasked copy of the same rectangle replaces currentBitmap. If memory runs
            // out here, croppedBitmap is already set but currentBitmap keeps its uncropped value.
            final Bitmap original = Bitmap.createBitmap(croppedBmpWidth, croppedBmpHeight, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(original);
            newCanvas.drawBitmap(currentBitmap, -minX, -minY, null);
            currentBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private Dialog previewDialog;
    private AppCompatCheckBox previewCheckBox;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Builds the animated help dialog every time, but shows it only while the preference
     * is_checked is true, which is also its default. Closing it with the box ticked stores false,
     * so later visits skip the dialog.
     */
    private void showPreviewDialog() {

        previewDialog = new Dialog(CropActivity.this);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.preview_crop_layout, null);

        LinearLayout dialogBGLinear = dialogLayout.findViewById(R.id.dialogBGLinear);
        // The background follows the same isSixpackBodies choice that onCreate makes for the
        // toolbar and buttons.
        if (isSixpackBodies) { dialogBGLinear.setBackgroundResource(R.drawable.gradient10); }
        else dialogBGLinear.setBackgroundResource(R.drawable.gradient8);

        previewDialog.setContentView(dialogLayout);
        if (previewDialog.getWindow() != null) {


            WindowManager.LayoutParams lp = previewDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            previewDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        previewDialog.setCancelable(true);
        previewDialog.setCanceledOnTouchOutside(false);
        previewCheckBox = dialogLayout.findViewById(R.id.preview_check_box);
        ImageView previewImage = dialogLayout.findViewById(R.id.img_view_temp);
        Button button = dialogLayout.findViewById(R.id.close_btn_preview);
        previewImage.setImageResource(R.drawable.preview_imgs_xml);
        // The cast throws ClassCastException unless preview_imgs_xml inflates to an
        // AnimationDrawable. start runs its frames.
        Drawable d = previewImage.getDrawable();
        ((AnimationDrawable)d).start();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CropActivity.this);
        prefsEditor = prefs.edit();
        boolean isChecked = prefs.getBoolean("is_checked",true);
        if (isChecked){ previewDialog.show(); }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewCheckBox.isChecked()){
                    prefsEditor.putBoolean("is_checked",false);
                    // commit writes the preference synchronously, before the dialog closes.
                    prefsEditor.commit();
                    previewDialog.dismiss();
                }
                else previewDialog.dismiss();
            }
        });

    }

    // Finds the opaque span along the first row, then along that column, and crops the bitmap to it.
    private void trimTransparentBorder() {
        int right = currentBitmap.getWidth();
        int bottom = currentBitmap.getHeight();
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();
        boolean found = false;
        int left = 0;
        // Only row 0 is scanned. left is the first opaque column, and right is the first
        // transparent column after it. Example: in a row of width 10 that is transparent at 0 to
        // 2, opaque at 3 to 6 and transparent at 7, left is 3 and right is 7. If the opaque run
        // reaches the last column, right becomes width - 1.
        for (int i = 0; i < width; i++) {
            int color = currentBitmap.getPixel(i, 0);
            if (!found) {
                if (Color.alpha(color) != 0) {
                    left = i;
                    found = true;
                }
            } else if (Color.alpha(color) == 0 || i == width - 1) {
                right = i;
                break;
            }
        }
        boolean foundTop = false;
        int top = 0;
        // The vertical scan runs down column left only and finds top and bottom the same way.
        for (int i = 0; i < height; i++) {
            int color = currentBitmap.getPixel(left, i);
            if (foundTop) {
                if (Color.alpha(color) == 0 || i == height - 1) {
                    bottom = i;
                    break;
                }
            } else if (Color.alpha(color) != 0) {
                foundTop = true;
                top = i;
            }
        }
        // Crops only when both spans are positive; otherwise currentBitmap is left as it is.
        if (right > left && bottom > top) {
            Bitmap bmp = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Matrix m = new Matrix();
            // Translating by (-left, -top) moves the found rectangle to the new bitmap's origin.
            m.setTranslate(-left, -top);
            c.drawBitmap(currentBitmap, m, null);
            currentBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * The longer bitmap side takes the matching view dimension, and the other side follows the
     * aspect ratio. Example: an 800x400 bitmap in a 1000x1200 view gives 1000x500, and a 400x800
     * one gives 600x1200. A square bitmap takes the smaller view side for both.
     */
    public void fitSize(float bitmapWidth, float bitmapHeight, int imageViewWidth, int imageViewHeight) {
        float aspectRatio = bitmapWidth / bitmapHeight;
        if (bitmapWidth > bitmapHeight) {
            this.scaledWidth = imageViewWidth;
            this.scaledHeight = this.scaledWidth / aspectRatio;
        } else if (bitmapWidth < bitmapHeight) {
            this.scaledHeight = imageViewHeight;
            this.scaledWidth = this.scaledHeight * aspectRatio;
        } else {
            this.scaledHeight = Math.min(imageViewWidth, imageViewHeight);
            this.scaledWidth = this.scaledHeight;
        }
    }

    /**
     * Masks currentBitmap with the traced polygon, or with the whole frame when nothing was
     * traced, blurring the edge by the given radius. With no points it first trims the transparent
     * border, which replaces currentBitmap. The returned bitmap has currentBitmap's size and
     * config, and pixels outside the outline come out transparent.
     */
    protected Bitmap createMaskedBitmap(int blur) {
        if (SomeView.points.size() == 0) {
            trimTransparentBorder();
        }
        Bitmap bmp = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                } else {
                    path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                }
            }
            path.close();
        } else {
            path.moveTo(0.0f, 0.0f);
            path.lineTo(canvas.getWidth(), 0.0f);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0.0f, canvas.getHeight());
            path.close();
        }
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        return bmp;
    }

    /**
     * overridePendingTransition affects the activity change that has just been started or
     * finished, so this follows startActivity or runs in onCreate.
     */
    protected void slideInTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }


    protected void slideOutTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Read from the incoming intent and passed on unchanged to SetHeadToSixpackActivity.
     * isSixpackBodies also chooses gradient10 over gradient8 for every background.
     */
    private int sixpackPosition;
    private boolean isSixpackBodies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slideInTransition();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_hand_crop);
        // The imageuri extra must be present for Uri.parse. Skip forwards the same string.
        imageUri = Uri.parse(getIntent().getStringExtra("imageuri"));
        sixpackPosition = getIntent().getIntExtra("sixpackposition", 0);
        isSixpackBodies = getIntent().getBooleanExtra("isSixpackBodies", false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The dialog is built before the views below are looked up. Whether it shows depends on
        // the stored preference.
        showPreviewDialog();

        doneCardView = findViewById(R.id.crop_done_CardV);
        skipLayout = findViewById(R.id.skipLinear);
        LinearLayout doneLinear = findViewById(R.id.hcrop_doneLinear);

        // All six buttons share one animation instance. The Done and Skip handlers attach a
        // listener to it and clear that listener in onAnimationEnd.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        rotateButton = findViewById(R.id.crop_rotate);
        rotateButton.setOnClickListener(this);
        undoButton = findViewById(R.id.crop_undo);
        undoButton.setOnClickListener(this);
        redoButton = findViewById(R.id.crop_redo);
        redoButton.setOnClickListener(this);
        resetButton = findViewById(R.id.crop_reset);
        resetButton.setOnClickListener(this);

        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneCardView.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation is shared with the other buttons, which must not run this.
                        bounceAnimation.setAnimationListener(null);
                        // The per-pixel masking and bound search run in doInBackground, off the
                        // main thread.
                        new AsyncTask<String, String, String>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... strings) {

                                try {
                                    // The blurred mask, radius 100, is used only to find the
                                    // bounds, which include its soft fringe. applyCrop then draws
                                    // again from currentBitmap with its own blur of radius 5.
                                    Bitmap bitmap = createMaskedBitmap(100);
                                    int[] cropBounds = findCropBounds(bitmap);
                                    applyCrop(cropBounds);
                                }catch (Exception e){e.printStackTrace(); return null;}

                                // No image is put in the intent. The result is left in the static
                                // croppedBitmap and currentBitmap. A failed crop stays on this
                                // screen.
                                Intent intent = new Intent(CropActivity.this, SetHeadToSixpackActivity.class);
                                intent.putExtra("sixpackposition",sixpackPosition);
                                intent.putExtra("isSixpackBodies",isSixpackBodies);
                                intent.putExtra("isCroppedImage",true);
                                // This activity is finished before the next one starts, so Back
                                // from there does not come back here.
                                finish();
                                startActivity(intent);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                            }
                        }.execute();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                skipLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation is shared with the other buttons, which must not run this.
                        bounceAnimation.setAnimationListener(null);
                        Intent intent = new Intent(CropActivity.this, SetHeadToSixpackActivity.class);
                        // Skip hands over the original URI with isCroppedImage false. finish is
                        // not called, so this screen stays on the back stack.
                        intent.putExtra("imageuri",imageUri.toString());
                        intent.putExtra("sixpackposition",sixpackPosition);
                        intent.putExtra("isSixpackBodies",isSixpackBodies);
                        intent.putExtra("isCroppedImage",false);
                        startActivity(intent);
                        slideInTransition();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        cropView = findViewById(R.id.some_view);
        imageView = findViewById(R.id.iv);


        // The decoded bitmap is only shown in the image view; the layout listener below replaces
        // currentBitmap with what the view actually draws.
        currentBitmap = ImageUtils.decodeBitmap(getApplicationContext(), imageUri);
        imageView.setImageBitmap(currentBitmap);

        // Once laid out, render the image view into a bitmap of its size and switch to the crop view
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The measured size is only known after layout, so the bitmap is created here. The
                // listener removes itself, so this runs only once.
                Bitmap bmp = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                viewWidth = imageView.getMeasuredWidth();
                viewHeight = imageView.getMeasuredHeight();
                Canvas canvas = new Canvas(bmp);
                imageView.draw(canvas);
                currentBitmap = bmp;
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Swaps the plain image view out for the crop view once the rendered bitmap is
                // ready.
                imageView.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        if (isSixpackBodies) {
            toolbar.setBackgroundResource(R.drawable.gradient10);

            skipLayout.setBackgroundResource(R.drawable.gradient10);
            doneLinear.setBackgroundResource(R.drawable.gradient10);
            rotateButton.setBackgroundResource(R.drawable.gradient10);
            undoButton.setBackgroundResource(R.drawable.gradient10);
            redoButton.setBackgroundResource(R.drawable.gradient10);
            resetButton.setBackgroundResource(R.drawable.gradient10);

        }
        else {
            toolbar.setBackgroundResource(R.drawable.gradient8);

            skipLayout.setBackgroundResource(R.drawable.gradient8);
            doneLinear.setBackgroundResource(R.drawable.gradient8);
            rotateButton.setBackgroundResource(R.drawable.gradient8);
            undoButton.setBackgroundResource(R.drawable.gradient8);
            redoButton.setBackgroundResource(R.drawable.gradient8);
            resetButton.setBackgroundResource(R.drawable.gradient8);

        }


        // Undo and redo start disabled and dimmed, and reset puts them back in this state.
        undoButton.setClickable(false);
        undoButton.setAlpha(0.2f);
        redoButton.setClickable(false);
        redoButton.setAlpha(0.2f);
    }


    /**
     * Held statically. The layout listener, rotation, trimming and applyCrop each replace
     * currentBitmap, and only applyCrop sets croppedBitmap.
     */
    public static Bitmap currentBitmap;
    public static Bitmap croppedBitmap;
    public static Button rotateButton, undoButton, redoButton, resetButton;


    /**
     * Rotation builds up on SomeView.rotatedBitmap, which is copied from source only on the first
     * call. Each call therefore adds angle to the earlier turns, and source is ignored after that.
     * The result is fitted with fitSize and centred on a transparent bitmap the size of the view.
     * Example: a fitted 1000x500 image in a 1000x1200 view is drawn at (0, 350).
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        if (SomeView.rotatedBitmap == null) {
            SomeView.rotatedBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        SomeView.rotatedBitmap = Bitmap.createBitmap(SomeView.rotatedBitmap, 0, 0, SomeView.rotatedBitmap.getWidth(), SomeView.rotatedBitmap.getHeight(), matrix, true);
        fitSize(SomeView.rotatedBitmap.getWidth(), SomeView.rotatedBitmap.getHeight(), viewWidth, viewHeight);
        Bitmap bmp = Bitmap.createScaledBitmap(SomeView.rotatedBitmap, (int) scaledWidth, (int) scaledHeight, true);
        Bitmap resizedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(bmp, (canvas.getWidth() - bmp.getWidth()) / 2, (canvas.getHeight() - bmp.getHeight()) / 2, null);
        System.gc();
        return resizedBitmap;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        slideOutTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rotatedBitmap is static, so it is recycled and cleared here. The next call to
        // rotateBitmap then seeds it again from its own source.
        if (SomeView.rotatedBitmap != null) {
            try {
                SomeView.rotatedBitmap.recycle();
                SomeView.rotatedBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.crop_reset:
                resetButton.startAnimation(bounceAnimation);
                if (cropView != null) {
                    cropView.reset();
                    cropView.invalidate();
                    undoButton.setClickable(false);
                    undoButton.setAlpha(0.2f);
                    redoButton.setClickable(false);
                    redoButton.setAlpha(0.2f);
                    return;
                }
                return;
            case R.id.crop_undo:
                undoButton.startAnimation(bounceAnimation);
                // Undo makes redo clickable but leaves its dimmed alpha unchanged.
                redoButton.setClickable(true);
                if (cropView != null) {
                    cropView.undo();
                    cropView.invalidate();
                    return;
                }
                return;
            case R.id.crop_redo:
                redoButton.startAnimation(bounceAnimation);
                if (cropView != null) {
                    cropView.redo();
                    return;
                }
                return;
            case R.id.crop_rotate:
                rotateButton.startAnimation(bounceAnimation);
                // A positive angle turns the image clockwise, so four presses bring back the
                // starting orientation.
                currentBitmap = rotateBitmap(currentBitmap, 90.0f);
                cropView.invalidate();
                return;
            default:
                return;
        }
    }


}
