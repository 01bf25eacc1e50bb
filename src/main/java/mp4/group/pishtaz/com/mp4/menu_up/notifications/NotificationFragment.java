/*
 * Hosts three notification tabs (shares, members, notifications) in a ViewPager with a
 * SmartTabLayout strip. Each tab title carries a count read from the local ActiveAndroid
 * NotificationDA row whose notificationId is "1". That query runs in onCreateView before
 * MyPagerAdapter is built, because the adapter reads the result while it is constructed. The pager
 * opens on the last tab.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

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

import com.activeandroid.query.Select;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.List;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.share.ListOfShares;

public class NotificationFragment extends Fragment{

    public String URL;
    SmartTabLayout viewPagerTab;
    MyPagerAdapter adapter;
    private ViewPager pager;

    List<NotificationDA> notificationCountDAs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_fragment, container, false);


        // Must run before the adapter is created: TITLES reads notificationCountDAs.get(0), so an
        // empty result throws IndexOutOfBoundsException then.
        notificationCountDAs=new Select().from(NotificationDA.class)
                .where("notificationId = ? ", "1").execute();

        pager = (ViewPager) v.findViewById(R.id.pager);
        viewPagerTab = (SmartTabLayout) v.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(pager);
        // With three pages, a limit of 2 keeps all three fragments alive from any selected
        // position.
        pager.setOffscreenPageLimit(2);
        // Converts 4dp to pixels for the screen density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        adapter=new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Index 2 is the ListOfNotifications page.
        pager.setCurrentItem(2);
        // Binding again after setAdapter lets the tab strip build its tabs from the adapter's
        // titles.
        viewPagerTab.setViewPager(pager);
        adapter.notifyDataSetChanged();

        return v;
    }

    public HashMap<String,String> hashmap= new HashMap<>();
    public static HashMap<String,String> hashMap;
    String searchStr;


    /**
     * Inner rather than static so its field initializers can call getString and read
     * notificationCountDAs of the enclosing fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are fixed when the adapter is built, as label, two spaces and the count in
         * parentheses; a share count of 3 ends the first title with "  (3)". Later count changes
         * appear only in a new adapter.
         */
        private final String[] TITLES = { getString(R.string.notification_share)+"  ("+notificationCountDAs.get(0).notificationShareCount+")",
                getString(R.string.notificatoon_members)+"  ("+notificationCountDAs.get(0).notificationMemberCount+")",
                getString(R.string.notification_imageplus)+"  ("+notificationCountDAs.get(0).notificationCount+")"};


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return TITLES[position];

        }
        /**
         * Three titles give three pages.
         */
        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Positions follow the TITLES order: 0 shares, 1 members, 2 notifications. A position
         * outside 0 to 2 would return null, but getCount keeps positions in that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new ListOfShares();
                    break;
                case 1:
                    fragment = new ListOfNotificationMembers();
                    break;
                case 2:
                    fragment = new ListOfNotifications();
                    break;


            }

            return fragment;
        }
    }


}
