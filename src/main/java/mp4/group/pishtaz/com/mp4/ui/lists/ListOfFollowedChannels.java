/*
 * Shows the channels the signed-in user follows as a paged list and lets the user open a channel
 * or unfollow it. onCreateView builds the list once and requests page 1 with the stored token. The
 * first-page listener attaches the adapter. Scrolling to the end waits three seconds, raises the
 * shared StartPage value and sends the next request to the paging listener, which appends to the
 * same list the adapter reads. Each bound row also asks the server for its follow status and
 * styles its follow label from the reply. Load-more is switched off in onPause and onStop and back
 * on in onResume, and a long press opens a contextual action bar.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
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

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.ChannelSearchTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfFollowedChannels extends Fragment implements ActionMode.Callback, RecyclerView.OnItemTouchListener {
    /**
     * Endpoint for the paged followed-channels list; it is called with the same parameter map for
     * the first page and for every later page.
     */
    public static final String URL_FOLLOWED = "https://service.videoportal.example/AndroidService.asmx/UserChannelsFollowedList";
    View view;
    ActionMode actionMode;
    /**
     * When true, the paging listener empties the accumulated list before appending the next reply,
     * so the reply replaces the rows instead of adding to them.
     */
    boolean refresh_flag = false;
    /**
     * Holds only the channels parsed from the most recent reply; both success listeners assign a
     * new list on every response.
     */
    public ArrayList<ChannelSearchTO> channelSearchTOs = new ArrayList<>();
    /**
     * Every channel received so far, across all pages. The adapter is built on this same list
     * object, so appending here and then notifying is how new pages appear.
     */
    ArrayList<ChannelSearchTO> channelSearchTOsAll;
    int pageNum;
    LinearLayoutManager linearLayoutManager;
    LayoutInflater inflater;
    LayoutInflater inflater2;
    UltimateRecyclerView lvReview;
    JSONArray jsonArray;
    ProgressDialog pDialog;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<PicasaEntryMain>();
    // Adapter
    SimpleAdapter simpleRecyclerViewAdapter = null;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Static, so the last follow status written by any row's status or unfollow reply is shared by
     * every instance of this fragment.
     */
    private static String followStatus;
    /**
     * Request parameters for the followed list: UserToken and StartPage. Load-more changes
     * StartPage in place, so each later request carries the next page number.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Reused for every row's follow-status request; each bind overwrites ChannelId before that
     * row's request is sent.
     */
    private HashMap<String, String> hashMapFollowStatus = new HashMap<>();
    private HashMap<String, String> hashMapUnFollow = new HashMap<>();
    FragmentChannel activity;
    /**
     * Callbacks a hosting activity can implement; nothing in this class calls them.
     */
    public interface FragmentChannel {
        void clickMovie(int position, VideoTo videoTo);

        void replaceFragment();

        void goToChannelList(String channelId, String channelTitle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());
    }

    GestureDetectorCompat gestureDetector;
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so after the first call the fragment returns the
        // same view and skips the setup, the listeners and the page-1 request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_videos, container, false);

            channelSearchTOsAll = new ArrayList<>();
            channelSearchTOsAll.clear();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");
            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
            lvReview.setHasFixedSize(false);

            // The adapter gets the channelSearchTOsAll reference itself, so the listeners' appends
            // to that list are the adapter's data.
            simpleRecyclerViewAdapter = new SimpleAdapter(channelSearchTOsAll);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            lvReview.setLayoutManager(linearLayoutManager);
            // The sticky-header decoration reads header views from the adapter; the adapter
            // inflates those views hidden, so no header shows.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            lvReview.enableLoadmore();
            // Supplies the progress-bar layout shown as the footer while the next page loads.
            simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.custom_bottom_progressbar, null));

            new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            // The token comes from the private MP4Shared preferences; when no token is stored, an
            // empty string is sent.
            hashMap.put("UserToken", settings.getString("token", ""));
            hashMap.put("StartPage", "1");

            VolleyGeneric volley = new VolleyGeneric(getActivity());
            // Only this request uses the first-page listener, which is also the only place the
            // adapter is attached to the list.
            volley.getJson(URL_FOLLOWED,
                    createMyReqSuccessListenerUserVideo_Frist(),
                    createMyReqErrorListenerUserVideo(), hashMap);


            lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    Handler handler = new Handler();

                    // The next page is requested three seconds after the end of the list is
                    // reached, not immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Advances the page number kept as a string, for example "1" becomes
                            // "2" and the request then asks for page 2. If the stored value cannot
                            // be parsed, the exception is ignored and the unchanged number is sent
                            // again.
                            try {
                                String page = hashMap.get("StartPage");
                                int intPage = Integer.parseInt(page);
                                intPage++;
                                hashMap.put("StartPage", intPage + "");
                            } catch (Exception ex3) {

                            }
                            Log.e("_________", hashMap.get("StartPage"));
                            // Takes the context from the parent fragment's activity, so this
                            // fragment must be hosted inside another fragment.
                            VolleyGeneric volley = new VolleyGeneric(getParentFragment().getActivity());
                            volley.getJson(URL_FOLLOWED,
                                    createMyReqSuccessListenerUserVideo(),
                                    createMyReqErrorListenerUserVideo(), hashMap);

                        }
                    }, 3000);

                }
            });

            gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewDemoOnGestureListener());
            // Both the inner RecyclerView and its wrapper pass every touch to the gesture detector
            // and return false, so scrolling and clicks still reach the list.
            lvReview.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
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

    /**
     * Handles only the page-1 reply. A literal "false" means there are no followed channels: the
     * empty adapter is attached and load-more is turned off. Any other reply is parsed as a JSON
     * array of channel objects.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response.equals("false")) {
                        // The adapter is attached here even when the list is empty, so the error
                        // listener and onStop/onPause can later see a non-null adapter.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        Log.e("TTTTTTT" , ""+response);
                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);
                        channelSearchTOs = new ArrayList<>();
                        // Each array element must have the UserName, ChannelId, ChannelName,
                        // VideoCount and Image keys. A missing key throws, the catch below only
                        // logs it, and channels parsed before that element stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ChannelSearchTO channelSearchTO = new ChannelSearchTO();
                            channelSearchTO.setUserName(jsonObject.getString("UserName"));
                            channelSearchTO.setChannelId(jsonObject.getString("ChannelId"));
                            channelSearchTO.setChannelName(jsonObject.getString("ChannelName"));
                            channelSearchTO.setVideoCount(jsonObject.getString("VideoCount"));
                            channelSearchTO.setImage(jsonObject.getString("Image"));
                            channelSearchTOs.add(channelSearchTO);
                            channelSearchTOsAll.add(channelSearchTO);
                        }
                        // Attaching the adapter after the loop makes the list draw every parsed
                        // row, with no separate notify call.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * Handles every reply after the first page. "false" means no more pages, so load-more stops.
     * Otherwise the reply is appended to the accumulated list, which is first emptied when
     * refresh_flag is set.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("TTTTTTT", "" + response);
                    if (response.equals("false")) {
                        lvReview.disableLoadmore();
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        if (refresh_flag) {
                            channelSearchTOsAll.clear();
                            refresh_flag = false;
                        }
                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);
                        channelSearchTOs = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ChannelSearchTO channelSearchTO = new ChannelSearchTO();
                            channelSearchTO.setUserName(jsonObject.getString("UserName"));
                            channelSearchTO.setChannelId(jsonObject.getString("ChannelId"));
                            channelSearchTO.setChannelName(jsonObject.getString("ChannelName"));
                            channelSearchTO.setVideoCount(jsonObject.getString("VideoCount"));
                            channelSearchTO.setImage(jsonObject.getString("Image"));
                            channelSearchTOs.add(channelSearchTO);
                            channelSearchTOsAll.add(channelSearchTO);
                        }
                       // Needed because the adapter shares the list; without it the new rows would
                       // not be drawn until the next layout.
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
     * Shared by the first-page and paging requests. The refresh indicator is always stopped, but
     * load-more is switched off only once an adapter exists, that is after page 1 has come back.
     */
    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lvReview.setRefreshing(false);
                // the adapter is set once the first page has arrived
                if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Fills the contextual action bar that a long press on the list opens.
        mode.getMenuInflater().inflate(R.menu.menu_cab_recyclerviewdemoactivity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only the delete item is handled, and all it does is close the action mode; it does not
        // remove any channel.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                mode.finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the reference lets the next long press start a new action mode.
        actionMode = null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeds the gesture detector and returns false, so the RecyclerView keeps handling the
        // event itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Wrapped in a try because lvReview is null if onCreateView never ran.
        try {
            lvReview.disableLoadmore();
        } catch (Exception ex) {
            Log.e("ERRRR", "" + ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check skips this before the first page has attached an adapter.
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // load more again after onPause and onStop turned it off
        lvReview.reenableLoadmore(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
    }


    /**
     * Turns touches passed from the list into long-press and single-tap callbacks.
     */
    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());

            // Ignores further long presses while an action mode is already open, so only one
            // contextual bar exists at a time.
            if (actionMode != null) {
                return;
            }

            // Start the CAB using the ActionMode.Callback defined above
            actionMode = getActivity().startActionMode(ListOfFollowedChannels.this);
            lvReview.mRecyclerView.getChildPosition(view);
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = lvReview.mRecyclerView.findChildViewUnder(e.getX(), e.getY());

            return super.onSingleTapConfirmed(e);
        }
    }


    /**
     * Returns true as soon as any network the connectivity service reports is in the CONNECTED
     * state, and false when there are none or the service is unavailable.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Adapter for the channel rows, reading the list it was constructed with. Its helpers change
     * that list in place, and its bind step also starts the per-row follow-status request.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {
        private ArrayList<ChannelSearchTO> channelSearchTOs;

        public SimpleAdapter(ArrayList<ChannelSearchTO> channelSearchTOs) {
            this.channelSearchTOs = channelSearchTOs;
            // Image options that cache in memory and on disk and downsample by powers of two while
            // decoding.
            this.options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();

            // imageLoader2 is set by its field initializer, which runs before this constructor
            // body. The shared singleton is given a default configuration only once; later
            // adapters find it already set up.
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }


        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
            // Binds only real channel rows. With no custom header and 5 channels, positions 0 to 4
            // pass and position 5, such as the load-more footer, is skipped. With a custom header,
            // position 0 is skipped and positions 1 to 5 pass.
            if (position < getItemCount() && (customHeaderView != null ? position <= channelSearchTOs.size() : position < channelSearchTOs.size()) && (customHeaderView == null || position > 0)) {

                Picasso.with(getActivity()).load(channelSearchTOs.get(position).getImage())
                        .into(holder.ivChannelImage);
                holder.tvChannelName.setText(channelSearchTOs.get(position).getChannelName());
                holder.tvVideoCountInChannel.setText("تعداد ویدئو: " + channelSearchTOs.get(position).getVideoCount());
                Log.e("UUUUU", "" + channelSearchTOs.get(position).getImage());


                // Re-reads the preferences on every bind, so a token saved since the list loaded
                // is used.
                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                hashMapFollowStatus.put("UserToken", settings.getString("token", ""));
                hashMapFollowStatus.put("ChannelId", channelSearchTOs.get(position).getChannelId());

                // One status request goes out each time a row is bound, including when a recycled
                // holder is bound again while scrolling. The reply styles the views of the holder
                // captured here.
                VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                volleyGeneric.getJson("  https://service.videoportal.example/AndroidService.asmx/FollowChannelStatus",
                        responseFollowStatus(holder.tvFollow, holder.ivFollow),
                        errorFollow(), hashMapFollowStatus);


                // A new click listener replaces the old one on each bind, so it always refers to
                // this bind's position.
                holder.llFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("&&&&&&&&&", "" + position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        // The unfollow request is sent only after the user confirms; the negative
                        // button and cancelling do nothing.
                        builder.setMessage(getResources().getString(R.string.stop_follow))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                                        hashMapUnFollow.put("UserToken", settings.getString("token", ""));
                                        hashMapUnFollow.put("ChannelId", channelSearchTOs.get(position).getChannelId());

                                        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                                        // The position captured at bind time goes to the reply
                                        // handler, which removes that index when the server
                                        // confirms.
                                        volleyGeneric.getJson("https://service.videoportal.example/AndroidService.asmx/UnFollowChannel",
                                                responseUnFollow(holder.tvFollow, holder.ivFollow, position),
                                                errorFollow(), hashMapUnFollow);
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                    }
                });
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts only the channel rows; the base adapter works out header and footer positions
            // around this count.
            return channelSearchTOs.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Used for non-item rows such as the footer. Passing false skips the child view
            // lookups, so those fields stay null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void remove(int position) {
            // Uses the base adapter's list helper on the shared list, so the row also leaves
            // channelSearchTOsAll.
            remove(channelSearchTOs, position);
        }

        public void clear() {
            clear(channelSearchTOs);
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
            swapPositions(channelSearchTOs, from, to);
        }

        /**
         * Gives each position its own header id; the header views are inflated hidden, so this
         * draws nothing visible.
         */
        @Override
        public long generateHeaderId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
            // Hidden so the sticky-header decoration takes no space and shows nothing above the
            // rows.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The data is swapped before the base class handles the move, so the list matches the
            // new order.
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // The row leaves the backing list before the base class handles the dismissal.
            remove(position);
            super.onItemDismiss(position);
        }

        public void setOnDragStartListener(
                UltimateViewAdapter.OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        public final ImageLoader imageLoader2 = ImageLoader.getInstance();


        public final DisplayImageOptions options2;

        /**
         * Maps an adapter position to the data index by subtracting one when a custom header is
         * present. With a header, position 1 returns the first channel's user name, and any index
         * past the end returns an empty string.
         */
        public String getItem(int position) {
            if (customHeaderView != null)
                position--;
            return position < channelSearchTOsAll.size() ? channelSearchTOsAll.get(position).getUserName() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnTouchListener {
            TextView visit;
            RoundedImageView ivChannelImage;
            TextView tvChannelName;
            TextView tvVideoCountInChannel;
            TextView tvFollow;
            ImageView ivFollow;
            LinearLayout llFollow;
            View item_view;
            /**
             * isItem is true only for rows built in onCreateViewHolder, where the channel views
             * exist. Every holder gets this as its click listener.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);

                if (isItem) {
                    ivFollow = (ImageView) itemView.findViewById(R.id.ivFollow);
                    tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);
                    tvVideoCountInChannel = (TextView) itemView.findViewById(R.id.tvVideoCountInChannel);
                    tvFollow = (TextView) itemView.findViewById(R.id.tvFollow);
                    ivChannelImage = (RoundedImageView) itemView.findViewById(R.id.ivChannelImage);
                    llFollow = (LinearLayout) itemView.findViewById(R.id.llFollow);
                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Highlights a row while it is selected; onItemClear resets the background to
                // transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View v) {
                // Indexes the accumulated list by the holder's current adapter position, so this
                // position must match the data index.
                ChannelSearchTO to = channelSearchTOsAll.get(getAdapterPosition());


                ListOfChannels listOfVideo = new ListOfChannels();
                Bundle b = new Bundle();
                b.putString("channelTitle", channelSearchTOsAll.get(getAdapterPosition()).getChannelName());
                b.putString("channelId", channelSearchTOsAll.get(getAdapterPosition()).getChannelId());
                // The opened channel list always starts at page 1.
                b.putString("Page", "1");
                Log.d("CAHNNNNNN", "" + channelSearchTOsAll.get(getAdapterPosition()).getChannelId());

                listOfVideo.setArguments(b);

                Fragment currentFrag = getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);
                // Uses the parent fragment's manager, so this fragment must be nested. The current
                // content fragment is removed, the channel list takes its container, and the step
                // is added to the back stack so Back returns here.
                getParentFragment().getFragmentManager().beginTransaction().remove(currentFrag).replace(R.id.frame_content, listOfVideo).addToBackStack(ListOfChannels.class.getName()).commit();


            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        }
    }


    /**
     * Matches the reply against JSON-quoted strings, including the quote characters. Followed and
     * NotFollowed restyle the label, and a reply containing MySelf hides both follow views. Any
     * other reply leaves the views as they were.
     */
    private Response.Listener<String> responseFollowStatus(final TextView tvFollow, final ImageView ivFollow) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response.equals("\"Followed\"")) {
                        tvFollow.setTextColor(getResources().getColor(R.color.followed));
                        tvFollow.setBackgroundResource(R.drawable.followed_border);
                        tvFollow.setText(R.string.followed);
                        followStatus = "Followed";
                    } else if (response.equals("\"NotFollowed\"")) {
                        tvFollow.setTextColor(getResources().getColor(R.color.follow));
                        tvFollow.setBackgroundResource(R.drawable.follow_border);
                        tvFollow.setText(R.string.follow);
                        followStatus = "NotFollowed";
                    } else if (response.contains("\"MySelf\"")) {
                        tvFollow.setVisibility(View.GONE);
                        ivFollow.setVisibility(View.GONE);
                        followStatus = "MySelf";
                    }
                    Log.d("TAB CONTENT :", "" + response);
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    ;

    /**
     * Acts only on a literal "true". It then removes the captured position from the adapter's list
     * and redraws, so the unfollowed channel disappears.
     */
    private Response.Listener<String> responseUnFollow(final TextView tvFollow, final ImageView ivFollow, final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response.equals("true")) {
                        simpleRecyclerViewAdapter.remove(position);
                        // A full refresh is used, so the rows after the removed one are bound
                        // again and pick up their new positions.
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        followStatus = "NotFollowed";
                    }
                    Log.d("TAB CONTENT :", "" + response);
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    ;


    /**
     * Shared by the status and unfollow requests. It only logs, so a failed request leaves the row
     * and its follow label as they were.
     */
    private Response.ErrorListener errorFollow() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);

            }
        };

    }

    ;


}
