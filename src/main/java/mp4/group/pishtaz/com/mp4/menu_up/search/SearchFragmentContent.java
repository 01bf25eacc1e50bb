/*
 * Hosts three search tabs (members, channels and videos) in a ViewPager whose titles are drawn by
 * a SmartTabLayout. Each tab is given the search key taken from this fragment's arguments. The
 * pager adapter is attached only when the key is non-empty; otherwise the pager has no pages.
 * getItem builds each tab fragment fresh and passes the key under "SearchKey".
 */
package mp4.group.pishtaz.com.mp4.menu_up.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.menu_up.search.members.ListOfMemberSearch;

public class SearchFragmentContent extends Fragment {
    public static HashMap<String, String> hashMap;
    /**
     * The initial page. With three tabs the valid indexes are 0 to 2, and ViewPager clamps 3 to
     * the last page, so the videos tab opens first. The call made before an adapter is set has no
     * effect.
     */
    static int pos = 3;
    SmartTabLayout viewPagerTab;
    public HashMap<String, String> hashmap = new HashMap<String, String>();
    String searchkey;
    String searchStr;
    private ViewPager pager;
    MyPagerAdapter adapter;
    public static SearchFragmentContent newInstance(String searchkey) {
        SearchFragmentContent f = new SearchFragmentContent();
        Bundle b = new Bundle();
        b.putString("searchkey", searchkey);
        f.setArguments(b);
        return f;
    }

    public String URL;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_activity, container, false);

        searchkey = getArguments().getString("searchkey");

        pager = (ViewPager) view.findViewById(R.id.pager);
        // ViewPager raises limits below 1 to 1, so the neighbouring tabs are still built.
        pager.setOffscreenPageLimit(0);

        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(pager);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setCurrentItem(pos);
        viewPagerTab.setVisibility(View.VISIBLE);
        searchStr = searchkey;
        // A null or empty key leaves the pager without an adapter, so no tab fragments are
        // created.
        if (searchStr != null && !searchStr.equals("")) {

                adapter = new MyPagerAdapter(getChildFragmentManager(), searchStr);
                pager.setAdapter(adapter);
                pager.setCurrentItem(pos);
                // The tab strip is bound again once the pager has an adapter, so its titles now
                // come from that adapter.
                viewPagerTab.setViewPager(pager);
                adapter.notifyDataSetChanged();

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles are read through getActivity when the adapter is constructed, so it must be
         * created while the fragment is attached. Their order matches the cases in getItem.
         */
        private final String[] TITLES = {getActivity().getString(R.string.members_tab), getActivity().getString(R.string.chanels_search), getActivity().getString(R.string.videos_serach)};

        /**
         * getItem reads the enclosing fragment's searchStr field.
         */
        public MyPagerAdapter(FragmentManager fm, String searchStr) {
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

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    ListOfMemberSearch search = new ListOfMemberSearch();
                    fragment = search;
                    Bundle bundle = new Bundle();
                    bundle.putString("SearchKey", searchStr);
                    search.setArguments(bundle);
                    break;
                case 1:
                    fragment = SearchChannelFragment.newInstance(position, searchStr);
                    break;
                case 2:
                    fragment = SearchFragment.newInstance(position, searchStr);
                    break;
            }
            return fragment;
        }
    }
}
