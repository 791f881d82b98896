/*
 * Exercises the gallery picker against a Robolectric MediaStore provider seeded with one saved 8 x
 * 8 photo. Each test opens GalleryActivity with the extras a calling screen would send, taps a
 * photo and checks where its URI goes. It may go to an editor started with "uri_string", to an
 * eraser started for result 116 with "imageuri", or back as a RESULT_OK result carrying
 * "selected_image_uri". Other tests cover launching without extras, an empty store and two folders
 * listed apart. setUp must run first so the provider and the photo exist before any activity
 * queries them.
 */
package com.ralrodor.girls.photo.editor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.Button1Activity;
import com.ralrodor.girls.photo.editor.activity.EraseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import mediastore.MediaStoreImagesProvider;
import storage.DeleteRequestHelper;

/** The gallery picker: a tapped photo goes where the screen that opened the gallery wants it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private Context context;
    private Uri photo;

    @Before
    public void setUp() {
        // Makes work scheduled on the IO scheduler run synchronously on the subscribing thread, so
        // queries complete within the looper idles below. tearDown undoes this with
        // RxJavaPlugins.reset so later test classes get the real schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Registers MediaStoreImagesProvider under MediaStore's authority so both saveBitmap and
        // the gallery's queries reach it.
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        photo = DeleteRequestHelper.saveBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                1000L, new CompositeDisposable());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Opens the gallery with the caller's extras and taps the first photo of the first folder. */
    private GalleryActivity tapFirstPhoto(Intent intent) {
        // Callers pass a bare Intent holding only extras, so the target class is set here.
        intent.setClass(context, GalleryActivity.class);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.gridGallery);
        // Only the setUp photo is in the store, so the first folder's grid holds exactly one cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        holder.itemView.findViewById(R.id.grid_relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photoEditorTileOpensTheEditor() {
        GalleryActivity activity = tapFirstPhoto(new Intent().putExtra("clickValue", 1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Button1Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.toString(), started.getStringExtra("uri_string"));
    }

    @Test
    public void sareesAndFashionCataloguesHandThePhotoToTheEraser() {
        // The catalogue forwards the menu's tile value as "click": 2 for Sarees, 3 for Fashion.
        for (int click : new int[]{2, 3}) {
            boolean fromSarees = click == 2;
            GalleryActivity activity = tapFirstPhoto(new Intent().putExtra("saree_selection", 5)
                    .putExtra("from_sarees", fromSarees).putExtra("click", click));
            // The eraser is expected to be started for a result with request code 116 and to
            // receive the caller's saree_selection as sixpackposition.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(EraseActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(116, started.requestCode);
            assertEquals(photo.toString(), started.intent.getStringExtra("imageuri"));
            assertEquals(5, started.intent.getIntExtra("sixpackposition", -1));
            // The default is the opposite of the expected value, so a missing extra fails in both
            // rounds.
            assertEquals(fromSarees, started.intent.getBooleanExtra("isFromsaree", !fromSarees));
        }
    }

    @Test
    public void composeScreenGetsThePickedPhotoBack() {
        GalleryActivity activity = tapFirstPhoto(new Intent().putExtra("Clickposition", 4));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.toString(), shadowOf(activity).getResultIntent().getStringExtra("selected_image_uri"));
    }

    @Test
    public void withoutExtrasTheGalleryClosesAndIsDestroyedCleanly() {
        // With no extras the gallery is expected to finish during setup; destroy then checks that
        // teardown runs without throwing.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void withNoPhotosTheEmptyTextShows() {
        // Removes the only photo so the store is empty when the gallery queries it.
        context.getContentResolver().delete(photo, null, null);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(context, GalleryActivity.class).putExtra("clickValue", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_gallery_image).getVisibility());
        // Even with no photos, the folder list is expected to keep an adapter attached.
        assertNotNull(((RecyclerView) activity.findViewById(R.id.folders_recycler_view)).getAdapter());
    }

    @Test
    public void twoFoldersWithTheSameNameAreListedApart() {
        // Adds a second image under DCIM/Girls Photo Editor/ with DATE_TAKEN 2000. The assertions
        // below expect two folder entries of one photo each.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "2000.jpg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Girls Photo Editor/");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 2000L);
        Uri other = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        GalleryActivity activity = tapFirstPhoto(new Intent().putExtra("clickValue", 1));
        // The folder shown first holds the inserted image, so a tap there opens that image rather
        // than the setUp photo.
        assertEquals(other.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("uri_string"));

        RecyclerView folders = activity.findViewById(R.id.folders_recycler_view);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Tapping the second folder's tile swaps the grid to that folder's contents, which hold
        // only the setUp photo.
        folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folder_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.gridGallery);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photo.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("uri_string"));
    }
}
