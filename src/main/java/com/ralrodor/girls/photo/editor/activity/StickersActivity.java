/*
 * Shows sticker categories as tabs above a ViewPager, with an optional banner ad. onCreate sets
 * the enter animation and fullscreen, sets up the banner only when ad settings allow, a network is
 * available and a banner size is known, and adds eleven tabs kept in step with the pager in both
 * directions. The pager adapter is created only after the first layout of the mid container,
 * because it needs that container's measured width and height; the height is also stored in the
 * static pageHeight. Back press plays the exit animation, and onDestroy releases the banner.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import adapters.StickersPagerAdapter;
import network.NetworkUtil;

public class StickersActivity extends AppCompatActivity implements  TabLayout.OnTabSelectedListener{

    /**
     * Static and readable from other classes. It keeps the default of 800 until the first layout
     * of mid replaces it with the measured height.
     */
    public static int pageHeight = 800;
    /**
     * The tab count taken from these titles is passed to the adapter as the page count.
     */
    String[] tabTitles;
    TabLayout tabLayout;
    ViewPager viewPager;
    private FrameLayout adContainer;
    private AdView bannerAdView;


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tapped tab moves the pager; the page listener below moves the tabs back, so both stay
        // in step.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    protected void startEnterAnimation() {
        // Called right after super.onCreate so it applies to the transition that opened this
        // activity.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the override
        // applies to the closing transition.
        startExitAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startEnterAnimation();
        // Set before setContentView so the layout is inflated into a fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);
        tabLayout = findViewById(R.id.tabLayout_stickers);
        viewPager = findViewById(R.id.pager1);
        adContainer= findViewById(R.id.ad_view_container);
        // The container is hidden in three cases: ads not allowed, no network, or no banner size.
        if(GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()) {
            //Admob Banner
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // Posted so it runs once the container is attached. The cast below requires the
                // container's parent in the layout to be a RelativeLayout.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                            int bannerHeight = GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                            // The space is sized to the banner before the ad loads, so the layout
                            // does not jump when it arrives.
                            layoutParams.height =bannerHeight;
                            adContainer.setLayoutParams(layoutParams);
                            adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_creation));
                            bannerAdView = new AdView(getApplicationContext());
                            bannerAdView.setAdUnitId(getString(R.string.banner_id));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            bannerAdView.setAdSize(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize());
                            bannerAdView.loadAd(adRequest);
                            bannerAdView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // Skips showing the ad if the activity is ending or being
                                    // recreated by the time it loads.
                                    if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                        //Clear out the previous views
                                        adContainer.removeAllViews();
                                        // The banner is hidden until it is added, then made
                                        // visible when the slide-in starts, so it does not show at
                                        // its final place first.
                                        bannerAdView.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.FILL_PARENT,
                                                FrameLayout.LayoutParams.FILL_PARENT,
                                                Gravity.CENTER);
                                        adContainer.addView(bannerAdView, bannerParams);
                                        Animation slideInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                        slideInAnimation.setStartOffset(0);
                                        bannerAdView.startAnimation(slideInAnimation);
                                        bannerAdView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }else {
            adContainer.setVisibility(View.GONE);
        }

        // Eleven categories; their order sets the page index each tab selects.
        tabTitles = new String[]{"Hair","Caps","Flower Crowns","Eyebrows","Eye lenses","Nose Rings","Lips","Specs","Earrings","Necklaces","Tattoos"};

        for (String tabTitle : tabTitles)
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));

        final RelativeLayout mid = findViewById(R.id.mid);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable mode lets all eleven tabs fit by scrolling rather than squeezing them.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab strip to the current page while swiping; passing true also updates
                // which tab is selected.
                tabLayout.setScrollPosition(position, 0f, true);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ViewTreeObserver vto = mid.getViewTreeObserver();
        // The listener runs on the first layout pass, when mid has its real size.
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the adapter is built only once; below API 16 the
                        // older method name is the one available.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mid.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            mid.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        pageHeight = mid.getHeight();
                        // The adapter gets the tab count and the measured size of mid.
                        StickersPagerAdapter adapter = new StickersPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount(), mid.getWidth() , mid.getHeight());
                        viewPager.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the container and destroys the banner. Any exception is rethrown as a
        // RuntimeException rather than swallowed.
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            bannerAdView = null;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    protected void startExitAnimation() {
        // Mirrors the enter animation, sliding back to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
