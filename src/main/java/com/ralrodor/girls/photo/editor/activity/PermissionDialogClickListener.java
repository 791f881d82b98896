/*
 * Handles the Continue button of the permission rationale dialog: it closes the dialog, then after
 * 100 ms a PermissionRetryRunnable requests the stored permission under request code 33.
 */
package com.ralrodor.girls.photo.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

class PermissionDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String permission;

    PermissionDialogClickListener(Dialog dialog, Activity activity, String permission) {
        this.dialog = dialog;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void onClick(View view) {

        // Because the request is posted in finally, it is queued even if dismiss throws. The
        // no-argument Handler uses the Looper of the calling thread, which for a click callback is
        // the main thread.
        try {
            dialog.dismiss();
        } finally {
            // request the permission shortly after the dialog is gone
            new Handler().postDelayed(new PermissionRetryRunnable(this),
                    100);
        }
    }
}
