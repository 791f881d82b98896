package com.ralrodor.girls.photo.editor.ExitActivity;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import network.NetworkUtil;

/**
 * Prepares the native ad the exit screen shows.
 */
public final class ExitLauncher {

    /**
     * Set once the exit screen's ad has been requested in this start of the app, so it is
     * requested only once.
     */
    public static boolean adShowing;

    private static NativeAd exitAd;

    private ExitLauncher() {
    }

    /**
     * Called as the app starts: an exit ad of an earlier start is dropped and may be requested
     * again.
     */
    public static void launch(Context context) {
        if (exitAd != null) {
            exitAd.destroy();
            exitAd = null;
        }
        adShowing = false;
    }

    /**
     * Requests the exit screen's native ad, if ads are enabled and the network is up.
     */
    public static void showExitAd(Activity activity) {
        if (!GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()
                || !NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }
        adShowing = true;
        GirlsPhotoEditorApplication.getInstance().getAdsManager().loadNativeAd(
                activity.getString(R.string.exit_native_id), ad -> exitAd = ad);
    }

    static NativeAd getExitAd() {
        return exitAd;
    }
}
