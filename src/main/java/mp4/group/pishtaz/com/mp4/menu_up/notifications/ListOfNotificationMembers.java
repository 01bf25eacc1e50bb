/*
 * Shows the signed-in member's notifications (friend requests, accepted requests and auto-follow
 * entries) as a single-column list fetched from a web service with the stored token. onCreateView
 * builds the view once, records a reference "now" timestamp and starts refreshList. It also zeroes
 * the member notification count in the local database and redraws the app and launcher badges from
 * the remaining counts. The response listener turns the JSON array into two index-aligned lists,
 * EventTO objects and adapter rows, and installs a fresh SimpleAdapter. Row buttons call addFriend
 * or ignoreFriend, which reload the list when the server answers "1", and printDifference turns a
 * timestamp gap into a relative-time label.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import mp4.group.pishtaz.com.mp4.BaseActivity;
import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.model.EventTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its views and data in fields so they survive view re-creation; eventTOs and rows share
 * indices, so an adapter position can look up the user behind a row.
 */
public class ListOfNotificationMembers extends Fragment {
    /**
     * Inflated once and reused by onCreateView, so setup, the first fetch and the badge reset run
     * only on the first call per fragment instance.
     */
    View view;
    UltimateRecyclerView gvAlbums;

    /**
     * Holds one EventTO per built row, in the same order as rows, so position i in the adapter
     * maps to eventTOs.get(i).
     */
    ArrayList<EventTO> eventTOs = new ArrayList<EventTO>();

    TextView tvNoAlbum;
    LinearLayout linearLayout_NoInternet;
    ImageView ivRefresh_Rotate;
    Animation rotation;
    SharedPreferences settings;
    FrameLayout linearLayoutMain;
    /**
     * Creation-time clock reading as text; request rows measure their age against it and it is not
     * updated on later refreshes.
     */
    String strDate;
    GridLayoutManager gridLayoutManager;
    SimpleAdapter simpleAdapter;
    /**
     * Shared by onCreateView and the adapter, so every server date string must match its pattern
     * to get a relative-time label.
     */
    DateFormat formatter;
    ProgressBar pbProfile;
    /**
     * The same instant as strDate, parsed once; accepted and auto-follow rows measure their age
     * against it.
     */
    Date date1;
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    VolleyGeneric volleyGeneric;
    public DisplayImageOptions options;
    /**
     * Null until the first non-empty response; each later response replaces it with a new list.
     */
    List<NotificationListAdapter.Row> rows;

    /**
     * Sets up disk-only image caching with a transparent loading placeholder and power-of-two
     * downsampling, then initialises the shared image loader if no other screen has.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // The loader is a process-wide singleton, so init runs only when nothing has initialised
        // it yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On later calls, such as returning from the back stack, the cached view is returned as
        // is, with no new fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends, container, false);
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);

            gvAlbums.setHasFixedSize(false);
            // Requires the host to be a BaseActivity; the cast throws otherwise and the
            // preferences supply the token for every request.
            settings = ((BaseActivity) getActivity()).settings;
            // A span count of 1 makes the grid lay out one row per line, like a plain list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);
            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);

            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // Repeats without end so the refresh icon keeps spinning until the response or error
            // listener cancels it.
            rotation.setRepeatCount(Animation.INFINITE);

            // Picks the starting panel from connectivity; refreshList switches panels again once
            // it runs.
            if (!((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {
                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);

            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }
            // Tapping the offline panel retries the fetch.
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });

            // The hh/aa pattern gives a 12-hour clock with an AM/PM marker. Formatting and parsing
            // back drops milliseconds, e.g. 14:05:07.250 becomes "02:05:07 PM" and parses to
            // 14:05:07.000. If either step throws, the error is swallowed and strDate or date1
            // stays null.
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Calendar cal = Calendar.getInstance();
                strDate = formatter.format(cal.getTime());
            } catch (Exception e) {
            }
            try {

                date1 = formatter.parse(strDate);
            } catch (Exception e) {
            }


            // A pull-to-refresh waits 3000 ms before fetching.
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }, 3000);
                }
            });
            // The fetch is asynchronous, so the database update below runs right away, before any
            // response arrives.
            refreshList();
            // Clears only the member counter of the notification row with id "1"; the other
            // counters are left for the badge calculation below.
            new Update(NotificationDA.class)
                    .set("notificationMemberCount = ?", "0")
                    .where("notificationId = ?", "1")
                    .execute();


            // Expects a row with notificationId "1" to exist, since get(0) throws on an empty
            // result.
            List<NotificationDA> notificationCountDAs = new Select()
                    .from(NotificationDA.class)
                    .where("notificationId = ? ", "1")
                    .execute();

            // The counters are stored as strings and compared with "0". When both are zero, the
            // in-app badge is hidden and the launcher count removed. Otherwise they are summed,
            // e.g. "2" and "3" show 5. The member counter zeroed above is left out either way.
            if (notificationCountDAs.get(0).notificationCount.equals("0") && notificationCountDAs.get(0).notificationShareCount.equals("0")) {
                MainActivity.badge.hide();
                ShortcutBadger.removeCount(getActivity());

            } else {
                int count = Integer.parseInt(notificationCountDAs.get(0).notificationCount)
                        + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount);
                MainActivity.updateNotificationCout(getActivity(), "" + count);
            }
        }
        return view;
    }


    /**
     * Checks connectivity through a MainActivity cast, so the host must also be a MainActivity.
     * Any exception in this method is swallowed, leaving the views as they were when it occurred.
     */
    void refreshList() {
        try {
            if (((MainActivity) getActivity()).isNetworkAvailable(getActivity())) {
                // Cancelled by either listener once the request finishes.
                ivRefresh_Rotate.startAnimation(rotation);
                volleyGeneric = new VolleyGeneric(getActivity());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Sends an empty token when none is stored.
                hashMap.put("token", settings.getString("token", ""));
                volleyGeneric.getJson("https://notify.example/androidws.asmx/MembersNotification", reviewResponseRequests(), reviewErrorRequests(), hashMap);

            } else {
                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                // Offline with nothing loaded shows the offline panel. Offline with items already
                // shown keeps them and only stops the pull-to-refresh spinner.
                if (eventTOs.size() == 0) {
                    linearLayout_NoInternet.setVisibility(View.VISIBLE);
                    linearLayoutMain.setVisibility(View.GONE);
                    simpleAdapter.notifyDataSetChanged();
                } else {
                    gvAlbums.setRefreshing(false);
                }
            }
        } catch (Exception e) {
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * A new listener is built per request. It rebuilds both lists from scratch, so no stale rows
     * survive a refresh.
     */
    private Response.Listener<String> reviewResponseRequests() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE NOTIF:", response);
                    // Only the exact text "[]" counts as empty; a variant such as "[ ]" goes
                    // through parsing instead and ends with an empty adapter.
                    if (response.equals("[]")) {
                        tvNoAlbum.setVisibility(View.VISIBLE);
                        tvNoAlbum.setText(R.string.no_notifications);
                        gvAlbums.setRefreshing(false);
                        // Both lists are cleared together to keep their indices aligned.
                        eventTOs.clear();
                        rotation.cancel();
                        // rows is null before the first non-empty response, so there is then
                        // nothing to clear.
                        if (rows != null) {
                            rows.clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        eventTOs.clear();
                        linearLayout_NoInternet.setVisibility(View.GONE);
                        linearLayoutMain.setVisibility(View.VISIBLE);
                        rotation.cancel();

                      // A fresh list is created so the adapter built below owns a new list rather
                      // than a reused one.
                      rows = new ArrayList<NotificationListAdapter.Row>();
                        JSONArray jsonArray = new JSONArray(response);
                        Log.e("NOTIFICATIONSAAAAAA: ", response);
                        // Every object must carry all the keys read below; getString throws on a
                        // missing key, the catch drops the whole parse, the old adapter stays, and
                        // the progress bar stays visible.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EventTO eventTO = new EventTO();
                            eventTO.setUsername(jsonObject.getString("username"));
                            eventTO.setInsdate(jsonObject.getString("insdate"));
                            eventTO.setMessage(jsonObject.getString("message"));
                            eventTO.setType(jsonObject.getString("type"));
                            eventTO.setGrinsdate(jsonObject.getString("grinsdate"));
                            eventTO.setImgAddress(jsonObject.getString("profileimage"));
                            eventTO.setPicAddress(jsonObject.getString("photourl"));
                            eventTO.setPicID(jsonObject.getString("photoid"));

                            eventTO.setComment(jsonObject.getString("text"));
                            // Type "2" becomes a request row, "3" an accepted row, and both "10"
                            // and "1" an auto-follow row built with message first and username
                            // last. Any other type adds no row.
                            if (jsonObject.getString("type").equals("2")) {
                                rows.add(new NotificationListAdapter.PishtazRequest(jsonObject.getString("username"),
                                        jsonObject.getString("profileimage"), jsonObject.getString("grinsdate")
                                ));
                            } else if (jsonObject.getString("type").equals("3")) {
                                rows.add(new NotificationListAdapter.PishtazAccept(jsonObject.getString("username"),
                                        jsonObject.getString("profileimage"), jsonObject.getString("grinsdate")
                                ));
                            } else if (jsonObject.getString("type").equals("10")) {
                                rows.add(new NotificationListAdapter.PishtazAutoFollow(
                                        jsonObject.getString("message"),
                                        jsonObject.getString("profileimage"), jsonObject.getString("grinsdate"),jsonObject.getString("username")
                                ));
                            } else if (jsonObject.getString("type").equals("1")) {
                                rows.add(new NotificationListAdapter.PishtazAutoFollow(
                                        jsonObject.getString("message"),
                                        jsonObject.getString("profileimage"), jsonObject.getString("grinsdate"),jsonObject.getString("username")
                                ));
                            }


                            // Adds the EventTO only when a row was just added, keeping the lists
                            // the same length. For example, types "2", "7", "3" give two rows and
                            // two EventTOs, with the "7" entry dropped from both.
                            if (rows.size() > eventTOs.size())
                                eventTOs.add(eventTO);
                        }
                        // Each successful load installs a new adapter over the new row list.
                        simpleAdapter = new SimpleAdapter(rows);
                        gvAlbums.setAdapter(simpleAdapter);
                    }
                    // Reached only when parsing did not throw.
                    pbProfile.setVisibility(View.GONE);
                } catch (Exception e) {
                }

            }
        };
    }

    /**
     * Stops all loading indicators and shows a toast, leaving whatever list was loaded before on
     * screen.
     */
    private Response.ErrorListener reviewErrorRequests() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pbProfile.setVisibility(View.GONE);
                    rotation.cancel();
                    gvAlbums.setRefreshing(false);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Reloads the whole list when the friend action returns exactly "1"; any other reply leaves
     * the list as it is.
     */
    private Response.Listener<String> responseListenerNotification(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("aaaaa", response);
                    if (response.equals("1")) {
                        refreshList();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Friend-action failures are ignored, so the list stays unchanged and no message is shown.
     */
    private Response.ErrorListener errorFriendNotification() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Accepts the request from the user at index i of eventTOs, which matches the adapter position
     * because the two lists are aligned. A reply of "1" triggers a full reload.
     */
    public void addFriend(int i){
        volleyGeneric = new VolleyGeneric(getActivity());
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", settings.getString("token", ""));
        hashMap.put("AccUsername", eventTOs.get(i).getUsername());
        hashMap.put("Action", VolleyGeneric.ACCEPT_REQUEST);
        hashMap.put("AppId", "YOUR_APP_ID");

        volleyGeneric.getJson("https://friends.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerNotification(i), errorFriendNotification(), hashMap);
    }
    /**
     * Same request as addFriend but with the ignore action, so the same reload-on-"1" handling
     * applies.
     */
    public void ignoreFriend(int i){
        volleyGeneric = new VolleyGeneric(getActivity());
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", settings.getString("token", ""));
        hashMap.put("AccUsername", eventTOs.get(i).getUsername());
        hashMap.put("Action", VolleyGeneric.IGNORE_REQUEST);
        hashMap.put("AppId", "YOUR_APP_ID");

        volleyGeneric.getJson("https://friends.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerNotification(i), errorFriendNotification(), hashMap);
    }



    /**
     * An inner class so it can reach the fragment's formatter, reference times, eventTOs, settings
     * and the friend-action methods. Its rows field points to the list it was given, which is the
     * fragment's list at that time.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {
        public final DisplayImageOptions options2;
        SparseBooleanArray selectedItems;
        private List<NotificationListAdapter.Row> rows;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        /**
         * Its image options differ from the fragment's: no ALPHA_8 bitmap config and no loading
         * placeholder.
         */
        public SimpleAdapter( List<NotificationListAdapter.Row> rows) {
            this.rows=rows;
            selectedItems = new SparseBooleanArray();
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();


            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        }

        /**
         * These numbers drive both onCreateViewHolder, which has layouts only for 2, 3 and 10, and
         * the branches in onBindViewHolder. The response listener creates only request, accepted
         * and auto-follow rows, so this screen sees 2, 3 and 10.
         */
        public int getItemViewType(int position) {
            // comments share the request view type
            return  rows.get(position) instanceof NotificationListAdapter.PishtazRequest ? 2 :
                    rows.get(position) instanceof NotificationListAdapter.PishtazAccept ? 3 :
                            rows.get(position) instanceof NotificationListAdapter.PishtazLike ? 1 :
                                    rows.get(position) instanceof NotificationListAdapter.PishtazComment ? 2 :
                                            rows.get(position) instanceof NotificationListAdapter.PishtazAutoFollow ? 10 :
                                                    0;

        }




        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        /**
         * Binds only positions inside the item count and the rows list, allowing one extra
         * position and skipping position 0 when a custom header is set. With no header and three
         * rows, positions 0 to 2 are bound.
         */
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {


            if (position < getItemCount() && (customHeaderView != null ? position <= rows.size() : position < rows.size())
                    && (customHeaderView == null || position > 0)) {



                // A request row's age is measured against strDate, the time the view was created,
                // not the current clock. A request stamped 3 h 10 min earlier shows the hour label
                // with 3.
                if (getItemViewType(position) == 2) {

                    final NotificationListAdapter.PishtazRequest pishtazRequest = (NotificationListAdapter.PishtazRequest) rows.get(position);
                    holder.tvAlbumName.setText(pishtazRequest.text);
                    try {
                        Date d = formatter.parse(strDate);
                        Date date2 = formatter.parse(pishtazRequest.date);
                        Log.e("qqqqq",printDifference(date2, d));
                        holder.tvNotifDate.setText(printDifference(date2, d));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A null image address shows the default user drawable, and any loader
                        // exception falls back to the same drawable.
                        if (pishtazRequest.bitmap == null) {
                            holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                        } else {
                            imageLoader2.displayImage(pishtazRequest.bitmap, holder.ivAlbumImage, options2);
                        }
                    }catch(Exception e1){
                        holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                    }


                    // Holders are recycled, so the accept and deny listeners are set again on
                    // every bind to capture the current position.
                    holder.ivAcceptFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend(position);
                        }
                    });

                    holder.ivDenyFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ignoreFriend(position);
                        }
                    });

                    //GO TO PROFILE FRAGMENT
                    holder.ivAlbumImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds a profile screen for the row's user and adds it over
                            // frame_content with a back-stack entry, so Back returns to this list.
                            ProfileFragment profileFragmentOther = new ProfileFragment();
                            Bundle args = new Bundle();
                            args.putString("username", eventTOs.get(position).getUsername());
                            if (settings.getString("UserName", "").equals(eventTOs.get(position).getUsername())) {
                                args.putString("state", "me");
                            }
                            args.putString("state", "other");
                            profileFragmentOther.setArguments(args);
                            try {
                                getActivity().getSupportFragmentManager().beginTransaction().
                                        add(R.id.frame_content, profileFragmentOther).addToBackStack(getActivity().toString()).commit();
                            } catch (Exception e) {
                                getActivity().getSupportFragmentManager().beginTransaction().
                                        add(R.id.frame_content, profileFragmentOther).addToBackStack(getActivity().toString()).commit();
                            }

                            }


                    });
                } else if (getItemViewType(position) == 3) {
                    // The date text is first set to the raw date's first nine characters and then
                    // replaced by the relative label if parsing succeeds. The date must have at
                    // least nine characters, as only ParseException is caught here.
                    final NotificationListAdapter.PishtazAccept pishtazAccept = (NotificationListAdapter.PishtazAccept) rows.get(position);
                    holder.tvAlbumName.setText(pishtazAccept.text);
                    holder.tvNotifDate.setText(pishtazAccept.date.substring(0, 9));
                    try {
                        if (pishtazAccept.bitmap == null) {
                            holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                        } else {
                            imageLoader2.displayImage(pishtazAccept.bitmap, holder.ivAlbumImage, options2);
                        }
                    }catch(Exception e1){
                        holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                    }


                    try {
                        // Uses date1, the pre-parsed creation time, instead of parsing strDate
                        // again.
                        Date date2 = formatter.parse(pishtazAccept.date);
                        holder.tvNotifDate.setText(printDifference(date2, date1));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }   else if (getItemViewType(position) == 10) {
                    // Auto-follow rows show the username in the name field, not the message text.
                    final NotificationListAdapter.PishtazAutoFollow pishtazAutoFollow = (NotificationListAdapter.PishtazAutoFollow) rows.get(position);
                    holder.tvAlbumName.setText(pishtazAutoFollow.username);
                    holder.tvNotifDate.setText(pishtazAutoFollow.date.substring(0, 9));
                    try {
                        if (pishtazAutoFollow.bitmap == null) {
                            holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                        } else {
                            imageLoader2.displayImage(pishtazAutoFollow.bitmap, holder.ivAlbumImage, options2);
                        }
                    }catch(Exception e1){
                        holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                    }


                    try {
                        Date date2 = formatter.parse(pishtazAutoFollow.date);
                        holder.tvNotifDate.setText(printDifference(date2, date1));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }





                // mDragStartListener comes from the library base adapter. The touch listener
                // returns false, so touches still reach the row's other handlers.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
                // Runs for every bound row type and replaces any image click listener set in the
                // branches above, since a view holds one click listener.
                holder.ivAlbumImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);
                        } catch (Exception e) {
                            getFragmentManager().findFragmentById(R.id.frame_content);
                        }
                        // Opens the profile of the user at this position in eventTOs, which
                        // depends on eventTOs and rows staying aligned.
                        ProfileFragment profileFragmentUser = new ProfileFragment();
                        Bundle args = new Bundle();
                        args.putString("username", eventTOs.get(position).getUsername());
                        if (settings.getString("UserName", "").equals(eventTOs.get(position).getUsername())) {
                            args.putString("state", "me");
                        }
                        args.putString("state", "other");
                        profileFragmentUser.setArguments(args);
                        try {
                            getActivity().getSupportFragmentManager().beginTransaction().
                                    add(R.id.frame_content, profileFragmentUser).addToBackStack(getActivity().toString()).commit();
                        } catch (Exception e) {
                            getActivity().getSupportFragmentManager().beginTransaction().
                                    add(R.id.frame_content, profileFragmentUser).addToBackStack(getActivity().toString()).commit();
                        }
                    }
                });

            }
        }

        /**
         * Counts data rows only; the library base adapter adds any header or footer around this
         * count.
         */
        @Override
        public int getAdapterItemCount() {
            return rows.size();
        }

        /**
         * Used for non-item views; isItem false skips all child lookups.
         */
        @Override
        public SimpleAdapter.SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view, false);
        }


        @Override
        public SimpleAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            return null;
        }


        /**
         * Chooses the row layout by view type; a type other than 2, 3 or 10 leaves v null.
         */
        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            Log.e("viewType",""+viewType);

            switch (viewType) {

                case 2:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request, parent, false);
                    break;

                case 3:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_accepted, parent, false);
                    break;


                case 10:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_auto_follow, parent, false);
                    break;


            }




            // isItem true runs the child lookups, and ids absent from the chosen layout come back
            // null, e.g. the accept and deny buttons outside the request layout.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        @Override
        public void setSelected(int pos) {
            super.setSelected(pos);
        }

        /**
         * Groups rows by the first character of their text, e.g. "abc" gives 97, and uses -1 for
         * empty text. Every row must be a NotificationListAdapter.Item, or the cast in getItem
         * throws.
         */
        @Override
        public long generateHeaderId(int position) {
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header view is inflated but hidden, so headers take part in layout without being
            // shown.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Clears every selection and redraws the whole list.
         */
        @Override
        public void clearSelection(int pos) {
            selectedItems.clear();
            notifyDataSetChanged();
        }

        public boolean isSelected(int position) {
            return getSelectedItems().contains(position);
        }

        /**
         * Flips the selection at the position and redraws only that row; exceptions are swallowed.
         */
        public void toggleSelection(int position) {
            try {
                if (selectedItems.get(position, false)) {
                    selectedItems.delete(position);
                } else {
                    selectedItems.put(position, true);
                }
                notifyItemChanged(position);
            } catch (Exception e) {
            }
        }

        /**
         * Copies the selected positions before clearing, so only rows that were selected get
         * redrawn.
         */
        public void clearSelection() {
            List<Integer> selection = getSelectedItems();
            selectedItems.clear();
            for (Integer i : selection) {
                notifyItemChanged(i);
            }
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        /**
         * Returns the keys in SparseBooleanArray order, which is ascending. Toggling 5 and then 2
         * gives [2, 5].
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items = new ArrayList<>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        /**
         * Same value as getSelectedItemCount.
         */
        public int getMultiSelectedItemCount() {
            return getSelectedItemCount();
        }

        /**
         * Shifts the position down by one when a header exists, so position 1 maps to rows[0]. A
         * position past the end yields "".
         */
        public String getItem(int position) {
            if (customHeaderView != null)
                position--;
            return position < rows.size() ? ((NotificationListAdapter.Item) rows.get(position)).text : "";
        }


        /**
         * Holds the child views of every row layout. Fields not present in the inflated layout
         * stay null, and a holder made with isItem false has none set.
         */
        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public ImageView ivAlbumImage, ivPhoto, ivMore,ivDenyFriend,ivAcceptFriend;
            public TextView tvPhoneNumber, tvText, tvNotifDate, tvFriendStatus,tvSection,tvTextComment, tvAlbumName, tvAlbumCatName;
            public CardView cvFriendStatus;
            LinearLayout linearAlbum, linearDeleteAlbum,linearComment;
            View item_view;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {

                super(itemView);
                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
                    ivDenyFriend = (ImageView) itemView.findViewById(R.id.ivDenyFriend);
                    ivAcceptFriend = (ImageView) itemView.findViewById(R.id.ivAcceptFriend);


                    ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvText = (TextView) itemView.findViewById(R.id.tvText);
                    tvTextComment = (TextView) itemView.findViewById(R.id.tvTextComment);
                    tvNotifDate = (TextView) itemView.findViewById(R.id.tvNotifDate);
                    tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
                    tvSection=(TextView) itemView.findViewById(R.id.tvSection);

                    tvFriendStatus = (TextView) itemView.findViewById(R.id.tvFriendStatus);
                    cvFriendStatus = (CardView) itemView.findViewById(R.id.cvFriendStatus);
                    tvAlbumCatName = (TextView) itemView.findViewById(R.id.tvAlbumCatName);
                    linearAlbum = (LinearLayout) itemView.findViewById(R.id.linearAlbum);
                    linearComment = (LinearLayout) itemView.findViewById(R.id.linearComment);

                }

                // Registered on every holder, items and non-items alike.
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public void onItemSelected() {
            }

            @Override
            public void onItemClear() {
            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves a long press unconsumed, so it can still reach other
                // handlers.
                return false;
            }


        }


    }




    /**
     * Subtracts the start from the end in milliseconds, then peels off whole days, hours and
     * minutes with integer division and remainder. The largest non-zero unit is returned as the
     * label. For example, 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, which yields the
     * day label with 1. Leftover seconds are never shown.
     */
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        Log.e("days hours minutes", "" + elapsedDays + " " + elapsedHours + " " + elapsedMinutes);
        String difference="";

        // A start after the end makes every unit zero or negative, because Java division and
        // remainder keep the dividend's sign, so that case also reaches the final branch. Gaps
        // under one minute get the fixed text in that same branch.
        if (elapsedDays > 0) {
            Log.e("zzzzz", "day");
            difference = elapsedDays + "روز پیش ";
        } else if (elapsedHours > 0) {
            Log.e("zzzzz", "hour");
            difference = elapsedHours + " ساعت پیش ";
        } else if (elapsedMinutes > 0) {
            Log.e("zzzzz", "minute");
            difference = elapsedMinutes + " دقیقه پیش ";
        } else {
            difference = "همین لحظه";
        }


        return difference;
    }
}
