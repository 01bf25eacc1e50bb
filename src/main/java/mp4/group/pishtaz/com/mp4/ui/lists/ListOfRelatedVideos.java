/*
 * Fetches a paged list of videos related to one video name from a web service with Volley, and
 * shows them in an UltimateRecyclerView that supports load-more. The first request is sent when
 * the view is first built. Its listener parses the JSON array into VideoTo objects, appends them
 * to videoALl and then attaches the adapter, which holds that same list. Each load-more event
 * waits three seconds, raises StartPage in the shared hashMap and sends the same request again,
 * with a listener that only appends and notifies. Row taps go to the host activity through
 * FragmentChannel, and each row's popup can share the video or open a fault report dialog. Long
 * presses start a contextual action mode, and the lifecycle callbacks switch load-more off on
 * pause and stop and back on in resume.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.annotation.TargetApi;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * A simple {@link Fragment} subclass.
 */
public class ListOfRelatedVideos extends Fragment implements
        ActionMode.Callback,
        RecyclerView.OnItemTouchListener {

    /**
     * Both the first request and every later page use this endpoint; only the StartPage parameter
     * in hashMap differs between them.
     */
    public static final String URL_USER_VIDEOS = "http://newwebservice.videohub.example/AndroidService.asmx/RelativeVideo";
    /**
     * SharedPreferences file that the report dialog reads the "token" entry from.
     */
    public static final String PREFS_NAME = "MP4Shared";
    /**
     * Holds the contextual action mode while it is shown. onLongPress checks it so a second mode
     * is not started, and onDestroyActionMode sets it back to null.
     */
    ActionMode actionMode;
    UltimateRecyclerView lvReview;
    /**
     * Holds the most recently parsed response; each success listener overwrites it.
     */
    JSONArray jsonArray;
    /**
     * The host activity, cast in onAttach; row clicks are passed to it.
     */
    FragmentChannel activity;
    String videoName;
    SharedPreferences settings;
    LayoutInflater inflater;
    Bundle bundle;
    int pageNum;
    /**
     * Backing list for the rows. SimpleAdapter keeps this same reference, so adding here and then
     * calling notifyDataSetChanged updates the list on screen.
     */
    ArrayList<VideoTo> videoALl;
    /**
     * When true, the next non-empty page clears videoALl before appending, so the page replaces
     * the list instead of extending it. The flag is reset after that single use.
     */
    boolean refresh_flag = false;
    GestureDetectorCompat gestureDetector;
    /**
     * Cached root view. onCreateView builds it only once, so a later call returns the same view
     * with its rows and does not repeat the first request.
     */
    View view;
    SharedPreferences.Editor editor;
    ProgressDialog pDialog;
    private int currentPage = 0;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();
    LayoutInflater inflater2;
    SimpleAdapter simpleRecyclerViewAdapter = null;
    /**
     * Holds only the latest page and is rebuilt on every response; the adapter reads videoALl
     * instead.
     */
    ArrayList<VideoTo> videosList = new ArrayList<VideoTo>();
    LinearLayoutManager linearLayoutManager;
    /**
     * Request parameters shared by the first request and every load-more request. StartPage is
     * stored as a string and increased in place.
     */
    private HashMap<String, String> hashMap;
    TextView tvSendReport;
    EditText editTextFaultReport;
    /**
     * The most recently shown report dialog; the report response listener hides it.
     */
    AlertDialog alertDialog;

    public ListOfRelatedVideos() {

    }

    /**
     * Stores videoName in the fragment arguments, where onCreate reads it back. A fragment created
     * without a "videoName" argument gets null from getArguments() in onCreate.
     */
    public static ListOfRelatedVideos newInstance(String videoName) {

        ListOfRelatedVideos fragment = new ListOfRelatedVideos();
        Bundle args = new Bundle();
        args.putString("videoName", videoName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoName=getArguments().getString("videoName");
        inflater = LayoutInflater.from(getActivity());
        inflater2=LayoutInflater.from(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        if (view == null) {

            view = inflater.inflate(R.layout.fragment_user_videos, container, false);

            Log.e("IIIIIIIIIII","" + videoName );

            videoALl = new ArrayList<>();
            videoALl.clear();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");

            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);

            lvReview.setHasFixedSize(false);
            // The adapter wraps videoALl by reference, but it is only attached to the view once
            // the first response arrives.
            simpleRecyclerViewAdapter = new SimpleAdapter(videoALl);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            lvReview.setLayoutManager(linearLayoutManager);

            // Sticky header decoration. generateHeaderId returns the position and the header views
            // are GONE, so every row has its own header and none of them takes any space.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
                    simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            // Load-more is switched on before any data arrives; the custom view set below is the
            // progress bar shown at the bottom of the list.
            lvReview.enableLoadmore();
            simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).
                    inflate(R.layout.custom_bottom_progressbar, null));

            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);

            // Parameters for page one, for example VideoName set to the argument and StartPage set
            // to "1".
            hashMap = new HashMap<>();
            hashMap.put("VideoName", videoName);
            hashMap.put("StartPage", "1");

            VolleyGeneric request = new VolleyGeneric(getActivity());
            // The first page uses the _Frist listener, which attaches the adapter. Later pages use
            // the other listener, which only notifies the adapter.
            request.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(),
                    createMyReqErrorListenerUserVideo(), hashMap);

            lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                    // The Handler is created on the main thread inside loadMore, so the runnable
                    // also runs there, 3000 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Turns StartPage "1" into 2 and stores "2", then "3" on the next
                            // call. If the value does not parse, the exception is swallowed and
                            // the same page is requested again.
                            try {
                                String page = hashMap.get("StartPage");
                                int intPage = Integer.parseInt(page) + 1;
                                hashMap.put("StartPage", intPage + "");
                            } catch (Exception e) {

                            }

                            // Takes its Context from the parent fragment's activity, so paging
                            // needs this fragment to be hosted inside another fragment.
                            VolleyGeneric request = new VolleyGeneric(getParentFragment().getActivity());
                            request.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo(),
                                    createMyReqErrorListenerUserVideo(), hashMap);


                        }
                    }, 3000);
                }
            });


            // A single detector is shared by both touch listeners and onInterceptTouchEvent, and
            // it feeds RecyclerViewDemoOnGestureListener.
            gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());

            // Returning false lets the event go on to the list's own scrolling and click handling
            // after the detector has seen it.
            lvReview.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });

            lvReview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
        }

        return view;

    }

    /**
     * Handles page one. A "[]" response attaches the adapter to the empty list and switches off
     * load-more, so page two is never requested. Otherwise each element is parsed into a VideoTo
     * and appended to videoALl, and the adapter is then attached. If parsing fails, the adapter
     * stays detached, and the getAdapter() checks in onPause, onStop and onDestroy then skip
     * disableLoadmore.
     */
    private com.android.volley.Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Only the exact text "[]" matches here. Any other form of an empty array goes
                    // to the parse branch and adds no rows.
                    if (response.equals("[]")) {

                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                    } else {

                    Log.e("TTTTTTT","" + response);

                    lvReview.setRefreshing(false);
                    jsonArray = new JSONArray(response);
                    videosList = new ArrayList<VideoTo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object. getString throws if any of the
                        // seventeen keys below is missing, which aborts the rest of the page, but
                        // rows already appended stay in videoALl.
                        JSONObject json = (JSONObject) jsonArray.get(i);

                        final VideoTo video = new VideoTo();
                        video.setVideoTitle(json.getString("VideoTitle"));
                        video.setVideoImage(json.getString("VideoImage"));
                        video.setVideoPath(json.getString("VideoPath"));
                        video.setVideoVisit(json.getString("VideoVisit"));
                        video.setVideoDescription(json.getString("VideoDescription"));
                        video.setUploadDate(json.getString("UploadDate"));
                        video.setChannel_Name(json.getString("ChannelName"));
                        video.setUserName(json.getString("UserName"));
                        video.setUserImage(json.getString("UserImage"));
                        video.setUserVideoCount(json.getString("UserVideoCount"));
                        video.setUserFollower(json.getString("UserFollower"));
                        video.setVideoLike(json.getString("VideoLike"));
                        video.setCategoryName(json.getString("CategoryName"));
                        video.setTags(json.getString("Tags"));
                        video.setVideoName(json.getString("VideoName"));
                        video.setUserId(json.getString("UserId"));
                        video.setVideoDuration(json.getString("VideoDuration"));

                        videosList.add(video);
                        videoALl.add(video);

                    }

                    // Attaching the adapter after the loop binds all rows from the filled list at
                    // once.
                    lvReview.setAdapter(simpleRecyclerViewAdapter);
                    Log.d("TAB CONTENT :", "" + response);

                    }

            } catch (Exception ex)

            {
                Log.e("ERROR REGISTER :", "" + ex);
            }
        }
    };

}

/**
 * Handles pages after the first. "[]" means there are no more pages, so load-more is switched off.
 * Otherwise the rows are appended and the adapter, attached by the first-page listener, is
 * notified.
 */
private com.android.volley.Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new com.android.volley.Response.Listener<String>() {
@Override
public void onResponse(String response) {
        try {

        Log.e("TTTTTTT", "" + response);

        if (response.equals("[]")) {

        lvReview.disableLoadmore();
        lvReview.setRefreshing(false);
        simpleRecyclerViewAdapter.notifyDataSetChanged();

        } else {

        // When a refresh is pending, the old rows are dropped before the new page is added.
        if (refresh_flag) {

        videoALl.clear();
        refresh_flag = false;

        }

        lvReview.setRefreshing(false);
        jsonArray = new JSONArray(response);
        videosList = new ArrayList<VideoTo>();
        for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject json = (JSONObject) jsonArray.get(i);

        final VideoTo video = new VideoTo();
        video.setVideoTitle(json.getString("VideoTitle"));
        video.setVideoImage(json.getString("VideoImage"));
        video.setVideoPath(json.getString("VideoPath"));
        video.setVideoVisit(json.getString("VideoVisit"));
        video.setVideoDescription(json.getString("VideoDescription"));
        video.setUploadDate(json.getString("UploadDate"));
        video.setChannel_Name(json.getString("ChannelName"));
        video.setUserName(json.getString("UserName"));
        video.setUserImage(json.getString("UserImage"));
        video.setUserVideoCount(json.getString("UserVideoCount"));
        video.setUserFollower(json.getString("UserFollower"));
        video.setVideoLike(json.getString("VideoLike"));
        video.setCategoryName(json.getString("CategoryName"));
        video.setTags(json.getString("Tags"));
        video.setVideoName(json.getString("VideoName"));
        video.setUserId(json.getString("UserId"));
        video.setVideoDuration(json.getString("VideoDuration"));

        videosList.add(video);
        videoALl.add(video);

        }

        // A full notify is used because rows were appended to the shared list without any range
        // notifications.
        simpleRecyclerViewAdapter.notifyDataSetChanged();
        Log.d("TAB CONTENT :", "" + response);

        }

        } catch(Exception ex)

        {
        Log.e("ERROR REGISTER :", "" + ex);
        }
        }
        };
        }

/**
 * Shared by every page request. It only stops the refresh indicator and logs the error. StartPage
 * keeps its raised value, so if page 2 fails, the next load-more asks for page 3.
 */
private com.android.volley.Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new com.android.volley.Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError error) {
        lvReview.setRefreshing(false);
        Log.e("VOLLEY ERROR : ", "" + error);

        }
        };
        }

/**
 * Binds VideoTo rows from the list passed to the constructor; in this fragment that is videoALl
 * itself.
 */
public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

    private ArrayList<VideoTo> videos;
    public final ImageLoader imageLoader2;
    public final DisplayImageOptions options2;

    public SimpleAdapter(ArrayList<VideoTo> videos) {

        // The Universal Image Loader singleton is initialised with its default configuration only
        // if it has not been initialised yet. The options cache in memory and on disk and
        // downsample by powers of two.
        imageLoader2= ImageLoader.getInstance();
        this.videos = videos;
        options2 = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                cacheOnDisk(true).
                build();
        if (!imageLoader2.isInited())
            imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));

    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

        // Without a custom header, positions 0 to size-1 are bound, so with three videos positions
        // 0 to 2 get data and position 3, the load-more footer, is skipped. With a header,
        // position 0 is skipped.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= videos.size() : position < videos.size())
                && (customHeaderView == null || position > 0)) {

            // Picasso loads the thumbnail from the VideoImage address into the row's image.
            Picasso.with(getActivity()).load(videos.get(position).getVideoImage()).into(holder.image);
            holder.title.setText(videos.get(position).getVideoTitle());
            holder.time.setText(videos.get(position).getVideoDuration());
            holder.user.setText(videos.get(position).getUserName());
            holder.visit.setText("تعداد بازدید: " + videos.get(position).getVideoVisit());

            // The listener is set again on each bind and captures this bind's position, so the
            // popup acts on the row as it was when bound.
            holder.linearShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(getActivity(), v);
                    popup.getMenuInflater().inflate(R.menu.video_menu, popup.getMenu());
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.share_video:
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    // The shared text is the title, a newline, and then the watch
                                    // page address with this video's VideoName as the Watch value.
                                    String shareBody = videos.get(position).getVideoTitle()
                                            + "\nhttp://videohub.example/Video.aspx?Watch="
                                            + videos.get(position).getVideoName();
                                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                    break;

                                case R.id.report:
                                    // Opens the report dialog for this row's VideoName; sending
                                    // the report is handled in showDialogFaultReport.
                                    showDialogFaultReport(videos.get(position).getVideoName());
                                    break;

                                default:
                                    break;
                            }
                            // Returns true for every item, including unknown ones, which marks the
                            // click as handled.
                            return true;
                        }
                    });
                }
            });

            Log.e("UUUUU", "" + videos.get(position).getVideoImage());
        }
    }

    /**
     * Holds one row's views. When isItem is false, which is the case for holders made in
     * getViewHolder, the child view fields stay null. Every holder registers itself as the click
     * listener of its item view.
     */
    public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder
            implements View.OnClickListener, View.OnTouchListener {

        ImageView image;
        TextView title, user, time, visit;
        View item_view;
        ImageView share;
        LinearLayout linearShare;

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

            }
            itemView.setOnClickListener(this);
        }

        /**
         * Selection highlight uses light gray; onItemClear sets the color back to 0, which is
         * fully transparent.
         */
        @Override
        public void onItemSelected() {

            itemView.setBackgroundColor(Color.LTGRAY);

        }

        @Override
        public void onItemClear() {

            itemView.setBackgroundColor(0);
        }

        @Override
        public void onClick(View view) {

            // Reads the row from videoALl at the holder's position; this works because the adapter
            // lists the same objects in the same order.
            final VideoTo videoTo1 = videoALl.get(getPosition());
            activity.clickMovie(position, videoTo1);

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            gestureDetector.onTouchEvent(event);
            return false;
        }
    }

    @Override
    public int getAdapterItemCount() {

        // Counts only the videos; the base adapter adds the header and load-more rows on top of
        // this count.
        return videos.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {

        // Used for non-item views, so those holders have no bound child views.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {

        // Row views are inflated from item_list_user_videos; the true flag makes the holder look
        // up its child views.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_videos, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
        return vh;

    }


    /**
     * Removes the item through the base helper on the shared list, so videoALl loses it too.
     */
    public void remove(int position) {
        remove(videos, position);
    }


    /**
     * Clears the shared list through the base helper, which also empties videoALl.
     */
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
     * Swaps the two entries in the shared list through the base helper.
     */
    public void swapPositions(int from, int to) {
        swapPositions(videos, from, to);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets its own header id, so no two rows share a sticky header.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
        // The header view is GONE, so the sticky headers take no space and show nothing.
        view.setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * A drag first swaps the data, and then the base class is told about the move.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        remove(position);
        super.onItemDismiss(position);
    }

    public void setOnDragStartListener(OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
    }

    /**
     * Returns a row's user name, shifting the position back by one when a custom header is
     * present. For example, with a header, position 1 reads index 0. Positions past the end return
     * "".
     */
    public String getItem(int position) {
        if (customHeaderView != null) position--;

        return position < videoALl.size() ?
                videoALl.get(position).getUserName() : "";
    }
}

/**
 * CAB Callback methods
 */

@Override
public boolean onCreateActionMode(ActionMode mode,
                                  Menu menu) {

        // Fills the contextual bar with the items from menu_cab_recyclerviewdemoactivity.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_recyclerviewdemoactivity, menu);
        return true;
        }



@Override
public boolean onPrepareActionMode(ActionMode mode,
        Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
        }

@Override
public boolean onActionItemClicked(ActionMode mode,
                                   MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {

        // The delete item only closes the mode; this code removes no rows.
        case R.id.menu_delete:
        mode.finish();
        break;

default:
        // Any other item is reported as not handled.
        result = false;
        break;
        }

        return result;
        }

@Override
public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new action mode.
        actionMode = null;
        }

/**
 * Touch and gestures
 */

@Override
public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Gives the gesture detector every intercepted event. Returning false means the list never
        // takes over the touch stream.
        gestureDetector.onTouchEvent(e);
        return false;
        }

@Override
public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

@Override
public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

/**
 * Turns gestures on the list into actions; a long press starts the contextual action mode.
 */
private class RecyclerViewDemoOnGestureListener extends
        GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(),
                    e.getY());
            return super.onSingleTapConfirmed(e);
        }

    @Override
    public void onLongPress(MotionEvent e) {

        View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(),
                    e.getY());
            // Only one action mode at a time; a long press during an active mode is ignored.
            if (actionMode != null) {
                return;
            }

            // This fragment is passed as the callback, so the four CAB methods above handle the
            // mode.
            actionMode = getActivity().startActionMode(ListOfRelatedVideos.this);

            int idx = lvReview.mRecyclerView.getChildPosition(view);

            super.onLongPress(e);
        }
}


/**
 * The host activity must implement this interface, because onAttach casts the activity to it and a
 * host that does not implement it fails with ClassCastException.
 */
public interface FragmentChannel {

    void goToChannelList(String channelId, String channelTitle);

    void clickMovie(int position, VideoTo video);

    void replaceFragment();

}

@TargetApi(23)
@Override
public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the cast host so that row clicks can be forwarded to clickMovie.
        this.activity = (FragmentChannel) activity;

        }


        @Override
public void onStart() {
        super.onStart();
        }


@Override
public void onDestroy() {
        super.onDestroy();
        // the adapter is set once the first page has arrived
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
        }

@Override
public void onStop() {
        super.onStop();
        // getAdapter() stays null until the first page arrives, so before that load-more is left
        // as it is.
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
        }

@Override
public void onPause() {
        super.onPause();
        // Stops load-more while the fragment is paused; onResume switches it on again.
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
        }

@Override
public void onResume() {
        super.onResume();
        // load more again after onPause and onStop turned it off
        lvReview.reenableLoadmore(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
        }


/**
 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
 * connectivity service, the list is null, or no network is connected.
 */
private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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


/**
 * Shows the raw server response as a toast and hides the report dialog after any successful reply,
 * whatever its content.
 */
private com.android.volley.Response.Listener<String> Report_ResponseListener() {

        return new com.android.volley.Response.Listener<String>() {
@Override
public void onResponse(String response) {

        try
        {
        Log.e("RESPONSE", "" + response);
        Toast.makeText(getActivity(), "" + response, Toast.LENGTH_LONG).show();
        alertDialog.hide();

        if ((response.equals("\"True\""))) {


        }

        }
        catch (Exception ex){
        Log.e("Error", "" + ex.getMessage());
        }
        }
        };
        }

/**
 * Only logs the failure; the report dialog stays open so the user can try again.
 */
private com.android.volley.Response.ErrorListener Report_ErrorListener() {
        return new com.android.volley.Response.ErrorListener() {


@Override
public void onErrorResponse(VolleyError error) {

        Log.e("Error1", "" + error.getMessage());
        }
        };
        }

/**
 * Builds a new dialog on each call and replaces tvSendReport, editTextFaultReport and alertDialog
 * with its views, so the response listener hides the most recent dialog.
 */
public void showDialogFaultReport(final String videoName) {

        View customTackActionView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fault_report_layout, null);

        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(
                getActivity());
        tackActionDialog.setView(customTackActionView);
        tvSendReport = (TextView) customTackActionView.findViewById(R.id.tvSendReport);
        editTextFaultReport = (EditText) customTackActionView.findViewById(R.id.editTextFaultReport);
        tackActionDialog.setCancelable(true);
        alertDialog = tackActionDialog.create();
        alertDialog.show();

        tvSendReport.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {

        // Only logged-in users can send a report; for anyone else a sign-in toast is shown
        // instead.
        if (MainActivity.isLogin) {

        try {

        settings = getActivity().getSharedPreferences(
        PREFS_NAME, 0);
        HashMap<String, String> hashMap = new HashMap<>();
        // The token falls back to "" when none is stored, and it is sent as UserToken.
        hashMap.put("UserToken", settings
        .getString("token", ""));
        hashMap.put("VideoName", videoName);
        hashMap.put("ReportDescription", editTextFaultReport.getText().toString());

        // Checks connectivity before building the request so that it can show a toast when
        // offline.
        if (isNetworkAvailable(getActivity())) {

        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        // Sends UserToken, VideoName and ReportDescription to the report endpoint; the two
        // listeners above handle the reply.
        volleyGeneric.getJson("https://newwebservice.videohub.example/AndroidService.asmx/ReportVideo", Report_ResponseListener(), Report_ErrorListener(), hashMap);

        } else {
        Toast.makeText(getActivity(), getActivity().getString(R.string.noInternemtConnection), Toast.LENGTH_LONG).show();
        }
        }
        catch (Exception ex) {
        }
        }
        else
        {
        // The toast text comes from the app's plz_sign_in string resource.
        Toast.makeText(getContext() ,getContext().getResources().getString(R.string.plz_sign_in),Toast.LENGTH_SHORT).show();
        }
        }
        });
        }


        }
