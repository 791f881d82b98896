/*
 * Shows a three-column grid of sarees or fashion outfits, chosen by the "from_sarees" launch
 * extra, that mixes bundled drawables, PNGs already saved in a hidden per-category folder, and
 * remote images that still need downloading, with native ad rows at positions 12, 25, 38, 51 and
 * 64. onCreate sets up the banner and then calls populateItems, which builds the shared items list
 * that GridAdapter reads directly and later gets its ads from onNativeAdLoaded. Tapping a remote
 * item downloads it in the background and updates that row in place. Tapping any other item opens
 * GalleryActivity with request code 115, and its result swaps remote paths for local ones.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;
import app.editor.AccessoryCatalog;
import app.editor.StorageUtil;
import comparators.FileNameSorter;
import model.GalleryItem;
import tasks.TaskRunner;
import network.NetworkUtil;

import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.gallery.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class SareesAndFashionRecyclerViewActivity extends AppCompatActivity {
    private TextView typeLabel;
    /**
     * Drawable resource ids from the catalog; each becomes a grid item whose path is the id as a
     * decimal string, which onBindViewHolder tells apart from file paths and addresses by the
     * absence of "/".
     */
    private Integer[] itemIds;
    /**
     * Remote image addresses; the segment at index 4 after splitting on "/" is matched against
     * local file names in populateItems.
     */
    private String[] itemUrls;
    private FrameLayout adContainer;
    private AdView bannerView;
    private FrameLayout backFrame;
    private RecyclerView recyclerView;
    private GridAdapter adapter;
    /**
     * The one list both the activity and GridAdapter use; ad placeholders are inserted into it at
     * fixed indices, so a grid position and an index here are the same number.
     */
    ArrayList<GalleryItem> items = new ArrayList<>();
    private NativeAd nativeAd;
    /**
     * Absolute paths of the png/jpg files found in folderPath, in FileNameSorter order; rebuilt on
     * each loadImages call.
     */
    private ArrayList<String> imagePaths;
    /**
     * Hidden per-category folder under the storage root; populateItems sets it before calling
     * loadImages, which reads it.
     */
    private String folderPath;
    /**
     * Read from the launch extras; picks the catalog arrays, the folder and the label, and is
     * passed on to GalleryActivity.
     */
    boolean fromSarees;
    /**
     * Holds the callback of the current download; onPostExecute and onDestroy set it back to null.
     */
    private TaskRunner.TaskCallback<String> downloadTask;
    private ProgressDialog progressDialog;
    /**
     * Same folder as folderPath; downloads are written here and its PNG names decide which remote
     * items already have a local copy.
     */
    public File saveDirectory;

    /**
     * The "click" launch extra, handed unchanged to GalleryActivity.
     */
    int clickType;
    Matrix matrix = new Matrix();
    /**
     * Source of the cached native ad that fills the placeholders when the list is first built.
     */
    private AdHelper adHelper;
    /**
     * The most recently inflated ad view from onBindViewHolder; destroyed in onDestroy.
     */
    private NativeAdView nativeAdView;
    /**
     * Ad delivered by loadNativeAd; the same instance is shared by all five ad rows and is
     * destroyed in onDestroy.
     */
    private NativeAd loadedAd;

    /**
     * Creates folderPath when missing, then collects the absolute paths of entries whose names end
     * in "png" or "jpg". listFiles returns null for an unreadable folder, which the null check
     * turns into an empty list. Any exception is printed and leaves whatever paths were gathered
     * so far.
     */
    private void loadImages() {
        imagePaths = new ArrayList<>();
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File storeFile = new File(folderPath);
            File[] files = storeFile.listFiles();
            if (files != null && files.length > 0) {
                // Sorting gives a fixed order instead of the file system's listing order.
                Arrays.sort(files, FileNameSorter.INSTANCE);
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        imagePaths.add(file.getAbsolutePath());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incoming screen slides in from the right while the old one slides left; called straight
     * after super.onCreate so it applies to the opening transition.
     */
    protected void enterAnimation() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Reverse of enterAnimation, used when leaving the screen.
     */
    protected void exitAnimation() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Finishes the screen 100 ms after the back frame is tapped, posted on the Handler of the
     * calling thread.
     */
    private void onBackClicked(View v) {
        new Handler().postDelayed(() -> finish(), 100);
    }

    /**
     * Receives the ad requested by loadNativeAd, attaches it to the five placeholders and rebinds
     * each so onBindViewHolder swaps the narrow empty row for the wide ad. The indices must match
     * getItemViewType. If get(64) is out of range, the earlier rows stay updated and the exception
     * is only printed.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // If the activity is going away, the ad is handed to destroy() and not kept, so nothing
            // holds on to it after the screen is gone.
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }
            // Kept in a field so onDestroy can destroy it.
            loadedAd = nativeAd;
            items.get(12).setNativeAd(loadedAd);
            adapter.notifyItemChanged(12);

            items.get(25).setNativeAd(loadedAd);
            adapter.notifyItemChanged(25);

            items.get(38).setNativeAd(loadedAd);
            adapter.notifyItemChanged(38);

            items.get(51).setNativeAd(loadedAd);
            adapter.notifyItemChanged(51);

            items.get(64).setNativeAd(loadedAd);
            adapter.notifyItemChanged(64);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter for saveDirectory.list; the decision rests on the name alone, so "a.png" is accepted
     * and "a.jpg" is not.
     */
    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }

    /**
     * Downloads one remote item on a background task, saves it as a PNG in saveDirectory, then
     * marks the item as local and rebinds adapterPosition. The dialog is shown only when it exists
     * and is not already showing.
     */
    final void downloadImage(GalleryItem item, int adapterPosition) {
        try {
            if (downloadTask == null) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage("Downloading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
                downloadTask = new TaskRunner.TaskCallback<String>() {
                    @Override
                    public String doInBackground() {
                        Bitmap image = null;
                        try {
                            // The item's path is the remote address; AccessoryCatalog.assetUrl
                            // turns it into the URL that is opened.
                            URL url = new URL(AccessoryCatalog.assetUrl(item.getPath()));
                            // try-with-resources closes the stream even when decoding throws.
                            // decodeStream returns null for data it cannot decode, and that null
                            // then fails at compress and goes to the inner catch.
                            try (InputStream in = url.openStream()) {
                                image = BitmapFactory.decodeStream(in);
                            }

                            if (!saveDirectory.exists()) {
                                saveDirectory.mkdirs();
                            }

                            // The file name is the text after the last "/", so ".../dress/red.png"
                            // is saved as "red.png", the same name the folder scan in
                            // populateItems compares against.
                            File imageFile = new File(saveDirectory, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                            // An older copy with the same name is removed before the new one is
                            // written.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            FileOutputStream outputStream = null;
                            // Compress image
                            try {
                                outputStream = new FileOutputStream(imageFile);
                                // PNG is lossless, so the quality value 100 has no effect; a false
                                // return is turned into an exception so the cleanup below runs.
                                if (!image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                    throw new IOException("PNG not written");
                                }

                            } catch (Exception e) {
                                // Data that did not decode (null image) or a failed write leaves
                                // no file behind.
                                e.printStackTrace();
                                imageFile.delete();
                                return null;
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // This path becomes the item's new path in onPostExecute.
                            return imageFile.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(String result) {
                        try {

                            downloadTask = null;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (result != null && adapter != null) {
                                item.setNew(true);
                                item.setDownloadRequired(false);
                                item.setPath(result);
                                adapter.notifyItemChanged(adapterPosition);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            TaskRunner.execute(downloadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Heights for ad rows: 290 dp when an ad is present, 100 dp when not; built in populateItems
     * before any row is bound.
     */
    private RelativeLayout.LayoutParams wideParams, narrowParams;

    /**
     * Requests a native ad from the application's ads manager, and the result goes to
     * onNativeAdLoaded. Exceptions are printed, so the placeholders then stay narrow.
     */
    private void loadNativeAd() {
        try {
            GirlsPhotoEditorApplication.getInstance().getAdsManager().loadNativeAd(
                    getString(R.string.native_ad_unit), ad -> onNativeAdLoaded(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the placeholder frame from grid_ad_view into which onBindViewHolder adds the inflated
     * ad layout.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.popup_adplaceholder);

        }
    }

    /**
     * Builds items in this order: bundled drawables, then one entry per remote URL (the local copy
     * if a matching PNG exists, else the URL flagged for download), then five ad placeholders.
     * Finally it creates the adapter and the three-column grid. recyclerView and typeLabel must
     * already be found, which onCreate does just before calling it.
     */
    private void populateItems() {
        // Take the cached native ad from the ad helper
        adHelper = GirlsPhotoEditorApplication.getInstance().getAdsManager().getAdHelper();
        if (adHelper != null) {
            nativeAd = adHelper.getNativeAd();
        }

        // At 3.0 density (480 dpi) this is 870 px tall for an ad row and 300 px for an empty one.
        wideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(290, getApplicationContext()));
        narrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(100, getApplicationContext()));

        // Margins of 2 dp at the sides and 15 dp above and below apply only to the wide ad rows.
        int horizontalMargin = dpToPx(2, getApplicationContext());
        int verticalMargin = dpToPx(15, getApplicationContext());
        wideParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        // Clearing first keeps a repeated call from appending a second copy of every entry.
        items.clear();
        if (fromSarees) {
            itemIds = AccessoryCatalog.sarees;
            itemUrls = AccessoryCatalog.sareeUrls;
            // Path is root + "/Girls Photo Editor/." + the category string + "/"; the leading dot
            // marks the folder as hidden by the usual file-system convention.
            folderPath = StorageUtil.getRootDir(getApplicationContext()) + "/Girls "
                    + "Photo " + "Editor" + "/." + getString(R.string.sarees) + "/";
            typeLabel.setText("Sarees");

        } else {
            itemIds = AccessoryCatalog.modernOutfits;
            itemUrls = AccessoryCatalog.dressUrls;
            folderPath = StorageUtil.getRootDir(getApplicationContext()) + "/Girls "
                    + "Photo " + "Editor" + "/." + getString(R.string.dresses) + "/";
            typeLabel.setText("Fashion");
        }

        loadImages();

        // Bundled entries store the resource id as text, for example 42 becomes "42", and
        // onBindViewHolder parses it back with Integer.parseInt.
        for (Integer item : itemIds) {
            GalleryItem galleryItem = new GalleryItem();
            galleryItem.setPath(String.valueOf(item));
            galleryItem.setDownloadRequired(false);
            items.add(galleryItem);
        }


        saveDirectory = new File(this.folderPath);
        // Only PNG names are listed, since downloads are always saved as PNG; the result is null
        // when the folder cannot be read.
        String[] fileNames = saveDirectory.list((dir, name) -> isPngFile(dir, name));
        if (fileNames != null && fileNames.length != 0) {
            // Use the local copy of each remote item that was already downloaded
            for (String url : itemUrls) {
                boolean isDownloaded = false;
                for (String filename : fileNames) {
                    if (!url.split("/")[4].endsWith(filename)) {
                        continue;
                    }

                    // A match reuses the local file, so the item binds without a download icon.
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setPath(saveDirectory.getAbsolutePath() + "/" + filename);
                    galleryItem.setDownloadRequired(false);
                    items.add(galleryItem);
                    isDownloaded = true;
                    break;
                }

                // No local file matched, so the URL stays and a tap downloads it.
                if (!isDownloaded) {
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setPath(url);
                    galleryItem.setDownloadRequired(true);
                    items.add(galleryItem);
                }
            }

        } else {
            // No local PNGs at all, so every remote item needs downloading.
            for (String url : itemUrls) {
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setPath(url);
                galleryItem.setDownloadRequired(true);
                items.add(galleryItem);
            }
        }

        // Inserting in ascending order shifts later entries by one each time, so the placeholders
        // end up exactly at 12, 25, 38, 51 and 64, with 12 items between ad rows. add(64) needs at
        // least 60 entries before the first insert, or it throws IndexOutOfBoundsException.
        GalleryItem adItem = new GalleryItem();
        adItem.setNativeAd(nativeAd);
        items.add(12, adItem);

        GalleryItem adItem1 = new GalleryItem();
        adItem1.setNativeAd(nativeAd);
        items.add(25, adItem1);

        GalleryItem adItem2 = new GalleryItem();
        adItem2.setNativeAd(nativeAd);
        items.add(38, adItem2);

        GalleryItem adItem3 = new GalleryItem();
        adItem3.setNativeAd(nativeAd);
        items.add(51, adItem3);

        GalleryItem adItem4 = new GalleryItem();
        adItem4.setNativeAd(nativeAd);
        items.add(64, adItem4);

        // The adapter must exist before loadNativeAd, because the ad callback notifies it.
        adapter = new GridAdapter();
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadNativeAd();
        }
        // setItems only rejects null; the adapter reads the activity's items field directly.
        adapter.setItems(items);

        recyclerView.setHasFixedSize(false);

        // Three columns: span 3 makes an ad fill a row and span 1 gives an item one cell, so 12
        // items make four full rows between ads.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {

                    // Native ads take the full row
                    case GridAdapter.UNIFIED_ANDROID_AD_TYPE:
                        return 3;

                    // Regular items take one column
                    case GridAdapter.ITEM_TYPE:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    /**
     * density = densityDpi / 160, so at 320 dpi the factor is 2.0 and 15 dp becomes 30 px; the
     * cast drops any fraction.
     */
    public int dpToPx(float dp, Context context){
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * density);
    }

    /**
     * The exit animation is set after super.onBackPressed so it applies to the closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitAnimation();

    }

    /**
     * Order matters: the layout must be set before any findViewById, and recyclerView and
     * typeLabel must be found before populateItems uses them.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_six_pack_body);



        backFrame = findViewById(R.id.back_frame_layout);
        backFrame.setOnClickListener(this::onBackClicked);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading..");

        // The launching intent must carry extras, because getBoolean on a null bundle throws; a
        // missing "from_sarees" key reads as false and shows fashion items.
        Bundle bundle = getIntent().getExtras();
        fromSarees = bundle.getBoolean("from_sarees");
        clickType = bundle.getInt("click");
        adContainer = findViewById(R.id.ad_view_container);
        // The banner is only attempted when ads are allowed and a network is available; in every
        // other case the container is hidden.
        if (GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()) {
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // post delays the setup until the container is attached, so its layout params
                // exist when they are read below.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                            // The container height is set to the adaptive banner height in pixels,
                            // so space is reserved before the ad arrives. The cast expects the
                            // container's parent to be a LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                            layoutParams.height = GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                            adContainer.setLayoutParams(layoutParams);
                            adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_creation));
                            bannerView = new AdView(getApplicationContext());
                            bannerView.setAdUnitId(getString(R.string.banner_id));
                            AdRequest adRequest;
                            adRequest = new AdRequest.Builder()
                                    .build();
                            bannerView.setAdSize(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize());
                            bannerView.loadAd(adRequest);
                            bannerView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // A banner that loads while the screen is closing or being
                                    // recreated is not attached.
                                    if (isFinishing() || isChangingConfigurations() || isDestroyed()) {
                                        return;
                                    }
                                    // The container is emptied first, then the banner fills it and
                                    // slides up from the bottom.
                                    adContainer.removeAllViews();
                                    bannerView.setVisibility(View.GONE);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            Gravity.CENTER);
                                    adContainer.addView(bannerView, params);
                                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                    anim.setStartOffset(0);
                                    bannerView.startAnimation(anim);
                                    bannerView.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.sixPackbodyRecyclerview);
        typeLabel = findViewById(R.id.typeOfImages_tv);
        populateItems();


    }

    /**
     * Handles the result of GalleryActivity (request 115). Each "download_list" entry is
     * "oldPath@newPath"; an item whose path equals oldPath takes newPath, loses its download flag
     * and is rebound. Entries that do not split into exactly two parts are skipped, and any
     * exception is rethrown as a RuntimeException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 115) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        ArrayList<String> downloadList = data.getStringArrayListExtra("download_list");
                        if (downloadList != null && downloadList.size() > 0) {
                            int count = 0;
                            for (int i = 0; i < items.size(); i++) {
                                String itemPath = items.get(i).getPath();
                                for (String entry : downloadList) {
                                    String[] paths = entry.split("@");
                                    if (paths.length == 2) {
                                        if (itemPath != null && itemPath.equals(paths[0])) {
                                            items.get(i).setPath(paths[1]);
                                            items.get(i).setDownloadRequired(false);
                                            adapter.notifyItemChanged(i);
                                            count++;
                                            break;
                                        }
                                    }
                                }
                                // The scan stops early once every entry has been matched; for a
                                // two-entry list, finding both ends the loop.
                                if (count == downloadList.size()) {
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Releases views and ads after super.onDestroy. The banner, the last native ad view and
     * loadedAd are destroyed. The nativeAd reference from the ad helper is only set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (downloadTask != null) {
                downloadTask = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }

            if (adHelper != null) {
                adHelper = null;
            }

            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }

            if (nativeAd != null) {
                nativeAd = null;
            }
            if (loadedAd != null) {
                loadedAd.destroy();
                loadedAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides each row's type from its position alone and reads the activity's items list, so
     * items and the fixed ad positions must agree.
     */
    class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int layoutRes;
        private Animation
                bounceAnimation;
        /**
         * Last tapped position, shared by every row; used for the download target, the gallery
         * index and the rebind after clearing "new".
         */
        int selectedIndex;
        private static final int
                ITEM_TYPE = 0,
                UNIFIED_ANDROID_AD_TYPE = 1;

        GridAdapter() {
            initAnimation();
        }

        private void initAnimation() {

            layoutRes = R.layout.sixpackbodyrecyclerview_item;
            bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        }

        /**
         * Rejects a null list with IllegalArgumentException and calls notifyDataSetChanged only
         * when notify is true.
         */
        private void setItemsInternal(
                ArrayList<GalleryItem> items, boolean notify) throws IllegalArgumentException {
            if (items == null) throw new IllegalArgumentException(
                    "Cannot set `null` item to the Recycler adapter"
            );

            if (notify) notifyDataSetChanged();
        }

        public void setItems(ArrayList<GalleryItem> items) {
            setItemsInternal(items, false);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Ad rows inflate a fresh ad_unified layout on every bind, fill it with that placeholder's
         * ad and swap it into the frame at wide height; with no ad the frame is set narrow. Item
         * rows load their image with Glide and set the badges.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == UNIFIED_ANDROID_AD_TYPE) {


                try {
                    AdViewHolder viewHolder = (AdViewHolder) holder;
                    View adLayout = getLayoutInflater().inflate(R.layout.ad_unified, null);
                    nativeAdView = adLayout.findViewById(R.id.ad);


                    try {
                        // This also overwrites the activity's nativeAd field with the ad of the
                        // row being bound.
                        nativeAd = items.get(position).getNativeAd();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (nativeAd != null) {
                        try {
                            GirlsPhotoEditorApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, nativeAdView, false);
                            viewHolder.adContainer.removeAllViews();
                            // addView throws if the view already has a parent, so any old parent
                            // is removed first.
                            if (adLayout.getParent() != null) {
                                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                            }
                            viewHolder.adContainer.addView(adLayout);
                            viewHolder.adContainer.setLayoutParams(wideParams);
                            viewHolder.adContainer.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.adContainer.setLayoutParams(narrowParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final GalleryItem item = items.get(position);

                // A path without "/" is a bundled resource id, so it never shows a download icon
                // or "new" badge.
                if (!item.getPath().contains("/")) {
                    RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).load(Integer.parseInt(item.getPath()));
                    ((RequestBuilder) requestBuilder.placeholder(R.drawable.loading2))
                            .into(itemHolder.thumbnail);
                    itemHolder.downloadIcon.setVisibility(View.GONE);
                    itemHolder.newBadge.setVisibility(View.GONE);
                } else {
                    // Local file paths and remote addresses both contain "/" and both go through
                    // AccessoryCatalog.assetUrl before loading.
                    RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).load(AccessoryCatalog.assetUrl(item.getPath()));
                    ((RequestBuilder) requestBuilder.placeholder(R.drawable.loading2))
                            .into(itemHolder.thumbnail);

                    // The download icon marks remote items; the "new" badge shows only for items
                    // that onPostExecute marked new.
                    if (item.isDownloadRequired()) {
                        itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                        itemHolder.newBadge.setVisibility(View.GONE);

                    } else {
                        itemHolder.downloadIcon.setVisibility(View.GONE);
                        if (item.isNew()) {
                            itemHolder.newBadge.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.newBadge.setVisibility(View.GONE);
                        }
                    }
                }
                // Each bind sets a new listener, replacing the one from the row's previous item.
                itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start the animation
                        itemHolder.thumbnail.startAnimation(bounceAnimation);


                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Resets a static flag on SetHeadToSixpackActivity before acting
                                // on the tap.
                                com.ralrodor.girls.photo.editor.activity.SetHeadToSixpackActivity.eraserModeActive = false;

                                if (item.isDownloadRequired()) {
                                    // The position is read when the animation ends, after any
                                    // changes made to the list during the bounce.
                                    selectedIndex = itemHolder.getAdapterPosition();
                                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                                        downloadImage(item, selectedIndex);
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Subtract the native ad rows placed before this position
                                    if (getItemCount() == items.size()) {
                                        if (itemHolder.getAdapterPosition() < 12) {
                                            selectedIndex = itemHolder.getAdapterPosition();
                                        } else if (itemHolder.getAdapterPosition() < 25) {
                                            selectedIndex = itemHolder.getAdapterPosition() - 1;
                                        } else if (itemHolder.getAdapterPosition() < 38) {
                                            selectedIndex = itemHolder.getAdapterPosition() - 2;
                                        } else if (itemHolder.getAdapterPosition() < 51) {
                                            selectedIndex = itemHolder.getAdapterPosition() - 3;
                                        } else if (itemHolder.getAdapterPosition() < 64) {
                                            selectedIndex = itemHolder.getAdapterPosition() - 4;
                                        } else {
                                            selectedIndex = itemHolder.getAdapterPosition() - 5;
                                        }
                                    } else {
                                        selectedIndex = itemHolder.getAdapterPosition();
                                    }

                                    // Opens the gallery for result 115, which onActivityResult
                                    // handles.
                                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                                    intent.putExtra("saree_selection", selectedIndex);
                                    intent.putExtra("from_sarees", fromSarees);
                                    intent.putExtra("click", clickType);
                                    startActivityForResult(intent, 115);
                                }
                                // The "new" badge is cleared after the first tap, and the row at
                                // selectedIndex is rebound.
                                if (item.isNew()) {
                                    itemHolder.newBadge.setVisibility(View.GONE);
                                    item.setNew(false);
                                    notifyItemChanged(selectedIndex);

                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });

            }

        }

        /**
         * The ad layout is inflated without a parent, so its root's XML layout params are not
         * applied; onBindViewHolder sizes the inner frame instead.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == UNIFIED_ANDROID_AD_TYPE) {
                View adLayout = LayoutInflater.from(SareesAndFashionRecyclerViewActivity.this).inflate(R.layout.grid_ad_view, null);
                viewHolder = new AdViewHolder(adLayout);
            } else {
                View view = getLayoutInflater().inflate(layoutRes, parent, false);
                viewHolder = new ItemViewHolder(view);
            }
            return viewHolder;
        }

        /**
         * Ad rows sit 13 positions apart, starting at 12; every other position is an item.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 12 || position == 25 || position == 38 || position == 51 || position == 64 ? UNIFIED_ANDROID_AD_TYPE : ITEM_TYPE;

        }

        /**
         * Sizes each card from the screen rather than from the layout: on a 1080 x 2340 px screen,
         * the width is 1080 / 3.3 = 327 px and the height is 2340 / 3.7 = 632 px.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView thumbnail;
            private ImageView downloadIcon;
            final TextView newBadge;


            ItemViewHolder(View itemView) {
                super(itemView);
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                downloadIcon = itemView.findViewById(R.id.download_image_view);
                newBadge = itemView.findViewById(R.id.new_text_view);
                thumbnail = itemView.findViewById(R.id.sixpackbodyItemIv);
                cardView = itemView.findViewById(R.id.sixpackitemcardview);

                int height = (int) (displaymetrics.heightPixels / 3.7f);
                int width = (int) (displaymetrics.widthPixels / 3.3f);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);


               /* Set a margin to cardView*/
                layoutParams.setMargins(5, 5, 5, 5);
                cardView.setLayoutParams(layoutParams);


            }
        }
    }

}
