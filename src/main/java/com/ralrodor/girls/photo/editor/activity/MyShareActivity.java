/*
 * Shows one saved image with buttons that share it to a chosen app or the system chooser, return
 * home, or delete it, with a native ad slot above. onCreate reads the item from the intent extras
 * and fills the ad slot, either at once with an ad the app's ad helper already holds or later with
 * one loaded on demand through AdLoadCallback and displayAdView. Every button only records a code
 * in clickedButton and starts the shared scale animation; the animation's end listener then acts
 * on that code. Deletion goes either through a system delete request started for result, answered
 * in onActivityResult, or straight to FileDeleter; both end with RESULT_OK and finish. onDestroy
 * drops the ad references.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;
import com.ralrodor.girls.photo.editor.R;

import ads.AdHelper;
import app.editor.CatalogItem;
import app.editor.FileDeleter;
import network.NetworkUtil;
import storage.DeleteRequestHelper;
import tasks.TaskRunner;
import tasks.TaskRunner.TaskCallback;

/*-----------------------------------------------------------------------------------
 * This activity is created for sharing functionality
 *-----------------------------------------------------------------------------------
 */
public class MyShareActivity extends AppCompatActivity {
    /**
     * Request code passed with the delete IntentSender; onActivityResult matches it to know a
     * result belongs to the delete flow.
     */
    private final static int DELETE_REQUEST_CODE=10036;
    /**
     * Found inside adContainer each time an ad layout is inflated; displayAdView fills it, so it
     * must be set before that call.
     */
    NativeAdView adView;
    ImageView facebookButton;
    ImageView whatsappButton;
    ImageView twitterButton;
    ImageView instagramButton;
    ImageView moreButton;
    private Dialog deleteDialog;
    /**
     * Ad taken from the app's ad helper in onCreate; when set, displayAdView shows it in
     * preference to pendingAd. onDestroy only drops it and does not destroy it.
     */
    private NativeAd cachedAd;
    /**
     * Non-null while an on-demand ad is being shown; loadNativeAdInto starts a task only when it
     * is null, so repeated load callbacks do not queue duplicate display tasks.
     */
    TaskCallback<Boolean> loadCallback;
    /**
     * Ad delivered by an on-demand load, stored by AdLoadCallback; this activity destroys it in
     * onDestroy.
     */
    NativeAd pendingAd;
    /**
     * Action code read when the scale animation ends: 1 delete, 2 home, 3 to 6 a specific app, 7
     * the chooser. The initial 0 matches no case, so an animation ending before any tap does
     * nothing.
     */
    private int clickedButton = 0;
    /**
     * Parsed from catalogItem's URI string in onCreate; it stays null when the intent has no
     * extras, and every share intent sends it as EXTRA_STREAM.
     */
    private Uri imageUri;
    /**
     * One Animation instance is shared by every button, so a single listener handles them all and
     * clickedButton decides the action.
     */
    private Animation scale;
    private String type;
    /**
     * The saved image this screen shares or deletes, taken from the "media_object" extra.
     */
    private CatalogItem catalogItem;
    /**
     * Root of the inflated ad_unified layout; displayAdView places it in the ad slot.
     */
    View adContainer;
    private AdHelper adHelper;
    
    /**
     * Task run by TaskRunner for an ad loaded on demand: the background step only stores the ad in
     * pendingAd, and the post step inflates the ad layout and shows it. The Boolean result is not
     * read by onPostExecute.
     */
    class AdLoadCallback extends TaskCallback<Boolean> {
        final NativeAd ad;
        final FrameLayout adPlaceholder;
        
        AdLoadCallback(NativeAd nativeAd, FrameLayout view) {
            ad = nativeAd;
            adPlaceholder = view;
        }
        
        @Override
        public Boolean doInBackground() {
            // Written to the field because displayAdView reads pendingAd, not this callback's ad,
            // when no cached ad exists.
            pendingAd = ad;
            return Boolean.valueOf(false);
        }
        
        @Override
        public void onPostExecute(Boolean createSuccess) {
            try {
                // A fresh layout is inflated for each display, so adView always points into the
                // container being added.
                adContainer = getLayoutInflater().inflate(R.layout.ad_unified, null);
                adView = adContainer.findViewById(R.id.ad);
                displayAdView(adContainer, adPlaceholder);
                // Cleared only on success; after a failure loadCallback stays set, so later
                // loadNativeAdInto calls start no new task.
                loadCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /*--------------------------------------------------------------------------------------------------------------------------
     * Checks the app name is installed in the mobile
     *--------------------------------------------------------------------------------------------------------------------------
     */
    private boolean isAppInstalled(String packageName) {
        // getPackageInfo throws when the package is not installed; any exception leaves installed
        // false, so every lookup failure reads as not installed. The returned info itself is
        // discarded.
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }

    /*--------------------------------------------------------------------------------------------------------------------------
     * Loads Native add into View
     *--------------------------------------------------------------------------------------------------------------------------
     */
    private void loadNativeAdInto(FrameLayout adPlaceholder, NativeAd nativeAd) {
        try {
            // An ad arriving after the screen has started closing or recreating is destroyed here,
            // so it is not left alive with no view to show it.
            if (isDestroyed()||isFinishing()||isChangingConfigurations()){
                nativeAd.destroy();
                return;
            }
            // Starts at most one display task at a time; see loadCallback.
            if(loadCallback == null) {
                loadCallback = new AdLoadCallback( nativeAd, adPlaceholder);
                TaskRunner.execute(loadCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------
     * Displays the loaded native ad in the placeholder
     *--------------------------------------------------------------------------------------------------------------------------
     */
     final void displayAdView(View adContainer, FrameLayout adPlaceholder) {
        try {
            // cachedAd wins whenever it is set, so an on-demand ad is shown only when no cached ad
            // existed in onCreate.
            if (cachedAd != null) {
                GirlsPhotoEditorApplication.getInstance().getAdsManager().populateNativeAdView(cachedAd, adView,false);
            }else {
                GirlsPhotoEditorApplication.getInstance().getAdsManager().populateNativeAdView(pendingAd, adView,false);
            }
            // Replaces whatever the slot held, so the slot carries a single ad container.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adContainer);
            adPlaceholder.invalidate();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------
     * Animations for entering and leaving the activity
     *--------------------------------------------------------------------------------------------------------------------------
     */
    protected void enterAnimation() {
        //below animation will be triggered when enter so it will slide right to left.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
    /**
     * Called right after back navigation or starting MainActivity, because
     * overridePendingTransition applies to the transition just requested.
     */
    protected void exitAnimation() {
        //below animation will be triggered when exit so it will slide left to right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result of the delete request is handled; a cancelled prompt leaves the
        // screen open and the file in place.
        if (requestCode == DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The request is built again for the same item, and the direct FileDeleter path here
            // runs only when the helper returns null.
            IntentSender deleteRequest = DeleteRequestHelper.createDeleteRequest(this, catalogItem);
            if (deleteRequest == null) {
                // No delete request available, delete the file directly
                try {
                    new FileDeleter(this, catalogItem.getUriString());
                    Toast.makeText(this,"Deleted successfully",Toast.LENGTH_SHORT).show();
                    // The result is set before finish so the caller receives it when this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /*--------------------------------------------------------------------------------------------------------------------------
     * back press functionality
     *--------------------------------------------------------------------------------------------------------------------------
     */
    @Override
    public void onBackPressed() {
        //After onBackPressed we have to trigger exit animation
        super.onBackPressed();
        // Placed after super.onBackPressed so the slide applies to the close it started.
        exitAnimation();
    }

    /*--------------------------------------------------------------------------------------------------------------------------
     * On Create of the ShareActivity
     *--------------------------------------------------------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();
        // Window features must be requested before setContentView, which is why this and the
        // fullscreen flags come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.share);
        /* load animation from resource */
        scale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        boolean isFrom=false;
        // Get the media object and where the screen was opened from
        final Bundle bundle = getIntent().getExtras();
        // Without extras, catalogItem and imageUri stay null and isFrom stays false, so the delete
        // button is hidden. With extras, "media_object" must be present or getUriString fails.
        if (bundle != null) {
            // getParcelable is keyed by "media_object"; "isFrom" defaults to false, hiding delete
            // when the opener did not set it.
            catalogItem=bundle.getParcelable("media_object");
             imageUri=Uri.parse(catalogItem.getUriString());
             isFrom=bundle.getBoolean("isFrom",false);
        }
        FrameLayout adPlaceholder = findViewById(R.id.popup_adplaceholder);
        RelativeLayout adLayout=findViewById(R.id.ad_lay);
        TextView loadingPlaceholder=findViewById(R.id.loading);


       // adHelper may be null; cachedAd then stays null and the on-demand load path runs.
       adHelper = GirlsPhotoEditorApplication.getInstance().getAdsManager().getAdHelper();
       if(adHelper!=null) {

           cachedAd = adHelper.getNativeAd();
       }
       // A cached ad is shown right away, making the ad layout visible if an earlier state hid it.
       if(cachedAd!=null){
           //Here we show the cached ad in the view
           if (adLayout.getVisibility() == View.GONE) {
               adLayout.setVisibility(View.VISIBLE);
           }
           adContainer = getLayoutInflater().inflate(R.layout.ad_unified, null);
           adView = adContainer.findViewById(R.id.ad);
           displayAdView(adContainer,adPlaceholder);
       }else{
           // With a network the load result goes through loadNativeAdInto, which checks the
           // activity is still alive; without one the whole ad layout is hidden instead.
           if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
               GirlsPhotoEditorApplication.getInstance().getAdsManager().loadNativeAd(getString(R.string.native_ad_unit),
                       ad -> loadNativeAdInto(adPlaceholder,ad));

           }else {
               //As there is no Network Hide ad layout
               adLayout.setVisibility(View.GONE);
           }
       }
        // Find id of all elements
        ImageView imageViewContent = findViewById(R.id.image_content);
        // load the image into the content
        Glide.with(getApplicationContext()).load(imageUri).into(imageViewContent);

        final ImageButton deleteButton =  findViewById(R.id.delete);
        final ImageButton homeButton =  findViewById(R.id.homeb);
        facebookButton =  findViewById(R.id.facebook);
        whatsappButton =  findViewById(R.id.whatsapp);
        twitterButton =  findViewById(R.id.twitter);
        instagramButton =  findViewById(R.id.instagram);
        moreButton =  findViewById(R.id.more);

        /*--------------------------------------------------------------------------------------------------------------------------
         * Facebook Button Action
         *--------------------------------------------------------------------------------------------------------------------------
         */
        facebookButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The tap only records the code; the share runs from the animation end listener,
                // after the scale animation finishes.
                clickedButton = 3;
                facebookButton.startAnimation(scale);


            }
        });

        /*--------------------------------------------------------------------------------------------------------------------------
         * Whatsapp Button Action
         *--------------------------------------------------------------------------------------------------------------------------
         */


        whatsappButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 4;
                whatsappButton.startAnimation(scale);


            }
        });

        /*--------------------------------------------------------------------------------------------------------------------------
         * Twitter Button Actions
         *--------------------------------------------------------------------------------------------------------------------------
         */

        twitterButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 5;
                twitterButton.startAnimation(scale);


            }
        });
        /*--------------------------------------------------------------------------------------------------------------------------
         * Instagram Button Action
         *--------------------------------------------------------------------------------------------------------------------------
         */

        instagramButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 6;
                instagramButton.startAnimation(scale);


            }
        });


        /*--------------------------------------------------------------------------------------------------------------------------
         * More Button Action
         *--------------------------------------------------------------------------------------------------------------------------
         */

        moreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 7;
                moreButton.startAnimation(scale);


            }
        });

        // Every share intent below uses this MIME type; the saved images are JPEGs.
        type = "image/jpeg";
        /*--------------------------------------------------------------------------------------------------------------------------
         * Delete confirmation dialog
         *--------------------------------------------------------------------------------------------------------------------------
         */
        // The confirmation dialog is built once here and shown from the delete case in the
        // animation listener.
        deleteDialog = new Dialog(MyShareActivity.this,R.style.DialogSlideAnimationTopDown);
        // No-title must be requested before setContentView on the dialog.
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog, null);
        deleteDialog.setContentView(layout);
        // A back press or outside tap dismisses the dialog without deleting.
        deleteDialog.setCancelable(true);
        if (deleteDialog.getWindow() != null) {
            // The transparent window background lets the alert_dialog layout's own shape show,
            // centred on screen.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setGravity(Gravity.CENTER);
        }

        Button no=layout.findViewById(R.id.no);
        Button yes=layout.findViewById(R.id.yes);
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                deleteDialog.dismiss();
            }
        });
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    // Dismissed first, so the dialog is not left showing over the system prompt or
                    // after finish.
                    deleteDialog.dismiss();
                    IntentSender deleteRequest = DeleteRequestHelper.createDeleteRequest(MyShareActivity.this, catalogItem);
                    if (deleteRequest != null) {
                        // The system shows its own consent prompt; its answer arrives in
                        // onActivityResult with DELETE_REQUEST_CODE.
                        startIntentSenderForResult(deleteRequest, DELETE_REQUEST_CODE, null,0,0,0,null);
                    } else {
                        // No delete request available, delete the file directly
                        try {
                            new FileDeleter(MyShareActivity.this, catalogItem.getUriString());
                            Toast.makeText(MyShareActivity.this,"Deleted successfully",Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells My Creations to drop the image from its grid, as the
                            // consent path in onActivityResult does.
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SendIntentException e) {
                    // A failing sender is rethrown unchecked, so it ends the app rather than being
                    // printed like the other failures here.
                    throw new RuntimeException(e);
                }

            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 1;
                deleteButton.startAnimation(scale);
            }
        });

        TextView deleteText=findViewById(R.id.delete_text);
        // Delete and its label appear only when the opener passed isFrom true.
        if(isFrom){
            deleteButton.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }

        homeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickedButton = 2;
                homeButton.startAnimation(scale);

            }
        });
        /*--------------------------------------------------------------------------------------------------------------------------
         * Handle the clicked button once its animation ends
         *--------------------------------------------------------------------------------------------------------------------------
         */

        scale.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {

                // clickedButton is read at animation end, so the action follows the code stored by
                // the tap that started this animation.
                switch (clickedButton) {
                    case 1:
                        deleteDialog.show();
                        break;

                    case 2:
                        Intent intentActivity = new Intent(MyShareActivity.this, MainActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is
                        // brought forward and the activities above it, this one included, are
                        // cleared instead of a new instance being stacked.
                        intentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentActivity);
                        exitAnimation();
                        break;

                    case 3:
                        // Each app case checks the package first and shows a toast when it is
                        // missing; setPackage then limits the intent to that one app.
                        boolean isFacebookInstalled = isAppInstalled("com.facebook.katana");
                        if (isFacebookInstalled) {
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                sendIntent.setType(type);

                                sendIntent.setPackage("com.facebook.katana");
                                startActivity(sendIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                        }


                        break;

                    case 4:

                        boolean isWhatsAppInstalled = isAppInstalled("com.whatsapp");
                        if (isWhatsAppInstalled) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setPackage("com.whatsapp");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                sendIntent.setType(type);
                                // Grants the receiving app read access to the content URI for this
                                // intent.
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(sendIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 5:

                        boolean isTwitterInstalled = isAppInstalled("com.twitter.android");
                        if (isTwitterInstalled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sendIntent.setType(type);
                            sendIntent.setPackage("com.twitter.android");
                            startActivity(sendIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                        }


                        break;

                    case 6:

                        boolean isInstagramInstalled = isAppInstalled("com.instagram.android");
                        if (isInstagramInstalled) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setPackage("com.instagram.android");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                sendIntent.setType(type);
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(sendIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                        }


                        break;

                    case 7:
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType(type);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lists every app that accepts an image/jpeg send, under the
                        // given title.
                        startActivity(Intent.createChooser(shareIntent, "Girls Photo Editor"));
                        break;


                }

            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }


        });

    }

    /*--------------------------------------------------------------------------------------------------------------------------
     * Releases all resourse on destroy of the activity
     *--------------------------------------------------------------------------------------------------------------------------
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (loadCallback != null){
                // Dropping the callback keeps a task that finishes later from referring to it
                // through this field.
                loadCallback =null;
            }
            if (adHelper != null){
                adHelper =null;
            }
            if (adView != null) {
                // The inflated ad view is destroyed here. cachedAd below is only dropped, not
                // destroyed, because it came from adHelper.
                adView.destroy();
                // The ad view was inflated by this activity, so it is destroyed here together with
                // its reference.
                adView = null;
            }
            if (cachedAd != null) {
                cachedAd = null;
            }
            if (pendingAd != null){
                // pendingAd was obtained by this activity's own load, so it is destroyed rather
                // than just dropped.
                pendingAd.destroy();
                pendingAd = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
