/*
 * Shows the splash layout, starts ad setup when ads are allowed, and polls once a second on a
 * Timer to decide when to open MainActivity. Each tick counts up on the timer thread and posts
 * proceedWhenReady to the UI thread. Without ads or without a network it moves on from the second
 * tick; with ads it shows the splash ad once it has loaded, or from the sixth tick falls back to
 * showAdThenContinue. onPause cancels the timer and onResume schedules a fresh one.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrodor.girls.photo.editor.ExitActivity.ExitLauncher;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import java.util.Timer;
import java.util.TimerTask;

import network.NetworkUtil;

import com.google.android.gms.ads.AdSize;

/*--------------------------------------------------------------------------------------------------------------------------
 * Launcher splash activity
 *--------------------------------------------------------------------------------------------------------------------------
 */
public class SplashActivity extends AppCompatActivity  {
	/**
	 * Number of timer ticks so far; the first tick fires at once, so a count of 2 is about one
	 * second in and a count of 6 about five seconds.
	 */
	private int tickCount = 0;
	private boolean paused;
	private Timer timer=new Timer();


	private void configureBannerSize() {
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics outMetrics = new DisplayMetrics();
		final float widthPixels;
		final float density;
		final int adWidth;

		display.getMetrics(outMetrics);

		widthPixels = outMetrics.widthPixels;
		density = outMetrics.density;

		// Converts the width to density-independent units for the adaptive banner: 1080 px at
		// density 2.75 gives (int) 392.7 = 392.
		adWidth = (int) (widthPixels / density);
		GirlsPhotoEditorApplication.getInstance().getAdsManager().setBannerAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth));


	}
	private void proceedWhenReady() {
		if (!GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()) {
			try {
				// At tick 2, about one second after start, the timer is stopped before
				// MainActivity opens.
				if(tickCount >= 2) {
					if (timer !=null){
						timer.cancel();
						timer =null;
					}
					openMainActivity();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				if (GirlsPhotoEditorApplication.getInstance().getAdsManager().isSplashAdLoaded()) {
					// Once the splash ad is showing, the timer is stopped, so no further ticks
					// call this method.
					GirlsPhotoEditorApplication.getInstance().getAdsManager().showSplashAd();
					try {
						if(timer !=null) {
							timer.cancel();
							timer =null;
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				} else {
					// A posted check may run after later ticks, so any count from 6 proceeds. The
					// timer is cancelled and nulled here, which keeps this branch to one run.
					if (tickCount >= 6 && timer != null) {
						try {
							if (timer !=null){
								timer.cancel();
								timer=null;
							}
							// The timer is cancelled before the call, so no later tick repeats
							// this fallback; MainActivity opens through the callback.
							GirlsPhotoEditorApplication.getInstance().getAdsManager().showAdThenContinue(this::openMainActivity, 0);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			} else {
				try {
					if(tickCount >= 2) {
						if (timer !=null){
							timer.cancel();
							timer =null;
						}
						openMainActivity();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}
	private void openMainActivity() {

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);

		// MainActivity starts at once, while this activity finishes 2000 ms later through a post
		// to the main looper.
		new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
	}


	private void onTimerTick() {
		try {
			tickCount++;
			// The Timer runs on its own thread, so the check that touches the UI and the ads
			// manager is posted to the UI thread.
			runOnUiThread(this::proceedWhenReady);
		}catch (Exception e){
			e.printStackTrace();
   	    }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A splash that is not the task root and was started by a launcher MAIN intent closes at
        // once instead of starting a second flow.
        if (!isTaskRoot()) {
			//Launched again from the launcher while the task already exists, so finish
			try {
				final Intent intent = getIntent();
				final String intentAction = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
					// The timer made with this instance is never scheduled, so its thread ends here.
					timer.cancel();
					finish();
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
        }
        ExitLauncher.launch(getApplicationContext());
        setContentView(R.layout.activity_splash);

		if (GirlsPhotoEditorApplication.getInstance().getAdSettings().canShowAds()) {
			GirlsPhotoEditorApplication.getInstance().getAdsManager().initializeAds();
			if (GirlsPhotoEditorApplication.getInstance().getAdsManager().isSplashAdEnabled()){
				GirlsPhotoEditorApplication.getInstance().getAdsManager().loadSplashAd();
			}

		}


		try {
			configureBannerSize();
			// The first tick runs at once, then one every 1000 ms.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					onTimerTick();
				}
			}, 0, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Lets onResume reschedule only after a real pause, not on the first resume after
			// onCreate.
			paused = true;
			if (timer !=null)
				timer.cancel();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (paused) {
			try {
				if (timer != null){
					// A cancelled Timer cannot be scheduled again, so a new one replaces it; when
					// timer is null because the splash already moved on, none is made.
					timer = new Timer();
				}
				if (timer != null) {
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							onTimerTick();
						}
					}, 0, 1000L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
