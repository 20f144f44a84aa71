/*
 * Pages a caller-built list of views in a ViewPager. Each page's view is also its key object, so
 * instantiateItem adds and returns the list entry, and isViewFromObject compares by identity.
 */
package com.torvero.yiku.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> viewContainter;

    public MyViewPagerAdapter(List<View> viewContainter){
        this.viewContainter = viewContainter;
    }

    @Override
    public int getCount() {
        return viewContainter.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(viewContainter.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(viewContainter.get(position));
        return viewContainter.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default POSITION_UNCHANGED means notifyDataSetChanged does not rebuild pages already
        // attached.
        return super.getItemPosition(object);
    }

    /*
     *  来判断显示的是否是同一个页面，这里我们将两个参数相比较返回即可
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
