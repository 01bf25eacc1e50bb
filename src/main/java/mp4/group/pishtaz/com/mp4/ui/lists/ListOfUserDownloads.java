/*
 * Shows one user's videos in a list that pages in more rows as the user scrolls. The user name
 * given to newInstance is sent with a page number to a web service. The first reply fills the
 * shared list videoALl and attaches SimpleAdapter; later replies append to that same list and only
 * notify the adapter. The page number lives in hashMap: it is raised before each load-more request
 * and lowered when a request fails. Tapping a row hands its video to the host activity through
 * FragmentChannel, and each row's menu can share the video or send a fault report about it.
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

public class ListOfUserDownloads extends Fragment{

    /**
     * Host activity, cast in onAttach; receives the tapped video in the view holder's onClick.
     */
    FragmentChannel activity;
    ActionMode actionMode;
     String userName;
    LayoutInflater inflater;
    AlertDialog alertDialog;
    Bundle bundle;
    TextView tvSendReport;
    EditText editTextFaultReport;
    public static final String PREFS_NAME = "MP4Shared";
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Endpoint for both the first page and every load-more page, always sent with the UserName and
     * Page parameters from hashMap.
     */
    public static final String URL_USER_VIDEOS  = "http://api.videoservice.example/AndroidService.asmx/OtherUserVideos";
    /**
     * Request parameters shared by the first request, every load-more request and the error
     * listener. Its "Page" entry is the only page counter the requests use, kept as a decimal
     * string.
     */
    private HashMap<String, String> hashMap;

    private int currentPage = 0;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();
    /**
     * Stores the user name under "user_name", the key onCreate reads back, so the fragment is
     * meant to be built through this method rather than the bare constructor.
     */
    public static ListOfUserDownloads newInstance (String username){

        ListOfUserDownloads fragment = new ListOfUserDownloads();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // getArguments() is null for a fragment not made by newInstance, so this line would then
         // throw.
         userName = getArguments().getString("user_name");

        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());

    }


    // =================== define variable
    View view;
    UltimateRecyclerView lvReview;
    ProgressDialog pDialog;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by each successful reply; only the latest page is kept here, while the rows
     * accumulate in videoALl.
     */
    JSONArray jsonArray;
    int pageNum = 0;
    boolean refresh_flag = false;
    LayoutInflater inflater2;

//************** Gesture ****************
    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            final View child = lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press does nothing while an action mode is set; otherwise it falls through to
            // the default handling.
            if (actionMode != null) {
                return;
            }else super.onLongPress(e);
        }
    }

     GestureDetectorCompat gestureDetector;
    //
    // Json Arrays and Lists
    ArrayList<VideoTo> videoALl;
    /**
     * Binds VideoTo rows into item_list_user_videos views. The list passed in is held by
     * reference, so rows added to it elsewhere appear after notifyDataSetChanged.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<VideoTo> videos;

        public SimpleAdapter(ArrayList<VideoTo> videos) {
            this.videos = videos;
            // Builds image options that cache in memory and on disk and decode at a power-of-two
            // sample size.
            this.options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();
            // The ImageLoader singleton is set up with default settings only once per process, so
            // later adapters reuse the first configuration.
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        }

        /**
         * Field initialisers run before the constructor body, so imageLoader2 is already set when
         * the constructor calls isInited on it.
         */
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public final DisplayImageOptions options2;

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
            // Only rows backed by a video are bound. For example, with no custom header and 3
            // videos, positions 0 to 2 pass, while position 3, the load-more footer row, fails
            // position < videos.size() and is left as it is.
            if (position < getItemCount() && (customHeaderView != null ? position <= videos.size() : position < videos.size()) && (customHeaderView == null || position > 0)) {
                Picasso.with(getActivity()).load(videos.get(position).getVideoImage()).into(holder.image);


                holder.title.setText(videos.get(position).getVideoTitle());
                holder.time.setText(videos.get(position).getVideoDuration());
                holder.user.setText(videos.get(position).getUserName());
                holder.visit.setText("تعداد بازدید: " + videos.get(position).getVideoVisit());
                // A new listener is set on every bind, so a recycled view's menu always acts on
                // the position it was last bound to.
                holder.linearShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        popup.getMenuInflater().inflate(R.menu.video_menu, popup.getMenu());
                        //registering popup with OnMenuItemClickListener
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.share_video:
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        // The shared text is the title, a newline, then the site's
                                        // watch address with the video name appended.
                                        String shareBody = (videos.get(position).getVideoTitle()+"\n"+"http://www.videoservice.example/Video.aspx?Watch="+videos.get(position).getVideoName());
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody );
                                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                        break;
                                    case R.id.report:
                                        // alert dialog show to user here for report
                                        showDialogFaultReport(videoALl.get(position).getVideoName());
                                        break;
                                    default:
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
            // Counts only the videos; the header and load-more rows are not included in this
            // number.
            return videos.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made here get isItem false, so none of their child views are looked up and
            // they get no click listener.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(final  ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_videos, parent, false);
            // Row holders get isItem true, which looks up the child views and registers the click
            // listener.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }


        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements  View.OnClickListener {
            ImageView image;
            TextView title;
            TextView user;
            TextView time;
            TextView visit;
            ImageView share;
            LinearLayout linearShare;
            View v;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                        image = (ImageView) itemView.findViewById(R.id.imageViewVideoItem);
                        title = (TextView) itemView.findViewById(R.id.textViewTitle);
                        user = (TextView) itemView.findViewById(R.id.textViewFromUser);
                        time = (TextView) itemView.findViewById(R.id.textViewTime);
                        visit = (TextView) itemView.findViewById(R.id.textViewVisitVideo);
                        share = (ImageView) itemView.findViewById(R.id.imageViewShareIcon);
                        linearShare = (LinearLayout) itemView.findViewById(R.id.linearShare);
                    v = itemView;
                    // Only item rows forward clicks to onClick; the load-more footer has no video.
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            public void onItemSelected() {
                // Highlights a row while it is selected or dragged; onItemClear sets the colour
                // back to 0, which is fully transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                // The holder's current adapter position is used directly as the index into
                // videoALl.
                VideoTo videoTo = videoALl.get(getPosition());
                activity.clickMovie(position,videoTo);
            }
        }

        /**
         * Delegates to the base adapter helper, which removes the row from the video list.
         */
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

        /**
         * Delegates to the base adapter helper to exchange two rows in the video list.
         */
        public void swapPositions(int from, int to) {
            swapPositions(videos, from, to);
        }
        // for sticky header.

        @Override
        public long generateHeaderId(int position) {
            // Every position gets its own header id, so no two rows share a sticky header.
            return position;
        }


        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.emty_header, viewGroup, false);
            // The header view is inflated but made GONE, so the sticky header decoration has
            // nothing visible to draw.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The data is swapped first so that the base class's move handling sees the list
            // already in its new order.
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // The row is removed from the list before the base class handles the dismiss.
            remove(position);
            super.onItemDismiss(position);
        }

        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;

        }

        /**
         * Returns the uploader name for a row, shifting the index down by one when a custom header
         * takes position 0. For example, with a header, position 3 reads videoALl index 2; a
         * position at or past the list size gives "".
         */
        public String getItem(int position) {
            if (customHeaderView != null)
                position--;
            if (position < videoALl.size())
                return videoALl.get(position).getUserName();
            else
                return "";
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The inflated view is kept in a field. When the fragment's view is recreated, the same view,
    // adapter and rows are returned and no new first-page request is made.
    if (view == null) {
        view = inflater.inflate(R.layout.fragment_user_videos, container, false);

        // A fresh list on first creation; the adapter below is built around this exact object.
        videoALl = new ArrayList<VideoTo>();
        videoALl.clear();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("در حال بارگذاری...");

        lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
        lvReview.setHasFixedSize(false);
        // The adapter is created here but attached to the list only when the first non-empty page
        // arrives.
        simpleRecyclerViewAdapter = new SimpleAdapter(videoALl);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lvReview.setLayoutManager(linearLayoutManager);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
        lvReview.addItemDecoration(headersDecor);


        //  bottom progressbar shown while more items are loading.
        lvReview.enableLoadmore();
        simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));

        // Built from the same decoration the list uses for its sticky headers.
        final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);

        hashMap = new HashMap<String, String>();
        hashMap.put("UserName", userName);
        // Paging starts at "1"; the load-more handler reads this value and raises it before each
        // further request.
        hashMap.put("Page", "1");
        VolleyGeneric volley = new VolleyGeneric(getActivity());
        // The first page uses the _Frist success listener, the only path that attaches the adapter
        // to the list.
        volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);

        // ============= set on load more
        lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The request for the next page is posted with a 3000 ms delay on the main
                // thread's handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //load more list items: request the next page
                        try {
                            // Example: Page "1" becomes "2" before the request below is sent. If
                            // the stored value does not parse, the exception is swallowed and the
                            // request goes out with the unchanged page.
                            String pageNew = hashMap.get("Page");
                            int page = Integer.parseInt(pageNew);
                            page = page + 1;
                            hashMap.put("Page", page + "");

                        } catch (Exception exc) {
                        }
                        // The Volley context comes from the parent fragment's activity, so this
                        // code expects the fragment to be nested in another fragment.
                        VolleyGeneric volley = new VolleyGeneric(ListOfUserDownloads.this.getParentFragment().getActivity());
                        volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo(), createMyReqErrorListenerUserVideo(), hashMap);
                    }
                }, 3000);
            }
        });

        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());
        // Both the inner RecyclerView and its wrapper feed touches to the gesture detector and
        // return false, so scrolling and clicks still reach the list.
        lvReview.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
        lvReview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });


        }
       return view;
    }


    // ====================== CREATE SUCCESS VOLLEY JSON ARRAY LISTENER FIRST TIME SERVICE CALL
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the exact reply "[]" counts as empty. An empty first page turns
                    // load-more off and never attaches the adapter, so the list stays blank.
                    if (response.equals("[]")) {
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        Log.e("TTTTTTT", "" + response);

                        // Stops the pull-to-refresh spinner as soon as a non-empty page arrives.
                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);
                        videosList = new ArrayList<VideoTo>();

                        // Each JSON object becomes one VideoTo. getString throws on a missing key,
                        // which jumps to the catch below; rows parsed before that stay in
                        // videoALl.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                            videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                            videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                            videoTo.setVideoVisit(jsonObject.getString("VideoVisit"));
                            videoTo.setVideoDescription(jsonObject.getString("VideoDescription"));
                            videoTo.setUploadDate(jsonObject.getString("UploadDate"));
                            videoTo.setChannel_Name(jsonObject.getString("ChannelName"));
                            videoTo.setUserName(jsonObject.getString("UserName"));
                            videoTo.setUserImage(jsonObject.getString("UserImage"));
                            videoTo.setUserVideoCount(jsonObject.getString("UserVideoCount"));
                            videoTo.setUserFollower(jsonObject.getString("UserFollower"));
                            videoTo.setVideoLike(jsonObject.getString("VideoLike"));
                            videoTo.setCategoryName(jsonObject.getString("CategoryName"));
                            videoTo.setTags(jsonObject.getString("Tags"));
                            videoTo.setVideoName(jsonObject.getString("VideoName"));
                            videoTo.setUserId(jsonObject.getString("UserId"));
                            videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));

                            videosList.add(videoTo);
                            videoALl.add(videoTo);

                        }
                        // Attaching the adapter here, after the rows are in videoALl, makes the
                        // first page appear in a single pass.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        Log.d("TAB CONTENT :", "" + response);


                    }
                } catch (Exception exc) {
                    // A parse failure is only logged; the adapter is then never attached for this
                    // reply.
                    Log.e("ERROR REGISTER :", "" + exc);

                }
            }
        };
    }
    // ====================== CREATE SUCCESS VOLLEY JSON ARRAY LISTENER
    SimpleAdapter simpleRecyclerViewAdapter = null;
    /**
     * Rebuilt for each reply and holds only that page, while videoALl keeps every page received so
     * far.
     */
    ArrayList<VideoTo> videosList = new ArrayList<VideoTo>();

    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("TTTTTTT", "" + response);
                    // An empty later page means there are no more videos, so load-more is turned
                    // off and the spinner stopped.
                    if (response.equals("[]")) {
                        lvReview.disableLoadmore();
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        // When refresh_flag is set, the old rows are dropped so this reply
                        // replaces the list instead of extending it, and the flag is reset so
                        // later pages append again.
                        if (refresh_flag) {
                            videoALl.clear();
                            refresh_flag = false;
                        }
                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);
                        videosList = new ArrayList<VideoTo>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                            videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                            videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                            videoTo.setVideoVisit(jsonObject.getString("VideoVisit"));
                            videoTo.setVideoDescription(jsonObject.getString("VideoDescription"));
                            videoTo.setUploadDate(jsonObject.getString("UploadDate"));
                            videoTo.setChannel_Name(jsonObject.getString("ChannelName"));
                            videoTo.setUserName(jsonObject.getString("UserName"));
                            videoTo.setUserImage(jsonObject.getString("UserImage"));
                            videoTo.setUserVideoCount(jsonObject.getString("UserVideoCount"));
                            videoTo.setUserFollower(jsonObject.getString("UserFollower"));
                            videoTo.setVideoLike(jsonObject.getString("VideoLike"));
                            videoTo.setCategoryName(jsonObject.getString("CategoryName"));
                            videoTo.setTags(jsonObject.getString("Tags"));
                            videoTo.setVideoName(jsonObject.getString("VideoName"));
                            videoTo.setUserId(jsonObject.getString("UserId"));
                            videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));
                            videosList.add(videoTo);
                            videoALl.add(videoTo);

                        }
                        // The adapter already wraps videoALl, so notifying it is enough to show
                        // the appended rows.
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        Log.d("TAB CONTENT :", "" + response);


                    }
                } catch (Exception exc) {
                    Log.e("ERROR REGISTER :", "" + exc);

                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the refresh spinner is stopped and the page counter, already
                // advanced, is set back, so the next load more asks for the failed page again.
                lvReview.setRefreshing(false);
                try {
                    // Example: a load-more for page 3 fails, the value goes back to "2", and the
                    // next load-more asks for 3 again. A failed first request turns "1" into "0",
                    // so the next load-more asks for 1.
                    hashMap.put("Page", (Integer.parseInt(hashMap.get("Page")) - 1) + "");
                } catch (Exception exc) {
                }
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentChannel; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        this.activity = (FragmentChannel) activity;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Callbacks the host activity provides. Of these, this fragment calls only clickMovie, when a
     * row is tapped.
     */
    public interface FragmentChannel {

        void replaceFragment();
        void clickMovie(int postion, VideoTo video);
        void goToChannelList(String channelId, String channelTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Load more is turned off in onPause, onStop and onDestroy, so no further page requests
        // are started while the fragment is not active, and on again in onResume. A list whose
        // first page has not arrived yet has no adapter and nothing to turn off.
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
        // Load-more is turned back on with a newly inflated bottom progress bar each time the
        // fragment resumes.
        lvReview.reenableLoadmore(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
    }




     /**
      * Shows a dialog with a text field for describing a problem with the named video. Sending
      * happens only when the send label is tapped, and the dialog is kept in alertDialog so the
      * reply listener can hide it.
      */
     public void showDialogFaultReport(final String videoName) {

        View customTackActionView = LayoutInflater.from(getActivity()).inflate(R.layout.fault_report_layout, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());
        tackActionDialog.setView(customTackActionView);
        tvSendReport = (TextView) customTackActionView.findViewById(R.id.tvSendReport);
        editTextFaultReport = (EditText) customTackActionView.findViewById(R.id.editTextFaultReport);
        tackActionDialog.setCancelable(true);
        alertDialog = tackActionDialog.create();
        alertDialog.show();


        tvSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A report is sent only while MainActivity reports the user as logged in;
                // otherwise a sign-in message is shown instead.
                if (MainActivity.isLogin) {
                    try {
                        settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // The report is tied to the user through the token saved in the MP4Shared
                        // preferences, together with the video name and the typed description.
                        hashMap.put("UserToken", settings.getString("token", ""));
                        hashMap.put("VideoName", videoName);
                        hashMap.put("ReportDescription", editTextFaultReport.getText().toString());
                        // No request is made when no network is connected; the user sees a
                        // no-connection toast instead.
                        if (isNetworkAvailable(getActivity())) {
                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson("https://api.videoservice.example/AndroidService.asmx/ReportVideo", Report_ResponseListener(), Report_ErrorListener(), hashMap);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception exc) {

                    }
                } else{

                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private Response.Listener<String> Report_ResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("RESPONSE", "" + response);
                    // Any reply, whatever its text, is shown raw in a toast and the dialog is
                    // hidden.
                    Toast.makeText(getActivity(), "" + response, Toast.LENGTH_LONG).show();
                    alertDialog.hide();
                    if (response.equals("\"True\"")) {



                    }
                } catch (Exception exc) {
                    Log.e("Error", "" + exc.getMessage());
                }
            }
        };
    }


    private Response.ErrorListener Report_ErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed report is only logged: the dialog stays open and the user sees no
                // message.
                Log.e("Error1", "" + error.getMessage());
            }
        };
    }

    /**
     * Returns true if any network the system lists is in the CONNECTED state, and false when the
     * service or the list is missing.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
