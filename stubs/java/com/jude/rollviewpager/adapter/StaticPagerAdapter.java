/*
 * Stand-in for StaticPagerAdapter of the RollViewPager library (com.jude.rollviewpager), which no
 * package registry serves. A small working replacement written from the app's callers, not the
 * maker's code: a PagerAdapter whose pages are the views returned by getView(container, position).
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class StaticPagerAdapter extends PagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    @Override
    public abstract int getCount();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is built again after notifyDataSetChanged(). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
