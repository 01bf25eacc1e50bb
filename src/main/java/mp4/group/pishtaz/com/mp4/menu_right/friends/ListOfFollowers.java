/*
 * Shows the followers of the user named in the fragment arguments as a one-column list fetched
 * from a remote friends web service, and lets the viewer follow, unfollow or cancel a pending
 * request on each row. onCreateView builds the views once, and onResume or a swipe-to-refresh
 * sends a FollowerList request whose response listener rebuilds the shared friendTOs list and
 * attaches a new SimpleAdapter. Row buttons change a FriendTO's friend state at once, redraw the
 * list and then send the matching request. The response and error listeners, each bound to the
 * clicked position, put the old state back when the server does not answer "1" or the request
 * fails. Requests read the settings and username fields, which onCreateView assigns.
 */
package mp4.group.pishtaz.com.mp4.menu_right.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.BaseActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.FriendTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfFollowers extends Fragment {
    /**
     * Cached root view: onCreateView inflates and wires everything only while this is null, so a
     * fragment returning from the back stack reuses the same hierarchy, list and listeners.
     */
    View view;
    UltimateRecyclerView gvAlbums;
    public String CatID = null;
    public String AlbumID = null;
    LinearLayout linearLayout_NoInternet;
    ImageView ivRefresh_Rotate;
    FrameLayout linearLayoutMain;
    Animation rotation;
    GridLayoutManager gridLayoutManager;
    SimpleAdapter simpleAdapter;
    TextView tvNoAlbum;
    /**
     * Shared by every part of the fragment: the FollowerList response fills it, the adapter reads
     * rows from it by position, and the click handlers and rollback listeners change entries in
     * place.
     */
    ArrayList<FriendTO> friendTOs = new ArrayList<>();
    ArrayList<FriendTO> friendTOsUser = new ArrayList<>();
    ProgressBar pbProfile;
    String username;
    SharedPreferences settings;
    VolleyGeneric volleyGeneric;
    public boolean exist = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes the setup below run once per fragment instance, even though Android
        // may call onCreateView again after the view was detached.
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends, container, false);
            friendTOs.clear();
            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);

            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // An infinite repeat keeps the refresh icon spinning until the response or error
            // listener calls rotation.cancel().
            rotation.setRepeatCount(Animation.INFINITE);

            // The starting visibility depends only on connectivity: offline shows the no-internet
            // panel and hides the main frame, and online does the reverse.
            if (!((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {
                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);
            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }
            refreshList();
            // Tapping the no-internet panel retries through the same path as a swipe refresh.
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });

            settings = ((BaseActivity) getActivity()).settings;
            // Needs an arguments Bundle holding a "username" key. Without a Bundle, getArguments()
            // returns null and this line throws.
            username = getArguments().getString("username");
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);

            gvAlbums.setHasFixedSize(false);
            // A span count of 1 makes the grid manager lay rows out as a single-column list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);

            // The adapter made here is not attached to gvAlbums. The list gets an adapter only
            // when a FollowerList response arrives.
            simpleAdapter = new SimpleAdapter(friendTOs);
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload starts 3000 ms (3 s) after the swipe gesture, so the pull spinner
                    // stays visible at least that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }, 3000);
                }
            });
        }
        return view;
    }

    /**
     * Starts a FollowerList fetch when the device is online. Offline, it only updates the UI, and
     * every exception, including those thrown before the views exist, is swallowed by the outer
     * catch.
     */
    void refreshList() {
        try {
            if (((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {

                // The spinner started here is stopped by whichever listener, success or error,
                // answers the request.
                ivRefresh_Rotate.startAnimation(rotation);
                try {
                    Log.e("eeee", friendTOs.size() + "  " + username);
                    volleyGeneric = new VolleyGeneric(getActivity());

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Username", username);
                    // The stored token is sent with the request, and an empty string is used when
                    // none is saved.
                    map.put("token", settings.getString("token", ""));
                    // Fresh listener objects are created for every request, so each response
                    // independently clears and refills friendTOs.
                    volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FollowerList", reviewResponseListenerOther(), reviewErrorRequests(), map);
                } catch (Exception e) {
                    Log.e("error friend other", "" + e);
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                // An empty list swaps to the no-internet panel. A list that already has rows keeps
                // them on screen and only stops the swipe-refresh spinner.
                if (friendTOs.size() == 0) {
                    linearLayout_NoInternet.setVisibility(View.VISIBLE);
                    linearLayoutMain.setVisibility(View.GONE);
                    simpleAdapter.notifyDataSetChanged();
                } else
                    gvAlbums.setRefreshing(false);
            }
        }catch (Exception e){}
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the success listener for FollowerList. It expects a JSON array of user objects, and
     * each object must have all seven keys read below. A missing key makes that element's inner
     * catch drop it, and the loop goes on with the next one. For example, three objects where one
     * is the logged-in user and one lacks "friendstate" produce a single row.
     */
    private Response.Listener<String> reviewResponseListenerOther() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is cleared first, so each response replaces the rows instead of
                    // appending duplicates.
                    friendTOs.clear();
                    Log.e("qqqqqqq", response);
                    linearLayout_NoInternet.setVisibility(View.GONE);
                    linearLayoutMain.setVisibility(View.VISIBLE);
                    rotation.cancel();
                    // A body that is not a JSON array throws here and lands in the outer catch.
                    // The list stays empty, but the adapter is still attached and the progress bar
                    // hidden below.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            FriendTO friendTO = new FriendTO();
                            friendTO.setUsername(jsonObject.getString("username"));
                            friendTO.setProfileimage(jsonObject.getString("profileimage"));
                            friendTO.setBirthdate(jsonObject.getString("birthdate"));
                            friendTO.setIsMale(jsonObject.getString("isMale"));
                            friendTO.setGregbirthdate(jsonObject.getString("gregbirthdate"));
                            friendTO.setFriendstate(jsonObject.getString("friendstate"));
                            // The server's "friendcount" value is what rows later show as the
                            // follower count.
                            friendTO.setFollowerCount(jsonObject.getString("friendcount"));
                            // the logged-in user is left out of the list
                            if (!jsonObject.getString("username").equals(settings.getString("UserName", "")))
                                friendTOs.add(friendTO);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    Log.e("eeee333", "" + e);
                }

                // The field is replaced as well as the list's adapter, so later
                // notifyDataSetChanged calls from row clicks reach the adapter that is actually
                // attached.
                simpleAdapter = new SimpleAdapter(friendTOs);
                gvAlbums.setAdapter(simpleAdapter);
                pbProfile.setVisibility(View.GONE);
            }
        };
    }

    /**
     * On a failed FollowerList request, stops the spinner and progress bar and shows an error
     * toast. It then applies the same empty-or-not rule as the offline branch of refreshList.
     */
    private Response.ErrorListener reviewErrorRequests() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    rotation.cancel();
                    pbProfile.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                    if (friendTOs.size() == 0) {
                        linearLayout_NoInternet.setVisibility(View.VISIBLE);
                        linearLayoutMain.setVisibility(View.GONE);
                    } else
                        gvAlbums.setRefreshing(false);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Answers an AddFriendReq sent from a row click. The body "1" means success and leaves the
     * REQUEST_TO state already shown. Any other body sets the row at the captured position back to
     * NOT_FRIEND and shows a retry toast.
     */
    private Response.Listener<String> responseListenerFreind(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(" FRIEND REQUEST:", response);
                    if (!response.equals("1")) {
                        friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                        simpleAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * A transport failure of AddFriendReq always reverts the row to NOT_FRIEND, without checking
     * any body.
     */
    private Response.ErrorListener errorFriendRequest(final int position) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                    simpleAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Answers the unfollow action. Any body other than "1" restores FRIEND on the row, undoing the
     * NOT_FRIEND set when the user confirmed.
     */
    private Response.Listener<String> responseListenerDeleteFreind(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!response.equals("1")) {
                        friendTOs.get(position).setFriendstate(VolleyGeneric.FRIEND);
                        simpleAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Shared by unfollow and cancel-request. The state argument is what a failed request restores:
     * FRIEND for an unfollow, REQUEST_TO for a cancelled request.
     */
    private Response.ErrorListener errorFriendRequestDelete(final int position, final String state) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    friendTOs.get(position).setFriendstate(state);
                    simpleAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Adapter over the list passed in. Every call in this fragment passes friendTOs itself, so the
     * item count follows the shared list, and the row binding also reads friendTOs directly.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<FriendTO> friends;

        public SimpleAdapter(ArrayList<FriendTO> friends) {
            this.friends = friends;
        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
            // Only item positions are bound. With a custom header they run from 1 to size, and
            // without one from 0 to size-1. For example, with no header and three friends,
            // positions 0, 1 and 2 pass.
            if (position < getItemCount() && (customHeaderView != null ? position <= friends.size() : position < friends.size()) && (customHeaderView == null || position > 0)) {

                Log.e("pppp", friendTOs.get(position).getProfileimage());
                holder.tvAlbumName.setText(friendTOs.get(position).getUsername());
                // The follower count is shown with a fixed text label appended after the number.
                holder.tvPhotoCountInAlbum.setText(friendTOs.get(position).getFollowerCount() + " دنبال کننده");

                // Any image value containing "http" is loaded as a URL. Anything else, such as an
                // empty string, shows the default user icon instead.
                if (friendTOs.get(position).getProfileimage().contains("http")) {
                    ImageLoader.getInstance().displayImage(friendTOs.get(position).getProfileimage(), holder.ivAlbumImage, ((BaseActivity) getActivity()).options);
                } else {
                    ImageLoader.getInstance().displayImage("http://img.example/Images/Icons/User.png", holder.ivAlbumImage, ((BaseActivity) getActivity()).options);
                }

                // The touch listener returns false, so touches still reach the click listeners set
                // below.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
                // The friend state picks the button's text, text color and border drawable. A
                // state matching none of the three leaves whatever styling this recycled row view
                // had before.
                if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.FRIEND)) {
                    holder.tvFriendStatus.setText(getResources().getString(R.string.followed));
                    holder.tvFriendStatus.setTextColor(Color.WHITE);
                    holder.tvFriendStatus.setBackgroundResource(R.drawable.followed_border);
                } else if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.NOT_FRIEND)) {
                    holder.tvFriendStatus.setText(getResources().getString(R.string.follow));
                    holder.tvFriendStatus.setTextColor(Color.parseColor("#FF2063BA"));
                    holder.tvFriendStatus.setBackgroundResource(R.drawable.follow_border);
                } else if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.REQUEST_TO)) {
                    holder.tvFriendStatus.setText(getResources().getString(R.string.pending));
                    holder.tvFriendStatus.setTextColor(Color.WHITE);
                    holder.tvFriendStatus.setBackgroundResource(R.drawable.pending_border);
                }

                holder.tvFriendStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button actions by state: FRIEND asks for confirmation and then
                        // unfollows, REQUEST_TO asks and then cancels the request, and NOT_FRIEND
                        // sends a follow request at once. Each one updates the row before the
                        // request is sent.
                        if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.FRIEND)) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setCancelable(true);
                            builder1.setMessage(getResources().getString(R.string.sure_delete_friend)).setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // This optimistic change is what
                                            // responseListenerDeleteFreind or
                                            // errorFriendRequestDelete undo if the server rejects
                                            // the unfollow.
                                            friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                                            simpleAdapter.notifyDataSetChanged();

                                            volleyGeneric = new VolleyGeneric(getActivity());
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("token", settings.getString("token", ""));
                                            map.put("AccUsername", friendTOs.get(position).getUsername());
                                            // Unfollowing and cancelling a pending request both
                                            // send IGNORE_REQUEST for the target user. Only the
                                            // rollback state differs.
                                            map.put("Action", VolleyGeneric.IGNORE_REQUEST);
                                            map.put("AppId", "YOUR_APP_ID");

                                            // Passing FRIEND means a network failure restores the
                                            // followed state.
                                            volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteFreind(position), errorFriendRequestDelete(position, VolleyGeneric.FRIEND), map);

                                        }
                                    }).setNegativeButton(R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.REQUEST_TO)) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setCancelable(true);
                            builder1.setMessage(getResources().getString(R.string.cancel_request)).setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The row shows NOT_FRIEND at once. The listeners
                                            // below decide whether it stays that way.
                                            friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                                            simpleAdapter.notifyDataSetChanged();

                                            volleyGeneric = new VolleyGeneric(getActivity());

                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("token", settings.getString("token", ""));
                                            map.put("Action", VolleyGeneric.IGNORE_REQUEST);
                                            map.put("AccUsername", friendTOs.get(position).getUsername());
                                            Log.e("111111", friendTOs.get(position).getUsername());
                                            map.put("AppId", "YOUR_APP_ID");
                                            // On a network failure the row goes back to
                                            // REQUEST_TO. A response other than "1" is handled by
                                            // responseListenerDeleteRequestFreind.
                                            volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteRequestFreind(position), errorFriendRequestDelete(position, VolleyGeneric.REQUEST_TO), map);
                                        }
                                    }).setNegativeButton(R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.NOT_FRIEND)) {
                            // Following needs no confirmation. The row turns to REQUEST_TO
                            // (pending) right away, and errorFriendRequest or a non-"1" response
                            // reverts it to NOT_FRIEND.
                            friendTOs.get(position).setFriendstate(VolleyGeneric.REQUEST_TO);
                            simpleAdapter.notifyDataSetChanged();

                            volleyGeneric = new VolleyGeneric(getActivity());

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("token", settings.getString("token", ""));
                            map.put("NewFriendUsername", friendTOs.get(position).getUsername());
                            map.put("AppId", "YOUR_APP_ID");
                            Log.e("jjj", friendTOs.get(position).getUsername());
                            volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/AddFriendReq", responseListenerFreind(position), errorFriendRequest(position), map);
                        }

                    }
                });
                holder.linearAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);

                        Log.e("kkkkk", settings.getString("UserName", "") + "----" + friendTOs.get(position).getUsername());

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("token", settings.getString("token", ""));
                        map.put("Username", friendTOs.get(position).getUsername());
                        map.put("pagenumber", "1");
                        map.put("LoginUsername", settings.getString("UserName", ""));

                        ProfileFragment profileFragmentUser = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", friendTOs.get(position).getUsername());
                        // The profile opens in "me" mode when the tapped user is the logged-in
                        // user and in "other" mode otherwise.
                        if (settings.getString("UserName", "").equals(friendTOs.get(position).getUsername())) {
                            bundle.putString("state", "me");
                        } else {
                            bundle.putString("state", "other");
                        }
                        profileFragmentUser.setArguments(bundle);

                        // Replacing frame_content and adding to the back stack lets Back return
                        // here, where the cached view is reused and onResume fetches the list
                        // again.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, profileFragmentUser)
                                .addToBackStack(getActivity().toString()).commit();
                    }
                });
            }
        }

        @Override
        public int getAdapterItemCount() {
            // The count comes straight from the shared list. The library adds any header or footer
            // rows on top of it.
            return friends.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Makes a holder with isItem false, so its row views are never looked up and stay
            // null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_friend_list2, parent, false);
            // Item rows are built with isItem true, which fills the holder's view fields that
            // onBindViewHolder writes to.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);

            return vh;
        }

        @Override
        public void toggleSelection(int pos) {
            super.toggleSelection(pos);
        }

        @Override
        public void setSelected(int pos) {
            super.setSelected(pos);
        }

        @Override
        public void clearSelection(int pos) {
            super.clearSelection(pos);
        }

        @Override
        public long generateHeaderId(int position) {
            // Groups rows by the first character of the username. For example, "abc" gives 'a',
            // which is 97, and an empty name gives -1.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            // The header view is created hidden, so grouping produces no visible header rows.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        /**
         * Maps an adapter position to a username, shifting back by one when a custom header takes
         * position 0. For example, with a header, position 1 reads friends index 0. Positions past
         * the end return an empty string.
         */
        public String getItem(int position) {
            if (customHeaderView != null)
                position--;
            return position < friends.size() ? friends.get(position).getUsername() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView ivAlbumImage;
            public TextView tvAlbumName, tvPhotoCountInAlbum, tvFriendStatus;
            LinearLayout linearAlbum;
            View item_view;

            /**
             * Only item rows look up their child views. Every holder registers itself as the click
             * listener on its root view.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvFriendStatus = (TextView) itemView.findViewById(R.id.tvFriendStatus);
                    tvPhotoCountInAlbum = (TextView) itemView.findViewById(R.id.tvPhotoCountInAlbum);
                    linearAlbum = (LinearLayout) itemView.findViewById(R.id.linearAlbum);
                }

                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Selected rows are drawn light gray. onItemClear resets the color to 0, which is
                // fully transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        }
    }

    /**
     * Answers a cancelled request. Any body other than "1" sets the row to FRIEND and shows a
     * retry toast.
     */
    private Response.Listener<String> responseListenerDeleteRequestFreind(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("111111", response);
                    if (!response.equals("1")) {
                        friendTOs.get(position).setFriendstate(VolleyGeneric.FRIEND);
                        simpleAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    /**
     * Reloads the followers each time the fragment resumes, but only once the view exists. The
     * list is cleared and the adapter notified first, so old rows disappear while the new request
     * is in flight.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("TTTTTTOnresum", "OK");
        if (view != null) {
            try {
                friendTOs.clear();
                simpleAdapter.notifyDataSetChanged();
                Log.e("eeee444", friendTOs.size() + "   " + username);
                volleyGeneric = new VolleyGeneric(getActivity());

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Username", username);
                map.put("token", settings.getString("token", ""));
                // Uses the same success and error listeners as refreshList, so the response is
                // handled the same way whichever path sent the request.
                volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FollowerList", reviewResponseListenerOther(), reviewErrorRequests(), map);
            } catch (Exception e) {
                Log.e("error friend other", "" + e);
            }
        }
    }
}
