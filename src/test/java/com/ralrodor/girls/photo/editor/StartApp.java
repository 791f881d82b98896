/*
 * Boots the app under Robolectric the way a launcher would, then captures what ends up on screen.
 * start() installs the MediaStore images provider, starts the asset server on a free loopback port
 * and resolves the package's launcher intent. launch() builds that activity through its full
 * lifecycle. start() then polls the main looper for up to 15 seconds for an explicit activity
 * start and follows at most one such handoff. Finally it lays out the decor view of whichever
 * activity is shown, draws it into a bitmap and writes it out as a PNG.
 */
package com.ralrodor.girls.photo.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;


import assethost.AssetServer;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreImagesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity with the manifest's
 * Application class and the stand-ins (MediaStore provider, asset server), follows the activity
 * the launcher hands off to, and saves a PNG of the screen that shows (-Dscreenshot=path, default
 * target/start.png). Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        // Port 0 lets the system pick a free port. start() also sets the "assets.host" system
        // property, which stop() clears at the end.
        AssetServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next assertion
        // turns that into a clear failure.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Activity shown = launch(intent);
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks that are due now, so a handoff posted by the launcher
            // activity can fire.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            // An intent without a component is implicit and cannot be launched by class name, so
            // polling just continues.
            if (next != null && next.getComponent() != null) {
                shown = launch(next);
                // Only the first handoff is followed; later starts from the new activity are not
                // tracked.
                break;
            }
            Thread.sleep(100);
        }
        // Lets work posted by the last activity launched run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        // Measures and lays out again at the window's current size, so any change made after setup
        // shows up in the drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/start.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        AssetServer.stop();
        System.out.println(shown.getClass().getName() + " shown; screenshot " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The cast is not checked at run time; the class name comes straight from the intent's
        // component.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, post-create and resume and makes the activity visible, so
        // its window has a decor view to draw.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
