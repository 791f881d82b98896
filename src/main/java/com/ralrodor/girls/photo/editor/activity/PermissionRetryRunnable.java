/*
 * Runs the delayed request for the rationale dialog's Continue button, reading the activity and
 * permission from its listener and using request code 33.
 */
package com.ralrodor.girls.photo.editor.activity;

import androidx.core.app.ActivityCompat;

class PermissionRetryRunnable implements Runnable {
    final PermissionDialogClickListener listener;

    PermissionRetryRunnable(PermissionDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(listener.activity, new String[]{listener.permission}, 33);
    }
}
