/*
 * Shows, inside a fragment, the accounts a given user follows and lets the logged-in user follow,
 * unfollow or cancel a pending request from each row. onCreateView builds the view once, reads the
 * "username" argument and calls refreshList, which posts that username and the stored token
 * through VolleyGeneric; the success listener parses the JSON array into the shared friendTOs list
 * and installs a new SimpleAdapter over it. The adapter reads that same list, so the follow button
 * works optimistically: it changes a row's state and redraws first, then sends a request whose
 * listeners set the state back when the server does not answer "1". With no connection or a failed
 * load, an empty list is swapped for a tap-to-retry panel.
 */
package mp4.group.pishtaz.com.mp4.menu_right.friends;

import android.app.AlertDialog;
import android.content.Context;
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

public class ListOfFollowingUser extends Fragment {

    /**
     * Replaced by a new instance on every successful load, so listeners that call
     * notifyDataSetChanged reach whichever adapter is current.
     */
    SimpleAdapter simpleAdapter;

    UltimateRecyclerView gvAlbums;

    GridLayoutManager gridLayoutManager;
    TextView tvNoAlbum;
    public String AlbumID, CatID;
    /**
     * User whose following list is loaded, taken from the "username" fragment argument and sent as
     * the "Username" parameter; it is also compared with the logged-in name to decide whether
     * follow buttons show.
     */
    String username;
    /**
     * First taken from the hosting BaseActivity, then reassigned from the "MP4Shared" preferences
     * each time a row is bound; it supplies the "token" and "UserName" values for every request.
     */
    SharedPreferences settings;
    ProgressBar pbProfile;
    View view;
    /**
     * Reassigned before each request, so it only ever holds the helper for the latest call.
     */
    VolleyGeneric volleyGeneric;
    /**
     * Single backing list shared by the fragment and every SimpleAdapter it creates; the load
     * listener clears and refills it in place, and the row buttons change its entries directly.
     */
    ArrayList<FriendTO> friendTOs = new ArrayList<>();
    /**
     * Container of the list, shown only while the no-internet panel is hidden; the two are always
     * toggled as a pair.
     */
    FrameLayout linearLayoutMain;
    LinearLayout linearLayout_NoInternet;
    ImageView ivRefresh_Rotate;
    /**
     * Spin animation for the refresh icon on the offline panel; it is started when a request goes
     * out and cancelled when a reply or error comes back.
     */
    Animation rotation;

    public ListOfFollowingUser() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends, container, false);

            // Casting assumes the fragment is always hosted by a BaseActivity; the network check
            // and the image options rely on the same cast.
            settings = ((BaseActivity) getActivity()).settings;
            // getArguments must hold a "username" string; the fragment is only usable when created
            // with that bundle.
            username = getArguments().getString("username");

            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);

            gvAlbums.setHasFixedSize(false);
            // One span makes the grid behave as a single-column list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);

            gvAlbums.setLayoutManager(gridLayoutManager);

            tvNoAlbum.setVisibility(View.GONE);
            // Adapter is built here but not attached; gvAlbums receives an adapter only after the
            // first successful response.
            simpleAdapter = new SimpleAdapter(friendTOs);

            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);
            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // INFINITE keeps the icon spinning until rotation.cancel() is called by one of the
            // load listeners.
            rotation.setRepeatCount(Animation.INFINITE);

            // Initial panel choice only; refreshList below checks the network again and may swap
            // the panels itself.
            if (!((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {
                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);
            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the offline panel retries the load; if the network is still down
                    // refreshList only toasts and keeps the panel shown.
                    refreshList();
                }
            });

            // Cleared before the first load so that the list only ever holds rows from a server
            // reply.
            friendTOs.clear();
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh waits 3000 ms before reloading, so the swipe spinner stays
                    // visible at least that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }, 3000);
                }
            });
            refreshList();
        }
        return view;
    }


    /**
     * Starts one load of the following list, or, without a network, shows a toast and either shows
     * the offline panel (list empty) or just stops the swipe spinner (rows present). Any
     * exception, for example when getActivity returns null after detaching, is swallowed so the
     * call silently does nothing.
     */
    void refreshList() {
        try {
            if (((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {
                ivRefresh_Rotate.startAnimation(rotation);

                volleyGeneric = new VolleyGeneric(getActivity());
                HashMap<String, String> hashMap = new HashMap<>();
                // Server expects the capitalized key "Username" here, while the friend actions
                // below use "AccUsername" and "NewFriendUsername".
                hashMap.put("Username", username);
                // An empty token is sent when none has been stored.
                hashMap.put("token", settings.getString("token", ""));
                Log.e("UserNAme", username);
                volleyGeneric.getJson("https://members.mediagroup.example/FriendsWservices/androidws."
                        + "asmx/FollowingList", reviewResponseListenerGetApp(), reviewErrorRequests(), hashMap);
            } else {
                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();

                // Existing rows are kept on screen offline; only an empty list is replaced by the
                // offline panel.
                if (friendTOs.size() == 0) {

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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the success listener for refreshList; each call returns a fresh listener bound to
     * this fragment's fields.
     */
    private Response.Listener<String> reviewResponseListenerGetApp() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE2", response);
                try {

                    // Clearing first means a reload replaces the rows instead of appending
                    // duplicates.
                    friendTOs.clear();
                    linearLayout_NoInternet.setVisibility(View.GONE);
                    linearLayoutMain.setVisibility(View.VISIBLE);
                    rotation.cancel();
                    // The reply must be a JSON array of objects; a non-array body throws and
                    // leaves the list empty.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FriendTO friendTO = new FriendTO();
                        // getString throws when any of the eight keys is missing, which stops the
                        // loop; rows parsed before the bad object stay, so an array whose third
                        // object lacks "nickname" yields two rows.
                        friendTO.setUsername(jsonObject.getString("username"));
                        friendTO.setNickname(jsonObject.getString("nickname"));
                        friendTO.setProfileimage(jsonObject.getString("profileimage"));
                        friendTO.setBirthdate(jsonObject.getString("birthdate"));
                        friendTO.setIsMale(jsonObject.getString("isMale"));
                        friendTO.setGregbirthdate(jsonObject.getString("gregbirthdate"));
                        friendTO.setFriendstate(jsonObject.getString("friendstate"));
                        friendTO.setFollowerCount(jsonObject.getString("followercount"));
                        friendTOs.add(friendTO);

                    }
                } catch (Exception e) {
                    Log.e("Error2", e.getMessage());
                }
                // The empty message is shown for an empty array and also when parsing failed on
                // the first object.
                if (friendTOs.size() == 0) {
                    tvNoAlbum.setVisibility(View.VISIBLE);
                }

                // A new adapter over the same list is attached after every reply, so the grid
                // redraws from scratch rather than through notifyDataSetChanged.
                simpleAdapter = new SimpleAdapter(friendTOs);
                gvAlbums.setAdapter(simpleAdapter);
                pbProfile.setVisibility(View.GONE);

            }
        };
    }

    /**
     * Builds the failure listener for refreshList; it hides the loading bar and stops the icon
     * spin before choosing a panel.
     */
    private Response.ErrorListener reviewErrorRequests() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // As without a connection: an empty list shows the offline panel to tap for a
                // retry, an existing list keeps its rows and only the spinner stops.
                try {
                    rotation.cancel();
                    pbProfile.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                    if (friendTOs.size() == 0) {
                        linearLayout_NoInternet.setVisibility(View.VISIBLE);
                        linearLayoutMain.setVisibility(View.GONE);
                    } else {
                        gvAlbums.setRefreshing(false);
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Listener for an add-follow request on the row at position; the row was already set to
     * REQUEST_TO, and any reply other than "1" sets it back to NOT_FRIEND with a retry toast.
     */
    private Response.Listener<String> responseListenerFreind(final int position) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(" FRIEND REQUEST:", response);
                    // Only the exact body "1" counts as success; "1\n" or "true" would be treated
                    // as failure.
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
     * Network failure of an add-follow request: the row at position goes back to NOT_FRIEND and is
     * redrawn.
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
     * Listener for cancelling a pending request; a reply other than "1" sets the row's state to
     * FRIEND and redraws it.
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
     * Listener for an unfollow on the row at position; the row was set to NOT_FRIEND before
     * sending, and any reply other than "1" restores FRIEND.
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
     * Shared failure listener for unfollow and cancel; state is the value the row held before the
     * tap (FRIEND or REQUEST_TO) and is written back so the button returns to what it showed.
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

    @Override
    public void onResume() {

        super.onResume();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Adapter over the list handed to its constructor; in this fragment that is always friendTOs,
     * which is why the binding code can index friendTOs directly.
     */
    public class SimpleAdapter extends UltimateViewAdapter<
            SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<FriendTO> friends;

        public SimpleAdapter(ArrayList<FriendTO> list) {
            // Keeps a reference, not a copy, so changes to friendTOs show up here after
            // notifyDataSetChanged.
            this.friends = list;
        }


        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
            // Binds only positions that map to list rows: without a custom header the position
            // must be below the list size; header and footer positions skip all binding.
            if (position < getItemCount() && (customHeaderView != null ? position <= friends.size()
                    : position < friends.size()) && (customHeaderView == null || position > 0)) {
                Log.e("pppp", friendTOs.get(position).getProfileimage());

                holder.tvAlbumName.setText(friendTOs.get(position).getUsername());

                // Follower count from the server is shown as text with a fixed suffix appended; it
                // is not parsed as a number.
                holder.tvPhotoCountInAlbum.setText(friendTOs.get(position).getFollowerCount()+" دنبال کننده");

                // Any profile image value containing "http" is loaded as a URL; anything else,
                // including an empty string, falls back to a fixed default avatar URL.
                if (friendTOs.get(position).getProfileimage().contains("http")) {
                    ImageLoader.getInstance().displayImage(friendTOs.get(position).getProfileimage(), holder.ivAlbumImage,
                            ((BaseActivity) getActivity()).options);

                } else {

                    ImageLoader.getInstance().displayImage("http://www.avatars.example/Images/Icons/User.png", holder.ivAlbumImage,
                            ((BaseActivity) getActivity()).options);

                }
                // When drag support is set, the touch listener returns false so touches still
                // reach the normal click handling.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }

                    });
                }

                settings =
                        getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                // The follow button is only shown on the logged-in user's own list
                if (!settings.getString("UserName", "").equals(username))
                    holder.tvFriendStatus.setVisibility(View.GONE);
                // Button text and style follow the row's state: FRIEND shows the followed style,
                // NOT_FRIEND the follow style in blue text, REQUEST_TO the pending style.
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
                // Captures the bind-time position; every dialog and network listener below indexes
                // friendTOs with that number.
                holder.tvFriendStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Following: asks for confirmation, then sets NOT_FRIEND, redraws and
                        // sends a DELETE_FRIEND action; failure listeners use FRIEND as the state
                        // to restore.
                        if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.FRIEND)) {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            // Cancelable, so a back press or outside tap closes the dialog and,
                            // like "no", changes nothing.
                            builder1.setCancelable(true);
                            builder1.setMessage(getResources().getString(R.string.sure_delete_friend))
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // State is changed before the request is sent so the
                                            // button updates at once; the listeners undo it on
                                            // failure.
                                            friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                                            simpleAdapter.notifyDataSetChanged();
                                            volleyGeneric = new VolleyGeneric(getActivity());
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("token", settings.getString("token", ""));
                                            hashMap.put("AccUsername", friendTOs.get(position).getUsername());
                                            hashMap.put("Action", VolleyGeneric.DELETE_FRIEND);
                                            hashMap.put("AppId", "YOUR_APP_ID");
                                            volleyGeneric.getJson("https://members.mediagroup.example/FriendsWservices/androidws."
                                                    + "asmx/FriendsAction", responseListenerDeleteFreind(position),
                                                    errorFriendRequestDelete(position, VolleyGeneric.FRIEND), hashMap);
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .show();

                        } else if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.REQUEST_TO)) {

                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                            builder2.setCancelable(true);
                            builder2.setMessage(getResources().getString(R.string.cancel_request))
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            friendTOs.get(position).setFriendstate(VolleyGeneric.NOT_FRIEND);
                                            simpleAdapter.notifyDataSetChanged();
                                            volleyGeneric = new VolleyGeneric(getActivity());
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("token", settings.getString("token", ""));
                                            hashMap.put("Action", VolleyGeneric.IGNORE_REQUEST);
                                            hashMap.put("AccUsername", friendTOs.get(position).getUsername());
                                            Log.e("111111", friendTOs.get(position).getUsername());
                                            hashMap.put("AppId", "YOUR_APP_ID");
                                            volleyGeneric.getJson("https://members.mediagroup.example/FriendsWservices/androidws."
                                                    + "asmx/FriendsAction", responseListenerDeleteRequestFreind(position),
                                                    errorFriendRequestDelete(position, VolleyGeneric.REQUEST_TO), hashMap);
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    })
                                    .show();
                        }

                        // Checked after the dialog branches: show() does not block, so a FRIEND or
                        // REQUEST_TO row still holds its old state here and no add request goes
                        // out; only a row already NOT_FRIEND at tap time sends AddFriendReq.
                        if (friendTOs.get(position).getFriendstate().equals(VolleyGeneric.NOT_FRIEND)) {


                            // Example: tapping "follow" sets REQUEST_TO and redraws as pending; a
                            // reply of "1" leaves it pending, any other reply or a network error
                            // returns it to NOT_FRIEND.
                            friendTOs.get(position).setFriendstate(VolleyGeneric.REQUEST_TO);
                            simpleAdapter.notifyDataSetChanged();

                            volleyGeneric = new VolleyGeneric(getActivity());
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("token", settings.getString("token", ""));
                            hashMap.put("NewFriendUsername", friendTOs.get(position).getUsername());
                            hashMap.put("AppId", "YOUR_APP_ID");
                            volleyGeneric.getJson("https://members.mediagroup.example/FriendsWservices/androidws."
                                    + "asmx/AddFriendReq", responseListenerFreind(position),
                                    errorFriendRequest(position), hashMap);
                        }
                    }
                });

                // Tapping the row body opens the tapped user's profile in place of this list.
                holder.linearAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, String> hashMap2 = new HashMap<>();
                        hashMap2.put("token", settings.getString("token", ""));
                        hashMap2.put("Username", friendTOs.get(position).getUsername());
                        hashMap2.put("pagenumber", "1");
                        hashMap2.put("LoginUsername", settings.getString("UserName", ""));
                        ProfileFragment profileFragmentUser = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        // ProfileFragment gets the tapped username and state "me" when it equals
                        // the stored login name, otherwise "other".
                        bundle.putString("username", friendTOs.get(position).getUsername());
                        if (settings.getString("UserName", "").equals(friendTOs.get(position).getUsername())) {
                            bundle.putString("state", "me");
                        } else {
                            bundle.putString("state", "other");
                        }
                        profileFragmentUser.setArguments(bundle);
                      try {
                          // Replaces the content of frame_content and pushes the change onto the
                          // back stack under the activity's toString name, so Back returns to this
                          // list, whose cached view is reused.
                          getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, profileFragmentUser).
                                  addToBackStack(getActivity().toString()).commit();
                      }catch (Exception e){
                          getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, profileFragmentUser).
                                  addToBackStack(getActivity().toString()).commit();

                      }
                    }
                });
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts only list rows; the base adapter's getItemCount adds any header or footer on
            // top of this.
            return friends.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made here pass isItem false, so their row views are never looked up and stay
            // null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v;
            // Row holders come from this inflation with isItem true, the case in which all row
            // fields are filled.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_list2, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void clear() {
            // Clears the shared list itself, so the fragment's friendTOs becomes empty as well.
            friends.clear();
            notifyDataSetChanged();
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
            // Header id is the first character of the row's username, or -1 for an empty name; for
            // "sara" the id is 's', which is 115.
            return (getItem(position).length() > 0) ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            // Sticky-header views are inflated but set to GONE, so no header ever shows.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        public String getItem(int position) {
            // With a custom header at position 0, list indices sit one lower: position 1 maps to
            // friends.get(0).
            if (customHeaderView != null)
                position--;
            // Positions past the end of the list give an empty name, which generateHeaderId turns
            // into -1.
            return (position < friends.size()) ? friends.get(position).getUsername() : "";
        }


        /**
         * Holds one row's views; the holder registers itself as the item click listener, but its
         * click and long-click handlers do nothing, so row taps are handled by the listeners set
         * in onBindViewHolder.
         */
        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder
                implements View.OnClickListener, View.OnLongClickListener {

            public ImageView ivAlbumImage;
            public TextView tvAlbumName, tvFriendStatus;
            public TextView tvPhotoCountInAlbum;
            View item_view;
            LinearLayout linearAlbum;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                // Only item holders look up the row views; header and footer holders leave these
                // fields null.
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
                // Selection highlight is light gray; onItemClear sets the color to 0, which is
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
            public boolean onLongClick(View view) {
                // Returning false leaves a long press unconsumed.
                return false;
            }
        }

    }
}
