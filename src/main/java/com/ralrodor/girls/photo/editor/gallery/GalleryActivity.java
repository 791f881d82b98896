package com.ralrodor.girls.photo.editor.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.EraseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements GalleryPanel.FolderListener {
    private final ArrayList<Object> items = new ArrayList<>();
    private GalleryPanel presenter;
    private WeakReference<GalleryPanel.FolderListener> listenerRef;
    private Parcelable gridState;
    private Parcelable folderState;
    private int albumPosition, clickValue;
    private int sareeSelection;
    private boolean fromSarees;
    private int clickIndex, clickPosition;

    // Handle the click event on the back button
    private void onBackClicked(View view) {
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to apply slide-in transition for activity
    private void applySlideInTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    // Method to apply slide-out transition for activity
    protected void applySlideOutTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the result is from a specific request code and is successful
        if (requestCode == 116 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Retrieve a list of strings (e.g., download list) from the intent result
                ArrayList<String> downloadList = data.getStringArrayListExtra("download_list");

                // Create a new intent and set the retrieved string list
                Intent intent = new Intent();
                intent.putStringArrayListExtra("download_list", downloadList);

                // Set the result of this activity and return the intent to the calling activity
                setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {

                throw new RuntimeException(e);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Call the superclass method to handle the back press
        super.onBackPressed();
        // Must follow super.onBackPressed so the transition applies to this finish.
        applySlideOutTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySlideInTransition();
        // Set full-screen flags
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_button);
        setContentView(R.layout.grid_collage_gallery);
        listenerRef = new WeakReference<>(this);
        try {
            findViewById(R.id.image_tb).setOnClickListener(this::onBackClicked);
            // Restore the saved instance state if it exists
            if (savedInstanceState != null) {
                // Keys must match those written in onSaveInstanceState; getInt gives 0 for a
                // missing albumPosition.
                gridState = savedInstanceState.getParcelable("gridPosition");
                folderState = savedInstanceState.getParcelable("folderRecyclerViewState");
                albumPosition = savedInstanceState.getInt("albumPosition");
            }
            // These values come from intent extras. If the extras are absent, the exception is
            // caught below, presenter stays null and the screen closes.
            clickValue = getIntent().getExtras().getInt("clickValue");
            sareeSelection = getIntent().getExtras().getInt("saree_selection");
            fromSarees = getIntent().getExtras().getBoolean("from_sarees");
            clickIndex = getIntent().getExtras().getInt("click");
            clickPosition = getIntent().getExtras().getInt("Clickposition");
            // Get the root layout for managing UI components
            ConstraintLayout rootLayout = findViewById(R.id.root_layout);
            // Initialize the GalleryPanel presenter with the layout and state data
            presenter = new GalleryPanel(rootLayout, gridState,
                    folderState, albumPosition, clickValue,
                    sareeSelection, fromSarees,
                    clickIndex, clickPosition,
                    items, GalleryActivity.this);
            // Register this activity as the folder listener for the gallery presenter
            presenter.setFolderListener(listenerRef.get());
        } catch (Exception e) {
            e.printStackTrace();  // Print stack trace for debugging
            finish();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The catch also covers a presenter left null by a failed onCreate.
        try {
            // Store the image state (if available) in the Bundle
            if (presenter.getImageState() != null) {
                outState.putParcelable("gridPosition", presenter.getImageState());
            }

            // Store the folder state (if available) in the Bundle
            if (presenter.getFolderState() != null) {
                outState.putParcelable("folderRecyclerViewState", presenter.getFolderState());
            }

            // Store the currently selected folder position in the Bundle
            outState.putInt("albumPosition", presenter.getSelectedFolder());

        } catch (Exception e) {
            e.printStackTrace();  // Print stack trace if an exception occurs
        }
    }

    @Override
    public void onPhotoSelected(String imageUri) {
        Intent intent = new Intent(getApplicationContext(), EraseActivity.class);
        intent.putExtra("imageuri", imageUri);
        // The selection and origin flags are forwarded unchanged from this activity's own extras.
        intent.putExtra("sixpackposition", sareeSelection);
        intent.putExtra("isFromsaree", fromSarees);
        // The result returns through onActivityResult with request code 116.
        this.startActivityForResult(intent, 116);
    }
}
