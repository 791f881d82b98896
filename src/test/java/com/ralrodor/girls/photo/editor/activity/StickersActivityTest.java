/*
 * Drives the sticker picker under Robolectric. It opens the activity, checks that the tab strip
 * and the pager agree on 11 pages, selects the second tab, finds that page's grid fragment and
 * taps its third cell. The test then expects the activity to finish with RESULT_OK and return the
 * cell's drawable id from AccessoryCatalog.caps under the "sticker" extra.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrodor.girls.photo.editor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.editor.AccessoryCatalog;

/** The sticker picker: one grid per tab; a tap returns that sticker's drawable to the editor. */
@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {

    @Test
    public void capsTabTapReturnsTheStickerDrawable() {
        StickersActivity activity = Robolectric.buildActivity(StickersActivity.class).setup().get();
        // Advances the main looper 100 ms so that work posted during setup, such as building the
        // pager's first pages, runs before any view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = activity.findViewById(R.id.tabLayout_stickers);
        ViewPager pager = activity.findViewById(R.id.pager1);
        assertEquals(11, tabs.getTabCount());
        assertEquals(11, pager.getAdapter().getCount());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // fetches the page at position 1, the one just selected.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager1 + ":1");
        RecyclerView grid = (RecyclerView) page.getView();
        assertEquals(AccessoryCatalog.caps.length, grid.getAdapter().getItemCount());
        // Tapping adapter position 2 must map to caps[2]; the -1 default below makes a missing
        // "sticker" extra fail rather than match.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_item_image).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(AccessoryCatalog.caps[2], shadowOf(activity).getResultIntent().getIntExtra("sticker", -1));
    }
}
