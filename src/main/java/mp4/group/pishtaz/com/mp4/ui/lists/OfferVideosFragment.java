/*
 * Shows the featured videos in a GridView, fetched by one JsonArrayRequest sent on the shared
 * Volley queue. Each answer replaces both videosList, which holds the VideoTo objects handed out
 * on a tap, and mEntries, which holds the adapter's rows, and the two are kept at the same
 * indexes. onAttach stores the host activity as ClickMoviePager, and of its methods only
 * clickMovie is called here.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMostVideo;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMostVideo;
import mp4.group.pishtaz.com.mp4.model.VideoTo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab with the offered (featured) videos as a grid; a tap plays the video.
 */
public class OfferVideosFragment extends Fragment {
    /**
     * Fetched with a plain GET and no parameters: the whole list comes in one answer, with no
     * paging.
     */
    private String URL_Offer_Videos = "http://newapi.videosite.example/AndroidService.asmx/MasterVideo";
    View view;
    GridView gridViewOfferVideos;
    ProgressBar progressBarOfferVideos;
    /**
     * Shared queue, taken when the fragment object is constructed.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    /**
     * Parallel to mEntries: entry i of each list describes the same video.
     */
    ArrayList<VideoTo> videosList = new ArrayList<>();
    ClickMoviePager activity;
    private PicasaArrayAdapterMostVideo adapter;
    private ArrayList<PicasaEntryMostVideo> mEntries = new ArrayList<>();

    /**
     * Contract the host activity must implement; only clickMovie is used by this fragment.
     */
    public interface ClickMoviePager {
        void clickMoviePager(int position, VideoTo item);

        void clickMovie(int position, VideoTo item);

        void replaceFragment();

        void goToChannelList(String channelId, String channelString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and loaded only the first time; later calls return the kept view without a new
        // request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_offer_videos, container, false);
            progressBarOfferVideos = (ProgressBar) view.findViewById(R.id.progressBarOfferVideos);
            gridViewOfferVideos = (GridView) view.findViewById(R.id.gridViewOfferVideos);
            adapter = new PicasaArrayAdapterMostVideo(getActivity(), 0, mEntries, MyVolley.getImageLoader());
            gridViewOfferVideos.setAdapter(adapter);
            gridViewOfferVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    activity.clickMovie(position, videosList.get(position));
                }
            });
            getOfferVideos();
        }
        return view;
    }

    /**
     * Shows progressBarOfferVideos, so it needs onCreateView to have run; each call reloads the
     * grid from a fresh answer.
     */
    public void getOfferVideos() {
        progressBarOfferVideos.setVisibility(View.VISIBLE);
        JsonArrayRequest req = new JsonArrayRequest(URL_Offer_Videos,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        try {
                            // Clearing both lists first makes a repeated call replace the grid
                            // instead of appending a second copy.
                            videosList.clear();
                            mEntries.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A parse failure at any element is only logged, and the videos
                                // parsed before it stay in both lists.
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                VideoTo videoTo = new VideoTo();
                                videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                                videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                                videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                                videoTo.setVideoName(jsonObject.getString("VideoName"));
                                videosList.add(videoTo);
                                // Only the title and image reach the grid row; the other four
                                // arguments are empty strings.
                                mEntries.add(new PicasaEntryMostVideo(videoTo.getVideoTitle(), videoTo.getVideoImage(), "", "", "", ""));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            Log.e("OFFER VIDEOS", ex + "");
                        }
                        // Outside the try, so the bar is hidden whether or not parsing succeeded.
                        progressBarOfferVideos.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBarOfferVideos.setVisibility(View.GONE);
                    }
                });
        // Each attempt gets a 10 000 ms timeout, with Volley's default retry count and backoff
        // multiplier; the policy is set on the request that add returns.
        queue.add(req).setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ClickMoviePager.
        this.activity = (ClickMoviePager) activity;
    }
}
