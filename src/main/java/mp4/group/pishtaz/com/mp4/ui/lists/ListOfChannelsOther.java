/*
 * Lists one channel's videos in a ListView by paging. getChannelVideos posts the channel id and
 * currentPage through VolleyGeneric, and the success listener appends each returned video to two
 * parallel lists: videoALl for playback and mEntries for the adapter. The scroll listener asks for
 * the next page whenever the last row comes into view. The loading flag holds back further
 * requests until the pending one is answered, lastPage stops paging for good, and a tap hands the
 * matching VideoTo to the host activity that onAttach stored.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMain;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

/**
 * The player's "channel videos" tab: the videos of one channel (ChannelVideos, page by page while
 * the list is scrolled to its end, until a page comes back empty). A tap plays the video.
 */
public class ListOfChannelsOther extends Fragment {

    public static final String URL_CHANNEL_VIDEOS = "http://api.channels.example/AndroidService.asmx/ChannelVideos";
    String channelId;
    View view;
    ListView lvChannelVideos;
    ProgressBar pbChannelVideos;
    PicasaArrayAdapterMain adapter;
    /**
     * mEntries and videoALl grow together, one item per video at the same index, so a list
     * position can index videoALl directly.
     */
    ArrayList<PicasaEntryMain> mEntries = new ArrayList<>();
    ArrayList<VideoTo> videoALl = new ArrayList<>();
    /**
     * One-based page number of the latest request; the scroll listener raises it before asking,
     * and the error listener steps it back.
     */
    int currentPage = 1;
    /**
     * loading is true from the request until either listener runs; lastPage turns true on the
     * first empty page and is never set back to false here.
     */
    boolean loading = false, lastPage = false;
    FragmentChannel activity;

    public interface FragmentChannel {
        void clickMovie(int position, VideoTo videoTo);
    }

    /**
     * onCreate reads the channel id back from this arguments bundle, so the fragment has to be
     * made through this method.
     */
    public static ListOfChannelsOther newInstance(String channelId) {
        ListOfChannelsOther fragment = new ListOfChannelsOther();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments().getString("channelId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in a field, so a recreated view returns the same list
        // and rows without asking for page 1 again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_channel_other, container, false);
            lvChannelVideos = (ListView) view.findViewById(R.id.lvChannelVideos);
            pbChannelVideos = (ProgressBar) view.findViewById(R.id.pbChannelVideos);
            adapter = new PicasaArrayAdapterMain(getActivity(), 0, mEntries, MyVolley.getImageLoader());
            lvChannelVideos.setAdapter(adapter);
            lvChannelVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes videoALl directly, which works because both lists are
                    // filled in the same order and no header row is added to the list.
                    activity.clickMovie(position, videoALl.get(position));
                }
            });
            lvChannelVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires when the last row is visible: with 10 rows, first visible 6 and 4
                    // visible, 6 + 4 >= 10 asks for the next page. totalItemCount > 0 skips the
                    // empty list before the first answer, and !loading stops repeated scroll
                    // callbacks from requesting the same page twice.
                    if (!loading && !lastPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        currentPage++;
                        getChannelVideos();
                    }
                }
            });
            getChannelVideos();
        }
        return view;
    }

    /**
     * Sends whatever currentPage holds, so callers set it first; marking loading here makes the
     * scroll listener wait for this answer.
     */
    private void getChannelVideos() {
        loading = true;
        pbChannelVideos.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("ChannelId", channelId);
        params.put("Page", String.valueOf(currentPage));
        new VolleyGeneric(getActivity()).getJson(URL_CHANNEL_VIDEOS, channelVideosListener(), channelVideosErrorListener(), params);
    }

    private Response.Listener<String> channelVideosListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing; a reply that fails to parse is only logged and keeps
                // currentPage, so the next scroll to the end asks for the page after it.
                loading = false;
                pbChannelVideos.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array ends paging; the loop below then adds nothing.
                    if (jsonArray.length() == 0) {
                        lastPage = true;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        VideoTo videoTo = new VideoTo();
                        videoTo.setVideoTitle(object.getString("VideoTitle"));
                        videoTo.setVideoImage(object.getString("VideoImage"));
                        videoTo.setVideoPath(object.getString("VideoPath"));
                        videoTo.setVideoDuration(object.getString("VideoDuration"));
                        videoTo.setUserName(object.getString("UserName"));
                        videoTo.setVideoName(object.getString("VideoName"));
                        videoALl.add(videoTo);
                        mEntries.add(new PicasaEntryMain(videoTo.getVideoTitle(), videoTo.getVideoImage(), videoTo.getUserName(), videoTo.getVideoDuration(), "", videoTo.getVideoName()));
                    }
                    // Notified once after the whole page is appended, so the list redraws once per
                    // page.
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Log.e("ChannelOther", "" + ex);
                }
            }
        };
    }

    private Response.ErrorListener channelVideosErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // Steps the page back for a retry: if page 3 fails, currentPage returns to 2 and
                // the next scroll to the end raises it to 3 again.
                currentPage--;
                pbChannelVideos.setVisibility(View.GONE);
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // FragmentChannel; the item click listener calls through this field.
        this.activity = (FragmentChannel) activity;
    }
}
