/*
 * Serves fragments from a given list to a ViewPager2 through FragmentStateAdapter, hosted by
 * either an activity or a parent fragment. It can also link a TabLayout whose tab labels come from
 * the optional titles list.
 */
package com.bz.ziti.diy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.ziti.diy.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    /**
     * Must be non-null, because createFragment and getItemCount read it directly with no
     * empty-list substitute.
     */
    private final ArrayList<BaseFragment> fragments;
    /**
     * Optional; when null, or when its size differs from the fragment count, tabs get no text.
     */
    private ArrayList<String> titles;


    public FragmentAdapter2(final FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(final FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance for that position rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * 顺便关联住v2的TabLayout
     */
    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // Passing true makes tabs rebuild when the adapter's data changes. attach requires this
        // adapter to already be set on viewPager2, or TabLayoutMediator throws.
        new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        }).attach();
    }

}
