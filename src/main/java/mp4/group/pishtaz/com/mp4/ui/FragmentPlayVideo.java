/*
 * Plays one video in a VideoView. A caller passes a name and path, or a VideoTo; the fragment may
 * start that path at once, and it also posts a details request whose response fills movieTO with
 * the per-resolution URLs and plays the server's path from the start. When playback completes, it
 * fetches up to six videos of the same channel and shows up to three thumbnails over the player,
 * and tapping one goes back through the same playMyVideo path. Two Handler tasks run alongside:
 * one refreshes the seek bar and time labels every 100 ms, the other hides the controls 3500 ms
 * after a touch, and touches on the video area toggle the controls through flag. The playback
 * position is saved in pos_static on destroy, on detach and on GetPos events, and restored on
 * attach and on resume.
 */
package mp4.group.pishtaz.com.mp4.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.uiUtils.BasicGridLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.event.GetPos;
import mp4.group.pishtaz.com.mp4.event.StopVideo;
import mp4.group.pishtaz.com.mp4.model.VideoNewsTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.utils.FeedContextMenu;
import mp4.group.pishtaz.com.mp4.utils.Utilities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens for seek bar drags itself. Its host activity must implement
 * FragmentPlayClick, because onAttach casts the activity to that interface.
 */
public class FragmentPlayVideo extends Fragment implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, View.OnAttachStateChangeListener {

    /**
     * Turns milliseconds into timer text and converts between seek bar progress and a position.
     */
    private Utilities utils;
    /**
     * The host activity, set in onAttach; the fullscreen button calls it.
     */
    FragmentPlayClick activity;
    /**
     * A three-column grid layout for gvTwoCol.
     */
    BasicGridLayoutManager gridLayoutManager;
    TextView tvVideoTitle1, tvVideoTitle2;
    LinearLayout linearOffer, llMainOffers, linearAllVideo, linearAllSeekbar, linearAllNews, linearAllNews1, linearAllNews2;
    ImageView imageViewVideoItem, imageViewVideoItem1, imageViewVideoItem2, ivReplay, ivReplay1, fullscreeenImage, btnPlay;
    public VideoView videoView;
    /**
     * Codes compared with notificationTypeId. LIKE_VIDEO and COMMENT_VIDEOO make
     * playVideoWithVideoName show the single-offer overlay instead of starting playback.
     */
    final private String LIKE_VIDEO = "1", COMMENT_VIDEOO = "2", FOLLOW_CHANNEL = "3", UN_FOLLOW_CHANNEL = "4", SHARE_VIDEO = "5";
    /**
     * Set from the VideoTo in playMyVideo(VideoTo) and reset to "" by playMyVideo(String, String),
     * so the notification behaviour applies only to the video it opened.
     */
    private String notificationTypeId = "";
    /**
     * Runs mUpdateTimeTask on the looper of the thread that built the fragment.
     */
    public Handler mHandler = new Handler();
    public ImageView ivResolution;
    /**
     * Replaced with an empty list on every details response.
     */
    ArrayList<VideoTo> movieTOs = new ArrayList<>();
    /**
     * Details of the current video, including the seven resolution URLs. It holds null until the
     * first details response; the replay button and the resolution menu read it.
     */
    VideoTo movieTO;
    /**
     * Cleared when the view is detached from the window.
     */
    FeedContextMenu contextMenuView;
    private String path = "";
    /**
     * Saved playback position in milliseconds. onDestroy, onDetach and GetPos write it; onAttach
     * and onResume seek back to it.
     */
    public int pos_static = 0;
    /**
     * True while the controls are shown through the touch toggle. Code that hides the controls
     * sets it to false, so the next touch shows them again.
     */
    boolean flag = true;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Always set to 1 by videoRelated before it builds the request.
     */
    int page = 0;
    public String videopath = "";
    /**
     * The channel of the current video, taken from the details response. videoRelated uses it to
     * ask for the channel's other videos.
     */
    public String chanel_id = "";
    /**
     * Loaded in playMyVideo. videoRelated reads it for its log line, so a playMyVideo call must
     * come before it.
     */
    SharedPreferences settings;
    ProgressBar progressbarVideo;
    SimpleAdapter simpleRecyclerViewAdapter = null;
    /**
     * Looked up by id in onCreate. It is null if the activity has no fragment with that id.
     */
    FragmentInfoVideo fragmentInfoVideo;
    /**
     * Index 0 is the current video, stored by the details response. The related-videos response
     * appends the channel's other videos after it, and the offer thumbnails read indexes 0 to 2.
     */
    public ArrayList<VideoNewsTO> newsTOAll = new ArrayList<>();
    /**
     * Kept index-aligned with newsTOAll, so an offer click passes the same index to
     * fragmentInfoVideo.
     */
    public ArrayList<VideoTo> videoAll = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private UltimateRecyclerView gvTwoCol;
    private CardView cvOffer1, cvOffer2;
    /**
     * Rebuilt each time setOffers or setSingleOffers runs.
     */
    public DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the lookup below so the fragment is set up first.
        super.onCreate(savedInstanceState);
        // Finds the sibling info fragment so an offer tap can update it as well.
        fragmentInfoVideo = (FragmentInfoVideo) getActivity().getSupportFragmentManager().findFragmentById(R.id.infoFragment);
        // Paired with the unregister call in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so this call must stay in onCreate.
        EventBus.getDefault().register(this);
    }

    /**
     * The root view is cached. onCreateView inflates it only once, and later calls return the same
     * views with their listeners.
     */
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the view already exists, this step is skipped and the cached view is returned
        // unchanged.
        if (view == null) {


            // Works out the screen diagonal in inches. For example, 1080 px at 480 dpi is 2.25 in
            // wide and 1920 px at 480 dpi is 4 in high, so the diagonal is sqrt(2.25² + 4²), about
            // 4.59 in; the adapter compares this value with VolleyGeneric.INCHES.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float dens = dm.density;
            float xDpi = dm.xdpi;
            float yDpi = dm.ydpi;

            float wi = (float) width / xDpi;
            float hi = (float) height / yDpi;
            diagonalInches = Math.sqrt(wi * wi + hi * hi);

            // The layout is inflated without attaching it, because the fragment manager adds the
            // returned view itself.
            view = inflater.inflate(R.layout.fragment_play_video, container, false);


            ivResolution = (ImageView) view.findViewById(R.id.ivResolution);

            // A plain click opens the resolution menu. The view is registered only long enough to
            // open the menu, so a long press on it does not show the menu; onCreateContextMenu
            // fills the menu in.
            ivResolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerForContextMenu(v);
                    getActivity().openContextMenu(v);
                    unregisterForContextMenu(v);

                }
            });
            gvTwoCol = (UltimateRecyclerView) view.findViewById(R.id.gvTwoCol);
            // The grid's size changes with its content.
            gvTwoCol.setHasFixedSize(false);

            // The adapter shares the newsTOAll list itself, so changes made to that list appear in
            // the grid.
            simpleRecyclerViewAdapter = new SimpleAdapter(newsTOAll);
            gvTwoCol.setAdapter(simpleRecyclerViewAdapter);

            // The grid starts hidden; every visibility call in this fragment keeps it hidden.
            gvTwoCol.setVisibility(View.GONE);
            gridLayoutManager = new BasicGridLayoutManager(getActivity(), 3, simpleRecyclerViewAdapter);
            gvTwoCol.setLayoutManager(gridLayoutManager);
            imageViewVideoItem =
                    (ImageView) view.findViewById(R.id.imageViewVideoItem);
            imageViewVideoItem1 =
                    (ImageView) view.findViewById(R.id.imageViewVideoItem1);
            imageViewVideoItem2 =
                    (ImageView) view.findViewById(R.id.imageViewVideoItem2);

            tvVideoTitle1 = (TextView) view.findViewById(R.id.tvVideoTitle1);
            tvVideoTitle2 = (TextView) view.findViewById(R.id.tvVideoTitle2);

            ivReplay = (ImageView) view.findViewById(R.id.ivReplay);
            progressbarVideo = (ProgressBar) view.findViewById(R.id.progressbarVideo);
            videoView = (VideoView) view.findViewById(R.id.VideoView);
            cvOffer1 = (CardView) view.findViewById(R.id.cvOffer1);
            cvOffer2 = (CardView) view.findViewById(R.id.cvOffer2);
            linearAllVideo = (LinearLayout) view.findViewById(R.id.linearAllVideo);
            linearAllSeekbar = (LinearLayout) view.findViewById(R.id.linearAllSeekbar);
            linearOffer = (LinearLayout) view.findViewById(R.id.linearOffer);

            fullscreeenImage = (ImageView) view.findViewById(R.id.fullscreeenImage);

            // Listeners
            songProgressBar = (SeekBar) view.findViewById(R.id.songProgressBar);
            songProgressBar.setOnSeekBarChangeListener(this);

            // Player layout
            btnPlay = (ImageView) view.findViewById(R.id.play_pause_view);
            ivReplay1 = (ImageView) view.findViewById(R.id.ivReplay1);
            // The play/pause button starts hidden and shows the pause icon, because playback
            // starts on its own once a video loads.
            btnPlay.setVisibility(View.GONE);
            btnPlay.setImageResource(R.drawable.pause_empty);
            btnPlay.setVisibility(View.GONE);
            songProgressBar = (SeekBar) view.findViewById(R.id.songProgressBar);
            songCurrentDurationLabel = (TextView) view.findViewById(R.id.songCurrentDurationLabel);
            songTotalDurationLabel = (TextView) view.findViewById(R.id.songTotalDurationLabel);


            linearAllNews = (LinearLayout) view.findViewById(R.id.linearAllNews);
            linearAllNews1 = (LinearLayout) view.findViewById(R.id.linearAllNews1);
            linearAllNews2 = (LinearLayout) view.findViewById(R.id.linearAllNews2);
            llMainOffers = (LinearLayout) view.findViewById(R.id.llMainOffers);


            // The controls stay hidden until the user touches the video area.
            hideController();
            if (videoView != null)
                if (!videoView.isPlaying()) {


                } else {


                }


            utils = new Utilities();
            // Asks the host activity to go fullscreen; the host was stored in onAttach.
            fullscreeenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("TTTHHH", "OK");
                    activity.fullScreen();
                }
            });
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path "-1" skips immediate playback, so the video restarts only when the
                    // details response plays movieTO's path. movieTO must already be set by an
                    // earlier response.
                    playMyVideo(movieTO.getVideoName(), "-1");


                }
            });
            // Toggles between pause and resume and swaps the icon to match: the play icon while
            // paused, the pause icon while playing.
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // check for already playing
                    if (videoView.isPlaying()) {
                        if (videoView != null) {
                            videoView.pause();
                            // Changing button image to play button
                            btnPlay.setImageResource(R.drawable.play_empty);
                        }
                    } else {
                        // Resume video
                        if (videoView != null) {
                            // Changing button image to pause button
                            btnPlay.setImageResource(R.drawable.pause_empty);

                            videoView.start();
                            Log.d("PPPPPPP", "PPPPP");
                        }
                    }

                }
            });


            // Returning false lets touches on the seek bar row reach its child views.
            linearAllSeekbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    return false;
                }
            });
            linearAllSeekbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                }
            });

            // Each touch on the video area flips the controls. When they are shown, it hides them
            // and cancels any pending auto-hide. When they are hidden, it shows them and schedules
            // the auto-hide again, but only once playback has moved past position 0. Returning
            // false leaves the event to other handlers.
            linearAllVideo.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (flag) {
                        hideController();
                        handler.removeCallbacks(r);
                        flag = false;

                    } else if ((!flag) && (videoView.getCurrentPosition() != 0)) {

                        showController();
                        flag = true;
                        hide();
                    }

                    return false;
                }
            });

            // On completion, the channel's related videos are fetched, and their response shows
            // the offer overlay.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoRelated();
                }
            });




        }

        return view;
    }

    /**
     * Callbacks the host activity must provide; onAttach casts the activity to this type.
     */
    public interface FragmentPlayClick {

        public void replaceFragment();

        public void clickMovie(int pos, VideoTo movieTO);

        public void fullScreen();

        public void goToChannelList(String ChanelID,String title_channel);


    }


    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

        // Drops the reference to the context menu view once the view leaves the window.
        contextMenuView = null;


    }

    /**
     * The path "-1" means the video is not started now and plays only when the details response
     * arrives. Any other path starts at once, and the response then restarts playback from the
     * server's path.
     */
    public void playMyVideo(String video_name, String video_path) {
        Log.d("B555", "in playMyVideo(String video_name, String video_path)");
        // a video chosen in the player plays: a notification's type holds only for the video it opened
        notificationTypeId = "";

        // Hides the offer overlay, the replay button and the grid so that only the player is
        // shown.
        linearOffer.setVisibility(View.GONE);

        ivReplay.setVisibility(View.GONE);
        gvTwoCol.setVisibility(View.GONE);


        videoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // Starts the given path right away, from position 0.
        if (!video_path.equals("-1"))
            playVideoWithVideoName(video_path, 0);

        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        // The spinner stays visible until mUpdateTimeTask sees the video playing.
        progressbarVideo.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("VideoName", video_name);


        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        Log.e("***********", "chanelid=" + chanel_id);
        // The stored token is sent as UserToken when there is one; otherwise "0" is sent.
        if (!settings.getString("token", "").equals("")) {

            map.put("UserToken", settings.getString("token", ""));

        } else {
            map.put("UserToken", "0");
        }

        // The listener is bound to video_path, so the response can tell which path the caller
        // passed.
        volleyGeneric.getJson("https://service.example/AndroidService.asmx/VideoDetials",
                profileResponseListener(video_path),
                profileErrorListener(),
                map);
        Log.d("B555", "out playMyVideo(String video_name, String video_path)");

    }

    /**
     * Keeps the video's notificationTypeId, which can stop playVideoWithVideoName from starting
     * the video. Otherwise this works like the other overload.
     */
    public void playMyVideo(VideoTo movieTO) {
        Log.d("B555", "VideoName playMyVideo * VideoTo");

        // This is where we send notificationTypeid to playVideoWithVideoName
        this.notificationTypeId = movieTO.notificationTypeId;
        Log.d("B555", "FragmentPlayVideo * notificationTypeId: " + notificationTypeId);

        linearOffer.setVisibility(View.GONE);


        videoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        progressbarVideo.setVisibility(View.VISIBLE);
        if (!movieTO.getVideoPath().equals("-1")) {
            Log.d("B555", "playMyVideo * if (!movieTO.getVideoPath().equals(\"-1\"))");
            Log.d("B555", "playVideoWithVideoName * movieTO.getVideoPath(): " + movieTO.getVideoPath());
            // A path ending in jpg is not played now. The replay icon in setSingleOffers passes an
            // image address as the path, and this check makes it wait for the details response
            // instead.
            if (!movieTO.getVideoPath().endsWith("jpg"))
                playVideoWithVideoName(movieTO.getVideoPath(), 0);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("VideoName", movieTO.getVideoName());


        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        // Same token rule as the other overload: the stored token, or "0" when there is none.
        if (!settings.getString("token", "").equals("")) {
            map.put("UserToken", settings.getString("token", ""));
        } else {
            map.put("UserToken", "0");
        }
        Log.e("B555", "chanelid=" + chanel_id + " /VideoName: " + movieTO.getVideoName());
        Log.e("B555", "getVideoPath: " + movieTO.getVideoPath());

        volleyGeneric.getJson("https://service.example/AndroidService.asmx/VideoDetials",
                profileResponseListener(movieTO.getVideoPath()),
                profileErrorListener(),
                map);

    }

    // Parses the video detail response and starts playback
    private Response.Listener<String> profileResponseListener(final String vpath) {
        // Parses the details response into a new movieTO and plays its path. Both lists are
        // rebuilt, so the current video sits at index 0.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The lists are cleared before parsing. A parse failure therefore leaves them
                    // empty, or holding only the entries added before the failure.
                    movieTOs = new ArrayList<>();
                    videoAll.clear();
                    newsTOAll.clear();

                    Log.e("RESPONSEPLAY", "" + response);
                    Log.e("B555", "" + response);

                    JSONObject movieObject = new JSONObject(response);

                    movieTO = new VideoTo();
                    movieTO.setVideoPath(movieObject.getString("VideoPath"));
                    movieTO.setChannelId(movieObject.getString("ChannelId"));
                    movieTO.setVideoImage(movieObject.getString("VideoImage"));
                    movieTO.setVideoTitle(movieObject.getString("VideoTitle"));
                    movieTO.setVideoName(movieObject.getString("VideoName"));
                    Log.d("B555", "VideoPath: " + movieTO.getVideoPath());


                    // Reads the resolution URLs by fixed index, from 0 for 2160 down to 6 for 200.
                    // An array with fewer than seven entries throws JSONException, which the catch
                    // below logs, and this response then plays nothing.
                    JSONArray array_resolution = movieObject.getJSONArray("Resolutions");

                    JSONObject obj2160 = array_resolution.getJSONObject(0);
                    movieTO.setUrl2160(obj2160.getString("value"));

                    JSONObject obj1440 = array_resolution.getJSONObject(1);
                    movieTO.setUrl1440(obj1440.getString("value"));

                    JSONObject obj1080 = array_resolution.getJSONObject(2);
                    movieTO.setUrl1080(obj1080.getString("value"));

                    JSONObject obj720 = array_resolution.getJSONObject(3);
                    movieTO.setUrl720(obj720.getString("value"));

                    JSONObject obj480 = array_resolution.getJSONObject(4);
                    movieTO.setUrl480(obj480.getString("value"));

                    JSONObject obj360 = array_resolution.getJSONObject(5);
                    movieTO.setUrl360(obj360.getString("value"));

                    JSONObject obj200 = array_resolution.getJSONObject(6);
                    movieTO.setUrl200(obj200.getString("value"));


                    // chanel_id is the input that videoRelated later uses.
                    chanel_id = movieTO.getChannelId();
                    videopath = movieTO.getVideoPath();

                    // Index 0 of both lists is the current video. The related-videos response
                    // skips this name so the two lists stay aligned.
                    videoAll.add(movieTO);

                    VideoNewsTO itemTO = new VideoNewsTO();
                    itemTO.setTitle(movieTO.getVideoTitle());
                    itemTO.setVideo_name(movieTO.getVideoName());
                    itemTO.setImage_address(movieTO.getVideoImage());
                    itemTO.setTarget_url(movieTO.getVideoPath());


                    newsTOAll.add(itemTO);


                    Log.e("B555", "before if (vpath.equals(\"-1\"))");
                    Log.e("B555", "vpath: " + vpath );
                    if (vpath.equals("-1")){
                            Log.e("B555", "in if (vpath.equals(\"-1\"))");
                    }
                    // Plays the server's path from position 0 whatever vpath was, so a stream the
                    // caller already started is restarted here.
                    playVideoWithVideoName(movieTO.getVideoPath(), 0);




                } catch (JSONException e) {
                    // Logs the error and leaves the player as it was.
                    e.printStackTrace();
                    Log.e("B555", "in catch");

                }


            }
        };
    }

    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }



    /**
     * Loads urlPath into the VideoView, seeks to seekPos in milliseconds and then starts playback
     * or shows the single offer. An empty path only shows a long toast and changes nothing else.
     */
    public void playVideoWithVideoName(String urlPath, int seekPos) {
        Log.d("B555", "in playVideoWithVideoName");

        // Stops any stream that is playing before the URI is replaced.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // The path is kept in a field, and the parsed Uri is what the VideoView loads.
        path = urlPath;
        Log.d("B555", "in playVideoWithVideoName --> urlPath:" + urlPath);
        uri = Uri.parse(path);
        Log.d("B555", "in playVideoWithVideoName --> uri:" + uri);

        if (path.equals("")) {
            Log.d("B555", "in playVideoWithVideoName --> path.equals(\"\")");
            Toast.makeText(getActivity(), "فیلم این صفحه پاک شده است", Toast.LENGTH_LONG).show();
        } else {

            try {
                Log.d("B555", "in playVideoWithVideoName --> else/try");
                videoView.setVideoURI(uri);
                progressbarVideo.setVisibility(View.VISIBLE);

                // Hides the controls, cancels the pending auto-hide and sets flag to false, so the
                // next touch shows the controls.
                hideController();
                handler.removeCallbacks(r);
                flag = false;
                // The seek bar works on a scale of 0 to 100. mUpdateTimeTask sets its progress
                // from the utils percentage, and onStopTrackingTouch converts that progress back
                // into a position.
                songProgressBar.setProgress(0);
                songProgressBar.setMax(100);
                // Updating progress bar
                updateProgressBar();
                videoView.requestFocus();
                videoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                try {

                    // A resolution switch passes the current position here. For example, 65000
                    // resumes the new stream at 1:05.
                    videoView.seekTo(seekPos);
                } catch (Exception e) {
                    Log.e("SEEK ERROR", "" + e);

                }
                if (!videoView.isPlaying()) {
                    // For notification types "1" and "2", it shows the single-offer overlay
                    // instead of playing. The value "" set by the String overload, and any other
                    // code, starts playback.
                    if (notificationTypeId != null) {
                        if (notificationTypeId.equals(LIKE_VIDEO) || notificationTypeId.equals(COMMENT_VIDEOO)) {
                            Log.d("B555", "LIKE_VIDEO");
                            setSingleOffers();
                        } else {
                            videoView.start();
                        }

                    } else {
                        videoView.start();
                    }
                } else {
                    if (videoView != null) {
                        videoView.stopPlayback();

                    }
                }
                // Puts the controls back to their playing state: pause icon, video area visible,
                // button and fullscreen icon hidden.
                btnPlay.setImageResource(R.drawable.pause_empty);
                linearAllVideo.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                fullscreeenImage.setVisibility(View.GONE);
            } catch (Exception ex) {
                // A failure while loading is only logged.
                Log.d("EEEEEEE", "" + ex);
                Log.d("B555", "in playVideoWithVideoName --> else/catche: "+ex.toString());
            }

        }
        try {
            if (!notificationTypeId.equals(LIKE_VIDEO)) {
                if (notificationTypeId.equals(SHARE_VIDEO)) {

                }
            }

        } catch (Exception ex) {

        }
        Log.d("B555", "out playVideoWithVideoName");

    }

    /**
     * Shows the offer overlay after playback ends. It holds the current video at index 0 and up to
     * two of the channel's other videos at indexes 1 and 2. Callers must ensure newsTOAll has at
     * least one entry.
     */
    private void setOffers() {
        Log.d("B555", "start setOffers");
        gvTwoCol.setVisibility(View.GONE);

        // Cancels any pending auto-hide and hides the controls so they don't cover the overlay.
        linearOffer.requestFocus();
        hideController();
        hide();
        linearOffer.setVisibility(View.VISIBLE);
        llMainOffers.setVisibility(View.VISIBLE);
        // a channel with fewer than two other videos leaves the card of each missing offer out
        cvOffer1.setVisibility(newsTOAll.size() > 1 ? View.VISIBLE : View.GONE);
        cvOffer2.setVisibility(newsTOAll.size() > 2 ? View.VISIBLE : View.GONE);
        // Loads the images with memory and disk caching and a transparent placeholder.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8).showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The shared ImageLoader must be initialized before its first displayImage call.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


        // The titles are set, but both stay hidden.
        if (newsTOAll.size() > 1) tvVideoTitle1.setText(newsTOAll.get(1).getTitle());
        if (newsTOAll.size() > 2) tvVideoTitle2.setText(newsTOAll.get(2).getTitle());
        tvVideoTitle1.setVisibility(View.GONE);
        tvVideoTitle2.setVisibility(View.GONE);

        Log.d("B555", "newsTOAll * size: " + newsTOAll.size());

        // Index 0 always exists here, because the related-videos response only calls this after
        // reading newsTOAll.get(0).
        imageLoader.displayImage(newsTOAll.get(0).getImage_address(), imageViewVideoItem, options);
        Log.d("B555", "img1: " + newsTOAll.get(0).getImage_address());
        if (newsTOAll.size() > 1) {
            imageLoader.displayImage(newsTOAll.get(1).getImage_address(), imageViewVideoItem1, options);
            Log.d("B555", "img2: " + newsTOAll.get(1).getImage_address());
        }
        if (newsTOAll.size() > 2) {
            imageLoader.displayImage(newsTOAll.get(2).getImage_address(), imageViewVideoItem2, options);
            Log.d("B555", "img3: " + newsTOAll.get(2).getImage_address());
        }
        imageViewVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("B555", "imageViewVideoItem * onClick");
                // Plays the current video again with its own target URL, which also clears
                // notificationTypeId.
                playMyVideo(newsTOAll.get(0).getVideo_name(), newsTOAll.get(0).getTarget_url());
            }
        });
        imageViewVideoItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("B555", "imageViewVideoItem 1 * onClick");
                playMyVideo(newsTOAll.get(1).getVideo_name(), newsTOAll.get(1).getTarget_url());
                // Also updates the info fragment. It uses the same index in videoAll, which is
                // aligned with newsTOAll.
                fragmentInfoVideo.playMyVideo(videoAll.get(1));


            }
        });
        imageViewVideoItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("B555", "imageViewVideoItem 2 * onClick");
                playMyVideo(newsTOAll.get(2).getVideo_name(), newsTOAll.get(2).getTarget_url());
                fragmentInfoVideo.playMyVideo(videoAll.get(2));


            }
        });
        Log.d("B555", "finish setOffers");


    }

    /**
     * Shows a single-video overlay over a notification-opened video instead of starting it. The
     * overlay has the current video's thumbnail and a play icon. It reads newsTOAll.get(0), so the
     * list must hold at least one entry.
     */
    private void setSingleOffers() {
        Log.d("B555", "start single Offers");

        // Hides the three-card layout; only the first thumbnail and the replay icon stay visible.
        llMainOffers.setVisibility(View.GONE);
        ivReplay1.setImageResource(R.drawable.ic_media_play);
        hideController();
        hide();
        linearOffer.setVisibility(View.VISIBLE);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8).showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


        Log.d("B555", "newsTOAll * size: " + newsTOAll.size());

        imageLoader.displayImage(newsTOAll.get(0).getImage_address(), imageViewVideoItem, options);
        Log.d("B555", "img1: " + newsTOAll.get(0).getImage_address());
        ivReplay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearOffer.setVisibility(View.GONE);
                VideoTo video = new VideoTo();
                video.setVideoName(newsTOAll.get(0).getVideo_name());
                // The image address is passed as the path. playMyVideo(VideoTo) skips paths ending
                // in jpg, so playback waits for the details response.
                video.setVideoPath(newsTOAll.get(0).getImage_address());

                playMyVideo(video);
            }
        });
        imageViewVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("B555", "Video_name" + newsTOAll.get(0).getVideo_name() + " / url: " + newsTOAll.get(0).getTarget_url());
                linearOffer.setVisibility(View.GONE);

                // Goes through the String overload. That overload resets notificationTypeId, so
                // the overlay does not show again and the video plays.
                playMyVideo(newsTOAll.get(0).getVideo_name(), newsTOAll.get(0).getTarget_url());


            }
        });
        Log.d("B555", "finish setOffers");


    }

    /**
     * Hides every control and cancels a pending auto-hide, so a later timer tick cannot change
     * state after an explicit hide.
     */
    public void hideController() {
        btnPlay.setVisibility(View.GONE);
        ivResolution.setVisibility(View.GONE);
        songProgressBar.setVisibility(View.GONE);
        songCurrentDurationLabel.setVisibility(View.GONE);
        songTotalDurationLabel.setVisibility(View.GONE);
        fullscreeenImage.setVisibility(View.GONE);
        handler.removeCallbacks(r);
    }

    public void showController() {
        // The controls appear only once playback has left position 0. Before that, a touch does
        // nothing.
        if (videoView.getCurrentPosition() != 0) {
            btnPlay.setVisibility(View.VISIBLE);
            ivResolution.setVisibility(View.VISIBLE);

            songProgressBar.setVisibility(View.VISIBLE);
            songCurrentDurationLabel.setVisibility(View.VISIBLE);
            songTotalDurationLabel.setVisibility(View.VISIBLE);
            fullscreeenImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the spinner once the video is playing. It then writes the total and current time and
     * moves the seek bar to the utils percentage. It reposts itself every 100 ms until
     * stopMyHandler or a seek-bar drag removes it.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (videoView.isPlaying()) {
                progressbarVideo.setVisibility(View.GONE);

            }
            long totalDuration = videoView.getDuration();
            long currentDuration = videoView.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };
    private Uri uri;

    int i = 0;

    /**
     * The first refresh runs 100 ms after this call; after that, the task schedules itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Stops the refresh loop. Both onDestroy and StopVideo events call this.
     */
    public void stopMyHandler() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the dropped thumb's 0–100 progress into milliseconds of the current duration
        // and seeks there. It then restarts the refresh, whose next tick hides the spinner once
        // playback resumes.
        mHandler.removeCallbacks(mUpdateTimeTask);
        progressbarVideo.setVisibility(View.VISIBLE);
        int totalDuration = videoView.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        videoView.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    /**
     * Saves the position, pauses, stops the refresh loop and unregisters from EventBus, which
     * balances the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        pos_static = videoView.getCurrentPosition();
        videoView.pause();
        stopMyHandler();
        EventBus.getDefault().unregister(this);


        super.onDestroy();
    }

    /**
     * A separate Handler for the auto-hide task. Removing r never affects the mUpdateTimeTask loop
     * on mHandler.
     */
    Handler handler = new Handler();
    // Hides the controller while the video is playing
    Runnable r = new Runnable() {
        public void run() {
            // Hides the controls only while playing, so a paused video keeps its controls. Setting
            // flag to false makes the next touch show them again.
            if (videoView.isPlaying()) {
                hideController();
                flag = false;
            }
            if (videoView.getCurrentPosition() != 0) {
            }

        }
    };

    // Schedules the controller to hide after 3500 ms
    public void hide() {

        // Schedules the hide only while playing; when paused, the controls stay until the next
        // touch.
        if (videoView.isPlaying())
            handler.postDelayed(r, 3500);
        if (videoView.getCurrentPosition() != 0) {
        }
    }

    /**
     * Menu items are read by position: 0 for 200, then 360, 480, 720, 1080 and 1440, up to 6 for
     * 2160. This relies on the order of entries in the menu resource. Any resolution whose URL in
     * movieTO is empty is hidden.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.fragment_context_resolution, menu);

        MenuItem item_0 = menu.getItem(0);
        if (movieTO.getUrl200().equals(""))
            item_0.setVisible(false);

        MenuItem item_1 = menu.getItem(1);
        if (movieTO.getUrl360().equals(""))
            item_1.setVisible(false);

        MenuItem item_2 = menu.getItem(2);
        if (movieTO.getUrl480().equals(""))
            item_2.setVisible(false);

        MenuItem item_3 = menu.getItem(3);
        if (movieTO.getUrl720().equals(""))
            item_3.setVisible(false);

        MenuItem item_4 = menu.getItem(4);
        if (movieTO.getUrl1080().equals(""))
            item_4.setVisible(false);

        MenuItem item_5 = menu.getItem(5);
        if (movieTO.getUrl1440().equals(""))
            item_5.setVisible(false);

        MenuItem item_6 = menu.getItem(6);
        if (movieTO.getUrl2160().equals(""))
            item_6.setVisible(false);


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Sends each resolution item id to its handler. Ids not listed go to the superclass, which
        // returns its own result.
        switch (item.getItemId()) {
            case R.id.btn1080:
                onResolution1080();
                return true;
            case R.id.btn720:
                onResolution720();
                return true;
            case R.id.btn480:
                onResolution480();
                return true;
            case R.id.btn360:
                onResolution360();
                return true;
            case R.id.btn200:
                onResolution200();
                return true;
            case R.id.btn1440:
                onResolution1440();
                return true;
            case R.id.btn2160:
                onResolution2160();
                return true;


            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Restarts the stream at the 2160 URL from the current position; for example, at 42000 ms the
     * new stream seeks to 0:42. An empty URL only shows a resolution error toast.
     */
    public void onResolution2160() {
        if (!movieTO.getUrl2160().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();
            playVideoWithVideoName(movieTO.getUrl2160(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 1440 URL.
     */
    public void onResolution1440() {
        if (!movieTO.getUrl1440().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl1440(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 1080 URL.
     */
    public void onResolution1080() {
        if (!movieTO.getUrl1080().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl1080(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 720 URL.
     */
    public void onResolution720() {
        if (!movieTO.getUrl720().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl720(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 480 URL.
     */
    public void onResolution480() {
        if (!movieTO.getUrl480().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl480(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 360 URL.
     */
    public void onResolution360() {
        if (!movieTO.getUrl360().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl360(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same switch for the 200 URL.
     */
    public void onResolution200() {
        if (!movieTO.getUrl200().equals("")) {
            progressbarVideo.setVisibility(View.VISIBLE);
            int seekPos = videoView.getCurrentPosition();

            playVideoWithVideoName(movieTO.getUrl200(), seekPos);
        } else {
            Toast.makeText(getActivity(), R.string.resolution_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only pauses playback. The cached view is reused by the next onCreateView.
     */
    public void onDestroyView() {
        super.onDestroyView();
        videoView.pause();

    }

    @Override
    public void onResume() {

        // Seeks to the saved position both before and after the superclass call.
        videoView.seekTo(pos_static);

        Log.e("LIFE", "onResume");
        Log.e("LIFE", pos_static + "onResume");
        super.onResume();
        videoView.seekTo(pos_static);

    }

    @Override
    public void onDetach() {
        // Saves the position before pausing, so onAttach or onResume can seek back to it.
        pos_static = videoView.getCurrentPosition();
        videoView.pause();

        Log.e("LIFE", "onDetach");
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Signals to the activity that its UI is hidden before the fragment stops.
        getActivity().onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);

        Log.e("LIFE", "onStop");
        Log.e("LIFE", pos_static + "onStop");


        super.onStop();

    }


    @Override
    public void onAttach(Activity activity) {
        // The view exists only when the fragment is attached again after its view was created. In
        // that case it seeks back to the saved position.
        if (videoView != null)
            videoView.seekTo(pos_static);
        // Throws ClassCastException if the host does not implement FragmentPlayClick.
        this.activity = (FragmentPlayClick) activity;
        Log.e("LIFE", "onAttach");

        super.onAttach(activity);

    }

    @Override
    public void onPause() {
        // Signals background memory trimming and switches the button to its play icon.
        getActivity().onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
        btnPlay.setImageResource(R.drawable.play_empty);
        super.onPause();


    }

    /**
     * Requests page 1 of the current channel's videos, using the chanel_id from the last details
     * response. The log line reads settings, so a playMyVideo call must have loaded it first.
     */
    void videoRelated() {
        HashMap<String, String> params = new HashMap<>();
        params.put("PageNumber", "1");
        params.put("key", "1");
        page = 1;
        String pageStr = String.valueOf(page);
        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        Log.e("VolleySTR", ("http://feeds.example/ws/android_video_news_category?cat_id=" + chanel_id + "&page=" + pageStr + "&user=" + settings.getString("UserName", "") + "&macaddress=" + Build.SERIAL));

        volleyGeneric.getJsonGet("http://service.example/AndroidService.asmx/ChannelVideos?ChannelId="+chanel_id +"&page="+pageStr,
                reviewResponseListenerGetVideoRelated(),
                reviewErrorListenerGetNews(),
                params

        );

    }

    /**
     * Parses at most the first six related videos and appends each one whose name differs from the
     * current video's name, then shows the offers. For example, ten entries with the current video
     * among the first six add five, giving newsTOAll a size of 6. An empty array adds nothing and
     * shows no overlay.
     */
    private Response.Listener<String> reviewResponseListenerGetVideoRelated() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("MyNewsD", response);

                try {
                    JSONArray jsonArray = new JSONArray(response);


                    if (jsonArray.length() != 0) {
                        int itemcount;
                        // Caps the loop at six entries.
                        if (jsonArray.length() > 6) {
                            itemcount = 6;
                        } else {

                            itemcount = jsonArray.length();

                        }

                        for (int i = 0; i < itemcount; i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);
                            VideoNewsTO itemTO = new VideoNewsTO();
                            itemTO.setTitle(obj.getString("VideoTitle"));
                            itemTO.setVideo_name(obj.getString("VideoName"));
                            itemTO.setImage_address(obj.getString("VideoImage"));
                            itemTO.setTarget_url(obj.getString("VideoPath"));
                            // Skips the video that is playing, so it appears only once, at index
                            // 0.
                            if (!itemTO.getVideo_name().equals(newsTOAll.get(0).getVideo_name()))
                                newsTOAll.add(itemTO);

                            Log.e("OnLoadFirst", "" + newsTOAll.size());


                            VideoTo movieTO = new VideoTo();
                            movieTO.setVideoTitle(obj.getString("VideoTitle"));
                            movieTO.setVideoPath(obj.getString("VideoPath"));
                            movieTO.setVideoImage(obj.getString("VideoImage"));
                            movieTO.setVideoName(obj.getString("VideoName"));
                            // skips the playing video as newsTOAll does, so both lists stay in step for the offers
                            if (!movieTO.getVideoName().equals(newsTOAll.get(0).getVideo_name()))
                                videoAll.add(movieTO);


                        }

                        setOffers();

                    }
                } catch (Exception e) {
                    // Any parse or lookup failure only keeps the grid hidden.
                    gvTwoCol.setVisibility(View.GONE);
                }
            }
        };
    }


    private Response.ErrorListener reviewErrorListenerGetNews() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed related-videos request only stops the grid's refresh indicator.
                gvTwoCol.setRefreshing(false);
            }
        };
    }

    /**
     * Grid adapter over the same list as newsTOAll. Its insert, remove, swap and dismiss calls
     * change that shared list directly.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<VideoNewsTO> newsTO;
        /**
         * ImageLoader.getInstance returns the library's single instance, so both fields refer to
         * the same loader.
         */
        public final ImageLoader imageLoader = ImageLoader.getInstance();
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();

        /**
         * options uses ALPHA_8 bitmaps and a transparent placeholder; options2 has neither
         * setting.
         */
        public final DisplayImageOptions options;
        public final DisplayImageOptions options2;


        public SimpleAdapter(ArrayList<VideoNewsTO> newsTO) {
            this.newsTO = newsTO;
            this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ALPHA_8).showImageOnLoading(android.R.color.transparent)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()).build();

            this.options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .displayer(new SimpleBitmapDisplayer())
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .build();
            // The shared loader must be initialized before any image is displayed.
            if (!imageLoader.isInited())
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            if (!imageLoader2.isInited())
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));


        }

        /**
         * Holds one grid cell. With isItem false, as getViewHolder passes, the view fields stay
         * null.
         */
        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

            public ImageView image;
            public ImageView imageViewVideoItem;
            public LinearLayout linearAllNews;
            public TextView tvVideoTitle;
            View item_view;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);

                if (isItem) {
                    imageViewVideoItem = (ImageView) itemView.findViewById(R.id.imageViewVideoItem);
                    linearAllNews = (LinearLayout) itemView.findViewById(R.id.linearAllNews);
                    tvVideoTitle = (TextView) itemView.findViewById(R.id.tvVideoTitle);
                    item_view = itemView.findViewById(R.id.item_view);
                }
                itemView.setOnClickListener(this);


            }

            @Override
            public void onItemSelected() {
                // Marks a selected cell with a light gray background; onItemClear sets the
                // background color back to 0.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                try {
                    getAdapterPosition();
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
            // Binds only positions that are below the item count, inside the list, and after the
            // header when a header view exists.
            if (position < getItemCount() && (customHeaderView != null ? position <= newsTO.size() : position < newsTO.size()) && (customHeaderView == null || position > 0)) {
                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                holder.tvVideoTitle.setText(newsTO.get(position).getTitle());

                imageLoader.displayImage(newsTO.get(position).getImage_address(), holder.imageViewVideoItem, options);
                holder.imageViewVideoItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the tapped item's name with the URL of newsTOAll's first entry.
                        // The details response for that name then plays the video's own path.
                        playMyVideo(newsTO.get(position).getVideo_name(), newsTOAll.get(0).getTarget_url());


                    }
                });

                // Sets a touch listener on the cell only when a drag listener exists. It returns
                // false, so the touch is not consumed.
                if (mDragStartListener != null) {

                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return false;
                        }
                    });
                }
            }}

        @Override
        public int getAdapterItemCount() {
            // One grid cell for each entry in the shared list.
            return newsTO.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Builds a holder without looking up any cell views.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v;

            // Chooses the cell layout by comparing the diagonal from onCreateView with the
            // VolleyGeneric.INCHES threshold.
            if (diagonalInches >= VolleyGeneric.INCHES){
                v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play_list_layout, parent, false);
            }else {
                v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play_list_layout, parent, false);

            }

            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public void insert(VideoNewsTO picture, int position) {
            insert(newsTO, picture, position);
        }

        public void remove(int position) {
            remove(newsTO, position);
        }

        public void clear() {
            clear(newsTO);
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
            swapPositions(newsTO, from, to);
        }

        @Override
        public long generateHeaderId(int position) {
            // Groups items by the first character of their id. An id starting with "a" gets header
            // id 97, and an empty id gets -1.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header view is inflated but hidden.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stick_header_item_review, viewGroup, false);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swaps the two items in the shared list before the superclass handles the move.
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the item from the shared list before the superclass handles the dismissal.
            remove(position);
            super.onItemDismiss(position);
        }

        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        public String getItem(int position) {
            // Shifts the position back by one when a header view exists, and returns "" for
            // positions past the end of the list.
            if (customHeaderView != null) position--;
            return position < newsTO.size() ? newsTO.get(position).getId() : "";
        }


    }

    /**
     * Stops the stream and the refresh loop and clears the background when another component posts
     * StopVideo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopVideo e) {
        videoView.stopPlayback();
        stopMyHandler();
        videoView.setBackgroundResource(0);

    }

    /**
     * Saves the current position and pauses, so onResume can seek back to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPos poss) {
        pos_static = videoView.getCurrentPosition();
        videoView.pause();

    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Screen diagonal in inches, set once in onCreateView and read when grid cells are created.
     */
    double diagonalInches;
}
