/*
 * Shows the details page for one video and lets the user like, share, download or send it to
 * friends. playMyVideo clears the labels, posts a visit and requests the video details. The
 * details listener parses the JSON into a VideoTo and passes it to playVideoWithVideoName, which
 * fills the views, builds a three-page pager and wires every click handler. The methods share
 * state through the "MP4Shared" preferences: token, User_Id, UserName, isLogin and per-video
 * "like_video_<VideoName>" flags. onAttach must cast the host, and onCreateView must bind settings
 * and the widgets before playMyVideo runs. Downloads go from the quality dialog to startDownload,
 * which queues a task, saves a DownLoadDA row and opens the queue screen.
 */
package mp4.group.pishtaz.com.mp4.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.RetryPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.App_VolleyExamples;
import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.DownloadListAdapter;
import mp4.group.pishtaz.com.mp4.db_model.DownLoadDA;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.DownLoadFileFromServer;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.DownloadInfo_Apcenter;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.TaskStates;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.UploadQueue;
import mp4.group.pishtaz.com.mp4.ui.friends.ListOfFriendsDialog;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannelsOther;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfCommentsVideo;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfRelatedVideos;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;
import mp4.group.pishtaz.com.mp4.utils.FeedContextMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAttachStateChangeListener only for its detach callback, which clears
 * contextMenuView; the attach callback does nothing.
 */
public class FragmentInfoVideo extends Fragment implements View.OnAttachStateChangeListener{
    /**
     * Holds the request most recently built by likeVideo or getVisitVideo; each call overwrites it
     * before adding it to the queue.
     */
    StringRequest myReq;
    /**
     * First assigned in onCreateView and reassigned in several handlers; playMyVideo reads the
     * token from it, so onCreateView must have run first.
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * The host activity, cast in onAttach; used to open a channel list and to hide the draggable
     * panel after each navigation.
     */
    FragmentInfoHideDraggable activity;
    ProfilePagerAdapter adapterPager;
    FeedContextMenu contextMenuView;
    /**
     * Shown while the details request is in flight and hidden again in profileResponseListener.
     */
    ProgressBar pbInfoVideo;


    /**
     * Contract the host activity must implement; onAttach casts the activity to it, so any other
     * host fails with a ClassCastException.
     */
    public interface FragmentInfoHideDraggable{
        public void hideDraggable();
        public void goToChannelList(String channelId, String channelName);
    }

    /**
     * Tab titles in pager order; their count sets getCount, so each title needs a matching case in
     * ProfilePagerAdapter.getItem.
     */
    ArrayList<String> titles;
    ViewPager vpProfile;

    String user_Id;

    // Notification type ids
    private final String LIKE_VIDEO = "1";
    private final String COMMENT_VIDEOO = "2";
    private final String FOLLOW_CHANNEL = "3";
    private final String UN_FOLLOW_CHANNEL = "4";
    private final String SHARE_VIDEO = "5";
    /**
     * Copied from the incoming VideoTo in playMyVideo and checked at the end of
     * playVideoWithVideoName: "1" fills the like icon, "2" opens the comments tab, and any other
     * value leaves the defaults.
     */
    private String notificationTypeId = "";

    SelectableRoundedImageView imageViewUserImage;
    ImageView imageViewLike,imageViewSharePishtaz;
    ImageView imageViewShare, imageViewDownload;
    TextView textViewVideoVisit;
    TextView textViewVideoLike;
    TextView textViewUploadDate;
    TextView textViewUsername;
    TextView textViewChannelName;
    TextView textViewVideoTitle;
    /**
     * Details currently on screen; pager pages, the download dialog and the click handlers read
     * it, so it is set before the adapter is created.
     */
    VideoTo movieTO;
    LinearLayout linearAll;
    String position;

    /**
     * Shared loader singleton; playVideoWithVideoName initializes it on first use.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Snapshot of "isLogin" taken when details are shown; the like handler compares it with
     * "true", so a login made later is not seen until the next details response.
     */
    private String loginStatus;

    /**
     * Cached root view; onCreateView inflates only when this is null, so later calls reuse the
     * same widgets and field bindings.
     */
    View view;

    RetryPolicy retryPolicy;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public FragmentInfoVideo() {
        // Required empty public constructor
    }

    /**
     * Shared Volley queue; likeVideo and getVisitVideo add their requests here.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and widget lookup happen once; on later calls the cached view comes back and
        // settings, titles and the widget fields keep their first values.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_info_video, container, false);
            view = inflater.inflate(R.layout.fragment_info_video, container, false);
            // Private preferences that hold the login token, user fields and the per-video like
            // flags.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            editor = settings.edit();
            // Read from the host activity's intent extra "position".
            position = getActivity().getIntent().getStringExtra("position");

             /*
            Get widgets id
             */
            textViewVideoVisit = (TextView) view.findViewById(R.id.textViewVideoVisit);
            textViewVideoLike = (TextView) view.findViewById(R.id.textViewVideoLike);
            textViewUploadDate = (TextView) view.findViewById(R.id.textViewUploadDate);
            textViewUsername = (TextView) view.findViewById(R.id.textViewUsername);
            textViewChannelName = (TextView) view.findViewById(R.id.textViewChannelName);
            textViewVideoTitle = (TextView) view.findViewById(R.id.textViewVideoTitle);

            imageViewUserImage = (SelectableRoundedImageView) view.findViewById(R.id.imageViewUserImage);
            imageViewLike = (ImageView) view.findViewById(R.id.imageViewLike);

            linearAll = (LinearLayout) view.findViewById(R.id.linearAll);
            imageViewShare = (ImageView) view.findViewById(R.id.imageViewShare);
            imageViewDownload = (ImageView) view.findViewById(R.id.imageViewDownload);
            imageViewSharePishtaz = (ImageView) view.findViewById(R.id.imageViewSharePishtaz);
            pbInfoVideo = (ProgressBar) view.findViewById(R.id.pbInfoVideo);
            vpProfile = (ViewPager) view.findViewById(R.id.vpProfile);

            retryPolicy = new DefaultRetryPolicy();

            // Insertion order fixes pager positions: 0 comments, 1 related videos, 2 channel
            // videos, matching the cases in getItem.
            titles = new ArrayList<>();
            titles.add(getString(R.string.comments));
            titles.add(getString(R.string.related_videos));
            titles.add(getString(R.string.channel_videos));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Posts a like for videoName with the stored token; on success the listener below replaces the
     * like-count label with the server's count.
     */
    public void likeVideo(String user_id, final String videoName) {
        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

        Log.e("aaaaa",videoName);
        myReq = new StringRequest(Request.Method.POST,
                "https://newwebservice.video-portal.example/Androidservice.asmx/VideoLike",
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the token is read at
                // send time rather than when this request object is created.
                params.put("UserToken", settings.getString("token", ""));
                params.put("VideoName", videoName);

                return params;
            }
        };

        // 30-second timeout with zero retries and a multiplier of 1, so a timed-out like is not
        // posted again.
        myReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                30000,
                0,
                1f
        ));

        queue.add(myReq);
    }


    /**
     * Parses the response only when its text contains "Result"; for example
     * {"Result":{"LikeCount":"12"}} sets the label to 12. Any parse error is logged and the label
     * keeps its previous text.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("LIKEEE", "" + response);
                if (response.contains("Result")) {
                    try {
                        JSONObject likeJson = new JSONObject(response).getJSONObject("Result");

                        String like = likeJson.getString("LikeCount");
                        textViewVideoLike.setText(like);
                    } catch (Exception ex) {
                        Log.e("ABCD", "LIKE ERROR :" + ex);
                    }
                }

            }
        };
    }

    /**
     * Only logs the error; the filled icon and the "1" flag already written by the like click stay
     * as they are.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);

            }
        };
    }

    /**
     * Returns true only when an active network exists and reports both connected and available;
     * any exception, including a null activity after detach, yields false.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        boolean ret = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected() && ni.isAvailable()) {

                ret = true;
            }
        } catch (Exception ex) {

        }


        return ret;
    }

    /**
     * Tells the server the video was viewed; the success listener ignores the body, so the visit
     * count on screen comes from the details response instead.
     */
    public void getVisitVideo(final VideoTo movieTO) {
        Log.e("rrrrr", movieTO.getVideoName());
        myReq = new StringRequest(Request.Method.POST,
                "https://newwebservice.video-portal.example/AndroidService.asmx/VideoVisit",
                createMyReqSuccessListenerVisitVideo(),
                createMyReqErrorListenerVisitVideo()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("VideoName", movieTO.getVideoName());

                Log.e("USER_IDDDDDD",""+settings.getString("User_Id", ""));
                Log.e("USER_IDDDDDD@@@@@@@","token set: "+!settings.getString("token", "").equals(""));
                // Logged-out state is judged here by an empty User_Id, which sends the literal
                // token "0"; otherwise the stored token is sent, even if that is empty.
                if (settings.getString("User_Id", "").equals("")) {
                    params.put("UserToken", "0");
                } else {

                    params.put("UserToken", settings.getString("token", ""));

                }

                Log.d("VIDEONAME222222", "" + movieTO.getVideoName());
                return params;
            }
        };

        // Same 30-second, no-retry policy, so a slow server does not receive the visit twice from
        // retries.
        myReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                30000,
                0,
                1f
        ));

        queue.add(myReq);
    }


    private Response.Listener<String> createMyReqSuccessListenerVisitVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        };
    }

    private Response.ErrorListener createMyReqErrorListenerVisitVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR VISIT: ", "" + error);

            }
        };
    }




    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Entry point for showing a video. The fields are cleared now, but the page is filled only
     * when the details response arrives and calls playVideoWithVideoName.
     */
    public void playMyVideo(VideoTo movieTO) {
        notificationTypeId = movieTO.notificationTypeId;
        Log.d("B666","FragmentInfoVideo * notificationTypeId: " + notificationTypeId);

        // Clearing first keeps the previous video's text off screen while the new details load.
        textViewVideoVisit.setText("");
        textViewChannelName.setText("");
        textViewVideoLike.setText("");
        textViewUsername.setText("");
        textViewUploadDate.setText("");
        textViewVideoTitle.setText("");



        /*
        Get api

         */
        getVisitVideo(movieTO);
        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("VideoName", movieTO.getVideoName());
        Log.e("***********","token set: "+!settings.getString("token", "").equals(""));
        // Unlike getVisitVideo, this branch tests the token itself; when no token is stored, "0"
        // is sent as the UserToken.
        if (!settings.getString("token", "").equals("")) {
            hashMap.put("UserToken", settings.getString("token", ""));
        } else {
            hashMap.put("UserToken", "0");

        }
        // profileResponseListener reverses these two visibilities; profileErrorListener only logs,
        // so after a failed request the progress bar stays showing.
        pbInfoVideo.setVisibility(View.VISIBLE);
        linearAll.setVisibility(View.GONE);
        volleyGeneric.getJson("https://newwebservice.video-portal.example/AndroidService.asmx/VideoDetials",
                profileResponseListener(), profileErrorListener(), hashMap);

    }

    /**
     * Casts the host so the click handlers can call hideDraggable and goToChannelList.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentInfoHideDraggable) activity;
    }

    /**
     * Fills the page from parsed details. It rebuilds the pager on every call, sets the like icon
     * from the stored flag and installs fresh click listeners that capture this movieTO.
     */
    public void playVideoWithVideoName(final VideoTo movieTO) {

        this.movieTO = movieTO;

        // A new adapter for each video drops the pages of the previous one; the child fragment
        // manager scopes those pages to this fragment.
        adapterPager = new ProfilePagerAdapter(getChildFragmentManager(), titles);
        vpProfile.setAdapter(adapterPager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(vpProfile);
        // Opens on the channel-videos tab; with an offscreen limit of 2, all three pages stay
        // alive once they are created.
        vpProfile.setCurrentItem(2);
        vpProfile.setOffscreenPageLimit(2);

        try{
            // Per-video flag key "like_video_<VideoName>": "0" (the default) shows the outline
            // icon and "1" the filled one; any other value leaves the icon unchanged.
            String liked = settings.getString("like_video_"+movieTO.getVideoName(), "0");
            Log.d("ABCD3","playVideoWithVideoName/liked: " + liked);
            if (liked.equals("0")) {
                imageViewLike.setImageResource(R.drawable.like_icon);
            }else if (liked.equals("1")) {
                imageViewLike.setImageResource(R.drawable.like_icon_fill);
            }
        }catch (Exception e){
            editor.putString("like_video_"+movieTO.getVideoName(),"0");
            editor.apply();
        }

        textViewVideoVisit.setText(" تعداد بازدید :" + movieTO.getVideoVisit());
        textViewVideoLike.setText(movieTO.getVideoLike());
        textViewChannelName.setText(movieTO.getChannelName());
        textViewUsername.setText(movieTO.getUserName());
        textViewUploadDate.setText(" تاریخ آپلود :" + movieTO.getUploadDate());
        textViewVideoTitle.setText(movieTO.getVideoTitle());


        /**
         * Loading the image
         */
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

        // Shows a placeholder while loading, caches in memory and on disk, and follows EXIF
        // orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        imageLoader.displayImage(movieTO.getChannelImage(), imageViewUserImage, options);
        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        // Opens the channel's video list first and then hides the draggable panel.
        textViewChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goToChannelList(movieTO.getChannelId(), movieTO.getChannelName());
                activity.hideDraggable();

            }
        });
        // Replaces the content frame with ProfileFragment. "state" is "me" when the stored
        // UserName equals the uploader's name and "other" otherwise, and the back-stack entry lets
        // Back return.
        textViewUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
                Fragment newFragment = new ProfileFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(fragment);

                Bundle arguments = new Bundle();
                Log.d("{{{{", "" + movieTO.getUserId());

                arguments.putString("username", movieTO.getUserName());
                if (settings.getString("UserName", "").equals(movieTO.getUserName())) {
                    arguments.putString("state", "me");
                } else {
                    arguments.putString("state", "other");
                }

                newFragment.setArguments(arguments);
                ft.replace(R.id.frame_content, newFragment).addToBackStack(ProfileFragment.class.getName());
                ft.commit();
                activity.hideDraggable();
            }
        });

        // Read once here; the like handler below uses this value rather than re-reading the
        // preference.
        loginStatus = settings.getString("isLogin", "false");

        // A like goes through four checks in order: login status, network, the stored flag still
        // "0", and a non-empty User_Id. For example, with flag "0" and User_Id "42" it posts the
        // like, stores "1" and fills the icon; with flag "1" a tap does nothing.
        imageViewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginStatus.equals("true")) {
                    if (checkInternetConnection()) {
                        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                        user_Id = settings.getString("User_Id", "");
                        Log.d("USER_ID",""+user_Id);


                        String like = settings.getString("like_video_"+movieTO.getVideoName(), "0");
                        Log.d("ABCD3","playVideoWithVideoName/like: " + like);

                        if (like.equals("0")) {
                            if (!user_Id.isEmpty() && !user_Id.equals("")) {
                                likeVideo(user_Id, movieTO.getVideoName());
                                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                editor = settings.edit();
                                // The flag is written before the server answers, so a second tap
                                // is ignored even while the request is still in flight.
                                editor.putString("like_video_"+movieTO.getVideoName(), "1");
                                editor.apply();
                                imageViewLike.setImageResource(R.drawable.like_icon_fill);
                            } else {
                                Toast.makeText(getActivity(), "لطفا با نام کاربری خود وارد شوید", Toast.LENGTH_SHORT).show();
                            }
                        }


                    } else {
                        Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Sends plain text made of the title and a watch link built from VideoName; the chooser
        // lets the user pick the target app.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = movieTO.getVideoTitle() + "\nhttp://video-portal.example/Video.aspx?Watch=" + movieTO.getVideoName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // Requires a non-blank stored UserName. Pic_URLs gets one quality label for each non-empty
        // URL, in ascending resolution order; for example, with only the 360 and 720 URLs set it
        // becomes [360p label, 720p label].
        imageViewDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settings.getString("UserName", "").trim().length()==0){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();

                }else {
                    // Cleared so that qualities from a previously shown video do not carry into
                    // this dialog.
                    Pic_URLs.clear();
                    if (!movieTO.getUrl200().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_200p));
                    if (!movieTO.getUrl360().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_360p));
                    if (!movieTO.getUrl480().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_480p));
                    if (!movieTO.getUrl720().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_720p));
                    if (!movieTO.getUrl1080().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_1080p));
                    if (!movieTO.getUrl1440().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_1440p));
                    if (!movieTO.getUrl2160().equals(""))
                        Pic_URLs.add(getResources().getString(R.string.r_2160p));

                    showDialogDownload();
                }

            }
        });

        if(settings.getString("UserName", "").trim().length()==0){

        }
        // Requires a stored UserName and any connected network, then opens the friends picker for
        // this video.
        imageViewSharePishtaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settings.getString("UserName", "").trim().length()==0){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.plz_sign_in) , Toast.LENGTH_SHORT).show();

                }else {
                    if(isNetworkAvailable(getActivity())) {
                        openFriendForShare(settings.getString("UserName", ""), movieTO.getVideoName());
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });


        // Runs after the pager is set up, so a comment notification's setCurrentItem(0) overrides
        // the initial channel tab.
        try {
            if (notificationTypeId.equals(LIKE_VIDEO)) {
                textViewVideoLike.setVisibility(View.VISIBLE);
                imageViewLike.setImageResource(R.drawable.like_icon_fill);
            } else if (notificationTypeId.equals(COMMENT_VIDEOO)) {
                vpProfile.setCurrentItem(0);
            } else if (notificationTypeId.equals(SHARE_VIDEO)) {
            /*
            shared video, nothing to do here
             */
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Holds the display labels of the available qualities, not addresses; showDialogDownload uses
     * each entry both as row text and as the key to pick a URL.
     */
    ArrayList<String> Pic_URLs = new ArrayList<>();

    /**
     * Creates pages lazily; each page reads the fragment's current movieTO when it is created, and
     * off-screen pages beyond the limit keep only their saved state.
     */
    public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> titles;

        public ProfilePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 match the title order; any other position returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:{
                    /*
                    Comments of the video
                     */
                    fragment = ListOfCommentsVideo.newInstance(movieTO.getVideoName());
                    break;
                }
                case 1:{
                    /*
                    Videos related to the video
                     */
                    fragment = ListOfRelatedVideos.newInstance(movieTO.getVideoName());
                    break;
                }
                case 2:{
                    /*
                    Videos of the video's channel
                     */
                    fragment = ListOfChannelsOther.newInstance(movieTO.getChannelId());
                    break;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so positions must be below getCount.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
    /**
     * The most recent download dialog; an item click hides it.
     */
    AlertDialog alertDialog;

    /**
     * Builds a list dialog of the qualities collected in Pic_URLs; each row's icon and download
     * target are found by mapping its label back to the full quality list.
     */
    public void showDialogDownload() {
        LayoutInflater inflaterTakeAction = LayoutInflater.from(getActivity());
        View customTackActionView = inflaterTakeAction.inflate(R.layout.take_action_list_layout, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());
        tackActionDialog.setView(customTackActionView);

        ListView lvTakeAction = (ListView) customTackActionView.findViewById(R.id.lvTackAction);


        // Same order as labels below: index 0 is 200p and index 6 is 2160p.
        ArrayList<Integer> icons = new ArrayList<Integer>();
        icons.add(R.drawable.q_200);
        icons.add(R.drawable.q_360);
        icons.add(R.drawable.q_480);
        icons.add(R.drawable.q_720);
        icons.add(R.drawable.q_1080);
        icons.add(R.drawable.q_2k);
        icons.add(R.drawable.q_4k);
        // the list shows only the qualities this video has: each row gets its own quality's icon
        final List<String> labels = Arrays.asList(getString(R.string.r_200p), getString(R.string.r_360p), getString(R.string.r_480p),
                getString(R.string.r_720p), getString(R.string.r_1080p), getString(R.string.r_1440p), getString(R.string.r_2160p));
        ArrayList<Integer> rowIcons = new ArrayList<Integer>();
        // Every Pic_URLs entry comes from the same string resources as labels, so indexOf finds
        // it; for example, rows [360p, 720p] map to indexes 1 and 3 and get icons q_360 and q_720.
        for (String label : Pic_URLs) rowIcons.add(icons.get(labels.indexOf(label)));

        DownloadListAdapter actionListAdapter = new DownloadListAdapter(getActivity(), Pic_URLs, rowIcons);
        lvTakeAction.setAdapter(actionListAdapter);
        tackActionDialog.setCancelable(true);
        alertDialog = tackActionDialog.create();
        alertDialog.show();


        lvTakeAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("rrrrr",""+position);
                // Maps the tapped row to its full-list index; with rows [360p, 720p], tapping row
                // 1 gives 3 and downloads getUrl720 with the quality tag "720".
                switch (labels.indexOf(Pic_URLs.get(position))){
                    case 0:{
                       startDownload(movieTO.getUrl200(),"200",movieTO);
                       break;
                    }
                    case 1:{
                        startDownload(movieTO.getUrl360(),"360",movieTO);
                       break;
                    }
                   case 2:{
                        startDownload(movieTO.getUrl480(),"480",movieTO);

                       break;
                   }
                case 3:{
                        startDownload(movieTO.getUrl720(),"720",movieTO);

                    break;
                }
                case 4:{
                        startDownload(movieTO.getUrl1080(),"1080",movieTO);

                    break;
                }
                case 5:{
                        // The 1440 and 2160 qualities are tagged "2k" and "4k", and those tags
                        // become part of the saved file name.
                        startDownload(movieTO.getUrl1440(),"2k",movieTO);

                    break;
                }
                case 6:{
                        startDownload(movieTO.getUrl2160(),"4k",movieTO);

                    break;
                }

            }
                alertDialog.hide();



            }
        });

    }

    /*
    Volly
     */

    private Response.Listener<String> profileResponseListener() {
        // Parses the details JSON into a new VideoTo and shows it; only JSONException is caught,
        // and a parse failure leaves the page visible but unfilled.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner is hidden before parsing, so it disappears even when parsing
                    // fails.
                    pbInfoVideo.setVisibility(View.GONE);
                    linearAll.setVisibility(View.VISIBLE);
                    Log.d("B666","profileResponseListener * response: " + response);



                    VideoTo movieTO;
                    JSONObject movieObject = new JSONObject(response);

                    movieTO = new VideoTo();
                    movieTO.setVideoTitle(movieObject.getString("VideoTitle"));
                    movieTO.setVideoPath(movieObject.getString("VideoPath"));
                    movieTO.setVideoImage(movieObject.getString("VideoImage"));
                    movieTO.setVideoVisit(movieObject.getString("VideoVisit"));
                    movieTO.setVideoDescription(movieObject.getString("VideoDescription"));
                    movieTO.setVideoName(movieObject.getString("VideoName"));
                    movieTO.setUploadDate(movieObject.getString("UploadDate"));
                    movieTO.setVideoDuration(movieObject.getString("VideoDuration"));
                    movieTO.setUserName(movieObject.getString("UserName"));
                    movieTO.setUserImage(movieObject.getString("UserImage"));
                    movieTO.setUserVideoCount(movieObject.getString("VideoCount"));
                    movieTO.setChannelCount(movieObject.getString("ChannelCount"));
                    movieTO.setVideoLike(movieObject.getString("VideoLike"));
                    movieTO.setCategoryName(movieObject.getString("CategoryName"));
                    movieTO.setTags(movieObject.getString("Tags"));
                    movieTO.setUserId(movieObject.getString("UserId"));
                    movieTO.setNickName(movieObject.getString("NickName"));
                    movieTO.setChannelName(movieObject.getString("ChannelName"));
                    movieTO.setChannelId(movieObject.getString("ChannelId"));
                    movieTO.setChannelImage(movieObject.getString("ChannelImage"));
                    // Resolutions are read by position, from 2160 at index 0 down to 200 at index
                    // 6; an array with fewer than seven entries throws JSONException and nothing
                    // is shown.
                    JSONArray array_resolution = movieObject.getJSONArray("Resolutions");
                    movieTO.setUrl2160(array_resolution.getJSONObject(0).getString("value"));
                    movieTO.setUrl1440(array_resolution.getJSONObject(1).getString("value"));
                    movieTO.setUrl1080(array_resolution.getJSONObject(2).getString("value"));
                    movieTO.setUrl720(array_resolution.getJSONObject(3).getString("value"));
                    movieTO.setUrl480(array_resolution.getJSONObject(4).getString("value"));
                    movieTO.setUrl360(array_resolution.getJSONObject(5).getString("value"));
                    movieTO.setUrl200(array_resolution.getJSONObject(6).getString("value"));



                        // notificationTypeId, set earlier by playMyVideo, still applies when this
                        // fills the page.
                        playVideoWithVideoName(movieTO);

                } catch (JSONException e) {
                    Log.e("ERROR", "" + e);
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only logs the error; the progress bar and hidden layout stay as playMyVideo left them.
     */
    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR2", "" + error);
            }
        };
    }

    /*
    Share with friends


     */
    public void openFriendForShare(String username, String photoID){
        // Opens the friends dialog with the extras userName, videoID and state "video"; the
        // photoID parameter carries the video name.
        startActivity(new Intent(getActivity(), ListOfFriendsDialog.class).putExtra("userName",username).putExtra("videoID",photoID).putExtra("state","video"));

    }


    /**
     * Returns true when any network reported by getAllNetworkInfo is CONNECTED, whereas
     * checkInternetConnection looks only at the active network.
     */
    private boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Drops the context-menu reference when the observed view leaves the window.
        contextMenuView = null;
    }


    /**
     * Downloads one quality of a video into the app's Downloads folder. It refuses paths that
     * resolve outside that folder and opens the queue screen when the file already exists;
     * otherwise it registers and starts a download task, saves a database row and then opens the
     * queue screen.
     */
    public void startDownload(String videoPath, String quality, VideoTo movieTO){
        // The target folder is Pishtaz/MP4/Downloads under external storage, created when it does
        // not exist.
        File file3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Pishtaz/MP4", "Downloads");
        if (!file3.exists())
            file3.mkdir();

        Log.e("1111122222",videoPath);
        Uri downloadUri = Uri.parse(videoPath);
        // The file name is "<VideoName>-<quality>.mp4"; for example, video "abc" at quality "720"
        // becomes Downloads/abc-720.mp4.
        Uri destinationUri = Uri.parse(file3 + "/" + movieTO.getVideoName() + "-" + quality + ".mp4");
        File filePath = new File(destinationUri.toString());
        String decodedPath = destinationUri.getPath();
        // Both the raw string and the Uri-decoded path must resolve inside Downloads; a video name
        // whose ".." segments or encoded separators lead elsewhere is logged and nothing is
        // downloaded.
        if (!isInsideFolder(file3, filePath) || decodedPath == null
                || !isInsideFolder(file3, new File(decodedPath))) {
            Log.e("DOWNLOAD", "Invalid video name: " + movieTO.getVideoName());
            return;
        }
        // An existing file is not fetched again; the user is taken straight to the download queue.
        if (filePath.exists()) {
            Toast.makeText(getActivity(), getString(R.string.downloaded_befor),Toast.LENGTH_SHORT).show();
            UploadQueue downLoadQueue = new UploadQueue();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frame_content, downLoadQueue).addToBackStack(mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment.class.getName());
            ft.commit();
            activity.hideDraggable();



        } else {
            Toast.makeText(getActivity(), getString(R.string.downloading_started),Toast.LENGTH_SHORT).show();

            // The task carries the source URL, the destination path, the video name as its file
            // id, and the quality.
            DownLoadFileFromServer upimg = new DownLoadFileFromServer(getActivity());
            upimg.setFileURL(downloadUri.toString());
            upimg.setFilePath(destinationUri.toString());
            upimg.setFileID(movieTO.getVideoName());
            upimg.setQuality(quality);
            // The id joins the name and quality with "Q", e.g. "abcQ720"; state "0" marks the task
            // as new so the loop below starts it.
            DownloadInfo_Apcenter downloadInfo = new DownloadInfo_Apcenter(movieTO.getVideoName() +"Q"+ quality, 10);
            downloadInfo.setDownloadState("0"); // local state
            upimg.setDownloadInfo(downloadInfo);

            // add the uploader into the upload list
            App_VolleyExamples.uploadImageArraylist.add(upimg);


            // Persists a row with the title, READY state, the decoded local path as both file name
            // and path, the thumbnail, the server id and URL, 0 percent and the quality.
            DownLoadDA downLoadDA = new DownLoadDA();
            downLoadDA.VideoName = movieTO.getVideoTitle();
            downLoadDA.DownLoadStatus = TaskStates.READY;
            downLoadDA.FileName = destinationUri.getPath();
            downLoadDA.FilePath = destinationUri.getPath();
            downLoadDA.Image = movieTO.getVideoImage();
            downLoadDA.Server_FileID = movieTO.getVideoName();
            downLoadDA.Server_FilePath = videoPath;
            downLoadDA.DownloadPercent = 0;
            downLoadDA.Quality = quality;
            downLoadDA.save();





            // Starts every queued task whose state still reads "0", which includes the task just
            // added.
            for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                    // execute only when the state is NEW
                    if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getDownloadState().equals("0")) { // start downloading.
                        App_VolleyExamples.uploadImageArraylist.get(i).execute();
                    }
            }
            // After queueing, the queue screen replaces the content frame and the draggable panel
            // is hidden.
            UploadQueue downLoadQueue = new UploadQueue();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frame_content, downLoadQueue).addToBackStack(mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment.class.getName());
            ft.commit();
            activity.hideDraggable();

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
     * as Downloads2/x from matching the Downloads prefix. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
