package ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Tints a progress drawable in place, on every SDK level.
 */
public final class ProgressTintHelper {

    private ProgressTintHelper() {
    }

    public static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
