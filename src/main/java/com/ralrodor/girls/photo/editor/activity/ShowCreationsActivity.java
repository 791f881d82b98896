/*
 * Shows the app's saved images from two MediaStore buckets in a two-column grid. A tap opens an
 * image for sharing, and a long press starts a multi-select mode for deleting images. On a fresh
 * start the images load in an AsyncTask; on recreation the loaded list and the selection come back
 * from ItemStore, where onSaveInstanceState put them. mediaItems and selectedFlags are parallel
 * lists indexed by grid position, and every removal drops the same index from both and notifies
 * the adapter. Deletion goes through storage.DeleteRequestHelper, which either deletes at once or
 * returns an IntentSender whose system result returns to onActivityResult under 10036 or 10055.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import app.editor.CatalogItem;
import app.editor.FileDeleter;
import app.editor.ItemStore;

import network.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class ShowCreationsActivity extends AppCompatActivity {
    private ImageView noImagesView;
    private RecyclerView recyclerView;
    private ShowCreationsActivity.CreationsAdapter adapter;
    private TextView deleteCountView;
    private ImageView cancelImageView;
    private ImageView deleteButton;
    private TextView creationsTextView;
    private FrameLayout backFrameLayout;
    /**
     * True while the selection toolbar (delete button, count, cancel icon) replaces the title and
     * back button; most paths change it together with those views' visibility.
     */
    private boolean selectionMode;
    /**
     * Grid scroll state from the layout manager, saved under "rPosition" and handed back to it in
     * onCreate.
     */
    private Parcelable layoutState;
    private FrameLayout adContainer;
    private com.google.android.gms.ads.AdView adView;
    /**
     * Items chosen in selection mode, in the order they were picked; index 0 is the item the
     * single-item delete and the 10036 result act on.
     */
    private final ArrayList<CatalogItem> selectedItems = new ArrayList<>();
    /**
     * One flag per entry of mediaItems at the same index, telling whether that cell shows its
     * check mark. The adapter constructor fills it with false, and each removal from mediaItems
     * removes the same index here so the two lists stay aligned.
     */
    private final ArrayList<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Grid position of the item opened for sharing; it is kept in the saved bundle so
     * removeCurrentItem can drop that item when the share screen returns RESULT_OK.
     */
    private int deletePosition;
    /**
     * Images found in MediaStore, in grid order; loadCreations fills it off the main thread, or
     * onCreate restores it from ItemStore.
     */
    private final ArrayList<CatalogItem> mediaItems = new ArrayList<>();

    /**
     * Drops the item at deletePosition after the share screen reports success, then leaves
     * selection mode and shows the empty-state image if nothing is left. notifyItemRangeChanged
     * rebinds the rows after the gap, so their click handlers capture their new positions.
     */
    private void removeCurrentItem() {
        try {
            mediaItems.remove(deletePosition);
            selectedFlags.remove(deletePosition);
            adapter.notifyItemRemoved(deletePosition);
            adapter.notifyItemRangeChanged(deletePosition, mediaItems.size());
            selectedItems.clear();
            selectionMode = false;
            deleteButton.setVisibility(View.GONE);
            deleteCountView.setVisibility(View.GONE);
            cancelImageView.setVisibility(View.GONE);
            creationsTextView.setVisibility(View.VISIBLE);
            backFrameLayout.setVisibility(View.VISIBLE);
            if (mediaItems.size() == 0) {
                noImagesView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen 100 ms after the back button is tapped.
     */
    private void finishAfterDelay(View view) {
        new Handler().postDelayed(this::finish, 100);
    }

    /**
     * Runs when the user confirms the dialog. A single selected item is deleted directly or
     * through a system request. Several items go through one batch request when the helper reports
     * it supported, and otherwise are deleted one at a time. selectionMode is cleared first, and
     * onActivityResult sets it again if the user declines a system request.
     */
    private void confirmDelete(Dialog dialog, View view) {
        try {
            selectionMode = false;
            if (selectedItems != null) {
                if (selectedItems.size() == 1) {
                    // A null sender means the item was deleted without asking the user
                    IntentSender intentSender = storage.DeleteRequestHelper.deleteMedia(this, selectedItems.get(0));
                    if (intentSender == null) {
                        try {
                            // The position is looked up with indexOf because selectedItems holds
                            // the item objects, not their grid positions.
                            int position = mediaItems.indexOf(selectedItems.get(0));
                            String mediaPath = mediaItems.get(position).getUri();
                            mediaItems.remove(position);
                            selectedFlags.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, mediaItems.size());
                            selectedItems.clear();
                            selectionMode = false;
                            deleteButton.setVisibility(View.GONE);
                            deleteCountView.setVisibility(View.GONE);
                            cancelImageView.setVisibility(View.GONE);
                            creationsTextView.setVisibility(View.VISIBLE);
                            backFrameLayout.setVisibility(View.VISIBLE);
                            if (mediaItems.size() == 0) {
                                noImagesView.setVisibility(View.VISIBLE);
                            }
                            new FileDeleter(ShowCreationsActivity.this, mediaPath);
                            Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The result arrives in onActivityResult under 10036, which tries the
                        // delete again for selectedItems.get(0).
                        startIntentSenderForResult(intentSender, 10036, null, 0, 0, 0, null);

                    }
                } else if (selectedItems.size() > 1) {
                    if (compat.SdkVersionChecker.isDeleteRequestSupported()) {
                        IntentSender deleteIntent = storage.DeleteRequestHelper.createDeleteRequest(this, selectedItems);
                        if (deleteIntent != null) {
                            // On RESULT_OK, onActivityResult removes every selected item from the
                            // grid under 10055. If no request is built, nothing is launched and
                            // the dialog is closed below.
                            startIntentSenderForResult(deleteIntent, 10055, null, 0, 0, 0, null);
                        }
                    } else {
                        // Without a batch request, each item is deleted on its own. An item whose
                        // delete returns a sender stays in the grid and in the selection, and the
                        // system request for the first of them is launched as for a single item.
                        IntentSender pendingSender = null;
                        for (int i = 0; i < selectedItems.size(); i++) {
                            // The position is looked up again for each item because earlier
                            // removals in this loop shift the indices.
                            int position = mediaItems.indexOf(selectedItems.get(i));
                            IntentSender itemSender = storage.DeleteRequestHelper.deleteMedia(this, selectedItems.get(i));
                            if (itemSender == null) {
                                String mediaPath = mediaItems.get(position).getUri();
                                mediaItems.remove(position);
                                selectedFlags.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, mediaItems.size());
                                new FileDeleter(ShowCreationsActivity.this, mediaPath);
                                // Removing the current entry and stepping i back keeps the loop on
                                // the next item. With [A, B, C] selected and A deleted directly, i
                                // becomes 0, and B, now at index 0, is checked next.
                                selectedItems.remove(i--);
                            } else if (pendingSender == null) {
                                pendingSender = itemSender;
                            }
                        }
                        if (pendingSender != null) {
                            // The counter now shows how many items are still waiting on the system
                            // request.
                            deleteCountView.setText(String.valueOf(selectedItems.size()));
                            startIntentSenderForResult(pendingSender, 10036, null, 0, 0, 0, null);
                        } else {
                            selectedItems.clear();
                            selectionMode = false;
                            deleteButton.setVisibility(View.GONE);
                            deleteCountView.setVisibility(View.GONE);
                            cancelImageView.setVisibility(View.GONE);
                            creationsTextView.setVisibility(View.VISIBLE);
                            backFrameLayout.setVisibility(View.VISIBLE);
                            if (mediaItems.size() == 0) {
                                noImagesView.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // Every path that gets this far closes the dialog, including when a system request was
            // launched.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static because it only touches the dialog; the dialog's No button uses it.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a centered confirmation dialog with no title from delete_conformation_dialog. Yes
     * runs confirmDelete and No only dismisses the dialog. The dialog is cancelable, so the back
     * key closes it without deleting anything.
     */
    private void showDeleteDialog(View view) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = Objects.requireNonNull(inflater).inflate(R.layout.delete_conformation_dialog, null);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog background.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);

            Button confirmButton = dialogView.findViewById(R.id.yes);
            Button cancelButton = dialogView.findViewById(R.id.no);

            confirmButton.setOnClickListener(input -> confirmDelete(dialog, input));
            cancelButton.setOnClickListener(input -> dismissDialog(dialog, input));
            // The dialog is not shown once the activity is finishing, since its window is going
            // away.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves selection mode: it restores the title bar, unchecks each flagged cell and rebinds
     * only those cells.
     */
    private void clearSelection() {
        try {
            deleteButton.setVisibility(View.GONE);
            deleteCountView.setVisibility(View.GONE);
            cancelImageView.setVisibility(View.GONE);
            creationsTextView.setVisibility(View.VISIBLE);
            backFrameLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (selectedFlags.get(i)) {
                    selectedFlags.set(i, false);
                    // Only changed cells are rebound, and change animations are off, so the check
                    // mark vanishes without a crossfade.
                    adapter.notifyItemChanged(i);
                }
            }
            if (selectedItems != null) {
                selectedItems.clear();
            }
            selectionMode = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel icon clears the selection after 250 ms rather than at once.
     */
    private void cancelSelection(View view) {
        new Handler().postDelayed(this::clearSelection, 250);
    }

    /**
     * Adapter for the grid. It reads mediaItems and selectedFlags from the activity and sends each
     * tap either to the share screen or to a selection change.
     */
    public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.CreationViewHolder> {

        /**
         * Side length in pixels of each square card, a little under half the screen width.
         */
        private int columnWidth;

        /**
         * It must be built only after mediaItems is filled, since initState sizes selectedFlags
         * from it.
         */
        CreationsAdapter() {
            initState();
        }

        private void initState() {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                columnWidth = dm.widthPixels;
                // Dividing by 2.07 leaves spare width beside the two cards. A screen 1080 pixels
                // wide gives 1080 / 2.07 = 521.7, cut to 521, so the two cards take 1042 pixels
                // and 38 remain.
                columnWidth = (int) (columnWidth / 2.07f);
                // Appends one false flag per item so the flags line up with mediaItems by index;
                // no other code adds to this list.
                for (int i = 0; i < mediaItems.size(); i++) {
                    selectedFlags.add(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens MyShareActivity with the item as a parcelable extra and isFrom set to true. A
         * RESULT_OK reply under 1234 makes onActivityResult remove the item at deletePosition.
         */
        private void openShare(CreationViewHolder holder, int position) {
            try {
                // The position goes into a field so it is still known when the share result
                // returns, including after recreation through the saved bundle.
                deletePosition = holder.getAdapterPosition();
                Intent intent = new Intent(getApplicationContext(), MyShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("media_object", mediaItems.get(position));
                intent.putExtras(bundle);
                intent.putExtra("isFrom", true);
                startActivityForResult(intent, 1234);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * In selection mode a tap toggles the item's selection, and unselecting the last item ends
         * selection mode. Outside selection mode the ads manager shows an interstitial ad, and
         * openShare runs as its callback.
         */
        private void onItemClick(final int position, final CreationViewHolder holder, View view) {
            try {
                if (selectionMode) {
                    if (selectedItems.contains(mediaItems.get(position))) {
                        selectedItems.remove(mediaItems.get(position));
                        selectedFlags.set(position, false);
                        holder.doneImageView.setVisibility(View.GONE);
                        if (selectedItems.size() == 0) {
                            selectionMode = false;
                            deleteButton.setVisibility(View.GONE);
                            deleteCountView.setVisibility(View.GONE);
                            cancelImageView.setVisibility(View.GONE);
                            creationsTextView.setVisibility(View.VISIBLE);
                            backFrameLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        selectedItems.add(mediaItems.get(position));
                        selectedFlags.set(position, true);
                        holder.doneImageView.setVisibility(View.VISIBLE);
                    }
                    // The counter is refreshed after either toggle.
                    deleteCountView.setText(String.valueOf(selectedItems.size()));
                } else {
                    try {
                        GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(() -> openShare(holder, position), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A long press toggles the item in the same way as a tap in selection mode. Selecting the
         * first item also enters selection mode and swaps the title bar for the selection toolbar.
         * Returning true consumes the long press, so no click follows it.
         */
        private boolean onItemLongClick(final int position, final CreationViewHolder holder, View view) {
            try {
                if (selectedItems.contains(mediaItems.get(position))) {
                    selectedItems.remove(mediaItems.get(position));
                    selectedFlags.set(position, false);
                    holder.doneImageView.setVisibility(View.GONE);
                    if (selectedItems.size() == 0) {
                        selectionMode = false;
                        deleteButton.setVisibility(View.GONE);
                        deleteCountView.setVisibility(View.GONE);
                        cancelImageView.setVisibility(View.GONE);
                        creationsTextView.setVisibility(View.VISIBLE);
                        backFrameLayout.setVisibility(View.VISIBLE);

                    }
                } else {
                    // Only the first selection switches the toolbar; later ones just add to the
                    // list.
                    if (selectedItems.size() == 0) {
                        selectionMode = true;
                        deleteButton.setVisibility(View.VISIBLE);
                        deleteCountView.setVisibility(View.VISIBLE);
                        cancelImageView.setVisibility(View.VISIBLE);
                        creationsTextView.setVisibility(View.GONE);
                        backFrameLayout.setVisibility(View.GONE);
                    }
                    selectedItems.add(mediaItems.get(position));
                    selectedFlags.set(position, true);
                    holder.doneImageView.setVisibility(View.VISIBLE);
                }
                deleteCountView.setText(String.valueOf(selectedItems.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_adapter, parent, false);
            return new CreationViewHolder(view);

        }

        /**
         * Sizes the card as a square of columnWidth, loads the image from its content URI with
         * Glide, and shows the check mark from selectedFlags. The click handlers capture this
         * bound position; the range-change notifications after each removal rebind the later rows,
         * so their captured positions follow the shifted indices.
         */
        @Override
        public void onBindViewHolder(final CreationViewHolder holder, final int position) {
            try {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.cardView.setLayoutParams(layoutParams);
                // The content description numbers the cell by its position, for screen readers.
                holder.cardView.setContentDescription("Saved Image " + position);
                Glide.with(ShowCreationsActivity.this).
                        load(Uri.parse(mediaItems.get(position).getUri())).
                        into(holder.imageView);
                // Visibility is set in both directions because holders are reused, so a recycled
                // cell must not keep another item's check mark.
                if (selectedFlags.get(position)) {
                    holder.doneImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.doneImageView.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(view -> onItemClick(position, holder, view));
                holder.itemView.setOnLongClickListener(view -> onItemLongClick(position, holder, view));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        /**
         * Holds the image, the card that each bind resizes, and the check-mark overlay shown while
         * the item is selected.
         */
        class CreationViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            CardView cardView;
            ImageView doneImageView;

            CreationViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.creation_imageView);
                cardView = itemView.findViewById(R.id.creations_card_view);
                doneImageView = itemView.findViewById(R.id.done_image_view);

            }
        }

    }

    /**
     * Loads the images from MediaStore off the main thread, then sets up the grid. It runs on a
     * fresh start, and on recreation when no loaded list was kept.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadCreationsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs loadCreations on a background thread. An exception is printed, and the post step
         * still runs with whatever items were added before it.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                loadCreations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A screen destroyed while loading (e.g. rotated) is not updated.
                if (isDestroyed()) {
                    return;
                }
                // The adapter is made only when images were found. With none, the empty-state
                // image shows and the adapter stays null, so onSaveInstanceState keeps no list for
                // recreation.
                if (mediaItems.size() > 0) {
                    noImagesView.setVisibility(View.GONE);
                    adapter = new ShowCreationsActivity.CreationsAdapter();
                    recyclerView.setAdapter(adapter);
                } else {
                    noImagesView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Queries MediaStore for images whose bucket matches either folder name, newest date taken
     * first. It keeps only names ending in .jpg, .jpeg or .png, each as a CatalogItem holding the
     * content URI, display name and ID. mediaItems is replaced only when the query returns a
     * cursor.
     */
    private void loadCreations() {
        String[] folders = new String[]{"Girls Photo Editor NL", "Girls Photo Editor"};
        // The selection has one placeholder per folder name, and the two-element folders array
        // binds to them in order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Video.VideoColumns.DISPLAY_NAME}, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?" + " OR " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=? ", folders, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            mediaItems.clear();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                final String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                // The extension check is case-sensitive, so a name ending in .JPG is skipped.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
                    final long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    // The item's URI is the images content URI with the row ID appended; the grid
                    // later loads it with Glide.
                    Uri imageUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setUri(imageUri.toString());
                    catalogItem.setDisplayName(fileName);
                    catalogItem.setId(id);
                    mediaItems.add(catalogItem);
                }
            }
            cursor.close();
        }
        // On Android 10 and later the list is reversed, so on those versions the grid runs from
        // the oldest date taken to the newest.
        if (mediaItems.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Collections.reverse(mediaItems);
        }
    }

    /**
     * Slides this screen in from the right; onCreate calls it right after super.onCreate.
     */
    protected void applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Slides the other way on leaving; onBackPressed calls it after either branch.
     */
    protected void applyExitAnimation() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Handles three request codes: 1234 from the share screen, 10036 from a single-item system
     * delete request, and 10055 from the batch request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // The removal is posted to the main looper and runs 250 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(this::removeCurrentItem, 250);
        } else if (10036 == requestCode && resultCode == RESULT_OK) {
            try {
                // Once the user allows the request, the delete is tried again for the first
                // selected item. Only a null sender removes it from the grid, and any other
                // selected items stay selected.
                IntentSender intentSender = storage.DeleteRequestHelper.deleteMedia(this, selectedItems.get(0));
                if (intentSender == null) {
                    try {
                        int position = mediaItems.indexOf(selectedItems.get(0));
                        String mediaPath = mediaItems.get(position).getUri();
                        mediaItems.remove(position);
                        selectedFlags.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, mediaItems.size());
                        selectedItems.clear();
                        selectionMode = false;
                        deleteButton.setVisibility(View.GONE);
                        deleteCountView.setVisibility(View.GONE);
                        cancelImageView.setVisibility(View.GONE);
                        creationsTextView.setVisibility(View.VISIBLE);
                        backFrameLayout.setVisibility(View.VISIBLE);
                        if (mediaItems.size() == 0) {
                            noImagesView.setVisibility(View.VISIBLE);
                        }
                        new FileDeleter(ShowCreationsActivity.this, mediaPath);
                        Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (10055 == requestCode && resultCode == RESULT_OK) {
            try {
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Each position is looked up again because the removals before it shift the
                    // indices. With [A, B, C, D] in the grid and B and D selected, B is removed at
                    // 1, and D is then found at 2 instead of 3.
                    int position = mediaItems.indexOf(selectedItems.get(i));
                    mediaItems.remove(position);
                    selectedFlags.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, mediaItems.size());
                }
                selectedItems.clear();
                selectionMode = false;
                deleteButton.setVisibility(View.GONE);
                deleteCountView.setVisibility(View.GONE);
                cancelImageView.setVisibility(View.GONE);
                creationsTextView.setVisibility(View.VISIBLE);
                backFrameLayout.setVisibility(View.VISIBLE);
                if (mediaItems.size() == 0) {
                    noImagesView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (10036 == requestCode || 10055 == requestCode) {
            // The user declined the system request: the selection and its toolbar stay, so
            // selection mode goes on.
            selectionMode = true;
        }
    }

    /**
     * Back first leaves selection mode and unchecks the flagged cells; only outside selection mode
     * does it close the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (selectionMode) {
                deleteButton.setVisibility(View.GONE);
                deleteCountView.setVisibility(View.GONE);
                cancelImageView.setVisibility(View.GONE);
                creationsTextView.setVisibility(View.VISIBLE);
                backFrameLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedFlags.size(); i++) {
                    if (selectedFlags.get(i)) {
                        selectedFlags.set(i, false);
                        adapter.notifyItemChanged(i);
                    }
                }
                selectedItems.clear();
                selectionMode = false;
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyExitAnimation();
    }

    /**
     * Sets up the full-screen layout and the optional banner, finds the views and builds the
     * two-column grid. On recreation it takes the list and selection from ItemStore and restores
     * the check marks, or loads the images again when no list was kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyEnterAnimation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.creation_new);
        if (savedInstanceState != null) {
            // Restored so that a share result arriving after recreation removes the right item.
            deletePosition = savedInstanceState.getInt("delete_position");
        }
        adContainer = findViewById(R.id.ad_view_container);
        if (GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()) {
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // The banner setup runs in a message posted to the container, so it happens after
                // onCreate returns.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                    adContainer.getLayoutParams();
                            // The container takes the banner's height in pixels before any ad
                            // loads, so the space is reserved ahead of time.
                            params.height = GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                            adContainer.setLayoutParams(params);
                            adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_3));
                            adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                            adView.setAdUnitId(getString(R.string.banner_id));
                            com.google.android.gms.ads.AdRequest adRequest;

                            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                    .build();
                            adView.setAdSize(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize());
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // The ad view joins the container only after an ad has loaded,
                                    // and only while the activity is alive and not being
                                    // recreated; it then slides in from the bottom.
                                    if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                        adContainer.removeAllViews();
                                        adView.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                                        adContainer.addView(adView, layoutParams);
                                        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                        anim.setStartOffset(0);
                                        adView.startAnimation(anim);
                                        adView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            // If the ads manager gives no banner size, the container is hidden.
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
        deleteButton = findViewById(R.id.delete_pics);
        cancelImageView = findViewById(R.id.cancel_image_view);
        deleteCountView = findViewById(R.id.delete_count);
        noImagesView = findViewById(R.id.no_images);
        backFrameLayout = findViewById(R.id.back_frame_layout);
        recyclerView = findViewById(R.id.creation_recycle);
        creationsTextView = findViewById(R.id.text_creation);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Called before getInstance is used below and in onSaveInstanceState.
        ItemStore.ensureInstance();
        recyclerView.setHasFixedSize(true);
        // Two vertical columns. With GAP_HANDLING_NONE the layout manager does not move items
        // between spans to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        if (savedInstanceState != null) {
            layoutState = savedInstanceState.getParcelable("rPosition");
            // recentItems holds the selection and savedItems the grid list, both put there by
            // onSaveInstanceState.
            ArrayList<CatalogItem> recentItems = ItemStore.getInstance().getRecentItems();
            ArrayList<CatalogItem> savedItems = ItemStore.getInstance().getSavedItems();
            if (savedItems != null && savedItems.size() > 0) {
                mediaItems.addAll(savedItems);
            }
            if (recentItems != null && recentItems.size() > 0) {
                selectedItems.addAll(recentItems);
                selectionMode = true;
            }
            if (mediaItems.size() > 0) {
                noImagesView.setVisibility(View.GONE);
                // The adapter is made before the flags are set, since its constructor fills
                // selectedFlags with one false per item.
                adapter = new ShowCreationsActivity.CreationsAdapter();
                recyclerView.setAdapter(adapter);
                if (selectedItems != null && selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        CatalogItem catalogItem = selectedItems.get(i);
                        for (int j = 0; j < mediaItems.size(); j++) {
                            // Selected items are matched to grid rows by URI string, and each row
                            // with that URI gets its flag set.
                            if (mediaItems.get(j).getUri().equals(catalogItem.getUri())) {
                                selectedFlags.set(j, true);
                            }
                        }
                    }
                    deleteCountView.setText(String.valueOf(selectedItems.size()));
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteCountView.setVisibility(View.VISIBLE);
                    cancelImageView.setVisibility(View.VISIBLE);
                    creationsTextView.setVisibility(View.GONE);
                    backFrameLayout.setVisibility(View.GONE);
                } else {
                    creationsTextView.setVisibility(View.VISIBLE);
                    backFrameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Nothing was kept (the process was killed, or the screen was recreated before
                // the list had loaded), so the images are loaded again.
                new ShowCreationsActivity.LoadCreationsTask().execute();
            }
        } else {
            new ShowCreationsActivity.LoadCreationsTask().execute();
        }
        // The scroll position saved in onSaveInstanceState is handed back to the layout manager.
        if (layoutState != null) {
            layoutManager.onRestoreInstanceState(layoutState);
        }
        backFrameLayout.setOnClickListener(view -> finishAfterDelay(view));
        Toolbar toolbar = findViewById(R.id.tool_bar_creation);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // canScrollVertically(-1) is true when the grid is scrolled away from the top.
                    // The toolbar then gets a raised shadow, and a flat one when the grid is at
                    // the top.
                    if (ShowCreationsActivity.this.recyclerView.canScrollVertically(-1)) {
                        toolbar.setElevation(10);
                    } else {
                        toolbar.setElevation(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteButton.setOnClickListener(view -> showDeleteDialog(view));
        cancelImageView.setOnClickListener(view -> cancelSelection(view));
    }

    /**
     * Takes the banner out of its container, destroys it, and lets the ads manager release its
     * ads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            GirlsPhotoEditorApplication.getInstance().getAdsManager().releaseAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the share position and the grid scroll state in the bundle, and hands the selection and
     * the loaded list to ItemStore, which onCreate reads on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("longClickApplied", selectionMode);
        savedInstanceState.putInt("delete_position", deletePosition);
        savedInstanceState.putParcelableArrayList("deleteMediaList", selectedItems);
        if (recyclerView.getLayoutManager() != null) {
            layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
            savedInstanceState.putParcelable("rPosition", layoutState);
        }
        ItemStore.getInstance().setRecentItems(selectedItems);
        // The list is kept only once it has loaded (the adapter is made then); a list still being
        // filled by the load task is loaded again on recreation.
        ItemStore.getInstance().setSavedItems(adapter != null ? mediaItems : null);
    }
}
