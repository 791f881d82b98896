/*
 * Supplies the tab pages, with the font tab at position 0 and the color tab at position 1; the
 * page count comes from the caller.
 */
package app.editor.style;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private int count;

    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {

                return new FontTabFragment();
            }
            case 1: {
                return new ColorTabFragment();
            }


            // Only positions 0 and 1 map to a fragment; any other position gets null.
            default: {
                return null;
            }

        }
    }
}
