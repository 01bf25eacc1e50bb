/*
 * Shows the signed-in user's "following" and "followers" lists as two swipeable tabs, with each
 * tab title carrying its count. onCreateView reads the token and user name from shared preferences
 * and sends an asynchronous count request. Only when that request answers, with numbers or with
 * "?" on error, is MyPagerAdapter built and attached, because the tab titles are fixed from the
 * count fields at the moment the adapter is constructed. The adapter then creates a list fragment
 * for each tab and passes it the same stored user name.
 */
package mp4.group.pishtaz.com.mp4.menu_right.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class Follow_Following_Fragment extends Fragment{

    private ViewPager pager;
    SmartTabLayout viewPagerTab;
    MyPagerAdapter adapter;
    public HashMap<String, String> hashmap = new HashMap<>();
    String followingCount, followerCount;
    public static String appURI = "";
    public String URL;
    public SharedPreferences settings;
    String searchStr;
    public static HashMap<String, String> hashMap;

    public Follow_Following_Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_fragment, container, false);
        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(0);

        // Bind the tabs to the ViewPager
        viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(pager);
        pager.setOffscreenPageLimit(1);

        // Converts 4 dp to pixels for the current screen density, so the gap between pages looks
        // the same size on every display.
        float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin((int) pageMargin);
        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        // A missing token or user name is sent as an empty string rather than left out of the
        // request.
        hashMap.put("token", settings.getString("token", ""));
        hashMap.put("Username", settings.getString("UserName", ""));
        // The request runs asynchronously, so this method returns while the pager still has no
        // adapter and no pages are shown yet.
        volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FollowCount", responseListenerCount(), errorCount(), hashMap);

        return rootView;
    }


    private com.android.volley.Response.Listener<String> responseListenerCount() {
        return new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    Log.e("follower count",response);
                    JSONArray jArray = new JSONArray(response);
                    // Expects a JSON array whose first object has "follower" and "following"
                    // fields; if parsing fails, the exception is swallowed and the pager is left
                    // without an adapter.
                    JSONObject obj = jArray.getJSONObject(0);
                    followerCount = obj.getString("follower");
                    followingCount = obj.getString("following");
                    // The adapter must be built after both counts are set, because its titles read
                    // them only once, during construction.
                    adapter = new MyPagerAdapter(getChildFragmentManager());

                    pager.setAdapter(adapter);
                    // Opens on index 1, the followers tab, rather than the first tab.
                    pager.setCurrentItem(1);

                    // Binds the tabs again so they take their titles from the adapter that was
                    // just attached.
                    viewPagerTab.setViewPager(pager);

                } catch (Exception ignored) {
                }
            }
        };
    }

    private Response.ErrorListener errorCount() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // without the counts the tabs still open; their lists load on their own
                followerCount = followingCount = "?";
                try {
                    // Follows the same steps as the success path, so both tab titles end in "(?)".
                    adapter = new MyPagerAdapter(getChildFragmentManager());
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(1);
                    viewPagerTab.setViewPager(pager);
                } catch (Exception ignored) {
                }
            }
        };
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are computed once when the adapter is created; for example, followingCount "12"
         * gives the following label followed by "  (12)". Their order matches the positions used
         * in getItem.
         */
        private final String[] TITLES = {getString(R.string.followingUser)+"  (" +followingCount+")" ,getString(R.string.followerUser)+"  (" +followerCount+")"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Always 2, so getItem is only called for positions 0 and 1.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    ListOfFollowingUser listOfFollowingUser = new ListOfFollowingUser();
                    Bundle bundle = new Bundle();
                    // The user name is read from preferences each time a page is created, so a
                    // recreated page uses whatever value is stored at that moment.
                    bundle.putString("username", settings.getString("UserName", ""));
                    listOfFollowingUser.setArguments(bundle);
                    return listOfFollowingUser;

                case 1:
                    ListOfFollowerUser listOfFollowerUser = new ListOfFollowerUser();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("username", settings.getString("UserName", ""));
                    listOfFollowerUser.setArguments(bundle1);
                    return listOfFollowerUser;

                default:
                    // Not reached while getCount stays at 2.
                    return null;

            }

        }

    }


}
