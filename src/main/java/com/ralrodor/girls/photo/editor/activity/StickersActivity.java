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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import adapters.StickersPagerAdapter;
import network.NetworkUtil;
import r2.a_2;
import r2.g_2;

/**
 * Full-screen sticker picker with one tab per title in tabTitles. The ViewPager adapter is built
 * only after the middle area has been measured. A banner can appear in adContainer.
 */
public class StickersActivity extends androidx.appcompat.app.c_2 implements  TabLayout.d_2{

    /**
     * Stays 800 until the first layout of mid stores the measured height. The field is static, so
     * every instance shares it and the last one to lay out overwrites it.
     */
    public static int pageHeight = 800;
    String[] tabTitles;
    TabLayout tabLayout;
    ViewPager viewPager;
    private FrameLayout adContainer;
    private g_2 bannerAdView;


    @Override
    public void D(TabLayout.g_2 tab) {
        viewPager.setCurrentItem(tab.g());
    }

    @Override
    public void B(TabLayout.g_2 tab) {

    }

    @Override
    public void r(TabLayout.g_2 tab) {

    }

    protected void startEnterAnimation() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed() so this slide replaces the default transition of the
        // finishing activity.
        startExitAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide-in replaces the default opening
        // transition.
        startEnterAnimation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_stickers);
        viewPager = (ViewPager) findViewById(R.id.pager1);
        adContainer=(FrameLayout) findViewById(R.id.ad_view_container);
        // The banner area is shown only when ads are enabled, the network is available and a
        // banner size exists. Every other path sets it GONE.
        if(GirlsPhotoEditorApplication.getInstance().getAppPreferences().isAdsEnabled()) {
            //Admob Banner
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // Posted so the container is attached and has layout params by the time they are
                // changed.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GirlsPhotoEditorApplication.getInstance().getAdManager().getBannerAdSize() != null) {
                            // The parent of adContainer must be a RelativeLayout, or this cast
                            // throws.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                            int hh = GirlsPhotoEditorApplication.getInstance().getAdManager().getBannerAdSize().c(getApplicationContext());
                            layoutParams.height =hh;
                            adContainer.setLayoutParams(layoutParams);
                            adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_creation));
                            bannerAdView = new g_2(getApplicationContext());
                            bannerAdView.setAdUnitId(getString(R.string.banner_id));
                            r2.d_2 adRequest = new r2.d_2.a_2().c();
                            bannerAdView.setAdSize(GirlsPhotoEditorApplication.getInstance().getAdManager().getBannerAdSize());
                            bannerAdView.b(adRequest);
                            bannerAdView.setAdListener(new a_2() {
                                @Override
                                public void i() {
                                    super.i();
                                    // The callback can arrive after the activity is finishing,
                                    // changing configuration or destroyed. In those cases the
                                    // views are not touched.
                                    if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                        //Clear out the previous views
                                        adContainer.removeAllViews();
                                        // Hidden before it is added and made visible after the
                                        // animation starts, so the banner slides in instead of
                                        // appearing at once.
                                        bannerAdView.setVisibility(View.GONE);
                                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.FILL_PARENT,
                                                FrameLayout.LayoutParams.FILL_PARENT,
                                                Gravity.CENTER);
                                        adContainer.addView(bannerAdView, layoutParams1);
                                        Animation bottom_in_anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                        bottom_in_anim.setStartOffset(0);
                                        bannerAdView.startAnimation(bottom_in_anim);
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

        // The number of titles sets the tab count, which is also the page count handed to
        // StickersPagerAdapter.
        tabTitles = new String[]{"Hair","Caps","Flower Crowns","Eyebrows","Eye lenses","Nose Rings","Lips","Specs","Earrings","Necklaces","Tattoos"};

        for (String tabTitle : tabTitles)
            tabLayout.e(tabLayout.z().r(tabTitle));

        final RelativeLayout mid = (RelativeLayout)findViewById(R.id.mid);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.d(this);
        viewPager.c(new ViewPager.j_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.I(position, 0f, true);
            }

            @Override
            public void c(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void b(int state) {

            }
        });

        // mid has no size before layout, so the adapter is created in the first global layout
        // callback.
        ViewTreeObserver vto = mid.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed first so the adapter is built once. Later
                        // layouts would otherwise replace it. removeGlobalOnLayoutListener is the
                        // older name for SDKs before Jelly Bean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mid.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            mid.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        pageHeight = mid.getHeight();
                        StickersPagerAdapter adapter = new StickersPagerAdapter(P(),tabLayout.getTabCount(), mid.getWidth() , mid.getHeight());
                        viewPager.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both null checks cover paths where the banner was never created: ads disabled, no
            // network or no banner size.
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (bannerAdView != null) {
                bannerAdView.a();
            }
            bannerAdView = null;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    protected void startExitAnimation() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
