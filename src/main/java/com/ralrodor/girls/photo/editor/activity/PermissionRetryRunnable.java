package com.ralrodor.girls.photo.editor.activity;

import androidx.core.app.b_2;

class PermissionRetryRunnable implements Runnable {
    final PermissionDialogClickListener listener;

    PermissionRetryRunnable(PermissionDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Code 33 routes the result to the single-permission branch of onRequestPermissionsResult.
        b_2.o(listener.activity, new String[]{listener.permission}, 33);
    }
}
