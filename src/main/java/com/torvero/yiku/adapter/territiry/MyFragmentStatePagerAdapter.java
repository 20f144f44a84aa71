package com.torvero.yiku.adapter.territiry;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments for the sector and territory screens. refreshData swaps the page list and
 * makes the pager drop the pages that are no longer in it.
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;

    public MyFragmentStatePagerAdapter(Context context, List<Fragment> list, FragmentManager fm) {
        super(fm);
        // A null list becomes an empty one, so getCount and getItemPosition never meet null.
        this.list = list == null ? new ArrayList<Fragment>() : list;
    }

    public void refreshData(List<Fragment> list) {
        this.list = list == null ? new ArrayList<Fragment>() : list;
        // This makes the pager call getItemPosition for every live page.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still in the list stay as they are (the same instance cannot be re-added while
        // its removal is pending); pages dropped by refreshData are rebuilt.
        return list.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
