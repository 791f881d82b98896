package com.ralrodor.girls.photo.editor.ExitActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

/**
 * The exit screen MainActivity opens for result: confirming returns RESULT_OK, which closes the
 * menu; any other way out returns RESULT_CANCELED and the menu stays open.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        FrameLayout adContainer = findViewById(R.id.exit_ad_container);
        NativeAd exitAd = ExitLauncher.getExitAd();
        if (exitAd != null) {
            NativeAdView adView = new NativeAdView(this);
            GirlsPhotoEditorApplication.getInstance().getAdsManager().populateNativeAdView(exitAd, adView, true);
            adContainer.addView(adView);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.exit_yes).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.exit_no).setOnClickListener(v -> stay());
    }

    @Override
    public void onBackPressed() {
        stay();
    }

    /** The user stays in the app, so interstitials may show again. */
    private void stay() {
        GirlsPhotoEditorApplication.getInstance().getAdsManager().setExiting(false);
        setResult(RESULT_CANCELED);
        finish();
    }
}
