package app.info2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages are fixed at construction; debug mode adds the action tab as the third page, shifting
 * diagnostics from index 2 to index 3.
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {
    public InfoFragment[] fragments;

    public InformationPagerAdapter(FragmentManager fm, boolean debugMode) {
        super(fm, 0);
        // In debug mode these instances go unused and fresh ones are created for the array.
        InformationFragment info = new InformationFragment();
        final InfoListFragment list = new InfoListFragment();
        final InformationFragment2 info2 = new InformationFragment2();
        final DiagnosticsFragment diagnostics = new DiagnosticsFragment();

        if (debugMode) {
            fragments = new InfoFragment[4];
            fragments[0] = new InformationFragment();
            fragments[1] = new InfoListFragment();
            fragments[2] = new InformationFragment2();
            fragments[3] = new DiagnosticsFragment();
        } else {
            fragments = new InfoFragment[3];
            fragments[0] = info;
            fragments[1] = list;
            fragments[2] = diagnostics;
        }
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int i) {
        if (i >= 0 && i < fragments.length) {
            return fragments[i];
        } else {
            return null;
        }
    }
}
