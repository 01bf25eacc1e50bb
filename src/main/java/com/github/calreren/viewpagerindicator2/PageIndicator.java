package com.github.calreren.viewpagerindicator2;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and the indicator ensuring the
     * indicator matches the correct circle when transitioning pages.</p>
     * <p>Changing the current item from the ViewPager is fine, but this is needed to ensure
     * the page indicator stays synced properly.</p>
     * <p>Note that if a smooth scroll transition is desired, this MUST be called before calling
     * the ViewPager's setCurrentItem() method.</p>
     *
     * @param item Item index to select
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    void notifyDataSetChanged();

}
