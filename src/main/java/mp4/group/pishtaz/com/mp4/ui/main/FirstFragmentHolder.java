/*
 * Hosts three tab pages in a ViewPager under a SmartTabLayout strip, using a
 * FragmentStatePagerAdapter on the child fragment manager, and opens on the page index held in the
 * static pos.
 */
package mp4.group.pishtaz.com.mp4.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.ui.lists.OfferVideosFragment;

/**
 * Home screen: three tabs, offered videos, offered channels and the main page (FirstFragment),
 * which is the default (rightmost) tab.
 */
public class FirstFragmentHolder extends Fragment {
    /**
     * Index of the page shown first; 2 is the last of the three tabs. Being static, it is shared
     * by every instance.
     */
    static int pos = 2;
    SmartTabLayout viewPagerTab;
    private ViewPager pager;
    MyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_holder, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Two pages kept alive on each side means all three pages stay created, so no tab reloads
        // on a swipe.
        pager.setOffscreenPageLimit(2);
        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // The child manager ties the pages to this fragment, so they are removed along with it.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        viewPagerTab.setViewPager(pager);
        // Must come after setAdapter, since the pager has no pages before that.
        pager.setCurrentItem(pos);
        return view;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Read from getActivity() while the adapter is constructed, so it has to be built while
         * the fragment is attached; the order matches the positions in getItem.
         */
        private final String[] TITLES = {getActivity().getString(R.string.offer_videos), getActivity().getString(R.string.offer_channels), getActivity().getString(R.string.home_tab)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Returns a new fragment each time the pager needs the page; any position above 1 gives
         * FirstFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OfferVideosFragment();
                case 1:
                    return new OfferChannelsFragment();
                default:
                    return new FirstFragment();
            }
        }
    }
}
