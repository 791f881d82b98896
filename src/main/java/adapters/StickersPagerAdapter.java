/*
 * Creates a StickerPageFragment for each position, passing the position as the category and the
 * same page size to every page.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One sticker page per tab of the sticker picker; page i shows AccessoryCatalog category i.
 */
public class StickersPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final int width;
    private final int height;

    public StickersPagerAdapter(FragmentManager fm, int count, int width, int height) {
        // With this behaviour only the page on screen is resumed; the pages beside it stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return StickerPageFragment.newInstance(position, width, height);
    }
}
