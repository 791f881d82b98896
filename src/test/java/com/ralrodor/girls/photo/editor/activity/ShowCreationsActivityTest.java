/*
 * Robolectric tests of the creations screen, backed by MediaStoreImagesProvider registered under
 * the MediaStore authority. setUp saves two images as the editor does, clears ItemStore.instance
 * and makes AsyncTask work run inline. Each test then starts the screen, idles the main looper so
 * the list loads, and lays out the grid by hand so view holders exist. Images are selected by long
 * click and deleted through delete_pics and the dialog's yes button. One selected image is deleted
 * at once; two go through a system intent-sender request with code 10055, whose outcome the test
 * plays out and delivers itself.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.editor.CatalogItem;
import app.editor.ItemStore;
import io.reactivex.disposables.CompositeDisposable;
import mediastore.MediaStoreImagesProvider;
import storage.DeleteRequestHelper;

/** My Creations: the images saved by the editor, the share screen on a tap, selection and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShowCreationsActivityTest {

    private Context context;
    private ContentResolver resolver;
    /**
     * The image saved at time 1000; the screen shows it at grid position 0.
     */
    private Uri first;
    /**
     * The image saved at time 2000; the screen shows it at grid position 1.
     */
    private Uri second;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        // AsyncTask work then runs synchronously on the posting thread, so a short looper idle is
        // enough for loading and deleting to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared so that a list or selection kept by an earlier test cannot be restored into this
        // one.
        ItemStore.instance = null;
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        first = save(1000L);
        second = save(2000L);
    }

    /** Saves as the editor does. */
    private Uri save(long timeMillis) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE91E63);
        // The time becomes the saved file's name, e.g. 2000 gives 2000.jpg.
        return DeleteRequestHelper.saveBitmap(context, bitmap, timeMillis, new CompositeDisposable());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.creation_recycle);
        // The grid is measured and laid out at 1080 by 4000 on every call, so holders exist for
        // both cells and reflect any adapter change since the last call.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    private static View cell(Activity activity, int position) {
        // Throws a NullPointerException if no holder is bound at that position, e.g. after the
        // item was deleted.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(Activity activity, int position) {
        // A cell counts as selected when its done check mark is visible.
        return cell(activity, position).findViewById(R.id.done_image_view).getVisibility() == View.VISIBLE;
    }

    private static int count(RecyclerView grid) {
        // A grid with no adapter yet counts as empty.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    private int storedImages() {
        // Counts the provider's rows directly, independent of what the grid shows.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private ShowCreationsActivity start() {
        ShowCreationsActivity activity = Robolectric.buildActivity(ShowCreationsActivity.class).setup().get();
        // Gives the posted load 100 ms of looper time to fill the grid.
        idle(100);
        return activity;
    }

    /**
     * With no positions it deletes whatever is already selected, which is how the restored
     * selection is tested after recreation.
     */
    private static void selectAndDelete(Activity activity, int... positions) {
        for (int position : positions) {
            cell(activity, position).performLongClick();
        }
        activity.findViewById(R.id.delete_pics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle(10);
    }

    @Test
    public void savedImagesAreListedAndTapOpensShareScreen() throws Exception {
        try (Cursor cursor = resolver.query(second, new String[]{MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null);
             InputStream in = resolver.openInputStream(second)) {
            assertTrue(cursor.moveToFirst());
            // The display name comes from the save time and the folder is fixed under Pictures.
            assertEquals("2000.jpg", cursor.getString(0));
            assertEquals("Pictures/Girls Photo Editor", cursor.getString(1));
            assertTrue(in.read() != -1);
        }
        ShowCreationsActivity activity = start();
        RecyclerView grid = grid(activity);
        assertEquals(2, count(grid));
        assertFalse(shown(activity, R.id.no_images));

        cell(activity, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyShareActivity.class.getName(), started.intent.getComponent().getClassName());
        // The share screen is started for a result with request code 1234, carrying the tapped
        // image's uri.
        assertEquals(1234, started.requestCode);
        CatalogItem item = started.intent.getParcelableExtra("media_object");
        assertEquals(first.toString(), item.getUriString());
        assertTrue(started.intent.getBooleanExtra("isFrom", false));

        // The share screen deleted the image: the grid drops it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle(300);
        assertEquals(1, count(grid(activity)));
    }

    @Test
    public void deletesOneSelectedImage() {
        ShowCreationsActivity activity = start();
        selectAndDelete(activity, 1);

        // A single selection is deleted without a system request, so the provider already has one
        // row left.
        assertEquals(1, storedImages());
        assertEquals(1, count(grid(activity)));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity, R.id.delete_pics));
        assertTrue(shown(activity, R.id.text_creation));
    }

    @Test
    public void deletesSeveralSelectedImagesThroughTheSystemRequest() {
        ShowCreationsActivity activity = start();
        selectAndDelete(activity, 0, 1);

        // Two selected images need the system's consent: nothing is deleted yet, and a request
        // with code 10055 is sent.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(10055, request.requestCode);
        assertEquals(2, storedImages());
        // The user agrees and the system deletes both.
        resolver.delete(first, null, null);
        resolver.delete(second, null, null);
        shadowOf(activity).callOnActivityResult(10055, Activity.RESULT_OK, null);

        assertEquals(0, count(grid(activity)));
        assertTrue(shown(activity, R.id.no_images));
        assertTrue(shown(activity, R.id.text_creation));
    }

    @Test
    public void cancelAndBackLeaveSelectionMode() {
        ShowCreationsActivity activity = start();
        cell(activity, 0).performLongClick();
        cell(activity, 1).performLongClick();
        // delete_count shows how many cells are selected.
        assertEquals("2", ((TextView) activity.findViewById(R.id.delete_count)).getText().toString());
        assertTrue(shown(activity, R.id.cancel_image_view));

        activity.findViewById(R.id.cancel_image_view).performClick();
        idle(300);
        assertFalse(shown(activity, R.id.delete_pics));
        assertTrue(shown(activity, R.id.back_frame_layout));
        assertFalse(checked(activity, 0));

        cell(activity, 1).performLongClick();
        // While a selection exists, Back only clears it; a second Back, with nothing selected,
        // finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(shown(activity, R.id.delete_pics));
        assertFalse(checked(activity, 1));
        // With no selection, a tap shares instead of selecting.
        cell(activity, 1).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationRestoresListAndSelectionThroughItemStore() {
        // The controller is kept so the same screen can be recreated with its saved state.
        ActivityController<ShowCreationsActivity> controller =
                Robolectric.buildActivity(ShowCreationsActivity.class).setup();
        idle(100);
        cell(controller.get(), 1).performLongClick();
        // A save after the list was loaded is not read again on recreation.
        save(3000L);

        // After recreation the list and selection come from ItemStore, so the count stays 2
        // despite the third image.
        controller.recreate();
        idle(100);
        ShowCreationsActivity activity = controller.get();
        assertEquals(2, count(grid(activity)));
        assertEquals("1", ((TextView) activity.findViewById(R.id.delete_count)).getText().toString());
        assertTrue(shown(activity, R.id.delete_pics));
        assertFalse(checked(activity, 0));
        assertTrue(checked(activity, 1));

        // The restored selection deletes the right image.
        selectAndDelete(activity);
        assertEquals(1, count(grid(activity)));
        try (Cursor cursor = resolver.query(second, null, null, null, null)) {
            // The deleted row is the one at position 1, the second image, so the restored
            // selection still maps to the right uri.
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void decliningTheSystemRequestKeepsSelectionMode() {
        ShowCreationsActivity activity = start();
        selectAndDelete(activity, 0, 1);
        // A cancelled system request deletes nothing and keeps the selection.
        shadowOf(activity).callOnActivityResult(10055, Activity.RESULT_CANCELED, null);
        assertEquals(2, count(grid(activity)));
        assertTrue(shown(activity, R.id.delete_pics));

        // Back leaves selection mode rather than the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(shown(activity, R.id.delete_pics));
        idle(300);
        assertFalse(checked(activity, 0));
    }

    @Test
    public void recreationAfterTheProcessWasKilledLoadsTheImagesAgain() {
        // A saved Bundle with ItemStore.instance empty matches a restart after the process died,
        // so the screen queries the provider again and finds both images.
        ShowCreationsActivity activity = Robolectric.buildActivity(ShowCreationsActivity.class).setup(new Bundle()).get();
        idle(100);
        assertEquals(2, count(grid(activity)));
        assertFalse(shown(activity, R.id.no_images));
    }
}
