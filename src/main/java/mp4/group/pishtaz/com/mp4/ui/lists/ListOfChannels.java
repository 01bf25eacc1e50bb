/*
 * Shows one channel's videos in a paged list with pull-to-refresh, plus a follow toggle, a channel
 * info dialog and a picker that starts a video upload. The first load of page 1 fetches the
 * channel's cover video, shows it as the first row and puts its image in the header, then chains a
 * request for the regular video list and drops any entry whose name matches the cover. Later pages
 * are requested by EndlessScrollListener as the user nears the end of the list. Each response
 * appends to mEntries (the rows the adapter draws) and videoALl (the videos handed to the host on
 * click) together, so their indexes match. currentPage, these lists and the footer loading row are
 * shared by the scroll listener, refresh and the Volley callbacks, and the host activity must
 * implement FragmentChannel.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.utils.FileUtils;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMain;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.ChannelInfoDetailTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.dialogs.UploadDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a swipe-down calls onRefresh, which reloads the list from
 * the cover video onward.
 */
public class ListOfChannels extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    AlertDialog alertDialogInfo ;
    LayoutInflater inflater, inflater2;
    View view, footer;
    StringRequest myReq;
    /**
     * The list requests go on this shared queue, while the follow, status and info requests go
     * through VolleyGeneric.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    /**
     * The cover handler adds the cover here, but the list handler replaces this with a fresh list
     * on every response, so after a page loads it holds only that page's new videos.
     */
    ArrayList<VideoTo> videosList = new ArrayList<>();
    VideoTo videoTo;
    Bundle bundle;
    JSONArray jsonArray;
    /**
     * A value of 1 sends the next getTabsContent call down the cover branch; onStart and onRefresh
     * set it to 1, and the scroll listener increments it.
     */
    private int currentPage = 0;
    int pageNum;
    private HashMap<String, String> hashMap;
    /**
     * Static, so one value is shared by every instance of this class. It holds "Followed",
     * "NotFollowed" or "MySelf", or null until a status arrives; while it is null the follow click
     * changes nothing.
     */
    private static String followStatus;
    String channelId,channelTitle;
    private String loginStatus;
    ImageView ivFollow,ivChannel;
    LinearLayout llFollow;
    TextView tvFollow;
    ListView listViewTabsContent;
    ProgressDialog pDialog;
    /**
     * Kept in step with mEntries: both are appended in the same order and cleared together, so a
     * row's position is also its index here.
     */
    ArrayList<VideoTo> videoALl;
    FloatingActionButton fabUploadVideo;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView textViewCurrentHeader;
    /**
     * Set in onAttach; row clicks are passed on to it.
     */
    FragmentChannel activity;
    private PicasaArrayAdapterMain adapter;

    /**
     * The adapter is built over this same list, so appending or clearing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = 0;
        // If the arguments lack "channelId", channelId and channelTitle stay null, and every
        // request sends that null id.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("channelId")) {
                channelId = bundle.getString("channelId");
                channelTitle = bundle.getString("channelTitle");
            }
        }

        inflater = LayoutInflater.from(getActivity());
        // inflater2 is used only to inflate the footer row.
        inflater2 = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field and built only once, so when the fragment's view is created
        // again the same tree is returned, without registering listeners again or loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabs_content, container, false);

            fabUploadVideo = (FloatingActionButton) view.findViewById(R.id.fabUploadVideo);
            fabUploadVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 100 is the one onActivityResult checks before opening the
                    // upload dialog.
                    startActivityForResult(Intent.createChooser(intent, "Select Any"), 100);
                }
            });

            videoALl = new ArrayList<VideoTo>();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");

            ImageView ivDetailChannel = (ImageView) view.findViewById(R.id.ivDetailChannel);

            listViewTabsContent = (ListView) view.findViewById(R.id.listViewTabsContent);
            ivFollow = (ImageView) view.findViewById(R.id.ivFollow);
            llFollow = (LinearLayout) view.findViewById(R.id.llFollow);

            TextView textViewCurrentHeader = (TextView) view.findViewById(R.id.textViewCurrentHeader);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            ivChannel = (ImageView) view.findViewById(R.id.ivChannel);
            textViewCurrentHeader.setText(channelTitle);

            adapter = new PicasaArrayAdapterMain(getActivity(), 0, mEntries,
                    MyVolley.getImageLoader());

            // This one footer row is added by each getTabsContent call and removed by the response
            // and error handlers, so it shows only while a page is loading.
            footer = inflater2.inflate(R.layout.footer_layout, null);
            TextView FootText = (TextView) footer.findViewById(R.id.textView1);
            FootText.setText("در حال بارگذاری...");

            ProgressBar pb = (ProgressBar) footer.findViewById(R.id.progressBar1);
            pb.setIndeterminate(true);
            listViewTabsContent.setAdapter(adapter);

            listViewTabsContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the loading row below the videos has no video
                    if (position >= videoALl.size()) return;
                    // Index into videoALl because it and the adapter rows are appended together;
                    // the guard above keeps the footer row out.
                    VideoTo videoTo1 = videoALl.get(position);

                    activity.clickMovie(position, videoTo1);
                }
            });
            // Set the event endlessScroll that fire the event when the user scroll to end
            listViewTabsContent.setOnScrollListener(new EndlessScrollListener());

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.primary);

            // Posting runs the first load after the view is attached. By then onStart has set
            // currentPage to 1 on a first load, so getTabsContent takes the cover branch.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);

                    // Fetching data from server
                    videosList.clear();
                    getTabsContent();
                }
            });


            // Asks for the channel's details; responseChannelInfo shows them in a dialog.
            ivDetailChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hashMap = new HashMap<String, String>();
                    hashMap.put("ChannelId", channelId);

                    VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                    volleyGeneric.getJson("https://api.channels.example/AndroidService.asmx/UserChannelInfo",
                            responseChannelInfo(), errorFollow(), hashMap);
                }
            });

            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            hashMap = new HashMap<String, String>();
            // An empty token is sent when no "token" is stored.
            hashMap.put("UserToken", settings.getString("token",""));
            hashMap.put("ChannelId", channelId);

            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
            // The follow status is fetched once per built view; responseFollowStatus sets the
            // label and followStatus from its reply.
            volleyGeneric.getJson("  https://api.channels.example/AndroidService.asmx/FollowChannelStatus",
                    responseFollowStatus(), errorFollow(), hashMap);

            // Read only here, so both the click handler and the status response use the login
            // state as it was when the view was built.
            loginStatus = settings.getString("isLogin","false");

            // The toggle is optimistic: the label and followStatus flip before the request is
            // sent, and responseFollow or responseUnFollow flips them back when the server's reply
            // is not exactly "true". With followStatus null or "MySelf", neither branch runs.
            llFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ABCD1","loginStatus: "+loginStatus);
                    if (loginStatus.equals("true")){
                        if ("NotFollowed".equals(followStatus)){
                            tvFollow.setText(R.string.followed);
                            tvFollow.setTextColor(Color.parseColor("#ffffff"));
                            tvFollow.setBackgroundResource(R.drawable.followed_border);
                            followStatus = "Followed";

                            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                            hashMap = new HashMap<String, String>();
                            hashMap.put("UserToken", settings.getString("token",""));
                            hashMap.put("ChannelId", channelId);

                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson("https://api.channels.example/AndroidService.asmx/FollowChannel",
                            responseFollow(), errorFollow(), hashMap);

                        }
                        else if ("Followed".equals(followStatus)){
                            tvFollow.setTextColor(getResources().getColor(R.color.follow));
                            tvFollow.setBackgroundResource(R.drawable.follow_border);
                            tvFollow.setText(R.string.follow);
                            followStatus = "NotFollowed";

                            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                            hashMap = new HashMap<String, String>();
                            hashMap.put("UserToken", settings.getString("token",""));
                            hashMap.put("ChannelId", channelId);

                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            volleyGeneric.getJson("https://api.channels.example/AndroidService.asmx/UnFollowChannel",
                                    responseUnFollow(), errorFollow(), hashMap);
                        }
                    }
                    else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                    }

                }
            });



        }


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reacts to the picker started by the upload button, and only when a video was
        // actually chosen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedVideoUri = data.getData();
            // FileUtils turns the content Uri into a file path, which is passed with the channel
            // id to UploadDialog.
            String selectedPath = FileUtils.getPath(getActivity(), selectedVideoUri);
            Log.d("Z111", "path >>> " + selectedPath);
            UploadDialog uplodaDialog = new UploadDialog(getActivity(),selectedPath,channelId);
            uplodaDialog.showDialog();

            Log.d("Z111", "path >>> " + selectedPath);
        }
    }

    @Override
    public void onRefresh() {

        // All three lists are cleared together so the rows and videoALl stay index-aligned after
        // the reload.
        videosList.clear();
        mEntries.clear();
        videoALl.clear();
        // Page 1 makes getTabsContent fetch the cover first, and the cover handler then chains the
        // first list page.
        currentPage = 1;
        // A new listener resets previousTotal and loading. The old one would block loading: after
        // 30 rows its previousTotal is 30, a fresh reload of 20 rows is never greater, so loading
        // would never be re-armed.
        listViewTabsContent.setOnScrollListener(new EndlessScrollListener());
        getTabsContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getTabsContent() {

        Log.e("Pagnumber", "" + currentPage);
        // Shows the loading row until the response or error handler removes it.
        listViewTabsContent.addFooterView(footer);

        // Page 1 asks only for the cover video; its handler then requests the ChannelVideos list
        // for the same page.
        if(currentPage == 1 ){

            Log.e("Pagnumber11", currentPage+"  "+channelId);
            myReq = new StringRequest(Request.Method.POST,
                    "http://api.channels.example/AndroidService.asmx/ChannelMasterVideo",
                    createMyReqSuccessListener_cover(),
                    createMyReqErrorListener()) {
                // getParams runs when Volley sends the request, so it reads channelId at that
                // moment.
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ChannelId", channelId);

                    return params;
                }
            };
            // A 30000 ms timeout with 0 retries and a multiplier of 1.0 means each request makes
            // exactly one attempt.
            myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, (float) 1.0));

            queue.add(myReq);
        }
        else {

            myReq = new StringRequest(Request.Method.POST,
                    "http://api.channels.example/AndroidService.asmx/ChannelVideos",
                    createMyReqSuccessListener(),
                    createMyReqErrorListener()) {
                // currentPage is read here at send time. For example, after two scroll triggers
                // from page 1 it sends Page=3.
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ChannelId", channelId);
                    Log.d("TAB NUMBERRRR", "" + channelId);
                    params.put("Page", String.valueOf(currentPage));
                    Log.d("PAGE INDEX", "" + currentPage);
                    return params;
                }
            };
            myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, (float) 1.0));

            queue.add(myReq);
        }
    }

    private Response.Listener<String> createMyReqSuccessListener_cover() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any failure below, such as a missing key or a reply that is not an object, goes
                // to the catch. That stops the spinner and removes the footer, and the list
                // request for page 1 is not sent.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject object = new JSONObject(response);

                    // The reply is expected to be a single JSON object describing the cover video.
                    videoTo = new VideoTo();

                    videoTo.setVideoTitle(object.getString("VideoTitle"));
                    videoTo.setVideoImage(object.getString("VideoImage"));
                    videoTo.setVideoPath(object.getString("VideoPath"));
                    videoTo.setVideoDuration(object.getString("VideoDuration"));
                    videoTo.setUserName(object.getString("UserName"));
                    videoTo.setVideoName(object.getString("VideoName"));


                    videosList.add(videoTo);


                    videoALl.add(videoTo);

                    // videosList.get(0) is the cover just added, because the list was cleared by
                    // the initial post runnable or by onRefresh before page 1 was requested.
                    mEntries.add(new PicasaEntryMain(videosList.get(0).getVideoTitle(),videosList.get(0).getVideoImage(),videosList.get(0).getUserName(),videosList.get(0).getVideoDuration(),videosList.get(0).getVideoVisit(),videosList.get(0).getVideoName()));
                    // The cover's image also goes into the header's channel image through the
                    // Universal Image Loader singleton.
                    ImageLoader.getInstance().displayImage(videoALl.get(0).getVideoImage(),ivChannel);
                    adapter.notifyDataSetChanged();


                    listViewTabsContent.removeFooterView(footer);

                    adapter.notifyDataSetChanged();
                    Log.e("TABCONTENT1111:", "" + response);

                    // After the cover video, load the channel's video list
                    myReq = new StringRequest(Request.Method.POST,
                            "http://api.channels.example/AndroidService.asmx/ChannelVideos",
                            createMyReqSuccessListener(),
                            createMyReqErrorListener()) {
                        protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("ChannelId", channelId);
                            Log.d("TAB NUMBERRRR", "" + channelId);
                            params.put("Page", String.valueOf(currentPage));
                            Log.d("PAGE INDEX", "" + currentPage);
                            return params;
                        }
                    };
                    myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, (float) 1.0));

                    queue.add(myReq);

                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                    listViewTabsContent.removeFooterView(footer);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // The reply is expected to be a JSON array of video objects with the same keys
                    // as the cover.
                    jsonArray = new JSONArray(response);

                    videosList = new ArrayList<VideoTo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);

                        videoTo = new VideoTo();

                        videoTo.setVideoTitle(object.getString("VideoTitle"));
                        videoTo.setVideoImage(object.getString("VideoImage"));
                        videoTo.setVideoPath(object.getString("VideoPath"));
                        videoTo.setVideoDuration(object.getString("VideoDuration"));
                        videoTo.setUserName(object.getString("UserName"));
                        videoTo.setVideoName(object.getString("VideoName"));

                        // If mEntries is empty, for example when the cover failed, get(0) throws
                        // an IndexOutOfBoundsException, the catch below takes it, and this page
                        // adds nothing.
                        Log.e("gggggggggggg",mEntries.get(0).getVideoName() + "    " + videoTo.getVideoName());

                        // Skip the cover video, which is already the first entry
                        if (!mEntries.get(0).getVideoName().equals(videoTo.getVideoName())){

                            videosList.add(videoTo);


                            videoALl.add(videoTo);

                            Log.d("SIZEEEEEEEEEEEEEEE", "" + videosList.size());

                            mEntries.add(new PicasaEntryMain(videoTo.getVideoTitle(),videoTo.getVideoImage(),videoTo.getUserName(),videoTo.getVideoDuration(),videoTo.getVideoVisit(),videoTo.getVideoName()));

                        }
                    }
                    // notifyDataSetChanged makes the ListView redraw from mEntries, which now
                    // holds the new rows.
                    adapter.notifyDataSetChanged();


                    listViewTabsContent.removeFooterView(footer);

                    adapter.notifyDataSetChanged();
                    Log.d("TAB CONTENT :", "" + response);

                } catch (Exception ex) {
                    // Videos appended before the failing element stay in mEntries and videoALl;
                    // the notify below shows them.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Used for every list page: on a network error or timeout it stops the spinner and takes away
     * the loading row.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);
                swipeRefreshLayout.setRefreshing(false);
                listViewTabsContent.removeFooterView(footer);

                adapter.notifyDataSetChanged();
            }
        };
    }

    private void showpDialog() {
        // Guarded so that repeated calls don't show the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Guarded so that calling it while hidden does nothing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException when the host activity does not implement FragmentChannel.
        this.activity = (FragmentChannel) activity;

    }

    @Override
    public void onStart() {
        super.onStart();
        // the first load starts at page 1; a restart keeps the pages already loaded
        if (mEntries.isEmpty()) currentPage = 1;
    }

    /**
     * Implements onScrollListener
     * Fire the endless event when the user reaches in to the end.
     * loadMore
     *
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        /**
         * Loading fires when at most this many rows are left below the last visible one, since the
         * test below rearranges to total minus (first plus visible) ≤ threshold.
         */
        private int visibleThreshold = 15;
        /**
         * The adapter row count when loading was last re-armed; a new page is allowed only once
         * the count grows past it.
         */
        private int previousTotal = 0;
        /**
         * Starts true, so nothing is requested until the first page has put at least 10 rows in
         * the adapter.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        /**
         * Lets a caller pick another distance from the end.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (loading) {
                // the adapter's rows, without the loading row a request adds
                if (adapter.getCount() >= 10 && adapter.getCount() > previousTotal) {
                    loading = false;
                    previousTotal = adapter.getCount();
                }
            }
            // With 40 rows, 8 visible and the first visible at 17: 40 − 8 = 32 ≤ 15 + 17 = 32, so
            // the next page is requested. With only 11 rows this holds at once.
            if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
                // Incremented before the fetch so that getParams sends the new page number.
                currentPage++;

                getTabsContent();

                adapter.notifyDataSetChanged();

                // Blocks more requests until the adapter count passes previousTotal, that is until
                // the requested page has added rows.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }


    }

    private Response.Listener<String> responseFollow() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Any reply other than the bare text "true" undoes the optimistic follow and
                    // shows the follow label again.
                    if (!response.equals("true")){
                        tvFollow.setTextColor(getResources().getColor(R.color.follow));
                        tvFollow.setBackgroundResource(R.drawable.follow_border);
                        tvFollow.setText(R.string.follow);
                        followStatus = "NotFollowed";
                    }

                    Log.d("TAB CONTENT :", "" + response);

                } catch (Exception ex) {
                    // Reached, for example, when getResources is called after the fragment has
                    // detached, which throws IllegalStateException.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    private Response.Listener<String> responseFollowStatus() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // When not logged in, only the follow label is shown; followStatus stays as it
                    // was, and clicks go to the sign-in toast anyway.
                    if (!loginStatus.equals("true")){
                        tvFollow.setText(R.string.follow);
                        tvFollow.setBackgroundResource(R.drawable.follow_border);
                    }

                    else {
                        // This endpoint replies with a JSON-encoded string, so the quotes are part
                        // of the compared text.
                        if (response.equals("\"Followed\"")) {
                            tvFollow.setTextColor(getResources().getColor(R.color.followed));
                            tvFollow.setBackgroundResource(R.drawable.followed_border);
                            tvFollow.setText(R.string.followed);
                            followStatus = "Followed";
                        }

                        else if (response.equals("\"NotFollowed\"")) {
                            tvFollow.setTextColor(getResources().getColor(R.color.follow));
                            tvFollow.setBackgroundResource(R.drawable.follow_border);
                            tvFollow.setText(R.string.follow);
                            followStatus = "NotFollowed";
                        }

                        else if (response.contains("\"MySelf\"")) {
                            tvFollow.setVisibility(View.GONE);
                            ivFollow.setVisibility(View.GONE);
                            followStatus = "MySelf";
                        }
                    }


                    Log.d("TAB CONTENT :", "" + response);

                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }


    private Response.Listener<String> responseChannelInfo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing key throws JSONException, which is printed, and then no dialog is
                    // shown.
                    JSONObject jsonObject = new JSONObject(response);

                    ChannelInfoDetailTO channelInfoDetailTO = new ChannelInfoDetailTO();
                    channelInfoDetailTO.setChannelId(jsonObject.getString("ChannelId"));
                    channelInfoDetailTO.setChannelName(jsonObject.getString("ChannelName"));
                    channelInfoDetailTO.setChannelTypeName(jsonObject.getString("ChannelTypeName"));
                    channelInfoDetailTO.setUserName(jsonObject.getString("UserName"));
                    channelInfoDetailTO.setChannelDescription(jsonObject.getString("ChannelDescription"));
                    channelInfoDetailTO.setCreateChannel_Date(jsonObject.getString("CreateChannel_Date"));
                    channelInfoDetailTO.setUpdateChannel_Date(jsonObject.getString("UpdateChannel_Date"));
                    channelInfoDetailTO.setChannelVideoCount(jsonObject.getString("ChannelVideoCount"));
                    channelInfoDetailTO.setChannelImage(jsonObject.getString("ChannelImage"));

                    showInfoDialog(view,channelInfoDetailTO);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This second block only logs the raw reply, whether or not parsing above
                // succeeded.
                try {

                    Log.d("TAB CONTENT :", "" + response);

                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * Shared by the follow-status, follow, unfollow and channel-info requests. It also stops the
     * list spinner and removes the footer, and leaves an optimistic follow toggle as it was set.
     */
    private Response.ErrorListener errorFollow() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);
                swipeRefreshLayout.setRefreshing(false);
                listViewTabsContent.removeFooterView(footer);

                adapter.notifyDataSetChanged();
            }
        };
    }

    private Response.Listener<String> responseUnFollow() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e("RESPONSE UNFOLLOW :" , "" + response );

                    // A reply other than "true" undoes the unfollow and shows the followed label
                    // again.
                    if (!response.equals("true")){
                        tvFollow.setText(R.string.followed);
                        tvFollow.setTextColor(Color.parseColor("#ffffff"));
                        tvFollow.setBackgroundResource(R.drawable.followed_border);
                        followStatus = "Followed";
                    }


                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * Fills the info_channel layout with six of the parsed fields; the id, description and image
     * are parsed but not shown.
     */
    private void showInfoDialog(View view, ChannelInfoDetailTO channelInfoDetailTO) {

        View customTackActionView = LayoutInflater.from(getActivity()).inflate(R.layout.info_channel, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());

        tackActionDialog.setView(customTackActionView);

        TextView tvChannelName = (TextView) customTackActionView.findViewById(R.id.tvChannelName);
        TextView tvOwnerChannel = (TextView) customTackActionView.findViewById(R.id.tvOwnerChannel);
        TextView tvCreateDate = (TextView) customTackActionView.findViewById(R.id.tvCreateDate);
        TextView tvUpdateDate =(TextView) customTackActionView.findViewById(R.id.tvUpdateDate);
        TextView tvVideoCount =(TextView) customTackActionView.findViewById(R.id.tvVideoCount);
        TextView tvChannelCategory =(TextView) customTackActionView.findViewById(R.id.tvChannelCategory);

        tvChannelName.setText(channelInfoDetailTO.getChannelName());
        tvOwnerChannel.setText(channelInfoDetailTO.getUserName());
        tvCreateDate.setText(channelInfoDetailTO.getCreateChannel_Date());
        tvUpdateDate.setText(channelInfoDetailTO.getUpdateChannel_Date());
        tvVideoCount.setText(channelInfoDetailTO.getChannelVideoCount());
        tvChannelCategory.setText(channelInfoDetailTO.getChannelTypeName());

        // The created dialog is kept in alertDialogInfo.
        alertDialogInfo = tackActionDialog.create();
        tackActionDialog.setCancelable(true);

        alertDialogInfo.show();
    }

    /**
     * Contract the host activity must meet; this fragment calls only clickMovie, on row taps.
     */
    public interface FragmentChannel {
        void clickMovie(int pos, VideoTo videoTo);
        void goToChannelList(String channelId, String channelTitle);
        void replaceFragment();
    }

}
