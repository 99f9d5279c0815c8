/*
 * FragmentPagerAdapter over a fixed list. Page i is fragment i, and the page count is the list
 * size.
 */
package cn.com.talvonia.gstandard.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The platform calls this only when no fragment exists yet for the position, so the list
        // should hold a fragment for every index below getCount.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
