/*
 * Runs a photo editing screen. It loads the photo named by a URI extra and shows it in a frame
 * sized to the photo's aspect ratio, where the user can add bitmap and text stickers and apply one
 * of thirty effects. A background task decodes and rotates the photo and builds the effect
 * thumbnails; tapping a thumbnail starts a second task that renders that effect from the unchanged
 * original photo into the image view. The sticker and text pickers report back through
 * onActivityResult with request codes 1 and 2. Saving captures the main frame into a bitmap,
 * writes it on an IO thread through an RxJava chain, and opens a share screen with the saved
 * file's details. All four buttons share one bounce animation, and each tap replaces its listener,
 * so the last button tapped decides what runs when the bounce ends.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.StickerView_String.StickerViewString;
import com.ralrodor.girls.photo.editor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.editor.AccessoryCatalog;
import app.editor.CatalogItem;
import app.editor.ImageEffects;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import stickers.BitmapSticker;
import stickers.Sticker;
import stickers.TextStickerBuilder;
import storage.DeleteRequestHelper;

public class Button1Activity extends AppCompatActivity {
    /**
     * Photo decoded from imageUri and turned upright by LoadImageTask. It is passed to
     * EffectsAdapter as the base for every effect, and it is never overwritten with an effect
     * result.
     */
    public Bitmap photoBitmap;
    private ImageButton saveButton;
    /**
     * Most recent capture of mainLayout. saveImage reads it on the IO thread, so it must be set
     * before saveAndShare is called.
     */
    Bitmap screenshot;
    private StickerViewString stickerView;
    private FrameLayout mainLayout;
    /**
     * Thirty effect thumbnails, filled by LoadImageTask in effect order 1 to 30. The adapter holds
     * this same list.
     */
    private ArrayList<Bitmap> effectBitmaps;
    /**
     * progressDialog is shared by LoadImageTask and EffectTask, which change its message and show
     * it in turn.
     */
    private ProgressDialog progressDialog, savingDialog;
    /**
     * Small bundled drawable used only to render the effect thumbnails, so previews don't depend
     * on the user's photo.
     */
    private Bitmap sourceBitmap;
    private EffectsAdapter effectsAdapter;
    LinearLayout buttonsLayout;

    /**
     * Frame size computed in LoadImageTask.onPostExecute to match the photo's aspect ratio inside
     * the measured layout.
     */
    private int viewWidth;
    private int viewHeight;
    private ImageView galleryImageView;
    /**
     * Photo dimensions. They keep their default 0 when no photo decodes, which sends the fitting
     * code to its square branch.
     */
    private int imageWidth;
    private int imageHeight;
    private RecyclerView effectsRecycler;
    private Animation bounceAnimation, slideInAnimation, slideOutAnimation;
    private LinearLayout effectsButton, textButton, stickersButton;
    private Uri imageUri;
    /**
     * Set once per save. It becomes both the file name stem and the timestamp of the shared item.
     */
    private long savedTimeMillis;

    /**
     * Holds the save subscription so onDestroy can dispose of it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A null view returns null. A
     * view of zero width or height makes Bitmap.createBitmap throw, which is caught and logged, so
     * the result is null too.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        } catch (Exception exception) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
        }
        System.gc();
        return bitmap;
    }

    /**
     * Emits a single empty string. It only triggers the save chain; saveImage ignores the value.
     */
    private static Observable<String> emptyObservable() {
        return Observable.just("");
    }

    /**
     * Runs saveImage on an IO thread and delivers the resulting Uri on the main thread. A
     * successful Uri goes to the ads manager together with a callback that opens the share screen.
     * Any error leads to openShare(null), which shows the "not saved" toast.
     */
    private void saveAndShare() {
        try {
            disposables.add(emptyObservable()
                    .map(s -> saveImage(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Uri>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        // A non-null Uri is wrapped in a CatalogItem named after savedTimeMillis,
                        // for example 1700000000000.jpg, and passed under "media_object" to
                        // MyShareActivity. A null Uri only shows a toast.
                        private void openShare(Uri uri) {
                            try {

                                if (uri != null) {
                                    CatalogItem item = new CatalogItem();
                                    item.setUri(uri.toString());
                                    item.setFileName(savedTimeMillis + ".jpg");
                                    item.setTimestamp(savedTimeMillis);
                                    Intent intent = new Intent(getApplicationContext(), MyShareActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("media_object", item);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.not_saved), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Uri uri) {
                            try {
                                GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(() -> openShare(uri), 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed save maps to null, which the stream delivers as an error.
                            openShare(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument and saves the shared screenshot field using savedTimeMillis. It runs on
     * the IO thread, so both fields must be set before the chain subscribes.
     */
    private Uri saveImage(String path) {
        return DeleteRequestHelper.saveBitmap(getApplicationContext(), screenshot, savedTimeMillis, disposables);
    }

    protected void slideInTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void slideOutTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Request code 1 comes from the sticker picker and 2 from the text editor. Other results, and
     * results that are not RESULT_OK, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {

                // The extra holds a drawable resource id to decode. -1 means the picker returned
                // no sticker, so nothing is added.
                int sticker = data.getExtras().getInt("sticker", -1);
                if (sticker != -1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sticker);
                    BitmapSticker bitmapSticker = new BitmapSticker(bitmap);
                    stickerView.addSticker(bitmapSticker);
                }
            } else if (requestCode == 2) {
                TextStickerBuilder textStickerBuilder = new TextStickerBuilder(this);
                // Text and typeface are read from the editor activity's static previewText instead
                // of the result intent. AccessoryCatalog.characterColors must hold at least one
                // colour per character, or get throws.
                SpannableString coloredText = new SpannableString(CustomiseText_Activity.previewText.getText().toString());
                // Colour every character with its own selected colour
                for (int i = 0; i < CustomiseText_Activity.previewText.length(); i++) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AccessoryCatalog.characterColors.get(i));
                    coloredText.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textStickerBuilder.setText(coloredText);
                textStickerBuilder.setTypeface(CustomiseText_Activity.previewText.getTypeface());
                textStickerBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);
                textStickerBuilder.build();
                stickerView.setEditable(true);
                stickerView.addSticker(textStickerBuilder);
            }

        }

    }


    /**
     * While the effects strip is showing, Back swaps it out for the button row and stays on the
     * screen. Only when the strip is hidden does it leave with the reverse slide transition.
     */
    @Override
    public void onBackPressed() {
        if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.startAnimation(slideOutAnimation);
            effectsRecycler.setVisibility(View.INVISIBLE);
            buttonsLayout.startAnimation(slideInAnimation);
            buttonsLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            slideOutTransition();
            finish();
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideInTransition();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_button);

        // A fresh launch reads the URI from the intent extras, and a recreated activity reads it
        // from the key that onSaveInstanceState writes. If the intent has no extras, imageUri
        // stays null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imageUri = Uri.parse(extras.getString("uri_string"));
            }
        } else {
            imageUri = Uri.parse(savedInstanceState.getString("uri_string"));
        }

        progressDialog = new ProgressDialog(this);

        galleryImageView = findViewById(R.id.galleryImage_iv);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);

        textButton = findViewById(R.id.text_btn);
        stickersButton = findViewById(R.id.stickers_btn);
        effectsButton = findViewById(R.id.effects);

        effectsRecycler = findViewById(R.id.effectsRecyclerV);
        stickerView = findViewById(R.id.StickerViewStringLayout);
        // Sticker handles start hidden. They are hidden again before each capture so they don't
        // end up in the saved image.
        stickerView.setControlsVisible(false);
        mainLayout = findViewById(R.id.mainLayout);
        savingDialog = new ProgressDialog(this);
        savingDialog.setIndeterminate(true);
        savingDialog.setMessage("Saving Image...");
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButton.startAnimation(bounceAnimation);
                // The listener is attached right after startAnimation and before the animation
                // runs its first frame, so this tap's listener receives the end of the bounce.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (stickerView != null) {
                            stickerView.setControlsVisible(false);
                            stickerView.clearSelection();
                        }

                        // Waits 200 ms after clearing the sticker selection so the layout can
                        // redraw without the handles before it is captured.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> saveScreenshot(), 200);
                    }

                    // Skips saving when the capture fails. savedTimeMillis is set before
                    // saveAndShare because both the saved file and the share item use it.
                    private void saveScreenshot() {
                        screenshot = captureView(mainLayout);
                        if (screenshot != null) {
                            try {
                                savedTimeMillis = System.currentTimeMillis();
                                saveAndShare();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        effectBitmaps = new ArrayList<Bitmap>();

        // Decoded once on the main thread before LoadImageTask starts, because doInBackground
        // reads it.
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_effect1);

        LoadImageTask loadImageTask = new LoadImageTask();
        loadImageTask.execute();

        buttonsLayout = findViewById(R.id.btnsLayout);


        stickerView.setStickerListener(new StickerViewString.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });

        galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerView != null) {
                    stickerView.setControlsVisible(false);
                    stickerView.clearSelection();
                }
            }
        });

        stickersButton.setOnClickListener(v -> {
            stickersButton.startAnimation(bounceAnimation);
            bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent intent = new Intent(Button1Activity.this, StickersActivity.class);
                    // Request code 1 routes the picker's result to the bitmap sticker branch of
                    // onActivityResult.
                    Button1Activity.this.startActivityForResult(intent, 1);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        });


        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textButton.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(Button1Activity.this, CustomiseText_Activity.class);
                        // Request code 2 routes the result to the text sticker branch, which
                        // rebuilds the text from the editor's preview.
                        Button1Activity.this.startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Replaces the button row with the effects strip. onBackPressed reverses
                        // this swap.
                        buttonsLayout.startAnimation(slideOutAnimation);
                        buttonsLayout.setVisibility(View.INVISIBLE);
                        effectsRecycler.startAnimation(slideInAnimation);
                        effectsRecycler.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
    }


    /**
     * Decodes the photo and builds the thumbnails off the main thread, showing a dialog the user
     * can't cancel. The adapter and frame size are set only after both steps finish.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // maxSize is a static field on ImageUtils, so this 512 limit also applies to any later
            // decode through it.
            ImageUtils.maxSize = 512;

            photoBitmap = ImageUtils.decodeBitmap(getApplicationContext(), imageUri);
            int rotation = ImageUtils.getRotation(getApplicationContext(), imageUri);
            // Only right-angle rotations are applied. Any other value leaves the decoded bitmap as
            // it is.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                final Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
            }

            // Runs i from 1 to 30, so list index n holds effect n + 1. EffectTask relies on this
            // when it adds 1 to the adapter position.
            for (int i = 1; i < 31; i++) {
                Bitmap bitmap = ImageEffects.applyEffect(i, sourceBitmap);
                effectBitmaps.add(bitmap);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("processing...");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            effectsAdapter = new EffectsAdapter(Button1Activity.this, effectBitmaps, photoBitmap);
            effectsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            effectsRecycler.setAdapter(effectsAdapter);

            // Posted to the layout so its measured size is read after a layout pass rather than as
            // 0.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    int mainLayoutWidth = mainLayout.getMeasuredWidth();
                    int mainLayoutHeight = mainLayout.getMeasuredHeight();

                    if (photoBitmap != null) {
                        imageWidth = photoBitmap.getWidth();
                        imageHeight = photoBitmap.getHeight();
                    }

                    // Fit the frame to the photo's aspect ratio
                    if (imageWidth > imageHeight) {
                        viewWidth = mainLayoutWidth;
                        viewHeight = (mainLayoutWidth * imageHeight) / imageWidth;

                    } else if (imageWidth < imageHeight) {
                        viewHeight = mainLayoutHeight;
                        viewWidth = (mainLayoutHeight * imageWidth) / imageHeight;
                        if (viewWidth > mainLayoutWidth) {
                            viewWidth = mainLayoutWidth;
                            viewHeight = (mainLayoutWidth * imageHeight) / imageWidth;
                        }
                    } else {
                        // Square photos, and the case where no photo decoded and both sizes are
                        // still 0, get a square frame as wide as the layout.
                        viewWidth = viewHeight = mainLayoutWidth;
                    }

                    ConstraintLayout.LayoutParams mainLayoutParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
                    mainLayoutParams.width = viewWidth;
                    mainLayoutParams.height = viewHeight;
                    mainLayout.setLayoutParams(mainLayoutParams);

                    if (photoBitmap != null) {
                        galleryImageView.setImageBitmap(photoBitmap);
                    }


                    try {
                        // The dialog is dismissed only while the activity is still alive and not
                        // being recreated, since dismissing it on a dead window can throw.
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing() && !isDestroyed() && !isChangingConfigurations()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Renders one effect on the full photo in the background and shows the result in the image
     * view. Each effect starts from the original photo, so effects never stack.
     */
    private class EffectTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        int effectNumber;
        Bitmap sourceImage;

        EffectTask(int i, Bitmap bitmap) {
            // Converts the zero-based adapter position to the effect number used for the
            // thumbnails, so position 0 is effect 1.
            this.effectNumber = i + 1;
            this.sourceImage = bitmap;
        }

        protected Bitmap doInBackground(Bitmap[] params) {
            return ImageEffects.applyEffect(effectNumber, sourceImage);
        }

        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("creating effect...");
            progressDialog.show();
        }

        /**
         * Replaces only what the image view shows. photoBitmap keeps the original photo for the
         * next effect.
         */
        protected void onPostExecute(Bitmap result) {
            progressDialog.dismiss();
            galleryImageView.setImageBitmap(result);
        }
    }


    /**
     * Shows the effect thumbnails in a horizontal strip. Tapping a thumbnail renders that effect
     * on the photo this adapter was given.
     */
    class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {
        private Bitmap photo;

        /**
         * Starts as an empty list and is replaced in the constructor by the same list the activity
         * filled.
         */
        private List<Bitmap> items = Collections.emptyList();

        private LayoutInflater inflater;

        class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            EffectViewHolder(View effectView) {
                super(effectView);
                thumbnail = effectView.findViewById(R.id.effectsItemImageV);
            }
        }

        EffectsAdapter(Context context, ArrayList<Bitmap> items, Bitmap photo) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.photo = photo;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(EffectViewHolder holder, final int position) {
            Glide.with(Button1Activity.this.getApplicationContext())
                    .load(items.get(position))
                    .into(holder.thumbnail);
            holder.thumbnail.setImageBitmap(this.items.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Reads the holder's position when the tap happens instead of the bound
                    // position, so it matches the item currently in that row.
                    new EffectTask(holder.getAdapterPosition(), photo).execute(new Bitmap[0]);
                }
            });
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EffectViewHolder(this.inflater.inflate(R.layout.effects_recycler_item, parent, false));
        }
    }


    /**
     * Disposes of any save still running so its result is not delivered to this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Stores the photo URI under the key that onCreate reads when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uri_string", imageUri.toString());
    }
}
