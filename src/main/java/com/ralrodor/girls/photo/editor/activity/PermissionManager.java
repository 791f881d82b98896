/*
 * Checks and requests the storage permission that fits the running Android version, and routes the
 * results through static state shared by the request and result paths. initialize requests at most
 * one storage permission as a batch under request code 34 and records it in pendingPermissions.
 * ensurePermissions checks again before a feature runs; if the permission is missing it stores an
 * internal code in pendingRequestCode and either shows a rationale dialog or requests at once
 * under code 33. The activity must forward its permission results to onRequestPermissionsResult,
 * which matches code 34 results to pendingPermissions by index and code 33 results by
 * pendingRequestCode, then calls the listener or falls back to a toast or a settings dialog.
 * ExitLauncher.showExitAd is started on several of these paths, for example when the permission is
 * already held at startup.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrodor.girls.photo.editor.ExitActivity.ExitLauncher;

import compat.SdkVersionChecker;

import java.util.ArrayList;

public class PermissionManager{

    /**
     * Replaced by initialize. It is used in the rationale text and as the title of the settings
     * dialog.
     */
    private static String appName = "Nature Photo Frames";
    /**
     * Set by both entry points, so it holds a value even when ensurePermissions runs before
     * initialize. Runtime permission checks apply only from API 23.
     */
    private static boolean marshmallowOrLater;
    /**
     * Built at class load from the default appName, and rebuilt by refreshRationale once
     * initialize sets the real name.
     */
    private static String rationaleMessage = "To Use this feature, please allow " + appName + " to Access Storage";

    /**
     * The batch requested by initialize, in request order: entry i matches permissions[i] of a
     * code 34 result. It stays null until initialize runs, and each call to initialize replaces
     * it.
     */
    private static ArrayList<StoragePermission> pendingPermissions;
    /**
     * Internal code for the last single request, not the Android request code (always 33 on that
     * path): 5 means READ_MEDIA_IMAGES, 1 READ_EXTERNAL_STORAGE, 0 WRITE_EXTERNAL_STORAGE, 9
     * notifications and 6 microphone, matching showPermissionRationale.
     */
    private static int pendingRequestCode;

    /**
     * Called only when the required permission is already held, and then at once; after a new
     * request the outcome comes through PermissionResultListener instead.
     */
    public interface PermissionGrantCallback {
        void onAllPermissionsGranted();
    }

    /**
     * requestPermissions maps READ to READ_EXTERNAL_STORAGE, READ_13 to READ_MEDIA_IMAGES and
     * WRITE to WRITE_EXTERNAL_STORAGE.
     */
    public enum StoragePermission {
        READ, READ_13, WRITE
    }

    /**
     * onPermissionGranted receives code 34 batch results; the other four methods are chosen for
     * code 33 results by pendingRequestCode.
     */
    public interface PermissionResultListener {

        void onPermissionGranted(StoragePermission permission);

        void onWritePermissionGranted();

        void onReadMediaGranted();

        void onNotificationGranted();

        void onMicrophoneGranted();

    }

    /**
     * Only one permission is checked, picked in this priority: READ_MEDIA_IMAGES if
     * SdkVersionChecker requires it, otherwise READ_EXTERNAL_STORAGE, otherwise
     * WRITE_EXTERNAL_STORAGE. For example, when media images are required and not granted,
     * pendingRequestCode becomes 5, the rationale path runs, and callback is never called on this
     * pass.
     */
    public static void ensurePermissions(Activity activity, PermissionGrantCallback callback) {

        marshmallowOrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

        if (SdkVersionChecker.requiresMediaImagesPermission()) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                pendingRequestCode = 5;
                showPermissionRationale(activity, pendingRequestCode, rationaleMessage);
            } else {
                callback.onAllPermissionsGranted();
            }
        } else if (SdkVersionChecker.requiresReadStoragePermission()) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingRequestCode = 1;
                showPermissionRationale(activity, pendingRequestCode, rationaleMessage);
            } else {
                callback.onAllPermissionsGranted();
            }
        } else {
            // Below API 23 the flag is false, so the check is skipped and callback runs at once,
            // because such permissions are granted at install time.
            if (marshmallowOrLater && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingRequestCode = 0;
                showPermissionRationale(activity, pendingRequestCode, rationaleMessage);
            } else {
                callback.onAllPermissionsGranted();
            }
        }

    }

    /**
     * Call this on activity start, before any code 34 result can arrive, because it creates
     * pendingPermissions.
     */
    public static void initialize(Activity activity, String appName) {

        PermissionManager.appName = appName;
        // Must follow the appName assignment so the message shows the new name.
        refreshRationale();

        marshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        pendingPermissions = new ArrayList<PermissionManager.StoragePermission>();
        // Below API 23 nothing is requested. The method returns before the first_time preference
        // is read or written.
        if (!marshmallowOrLater) {
            ExitLauncher.showExitAd(activity);
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key counts as the first launch.
        boolean isFirstTime = prefs.getBoolean("first_time", true);


        // Only one of the three branches runs, so pendingPermissions ends with at most one entry,
        // and with none when the permission is held or counted as permanently denied.
        if (SdkVersionChecker.requiresMediaImagesPermission()) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {

                // On the first launch the permission is always requested. Afterwards it is
                // requested only while shouldShowRequestPermissionRationale returns true for it.
                boolean isPermanentlyDenied = !isFirstTime && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_MEDIA_IMAGES);

                // A permanently denied permission is left out, so no system prompt appears at
                // startup; ensurePermissions still covers that case later.
                if (!isPermanentlyDenied) {
                    pendingPermissions.add(StoragePermission.READ_13);
                }
            } else {
                // Permission already held, so the exit ad flow starts without a request.
                ExitLauncher.showExitAd(activity);
            }
        } else if (SdkVersionChecker.requiresReadStoragePermission()) {

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                boolean isPermanentlyDenied = !isFirstTime && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                if (!isPermanentlyDenied) {
                    pendingPermissions.add(StoragePermission.READ);
                }
            } else {
                ExitLauncher.showExitAd(activity);
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                boolean isPermanentlyDenied = !isFirstTime && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!isPermanentlyDenied) {
                    pendingPermissions.add(StoragePermission.WRITE);
                }
            } else {
                ExitLauncher.showExitAd(activity);
            }
        }

        // Sends the batch under request code 34.
        if (pendingPermissions.size() > 0)
            requestPermissions(activity, pendingPermissions);

        // Cleared after the first pass so later launches use the permanent-denial test above.
        // apply() writes in the background.
        if (isFirstTime) {
            prefs.edit().putBoolean("first_time", false).apply();
        }
    }

    /**
     * Keeps rationaleMessage in step with appName; initialize calls it after changing the name.
     */
    private static void refreshRationale() {

        rationaleMessage = "To use this feature, please allow " + appName + " to Access storage";
    }

    /**
     * Must be called from the activity's own permission result callback with the same arguments.
     * An empty grantResults, which Android delivers when a request is interrupted, is ignored.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String permissions[], int[] grantResults, PermissionResultListener listener) {

        if (grantResults.length == 0)
            return;

        // Code 34 is the batch from initialize. A grant reports the matching enum; a denial of
        // WRITE or READ_13 starts the exit ad unless one is already showing; a denied READ does
        // nothing here.
        if (requestCode == 34) {
            try {
                for (int i = 0; i < permissions.length; i++) {
                    // If the result holds more entries than pendingPermissions, get throws and the
                    // catch below takes over. Listener calls already made for earlier indices stay
                    // in effect.
                    StoragePermission permission = pendingPermissions.get(i);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionGranted(permission);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (permission.equals(StoragePermission.WRITE)) {
                            if (!ExitLauncher.adShowing) {
                                ExitLauncher.showExitAd(activity);
                            }
                        }
                        if (permission.equals(StoragePermission.READ_13)) {
                            if (!ExitLauncher.adShowing) {
                                ExitLauncher.showExitAd(activity);
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                // Only grantResults[0] is read, for lengths 1 to 3; when it is granted, the enum
                // for the running version is reported in the same priority order as
                // ensurePermissions. A longer result reports nothing.
                ex.printStackTrace();
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (SdkVersionChecker.requiresMediaImagesPermission())
                            listener.onPermissionGranted(StoragePermission.READ_13);
                        else if (SdkVersionChecker.requiresReadStoragePermission())
                            listener.onPermissionGranted(StoragePermission.READ);
                        else
                            listener.onPermissionGranted(StoragePermission.WRITE);
                    }
                } else if (grantResults.length == 2) {
                    if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (SdkVersionChecker.requiresMediaImagesPermission())
                            listener.onPermissionGranted(StoragePermission.READ_13);
                        else if (SdkVersionChecker.requiresReadStoragePermission())
                            listener.onPermissionGranted(StoragePermission.READ);
                        else
                            listener.onPermissionGranted(StoragePermission.WRITE);
                    }
                } else if (grantResults.length == 3) {
                    if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (SdkVersionChecker.requiresMediaImagesPermission())
                            listener.onPermissionGranted(StoragePermission.READ_13);
                        else if (SdkVersionChecker.requiresReadStoragePermission())
                            listener.onPermissionGranted(StoragePermission.READ);
                        else
                            listener.onPermissionGranted(StoragePermission.WRITE);
                    }
                }
            }

        } else if (requestCode == 33) {
            // Code 33 is a single-permission request from showPermissionRationale or
            // PermissionRetryRunnable, so only index 0 is read and pendingRequestCode tells which
            // permission it was. Storage grants (5, 1 or 0) also start the exit ad; 9 and 6 only
            // notify the listener.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingRequestCode == 5 || pendingRequestCode == 1) {
                    listener.onReadMediaGranted();
                    if (!ExitLauncher.adShowing) {
                        ExitLauncher.showExitAd(activity);
                    }
                } else if (pendingRequestCode == 0) {
                    listener.onWritePermissionGranted();
                    if (!ExitLauncher.adShowing) {
                        ExitLauncher.showExitAd(activity);
                    }
                } else if (pendingRequestCode == 9) {
                    listener.onNotificationGranted();
                } else if (pendingRequestCode == 6) {
                    listener.onMicrophoneGranted();
                }
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // If shouldShowRequestPermissionRationale still returns true, a toast is enough. Otherwise showSettingsDialog
                    // offers the app settings page.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);

                    if (showRationale) {
                        String permissionMessage = null;
                        // Same texts that showPermissionRationale uses for these codes. Any other
                        // code leaves the message null and shows no toast.
                        if (pendingRequestCode == 0 || pendingRequestCode == 1
                                || pendingRequestCode == 5) {
                            permissionMessage = "Sorry..please allow storage permission in app settings";
                        } else if (pendingRequestCode == 9) {
                            permissionMessage = "please allow to send notifications in app settings";
                        } else if (pendingRequestCode == 6) {
                            permissionMessage = "Sorry.. Phone micro phone can not be Accessed, " +
                                    "please allow Phone micro phone permission in app settings";
                        }
                        if (permissionMessage != null) {
                            Toast.makeText(activity, permissionMessage,
                                    Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Any code not listed here shows nothing.
                        if (pendingRequestCode == 0) {
                            showSettingsDialog(activity,
                                    "You need to allow Access to Storage to use this feature");
                        } else if (pendingRequestCode == 1 || pendingRequestCode == 5) {
                            showSettingsDialog(activity,
                                    "You need to allow Access to Storage to use this feature in this App");
                        } else if (pendingRequestCode == 6) {
                            showSettingsDialog(activity,
                                    "You need to allow Access to Phone Micro Phone to use this feature ");
                        } else if (pendingRequestCode == 9) {
                            showSettingsDialog(activity,
                                    "You need to allow to send notification to use this feature");
                        }
                    }
                }
            }
        }
    }


    /**
     * Converts the enum list into manifest permission names in the same order, so result indices
     * line up with pendingPermissions; for example [READ_13] becomes {READ_MEDIA_IMAGES}.
     */
    private static void requestPermissions(Activity activity, ArrayList<StoragePermission> permissions) {

        // An empty list sends no request, so no code 34 result can follow.
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            for (int i = 0; i < array.length; i++) {

                StoragePermission permission = permissions.get(i);
                if (permission == StoragePermission.READ) {
                    array[i] = Manifest.permission.READ_EXTERNAL_STORAGE;
                } else if (permission == StoragePermission.READ_13) {
                    array[i] = Manifest.permission.READ_MEDIA_IMAGES;
                } else if (permission == StoragePermission.WRITE) {
                    array[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
            }
            ActivityCompat.requestPermissions(activity, array, 34);
        }
    }

    /**
     * When shouldShowRequestPermissionRationale returns true, shows a two-button dialog first; otherwise requests at once with
     * code 33. The context must be an Activity or the cast throws. An unlisted code falls back to
     * READ_EXTERNAL_STORAGE with an empty toast text.
     */
    @SuppressLint("InlinedApi")
    /**
     * @param requestCode 1(Read), 5(Read 13), 0(write), 9(notifications), 6(microphone)
     * */
    private static void showPermissionRationale(Context context, int requestCode, String permissionMessage) {

        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        String deniedMessage = "";
        final Activity activity = (Activity) context;
        if (requestCode == 1) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            deniedMessage = "Sorry..please allow storage permission in app settings";
        } else if (requestCode == 5) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
            deniedMessage = "Sorry..please allow storage permission in app settings";
        } else if (requestCode == 0) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            deniedMessage = "Sorry..please allow storage permission in app settings";
        } else if (requestCode == 9) {
            permission = Manifest.permission.POST_NOTIFICATIONS;
            deniedMessage = "please allow to send notifications in app settings";
        } else if (requestCode == 6) {
            permission = Manifest.permission.RECORD_AUDIO;
            deniedMessage = "Sorry.. Phone micro phone can not be Accessed, " +
                    "please allow Phone micro phone permission in app settings";
        }
        // A final copy is needed so the anonymous Not Now listener can capture it.
        final String finalDeniedMessage = deniedMessage;

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by back press or an outside tap closes the dialog without running either
            // button listener, so no request or toast follows.
            dialog.setCanceledOnTouchOutside(true);

            dialog.setCancelable(true);

            LinearLayout mainLayout = new LinearLayout(activity);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setBackgroundColor(Color.WHITE);

            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.WHITE);
            // setPadding takes raw pixels, so the padding is 20 px on every screen density.
            int padding = 20;
            linearLayout.setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 20, 0, 10);
            TextView tv = new TextView(activity);
            tv.setLayoutParams(lp);
            tv.setTextColor(Color.BLACK);

            tv.setGravity(Gravity.CENTER);
            linearLayout.addView(tv);

            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setBackgroundColor(Color.WHITE);
            // A weight sum of 2 with two zero-width children of weight 1 gives each button half of
            // the row.
            buttonLayout.setWeightSum(2f);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 30, 0, 30);
            buttonLayout.setLayoutParams(buttonLayoutParams);

            TextView negativeButton = new TextView(activity);
            negativeButton.setText("Not Now");
            negativeButton.setTextSize(20);
            negativeButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            negativeButton.setTextColor(Color.parseColor("#009688"));
            negativeButton.setGravity(Gravity.CENTER);
            negativeButton.setTypeface(Typeface.DEFAULT_BOLD);

            buttonLayout.addView(negativeButton);

            TextView positiveButton = new TextView(activity);
            positiveButton.setText("Continue");
            positiveButton.setTextSize(20);
            positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setTextColor(Color.parseColor("#009688"));
            positiveButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttonLayout.addView(positiveButton);

            linearLayout.addView(buttonLayout);
            dialog.setContentView(linearLayout);
            final String finalPermission = permission;
            // The dialog shows the caller's message; deniedMessage is used only by Not Now.
            tv.setText(permissionMessage);
            // Not Now dismisses and shows a toast without requesting, so no result callback
            // follows, although pendingRequestCode keeps the value ensurePermissions stored.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Toast.makeText(activity, finalDeniedMessage,
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Continue dismisses the dialog, and the permission is requested 100 ms later under
            // code 33.
            positiveButton.setOnClickListener(new PermissionDialogClickListener(dialog, activity, finalPermission));

            dialog.show();


        } else {
            // Taken when Android reports no rationale is needed, which covers both a first request
            // and a permission the user has blocked. In the second case the system denies without
            // a prompt, and the code 33 result branch offers the settings dialog.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    33);
        }


    }


    /**
     * Titled with appName. OK opens this app's settings page; Cancel has no listener and just
     * closes the dialog.
     */
    private static void showSettingsDialog(final Activity activity, String permissionMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(permissionMessage).setTitle(appName)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("Cancel", null);
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    //open application settings
    private static void openAppSettings(final Activity activity) {
        // A null activity is ignored, so nothing is launched.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI tells the details screen which app to show.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recent tasks list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
        // Shown after the settings screen starts, to tell the user which entry to open.
        Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
    }


}
