/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional page
 * titles.
 */
package com.bz.ziti.diy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bz.ziti.diy.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
     */
    public FragmentAdapter(FragmentManager of, ArrayList<BaseFragment> fragments) {
        super(of);
        this.fragments = fragments;
        if (this.fragments == null)
            this.fragments = new ArrayList<>();
    }

    public FragmentAdapter(FragmentManager of, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(of);
        this.fragments = fragments;
        if (this.fragments == null)
            this.fragments = new ArrayList<>();
        // May stay null; getPageTitle then falls back.
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when there is exactly one per fragment. For example, 3 fragments
        // with 2 titles falls back to the superclass, which returns null.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
