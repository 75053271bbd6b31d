/*
 * Serves a fixed list of MBaseFragment pages to a FragmentStatePagerAdapter by position. A null
 * list gives zero pages, and saveState returns null, so the adapter writes no page state of its
 * own.
 */
package com.prilatro.game.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
    private List<MBaseFragment> fragments;

    public BasePagerAdapter(FragmentManager fm, List<MBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // The list is indexed directly, so this relies on the pager asking only for positions
        // below getCount.
        return fragments.get(i);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
