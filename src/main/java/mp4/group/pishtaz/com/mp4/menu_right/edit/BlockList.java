/*
 * Shows the user's blocked accounts in a one-column list and lets each one be unblocked. Loads
 * start on first view creation, on a pull-to-refresh after a 3-second delay, or on a tap on the
 * offline panel; each sends the saved session token to a block-list service. The response is
 * parsed into FriendTO objects, and a new SimpleAdapter is attached. Each row's button opens a
 * confirmation dialog and then posts the username to an unblock service; a reply of "1" removes
 * that row. The fragment and adapter share the friendTOs list, because every adapter is built from
 * it, and a connectivity check decides whether the offline panel or the list is shown.
 */
package mp4.group.pishtaz.com.mp4.menu_right.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.FriendTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockList extends Fragment {

    UltimateRecyclerView gvAlbums;
    SimpleAdapter simpleAdapter;
    TextView tvNoAlbum;
    ArrayList<FriendTO> friendTOs = new ArrayList<>();
    VolleyGeneric volleyGeneric;
    SharedPreferences settings;
    GridLayoutManager gridLayoutManager;
    ProgressBar pbProfile;
    LinearLayout linearLayout_NoInternet;
    FrameLayout linearLayoutMain;
    Animation rotation;
    ImageView ivRefresh_Rotate;
    /**
     * Works with options, which is built once in onCreate and reused for every row's profile
     * image, with memory and disk caching and power-of-two downsampling.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    /**
     * Kept across calls, so onCreateView inflates and wires the layout and starts the first load
     * only once; later calls return the same view.
     */
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends, container, false);
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);

            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);
            gvAlbums.setHasFixedSize(false);
            // A span count of 1 makes the grid a single-column list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);
            // Not attached to the list here; the response listener attaches a fresh adapter after
            // each load.
            simpleAdapter = new SimpleAdapter(friendTOs);

            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);
            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // Repeats without end so the refresh icon keeps spinning until the response or error
            // listener cancels it.
            rotation.setRepeatCount(Animation.INFINITE);
            // Chooses the initial screen; refreshList and the listeners switch the two panels
            // again later.
            if (!isNetworkAvailable(getActivity())) {
                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);
            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                }
            });
            // Starts from an empty list so the first response fills it from scratch.
            friendTOs.clear();
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Waits 3000 ms after the swipe before requesting the list again.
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
     * When offline, shows a toast. With nothing loaded it swaps in the offline panel; otherwise it
     * stops the refresh spinner and keeps the rows already shown. When online, it starts the icon
     * animation and posts the token, and the listeners below handle the reply. Any exception in
     * either path is swallowed.
     */
    void refreshList() {
        try {
            if (!isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                if (friendTOs.size() == 0) {
                    linearLayout_NoInternet.setVisibility(View.VISIBLE);
                    linearLayoutMain.setVisibility(View.GONE);

                    simpleAdapter.notifyDataSetChanged();
                } else
                    gvAlbums.setRefreshing(false);
            } else {
                ivRefresh_Rotate.startAnimation(rotation);

                volleyGeneric = new VolleyGeneric(getActivity());
                HashMap<String, String> hashMap = new HashMap<>();
                // The session token saved in MP4Shared at login, or an empty string when none is
                // stored.
                hashMap.put("token", settings.getString("token", ""));
                volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/BlockList", reviewResponseRequests(), reviewErrorRequests(), hashMap);

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the list, shows the main panel and parses each array element into a FriendTO with
     * five fields. If parsing stops partway, the elements read before the failure stay in the
     * list. For example, "[]" or a non-JSON body both leave the list empty, so tvNoAlbum is shown
     * and an empty adapter is attached.
     */
    private Response.Listener<String> reviewResponseRequests() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    friendTOs.clear();
                    linearLayout_NoInternet.setVisibility(View.GONE);
                    linearLayoutMain.setVisibility(View.VISIBLE);
                    rotation.cancel();
                    Log.e("Response1",response);
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FriendTO friendTO = new FriendTO();
                        friendTO.setUsername(jsonObject.getString("username"));
                        friendTO.setNickname(jsonObject.getString("nickname"));
                        friendTO.setProfileimage(jsonObject.getString("profileimage"));
                        friendTO.setBirthdate(jsonObject.getString("birthdate"));
                        friendTO.setIsMale(jsonObject.getString("isMale"));
                        friendTOs.add(friendTO);
                    }
                } catch (Exception ex) {
                }
                if (friendTOs.size() == 0)
                    tvNoAlbum.setVisibility(View.VISIBLE);
                // A new adapter is attached on every response instead of notifying the existing
                // one.
                simpleAdapter = new SimpleAdapter(friendTOs);
                gvAlbums.setAdapter(simpleAdapter);
                pbProfile.setVisibility(View.GONE);

            }
        };
    }


    /**
     * Mirrors refreshList's offline branch: it stops the animation and progress bar. It shows the
     * offline panel only when no rows are loaded, so rows already on screen stay visible.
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
                } catch (Exception ex) {
                }
            }
        };
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * position is the row index captured when the unblock dialog was opened. A reply of exactly
     * "1" removes that index from the shared list and refreshes the adapter; any other reply shows
     * a try-again toast.
     */
    private Response.Listener<String> responseListenerDeleteFreind(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("yyyy",response);
                    if (response.equals("1")) {
                       friendTOs.remove(position);
                        simpleAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * Failures of the unblock request are ignored, and the row stays in the list.
     */
    private Response.ErrorListener errorFriendRequestDelete() {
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
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the network array is null, or when no entry is connected.
     */
    private boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            final NetworkInfo[] infos = connectivity.getAllNetworkInfo();

            if (infos != null) {

                for (int i = 0; i < infos.length; i++) {

                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }


    /**
     * Holds the same list object as the fragment's friendTOs, so rows added or removed there show
     * up in getAdapterItemCount.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<FriendTO> friends;

        public SimpleAdapter(ArrayList<FriendTO> friends) {

            this.friends = friends;
        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
            // Binds only valid row positions. Without a custom header, positions 0 to size-1 pass;
            // for example, with 3 friends positions 0, 1 and 2 bind and 3 is skipped. With a
            // header, position 0 is skipped and positions up to size pass.
            if (position < getItemCount()
                    && (customHeaderView != null ? position <= friends.size() : position < friends.size())
                    && (customHeaderView == null || position > 0)) {
                // Reads the outer friendTOs, which is the same list as this adapter's friends.
                holder.tvAlbumName.setText(friendTOs.get(position).getUsername());
                holder.tvPhotoCountInAlbum.setText(friendTOs.get(position).getFollowerCount()
                        + " \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u0646\u062f\u0647");
                // Fall back to a default icon when no profile image URL is given
                if (friendTOs.get(position).getProfileimage().contains("http"))
                    ImageLoader.getInstance().displayImage(friendTOs.get(position).getProfileimage(), holder.ivAlbumImage, options);
                else
                    ImageLoader.getInstance().displayImage("http://www.images.example/Images/Icons/User.png", holder.ivAlbumImage, options);

                // The touch listener returns false, so touches are not consumed and still reach
                // the row's click handling.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
                // Reloaded on each bind so the unblock click below can read the session token.
                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                holder.tvFriendStatus.setText(getResources().getString(R.string.unblock));
                holder.tvFriendStatus.setBackgroundResource(R.drawable.follow_border);
                holder.tvFriendStatus.setTextColor(Color.parseColor("#fd2661bf"));
                holder.tvFriendStatus.setPadding(4, 4, 4, 4);
                // Hides the follower-count text for every row, so the row shows only the name, the
                // image and the unblock button.
                holder.tvPhotoCountInAlbum.setVisibility(View.GONE);
                // A tap opens a confirmation dialog. Yes posts the token and this row's username
                // and hands the result to responseListenerDeleteFreind with the same position; No
                // just closes the dialog.
                holder.tvFriendStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage(getResources().getString(R.string.unblock_sure))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        volleyGeneric = new VolleyGeneric(getActivity());
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        Log.e("rrrr", friendTOs.get(position).getUsername());
                                        hashMap.put("token", settings.getString("token", ""));
                                        hashMap.put("username", friendTOs.get(position).getUsername());
                                        volleyGeneric.getJson("https://ws.images.example/androidws.asmx/unBLOCKuser", responseListenerDeleteFreind(position), errorFriendRequestDelete(), hashMap);
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });
            }
        }

        @Override
        public int getAdapterItemCount() {
            return friends.size();
        }

        /**
         * Passing false skips the child-view lookups, so holders made here have null text and
         * image fields.
         */
        @Override
        public BlockList.SimpleAdapter.SimpleAdapterViewHolder getViewHolder(View view) {
            return new BlockList.SimpleAdapter.SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            // Passing true makes the holder look up the item layout's image and text views, which
            // onBindViewHolder fills.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_list2, parent, false);
            SimpleAdapter.SimpleAdapterViewHolder vh = new SimpleAdapter.SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void clear() {
            clear();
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

        /**
         * Uses the first character of the username as the header id, or -1 for an empty name; for
         * example, "ali" gives 'a', which is 97.
         */
        @Override
        public long generateHeaderId(int position) {
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header view is inflated but set to GONE, so section headers take no visible
            // space.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            v.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        /**
         * Shifts the position down by one when a custom header occupies slot 0. It returns an
         * empty string past the end; for example, with 3 friends and no header, position 5 gives
         * "".
         */
        public String getItem(int position) {
            position = (customHeaderView != null) ? position - 1 : position;
            return (position < friends.size()) ? friends.get(position).getUsername() : "";
        }


        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView ivAlbumImage;
            public TextView tvAlbumName, tvPhotoCountInAlbum, tvFriendStatus;
            LinearLayout linearAlbum;
            View item_view;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);

                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvFriendStatus = (TextView) itemView.findViewById(R.id.tvFriendStatus);
                    tvPhotoCountInAlbum = (TextView) itemView.findViewById(R.id.tvPhotoCountInAlbum);
                    linearAlbum = (LinearLayout) itemView.findViewById(R.id.linearAlbum);
                }

                // Each row registers this holder as its click listener, and onClick does nothing.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Selection is shown with a light-gray row background; onItemClear resets it to 0,
                // which is fully transparent.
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
}
