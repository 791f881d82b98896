package com.ralrodor.girls.photo.editor.crop;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it is shown (onStart), hidden (onStop) and
 * dismissed (onDestroy), so work tied to it, such as a progress dialog, can follow it.
 */
public class HostActivity extends AppCompatActivity {

    private final ArrayList<HostListener> listeners = new ArrayList<>();

    public void addListener(HostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HostListener listener) {
        listeners.remove(listener);
    }

    // Each pass walks a copy, since a listener may remove itself while it is called.
    @Override
    protected void onStart() {
        super.onStart();
        for (HostListener listener : new ArrayList<>(listeners)) {
            listener.onShow(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (HostListener listener : new ArrayList<>(listeners)) {
            listener.onHide(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (HostListener listener : new ArrayList<>(listeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Does nothing for each event; subclasses override the events they follow.
     */
    public static class HostListener {
        public void onShow(HostActivity activity) {
        }

        public void onHide(HostActivity activity) {
        }

        public void onDismiss(HostActivity activity) {
        }
    }
}
