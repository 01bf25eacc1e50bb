/*
 * Shows one user's uploaded videos in a paged, scrolling list backed by a web service. newInstance
 * stores the user name, and onCreateView builds the list once and requests page 1; scrolling near
 * the end then triggers delayed requests for the following pages. Both success listeners parse the
 * JSON array into VideoTo objects and append them to videoALl, which is the same list the adapter
 * reads. The shared hashMap carries the user name and current page between requests, and the error
 * listener steps the page back. Each row offers share and report actions, and a tap passes the
 * video to the host activity through FragmentChannel.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement FragmentChannel, because onAttach casts to it and a row tap
 * calls clickMovie on the result.
 */
public class ListOfUserVideos extends Fragment {
    UltimateRecyclerView lvReview;
    LayoutInflater inflater, inflater2;
    ProgressDialog pDialog;
    JSONArray jsonArray;
    ArrayList<VideoTo> videosList = new ArrayList<>();
    View view;
    LinearLayoutManager linearLayoutManager;
    EditText editTextFaultReport;
    TextView tvSendReport;
    AlertDialog alertDialog;
    SharedPreferences settings;
    String userName;
    Bundle bundle;
    ActionMode actionMode;
    /**
     * Host activity seen as FragmentChannel, set in onAttach; row taps hand the tapped video to
     * it.
     */
    FragmentChannel activity;
    public static final String URL_USER_VIDEOS = "http://service.videoportal.example/AndroidService.asmx/OtherUserVideos";
    public static final String PREFS_NAME = "MP4Shared";
    int pageNum;
    /**
     * Backing list of every loaded video in display order. The adapter keeps this same reference,
     * so appending here and then notifying the adapter is how new rows appear, and row actions
     * index it by adapter position.
     */
    ArrayList<VideoTo> videoALl;
    /**
     * When true, the next non-empty load-more reply clears videoALl before appending, so the list
     * is replaced rather than extended.
     */
    boolean refresh_flag = false;
    private int currentPage = 0;
    SharedPreferences.Editor editor;
    GestureDetectorCompat gestureDetector;
    /**
     * Request parameters shared by the first request and every load-more request. Its "Page" entry
     * is the paging cursor, kept as a decimal string; it moves up before each load-more and back
     * down on any request error.
     */
    private HashMap<String, String> hashMap;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();
    SimpleAdapter simpleRecyclerViewAdapter = null;

    public ListOfUserVideos() {
    }

    /**
     * Stores the user name under "user_name". onCreate reads that argument without a null check,
     * so a fragment made through the bare constructor with no arguments throws in onCreate.
     */
    public static ListOfUserVideos newInstance(String user_name) {
        ListOfUserVideos fragment = new ListOfUserVideos();
        Bundle args = new Bundle();
        args.putString("user_name", user_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle that newInstance sets; the name becomes the "UserName"
        // request parameter.
        userName = getArguments().getString("user_name");
        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused. List setup and the page-1 request
        // therefore run only the first time a view is created for this fragment instance, and
        // later calls return the same view.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_user_videos, container, false);
            Log.e("IIIIIIIIIII", "" + userName);
            videoALl = new ArrayList<>();
            videoALl.clear();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");
            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
            lvReview.setHasFixedSize(false);
            simpleRecyclerViewAdapter = new SimpleAdapter(videoALl);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            lvReview.setLayoutManager(linearLayoutManager);
            // Sticky header decoration built from the adapter. The adapter inflates its header
            // views hidden, so this adds no visible headers.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            // Load-more is enabled and given a progress footer view before any adapter is
            // attached, so the footer shows at the end of the list.
            lvReview.enableLoadmore();
            simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.custom_bottom_progressbar, null));
            new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);
            // Page 1 is requested first. The load-more path later changes this same map instead of
            // building a new one.
            hashMap = new HashMap<>();
            hashMap.put("UserName", userName);
            hashMap.put("Page", "1");

            VolleyGeneric volley = new VolleyGeneric(getActivity());
            volley.getJson(URL_USER_VIDEOS,
                    createMyReqSuccessListenerUserVideo_Frist(),
                    createMyReqErrorListenerUserVideo(),
                    hashMap);

            // Fires when the user scrolls near the end. The request is posted on a Handler with a
            // 3000 ms delay, so the footer progress stays visible for that time before the next
            // page is requested.
            lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Advances the cursor before sending, for example "1" becomes "2". If
                            // the stored value is not a number, the exception is swallowed and the
                            // current page is requested again.
                            try {
                                String page = hashMap.get("Page");
                                int intPage = Integer.parseInt(page) + 1;
                                hashMap.put("Page", "" + intPage);
                            } catch (Exception ignored) {
                            }
                            // Each load-more builds its own VolleyGeneric but sends the shared
                            // hashMap with the updated page.
                            VolleyGeneric volley = new VolleyGeneric(getParentFragment().getActivity());
                            volley.getJson(URL_USER_VIDEOS,
                                    createMyReqSuccessListenerUserVideo(),
                                    createMyReqErrorListenerUserVideo(),
                                    hashMap
                            );
                        }
                    }, 3000);
                }
            });
            // Both the inner RecyclerView and its wrapper forward their touches to one gesture
            // detector.
            gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());
            lvReview.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Return true to block further event handling by the RecyclerView.
                    return false;
                }
            });
            lvReview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false leaves the event unconsumed, so scrolling and row clicks
                    // keep working while gestures are detected.
                    return false;
                }
            });

        }
        return view;
    }

    /**
     * Gesture callbacks fed from the two touch listeners; beyond the hit test, both defer to
     * SimpleOnGestureListener's default handling.
     */
    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            lvReview.mRecyclerView.findChildViewUnder(event.getX(), event.getY());
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            lvReview.mRecyclerView.findChildViewUnder(event.getX(), event.getY());
            // Long presses end here while an action mode is active.
            if (actionMode != null) {
                return;
            }

            super.onLongPress(event);

        }
    }


    // Handles the response for the first page of videos.
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        // Handles the page-1 reply. A literal "[]" means the user has no videos, so the empty
        // adapter is attached and load-more is turned off, and no further pages are requested.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    if (response.equals("[]")) {
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        Log.e("TTTTTTT", "" + response);
                        lvReview.setRefreshing(false);
                        // Any other reply is parsed as a JSON array. getString throws if a key is
                        // absent, which jumps to the catch below; items parsed before that point
                        // have already been appended.
                        jsonArray = new JSONArray(response);
                        videosList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            final VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(object.getString("VideoTitle"));
                            videoTo.setVideoImage(object.getString("VideoImage"));
                            videoTo.setVideoPath(object.getString("VideoPath"));
                            videoTo.setVideoVisit(object.getString("VideoVisit"));
                            videoTo.setVideoDescription(object.getString("VideoDescription"));
                            videoTo.setUploadDate(object.getString("UploadDate"));
                            videoTo.setChannel_Name(object.getString("ChannelName"));
                            videoTo.setUserName(object.getString("UserName"));
                            videoTo.setUserImage(object.getString("UserImage"));
                            videoTo.setUserVideoCount(object.getString("UserVideoCount"));
                            videoTo.setUserFollower(object.getString("UserFollower"));
                            videoTo.setVideoLike(object.getString("VideoLike"));
                            videoTo.setCategoryName(object.getString("CategoryName"));
                            videoTo.setTags(object.getString("Tags"));
                            videoTo.setVideoName(object.getString("VideoName"));
                            videoTo.setUserId(object.getString("UserId"));
                            videoTo.setVideoDuration(object.getString("VideoDuration"));

                            videosList.add(videoTo);
                            // Appending to videoALl is what fills the adapter, because the adapter
                            // holds that same list; videosList only holds this reply's items.
                            videoALl.add(videoTo);
                        }

                        // The adapter is attached only after the loop, so the whole first page
                        // appears in one pass.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    // After first load !!!!
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        // Handles load-more replies. A "[]" reply marks the end of the user's videos, so load-more
        // is turned off and the refresh indicator is stopped; the cursor stays on that empty page
        // number.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    Log.e("TTTTTTT", "" + response);
                    if (response.equals("[]")) {
                        lvReview.disableLoadmore();
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();


                    } else {
                        // refresh_flag is used up here: the old rows are dropped once, and the
                        // flag resets so later pages append.
                        if (refresh_flag) {
                            videoALl.clear();
                            refresh_flag = false;
                        }
                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);
                        videosList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            final VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(object.getString("VideoTitle"));
                            videoTo.setVideoImage(object.getString("VideoImage"));
                            videoTo.setVideoPath(object.getString("VideoPath"));
                            videoTo.setVideoVisit(object.getString("VideoVisit"));
                            videoTo.setVideoDescription(object.getString("VideoDescription"));
                            videoTo.setUploadDate(object.getString("UploadDate"));
                            videoTo.setChannel_Name(object.getString("ChannelName"));
                            videoTo.setUserName(object.getString("UserName"));
                            videoTo.setUserImage(object.getString("UserImage"));
                            videoTo.setUserVideoCount(object.getString("UserVideoCount"));
                            videoTo.setUserFollower(object.getString("UserFollower"));
                            videoTo.setVideoLike(object.getString("VideoLike"));
                            videoTo.setCategoryName(object.getString("CategoryName"));
                            videoTo.setTags(object.getString("Tags"));
                            videoTo.setVideoName(object.getString("VideoName"));
                            videoTo.setUserId(object.getString("UserId"));
                            videoTo.setVideoDuration(object.getString("VideoDuration"));

                            videosList.add(videoTo);
                            videoALl.add(videoTo);
                        }
                        // New rows become visible only through this full-data notification, sent
                        // after every item of the page has been appended.
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * Shared by the page-1 and load-more requests. Rolling the cursor back makes the next scroll
     * retry the failed page: a failed page 3 leaves "2", so the next load-more asks for 3 again.
     * After a failed page-1 request the cursor becomes "0", so the next load-more asks for page 1.
     */
    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lvReview.setRefreshing(false);
                try {
                    hashMap.put("Page", "" + (Integer.parseInt(hashMap.get("Page")) - 1));
                } catch (Exception ignored) {
                }

                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Load-more is toggled only once an adapter is attached. Pause, stop and destroy all turn
        // it off, so the list raises no new load-more callbacks while the fragment is not in the
        // foreground.
        if (lvReview.getAdapter() != null)
            lvReview.disableLoadmore();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lvReview.getAdapter() != null)
            lvReview.disableLoadmore();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lvReview.getAdapter() != null)
            lvReview.disableLoadmore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns load-more back on each time the fragment resumes, passing a freshly inflated
        // footer view.
        lvReview.reenableLoadmore(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
    }

    /**
     * Adapter over the list passed in, which is videoALl. It binds rows, hides its sticky headers
     * and wires up the share and report popup.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<VideoTo> videos;
        /**
         * Universal Image Loader singleton with memory and disk caching. It is initialised with
         * the default configuration only if nothing has initialised it before; rows themselves
         * load thumbnails with Picasso.
         */
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public final DisplayImageOptions options2;

        public SimpleAdapter(ArrayList<VideoTo> videos) {
            this.videos = videos;
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));

            }
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

            // Binds only positions that map to a video. With no custom header, positions 0 to
            // videos.size()-1 pass: with 5 videos, positions 0 to 4 bind and position 5 and above
            // are left unbound. With a custom header, position 0 is skipped.
            if (position < getItemCount() && (customHeaderView != null ? position <= videos.size() : position < videos.size()) && (customHeaderView == null || position > 0)) {
                Picasso.with(getActivity()).load(videos.get(position).getVideoImage()).into(holder.image);
                holder.title.setText(videos.get(position).getVideoTitle());
                holder.time.setText(videos.get(position).getVideoDuration());
                holder.user.setText(videos.get(position).getUserName());
                holder.visit.setText("تعداد بازدید: "+videos.get(position).getVideoVisit());

                // The share area opens a popup menu whose actions use the position captured when
                // this row was bound.
                holder.linearShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        /** Adding menu items to the popumenu */
                        popup.getMenuInflater().inflate(R.menu.video_menu, popup.getMenu());

                        /** Defining menu item click listener for the popup menu */
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.share_video:
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        // The shared text is the video title, a newline, then the
                                        // site's watch address ending with the video name.
                                        String shareBody = videos.get(position).getVideoTitle() + "\nhttp://www.videoportal.example/Video.aspx?Watch=" + videos.get(position).getVideoName();
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                        break;
                                    case R.id.report:

                                        // videoALl is the same list the adapter reads, so this
                                        // indexes the same video that the share action uses.
                                        showDialogFaultReport(videoALl.get(position).getVideoName());
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                });
                Log.e("UUUUU", "" + videos.get(position).getVideoImage());
            }

        }

        @Override
        public int getAdapterItemCount() {
            // Counts only the loaded videos in the backing list.
            return videos.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made here pass isItem false, so their row views are never looked up and stay
            // null; only onCreateViewHolder builds full item holders.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_videos, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void remove(int position) {
            remove(videos, position);
        }

        public void clear() {
            clear(videos);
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

        public void swapPositions(int from, int to) {
            swapPositions(videos, from, to);
        }

        @Override
        public long generateHeaderId(int position) {
            // Every position gets its own header id, so each row starts its own header section;
            // those header views are hidden.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
            // Header views are inflated and then set GONE, so the sticky header decoration draws
            // nothing visible.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        /**
         * Drag reordering swaps the two entries in the backing list before the base adapter
         * handles the move.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        /**
         * Swipe-dismiss removes the video from the backing list, and so from videoALl, because the
         * two are the same list.
         */
        @Override
        public void onItemDismiss(int position) {
            remove(position);
            super.onItemDismiss(position);
        }

        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        /**
         * Returns the user name at an adapter position, shifting down by one when a custom header
         * occupies position 0. With a header, position 3 reads index 2; positions past the list
         * give an empty string.
         */
        public String getItem(int position) {
            if (customHeaderView != null) position--;

            return position < videoALl.size() ? videoALl.get(position).getUserName() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

            TextView title, time, user, visit;
            ImageView image, share;
            View v;
            LinearLayout linearShare;

            @SuppressWarnings("deprecation")
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    image = (ImageView) itemView.findViewById(R.id.imageViewVideoItem);
                    title = (TextView) itemView.findViewById(R.id.textViewTitle);
                    user = (TextView) itemView.findViewById(R.id.textViewFromUser);
                    time = (TextView) itemView.findViewById(R.id.textViewTime);
                    visit = (TextView) itemView.findViewById(R.id.textViewVisitVideo);
                    share = (ImageView) itemView.findViewById(R.id.imageViewShareIcon);
                    linearShare=(LinearLayout) itemView.findViewById(R.id.linearShare);
                    v = itemView;
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onItemSelected() {
                // A selected row turns light grey; onItemClear sets the background to 0, which is
                // fully transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onItemClear() {
                //noinspection deprecation
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                // Looks up the tapped video in videoALl by the holder's position and hands it to
                // the host activity.
                final VideoTo videoTo1 = videoALl.get(getPosition());
                activity.clickMovie(position, videoTo1);
            }
        }
    }

    /**
     * Shows a cancelable report dialog for one video. Each call inflates a new layout and
     * overwrites alertDialog, tvSendReport and editTextFaultReport; the response listener later
     * uses alertDialog to hide the dialog.
     */
    public void showDialogFaultReport(final String videoName) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customTackActionView = inflater.inflate(R.layout.fault_report_layout, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());
        tackActionDialog.setView(customTackActionView);
        tvSendReport = (TextView) customTackActionView.findViewById(R.id.tvSendReport);
        editTextFaultReport = (EditText) customTackActionView.findViewById(R.id.editTextFaultReport);
        tackActionDialog.setCancelable(true);
        alertDialog = tackActionDialog.create();
        alertDialog.show();

        tvSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports are sent only when logged in; otherwise a sign-in prompt appears and the
                // dialog stays open.
                if (MainActivity.isLogin) {
                    try {
                        settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The saved login token is read from the MP4Shared preferences and
                        // defaults to an empty string when none is stored.
                        hashMap.put("UserToken", settings.getString("token", ""));
                        hashMap.put("VideoName", videoName);
                        hashMap.put("ReportDescription", editTextFaultReport.getText().toString());

                        // Connectivity is checked first, so a tap while offline shows a toast
                        // instead of starting a request. Any exception while building or sending
                        // the request is swallowed.
                        if (isNetworkAvailable(getActivity())) {
                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson("https://service.videoportal.example/AndroidService.asmx/ReportVideo",
                                    Report_ResponseListener(),
                                    Report_ErrorListener(), hashMap);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignored) {

                    }

                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On any server reply, the raw body is shown as a toast and the current report dialog is
     * hidden.
     */
    private Response.Listener<String> Report_ResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    Log.e("RESPONSE", "" + response);
                    Toast.makeText(getActivity(), "" + response, Toast.LENGTH_LONG).show();
                    alertDialog.hide();
                    response.equals("\"True\"");
                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }
            }
        };
    }

    /**
     * Failures are only logged, so the dialog stays open and the user can send again.
     */
    private Response.ErrorListener Report_ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error1", "" + error.getMessage());
            }
        };
    }

    /**
     * Contract the host activity implements; this fragment itself calls only clickMovie, on row
     * taps.
     */
    public interface FragmentChannel {
        public void replaceFragment();

        public void clickMovie(int position, VideoTo videoTo);

        public void goToChannelList(String channelId, String channelTitle);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * service or a null array gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
