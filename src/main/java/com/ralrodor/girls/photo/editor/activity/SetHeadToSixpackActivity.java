/*
 * Builds a composite picture: a source image is decoded on an io thread, or taken from
 * CropActivity.croppedBitmap, and wrapped in an EraserView placed in eraserLayout. That view sits
 * over a chosen background while a chosen outfit item is shown in previewImage. Tool panels slide
 * in from eraserControlLayout, every slider forwards its value to the EraserView and does nothing
 * until that view exists, and onBackPressed closes the panels one by one before leaving. Items
 * come from bundled resource IDs plus catalog URLs, each URL being replaced by its file in
 * downloadDir once startDownload has fetched it. Saving captures savingLayout to a bitmap, writes
 * it through DeleteRequestHelper on an io thread and opens MyShareActivity. The eraser views and
 * eraserModeActive are static so that updateUndoButton and updateRedoButton can reach them, and
 * onDestroy clears them only for the instance that set them.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AccessoryCatalog;
import app.editor.CatalogItem;
import app.editor.StorageUtil;

import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.ralrodor.girls.photo.editor.CustomViews.EraserView;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.crop.CropImage;
import com.ralrodor.girls.photo.editor.gallery.GalleryActivity;
import com.ralrodor.girls.photo.editor.utils.ImageUtils;
import com.ralrodor.girls.photo.editor.view.TwoLineSeekBar;

import model.GalleryItem;

import tasks.TaskRunner;

import ui.crop.CropActivity;

import touch.TouchBlocker;

import storage.DeleteRequestHelper;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import network.NetworkUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Views are looked up in onCreate before the decode chain starts, so the decode's onComplete and
 * every listener can use these fields.
 */
public class SetHeadToSixpackActivity extends AppCompatActivity {

    /**
     * One entry per successful download, in the form url + "@" + local path; onBackPressed returns
     * the list as "download_list".
     */
    private final ArrayList<String> downloaded = new ArrayList<>();
    ImageButton saveButton;
    /**
     * Set once any download succeeds. It decides whether leaving the screen reports a result or
     * goes through super.onBackPressed.
     */
    private boolean hasDownloads;
    private LinearLayout editLayout;

    /**
     * Each label shows its slider's reported value divided by 10 and truncated to an int.
     */
    private TextView brightnessValue, contrastValue, saturationValue, hueValue;

    /**
     * Main toolbar panel. Every sub-panel it opens hides it, and onBackPressed brings it back.
     */
    LinearLayout eraserControlLayout;
    /**
     * The view drawn into the saved bitmap. Its measured height also sets the crop aspect for a
     * gallery background.
     */
    private RelativeLayout savingLayout;


    RecyclerView selectionRecycler;

    /**
     * Shows the selected item. Its top margin is set to a third of eraserLayout's height once that
     * layout has been measured.
     */
    ImageView previewImage;
    /**
     * Shows either a catalog background or the cropped gallery image from request 123.
     */
    private ImageView backgroundImageView;


    private SeekBar blurSeekBar, eraserSizeSeekBar;

    /**
     * Built in both onCreate branches. startDownload's result handler checks it for null before
     * notifying a row.
     */
    SareeSelectionAdapter selectionAdapter;


    private TextView eraseImageButton, eraserSizeButton, blurButton, selectionButton, backgroundsButton;

    /**
     * eraserSubLayout is the eraser menu. The other three panels are opened from it, and back
     * returns to it.
     */
    private LinearLayout blurLayout, eraserPositionLayout, eraserSizeLayout, eraserSubLayout;


    private ProgressDialog savingDialog;

    /**
     * Sent as the "Clickposition" extra when the gallery is opened; nothing in this class
     * reassigns it.
     */
    private int selectedBackground = 4;

    private TextView editImageButton;

    /**
     * The same Animation objects are started on whichever panel is entering or leaving.
     */
    private Animation bounceAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;


    /**
     * Crop output file "temp_photo.jpg" in the external cache dir, written by CropImage and read
     * back for request 123.
     */
    private File tempFile;

    /**
     * Chooses the item catalog, the seek bar drawables, the highlight drawables, the gallery tile
     * and the "from" extra for the share screen.
     */
    private boolean isFromSaree;

    /**
     * When true, prepareImage takes the bitmap from CropActivity.croppedBitmap instead of decoding
     * imagePath.
     */
    private boolean isCroppedImage;

    /**
     * Every step that switches eraser mode changes this flag together with the brush size and
     * the layout's touch listener.
     */
    public static boolean eraserModeActive;

    /**
     * Index into items, which holds bundled entries first and then one entry per catalog URL. It
     * must be below items.size(), or items.get in onCreate throws.
     */
    int sixpackPosition;

    /**
     * Set just before saveAndShare. The saved file and the share screen's CatalogItem use the same
     * value.
     */
    private long timestamp;

    /**
     * Written on the main thread by the save click, then read on an io thread by exportImage.
     */
    private Bitmap savedBitmap;

    /**
     * Folder under StorageUtil's root where downloaded items are written. It is also listed at
     * startup to find earlier downloads.
     */
    private File downloadDir;


    /**
     * A path without "/" is a bundled resource ID in decimal, a path with "/" is a URL or a local
     * file, and downloadRequired tells the two kinds of path apart.
     */
    private final ArrayList<GalleryItem> items = new ArrayList<>();
    /**
     * Assigned by prepareImage on an io thread and read in the decode observer's onComplete on the
     * main thread; it stays null if every decode attempt fails.
     */
    private Bitmap sourceBitmap;

    /**
     * Static so that updateUndoButton and updateRedoButton can reach them. They hold the views of
     * the most recently created instance until it is destroyed.
     */
    public static EraserView eraserView;

    /**
     * Alpha 1 when the EraserView can undo or redo, 0.5 otherwise.
     */
    public static TextView redoButton, undoButton;

    /**
     * Holds the EraserView. Its touch listener is a TouchBlocker while eraser mode is off and null
     * while it is on.
     */
    public static RelativeLayout eraserLayout;


    DisplayMetrics displayMetrics;

    private String imagePath;

    /**
     * Roots of the background and item pickers; their visibility decides what back does.
     */
    private RelativeLayout backgroundsRecyclerRoot, selectionRecyclerRoot;
    /**
     * Shown non-cancelable while startDownload runs and dismissed in its onPostExecute.
     */
    private ProgressDialog downloadDialog;
    /**
     * Non-null while a download is pending. startDownload builds a new task only when this is
     * null.
     */
    private TaskRunner.TaskCallback<String> downloadTask;


    /**
     * Holds the decode and save chains. onDestroy disposes it and sets it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Emits a single item that both mappers ignore, so that map can run prepareImage or
     * exportImage on the chosen scheduler.
     */
    private static Observable<String> emptySource() {
        return Observable.just("");
    }


    /**
     * The steps run in a fixed order: read the arguments, find the views, start the decode, set up
     * the sliders, build the item list, and then attach the listeners.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the entering slide animation for this screen.
        applyForwardTransition();
        // Make the app fullscreen

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_set_head_to_sixpack);

        // Intent extras are read only on first creation; a recreated activity uses the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // onSaveInstanceState writes the same keys. Intent extras are used only on
                // first creation. The hand-crop screen sends "isSixpackBodies" and "imageuri"
                // instead, and "isCroppedImage" when its crop is left in CropActivity.croppedBitmap.
                sixpackPosition = bundle.getInt("sixpackposition");
                isFromSaree = bundle.getBoolean("isFromsaree", bundle.getBoolean("isSixpackBodies"));
                // "sticker_abs_path" is tried first and "imageuri" second; with neither present,
                // imagePath stays null.
                imagePath = bundle.getString("sticker_abs_path", bundle.getString("imageuri"));
                isCroppedImage = bundle.getBoolean("isCroppedImage");
            }
        } else {
            // The saved bundle holds the already resolved values, so these reads need no fallback
            // keys.
            sixpackPosition = savedInstanceState.getInt("sixpackposition");
            isFromSaree = savedInstanceState.getBoolean("isFromsaree");
            imagePath = savedInstanceState.getString("sticker_abs_path");
            isCroppedImage = savedInstanceState.getBoolean("isCroppedImage");
        }

        savingLayout = findViewById(R.id.saving_layout);
        eraserLayout = findViewById(R.id.eraserLayout);
        eraserSubLayout = findViewById(R.id.sub_Erase_Layout);
        editLayout = findViewById(R.id.edit_linear_layout);
        blurSeekBar = findViewById(R.id.blurSeekbar);
        // Created here and shown later by startDownload.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("downloading");

        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);

        eraserControlLayout = findViewById(R.id.eraserControlLayout);

        editImageButton = findViewById(R.id.editImage);
        TwoLineSeekBar brightnessSeekBar = findViewById(R.id.brightness_seekBar);
        TwoLineSeekBar contrastSeekBar = findViewById(R.id.contrast_seekBar);
        TwoLineSeekBar saturationSeekBar = findViewById(R.id.saturation_seekBar);
        TwoLineSeekBar hueSeekBar = findViewById(R.id.hue_seekBar);


        brightnessValue = findViewById(R.id.brightness_value);
        contrastValue = findViewById(R.id.contrast_value);
        saturationValue = findViewById(R.id.saturation_value);
        hueValue = findViewById(R.id.hue_value);
        savingDialog = new ProgressDialog(this);
        savingDialog.setIndeterminate(true);
        savingDialog.setMessage("Saving Image...");
        previewImage = findViewById(R.id.saree_fashion_image_view);
        saveButton = findViewById(R.id.saveImage);
        TextView touchPointButton = findViewById(R.id.touchPointBtn_);
        backgroundImageView = findViewById(R.id.backgroundImageV);

        selectionButton = findViewById(R.id.sarees_Fashion_selectionButton);

        selectionRecycler = findViewById(R.id.sarees_Fashion_recycler);

        eraseImageButton = findViewById(R.id.eraseEraserImage);

        // These statics now point at this instance's buttons, replacing any left by an earlier
        // screen.
        undoButton = findViewById(R.id.eraserUndo);
        redoButton = findViewById(R.id.eraserRedo);


        eraserPositionLayout = findViewById(R.id.eraserPositionSeekbarsLinear_);

        eraserSizeButton = findViewById(R.id.eraserSizeImage);

        blurButton = findViewById(R.id.blurImageBtn_);
        eraserSizeSeekBar = findViewById(R.id.eraserSizeSeekbar);
        SeekBar xValueSeekBar = findViewById(R.id.xValue);
        SeekBar yValueSeekBar = findViewById(R.id.yValue);


        blurLayout = findViewById(R.id.seekbarBlurLinear);
        eraserSizeLayout = findViewById(R.id.seekbarEraserSizeLinear);


        backgroundsRecyclerRoot = findViewById(R.id.backgroundsRecyclerRelative);
        selectionRecyclerRoot = findViewById(R.id.sarees_Fashion_selectionView);
        backgroundsButton = findViewById(R.id.backgroundsBtn);

        // prepareImage runs on an io thread. The observer runs on the main thread, and only
        // onComplete does any work.
        disposables.add(emptySource().map(s -> prepareImage(s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {
                        // An image that could not be decoded leaves nothing to compose.
                        if (sourceBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // The outer post runs after eraserLayout has been laid out, so
                        // getMeasuredHeight returns its real size; the inner post then uses that
                        // height.
                        eraserLayout.post(() -> {
                            int height = eraserLayout.getMeasuredHeight();
                            savingLayout.post(() -> {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                                // A measured height of 1200 px gives a top margin of 400 px.
                                layoutParams.setMargins(0, (int) (height / 3f), 0, 0);
                                previewImage.setLayoutParams(layoutParams);
                                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                // The blur slider starts at 40, and the EraserView gets the same
                                // radius just below, so the two agree.
                                blurSeekBar.setProgress(40);
                                blurSeekBar.invalidate();
                                // The view is given the bitmap's size and the area it fills: the
                                // screen width by the measured height of eraserLayout.
                                eraserView = new EraserView(getApplicationContext(), sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), screenWidth, height);
                                eraserView.setBlurRadius(40);
                                eraserLayout.addView(eraserView);
                                // Until eraser mode is switched on, the eraser is hidden and the
                                // brush size is 0.
                                eraserView.setEraserVisibility(View.INVISIBLE);
                                eraserView.setBrushSize(0);
                            });
                        });
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                }));

        // The four colour sliders are reset to a common range; their listeners divide each
        // reported value by 10, so a reported 250 becomes 25.0 for EraserView and "25" on the
        // label.
        brightnessSeekBar.reset();
        brightnessSeekBar.setRange(-1000, 1000, 0, 1);
        brightnessSeekBar.setValue(0.1f);
        contrastSeekBar.reset();
        contrastSeekBar.setRange(-1000, 1000, 0, 1);

        contrastSeekBar.setValue(0.0f);

        saturationSeekBar.reset();
        saturationSeekBar.setRange(-1000, 1000, 0, 1);
        saturationSeekBar.setValue(0.0f);
        hueSeekBar.reset();
        hueSeekBar.setRange(-1000, 1000, 0, 1);
        hueSeekBar.setValue(0.0f);


        brightnessSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float value, float position) {
                try {
                    if (eraserView != null) {
                        // Skipped until the decode has created the EraserView.
                        float total = value / 10;
                        eraserView.setBright(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onValueDisplayed(float value, float position) {
                // The int cast truncates toward zero, so a value of -15 becomes -1.5 and then
                // shows "-1".
                int total = (int) (value / 10);
                String text = Integer.toString(total);
                brightnessValue.setText(text);

            }
        });

        // Same scaling as brightness, forwarded to setContrast.
        contrastSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float value, float position) {
                try {
                    if (eraserView != null) {
                        float total = value / 10;
                        eraserView.setContrast(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onValueDisplayed(float value, float position) {
                int total = (int) (value / 10);
                String text = Integer.toString(total);
                contrastValue.setText(text);

            }
        });

        // Same scaling as brightness, forwarded to setSaturation.
        saturationSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float value, float position) {
                try {

                    if (eraserView != null) {
                        float total = value / 10;
                        eraserView.setSaturation(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onValueDisplayed(float value, float position) {
                int total = (int) (value / 10);
                String text = Integer.toString(total);
                saturationValue.setText(text);

            }
        });
        // Same scaling as brightness, forwarded to setHue.
        hueSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float value, float position) {
                try {
                    if (eraserView != null) {
                        float total = value / 10;
                        eraserView.setHue(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onValueDisplayed(float value, float position) {
                int total = (int) (value / 10);
                String text = Integer.toString(total);
                hueValue.setText(text);

            }
        });
        RecyclerView backgroundrecycler = findViewById(R.id.backgroundsRecycler);
        // Undo and redo start dimmed, since the EraserView has no history yet.
        undoButton.setAlpha(0.5f);
        redoButton.setAlpha(0.5f);
        displayMetrics = getResources().getDisplayMetrics();
        // Both branches give the sliders their drawables, build items (bundled entries first, then
        // catalog URLs) and preview the item at sixpackPosition.
        if (isFromSaree) {

            //Set the drawable and thumb for the seekBar

            blurSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar2, null));
            blurSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb2, null));
            eraserSizeSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar2, null));
            eraserSizeSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb2, null));
            eraserSizeSeekBar.invalidate();

            xValueSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar2, null));
            xValueSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb2, null));
            xValueSeekBar.setProgress(0);
            xValueSeekBar.invalidate();

            yValueSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar2, null));

            yValueSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb2, null));
            yValueSeekBar.setProgress(0);

            yValueSeekBar.invalidate();

            // Each bundled saree is stored as its resource ID in decimal, with no "/", and never
            // needs downloading.
            for (Integer saree : AccessoryCatalog.sarees) {
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setPath(String.valueOf(saree));
                galleryItem.setDownloadRequired(false);
                items.add(galleryItem);
            }

            downloadDir = new File(StorageUtil.getRootDir(getApplicationContext()) + "/Girls Photo Editor/." + getString(R.string.sarees) + "/");

            // Only ".png" names are listed. list returns null when the folder does not exist, and
            // the check below treats that as no downloads.
            String[] files = downloadDir.list((dir, name) -> isSareePngFile(dir, name));

            // Looping over the URLs rather than the files keeps the list in catalog order, whether
            // an entry ends up local or remote.
            if (files != null && files.length != 0) {
                boolean isFound;
                // Use the local copy for each URL whose file was already downloaded
                for (String url : AccessoryCatalog.sareeUrls) {
                    isFound = false;
                    for (String file : files) {
                        if (url.split("/")[4].endsWith(file)) {
                            GalleryItem galleryItem = new GalleryItem();
                            galleryItem.setPath(downloadDir.getAbsolutePath() + "/" + file);
                            galleryItem.setDownloadRequired(false);
                            items.add(galleryItem);
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {

                        GalleryItem galleryItem = new GalleryItem();
                        galleryItem.setPath(url);
                        galleryItem.setDownloadRequired(true);
                        items.add(galleryItem);
                    }
                }
            } else {

                // Nothing downloaded yet, so every URL is listed as needing a download.
                for (String url : AccessoryCatalog.sareeUrls) {
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setPath(url);
                    galleryItem.setDownloadRequired(true);
                    items.add(galleryItem);
                }
            }

            // The index counts across the bundled entries and the URL entries together.
            GalleryItem currentItem = items.get(sixpackPosition);
            // No "/" means a bundled resource ID, which is parsed back to an int.
            if (!currentItem.getPath().contains("/")) {
                previewImage.setImageResource(Integer.parseInt(currentItem.getPath()));

            } else {
                // Otherwise the entry is a local file path or a URL, and ImageUtils.decodeBitmap
                // is given the path as it stands.
                Bitmap bitmap = ImageUtils.decodeBitmap(currentItem.getPath());

                previewImage.setImageBitmap(bitmap);

            }
            selectionAdapter = new SareeSelectionAdapter(getApplicationContext(), items);
            selectionRecycler.setAdapter(selectionAdapter);

        } else {

            // The adapter reads the shared items list on every call, so filling the list after
            // this line still shows every entry.
            selectionAdapter = new SareeSelectionAdapter(getApplicationContext(), items);
            selectionRecycler.setAdapter(selectionAdapter);

            blurSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar, null));
            blurSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb, null));

            eraserSizeSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar, null));
            eraserSizeSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb, null));


            xValueSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar, null));
            xValueSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb, null));

            xValueSeekBar.setProgress(0);
            xValueSeekBar.invalidate();

            yValueSeekBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_progressbar, null));

            yValueSeekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.my_custom_thumb, null));

            yValueSeekBar.setProgress(0);

            yValueSeekBar.invalidate();

            // Bundled outfits come first, stored as resource IDs in decimal in the same way as the
            // sarees.
            for (Integer modernOutfit : AccessoryCatalog.modernOutfits) {
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setPath(String.valueOf(modernOutfit));
                galleryItem.setDownloadRequired(false);
                items.add(galleryItem);
            }

            // Downloaded dresses have their own folder, named from the dresses string resource.
            downloadDir = new File(StorageUtil.getRootDir(getApplicationContext()) + "/Girls Photo Editor/." + getString(R.string.dresses) + "/");
            String[] files = downloadDir.list((dir, name) -> isDressPngFile(dir, name));

            if (files != null && files.length != 0) {
                boolean isFound;
                // Use the local copy for each URL whose file was already downloaded
                for (String url : AccessoryCatalog.dressUrls) {
                    isFound = false;
                    for (String file : files) {
                        // Same matching rule as the saree list: segment 4 of each dress URL must
                        // be the file name that startDownload writes.
                        if (url.split("/")[4].endsWith(file)) {
                            GalleryItem galleryItem = new GalleryItem();
                            galleryItem.setPath(downloadDir.getAbsolutePath() + "/" + file);
                            galleryItem.setDownloadRequired(false);
                            items.add(galleryItem);
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {

                        GalleryItem galleryItem = new GalleryItem();
                        galleryItem.setPath(url);
                        galleryItem.setDownloadRequired(true);
                        items.add(galleryItem);
                    }
                }
            } else {

                for (String url : AccessoryCatalog.dressUrls) {
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setPath(url);
                    galleryItem.setDownloadRequired(true);
                    items.add(galleryItem);
                }

            }


            // Same preview rule as the saree branch: a resource ID without "/", a decoded file
            // otherwise.
            GalleryItem currentItem = items.get(sixpackPosition);
            if (!currentItem.getPath().contains("/")) {

                previewImage.setImageResource(Integer.parseInt(currentItem.getPath()));

            } else {

                Bitmap bitmap = ImageUtils.decodeBitmap(currentItem.getPath());
                previewImage.setImageBitmap(bitmap);
            }
        }


        // While eraser mode is off, the layout carries a TouchBlocker. Eraser mode removes the
        // listener, and switching it off installs a new TouchBlocker. Each screen starts with it
        // off, whatever an earlier one left in the static flag.
        eraserModeActive = false;
        eraserLayout.setOnTouchListener(new TouchBlocker());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backgroundrecycler.setLayoutManager(layoutManager);
        // Position 0 of the background list is the gallery tile; the other positions are catalog
        // backgrounds.
        backgroundrecycler.setAdapter(new BackgroundAdapter(this, AccessoryCatalog.backgrounds));


        selectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Swaps the eraser menu for the brush size panel; eraser mode is left as it is.
        eraserSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserSubLayout.setVisibility(View.INVISIBLE);
                eraserSubLayout.startAnimation(slideOutAnimation);
                eraserSizeLayout.setVisibility(View.VISIBLE);
                eraserSizeLayout.startAnimation(slideInAnimation);


            }
        });


        // Swaps the eraser menu for the blur panel.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserSubLayout.setVisibility(View.INVISIBLE);
                eraserSubLayout.startAnimation(slideOutAnimation);
                blurLayout.setVisibility(View.VISIBLE);
                blurLayout.startAnimation(slideInAnimation);


            }
        });


        // Swaps the eraser menu for the X and Y offset panel.
        touchPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserSubLayout.startAnimation(slideOutAnimation);
                eraserSubLayout.setVisibility(View.INVISIBLE);
                eraserPositionLayout.setVisibility(View.VISIBLE);
                eraserPositionLayout.startAnimation(slideInAnimation);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton.startAnimation(bounceAnimation);
                // If an eraser panel is showing with eraser mode on, the mode is switched off
                // before the capture, and handleUri switches it back on after a successful save.
                if ((eraserSubLayout.getVisibility() == View.VISIBLE) || (eraserPositionLayout.getVisibility() == View.VISIBLE) || (blurLayout.getVisibility() == View.VISIBLE) ||
                        (eraserSizeLayout.getVisibility() == View.VISIBLE)) {
                    if (eraserModeActive) {
                        eraserModeActive = false;
                        eraserView.setBrushSize(0);
                        eraserLayout.setOnTouchListener(new TouchBlocker());
                    }
                }
                // The capture runs 200 ms later on this thread's Handler, after the eraser changes
                // above.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // captureView returns null on failure, and then nothing is saved.
                        savedBitmap = captureView(savingLayout);
                        if (savedBitmap != null) {
                            try {
                                // Taken just before the save so that the file and the CatalogItem
                                // share one value.
                                timestamp = System.currentTimeMillis();
                                saveAndShare();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 200);
            }

        });


        // Undo is followed by refreshing both buttons, because an undo can make redo available.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.undo();
                updateUndoButton();
                updateRedoButton();
            }
        });


        // Redo likewise can change both the undo and the redo state.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });


        // Opens the eraser menu and turns eraser mode on: the eraser is shown, the brush takes the
        // slider's size, and the TouchBlocker is removed.
        eraseImageButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ClickableViewAccessibility", "ResourceAsColor"})
            @Override
            public void onClick(View v) {
                eraserControlLayout.setVisibility(View.INVISIBLE);
                eraserControlLayout.startAnimation(slideOutAnimation);
                eraserSubLayout.setVisibility(View.VISIBLE);
                eraserSubLayout.startAnimation(slideInAnimation);
                // The guard leaves the brush alone when eraser mode is already on.
                if (!eraserModeActive) {
                    eraserModeActive = true;
                    eraserView.setEraserVisibility(View.VISIBLE);
                    eraserView.setBrushSize(eraserSizeSeekBar.getProgress());
                    eraserLayout.setOnTouchListener(null);
                }
            }
        });


        // Replaces the toolbar with the background picker.
        backgroundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserControlLayout.setVisibility(View.INVISIBLE);
                eraserControlLayout.startAnimation(slideOutAnimation);
                backgroundsRecyclerRoot.setVisibility(View.VISIBLE);
                backgroundsRecyclerRoot.startAnimation(slideInAnimation);

            }
        });

        // Replaces the toolbar with the item picker.
        selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eraserControlLayout.setVisibility(View.INVISIBLE);
                eraserControlLayout.startAnimation(slideOutAnimation);
                selectionRecyclerRoot.setVisibility(View.VISIBLE);
                selectionRecyclerRoot.startAnimation(slideInAnimation);


            }
        });


        // Replaces the toolbar with the colour adjustment panel.
        editImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eraserControlLayout.setVisibility(View.INVISIBLE);
                eraserControlLayout.startAnimation(slideOutAnimation);
                editLayout.setVisibility(View.VISIBLE);
                editLayout.startAnimation(slideInAnimation);


            }
        });


        // Blur radius follows the slider's progress directly.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraserView != null) {
                    eraserView.setBlurRadius(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Brush size follows the slider's progress directly.
        eraserSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraserView != null) {
                    eraserView.setBrushSize(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // X and Y slider progress goes unchanged to the EraserView's point offsets.
        xValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraserView != null) {
                    eraserView.setPointOffsetX(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        yValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraserView != null) {
                    eraserView.setPointOffsetY(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Filter for downloadDir.list: names ending in ".png" are kept and the dir argument is not
     * used.
     */
    private static boolean isSareePngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Same filter as isSareePngFile, for the dresses folder.
     */
    private static boolean isDressPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Runs on an io thread in the decode chain. The return value is ignored; the result is left in
     * sourceBitmap, or null when every attempt fails.
     */
    private String prepareImage(String s) {
        // The hand-crop screen's Done leaves its crop in the static croppedBitmap.
        if (isCroppedImage) {
            sourceBitmap = CropActivity.croppedBitmap;
            return "";
        }

        // maxSize is a static setting read by decodeBitmap. It is 512 for this decode and 400
        // for the retry after an OutOfMemoryError. It is 800 again once the method gets past the
        // decode.
        ImageUtils.maxSize = 512;

        try {
            sourceBitmap = decodeSource();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ImageUtils.maxSize = 400;
            try {
                sourceBitmap = decodeSource();
            } catch (OutOfMemoryError ex) {
                ImageUtils.maxSize = 800;
                ex.printStackTrace();
            }
        }

        ImageUtils.maxSize = 800;
        // The EXIF angle is read from imagePath, and only 90, 180 and 270 are applied; any other
        // value leaves the bitmap as it is.
        if (sourceBitmap != null) {
            int rotation = ImageUtils.getExifRotation(imagePath);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    // createBitmap with a rotate matrix and filtering; for 90 or 270 the output
                    // swaps width and height.
                    sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        // The fallback keeps the whole image at half size.
                        matrix.postScale(0.5f, 0.5f);
                        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * imagePath is a file path, or the uri the hand-crop screen's Skip hands on as "imageuri".
     */
    private Bitmap decodeSource() {
        return imagePath.contains("://") ? ImageUtils.decodeBitmap(getApplicationContext(), Uri.parse(imagePath)) : ImageUtils.decodeBitmap(imagePath);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's size; a 1080 by 1600 view takes
     * 1080 * 1600 * 4 = 6,912,000 bytes. A view with zero width or height makes createBitmap
     * throw, which is caught, so null is returned.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }

        System.gc();
        return bitmap;

    }

    /**
     * exportImage runs on an io thread. A Uri result shows an interstitial and then goes to
     * handleUri; an error goes straight to handleUri with null.
     */
    private void saveAndShare() {

        try {

            disposables.add(emptySource().map(s -> exportImage(s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Uri>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed save maps to null, which the stream delivers as an error.
                            handleUri(null);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(Uri uri) {

                            try {
                                // handleUri runs as the callback passed to showInterstitialAd.
                                GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(() -> handleUri(uri), 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // With a Uri it opens the share screen; with null it shows the not-saved
                        // toast.
                        private void handleUri(Uri uri) {
                            try {

                                if (uri != null) {
                                    CatalogItem catalogItem = new CatalogItem();
                                    catalogItem.setPath(uri.toString());
                                    // The display name is the save timestamp plus ".jpg", so a
                                    // timestamp of 12345 gives "12345.jpg".
                                    catalogItem.setFileName(timestamp + ".jpg");
                                    catalogItem.setTimestamp(timestamp);
                                    Intent intent = new Intent(getApplicationContext(), MyShareActivity.class);
                                    Bundle args = new Bundle();
                                    args.putParcelable("media_object", catalogItem);
                                    intent.putExtras(args);
                                    intent.putExtra("isFromCreations", false);
                                    // Tells the share screen which catalog this image came from.
                                    if (isFromSaree) {
                                        intent.putExtra("from", "sixpacks");
                                    } else {
                                        intent.putExtra("from", "fashion");
                                    }
                                    startActivity(intent);

                                    // Reverses the switch-off made before the capture when an
                                    // eraser panel is still showing.
                                    if ((eraserSubLayout.getVisibility() == View.VISIBLE) || (eraserPositionLayout.getVisibility() == View.VISIBLE) || (blurLayout.getVisibility() == View.VISIBLE) ||
                                            (eraserSizeLayout.getVisibility() == View.VISIBLE)) {
                                        if (!eraserModeActive) {
                                            eraserModeActive = true;
                                            eraserView.setEraserVisibility(View.VISIBLE);
                                            eraserView.setBrushSize(eraserSizeSeekBar.getProgress());
                                            eraserLayout.setOnTouchListener(null);
                                        }
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.not_saved), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs on an io thread and hands DeleteRequestHelper the captured bitmap, the timestamp and
     * the disposables container.
     */
    private Uri exportImage(String s) {

        return DeleteRequestHelper.saveBitmap(getApplicationContext(), savedBitmap, timestamp, disposables);


    }

    /**
     * Reads the static eraserView and redoButton, so it may be called only while a screen has set
     * them and before onDestroy clears them.
     */
    public static void updateRedoButton() {

        if (eraserView.canRedo()) {
            Log.e("TAG", "updateRedoButton if");
            redoButton.setAlpha(1f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            redoButton.setAlpha(.5f);
        }
    }

    /**
     * Same rule as updateRedoButton, for undo.
     */
    public static void updateUndoButton() {
        if (eraserView.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            undoButton.setAlpha(1f);
        } else {
            undoButton.setAlpha(.5f);
        }
    }

    /**
     * Slide in from the right when entering.
     */
    protected void applyForwardTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Slide out to the right when leaving; onBackPressed applies it before finish.
     */
    protected void applyBackTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Handles the background chain: request 1 is the gallery pick and request 123 is the crop of
     * that pick. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {


                case 1:
                    if (data != null) {
                        String selectedImageUri = data.getStringExtra("selected_image_uri");


                        // The crop writes its output to this file.
                        tempFile = new File(getApplicationContext().getExternalCacheDir(), "temp_photo.jpg");

                        // The crop aspect is screen width to savingLayout height, for example 1080
                        // by 1500, so the crop matches the shape of the captured area.
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int height = savingLayout.getMeasuredHeight();
                        Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
                        cropIntent.putExtra("image-path", tempFile.getPath());
                        cropIntent.putExtra("selected_image_uri", selectedImageUri);
                        cropIntent.putExtra("scale", true);
                        cropIntent.putExtra("aspectX", screenWidth);
                        cropIntent.putExtra("aspectY", height);
                        startActivityForResult(cropIntent, 123);


                    }

                    break;
                // Request 123 is the crop result. It reads tempFile, which the request-1 branch
                // assigns; an instance recreated meanwhile names the same file again.
                case 123:
                    if (tempFile == null) {
                        tempFile = new File(getApplicationContext().getExternalCacheDir(), "temp_photo.jpg");
                    }

                    // The cropped file is decoded and becomes the background.
                    Bitmap croppedBitmap = ImageUtils.decodeBitmap(tempFile.getAbsolutePath());
                    backgroundImageView.setImageBitmap(croppedBitmap);
                    break;

            }
        }
    }

    /**
     * Closes the first visible panel in a fixed order; sub-panels of the eraser menu return to it,
     * and only with no panel open does the screen close.
     */
    @Override
    public void onBackPressed() {

        if (eraserSubLayout.getVisibility() == View.VISIBLE) {
            eraserSubLayout.setVisibility(View.INVISIBLE);
            eraserSubLayout.startAnimation(slideOutAnimation);
            eraserControlLayout.setVisibility(View.VISIBLE);
            eraserControlLayout.startAnimation(slideInAnimation);
            // Leaving the eraser menu switches eraser mode off and restores the TouchBlocker.
            if (eraserModeActive) {
                eraserModeActive = false;
                eraserView.setBrushSize(0);
                eraserLayout.setOnTouchListener(new TouchBlocker());
            }
        } else if (backgroundsRecyclerRoot.getVisibility() == View.VISIBLE) {

            backgroundsRecyclerRoot.startAnimation(slideOutAnimation);
            backgroundsRecyclerRoot.setVisibility(View.INVISIBLE);
            eraserControlLayout.setVisibility(View.VISIBLE);
            eraserControlLayout.startAnimation(slideInAnimation);

        } else if (selectionRecyclerRoot.getVisibility() == View.VISIBLE) {

            selectionRecyclerRoot.startAnimation(slideOutAnimation);
            selectionRecyclerRoot.setVisibility(View.INVISIBLE);
            eraserControlLayout.startAnimation(slideInAnimation);
            eraserControlLayout.setVisibility(View.VISIBLE);
        } else if (editLayout.getVisibility() == View.VISIBLE) {

            editLayout.startAnimation(slideOutAnimation);
            editLayout.setVisibility(View.INVISIBLE);
            eraserControlLayout.startAnimation(slideInAnimation);
            eraserControlLayout.setVisibility(View.VISIBLE);
        } else if (eraserPositionLayout.getVisibility() == View.VISIBLE) {

            eraserPositionLayout.setVisibility(View.INVISIBLE);
            eraserPositionLayout.startAnimation(slideOutAnimation);
            eraserSubLayout.setVisibility(View.VISIBLE);
            eraserSubLayout.startAnimation(slideInAnimation);
        } else if (eraserSizeLayout.getVisibility() == View.VISIBLE) {

            eraserSizeLayout.setVisibility(View.INVISIBLE);
            eraserSizeLayout.startAnimation(slideOutAnimation);
            eraserSubLayout.setVisibility(View.VISIBLE);
            eraserSubLayout.startAnimation(slideInAnimation);
        } else if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.INVISIBLE);
            blurLayout.startAnimation(slideOutAnimation);
            eraserSubLayout.setVisibility(View.VISIBLE);
            eraserSubLayout.startAnimation(slideInAnimation);

        } else {
            // With downloads the list is returned through setResult; either way the back
            // transition runs and finish is called.
            if (hasDownloads) {
                Intent data = new Intent();
                data.putStringArrayListExtra("download_list", downloaded);
                setResult(RESULT_OK, data);
            } else {
                super.onBackPressed();
            }


            applyBackTransition();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the disposal below ends any decode or save still running.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // The static views are released with the screen that set them, not a newer one's.
        if (eraserLayout == findViewById(R.id.eraserLayout)) {
            eraserView = null;
            redoButton = null;
            undoButton = null;
            eraserLayout = null;
        }
    }

    /**
     * Binds the background picker: a gallery tile at position 0 and catalog images after it, with
     * one row highlighted.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        private Integer[] backgrounds;
        private Context context;

        private LayoutInflater inflater;
        private Animation bounce;

        /**
         * The row highlighted first; clicks move it.
         */
        private int selectedIndex = 1;


        BackgroundAdapter(Context context, Integer[] data) {
            this.context = context;
            this.backgrounds = data;
            inflater = LayoutInflater.from(context);
            bounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
        }

        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.bgs_recycleritem, parent, false);
            return new BackgroundAdapter.BackgroundViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return backgrounds.length;
        }

        @Override
        public void onBindViewHolder(BackgroundAdapter.BackgroundViewHolder holder, final int position) {
            // The gallery tile's image depends on isFromSaree; every other row loads its catalog
            // drawable with Glide.
            if (isFromSaree) {

                if (position == 0) {
                    holder.imageButton.setImageResource(R.drawable.gallerybgsixpack);
                } else {
                    Glide.with(context).load(backgrounds[position]).into(holder.imageButton);
                }
            } else {
                if (position == 0) {
                    holder.imageButton.setImageResource(R.drawable.gallerybgfashion);
                } else {
                    Glide.with(context).load(backgrounds[position]).into(holder.imageButton);
                }
            }

            // The listener is set on every bind and captures this position.
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromSaree) {
                        selectedIndex = position;
                        // Moves the highlight and rebinds all rows, so the old row loses it.
                        notifyDataSetChanged();
                    } else {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                    holder.imageButton.startAnimation(bounce);
                    // Catalog rows set the background at once; the gallery tile opens
                    // GalleryActivity, whose result leads to request 1 and then the crop.
                    if (position != 0) {
                        backgroundImageView.setImageResource(AccessoryCatalog.backgrounds[position]);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("Clickposition", selectedBackground);
                        startActivityForResult(intent, 1);
                    }
                }
            });


            // Only the selected row gets the gradient, and its drawable depends on isFromSaree.
            if (selectedIndex == position) {

                if (isFromSaree) {
                    holder.rootLayout.setBackgroundResource(R.drawable.gradient10);
                } else {
                    holder.rootLayout.setBackgroundResource(R.drawable.gradient8);
                }
            } else {
                if (isFromSaree) {
                    holder.rootLayout.setBackgroundResource(0);
                } else {
                    holder.rootLayout.setBackgroundResource(0);
                }
            }
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {

            private ImageButton imageButton;
            private LinearLayout rootLayout;


            BackgroundViewHolder(View itemView) {
                super(itemView);
                imageButton = itemView.findViewById(R.id.bgItemImageBtn);

                rootLayout = itemView.findViewById(R.id.bgItemRootLinear);

            }
        }

    }


    /**
     * Lists items. currentSelection is the highlighted row and starts at the row the screen was
     * opened with.
     */
    class SareeSelectionAdapter extends RecyclerView.Adapter<SareeSelectionAdapter.SareeViewHolder> {
        private Context context;
        private LayoutInflater inflater;


        /**
         * Set when the adapter is built, which in onCreate happens after sixpackPosition is read.
         */
        int currentSelection = sixpackPosition;
        /**
         * Set from currentSelection on every click, so that row is rebound without its highlight.
         */
        private int previousSelection = 1;


        /**
         * The rows come from the activity's items list, which getItemCount and onBindViewHolder
         * read directly.
         */
        SareeSelectionAdapter(Context context, ArrayList<GalleryItem> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public SareeSelectionAdapter.SareeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.saree_selection_recycleritem, parent, false);
            return new SareeSelectionAdapter.SareeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final SareeSelectionAdapter.SareeViewHolder holder, final int position) {

            // The picker button's label is set again on every bind, from isFromSaree.
            if (isFromSaree) {
                selectionButton.setText("Sarees");
            } else {
                selectionButton.setText("Fashion");
            }
            GalleryItem item = items.get(position);

            // Bundled entries load by resource ID; entries with "/" load through
            // AccessoryCatalog.assetUrl.
            if (!item.getPath().contains("/")) {

                Glide.with(context).load(Integer.parseInt(item.getPath())).placeholder(R.drawable.loading2).into(holder.image);


                holder.downloadIcon.setVisibility(View.GONE);
                holder.newLabel.setVisibility(View.GONE);

            } else {


                Glide.with(context).load(AccessoryCatalog.assetUrl(item.getPath())).placeholder(R.drawable.loading2).into(holder.image);
                // A row needing a download shows the download icon; a downloaded row may show the
                // new label instead.
                if (item.isDownloadRequired()) {

                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.newLabel.setVisibility(View.GONE);
                } else {
                    holder.downloadIcon.setVisibility(View.GONE);
                    if (item.isNew()) {
                        holder.newLabel.setVisibility(View.VISIBLE);
                    } else {

                        holder.newLabel.setVisibility(View.GONE);
                    }
                }

            }

            // The highlight needs both the selection and an item that does not need a download.
            if (currentSelection == position) {

                if (isFromSaree) {
                    if (item.isDownloadRequired()) {
                        holder.rootLayout.setBackgroundResource(0);

                    } else {
                        holder.rootLayout.setBackgroundResource(R.drawable.gradient10);
                    }
                } else {
                    if (item.isDownloadRequired()) {
                        holder.rootLayout.setBackgroundResource(0);
                    } else {
                        holder.rootLayout.setBackgroundResource(R.drawable.gradient8);
                    }
                }
            } else {
                if (isFromSaree) {
                    holder.rootLayout.setBackgroundResource(0);
                } else {
                    holder.rootLayout.setBackgroundResource(0);
                }

            }


            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Both the old and the new selected rows are rebound, so the highlight moves.
                    previousSelection = currentSelection;
                    currentSelection = holder.getAdapterPosition();
                    notifyItemChanged(previousSelection);
                    notifyItemChanged(currentSelection);
                    // Items that still need downloading are fetched first and shown from onPostExecute.
                    // When offline, only a toast appears and the preview is left unchanged.
                    if (item.isDownloadRequired()) {
                        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                            startDownload(item.getPath(), item, currentSelection);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    } else if (!item.getPath().contains("/")) {
                        // Bundled items are previewed straight from their resource ID.
                        previewImage.setImageResource(Integer.parseInt(item.getPath()));
                    } else {
                        // Local files are decoded. The first view of a newly downloaded item
                        // clears its new flag.
                        Bitmap bitmap = ImageUtils.decodeBitmap(item.getPath());
                        previewImage.setImageBitmap(bitmap);

                        if (item.isNew()) {
                            item.setNew(false);
                            holder.newLabel.setVisibility(View.GONE);
                            notifyItemChanged(currentSelection);
                        }
                    }


                }
            });


        }


        /**
         * Holds the row's views; the new label is shrunk once when the holder is created.
         */
        class SareeViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView downloadIcon;
            TextView newLabel;
            LinearLayout rootLayout;

            SareeViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.saree_image);
                downloadIcon = itemView.findViewById(R.id.download_image_view);
                newLabel = itemView.findViewById(R.id.new_text_view);
                // The size is in pixels, so a 30 px label becomes 29 px.
                newLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newLabel.getTextSize() - 1);

                rootLayout = itemView.findViewById(R.id.sareeItemRootLinear);
            }
        }

        /**
         * Downloads url into downloadDir and previews it. A new task is built only while none is
         * pending, and onPostExecute clears downloadTask.
         */
        private void startDownload(String url, GalleryItem item, int position) {
            // An exception anywhere here is printed and the click has no further effect.
            try {
                if (downloadTask == null) {

                    // Shows the dialog only when it is not already showing.
                    if (downloadDialog != null && !downloadDialog.isShowing()) {
                        downloadDialog.setMessage(("Downloading.."));
                        downloadDialog.setCancelable(false);
                        downloadDialog.setCanceledOnTouchOutside(false);
                        downloadDialog.show();
                    }

                    downloadTask = new TaskRunner.TaskCallback<String>() {
                        @Override
                        public String doInBackground() {
                            try {
                                Bitmap bmp;
                                // Reads the image from the assetUrl form of the URL and decodes
                                // it.
                                try (InputStream is = new URL(AccessoryCatalog.assetUrl(url)).openStream()) {
                                    bmp = BitmapFactory.decodeStream(is);
                                }
                                if (!downloadDir.exists()) {
                                    downloadDir.mkdirs();
                                }
                                // The file is named after the last segment of the URL, which the
                                // startup matching in onCreate relies on.
                                File newFile = new File(downloadDir, url.substring(url.lastIndexOf("/") + 1));
                                if (newFile.exists()) {
                                    newFile.delete();
                                }
                                FileOutputStream outstream = null;
                                try {
                                    outstream = new FileOutputStream(newFile);
                                    // PNG is lossless, so the quality argument 100 has no effect
                                    // on the output.
                                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, outstream)) {
                                        throw new IOException("PNG not written");
                                    }
                                } catch (Exception e) {
                                    // Data that did not decode (null bitmap) or a failed write
                                    // leaves no file behind.
                                    e.printStackTrace();
                                    newFile.delete();
                                    return null;
                                } finally {
                                    if (outstream != null) {
                                        try {
                                            outstream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The absolute path of the written file becomes the result.
                                return newFile.getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Any failure returns null, and onPostExecute then only dismisses the
                            // dialog.
                            return null;
                        }

                        @Override
                        public void onPostExecute(String result) {
                            try {
                                // Cleared first, so the next click can start a new download.
                                downloadTask = null;
                                if (downloadDialog != null && downloadDialog.isShowing()) {
                                    downloadDialog.dismiss();
                                }
                                // The item becomes local: it is marked new, no longer needs a
                                // download, and its path points at the file.
                                if (result != null && selectionAdapter != null) {
                                    item.setNew(true);
                                    item.setDownloadRequired(false);
                                    item.setPath(result);
                                    selectionAdapter.notifyItemChanged(position);
                                    downloaded.add(url + "@" + result);
                                    Bitmap bitmap = ImageUtils.decodeBitmap(item.getPath());
                                    previewImage.setImageBitmap(bitmap);

                                    hasDownloads = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }

                // Runs the pending task; a task already in downloadTask is the one handed on
                // again.
                TaskRunner.execute(downloadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The keys match those read in onCreate, including the spelling "isFromsaree". A recreated
     * activity therefore restores the same item, catalog and image.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putInt("sixpackposition", sixpackPosition);
        saveInstanceState.putBoolean("isFromsaree", isFromSaree);
        // imagePath is saved as resolved, so an "imageuri" value comes back under
        // "sticker_abs_path".
        saveInstanceState.putString("sticker_abs_path", imagePath);
        saveInstanceState.putBoolean("isCroppedImage", isCroppedImage);

    }


}
