package com.ralrodor.girls.photo.editor.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.activity.MainActivity;

import ads.AdHelper;

/**
 * Loads and shows the app's ads: the splash ad, interstitials between screens, the cached native
 * ad and the banner size. Every ad waits for the ads-enabled setting and for consent. A guarded
 * action always continues: when no ad is shown, its callback runs at once.
 */
public class AdsManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AdsManager";

    /**
     * Steps of guarded actions between two interstitials.
     */
    private static final int INTERSTITIAL_INTERVAL = 3;

    public interface AdCompletionCallback {
        void onAdCompleted();
    }

    private final Application application;
    private final AdSettings adSettings;
    private final ConsentManager consentManager;
    private final AdHelper adHelper = new AdHelper();

    private Activity currentActivity;
    private AdSize bannerAdSize;
    private InterstitialAd interstitialAd;
    private InterstitialAd splashAd;
    private boolean exiting;
    private int actionCount;

    public AdsManager(Application application, AdSettings adSettings, ConsentManager consentManager) {
        this.application = application;
        this.adSettings = adSettings;
        this.consentManager = consentManager;
        application.registerActivityLifecycleCallbacks(this);
    }

    private boolean adsAllowed() {
        return adSettings.canShowAds() && consentManager.canRequestAds();
    }

    /**
     * Starts the SDK and preloads an interstitial and the native ad the screens take from the
     * ad helper.
     */
    public void initializeAds() {
        if (!adsAllowed()) {
            return;
        }
        MobileAds.initialize(application);
        loadInterstitialAd();
        if (adHelper.getNativeAd() == null) {
            loadNativeAd(application.getString(R.string.native_ad_unit), adHelper::setNativeAd);
        }
    }

    private void loadInterstitialAd() {
        if (!adsAllowed() || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(application, application.getString(R.string.interstitial_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, "Interstitial failed to load: " + error.getMessage());
                    }
                });
    }

    /**
     * Adds step to the count of guarded actions and shows the loaded interstitial once the count
     * reaches INTERSTITIAL_INTERVAL; the callback runs when the ad is closed. With no ad to show,
     * or while the app is exiting, the callback runs at once.
     */
    public void showInterstitialAd(AdCompletionCallback callback, int step) {
        actionCount += step;
        InterstitialAd ad = interstitialAd;
        if (ad == null || exiting || currentActivity == null || actionCount < INTERSTITIAL_INTERVAL) {
            if (ad == null) {
                loadInterstitialAd();
            }
            callback.onAdCompleted();
            return;
        }
        actionCount = 0;
        interstitialAd = null;
        showFullScreenAd(ad, callback);
    }

    /**
     * Shows the splash ad if it has loaded by now, else goes the interstitial way.
     */
    public void showAdThenContinue(AdCompletionCallback callback, int step) {
        InterstitialAd ad = splashAd;
        if (ad != null && currentActivity != null && !exiting) {
            splashAd = null;
            showFullScreenAd(ad, callback);
        } else {
            showInterstitialAd(callback, step);
        }
    }

    private void showFullScreenAd(InterstitialAd ad, AdCompletionCallback callback) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitialAd();
                callback.onAdCompleted();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                loadInterstitialAd();
                callback.onAdCompleted();
            }
        });
        ad.show(currentActivity);
    }

    public boolean isSplashAdEnabled() {
        return application.getResources().getBoolean(R.bool.splash_ad_enabled);
    }

    public void loadSplashAd() {
        if (!adsAllowed() || splashAd != null) {
            return;
        }
        InterstitialAd.load(application, application.getString(R.string.splash_ad_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        splashAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, "Splash ad failed to load: " + error.getMessage());
                    }
                });
    }

    public boolean isSplashAdLoaded() {
        return splashAd != null;
    }

    /**
     * Shows the loaded splash ad over the splash screen, which has stopped its timer; when the ad
     * closes, the main menu opens and the splash screen finishes.
     */
    public void showSplashAd() {
        final Activity splash = currentActivity;
        InterstitialAd ad = splashAd;
        if (ad == null || splash == null) {
            return;
        }
        splashAd = null;
        showFullScreenAd(ad, () -> {
            splash.startActivity(new Intent(splash.getApplicationContext(), MainActivity.class));
            splash.finish();
        });
    }

    /**
     * Set when the exit screen opens: no interstitial is shown then, and releaseAds drops the
     * loaded ads.
     */
    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * Drops every loaded ad once the app is exiting; otherwise the ads stay for the next screen.
     */
    public void releaseAds() {
        if (!exiting) {
            return;
        }
        adHelper.setNativeAd(null);
        interstitialAd = null;
        splashAd = null;
        exiting = false;
    }

    public void setBannerAdSize(AdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public AdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void loadNativeAd(String unitId, NativeAd.OnNativeAdLoadedListener listener) {
        if (!adsAllowed()) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(application, unitId)
                .forNativeAd(listener)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, "Native ad failed to load: " + error.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public AdHelper getAdHelper() {
        return adHelper;
    }

    /**
     * Hands the ad to its view; showMedia decides whether the media areas in the ad's layout show.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showMedia) {
        setMediaVisibility(adView, showMedia ? View.VISIBLE : View.GONE);
        adView.setNativeAd(nativeAd);
    }

    private static void setMediaVisibility(ViewGroup group, int visibility) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MediaView) {
                child.setVisibility(visibility);
            } else if (child instanceof ViewGroup) {
                setMediaVisibility((ViewGroup) child, visibility);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
