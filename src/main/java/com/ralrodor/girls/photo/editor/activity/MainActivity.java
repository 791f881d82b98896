/*
 * Drives the home screen, where every tile tap first plays a bounce animation and the tile's
 * action runs only when that animation ends. The four content tiles store a clickValue, pass
 * through PermissionManager, then show an interstitial through AdsManager before starting their
 * target screen. If permissions must still be asked for, onRequestPermissionsResult reads the
 * stored clickValue to resume the same launch. The two remaining tiles open store pages with a
 * view intent. onCreate also loads a sized banner only when consent allows ads and a network is
 * reachable, then calls requestConsentAndAds. Back presses go through ExitActivity, and onDestroy
 * tears down the banner and releases ads.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ralrodor.girls.photo.editor.ExitActivity.ExitActivity;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;
import com.ralrodor.girls.photo.editor.ads.AdsManager;
import com.ralrodor.girls.photo.editor.gallery.GalleryActivity;

import network.NetworkUtil;

import preferences.PreferencesHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ui.ProgressTintHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Content tiles. A click only starts the tile's animation; the real action lives in that
     * animation's end listener.
     */
    private CardView photoEditorButton, sareesButton, fashionButton, creationsButton;
    /**
     * Every tile gets its own Animation instance, all loaded from the same bounce resource,
     * because the end listener is attached to the animation. Attaching separate listeners to one
     * shared instance would leave only the last listener.
     */
    private Animation photoEditorAnimation, sareesAnimation, fashionAnimation, creationsAnimation,
                      rateUsAnimation, moreAppsAnimation;
    /**
     * blockerLayout covers the screen while consent is gathered. adViewContainer holds the banner
     * and is hidden whenever no banner can be shown.
     */
    private FrameLayout blockerLayout, adViewContainer;
    /**
     * Last content tile tapped: 1 editor, 2 sarees, 3 fashion, 4 creations. It is set before the
     * permission check so a later permission result can resume the same launch. It stays 0 until a
     * tile is tapped, and 0 matches no case in onRequestPermissionsResult.
     */
    private int clickValue;
    /**
     * Created only inside the posted runnable in onCreate, so it stays null when consent, network
     * or banner size is missing.
     */
    private AdView bannerAdView;

    /**
     * The method reference is run by AdsManager once the interstitial flow reports completion, so
     * the creations screen opens after the ad, not before it.
     */
    private void showCreationsWithAd() {
        GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(this::startCreationsActivity, 1);
    }

    /**
     * fromSarees chooses which list the shared screen shows: true from the sarees tile, false from
     * fashion. clickValue is read when the callback runs, so it holds the tile tapped last,
     * normally 2 or 3 here.
     */
    private void launchSareesOrFashionWithAd(boolean fromSarees) {
        GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(new AdsManager.AdCompletionCallback() {

            @Override
            public void onAdCompleted() {
                // The Intent is built on the application context but started from the activity, so
                // it joins this activity's task.
                Intent i = new Intent(MainActivity.this.getApplicationContext(), SareesAndFashionRecyclerViewActivity.class);
                i.putExtra("from_sarees", fromSarees);
                i.putExtra("click", clickValue);
                startActivity(i);
            }
        }, 1);
    }

    /**
     * Any exception from the launch, such as an unresolvable activity, is printed and swallowed,
     * leaving the user on the home screen.
     */
    private void startCreationsActivity() {
        try {
            Intent i = new Intent(getApplicationContext(), ShowCreationsActivity.class);
            startActivity(i);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Follows the same ad-then-launch pattern as the sarees and fashion path. The gallery receives
     * clickValue under the key "clickValue", while the sarees and fashion screen gets it under
     * "click".
     */
    private void launchGalleryWithAd() {

        GirlsPhotoEditorApplication.getInstance().getAdsManager().showInterstitialAd(new AdsManager.AdCompletionCallback() {

            @Override
            public void onAdCompleted() {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), GalleryActivity.class);
                i.putExtra("clickValue", clickValue);
                startActivity(i);
            }
        }, 1);
    }

    // Blocks the screen until the consent form is done, then enables ad requests once.
    private void requestConsentAndAds() {
            try {
                // When ads are already allowed, the blocker is simply hidden. Otherwise it is
                // shown with a spinner tinted white while the consent form runs.
                if (!GirlsPhotoEditorApplication.getInstance().getConsentManager().canRequestAds()) {
                    blockerLayout.setVisibility(FrameLayout.VISIBLE);
                    ProgressTintHelper.tint(((ProgressBar) findViewById(R.id.block_progress_bar))
                                    .getIndeterminateDrawable(),
                            getResources().getColor(R.color.White));
                    GirlsPhotoEditorApplication.getInstance().getConsentManager().gatherConsent(this, consentStatus -> {
                        // The blocker is hidden whatever the consent outcome, so the screen
                        // becomes usable even when consent is refused.
                        blockerLayout.setVisibility(FrameLayout.GONE);
                        if (GirlsPhotoEditorApplication.getInstance().getConsentManager().canRequestAds()) {
                            SharedPreferences sp = PreferencesHelper.getPreferences(getApplicationContext());
                            // The stored flag lets initializeAds run only the first time this
                            // callback finds ads allowed. Once the flag is true, later callbacks
                            // skip initialization.
                            if (!sp.getBoolean("can_request_ads", false)) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("can_request_ads", true);
                                editor.apply();

                                GirlsPhotoEditorApplication.getInstance().getAdsManager().initializeAds();
                            }
                        }
                    });
                } else {
                    blockerLayout.setVisibility(FrameLayout.GONE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 40 is the request code used for ExitActivity
        if ((requestCode == 40) && (resultCode == RESULT_OK)) {
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so this activity is finished only through
        // onActivityResult. setExiting(true) is set before the exit screen starts. A launch
        // failure is rethrown unchecked rather than swallowed like the other launches.
        try {
            GirlsPhotoEditorApplication.getInstance().getAdsManager().setExiting(true);
            Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
            startActivityForResult(intent, 40);
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are applied before setContentView, so the layout is inflated into a
        // window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // PermissionManager is set up before any tile can be tapped, because every content tile
        // calls ensurePermissions.
        PermissionManager.initialize(this, "Girls Photo Editor");

        setContentView(R.layout.activity_main);
        blockerLayout = findViewById(R.id.blocker_layout);
        adViewContainer = findViewById(R.id.ad_view_container);
        
        // The banner decision is made once, here. If consent is only granted later through
        // requestConsentAndAds, the container stays hidden for this activity instance.
        if(!GirlsPhotoEditorApplication.getInstance().getConsentManager().canRequestAds()) {
            adViewContainer.setVisibility(FrameLayout.GONE);
        } else {
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        // Posting defers the banner setup until after the current pass on the UI
                        // thread, when the inflated container and its params are in place.
                        adViewContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null banner size means no banner can be built, so the
                                // container is hidden instead.
                                if(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adViewContainer.getLayoutParams();
                                    // The container takes the banner's pixel height before the
                                    // load finishes, reserving its space so the content above does
                                    // not shift when the ad arrives.
                                    params.height = GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                                    adViewContainer.setLayoutParams(params);
                                    adViewContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_2));
                                    bannerAdView = new AdView(getApplicationContext());
                                    bannerAdView.setAdUnitId(getString(R.string.banner_id));
                                    AdRequest bannerAdRequest = new AdRequest.Builder().build();
                                    bannerAdView.setAdSize(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize());
                                    bannerAdView.loadAd(bannerAdRequest);
                                    bannerAdView.setAdListener(new AdListener() {

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            // The load completes asynchronously, so views are
                                            // touched only while the activity is not finishing,
                                            // being recreated or destroyed.
                                            if(!isFinishing() 
                                                && !isChangingConfigurations() && !isDestroyed()) {
                                                // Any existing child is cleared first, so a repeated
                                                // onAdLoaded never adds the same AdView to the
                                                // container twice.
                                                adViewContainer.removeAllViews();
                                                // The view is hidden before being added and shown
                                                // only as the slide-in animation starts, so the
                                                // banner first appears moving up from the bottom.
                                                bannerAdView.setVisibility(View.GONE);
                                                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                                        Gravity.CENTER);
                                    
                                                adViewContainer.addView(
                                                        bannerAdView, adParams);
                                                Animation slideUPAnimation = AnimationUtils
                                                        .loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                                slideUPAnimation.setStartOffset(0);
                                                bannerAdView.startAnimation(slideUPAnimation);
                                                bannerAdView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                } else {
                                    adViewContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // With no network, no banner is requested and the reserved space is
                        // removed.
                        adViewContainer.setVisibility(View.GONE);
                    }
        }

        photoEditorAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        sareesAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        fashionAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        creationsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        rateUsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        moreAppsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        photoEditorButton = findViewById(R.id.photoEditor_btn);
        photoEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditorButton.startAnimation(photoEditorAnimation);
            }
        });

        photoEditorAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Records the editor tile before the permission check. When permissions still have
                // to be requested, onRequestPermissionsResult resumes the gallery launch from this
                // value.
                clickValue = 1;
                PermissionManager.ensurePermissions(MainActivity.this, new PermissionManager.PermissionGrantCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        launchGalleryWithAd();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sareesButton = findViewById(R.id.sarees_btn);
        sareesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sareesButton.startAnimation(sareesAnimation);
            }
        });

        sareesAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sarees tile: value 2 later maps to launchSareesOrFashionWithAd(true) in the
                // permission result.
                clickValue = 2;
                PermissionManager.ensurePermissions(MainActivity.this, new PermissionManager.PermissionGrantCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        launchSareesOrFashionWithAd(true);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        fashionButton = findViewById(R.id.fashion_btn);
        fashionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fashionButton.startAnimation(fashionAnimation);
            }
        });

        fashionAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fashion tile: value 3 later maps to launchSareesOrFashionWithAd(false) in the
                // permission result.
                clickValue = 3;
                PermissionManager.ensurePermissions(MainActivity.this, new PermissionManager.PermissionGrantCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        launchSareesOrFashionWithAd(false);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        creationsButton = findViewById(R.id.creations_btn);
        creationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creationsButton.startAnimation(creationsAnimation);
            }
        });

        creationsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Creations tile: value 4 later maps to showCreationsWithAd in the permission
                // result.
                clickValue = 4;
                PermissionManager.ensurePermissions(MainActivity.this, new PermissionManager.PermissionGrantCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        showCreationsWithAd();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CardView rateUsButton = findViewById(R.id.rateUs_btn);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUsButton.startAnimation(rateUsAnimation);
            }
        });

        rateUsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A plain ACTION_VIEW intent lets the system choose the app that handles this
                // store URI. It is opened without an interstitial or permission check.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.girls.photo.editor&hl=en");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                startActivity(i);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CardView moreAppsButton = findViewById(R.id.moreApps_btn);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAppsButton.startAnimation(moreAppsAnimation);
            }
        });

        moreAppsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Like the rate tile, this opens a store page directly, with no ad and no
                // permission step.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
                startActivity(i);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Called last, after every listener is wired, so the consent blocker overlays a fully
        // built screen.
        requestConsentAndAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The container is emptied before the AdView is destroyed, detaching the banner from
            // the view tree first.
            if(adViewContainer != null)
                adViewContainer.removeAllViews();

            // The null check covers runs where the banner was never created. Nulling the field
            // afterwards stops any later code from using a destroyed view.
            if(bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }

            // Called on every destroy, including runs where no banner was ever created.
            GirlsPhotoEditorApplication.getInstance().getAdsManager().releaseAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionManager interprets the result and calls back once per granted kind. The
        // activity only decides what each grant should open.
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new PermissionManager.PermissionResultListener() {
            @Override
            public void onReadMediaGranted() {
                // Replays the launch recorded in clickValue. For example, a tap on fashion stores
                // 3, so a media grant calls launchSareesOrFashionWithAd(false).
                switch (clickValue) {
                    case 1:
                        launchGalleryWithAd();
                        break;
                    case 2:
                        launchSareesOrFashionWithAd(true);
                        break;
                    case 3:
                        launchSareesOrFashionWithAd(false);
                        break;
                    case 4:
                        showCreationsWithAd();
                        break;
                }
            }

            @Override
            public void onWritePermissionGranted() {
                // Mirrors the media-grant dispatch, so either storage grant resumes the same
                // pending tile launch.
                switch (clickValue) {
                    case 1:
                        launchGalleryWithAd();
                        break;
                    case 2:
                        launchSareesOrFashionWithAd(true);
                        break;
                    case 3:
                        launchSareesOrFashionWithAd(false);
                        break;
                    case 4:
                        showCreationsWithAd();
                        break;
                }
            }

            // The first-launch batch (no tile tapped yet) and the other permissions open nothing;
            // a denial is answered by PermissionManager, leaving the user here to tap again.
            @Override
            public void onPermissionGranted(PermissionManager.StoragePermission permission) {
            }

            @Override
            public void onNotificationGranted() {
            }

            @Override
            public void onMicrophoneGranted() {
            }
        });
    }
}
