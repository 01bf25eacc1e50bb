/*
 * Shows the user's watch history as a paged list grouped under sticky date headers, and lets each
 * entry be shared or reported. onCreateView builds the list and requests page 1 from the
 * UserHistory service. The first-page listener parses the JSON array into VideoTo objects, appends
 * them to videoALl and attaches the adapter. When the list asks for more, the load-more handler
 * waits three seconds, bumps the StartPage parameter and appends the next page through the second
 * success listener. One hashMap carries the token and the page cursor across every request, and
 * the error listener steps that cursor back.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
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
 * Fragment whose host activity must implement FragmentChannel, because onAttach casts the activity
 * to it and row taps are forwarded there.
 */
public class ListOfUserHistory extends Fragment {


    UltimateRecyclerView lvReview;
    JSONArray jsonArray;
    View view;
    ProgressDialog pDialog;
    LayoutInflater inflater;
    EditText editTextFaultReport;
    TextView tvSendReport;
    AlertDialog alertDialog;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Host activity seen through the callback interface; set in onAttach, so it is available only
     * after the fragment is attached.
     */
    FragmentChannel activity;
    public static final String PREFS_NAME = "MP4Shared";
    /**
     * Backing list of every loaded history entry, in arrival order; the adapter holds this same
     * list object, so appending here and notifying the adapter is how new rows appear.
     */
    ArrayList<VideoTo> videoALl;
    public static final String URL_USER_VIDEOS = "https://newwebservice.videoapp.example/AndroidService.asmx/UserHistory";
    Bundle bundle;
    public static String strDate;
    boolean refresh_flag = false;
    /**
     * Request parameters shared by every history request: UserToken when a user id is stored, and
     * StartPage, which also serves as the paging cursor that load-more increments and the error
     * listener decrements.
     */
    private HashMap<String, String> hashMap;
    private int currentPage = 0;
    LayoutInflater inflater2;
    int pageNum;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();
    /**
     * Adapter created once in onCreateView over videoALl, and also passed to the sticky header
     * decoration.
     */
    SimpleAdapter simpleRecyclerViewAdapter = null;
    ArrayList<VideoTo> videosList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is created again the existing
        // list is returned and no new first-page request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_videos, container, false);
            videoALl = new ArrayList<VideoTo>();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");
            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
            lvReview.setHasFixedSize(false);
            // The adapter receives videoALl itself rather than a copy, so both listeners and the
            // adapter share one list.
            simpleRecyclerViewAdapter = new SimpleAdapter(videoALl);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            lvReview.setLayoutManager(linearLayoutManager);
            // Headers come from the adapter's generateHeaderId and onBindHeaderViewHolder, so rows
            // that share a header id are grouped under one date label.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            // Load-more stays on until a response comes back as exactly "[]", which turns it off
            // in either success listener.
            lvReview.enableLoadmore();
            simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
            final StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);
            hashMap = new HashMap<String, String>();
            settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The token is sent only when a non-empty User_Id is stored; otherwise the request
            // carries StartPage alone.
            if (!settings.getString("User_Id", "").equals("")) {
                hashMap.put("UserToken", settings.getString("token", ""));
            }
            // Paging starts at 1; load-more reads this value and adds one before each further
            // request.
            hashMap.put("StartPage", "1");
            VolleyGeneric volley = new VolleyGeneric(getActivity());
            // The first page uses its own success listener, which attaches the adapter; later
            // pages use the listener that only notifies it.
            volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_First(), createMyReqErrorListenerUserVideo(), hashMap);


            lvReview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {


                    Handler handler = new Handler();

                    // The next page is requested three seconds after the list signals the end, and
                    // the runnable runs on the thread that created this Handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Advance to the next page and request it
                            try {
                                // StartPage is stored as a string, so it is parsed, incremented
                                // and written back; for example "1" becomes "2". If parsing fails,
                                // the error is logged and the request still goes out with the
                                // unchanged value.
                                String page = hashMap.get("StartPage");
                                int i = Integer.parseInt(page);
                                int j = i + 1;
                                Log.e("OOOOOOOO", "" + j);
                                hashMap.put("StartPage", "" + j);
                                Log.e("OOOOOOOO", hashMap.get("StartPage") + "    wwwwww");
                            } catch (Exception e) {
                                Log.e("PPPPPP", "" + e);
                            }
                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo(), createMyReqErrorListenerUserVideo(), hashMap);

                        }
                    }, 3000);


                }
            });


        }
        return view;
    }


    /**
     * Builds the listener for the first page. It parses the response, appends the rows to videoALl
     * and then sets the adapter on the list, so rows appear only after the first successful page.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_First() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("TTTTTTT", response + "");

                    // A literal empty JSON array means the server has no more rows, so load-more
                    // is switched off and the refresh spinner is stopped.
                    if (response.equals("[]")) {
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        lvReview.setRefreshing(false);
                    } else {

                        // When refresh_flag is set, the rows already shown are dropped before the
                        // new page is appended, and the flag is reset so later pages append again.
                        if (refresh_flag) {
                            videoALl.clear();
                            refresh_flag = false;
                        }

                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);

                        // videosList is rebuilt on every response, so it holds only the latest
                        // page, while videoALl accumulates every page.
                        videosList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every listed key must be present; a missing key throws a
                            // JSONException that the outer catch logs. Rows parsed before the bad
                            // one stay in videoALl.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                            videoTo.setUserHistoryId(jsonObject.getString("UserHistoryId"));
                            videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                            videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                            videoTo.setVideoDescription(jsonObject.getString("VideoDescription"));
                            videoTo.setUserName(jsonObject.getString("UserName"));
                            videoTo.setCategoryName(jsonObject.getString("CategoryName"));
                            videoTo.setVideoName(jsonObject.getString("VideoName"));
                            videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));
                            videoTo.setDateName(jsonObject.getString("DateName"));
                            videosList.add(videoTo);
                            videoALl.add(videoTo);

                        }

                        // Attaching the adapter here, after the rows are added, makes the list
                        // bind the full first page at once.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);

                        Log.d("TAB CONTENT :", response + "");
                    }
                } catch (Exception e) {
                    Log.e("ERROR REGISTER :", e + "");
                }
            }
        };
    }


    /**
     * Builds the listener for every page after the first. It parses the rows the same way but only
     * notifies the already attached adapter.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("TTTTTTT", response + "");

                    // Unlike the first-page listener, this branch does not clear the refreshing
                    // state.
                    if (response.equals("[]")) {
                        lvReview.disableLoadmore();
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {

                        if (refresh_flag) {
                            videoALl.clear();
                            refresh_flag = false;
                        }

                        lvReview.setRefreshing(false);
                        jsonArray = new JSONArray(response);

                        videosList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            VideoTo videoTo = new VideoTo();
                            videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                            videoTo.setUserHistoryId(jsonObject.getString("UserHistoryId"));
                            videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                            videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                            videoTo.setVideoDescription(jsonObject.getString("VideoDescription"));
                            videoTo.setUserName(jsonObject.getString("UserName"));
                            videoTo.setCategoryName(jsonObject.getString("CategoryName"));
                            videoTo.setVideoName(jsonObject.getString("VideoName"));
                            videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));
                            videoTo.setDateName(jsonObject.getString("DateName"));
                            videosList.add(videoTo);
                            videoALl.add(videoTo);

                        }

                        // The adapter's list is videoALl, so this notification is enough to show
                        // the appended rows.
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        Log.d("TAB CONTENT :", response + "");
                    }
                } catch (Exception e) {
                    Log.e("ERROR REGISTER :", e + "");
                }
            }
        };
    }


    /**
     * Builds the error listener shared by the first and later requests. It stops the refresh
     * spinner and undoes the page increment, so the next load-more asks for the same page again.
     */
    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                lvReview.setRefreshing(false);
                try {
                    // Steps StartPage back by one; for example a failed request for page "3" sets
                    // it to "2", and the next load-more asks for "3" again. A failure of the first
                    // request turns "1" into "0". A value that is not a number is silently left as
                    // it is.
                    hashMap.put("StartPage", "" + (Integer.parseInt(hashMap.get("StartPage")) - 1));
                } catch (Exception e) {
                }

                Log.e("VOLLEY ERROR : ", error + "");
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws a ClassCastException if the host activity does not implement
        // FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Adapter that binds history rows and sticky date headers from the list it receives, which
     * here is videoALl.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public final DisplayImageOptions options2;
        private ArrayList<VideoTo> videos;


        /**
         * The image options cache both in memory and on disk and downsample by powers of two. The
         * global ImageLoader is set up only if no earlier code has done so.
         */
        public SimpleAdapter(ArrayList<VideoTo> videos) {
            this.videos = videos;
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true).build();
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }

        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
            // Binds only positions that map to a data row. When a custom header view is present,
            // position 0 is skipped and positions up to videos.size() are accepted; otherwise
            // positions from 0 to videos.size() - 1 are accepted.
            if (position < getItemCount() && (customHeaderView != null ? position <= videos.size() : position < videos.size()) && (customHeaderView == null || position > 0)) {


                // The thumbnail is loaded with Picasso from the row's image URL. The imageLoader2
                // set up in the constructor is not used here.
                Picasso.with(getActivity()).load(videos.get(position).getVideoImage()).into(holder.image);
                holder.title.setText(videos.get(position).getVideoTitle());
                holder.time.setText(videos.get(position).getVideoDuration());
                holder.user.setText(videos.get(position).getUserName());
                holder.visit.setText("تعداد بازدید: " + videos.get(position).getVideoVisit());
                // A fresh click listener is set on every bind. It captures the bound position, so
                // its menu actions act on the row shown at bind time.
                holder.linearShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.video_menu, popup.getMenu());
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {

                                    case R.id.share_video:

                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        // The shared text is the title, a newline, and a watch
                                        // link built from the video's name.
                                        String shareBody = videos.get(position).getVideoTitle() + "\n" + "http://videoapp.example/Video.aspx?Watch=" + videos.get(position).getVideoName();
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                        break;
                                    case R.id.report:
                                        // Reads the row through videoALl, which is the same list
                                        // as videos, and opens the fault report dialog for that
                                        // video name.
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
            return videos.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders built through this path skip the view lookups, so their child fields stay
            // null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            // Row holders are built with isItem true, so their child views are looked up and row
            // clicks are wired.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_videos, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        /**
         * Removal, clearing and swapping go through the base class helpers on the shared list, so
         * they change videoALl as well.
         */
        public void remove(int position) {
            remove(videos, position);
        }


        public void clear() {
            clear(videos);
        }

        public void toggleSelection(int pos) {
            super.toggleSelection(pos);
        }

        public void setSelected(int pos) {
            super.setSelected(pos);
        }

        public void clearSelection(int pos) {
            super.clearSelection(pos);
        }


        public void swapPositions(int from, int to) {
            swapPositions(videos, from, to);
        }


        @Override
        public long generateHeaderId(int position) {

            // The header id is the first character of the row's DateName, so neighbouring rows
            // whose date names start with the same character share one header. An empty date name
            // gives -1.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header holder is a plain holder over the inflated header layout;
            // onBindHeaderViewHolder fills its date text.
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stick_header_item_review, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {

            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TextView tvHistoryDate = (TextView) viewHolder.itemView.findViewById(R.id.tvHistoryDate);
            // The header shows the full DateName of the row at this position, although grouping
            // uses only its first character.
            tvHistoryDate.setText(videos.get(position).getDateName());
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The rows are swapped in the list before the base class is told, so the data matches
            // the new order when the list redraws.
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // The row is removed from the list before the base class reacts to the dismissal.
            remove(position);
            super.onItemDismiss(position);

        }

        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        /**
         * Returns the row's DateName for header grouping. The position is shifted down by one when
         * a custom header view occupies slot 0, and an empty string is returned past the end of
         * videoALl.
         */
        public String getItem(int position) {

            if (customHeaderView != null) position--;
            return position < videoALl.size() ? videoALl.get(position).getDateName() : "";
        }


        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
            LinearLayout linearShare;
            ImageView image, share;
            TextView title, user, time, visit;
            View item_view;

            /**
             * isItem separates content rows from holders built by getViewHolder; only content rows
             * get their child views and the click listener.
             */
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
                    itemView.setOnClickListener(this);
                }

            }

            @Override
            public void onItemSelected() {
                // Highlights a row while it is selected; onItemClear sets the background back to
                // colour value 0.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                // The row is looked up in videoALl by the holder's adapter position, and the video
                // is passed to the host activity.
                VideoTo vTo = videoALl.get(getPosition());
                activity.clickMovie(position, vTo);

            }
        }
    }


    /**
     * Callbacks the host activity must provide; in this fragment only clickMovie is called, when a
     * row is tapped.
     */
    public interface FragmentChannel {
        public void goToChannelList(String channelId, String channelTitle);

        public void replaceFragment();

        public void clickMovie(int position, VideoTo videoTo);
    }


    /**
     * Returns true as soon as any network the system reports is in the CONNECTED state, and false
     * when the service or its list is unavailable.
     */
    private boolean isNetworkAvailable(Context context) {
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


    /**
     * Builds the listener for a report submission. It shows the raw server reply as a toast and
     * hides the report dialog held in alertDialog.
     */
    private Response.Listener<String> Report_ResponseListener() {


        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE", response + "");
                    Toast.makeText(getActivity(), response + "", Toast.LENGTH_LONG).show();
                    // alertDialog is the field set by the latest showDialogFaultReport call, so
                    // the dialog that sent the report is the one hidden.
                    alertDialog.hide();

                    if (response.equals("\"True\"")) {


                    }

                } catch (Exception e) {
                    Log.e("Error", e.getMessage() + "");
                }
            }
        };
    }


    /**
     * Builds the error listener for a report submission. It only logs the error, so the report
     * dialog stays open.
     */
    private Response.ErrorListener Report_ErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error1", error.getMessage() + "");


            }
        };
    }

    /**
     * Shows a dialog for describing a problem with a video. When send is tapped, the report goes
     * to the ReportVideo service with the user token, the video name and the typed text.
     */
    public void showDialogFaultReport(final String videoName) {

        View customTackActionView = LayoutInflater.from(getActivity()).inflate(R.layout.fault_report_layout, null);

        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());

        tackActionDialog.setView(customTackActionView);

        tvSendReport = (TextView) customTackActionView.findViewById(R.id.tvSendReport);
        editTextFaultReport = (EditText) customTackActionView.findViewById(R.id.editTextFaultReport);

        tackActionDialog.setCancelable(true);

        // The dialog is kept in a field so the report response listener can hide it once the
        // server replies.
        alertDialog = tackActionDialog.create();


        alertDialog.show();

        tvSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports are sent only when MainActivity.isLogin is true; otherwise a sign-in
                // prompt is shown and the dialog stays open.
                if (MainActivity.isLogin) {
                    try {
                        settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                        // A local map is used here, so the report parameters never mix with the
                        // shared paging map.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("UserToken", settings.getString("token", ""));
                        hashMap.put("VideoName", videoName);
                        hashMap.put("ReportDescription", editTextFaultReport.getText().toString());
                        // The network check runs before the request, so when offline the user sees
                        // a toast and nothing is sent.
                        if (isNetworkAvailable(getActivity())) {
                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson("https://newwebservice.videoapp.example/AndroidService.asmx/ReportVideo", Report_ResponseListener(), Report_ErrorListener(), hashMap);
                        } else {

                            Toast.makeText(getActivity(),getActivity().getString(R.string.noInternemtConnection), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {

                    }
                } else {

                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
