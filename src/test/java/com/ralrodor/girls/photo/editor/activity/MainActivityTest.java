/*
 * Robolectric tests drive the home menu. A tile click only starts a bounce animation, and the tile
 * acts when that animation ends, so tap steps the animation past its duration by hand. Storage
 * access turns on READ_MEDIA_IMAGES, which is set on the application shadow before the activity is
 * built. When it is granted, tiles start their screens. When it is not, a tap requests it with
 * code 33, and the reply to onRequestPermissionsResult decides whether the tile's screen opens, a
 * toast shows, or the app-settings dialog appears. Back starts ExitActivity for result with code
 * 40, and its answer decides whether the menu finishes.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.ralrodor.girls.photo.editor.ExitActivity.ExitActivity;
import com.ralrodor.girls.photo.editor.ExitActivity.ExitLauncher;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String MEDIA = Manifest.permission.READ_MEDIA_IMAGES;
    private static final String STORAGE_TOAST = "Sorry..please allow storage permission in app settings";

    /**
     * The permission state is set before the activity is built so that onCreate sees it. The idle
     * afterwards runs work posted during setup.
     */
    private static MainActivity menu(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(MEDIA);
        } else {
            shadowOf(app).denyPermissions(MEDIA);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a tile and plays its bounce to the end, where the tile acts. */
    private static void tap(Activity activity, int tileId) {
        View tile = activity.findViewById(tileId);
        assertTrue(tile.performClick());
        Animation bounce = tile.getAnimation();
        Transformation t = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first getTransformation call starts the animation at the current time. The second
        // comes one millisecond past its duration hint, ends it, and so triggers the tile's
        // action. The idle then runs whatever that action posted.
        bounce.getTransformation(now, t);
        bounce.getTransformation(now + bounce.computeDurationHint() + 1, t);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(MainActivity activity, int result) {
        // Always replies to request code 33, the code a tile tap uses, with a single result for
        // the media permission.
        activity.onRequestPermissionsResult(33, new String[]{MEDIA}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the menu started, passing over the system's permission prompts. */
    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Under Robolectric a permission request is recorded as a started activity with this
        // action. Such entries are skipped so only real screens are compared, and null comes back
        // when none is left.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Depth-first search for the first TextView whose text equals the label, returning null if
     * there is none. It is used to reach custom dialog buttons by their labels.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTileOpensItsScreenWhenStorageIsGranted() {
        MainActivity activity = menu(true);
        // Clears the starts recorded during setup so each nextScreen call sees only the screen of
        // the tile just tapped.
        shadowOf(activity).clearNextStartedActivities();

        tap(activity, R.id.photoEditor_btn);
        Intent intent = nextScreen(activity);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The photo editor tile sends clickValue 1. The sarees and fashion tiles send click 2 and
        // 3 with opposite from_sarees flags. Each default is chosen so that a missing extra fails.
        assertEquals(1, intent.getIntExtra("clickValue", 0));

        tap(activity, R.id.sarees_btn);
        intent = nextScreen(activity);
        assertEquals(SareesAndFashionRecyclerViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("from_sarees", false));
        assertEquals(2, intent.getIntExtra("click", 0));

        tap(activity, R.id.fashion_btn);
        intent = nextScreen(activity);
        assertEquals(SareesAndFashionRecyclerViewActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("from_sarees", true));
        assertEquals(3, intent.getIntExtra("click", 0));

        tap(activity, R.id.creations_btn);
        assertEquals(ShowCreationsActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());

        tap(activity, R.id.rateUs_btn);
        intent = nextScreen(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the URL prefix is checked; the id that follows it is not.
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        tap(activity, R.id.moreApps_btn);
        intent = nextScreen(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void firstLaunchAsksForStorageAndTheConsentBlockerClears() {
        // ExitLauncher.launch is called on the application before the menu is built with storage
        // denied. The menu is then expected to request storage at once, with code 34.
        ExitLauncher.launch(RuntimeEnvironment.getApplication());
        MainActivity activity = menu(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(34, request.requestCode);
        assertEquals(MEDIA, request.requestedPermissions[0]);
        // The stand-in reaches no consent service: the blocker goes and no banner is set up.
        assertEquals(View.GONE, activity.findViewById(R.id.blocker_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());

        // Denying that request asks for the exit screen's ad.
        assertFalse(ExitLauncher.adShowing);
        activity.onRequestPermissionsResult(34, new String[]{MEDIA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ExitLauncher.adShowing);
    }

    @Test
    public void grantAfterATileTapResumesThatTile() {
        // Each pair is a tile id and the click value its screen should receive: 1 gallery, 2
        // sarees, 3 fashion, 4 creations.
        int[][] tiles = {{R.id.photoEditor_btn, 1}, {R.id.sarees_btn, 2}, {R.id.fashion_btn, 3}, {R.id.creations_btn, 4}};
        for (int[] tile : tiles) {
            // Each round builds a new menu with storage denied, so the tap requests the permission
            // and starts no screen.
            MainActivity activity = menu(false);
            shadowOf(activity).clearNextStartedActivities();
            tap(activity, tile[0]);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(33, request.requestCode);
            assertNull(nextScreen(activity));

            // The grant is made on the shadow before the reply, so a permission check inside the
            // result handler already sees it. The reply then resumes the tile that was tapped.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
            answer(activity, PackageManager.PERMISSION_GRANTED);
            Intent intent = nextScreen(activity);
            assertNotNull("tile " + tile[1], intent);
            if (tile[1] == 1) {
                assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            } else if (tile[1] == 4) {
                assertEquals(ShowCreationsActivity.class.getName(), intent.getComponent().getClassName());
            } else {
                // For 2 (sarees) from_sarees must be true and for 3 it must be false. The default
                // is always the opposite value, so a missing extra fails.
                assertEquals(tile[1] == 2, intent.getBooleanExtra("from_sarees", tile[1] != 2));
                assertEquals(tile[1], intent.getIntExtra("click", 0));
            }
        }
    }

    @Test
    public void deniedWithRationaleShowsTheRationaleDialogAndToast() {
        MainActivity activity = menu(false);
        // With the rationale flag set, a tap without the permission shows a custom dialog instead
        // of requesting straight away.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA, true);
        tap(activity, R.id.sarees_btn);
        Dialog rationale = ShadowDialog.getLatestDialog();
        View content = rationale.getWindow().getDecorView();
        assertNotNull(textView(content, "To use this feature, please allow Girls Photo Editor to Access storage"));

        // Not Now closes the dialog and shows the storage toast without requesting anything.
        textView(content, "Not Now").performClick();
        assertFalse(rationale.isShowing());
        assertEquals(STORAGE_TOAST, ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.sarees_btn);
        rationale = ShadowDialog.getLatestDialog();
        textView(rationale.getWindow().getDecorView(), "Continue").performClick();
        // Continue requests the permission with code 33. The idle lets the request be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The reset ensures the next assertion sees only a toast from the denied reply.
        ShadowToast.reset();
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(STORAGE_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(activity));
    }

    @Test
    public void permanentDenialOffersTheAppSettings() {
        MainActivity activity = menu(false);
        tap(activity, R.id.photoEditor_btn);
        // Here the rationale flag is not set, so the denied reply leads to the settings dialog.
        // The clear drops the permission request's start so nextScreen finds the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        answer(activity, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You need to allow Access to Storage to use this feature in this App",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextScreen(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The package: data makes the settings screen open this app's own details.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void backOpensTheExitScreenWhoseConfirmClosesTheMenu() {
        MainActivity activity = menu(true);
        activity.onBackPressed();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(40, forResult.requestCode);

        // The exit screen is built twice from the same intent, once for each answer. receiveResult
        // hands its result code back to the menu as the reply to request 40.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        // Only RESULT_OK from the exit screen finishes the menu; RESULT_CANCELED keeps it open.
        assertTrue(activity.isFinishing());
    }
}
