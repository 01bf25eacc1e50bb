/*
 * Lists the videos returned by a user-history web service as a paged, pull-to-refresh list. Each
 * page is a POST carrying the stored user token and the page number in currentPage. The JSON array
 * reply is parsed into VideoTo objects, which are appended to videoALl, and into PicasaEntryMain
 * rows, which are appended to mEntries for the adapter, so the two lists stay index-aligned.
 * currentPage is shared by onStart, the refresh handler and the scroll listener, which advances it
 * and calls getTabsContent when the user nears the end. Taps on a row go to the host activity
 * through FragmentChannel.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMain;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.VideoTo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfHistory extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Name of the private SharedPreferences file that getParams reads for the stored User_Id and
     * token.
     */
    public static final String PREFS_NAME = "MP4Shared";
    private static final int RESULTS_PAGE_SIZE = 20;
    Toolbar toolbar;
    TextView textViewCurrentHeader;
    ImageView textViewTitleActionbar, imageViewSearch;
    View view;
    StringRequest myReq;
    JSONArray jsonArray;
    ListView listViewTabsContent;
    VideoTo videoTo;
    ProgressDialog pDialog;
    Bundle bundle;
    EditText editsearch;
    View footer;
    LayoutInflater inflater;
    LayoutInflater inflater2;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    ArrayList<VideoTo> videoALl;
    /**
     * Shared Volley queue fetched once when the fragment is constructed; every page request is
     * added to it.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    ArrayList<VideoTo> videosList = new ArrayList<VideoTo>();
    FragmentChannel activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PicasaArrayAdapterMain adapter;
    private boolean mHasData = false;
    private boolean mInError = false;
    private int currentPage = 0;
    /**
     * Same list object the adapter was built with, so appending here and calling
     * notifyDataSetChanged updates the ListView.
     */
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<PicasaEntryMain>();
    int pageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart sets this to 1 whenever no entries are loaded yet.
        currentPage = 0;
        bundle = this.getArguments();

        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in the field, so a recreated fragment view returns the
        // same list, adapter and loaded rows without starting a new load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabs_content,
                    container, false);
            videoALl = new ArrayList<>();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");

            listViewTabsContent = (ListView) view.findViewById(R.id.listViewTabsContent);

            TextView textViewCurrentHeader = (TextView) view.findViewById(R.id.textViewCurrentHeader);
            textViewCurrentHeader.setText(R.string.history);

            adapter = new PicasaArrayAdapterMain(getActivity(), 0, mEntries, MyVolley.getImageLoader());
            // Loading row that getTabsContent adds for each request; the success and error
            // listeners remove it.
            footer = inflater2.inflate(R.layout.footer_layout, null);

            TextView footerText = ((TextView) footer.findViewById(R.id.textView1));
            footerText.setText("در حال بارگذاری...");
            ProgressBar pb = (ProgressBar) footer.findViewById(R.id.progressBar1);
            pb.setIndeterminate(true);

            listViewTabsContent.setAdapter(adapter);

            listViewTabsContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the loading row below the videos has no video
                    if (position >= videoALl.size()) return;
                    // position can index videoALl because its items are appended in the same loop
                    // and order as mEntries, the adapter's data.
                    VideoTo model = videoALl.get(position);
                    activity.clickMovie(position, model);
                }

            });
            listViewTabsContent.setOnScrollListener(new EndlessScrollListener());

            // Lookup the swipe container view
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            // Setup refresh listener which triggers new data loading
            swipeRefreshLayout.setOnRefreshListener(this);
            // Configure the refreshing colors
            swipeRefreshLayout.setColorSchemeResources(R.color.primary);

            // Posted to the layout rather than run inline, so the spinner is turned on and the
            // first page requested once the view has been set up.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    videosList.clear();
                    getTabsContent();
                }
            });
        }

        return view;
    }

    @Override
    public void onRefresh() {
        // Clears every list so that the reloaded first page replaces the old rows instead of being
        // appended to them.
        videosList.clear();
        mEntries.clear();
        videoALl.clear();
        currentPage = 1;
        // A fresh listener starts again with previousTotal 0 and loading true, so it asks for no
        // further page until the reloaded rows arrive.
        listViewTabsContent.setOnScrollListener(new EndlessScrollListener());
        getTabsContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showErrorDialog() {
        // Records the error state in mInError and shows a bare message dialog.
        mInError = true;
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage("Error occured");
        b.show();
    }


    public void getTabsContent() {
        listViewTabsContent.addFooterView(footer);

        myReq = new StringRequest(Request.Method.POST,
                "https://api.example/AndroidService.asmx/UserHistory",
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // This is read inside getParams, which Volley calls while it builds the request
                // body, so the token and currentPage values at send time are the ones used.
                settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                Log.e("USER_IDDDDDD", "" + settings.getString("User_Id", ""));
                // With no stored User_Id the token is sent as "0"; otherwise the stored token
                // string is sent, even if it is empty.
                if (settings.getString("User_Id", "").equals("")) {
                    params.put("UserToken", "0");
                } else {
                    params.put("UserToken", settings.getString("token", ""));

                }
                params.put("StartPage", String.valueOf(currentPage));
                Log.d("PAGE INDEX", "" + currentPage);

                return params;
            }
        };
        // 30 s timeout, no retries
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        queue.add(myReq);
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The reply must be a JSON array of objects. getString throws for any missing
                    // key, and the catch then keeps only the rows appended before the failure.
                    jsonArray = new JSONArray(response);
                    // Rebuilt for each reply so that index i matches the current array element,
                    // while videoALl and mEntries keep accumulating across pages.
                    videosList = new ArrayList<VideoTo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        videoTo = new VideoTo();
                        videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                        videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                        videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                        videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));
                        videoTo.setUserName(jsonObject.getString("UserName"));
                        videoTo.setVideoName(jsonObject.getString("VideoName"));
                        videosList.add(videoTo);
                        videoALl.add(videoTo);
                        Log.d("SIZEEEEEEEEEEEEEEE", "" + videosList.size());
                        // The visit count comes from the VideoTo getter; the loop reads no visit
                        // key from the JSON.
                        mEntries.add(new PicasaEntryMain(videosList.get(i).getVideoTitle(), videosList.get(i).getVideoImage(), videosList.get(i).getUserName(), videosList.get(i).getVideoDuration(), videosList.get(i).getVideoVisit(), videosList.get(i).getVideoName()));

                    }

                    adapter.notifyDataSetChanged();
                    listViewTabsContent.removeFooterView(footer);

                    adapter.notifyDataSetChanged();
                    Log.d("TAB CONTENT :", "" + response);
                } catch (Exception ex) {
                    // A parse failure stops the spinner and redraws whatever rows were appended
                    // before it.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }


    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs after the single attempt fails or times out. It stops the spinner and drops
                // the loading row, and leaves the loaded rows and currentPage unchanged.
                Log.e("VOLLEY ERROR : ", "" + error);
                swipeRefreshLayout.setRefreshing(false);
                listViewTabsContent.removeFooterView(footer);
                adapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * The isShowing checks make show and dismiss no-ops when the dialog is already in that state.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This throws ClassCastException if the host activity does not implement FragmentChannel;
        // row taps go through this reference.
        this.activity = (FragmentChannel) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the first load starts at page 1; a restart keeps the pages already loaded
        if (mEntries.isEmpty()) currentPage = 1;
    }

    /**
     * Callbacks the host activity must provide. This fragment calls only clickMovie, passing the
     * tapped row's position and its VideoTo.
     */
    public interface FragmentChannel {
        public void replaceFragment();

        public void goToChannelList(String channelId, String channelTitle);

        public void clickMovie(int position, VideoTo video);


    }

    /**
     * Asks for the next page when the list scrolls near its end. It uses the adapter's row count
     * to tell when the previous page has arrived.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 15;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: after a first reply of 20 rows, 20 > previousTotal 0 clears loading and
            // records 20. With fewer than 10 rows, or after a page that adds none, loading stays
            // true and no further page is requested.
            if (loading) {
                // Check if we have data to show (the adapter's rows, without the loading row)
                if (adapter.getCount() >= 10) {
                    // Check if we moved to a new page
                    if (adapter.getCount() > previousTotal) {
                        loading = false;
                        previousTotal = adapter.getCount();
                    }
                }
            }
            // Triggers when the items below the visible window are within visibleThreshold of its
            // top. With 20 items and 8 visible, 12 <= firstVisibleItem + 15 already holds at
            // firstVisibleItem 0.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached, load the next page
                currentPage++;

                // currentPage is incremented before this call, so getParams sends the next page
                // number.
                getTabsContent();
                adapter.notifyDataSetChanged();

                // Blocks repeat requests from later scroll events until the adapter count grows
                // past previousTotal.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }


}
