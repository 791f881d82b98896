/*
 * Robolectric tests cover the share screen opened on one saved image. setUp registers
 * MediaStoreImagesProvider under the MediaStore authority and saves an 8×8 bitmap through
 * DeleteRequestHelper to get a content Uri. It then opens MyShareActivity with a CatalogItem
 * holding that Uri as "media_object" and "isFrom" set to true. Buttons act only when their tap
 * animation ends, so tap idles the looper for one second. Tests check the intents started for
 * sharing and for going home, and the delete flow. Delete goes through a system IntentSender
 * request with code 10036 and is completed in onActivityResult.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.ralrodor.girls.photo.editor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.editor.CatalogItem;
import io.reactivex.disposables.CompositeDisposable;
import mediastore.MediaStoreImagesProvider;
import storage.DeleteRequestHelper;

/** The share screen opened from My Creations on a saved image. */
@RunWith(RobolectricTestRunner.class)
public class MyShareActivityTest {

    private Context context;
    private Uri image;
    private MyShareActivity activity;

    @Before
    public void setUp() {
        // The provider must be registered before saveBitmap so its insert, and the later query and
        // delete, resolve against it.
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        image = DeleteRequestHelper.saveBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                1000L, new CompositeDisposable());
        CatalogItem item = new CatalogItem();
        item.setUri(image.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("media_object", item);
        Intent intent = new Intent(context, MyShareActivity.class).putExtras(bundle).putExtra("isFrom", true);
        activity = Robolectric.buildActivity(MyShareActivity.class, intent).setup().get();
    }

    /** Taps a button; its action runs when the tap animation ends. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        // A full second of looper time lets the animation's end callback run the button's action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Registers a package with only its name on the package manager shadow, so a lookup by that
     * name finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void targetNotInstalledShowsToast() {
        // No package is installed in this test, so the tap shows only the toast and starts
        // nothing.
        tap(R.id.facebook);
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedTargetAndMoreGetTheImage() {
        install("com.whatsapp");
        tap(R.id.whatsapp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent targets the installed package directly and carries the saved image's Uri
        // as EXTRA_STREAM.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(R.id.more);
        // More wraps the same send in a chooser. The inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeReturnsToTheMenu() {
        tap(R.id.homeb);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP clears the activities above the menu, so the existing menu comes back rather
        // than a new one stacking up.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void deleteAsksTheSystemThenReportsTheDeletion() {
        tap(R.id.delete);
        // Confirming in the app's own dialog does not delete anything yet. It launches a system
        // IntentSender, recorded here with code 10036.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(10036, request.requestCode);

        // The user agrees and the system deletes the image.
        context.getContentResolver().delete(image, null, null);
        // The result is delivered by hand after the row is removed. The activity finishes with
        // RESULT_OK and a toast, and the query confirms the row is gone.
        shadowOf(activity).callOnActivityResult(10036, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = context.getContentResolver().query(image, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
