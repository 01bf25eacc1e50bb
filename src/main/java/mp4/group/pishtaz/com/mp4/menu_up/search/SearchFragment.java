/*
 * Lists the videos that match a search key and loads further pages as the user scrolls.
 * onCreateView builds the view once and calls getTabsContent for the current page. The success
 * listener turns each JSON item into a VideoTo and appends it to videoALl, which is used for
 * clicks, and to mEntries, which backs the adapter rows. EndlessScrollListener uses its loading
 * flag and previousTotal to decide when currentPage advances and when the next request is sent.
 * The error listener clears that flag so scrolling can retry. The host activity must implement
 * FragmentChannel, because onAttach casts it and row clicks call clickMovie on it.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMain;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    FragmentChannel activity;
    ListView listViewTabsContent;
    String searchStr;
    ArrayList<VideoTo> videosList;
    VideoTo videoTo;
    /**
     * The page number sent with each request. Only the scroll listener increments it, and only
     * after the list has grown.
     */
    private int currentPage = 1;
    JSONArray jsonArray;
    private PicasaArrayAdapterMain adapter;
    private ArrayList<PicasaEntryMain> mEntries = new ArrayList<PicasaEntryMain>();
    TextView tvNoVideo;
    ProgressBar pb;
    ArrayList<VideoTo> videoALl;
    EndlessScrollListener endlessScrollListener;

    /**
     * Only the key is stored; position is not kept in the arguments.
     */
    public static SearchFragment newInstance(int position, String key) {
        SearchFragment f = new SearchFragment();
        Bundle b = new Bundle();
        b.putString("SearchKey", key);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videosList = new ArrayList<>();
        searchStr = getArguments().getString("SearchKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field. If this instance is asked for a view again, the existing
        // one is returned with no new listeners and no new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_content, container, false);
            // Sets the static search flag, then asks the activity to rebuild its options menu so
            // the menu is redrawn with it set.
            MainActivity.isSearch = true;
            getActivity().invalidateOptionsMenu();
            videoALl = new ArrayList<>();
            tvNoVideo = (TextView) view.findViewById(R.id.tvNoResult);
            listViewTabsContent = (ListView) view.findViewById(R.id.listViewTabsContent);
            adapter = new PicasaArrayAdapterMain(getActivity(), 0, mEntries, MyVolley.getImageLoader());
            pb = (ProgressBar) view.findViewById(R.id.progressBar1);
            pb.setIndeterminate(true);
            listViewTabsContent.setAdapter(adapter);
            listViewTabsContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches videoALl because each parsed item is appended to
                    // videoALl and mEntries together, in the same order.
                    VideoTo videoTo = videoALl.get(position);
                    activity.clickMovie(position, videoTo);
                }
            });
            endlessScrollListener = new EndlessScrollListener();
            listViewTabsContent.setOnScrollListener(endlessScrollListener);
            // Sends the first request. The scroll listener starts with loading set to true, so it
            // sends nothing more until this page grows the list.
            getTabsContent();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // videosList is cleared and the page counter reset to 0, but videoALl and mEntries keep
        // their rows, so the results are appended after the existing ones.
        videosList.clear();
        currentPage = 0;
        getTabsContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getTabsContent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("SearchKey", searchStr);
        params.put("Page", String.valueOf(currentPage));
        VolleyGeneric volley = new VolleyGeneric(getActivity());
        volley.getJson("http://service.example/AndroidService.asmx/SearchOnVideos", createMyReqSuccessListener(), createMyReqErrorListener(), params);
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An exact "[]" hides the spinner. The no-result text appears only if no earlier
                // page loaded, so an empty later page leaves the earlier rows showing.
                if (response.equals("[]")) {
                    pb.setVisibility(View.GONE);
                    if (videoALl.isEmpty())
                        tvNoVideo.setVisibility(View.VISIBLE);
                    Log.e("RESPONSE Search: ", "" + response);
                } else {
                    try {
                        Log.e("rrrr", "" + response);
                        jsonArray = new JSONArray(response);
                        // videosList is replaced for each page, so videosList.get(i) inside the
                        // loop is the item just parsed from this page.
                        videosList = new ArrayList<>();
                        pb.setVisibility(View.GONE);
                        tvNoVideo.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            videoTo = new VideoTo();
                            videoTo.setVideoTitle(object.getString("Title"));
                            videoTo.setVideoImage(object.getString("Image"));
                            videoTo.setVideoPath(object.getString("VideoPath"));
                            videoTo.setVideoDescription(object.getString("Description"));
                            videoTo.setUploadDate(object.getString("Date"));
                            videoTo.setVideoDuration(object.getString("Time"));
                            videoTo.setUserName(object.getString("UserName"));
                            videoTo.setVideoName(object.getString("VideoName"));

                            videosList.add(videoTo);
                            videoALl.add(videoTo);
                            Log.d("SIZEEEEEEEEEEEEEEE", "" + videosList.size());
                            // No visit count is read from the response, so the entry gets whatever
                            // visit value VideoTo holds by default.
                            mEntries.add(new PicasaEntryMain(videosList.get(i).getVideoTitle(), videosList.get(i).getVideoImage(), videosList.get(i).getUserName(), videosList.get(i).getVideoDuration(), videosList.get(i).getVideoVisit(), videosList.get(i).getVideoName()));
                        }
                        // Reached when the server returns an empty array not written exactly as
                        // "[]", for example "[ ]".
                        if (jsonArray.length() <= 0) {
                            tvNoVideo.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        Log.d("TAB CONTENT :", "" + response);
                    } catch (Exception ex) {
                        Log.e("ERROR REGISTER :", "" + ex);
                    }
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);
                try {
                    pb.setVisibility(View.GONE);
                    // Clearing the flag lets the next scroll near the end retry. currentPage was
                    // not incremented, so the same page is requested again; for example, if page 2
                    // fails it is requested as page 2 once more.
                    endlessScrollListener.loading = false;
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }

    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        /**
         * The next page is requested once the last visible row is within this many rows (7) of the
         * end.
         */
        private int visibleThreshold = 7;
        private int previousTotal = 0;
        /**
         * Starts as true because onCreateView has already sent the first request before any scroll
         * event.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // the list was loading and has grown, so the requested page has arrived
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
                // For example, when a first page of 10 rows arrives, 10 > 0, so previousTotal
                // becomes 10 and currentPage goes from 1 to 2.
                currentPage++;
            }
            // not loading and close enough to the end of the list: request the next page
            if (!(loading) && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                // Continuing the example with 5 rows visible and the first at 0: 10 − 5 = 5 ≤ 0 +
                // 7, so page 2 is requested at once without any scrolling.
                getTabsContent();
                adapter.notifyDataSetChanged();
                // The flag stays true until the count grows or the request fails. An empty page
                // never clears it, so paging stops after the last page.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * The host activity's contract. Only clickMovie is called from this file.
     */
    public interface FragmentChannel {
        public void replaceFragment();

        public void clickMovie(int pos, VideoTo videoTo);

        public void goToChannelList(String channelId, String channelTitle);
    }
}
