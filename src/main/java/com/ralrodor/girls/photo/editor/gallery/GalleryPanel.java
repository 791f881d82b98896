/*
 * Runs a two-pane image picker: a vertical list of MediaStore image folders and a two-column grid
 * of the chosen folder's images. At construction the folder query runs on an RxJava io thread. The
 * observer stores the result in albums on the main thread, and onComplete then selects a folder,
 * fills the grid through loadPhotos and attaches the folder list. Tapping a folder reloads the
 * grid for its bucket id and moves the highlight. Tapping an image opens an editor, notifies the
 * FolderListener, or returns the uri as an activity result, depending on the mode values. The
 * selected folder index and both lists' scroll states can be read out and passed back to the
 * constructor to restore the screen, and release cancels a query still running.
 */
package com.ralrodor.girls.photo.editor.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.Button1Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import app.editor.CatalogItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class GalleryPanel {

    /**
     * One folder entry per bucket id. coverUri points at the first image of that bucket that
     * queryAlbums meets. bucketId has no setter and is assigned directly there.
     */
    private static class AlbumItem {
        private Uri coverUri;
        private String displayName;
        private String bucketId;

        public void setDisplayName(String name) {
            this.displayName = name;
        }

        public void setCoverUri(Uri uri) {
            this.coverUri = uri;
        }
    }

    /**
     * Receives the tapped image as a content uri string. It is called only when launchMode isn't 1
     * and callbackMode is 2 or 3, and only if a listener has been set.
     */
    interface FolderListener {
        void onPhotoSelected(String uri);
    }

    private final ConstraintLayout rootLayout;
    private final RecyclerView folderRecycler;

    private FolderListener folderListener;

    private final TextView emptyText;

    private final RecyclerView imageRecycler;
    /**
     * Index into albums of the highlighted folder. It may arrive out of range from a restored
     * state and is clamped in onAlbumsLoaded.
     */
    private int selectedFolder;
    /**
     * Scroll state of the folder list. It is set from the constructor, applied once the albums
     * load, and overwritten each time getFolderState is called.
     */
    private Parcelable folderState;
    /**
     * Pending grid scroll state, consumed and cleared by the first loadPhotos call.
     */
    private Parcelable imageState;
    /**
     * Null until onNext delivers the query result on the main thread.
     */
    private ArrayList<AlbumItem> albums;
    /**
     * Set at the start of queryAlbums on the io thread, before the query has finished. It gates
     * the grid reload in onAlbumClicked.
     */
    private boolean albumsQueried;
    private final GalleryActivity activity;

    /**
     * Image uris of the folder on screen. loadPhotos replaces it with a new list on each call and
     * hands that same list to the new PhotoAdapter.
     */
    private ArrayList<Uri> photoUris;
    private final int launchMode;
    private final int callbackMode;
    private final int resultMode;
    private int previousFolder = -1;

    /**
     * Holds the album query subscription so release can cancel it.
     */
    private final CompositeDisposable disposables =
            new CompositeDisposable();

    /**
     * Keeps the views, states, modes and activity, then starts the album query. Both lists
     * therefore fill asynchronously after the constructor returns. A listener can still be set
     * afterwards because it is read at tap time.
     */
    public GalleryPanel(ConstraintLayout layout, Parcelable imageState, Parcelable folderState, int selectedFolder, int launchMode,
                        int sareeSelection, boolean fromSarees, int callbackMode, int resultMode, ArrayList<Object> items,
                        GalleryActivity activity) {
        rootLayout = layout;
        folderRecycler = layout.findViewById(R.id.folders_recycler_view);
        emptyText = layout.findViewById(R.id.textview_no_gallery_image);
        imageRecycler = layout.findViewById(R.id.gridGallery);
        this.imageState = imageState;
        this.folderState = folderState;
        this.selectedFolder = selectedFolder;
        this.activity = activity;
        this.launchMode = launchMode;
        this.callbackMode = callbackMode;
        this.resultMode = resultMode;
        loadAlbums();
    }

    /**
     * Emits a single item only to start the chain. fetchAlbums does not read the value.
     */
    private static Observable<String> justEmpty() {
        return Observable.just("");
    }

    private void loadAlbums() {
        try {
            // fetchAlbums runs on an io thread, while onNext and onComplete run on the main
            // thread, where the views are updated.
            disposables.add(justEmpty()
                    .map(selectAlbums -> fetchAlbums(selectAlbums))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observer()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onComplete after onNext has stored albums, so albums is non-null here. It fills
     * the grid before the folder adapter exists.
     */
    private void onAlbumsLoaded() {
        if (folderRecycler != null) {
            // A restored index past the end of albums falls back to the first folder. With no
            // folders there is no bucket, and loadPhotos shows the empty-gallery text.
            if (selectedFolder >= albums.size()) {
                selectedFolder = 0;
            }
            loadPhotos(albums.isEmpty() ? null : albums.get(selectedFolder).bucketId);
        }
    }

    /**
     * Binds the folder rows. Its albums list is the same list as the panel's albums, because
     * onComplete passes it in.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
        RequestOptions requestOptions;
        Context context;
        ArrayList<AlbumItem> albums;

        public AlbumAdapter(Context context, ArrayList<AlbumItem> albums) {
            this.context = context;
            this.albums = albums;
            requestOptions = new RequestOptions();
            requestOptions.centerCrop();
        }

        /**
         * Reads the holder's position at tap time, so it matches the row the holder currently
         * shows.
         */
        private void onAlbumClicked(AlbumViewHolder holder, View v) {
            try {
                if (albumsQueried) {
                    loadPhotos(GalleryPanel.this.albums.get(holder.getAdapterPosition()).bucketId);
                }
                // previousFolder has to be read before selectedFolder is overwritten. That way
                // both the old and new positions are passed to notifyItemChanged.
                previousFolder = selectedFolder;
                selectedFolder = holder.getAdapterPosition();
                // For example, with the highlight on 2, tapping row 5 rebinds rows 5 and 2.
                // Tapping 2 again notifies row 2 twice.
                notifyItemChanged(selectedFolder);
                notifyItemChanged(previousFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false applies the row's layout params
            // without adding it; RecyclerView attaches it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_collage_row_album_item, parent, false);
            return new AlbumAdapter.AlbumViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public void onBindViewHolder(AlbumAdapter.AlbumViewHolder holder, int position) {
            try {
                // Loads the folder's cover image, center-cropped, into the row thumbnail.
                Glide.with(context).load(this.albums.get(holder.getAdapterPosition()).coverUri)
                        .apply(requestOptions)
                        .into(holder.thumbnail);
                holder.albumName.setText(albums.get(holder.getAdapterPosition()).displayName);
                // The listener is reattached on every bind, so a recycled holder always calls
                // onAlbumClicked with itself.
                holder.folderLayout.setOnClickListener(v -> onAlbumClicked(holder, v));

                // Both branches set the text colour to white. Only the folder row background marks
                // the selection.
                if (selectedFolder == position) {
                    holder.folderLayout.setBackgroundResource(R.color.Linecolor);
                    holder.imageBackLayout.setBackgroundResource(R.drawable.backimage_color);
                    holder.albumName.setTextColor(Color.WHITE);
                } else {
                    holder.folderLayout.setBackgroundResource(R.color.transparent);
                    holder.albumName.setTextColor(Color.WHITE);
                    holder.imageBackLayout.setBackgroundResource(R.drawable.backimage_color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class AlbumViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final TextView albumName;
            private final LinearLayout folderLayout;
            private final LinearLayout imageBackLayout;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView1);
                albumName = itemView.findViewById(R.id.albumName);
                folderLayout = itemView.findViewById(R.id.folder_back);
                imageBackLayout = itemView.findViewById(R.id.image_back_lay);
            }
        }
    }

    /**
     * Runs on the io thread. It queries the id, bucket name and bucket id of every external image
     * and collapses the rows to one AlbumItem per bucket. Any exception, such as a null cursor, is
     * caught, and the albums collected up to that point are returned.
     */
    private ArrayList<AlbumItem> queryAlbums() {
        ArrayList<AlbumItem> results = new ArrayList<>();
        try {
            this.albumsQueried = true;
            Cursor cursor = rootLayout.getContext().getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID},
                            null, null, MediaStore.MediaColumns.DATE_TAKEN + " DESC ");

            // Newest image first, so the first image seen for each folder becomes its cover
            HashSet<String> bucketIds = new HashSet<>();
            // For example, rows A in bucket X, B in Y and C in X give two entries: X with cover A
            // and Y with cover B. C is skipped.
            for (int i = 0; i < cursor.getCount(); i++) {
                AlbumItem album = new AlbumItem();
                cursor.moveToPosition(i);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
                String bucketName = cursor.getString(bucketNameIndex);
                album.setDisplayName(bucketName);
                int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                // The cover is the MediaStore content uri built from that row's _ID.
                album.setCoverUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId));
                album.bucketId = cursor.getString(bucketIdIndex);
                // Folders are told apart by bucket id, so two folders with the same display name
                // are listed as two entries.
                if (bucketIds.add(album.bucketId)) {
                    results.add(album);
                }
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Rebuilds the grid for one bucket. It queries that bucket's image ids newest first, turns
     * each into a content uri, then installs a fresh layout manager and adapter. A null bucketId
     * skips the query and leaves photoUris empty, which ends in the empty-gallery text.
     */
    private void loadPhotos(String bucketId) {
        Cursor cursor = null;
        try {
            if (bucketId != null) {
                cursor = rootLayout.getContext().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.MediaColumns._ID},
                                MediaStore.MediaColumns.BUCKET_ID + "=?",
                                new String[]{bucketId},
                                MediaStore.MediaColumns.DATE_TAKEN + " DESC");
            }
            photoUris = new ArrayList<>();
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    CatalogItem entry = new CatalogItem();
                    entry.setUri(uri.toString());
                    entry.setId(id);
                    photoUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))));
                }
                cursor.close();
            }

            // Visibility is reset first, so a folder with images undoes an earlier empty state.
            emptyText.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            // Two columns scrolling vertically, with a new manager on each call.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            imageRecycler.setLayoutManager(layoutManager);
            // A saved scroll position is applied once, to the folder shown on restore; another
            // folder opens at the top.
            if (imageState != null) {
                // Restored onto the manager before the adapter is set. The manager keeps the state
                // pending and applies it at the next layout.
                Objects.requireNonNull(imageRecycler.getLayoutManager()).onRestoreInstanceState(imageState);
                imageState = null;
            }
            PhotoAdapter adapter = new PhotoAdapter(rootLayout.getContext(), photoUris);
            imageRecycler.setAdapter(adapter);
            // Change animations are turned off so a rebound item doesn't crossfade. The cast
            // relies on the attached animator being a SimpleItemAnimator.
            if (imageRecycler.getItemAnimator() != null) {
                ((SimpleItemAnimator) imageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            }

            // With zero images the grid is made INVISIBLE, which keeps its space in the layout,
            // and the text is shown instead.
            if (photoUris == null || photoUris.size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its return value becomes the single item that onNext receives.
     */
    private ArrayList<AlbumItem> fetchAlbums(String selectAlbums) {
        ArrayList<AlbumItem> results = null;
        try {
            results = queryAlbums();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public void setFolderListener(FolderListener listener) {
        this.folderListener = listener;
    }

    /**
     * The observer's callbacks have to run in order: onNext copies the list into albums, then
     * onComplete uses it. onComplete selects the folder and loads its images, then builds the
     * folder list, restoring its scroll state before the adapter is attached. RxJava delivers
     * onNext before onComplete, which is the order this needs.
     */
    private DisposableObserver<ArrayList<AlbumItem>> observer() {
        return new DisposableObserver<ArrayList<AlbumItem>>() {
            @Override
            public void onComplete() {
                try {
                    onAlbumsLoaded();
                    AlbumAdapter albumAdapter = new AlbumAdapter(rootLayout.getContext(), albums);
                    folderRecycler.setLayoutManager(new LinearLayoutManager(rootLayout.getContext(), RecyclerView.VERTICAL, false));
                    if (folderState != null) {
                        Objects.requireNonNull(folderRecycler.getLayoutManager()).onRestoreInstanceState(folderState);
                    }
                    folderRecycler.setAdapter(albumAdapter);
                    if (folderRecycler.getItemAnimator() != null) {
                        ((SimpleItemAnimator) folderRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(ArrayList<AlbumItem> data) {
                // A fresh list replaces any earlier value instead of adding to it.
                albums = new ArrayList<>();
                albums.addAll(data);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**
     * Together with getFolderState and getImageState, this gives the values to pass back to the
     * constructor to restore the screen.
     */
    public int getSelectedFolder() {
        return selectedFolder;
    }

    public Parcelable getFolderState() {
        // Needs the layout manager that onComplete sets, otherwise requireNonNull throws. The
        // saved state is also kept in folderState.
        folderState = Objects.requireNonNull(folderRecycler.getLayoutManager()).onSaveInstanceState();
        return folderState;
    }

    public Parcelable getImageState() {
        // Needs a layout manager on the grid, which loadPhotos sets. Unlike getFolderState,
        // nothing is cached.
        return Objects.requireNonNull(imageRecycler.getLayoutManager()).onSaveInstanceState();
    }

    public void release() {
        // Disposing the composite cancels the album query if it is still running, so onNext and
        // onComplete no longer run.
        disposables.dispose();
    }

    /**
     * Binds the grid cells. Each tap runs one action, chosen by the panel's mode values.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        private ArrayList<Uri> photoUris;
        private final Context context;
        private final RequestOptions requestOptions;
        private final int thumbWidth;
        private final int thumbHeight;

        public PhotoAdapter(Context context, ArrayList<Uri> uris) {
            this.context = context;
            this.photoUris = uris;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // For example, a 1080 x 2340 screen gives cells of 385 x 468 px: 1080 / 2.8 = 385.7,
            // truncated, and 2340 / 5 = 468.
            this.thumbWidth = (int) ((double) screenWidth / 2.8);
            this.thumbHeight = screenHeight / 5;
            requestOptions = new RequestOptions();
            requestOptions.centerCrop();
        }

        private void openEditor(Uri uri) {
            try {
                // Starts the editor activity with the image uri string under the uri_string extra.
                Intent intent = new Intent(activity, Button1Activity.class);
                intent.putExtra("uri_string", uri.toString());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void notifyPhotoSelected(Uri uri) {
            try {
                // Without a listener the tap has no further effect.
                if (folderListener != null) {
                    folderListener.onPhotoSelected(uri.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class PhotoViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final CardView card;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView1);
                card = itemView.findViewById(R.id.grid_relative);
                // Every cell gets the same fixed size, whatever the image's aspect ratio.
                itemView.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
            }
        }

        private void onPhotoClicked(PhotoViewHolder holder, View v) {
            // Reads from the panel's list, which is the same list this adapter was built with.
            Uri photoUri = GalleryPanel.this.photoUris.get(holder.getAdapterPosition());
            // Only one action runs, checked in this order: launchMode 1, then callbackMode 2 or 3
            // (the Sarees and Fashion catalogues' "click"), then resultMode 4. If none match, the
            // tap does nothing.
            if (launchMode == 1) {
                // The editor opens from the callback given to the ads manager, not directly here.
                GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(() -> openEditor(photoUri), 1);
            } else if (callbackMode == 2 || callbackMode == 3) {
                GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(() -> notifyPhotoSelected(photoUri), 1);
            } else if (resultMode == 4) {
                // Hands the uri string back under selected_image_uri with RESULT_OK and closes the
                // activity, for a caller that started it for a result.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selected_image_uri", photoUri.toString());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            try {
                Glide.with(context).load(photoUris.get(holder.getAdapterPosition()))
                        .apply(requestOptions)
                        .into(holder.thumbnail);
                // Set on each bind; the tapped position is looked up when the click happens.
                holder.card.setOnClickListener(v -> onPhotoClicked(holder, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_collage_row_multiphoto_item, parent, false);
            return new PhotoViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed in, which holds the folder's images as they
            // were when loadPhotos ran.
            return photoUris.size();
        }
    }
}
