/*
 * Shows a paged list of videos shared with the signed-in user, fetched as JSON pages from a web
 * service with Volley. onCreateView builds the list once, sends the request for page 1 and
 * registers a load-more listener that asks for the following pages. The page number lives in the
 * shared hashMap: load-more raises it and the error listener lowers it. Parsed rows are appended
 * to videoALl, which SimpleAdapter also holds, so the adapter shows whatever the listeners add.
 * Taps go to the host activity through FragmentChannel, a long press opens an action mode, and a
 * dialog can send a fault report for a video.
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

// Fragment that lists the videos shared with the user

public class ListOfSharedVideos extends Fragment implements ActionMode.Callback, RecyclerView.OnItemTouchListener
{


    /**
     * Root view built once in onCreateView and kept for later calls, so the list and its loaded
     * rows survive view recreation.
     */
    View view;
    UltimateRecyclerView lvReview;
    AlertDialog alertDialog;
    EditText editTextFaultReport;
    ProgressDialog pDialog;
    LinearLayoutManager linearLayoutManager;
    TextView tvSendReport;

    GestureDetectorCompat gestureDetector;
    SimpleAdapter simpleRecyclerViewAdapter = null;
    LayoutInflater inflater2;
    ActionMode actionMode;
    LayoutInflater inflater;
    Bundle bundle;
    // Host activity callbacks
    FragmentChannel activity;
    /**
     * Last parsed response page, replaced by each success listener.
     */
    JSONArray jsonArray;
    int pageNum;

    /**
     * All rows loaded so far, across every page; the adapter is built on this same list, so adding
     * to it changes what the list shows.
     */
    ArrayList<VideoTo> videoALl;
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    /**
     * When true, the next non-empty load-more response clears the loaded rows before adding its
     * own, then resets the flag.
     */
    boolean refresh_flag=false ;
    /**
     * Shared-preferences file name; the user token is read from it under the key "token".
     */
    public static final String PREFS_NAME = "MP4Shared";
    public static final String URL_USER_VIDEOS = "https://webservice.videoshare.example/AndroidService.asmx/SharedVideosList";
    /**
     * Request parameters shared by every list request: UserToken and Page, with Page kept as a
     * decimal string.
     */
    private HashMap<String, String> hashMap;
    private int currentPage = 0;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();


    public static ListOfSharedVideos newInstance()
    {
    	ListOfSharedVideos fragment = new ListOfSharedVideos();
        return fragment;
    }

    
	/**
	 * Makes two LayoutInflaters from the host activity; getActivity() must be non-null here, which
	 * holds once the fragment is attached.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(getActivity());
		inflater2 = LayoutInflater.from(getActivity());

	}
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Runs only on the first call. Later calls return the cached view without another request,
        // so rows already loaded are kept.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_user_videos, container, false);

            // The adapter is given this same list object, so both listeners fill it in place and
            // never swap it for a new one.
            videoALl = new ArrayList<VideoTo>();
            videoALl.clear();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");

            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
            lvReview.setHasFixedSize(false);
            simpleRecyclerViewAdapter = new SimpleAdapter(videoALl);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            lvReview.setLayoutManager(linearLayoutManager);

            // Sticky headers come from the adapter's generateHeaderId and
            // onCreateHeaderViewHolder; both are defined so that headers take no visible space.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            // Turns on the load-more footer; onPause, onStop and onDestroy turn it off and
            // onResume turns it back on.
            lvReview.enableLoadmore();
        /*  Custom progress view shown at the bottom while more items load */
          simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.custom_bottom_progressbar, null));


            new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);

            // Page starts at "1" and the token defaults to an empty string when none is stored;
            // the first request uses the _Frist listener, which also attaches the adapter.
            settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            hashMap = new HashMap<String, String>();
            hashMap.put("UserToken", settings.getString("token", ""));
            hashMap.put("Page", "1");

            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
            volleyGeneric.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);

            lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener()
            {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition)
                {

                    // The Handler is made on the thread that calls loadMore, so the Runnable runs
                    // on that thread 3000 ms later.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Adds one to Page before the request, e.g. "1" becomes "2". If Page
                            // can't be parsed, the exception is swallowed and the request goes out
                            // with the old value.
                            try {
                                String value = hashMap.get("Page");
                                int realPage = Integer.parseInt(value);
                                int nextPage = realPage + 1;
                                hashMap.put("Page", "" + nextPage);
                            } catch (Exception e) {
                            }

                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo(), createMyReqErrorListenerUserVideo(), hashMap);

                        }
                    }, 3000);


                }
            });

            gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());

            // Both touch listeners feed events to the gesture detector and return false, so the
            // list still scrolls and handles its own touches.
            lvReview.mRecyclerView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    gestureDetector.onTouchEvent(event);

                    return false;
                }
            });
            lvReview.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    gestureDetector.onTouchEvent(event);

                    return false;
                }
            });




        }
        return view;
    }
    /**
     * Handles the page-1 reply. "[]" means no shared videos, so load-more is turned off. Otherwise
     * every object becomes a VideoTo added to videoALl, and only then is the adapter attached. Any
     * parse error or missing key is logged, and rows added before it stay in the list.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist()
    {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {


                        // The exact string "[]" is compared, so an empty array with whitespace in
                        // it goes on to parsing and adds no rows.
                        if (response.equals("[]"))
                        {
                            lvReview.disableLoadmore();
                            simpleRecyclerViewAdapter.notifyDataSetChanged();

                        }
                        else
                        {
                            Log.e("TTTTTTT",""+response);
                            lvReview.setRefreshing(false);

                            jsonArray = new JSONArray(response);

                            videosList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject managerObject = (JSONObject) jsonArray.get(i);
                                VideoTo videoTo = new VideoTo();
                                videoTo.setVideoTitle(managerObject.getString("VideoTitle"));
                                videoTo.setVideoName(managerObject.getString("VideoName"));
                                videoTo.setVideoPath(managerObject.getString("VideoPath"));
                                videoTo.setVideoImage(managerObject.getString("VideoImage"));
                                // UserSenderName fills both userName and userSenderName, so two
                                // row fields show the same text.
                                videoTo.setUserName(managerObject.getString("UserSenderName"));
                                videoTo.setVideoDuration(managerObject.getString("VideoDuration"));
                                videoTo.setSentDate(managerObject.getString("SendDate"));
                                videoTo.setUserSenderName(managerObject.getString("UserSenderName"));
                                videoTo.setUuerSenderImage(managerObject.getString("UserSenderImage"));

                                videosList.add(videoTo);
                                videoALl.add(videoTo);
                            }
                            // The adapter is set here rather than in onCreateView, so the list
                            // gets its adapter only after the first page arrives.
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
     * Handles load-more replies. "[]" marks the last page and turns off load-more. Otherwise new
     * rows are appended to videoALl, and notifyDataSetChanged redraws the list with them.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.e("TTTTTTT",""+response);
                    if (response.equals("[]")) {
                            lvReview.disableLoadmore();
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // A set refresh_flag swaps the loaded rows for this page instead of
                        // appending to them.
                        if (refresh_flag) {

                            videoALl.clear();
                            refresh_flag = false;
                        }

                        lvReview.setRefreshing(false);

                        jsonArray = new JSONArray(response);

                        // videosList keeps only the rows of the latest page; videoALl keeps all of
                        // them.
                        videosList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject managerObject = (JSONObject) jsonArray.get(i);
                            VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(managerObject.getString("VideoTitle"));
                            videoTo.setVideoName(managerObject.getString("VideoName"));
                            videoTo.setVideoPath(managerObject.getString("VideoPath"));
                            videoTo.setVideoImage(managerObject.getString("VideoImage"));
                            videoTo.setUserName(managerObject.getString("UserSenderName"));
                            videoTo.setVideoDuration(managerObject.getString("VideoDuration"));
                            videoTo.setSentDate(managerObject.getString("SendDate"));
                            videoTo.setUserSenderName(managerObject.getString("UserSenderName"));
                            videoTo.setUuerSenderImage(managerObject.getString("UserSenderImage"));

                            videosList.add(videoTo);
                            videoALl.add(videoTo);
                        }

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
     * Shared by the first and load-more requests. It lowers Page by one so the next load-more asks
     * for the same page again: Page "2" fails → "1", and the next loadMore raises it back to "2".
     * If page 1 fails, Page becomes "0" and the next loadMore asks for "1".
     */
    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lvReview.setRefreshing(false);
                try {
                    hashMap.put("Page", "" + (Integer.parseInt(hashMap.get("Page")) - 1));
                } catch (Exception e) {
                }
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    ArrayList<VideoTo> videosList = new ArrayList<VideoTo>();



    /**
     * Adapter over the list passed in (videoALl), with image loading, a per-row share popup and
     * hidden sticky headers.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder>
    {
         /**
          * ImageLoader.getInstance() returns one shared loader; the constructor initialises it
          * only if no earlier code did.
          */
         public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public  final DisplayImageOptions options2;
        private ArrayList<VideoTo> videos;


        public SimpleAdapter(ArrayList<VideoTo> videos)
        {
   			this.videos = videos;
            // Images are cached in memory and on disk and decoded at a power-of-two sample size to
            // save memory.
            options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true).build();
            if (!imageLoader2.isInited())
            {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }

        }

        /**
         * Binds only rows inside the data range: with no custom header, positions 0 to size-1 are
         * bound. With 5 videos, the load-more footer at position 5 is skipped.
         */
        @Override
        public void onBindViewHolder(SimpleAdapter.SimpleAdapterViewHolder holder, final int position)
        {
            //in some cases, it will prevent some unexpected issues
            if (position < getItemCount() && (customHeaderView != null ? position <= videos.size() : position < videos.size()) && (customHeaderView != null ? position > 0 : true))
            {

                // Picasso loads the video thumbnail and the sender's avatar from the URLs in the
                // VideoTo.
                Picasso.with(getActivity()).load(videos.get(position).getVideoImage()).into(holder.image);

                Picasso.with(getActivity()).load(videos.get(position).getUuerSenderImage()).into(holder.ivUser);
                holder.title.setText(videos.get(position).getVideoTitle());

                holder.tvUserName.setText(videos.get(position).getUserSenderName());
                holder.time.setText(videos.get(position).getVideoDuration());
                holder.user.setText(videos.get(position).getUserName());
                holder.visit.setText("تعداد بازدید: " + videos.get(position).getVideoVisit());
                // A new click listener is set on each bind, so the popup always uses the position
                // of the latest bind.
                holder.linearShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(getActivity(), v);

                        popup.getMenuInflater().inflate(R.menu.video_menu, popup.getMenu());
                        popup.show();

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.share_video: {

                                        // Shares plain text: the video title, a line break, then a
                                        // watch-page address ending in the video name.
                                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        String shareBody = videos.get(position).getVideoTitle() + "\n" +
                                                "http://videoshare.example/Video.aspx?Watch=" + videos.get(position).getVideoName();
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                    }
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

            /**
             * Counts only data rows; UltimateViewAdapter adds any header or load-more rows to
             * getItemCount on top of this.
             */
            @Override
             public int getAdapterItemCount()
            {
                     return videos.size();
             }

        /**
         * Used for non-item views, so isItem is false and no child views or click listener are
         * set.
         */
        @Override
               public SimpleAdapter.SimpleAdapterViewHolder getViewHolder(View view)
          {
            return new SimpleAdapter.SimpleAdapterViewHolder(view, false);
          }

        /**
         * Builds real rows, which set up their child views and click listener (isItem true).
         */
        @Override
        public SimpleAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent)
        {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video_shared, parent, false);
            final SimpleAdapter.SimpleAdapterViewHolder vh = new SimpleAdapter.SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void remove(int position)
        {
            remove(videos, position);
        }

        public void clear()
        {
            clear(videos);
        }

        public void toggleSelection(int pos)
        {
            super.toggleSelection(pos);
        }

        public void setSelected(int pos)
        {
            super.setSelected(pos);
        }

        public void clearSelection(int pos)
        {
            super.clearSelection(pos);
        }

        public void swapPositions(int from, int to)
        {
            swapPositions(videos, from, to);
        }

        /**
         * Each position gets its own header id, so every row has its own header, hidden by
         * onCreateHeaderViewHolder.
         */
        @Override
        public long generateHeaderId(int position)
        {

                return position;

        }

        /**
         * The header view is inflated and then set to GONE, so the sticky decoration draws nothing
         * visible.
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup)
        {
                // Headers are not shown; return a hidden one
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
                view.setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(view) {
                };


        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {

        }

        /**
         * Swaps the backing list entries first, then lets the base class update the view for the
         * move.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition)
        {
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        /**
         * Removes the entry from the backing list, then lets the base class finish the dismissal.
         */
        @Override
        public void onItemDismiss(int position)
        {
            remove(position);
            super.onItemDismiss(position);
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener,View.OnTouchListener {

            View item_view;
        ImageView image,ivUser;
        TextView title,tvUserName,  time, visit, user;
        ImageView share;
            LinearLayout linearShare;
                /**
                 * isItem is false for holders built through getViewHolder; their view fields stay
                 * null and taps on them do nothing.
                 */
                public SimpleAdapterViewHolder(View itemView, boolean isItem)
                {
                    super(itemView);
                    if (isItem) {
                        image = (ImageView) itemView.findViewById(R.id.imageViewVideoItem);
                        ivUser=(ImageView)itemView.findViewById(R.id.ivUser);
                        title = (TextView) itemView.findViewById(R.id.textViewTitle);
                        tvUserName=(TextView)itemView.findViewById(R.id.tvUserName);
                        user = (TextView) itemView.findViewById(R.id.textViewFromUser);
                        time = (TextView) itemView.findViewById(R.id.textViewTime);
                        visit = (TextView) itemView.findViewById(R.id.textViewVisitVideo);
                        share=(ImageView)itemView.findViewById(R.id.imageViewShareIcon);
                        linearShare=(LinearLayout)itemView.findViewById(R.id.linearShare);
                        itemView.setOnClickListener(this);
                    }
                }


        /**
         * Grey background marks a selected row; onItemClear sets 0, a fully transparent colour.
         */
        @Override
        public void onItemSelected() {

            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }

                /**
                 * Reads the tapped row from videoALl, the list the adapter was built on, and
                 * passes it to the host through clickMovie.
                 */
                @Override
                public void onClick(View view) {


                 VideoTo videoTo=videoALl.get(getAdapterPosition());

                    Log.e("111",getAdapterPosition()+"--"+videoTo.getVideoDuration());
                    activity.clickMovie(getAdapterPosition(), videoTo);

                }

            /**
             * Forwards the touch to the fragment's gesture detector and returns false, so the row
             * still gets the event.
             */
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                gestureDetector.onTouchEvent(motionEvent);

                return false;
            }
        }


        /**
         * Returns an empty string for any position.
         */
        public String getItem(int position) {

            return "";

        }

        /**
         * Stores the listener in the field inherited from UltimateViewAdapter.
         */
        public void setOnDragStartListener(OnStartDragListener mDragStartListener) {
            this.mDragStartListener = mDragStartListener;
        }
    }
    
    

	/**
	 * Callbacks the host activity must implement; onAttach casts the activity to this type, so a
	 * host without it makes onAttach throw ClassCastException.
	 */
	public interface FragmentChannel
	{
		public void goToChannelList(String channelId, String channelTitle);
        public void clickMovie(int position, VideoTo videoTo);
        public void replaceFragment();


    }


	/**
	 * Fills the contextual action bar from its menu resource; returning true lets the action mode
	 * start.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
	{
		MenuInflater inflater = actionMode.getMenuInflater();
	    inflater.inflate(R.menu.menu_cab_recyclerviewdemoactivity, menu);
	    
	    return true;
	}

	/**
	 * Returns false because the menu is not changed after creation.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu arg1)
	{
		return false;
	}

	
	/**
	 * Delete closes the action mode and reports the item as handled; any other item returns false.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) 
	{
		boolean retVal = false;
        switch (menuItem.getItemId()) 
        {
            case R.id.menu_delete:
            	
                actionMode.finish(); // Action picked, so close the CAB
                retVal = true;

                break;

            default:

                break;
        }
        
        return retVal;
	}

	/**
	 * Clearing the field lets onLongPress start a new action mode next time.
	 */
	@Override
	public void onDestroyActionMode(ActionMode actionMode) 
	{
		 this.actionMode = null;
	}
	
	/**
	 * Gesture handling for the list; a long press opens the contextual action bar.
	 */
	private class RecyclerViewDemoOnGestureListener
    extends GestureDetector.SimpleOnGestureListener 
	{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) 
        {
        	 // Finds the child view under the tap and then falls through to the default handling.
        	 lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) 
        {
           View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());

            // Only one action mode at a time: a long press while one is open does nothing.
            if (actionMode == null)
            {
            	// Start the CAB using the ActionMode.Callback defined above
            	actionMode = getActivity().startActionMode(ListOfSharedVideos.this);
                lvReview.mRecyclerView.getChildPosition(view);
                super.onLongPress(e);

            }
        }
    }

	/**
	 * Feeds intercepted list touches to the gesture detector and returns false so the RecyclerView
	 * keeps handling them.
	 */
	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) 
	{
		gestureDetector.onTouchEvent(e);
		
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e)
	{

		
	}


	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) 
	{


		
	}

	    
    /**
     * Stores the host as FragmentChannel so row taps can reach clickMovie.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (FragmentChannel) activity;
    }

 
    @Override
    public void onStart() 
    {
        super.onStart();

    }
    /**
     * Turns load-more off only if an adapter is set, which happens after the first page loads.
     */
    @Override
    public void onDestroy()
    {
    	super.onDestroy();

        if (lvReview.getAdapter() != null)
            lvReview.disableLoadmore();
    	
    }


	@Override
	public void onStop()
	{
		super.onStop();
        if (lvReview.getAdapter() != null)
            lvReview.disableLoadmore();


	}
	@Override
	public void onPause()
	{
		super.onPause();

		if (lvReview.getAdapter() != null)
			lvReview.disableLoadmore();
	}

	/**
	 * Turns load-more back on with a newly inflated footer, since onPause turned it off.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		lvReview.reenableLoadmore(LayoutInflater.from(getActivity())
				.inflate(R.layout.custom_bottom_progressbar, null));
	}

	 /**
	  * Returns true as soon as any network the ConnectivityManager lists is CONNECTED, and false
	  * if none is or if the service or list is null.
	  */
	 private boolean isNetworkAvailable(Context context)
	    {
	        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivity != null)
	        {
	            NetworkInfo[] info = connectivity.getAllNetworkInfo();
	            if (info != null)
	                for (int i = 0; i < info.length; i++)
	                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                    {
	                        return true;
	                    }
	        }
	        return false;
	    }
	 
	 /**
	  * Handles the fault-report reply: shows the raw response as a toast and hides the report
	  * dialog. Errors are logged.
	  */
	 private Response.Listener<String> Report_ResponseListener()
	 {
		 return new Response.Listener<String>()
			        {
			            @Override
			            public void onResponse(String response)
			            {
			                try
			                {
			                	Log.e("RESPONSE",""+response);
			                	
			                	Toast.makeText(getActivity(),""+ response, Toast.LENGTH_LONG).show();
			                	alertDialog.hide();
			                	if(response.equals("\"True\""))
			                	{
			                		
			                	}
			                }
			                
			                catch(Exception ee)
			                {
			                	Log.e("Error",""+ee.getMessage());
			                }
			            }
			        };
		 
	 }
	 
	 
	 /**
	  * Logs a failed report request; the dialog stays open.
	  */
	 private Response.ErrorListener Report_ErrorListener()
	 {
		 return new Response.ErrorListener() 
	        {
	            @Override
	            public void onErrorResponse(VolleyError error) 
	            {
	            	Log.e("Error1",""+error.getMessage());

	            }
	        };
		 
	 }
	 
	 /**
	  * Shows a fault-report dialog for the given video. Sending needs a signed-in user and a
	  * connected network, and each failed check shows a toast.
	  */
	 public void showDialogFaultReport(final String videoName)
	    {
	    	 View customTackActionView = LayoutInflater.from(getActivity()).inflate(R.layout.fault_report_layout, null);
	 		AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());
	 		tackActionDialog.setView(customTackActionView);

	 	   tvSendReport=(TextView)customTackActionView.findViewById(R.id.tvSendReport);
	 	   
	 	  editTextFaultReport=(EditText)customTackActionView.findViewById(R.id.editTextFaultReport);

	 	    tackActionDialog.setCancelable(true);
	 		// alertDialog is kept in a field so the report response listener can hide it.
	 		alertDialog = tackActionDialog.create();
	 		alertDialog.show();
	 		
	 		
	 		tvSendReport.setOnClickListener(new View.OnClickListener() 
	 		{
	 			
	 			@Override
	 			public void onClick(View v) 
	 			{
	 				if(MainActivity.isLogin)
	 				{
	 					try
		                {
		                    // The request carries the stored token, the video name and the text
		                    // typed in the dialog; any exception while building or sending it is
		                    // swallowed.
		                    settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		                    HashMap<String, String> hashMap = new HashMap<String, String>();
		                    hashMap.put("UserToken", settings.getString("token", ""));
		                    hashMap.put("VideoName",videoName);
		                    hashMap.put("ReportDescription",editTextFaultReport.getText().toString());

		                	 if (isNetworkAvailable(getActivity())) 
				 				{
		                		 VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
		                		 volleyGeneric.getJson("https://webservice.videoshare.example/AndroidService.asmx/ReportVideo", Report_ResponseListener(), Report_ErrorListener(), hashMap);
								}
				 			else
				 			{
				 				Toast.makeText(getActivity(),getActivity().getString(R.string.noInternemtConnection),Toast.LENGTH_LONG).show();
				 			}
		                }
		                catch (Exception ex)
		                {
		                }
	 					
	 					
	 				}
	 				
	 				else
	 				{
	 					Toast.makeText(getContext(),getContext().getResources().getString(R.string.plz_sign_in),Toast.LENGTH_SHORT).show();
	 				}
	 			
			     
	 			}
	 		});
	    	
	    }


}
