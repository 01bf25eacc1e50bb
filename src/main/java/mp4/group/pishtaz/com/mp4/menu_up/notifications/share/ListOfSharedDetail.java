/*
 * Shows the private shares one named user has exchanged with the current user, as a one-column
 * list that pages in more items on scroll. The sender's name and image arrive as fragment
 * arguments, and the list is filled by a Volley request whose response is parsed into the shared
 * shareTOs list. That list is also what the inner adapter draws from. hashMap holds the request
 * parameters, including "Page", across calls. flag_refresh decides whether the next response
 * replaces the list or appends to it. Taps on a row's thumbnail go to the host activity, and taps
 * on the sender avatar open a profile fragment.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications.share;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.BaseActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.ShareTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement FragmentNotification, because onAttach casts the context to it.
 */
public class ListOfSharedDetail extends Fragment {
    /**
     * Of these callbacks, the shown code calls only clickMovie, from the adapter's thumbnail
     * click.
     */
    public interface FragmentNotification {
        void replaceFragment();

        void clickMovie(int position, VideoTo video);

        void goToChannelList(String callfrom, String channelId);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Set in onAttach; it is null until the fragment is attached.
     */
    FragmentNotification activity;

    View view;
    /**
     * strDate is a snapshot of the time the view was built, and every row's relative time is
     * measured against it. The labels therefore do not advance while this view is kept.
     */
    String strDate, secondUserName, bitmapSender;
    DateFormat formatter;
    TextView tvNoAlbum;
    ProgressBar pbProfile;
    ImageView ivSender;

    UltimateRecyclerView gvAlbums;
    FrameLayout linearLayoutMain;
    LinearLayout linearLayout_NoInternet;
    ImageView ivRefresh_Rotate;
    Animation rotation;
    SharedPreferences settings;
    String secondUserImage;
    Date date1;
    TextView tvUserName;

    /**
     * The same list object is handed to SimpleAdapter, so parsing into it here changes what the
     * adapter shows once it is notified or re-set.
     */
    ArrayList<ShareTO> shareTOs = new ArrayList<>();
    SimpleAdapter simpleAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Request parameters kept between calls. A type-0 refresh recreates it with "Page" set to "1",
     * and a type-1 load-more overwrites only "Page".
     */
    HashMap<String, String> hashMap;
    VolleyGeneric volleyGeneric;
    /**
     * True means the next successful response clears shareTOs and re-sets the adapter. False means
     * the new rows are appended and the adapter is only notified.
     */
    boolean flag_refresh = true;

    public ListOfSharedDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so returning to this fragment reuses the same tree and
        // skips setup and the first load.
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_share, container, false);

//            access variable from Main Activity
            settings = ((BaseActivity) getActivity()).settings;
            // Requires an arguments Bundle. Both bitmapSender and secondUserImage read the same
            // "imagePaths" key.
            secondUserName = getArguments().getString("username");
            bitmapSender = getArguments().getString("imagePaths");
            secondUserImage = getArguments().getString("imagePaths");

//            widgets
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            ivSender = (ImageView) view.findViewById(R.id.ivSender);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);
            gvAlbums.setHasFixedSize(false);
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);
            simpleAdapter = new SimpleAdapter(shareTOs);
            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);
            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            // The refresh icon spins indefinitely until a response or error handler cancels the
            // animation.
            rotation.setRepeatCount(Animation.INFINITE);
//            show and hide the layouts
            if (!((BaseActivity) getActivity()).isNetworkAvailable(getActivity())) {

                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);
            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }

//            refresh
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag_refresh is not touched here, so it keeps whatever value the last
                    // refresh or load-more left in it.
                    refreshList("1", 0);
                }
            });

            // The pattern uses a 12-hour clock with an AM/PM marker. Server "SendDate" values must
            // match it, or the row's time text is never set.
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Calendar cal = Calendar.getInstance();
                strDate = formatter.format(cal.getTime());
            } catch (Exception ex) {

            }
            try {
                // Parsing the just-formatted string drops the milliseconds. For example,
                // 10:15:30.742 becomes 10:15:30.000.
                date1 = formatter.parse(strDate);
            } catch (Exception ex) {

            }

            shareTOs.clear();
            tvUserName.setText(secondUserName);
            ImageLoader.getInstance().displayImage(bitmapSender, ivSender, ((BaseActivity) getActivity()).options);
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Pull-to-refresh waits 3000 ms before asking again for page 1 in replace
                    // mode.
                    Handler handler = new Handler();
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    flag_refresh = true;
                                    refreshList("1", 0);
                                }
                            }, 3000);
                }
            });
            gvAlbums.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Reads the page number of the last request that did not fail from the
                            // shared parameter map. This depends on an earlier type-0 call having
                            // created hashMap; before that, this throws.
                            String page = hashMap.get("Page");
                            // Example: if "Page" holds "2", this requests page 3 in append mode.
                            int intPage = Integer.parseInt(page) + 1;
                            flag_refresh = false;
                            refreshList(intPage + "", 1);
                        }
                    }, 3000);

                }
            });
            flag_refresh = true;
            refreshList("1", 0);
        }
        return view;
    }


    /**
     * volleyType 0 starts over at page 1 with fresh parameters, and volleyType 1 reuses hashMap
     * and asks for the given page. Other values only start the spin animation. Results arrive
     * asynchronously in reviewResponseRequests or reviewErrorRequests. Any exception thrown here
     * is logged and swallowed.
     */
    void refreshList(String pagenumber, int volleyType) {
        try {

            if (isNetworkAvailable(getActivity())) {

                ivRefresh_Rotate.startAnimation(rotation);
                if (volleyType == 0) {
                    volleyGeneric = new VolleyGeneric(getActivity());
                    hashMap = new HashMap<>();
                    // The token comes from the activity's preferences and falls back to an empty
                    // string when it is not stored.
                    hashMap.put("UserToken", settings.getString("token", ""));
                    hashMap.put("SenderUserName", secondUserName);
                    hashMap.put("Page", "1");

                    volleyGeneric.getJson("https://api.videoshare.example/AndroidService.asmx/ReceivedSharedInPrivate", reviewResponseRequests(), reviewErrorRequests(), hashMap);
                } else if (volleyType == 1) {

                    // Depends on hashMap from an earlier type-0 call, since only "Page" is
                    // replaced here.
                    volleyGeneric = new VolleyGeneric(getActivity());
                    hashMap.put("Page", pagenumber);
                    volleyGeneric.getJson("https://api.videoshare.example/AndroidService.asmx/ReceivedSharedInPrivate", reviewResponseRequests(), reviewErrorRequests(), hashMap);
                }

            } else {
                //            show and hide the layouts
                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                // When offline with nothing loaded, the no-internet panel replaces the list. With
                // rows already shown, the list stays and only the pull spinner is stopped.
                if (shareTOs.size() == 0) {
                    linearLayout_NoInternet.setVisibility(View.VISIBLE);
                    linearLayoutMain.setVisibility(View.GONE);
                    simpleAdapter.notifyDataSetChanged();
                } else
                    gvAlbums.setRefreshing(false);

            }

        } catch (Exception ex) {
            Log.e("ERRor context", "" + ex);

        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Expects the body to be a JSON array of share objects. Each object must carry all six keys
     * read below. A missing key throws, and the exception is caught with only the progress bar
     * hidden. Rows parsed before the failure stay in shareTOs, but the adapter is not refreshed.
     */
    private Response.Listener<String> reviewResponseRequests() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    pbProfile.setVisibility(View.GONE);
                    // Clearing happens before parsing, so a refresh that fails to parse still
                    // empties the list.
                    if (flag_refresh)
                        shareTOs.clear();
                    linearLayout_NoInternet.setVisibility(View.GONE);
                    linearLayoutMain.setVisibility(View.VISIBLE);
                    rotation.cancel();
                    Log.e("Response1", response);
                    JSONArray jsonArrayRecRequests = new JSONArray(response);
                    for (int i = 0; i < jsonArrayRecRequests.length(); i++) {

                        JSONObject object = jsonArrayRecRequests.getJSONObject(i);
                        ShareTO shareTO = new ShareTO();
                        shareTO.setSenderUsername(object.getString("SenderUserName"));
                        shareTO.setImage(object.getString("VideoThumbnail"));
                        shareTO.setOwnerUsername(object.getString("VideoOwnerUserName"));
                        shareTO.setImageID(object.getString("VideoName"));
                        shareTO.setOwnerProfileImage(object.getString("ReceiverUserImage"));
                        shareTO.setShareDate(object.getString("SendDate"));

                        shareTOs.add(shareTO);
                    }

                    // In replace mode the adapter is set again, which rebinds the whole list. In
                    // append mode a notify is enough because the adapter shares shareTOs.
                    if (flag_refresh)
                        gvAlbums.setAdapter(simpleAdapter);
                    else
                        simpleAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    pbProfile.setVisibility(View.GONE);

                }
            }
        };
    }

    /**
     * On any network error, the progress bar, the refresh spinner and the rotation animation stop;
     * a failed load-more steps "Page" back, so the next one asks for the same page again. The
     * visibility of the list panels is left unchanged.
     */
    private Response.ErrorListener reviewErrorRequests() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbProfile.setVisibility(View.GONE);
                rotation.cancel();
                gvAlbums.setRefreshing(false);
                if (!flag_refresh)
                    hashMap.put("Page", (Integer.parseInt(hashMap.get("Page")) - 1) + "");
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Draws each ShareTO as a row, with the row's side and background chosen by who sent it.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<ShareTO> shareTOs;


        /**
         * Keeps a reference to the fragment's list, not a copy.
         */
        public SimpleAdapter(ArrayList<ShareTO> shareTOs) {
            this.shareTOs = shareTOs;
        }


        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_detail_item_from, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }


        public void insert(ShareTO liker, int position) {
            insert(shareTOs.get(position), position);
        }

        public void remove(int position) {
            remove(position);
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

        @Override
        public long generateHeaderId(int position) {
            // The header id is the first character code of the row's thumbnail URL, or -1 when
            // getItem returns an empty string.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            // Header views are created hidden and onBindHeaderViewHolder binds nothing, so no
            // header is visible.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

            // Without a custom header, only positions 0 to size-1 pass. With one set, position 0
            // is excluded and positions up to size are allowed.
            if (position < getItemCount() && (customHeaderView != null ? position <= shareTOs.size() : position < shareTOs.size()) && (customHeaderView == null || position > 0)) {

                // Shares sent by the user this screen is about go on the start side with the
                // share_from background. All others go on the end side with share_to.
                if (shareTOs.get(position).getSenderUsername().equals(secondUserName)) {
                    holder.llShare.setGravity(Gravity.LEFT);
                    // Only the second setGravity call takes effect, since each call replaces the
                    // previous gravity.
                    holder.llShare.setGravity(Gravity.START);

                    holder.relativeOwner.setBackgroundResource(R.drawable.share_from);
                } else {
                    holder.relativeOwner.setBackgroundResource(R.drawable.share_to);

                    holder.llShare.setGravity(Gravity.RIGHT);
                    holder.llShare.setGravity(Gravity.END);
                }

                holder.tvOwnerUserName.setText(shareTOs.get(position).getOwnerUsername());

                // This local date1 re-parses strDate rather than using the field. If either string
                // fails to parse, the time text keeps whatever the recycled view held.
                try {
                    Date date1 = formatter.parse(strDate);
                    Date date2 = formatter.parse(shareTOs.get(position).getShareDate());
                    holder.tvShareTime.setText(printDifference(date2, date1));
                } catch (Exception e) {

                }
                ImageLoader.getInstance().displayImage(shareTOs.get(position).
                        getImage(), holder.image, ((BaseActivity) getActivity()).options);
                ImageLoader.getInstance().displayImage(shareTOs.get(position).
                        getOwnerProfileImage(), holder.ivOwnerUser, ((BaseActivity) getActivity()).options);
                ImageLoader.getInstance().displayImage(secondUserImage, holder.ivSenderUser, ((BaseActivity) getActivity()).options);
                // The touch listener returns false, so touches still reach the row's other
                // handlers.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The host receives the row position and a VideoTo carrying only the
                        // share's "VideoName" and the fixed path "-1".
                        VideoTo videoTo = new VideoTo();
                        videoTo.setVideoName(shareTOs.get(position).getImageID());
                        videoTo.setVideoPath("-1");
                        activity.clickMovie(position, videoTo);

                    }
                });
                holder.ivSenderUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ProfileFragment profileFragmentOther = new ProfileFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("username", shareTOs.get(position).getSenderUsername());
                        // The profile opens in "me" state when the stored "UserName" matches this
                        // share's sender, and in "other" state otherwise.
                        if (settings.getString("UserName", "").equals(shareTOs.get(position).getSenderUsername()))
                            bundle.putString("state", "me");
                        else
                            bundle.putString("state", "other");
                        profileFragmentOther.setArguments(bundle);

                        // fall back to this fragment's manager when there is no parent fragment
                        try {
                            getParentFragment().getFragmentManager().beginTransaction().commit();
                            getParentFragment().getFragmentManager().beginTransaction()
                                    .add(R.id.frame_content, profileFragmentOther)
                                    .addToBackStack(getActivity().toString()).commit();

                        } catch (Exception ex) {
                            getFragmentManager().beginTransaction().commit();
                            getFragmentManager().beginTransaction()
                                    .add(R.id.frame_content, profileFragmentOther)
                                    .addToBackStack(getActivity().toString()).commit();
                        }

                    }
                });

            }

        }


        @Override
        public int getItemViewType(int position) {
            // View type 0 marks shares from secondUserName and 1 marks all others.
            // onCreateViewHolder inflates the same layout for both.
            return shareTOs.get(position).getSenderUsername().equals(secondUserName) ? 0 : 1;
        }

        @Override
        public int getAdapterItemCount() {
            return shareTOs.size();
        }

        public String getItem(int position) {
            // Shifts the position back by one when a custom header occupies slot 0. Past the end
            // it returns an empty string.
            if (customHeaderView != null)
                position--;
            return position < shareTOs.size() ? shareTOs.get(position).getImage() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder {
            public ImageView ivOwnerUser, ivSenderUser;


            public ImageView image;
            public TextView tvOwnerUserName, tvShareTime;
            LinearLayout llUser, llShare;
            View item_view;
            RelativeLayout relativeOwner;

            /**
             * When isItem is false, as in getViewHolder, no child views are looked up and every
             * field stays null.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    ivOwnerUser = (ImageView) itemView.findViewById(R.id.ivOwnerUser);
                    ivSenderUser = (ImageView) itemView.findViewById(R.id.ivSenderUser);
                    image = (ImageView) itemView.findViewById(R.id.image);
                    tvOwnerUserName = (TextView) itemView.findViewById(R.id.tvOwnerUserName);
                    tvShareTime = (TextView) itemView.findViewById(R.id.tvShareTime);
                    llShare = (LinearLayout) itemView.findViewById(R.id.llShare);
                    llUser = (LinearLayout) itemView.findViewById(R.id.llUser);
                    relativeOwner = (RelativeLayout) itemView.findViewById(R.id.relativeOwner);
                }


            }

            @Override
            public void onItemSelected() {
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // Color value 0 is fully transparent, which undoes the light-gray selection
                // background.
                itemView.setBackgroundColor(0);
            }
        }

    }

    /**
     * Converts the gap from startDate to endDate into a single label built from the largest
     * nonzero unit: months, then days, hours and minutes. Each unit is taken from the remainder of
     * the larger one. If no unit is at least 1, the fixed last string is returned. That includes a
     * future startDate, because the quotients are then zero or negative.
     */
    public String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // A "month" here is 28 days, or 2,419,200,000 ms. For example, a 30-day gap gives
        // elapsedMonth 1, and a 3 h 5 min gap gives 0 months and 0 days, so the hours label shows
        // 3.
        long monthInMilli = daysInMilli * 7 * 4;

        long elapsedMonth = different / monthInMilli;
        different = different % monthInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        String difference;
        if (elapsedMonth > 0)
            difference = elapsedMonth + "ماه پیش ";
        else if (elapsedDays > 0)
            difference = elapsedDays + "روز پیش ";
        else if (elapsedHours > 0)
            difference = elapsedHours + " ساعت پیش ";
        else if (elapsedMinutes > 0)
            difference = elapsedMinutes + " دقیقه پیش ";
        else
            difference = "همین لحظه";

        return difference;
    }

    /**
     * @return Returns <CODE>true</CODE> if there is a network connection and <CODE>false</CODE> if not.
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED
        // state. A missing service or info array counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {

                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }

                }

            }

        }

        return false;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FragmentNotification.
        activity = (FragmentNotification) context;
    }

}
