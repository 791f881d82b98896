/*
 * Runs the photo eraser screen. It decodes the photo named by the "imageuri" extra off the main
 * thread and lets BitmapCallback and SegmentationRunnable size the frame and load the segmented
 * foreground into drawView. It then switches drawView between manual clear and zoom modes on
 * request. Sliders and undo/redo buttons change drawView's state. Done captures drawView's drawing
 * cache, and CutoutTask crops it to its visible pixels, saves it as a PNG and opens
 * SetHeadToSixpackActivity with request code 117; that activity's download list becomes this one's
 * result. The loading bar, gesture frame, drawView, bottom bar and done button are shared with the
 * two helper classes through fields.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.android.material.slider.Slider;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.gallery.BitmapScaler;
import com.ralrodor.girls.photo.editor.gallery.DrawView;
import com.ralrodor.girls.photo.editor.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import app.editor.StorageUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EraseActivity extends AppCompatActivity {

    public ProgressBar loadingBar;
    GestureFrameLayout gestureFrame;
    DrawView drawView;
    ImageView undoButton;
    ImageView redoButton;
    ImageView doneButton;
    /**
     * Holds the decode subscription. BitmapCallback clears it on completion, and onDestroy
     * disposes it and sets it to null.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    ConstraintLayout bottomLayout;
    private ConstraintLayout seekBarLayout;
    /**
     * Read from the launching intent and passed on unchanged to SetHeadToSixpackActivity, together
     * with fromSaree.
     */
    private int sixpackPosition;
    private boolean fromSaree;
    private ImageView manualClearButton;
    private ImageView zoomButton;
    /**
     * Written by loadBitmap on the io thread; holds the latest decoded or rotated image.
     */
    public Bitmap bitmap;

    /**
     * Saves the captured bitmap in the background, then, back on the UI thread, opens the next
     * screen or reports the failure. As an inner class it calls the enclosing activity's methods
     * directly, besides going through activityRef.
     */
    public class CutoutTask extends AsyncTask<Bitmap, Void, Pair<File, Exception>> {

        private final WeakReference<EraseActivity> activityRef;

        public CutoutTask(EraseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Pair<File, Exception> doInBackground(Bitmap... bitmaps) {
            try {
                // Uses a fixed file name under the app folder, so each run overwrites the previous
                // cutout. A failed write surfaces as the IOException caught below.
                String dir = StorageUtil.getRootDir(getApplicationContext()) + File.separator + getString(R.string.app_name) + File.separator;
                new File(dir).mkdirs();
                String path = dir + "cut_out_crop.png";
                File imageFile = new File(path);

                // Null when every pixel is fully transparent; onPostExecute turns that into the
                // "No Bitmap" toast.
                Bitmap cropped = cropToAlphaBounds(bitmaps[0]);
                if (cropped != null) {
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }

                    // createBitmap can return the source itself when the crop covers all of it,
                    // and the source may be drawView's drawing cache, so only a separate copy is
                    // recycled.
                    if (cropped != bitmaps[0]) {
                        cropped.recycle();
                    }

                    return new Pair<>(imageFile, null);
                } else {
                    return null;
                }
            } catch (IOException ex) {
                // The IOException travels in the second slot, so onPostExecute finishes the
                // activity with it.
                return new Pair<>(null, ex);
            }
        }

        @Override
        protected void onPostExecute(Pair<File, Exception> result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
            // onDoneClicked switched to zoom before capturing; manual clear mode is restored here
            // if that tool is still selected.
            if (manualClearButton.isActivated()) {
                drawView.setAction(DrawView.DrawMode.MANUAL_CLEAR);
                disableZoomGestures();
            }
            if (result != null) {
                if (result.first != null) {
                    Intent intent = new Intent(getApplicationContext(), SetHeadToSixpackActivity.class);
                    intent.putExtra("sticker_abs_path", result.first.getAbsolutePath());
                    intent.putExtra("sixpackposition", sixpackPosition);
                    intent.putExtra("isFromsaree", fromSaree);
                    // onActivityResult matches 117 to pass the download list back.
                    startActivityForResult(intent, 117);
                } else {
                    final EraseActivity activity = this.activityRef.get();
                    activity.finishWithError(result.second);
                }
            } else
                Toast.makeText(EraseActivity.this, "No Bitmap", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);

        }
    }

    final void enableZoomGestures() {
        // disableZoomGestures sets the same three flags, pan, zoom and double tap, back to false.
        gestureFrame.getController().getSettings().setMaxZoom(4f).setDoubleTapZoom(-1f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2.0f);
    }

    /**
     * Every shown switch into manual clear mode is paired with a call to this method.
     */
    final void disableZoomGestures() {
        gestureFrame.getController().getSettings().setPanEnabled(false).setZoomEnabled(false).setDoubleTapEnabled(false);
    }

    /**
     * Decodes with ImageUtils.maxSize set to 400 (200 for the retry after an OutOfMemoryError),
     * then always puts it back to 800 because the field is static and shared. Returns null if both
     * decode attempts run out of memory.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            ImageUtils.maxSize = 400;
            this.bitmap = ImageUtils.decodeSampled(this.getApplicationContext(), uri);
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            ImageUtils.maxSize = 200;
            try {
                this.bitmap = ImageUtils.decodeSampled(this.getApplicationContext(), uri);
            } catch (OutOfMemoryError ome) {
                ImageUtils.maxSize = 800;
                ome.printStackTrace();
            }
        }
        ImageUtils.maxSize = 800;
        if (bitmap != null) {
            // Only the three rotated EXIF values turn the image; any other value leaves it as
            // decoded.
            int rotation = ImageUtils.getExifOrientation(this.getApplicationContext(), uri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    // If this and the half-size retry both run out of memory, the unrotated bitmap
                    // is kept and returned.
                    this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                    try {
                        // The fallback keeps the whole image at half size.
                        matrix.postScale(0.5f, 0.5f);
                        this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError retryError) {
                        retryError.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
        return bitmap;
    }

    final void showLoadError() {
        Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Emits one item, only to drive the map step in onCreate on the io scheduler; decodeBitmap
     * ignores the item's value.
     */
    private static Observable<String> createEmptySource() {
        return Observable.just("");
    }

    /**
     * Manual clear starts selected and zoom unselected, matching the gestures disabled below. Each
     * listener ignores clicks on the tool already selected. Otherwise it swaps the colors and
     * activation of both tools, switches drawView's mode and sets the gestures.
     */
    private void setupToolButtons() {
        manualClearButton = findViewById(R.id.manual_clear_button);
        TextView manualClearText = findViewById(R.id.clear_text);
        zoomButton = findViewById(R.id.zoom_button);
        TextView zoomText = findViewById(R.id.zoom_text);
        ConstraintLayout manualClearLayout = findViewById(R.id.clear_layout);
        ConstraintLayout zoomLayout = findViewById(R.id.zoom_layout);

        manualClearButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        manualClearText.setTextColor(getResources().getColor(R.color.white));
        manualClearButton.setActivated(true);

        manualClearLayout.setOnClickListener(view -> {
            if (!manualClearButton.isActivated()) {
                drawView.setAction(DrawView.DrawMode.MANUAL_CLEAR);
                bottomLayout.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);
                manualClearButton.setActivated(true);
                zoomButton.setActivated(false);
                manualClearButton.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_IN);
                manualClearText.setTextColor(getResources().getColor(R.color.White));
                zoomButton.setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
                zoomText.setTextColor(getResources().getColor(R.color.unselected));
                disableZoomGestures();
            }
        });

        zoomButton.setActivated(false);
        zoomButton.setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        zoomText.setTextColor(getResources().getColor(R.color.unselected));
        disableZoomGestures();

        zoomLayout.setOnClickListener(view -> {
            if (!zoomButton.isActivated()) {
                drawView.setAction(DrawView.DrawMode.ZOOM);
                // INVISIBLE hides the sliders but keeps their space in the layout.
                seekBarLayout.setVisibility(View.INVISIBLE);
                zoomLayout.setVisibility(View.VISIBLE);
                manualClearLayout.setVisibility(View.VISIBLE);
                zoomButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                zoomText.setTextColor(getResources().getColor(R.color.white));
                manualClearButton.setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
                manualClearText.setTextColor(getResources().getColor(R.color.unselected));
                zoomButton.setActivated(true);
                manualClearButton.setActivated(false);
                enableZoomGestures();
            }
        });
    }

    /**
     * Adapts loadBitmap to RxJava's map function. The emitted string is unused, and anything
     * thrown here reaches BitmapCallback.onError.
     */
    private Bitmap decodeBitmap(Uri uri, String s) throws Exception {
        return loadBitmap(uri);
    }

    private void onVerticalOffsetChanged(Slider slider, float v, boolean b) {
        if (drawView != null) {
            // Maps the slider to an offset of value*4 - 150: 37.5 gives 0, 50 gives 50 and 0 gives
            // -150. The int cast truncates, so 10.3 gives 41 - 150 = -109.
            int progress = (int) (slider.getValue() * 4);
            drawView.setYOffset(progress - 150);
            drawView.invalidate();
        }
    }

    private void onFeatherChanged(Slider slider, float v, boolean b) {
        if (drawView != null) {
            // A value of 1 is special-cased because 1/2 in int arithmetic is 0. Otherwise the cast
            // happens before the division, so 7.8 gives 7/2 = 3.
            if (slider.getValue() == 1) {
                drawView.setFeatherProgress(1);
            } else {
                drawView.setFeatherProgress((int) slider.getValue() / 2);
            }
        }
    }

    private void onHorizontalOffsetChanged(Slider slider, float v, boolean b) {
        if (drawView != null) {
            int progress = (int) (slider.getValue() * 4);
            drawView.setXOffset(progress - 150);
            drawView.invalidate();
        }
    }

    private void onStrokeWidthChanged(Slider slider, float v, boolean b) {
        // The +2 keeps the width at 2 or more when the slider sits at 0. onCreate's initial width
        // of 50 is set independently of the slider's position.
        drawView.setStrokeWidth((int) slider.getValue() + 2);
    }

    private void onDoneClicked(View view) {
        // Leaves manual clear before capturing; CutoutTask.onPostExecute switches back if the
        // manual clear tool is still selected when the task ends.
        if (manualClearButton.isActivated()) {
            drawView.setAction(DrawView.DrawMode.ZOOM);
            enableZoomGestures();
        }
        executeCutoutTask();
    }

    private void onCancelClicked(View view) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void onRedoClicked(View view) {
        redo();
    }

    private void onUndoClicked(View view) {
        undo();
    }

    private void applyEnterTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void redo() {
        drawView.redo();
    }

    private void setupUndoRedo() {
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);

        //Init listener
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(this::onUndoClicked);

        redoButton.setEnabled(false);
        redoButton.setOnClickListener(this::onRedoClicked);
        drawView.setUndoRedoButtons(undoButton, redoButton);
    }

    /**
     * getDrawingCache returns a capture here because onCreate enabled the drawing cache on
     * drawView.
     */
    private void executeCutoutTask() {
        CutoutTask task = new CutoutTask(this);
        // With a border color supplied (opaque white, -1, included), a 45-pixel border is added to
        // the capture before it is cropped and saved.
        int borderColor = this.getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
        if (this.getIntent().hasExtra("CUTOUT_EXTRA_BORDER_COLOR")) {
            task.execute(BitmapScaler.addBorder(drawView.getDrawingCache(), borderColor, 45));
        } else {
            task.execute(drawView.getDrawingCache());
        }

    }

    private void undo() {
        drawView.undo();
    }

    public void finishWithError(Exception error) {
        Intent intent = new Intent();
        // Exception is Serializable, so the error travels as a serializable extra under
        // CUTOUT_EXTRA_RESULT.
        intent.putExtra("CUTOUT_EXTRA_RESULT", error);
        // The caller receives the result as this activity finishes.
        setResult(3680, intent);
        finish();
    }

    protected void applyExitTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Crops the bitmap to the bounds of its non-transparent pixels, or returns null if there are none.
     */
    Bitmap cropToAlphaBounds(Bitmap bitmap) {
        // The bounds start inverted (left at width, right at -1), so the first visible pixel sets
        // all four.
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = -1;
        int bottom = -1;

        // Reads every pixel through getPixel, one call per pixel, on the CutoutTask background
        // thread.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB color, and any nonzero alpha counts as
                // visible. On a 100x100 bitmap with visible pixels only at (10,20) and (30,40),
                // the crop starts at (10,20) and is 21x21.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 0xff;
                if (alpha > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }


        // right stays at -1 when nothing was visible, so right < left catches the empty case.
        if (right < left || bottom < top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from SetHeadToSixpackActivity that carries data. The
        // result is set, but this activity is not finished here.
        if (requestCode == 117
                && resultCode == RESULT_OK
                && data != null
        ) {
            try {
                ArrayList<String> downloadItems = data.getStringArrayListExtra("download_list");
                Intent returnIntent = new Intent();
                returnIntent.putStringArrayListExtra("download_list", downloadItems);
                setResult(RESULT_OK, returnIntent);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity, so the slide-out animation
        // applies to this exit.
        applyExitTransition();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyEnterTransition();

        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.eraser_layout);

        loadingBar = findViewById(R.id.loadingView);
        gestureFrame = findViewById(R.id.gestureView);

        bottomLayout = findViewById(R.id.bottomLayout);
        seekBarLayout = findViewById(R.id.seekbarlayout);
        bottomLayout.setVisibility(View.INVISIBLE);

        drawView = findViewById(R.id.drawView);
        // executeCutoutTask reads this drawing cache, so it must stay enabled.
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawView.setStrokeWidth(50);


        // The launching intent must carry extras with "imageuri"; without them this line fails
        // before the rest of the screen is wired up.
        Bundle intentExtras = getIntent().getExtras();
        Uri imageUri = Uri.parse(intentExtras.getString("imageuri"));
        sixpackPosition = intentExtras.getInt("sixpackposition");
        fromSaree = intentExtras.getBoolean("isFromsaree");

        loadingBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor
                        (getApplicationContext(), R.color.blue),
                PorterDuff.Mode.SRC_IN);


        // Decodes on the io scheduler and delivers to BitmapCallback on the main thread.
        // subscribeWith calls onStart at once, so loadingBar, gestureFrame and drawView must
        // already be found above.
        this.compositeDisposable.add(createEmptySource().map(s -> decodeBitmap(imageUri, s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BitmapCallback(this)));

        ((Slider) findViewById(R.id.offset_seekbarY)).addOnChangeListener(this::onVerticalOffsetChanged);
        ((Slider) findViewById(R.id.feather_seekbar)).addOnChangeListener(this::onFeatherChanged);
        ((Slider) findViewById(R.id.offset_seekbarX)).addOnChangeListener(this::onHorizontalOffsetChanged);
        ((Slider) findViewById(R.id.strokeBar1)).addOnChangeListener(this::onStrokeWidthChanged);

        loadingBar.setVisibility(View.VISIBLE);
        drawView.setLoadingModal(loadingBar);
        setupUndoRedo();
        setupToolButtons();

        doneButton = findViewById(R.id.done);
        // Stays hidden, like bottomLayout, until SegmentationRunnable shows a successful
        // segmentation, so Done cannot capture before then.
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setOnClickListener(this::onDoneClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a decode still in progress from reaching BitmapCallback.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.dispose();
            this.compositeDisposable = null;
        }
    }

}
