/*
 * Fetches a list of offered channels from a web service and shows each one as a card in a
 * pull-to-refresh list, with the channel image, name, a follow toggle and three of its videos.
 * onCreateView inflates the layout once, attaches the list adapter and posts an initial load;
 * onRefresh clears the same shared lists and calls getTabsContent2, whose success listener parses
 * the JSON into ChannelTO objects and PicasaEntryChannelNew entries that back the adapter. A
 * follow tap flips the status held in channelTOsAll at once and sends a follow or unfollow
 * request, whose listeners flip it back if the request fails. Video and channel taps go to the
 * host activity, which must implement ClickMoviePager because onAttach casts it.
 */
package mp4.group.pishtaz.com.mp4.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.github.calreren.viewpagerindicator2.PageIndicator;
import com.github.pedrovgs.DraggableView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import mp4.group.pishtaz.com.mp4.BaseFragment;
import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryChannelNew;
import mp4.group.pishtaz.com.mp4.model.ChannelTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.FragmentInfoVideo;
import mp4.group.pishtaz.com.mp4.ui.FragmentPlayVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferChannelsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Cached root view. onCreateView inflates and wires everything only while this is null, so a
     * later call returns the same view without reloading.
     */
    View view;
    ListView gridViewChannels;
    LinearLayout linearAllFragments;


    /**
     * Replaced with a fresh list for each parsed channel, so each entry keeps its own video list
     * and later channels do not overwrite it.
     */
    ArrayList<VideoTo> channelVideos = new ArrayList<VideoTo>();
    ArrayList<ChannelTO> channelTOs = new ArrayList<ChannelTO>();
    /**
     * Kept row-aligned with mEntries. Both are appended in the same loop iteration and cleared
     * together, so adapter position i reads its follow state and channel id from index i here.
     */
    ArrayList<ChannelTO> channelTOsAll = new ArrayList<ChannelTO>();


    /**
     * Shared Volley queue. Only getMainTabs uses it; channel loading goes through VolleyGeneric
     * instead.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    JsonArrayRequest req;


    //URLS
    private String URL_ViewPager_Videos = "http://service-b.example/AndroidService.asmx/MainPageOfferedChannels";
    private String URL_mainTabs = "http://service-a.example/Androidservice.asmx/HomePageTabs";


    public ImageLoader imageLoader = ImageLoader.getInstance();


    private OnFragmentInteractionListener mListener;


    /**
     * Backing list handed to adapter_channel. ArrayAdapter works on this same list, so appending
     * here and then calling notifyDataSetChanged adds rows, and adapter_channel.clear() empties
     * this list.
     */
    private ArrayList<PicasaEntryChannelNew> mEntries = new ArrayList<PicasaEntryChannelNew>();

    /**
     * Filled in parallel by getMainTabs. Index i of numberTabList and titleTabList describes the
     * same tab.
     */
    ArrayList<String> numberTabList = new ArrayList<String>();
    ArrayList<String> titleTabList = new ArrayList<String>();
    PicasaArrayAdapterChannelNew adapter_channel;
    private String TAG = "PGGURU";


    ArrayList<String> channelTitleList = new ArrayList<String>();
    ArrayList<String> channelLastVideoImageList = new ArrayList<String>();
    ArrayList<String> channelIdList = new ArrayList<String>();
    ArrayList<String> channelIdListAll = new ArrayList<String>();


    SharedPreferences settings;
    MyAdapter myAdapter;
    /**
     * Videos for the pager adapter and showPlace. The indices passed to both refer to positions in
     * this list.
     */
    public ArrayList<VideoTo> movieTOs;
    public DraggableView draggableView;
    public FragmentPlayVideo fragmentPlayVideo;
    FragmentInfoVideo fragmentInfoVideo;
    /**
     * Host activity cast in onAttach. It receives every video and channel tap from the cards and
     * from the pager.
     */
    private ClickMoviePager activity;
    ViewPager viewPager;
    ImageView imageViewPlayIcon, imageViewScreenShot;
    PageIndicator pageIndicator;
    TextView tvVideoTitle;
    /**
     * Read from preferences. The value "0" makes getTabsContent2 send "0" as the user token
     * instead of the stored token.
     */
    String user_Id;
    FloatingActionButton  fab;


    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The setup below runs only on the first call for this fragment instance, so the listeners
        // and the initial load are not repeated when the view is recreated.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_first, container, false);

            channelIdListAll = new ArrayList<String>();

            // "MP4Shared" holds User_Id and token. Both later requests read the token from here.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            user_Id = settings.getString("User_Id", "");

            linearAllFragments = (LinearLayout) view.findViewById(R.id.linearAllFragments);
            // Applies the asset font to every TextView under this layout before the list is
            // populated.
            overrideFonts(getActivity(), linearAllFragments);

            myAdapter = new MyAdapter(getActivity());


            gridViewChannels = (ListView) view.findViewById(R.id.gridViewChannels);

            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

            // The adapter reads from mEntries and mutates it, so the two must stay the same list
            // object.
            adapter_channel = new PicasaArrayAdapterChannelNew(getActivity(), 0, mEntries, true);

            gridViewChannels.setAdapter(adapter_channel);

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            // The pull-down gesture calls onRefresh, which resets the lists and reloads.
            swipeRefreshLayout.setOnRefreshListener(this);

            swipeRefreshLayout.setColorSchemeResources(R.color.primary);

            // initial load: clear everything and fetch the offered channels
            swipeRefreshLayout.post(new Runnable() {
                // Posting defers this work to the view's message queue, so it runs after
                // onCreateView has returned the view.
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);

                    channelTOs.clear();

                    currentPage = 0;
                    channelTOsAll.clear();
                    channelTitleList.clear();
                    channelLastVideoImageList.clear();
                    channelIdList.clear();
                    try {

                        // adapter_channel.clear() already empties mEntries because both share one
                        // list. Clearing channelTOsAll in the same step keeps the two lists
                        // aligned at zero length.
                        adapter_channel.clear();
                        channelTOsAll.clear();
                        channelTOs.clear();
                        mEntries.clear();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    getTabsContent2();

                }
            });

        }

        return view;
    }

    /**
     * Empties every list before fetching, because the success listener appends to channelTOsAll
     * and mEntries. Without the clear, each refresh would add a second copy of every card.
     */
    @Override
    public void onRefresh() {

        channelTOs.clear();
        channelTitleList.clear();
        channelLastVideoImageList.clear();
        channelIdList.clear();
        currentPage = 0;


        try {
            adapter_channel.clear();
            channelTOsAll.clear();
            channelTOs.clear();

            mEntries.clear();
            // Redraws the now empty list so stale cards disappear while the request is in flight.
            adapter_channel.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        getTabsContent2();

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement ClickMoviePager, since
        // the cards call it on every tap.
        this.activity = (ClickMoviePager) activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows and maximizes the draggable panel, then passes the same VideoTo to both the player
     * fragment and the info fragment. draggableView, both fragments and movieTOs must be set
     * first, and index must be within movieTOs.
     */
    private void showPlace(int index) {
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();

        VideoTo videoTO = movieTOs.get(index);
        fragmentPlayVideo.playMyVideo(videoTO);
        fragmentInfoVideo.playMyVideo(videoTO);

    }



    /**
     * List adapter that draws one channel card per PicasaEntryChannelNew. It reads follow state
     * from the outer channelTOsAll by position and sends taps to the host activity.
     */
    public class PicasaArrayAdapterChannelNew extends ArrayAdapter<PicasaEntryChannelNew> {
        PicasaEntryChannelNew entry;
        SharedPreferences settings;

        public PicasaArrayAdapterChannelNew(Context context, int textViewResourceId,
                                            List<PicasaEntryChannelNew> objects, boolean isLogin) {
            super(context, textViewResourceId, objects);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.channel_main_item_new, null);
            }

            ViewHolder holder = new ViewHolder(v);
            // The holder is stored under the id_holder key here, and the ViewHolder constructor
            // also sets it as the view's plain tag.
            v.setTag(R.id.id_holder, holder);


            // entry is a field overwritten on each getView call. The listeners below capture
            // position and local copies, not this field, so they stay correct after the row is
            // redrawn.
            entry = getItem(position);


            // Only the image loads depend on the thumbnail check. The texts below are set either
            // way.
            if (entry.getThumbnailUrl() != null) {
                // Indexes 0 to 2 exist because the parser skips any channel with fewer than three
                // videos before it creates an entry.
                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(0).getVideoImage(),holder.ivVideo1,options);
                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(1).getVideoImage(),holder.ivVideo2,options);
                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(2).getVideoImage(),holder.ivVideo3,options);
                ImageLoader.getInstance().displayImage(entry.getmThumbnailUrl(),holder.ivChannelImage,options);

            }
            holder.tvVideo1.setText(entry.getChannelVideos().get(0).getVideoTitle());
            holder.tvVideo2.setText(entry.getChannelVideos().get(1).getVideoTitle());
            holder.tvVideo3.setText(entry.getChannelVideos().get(2).getVideoTitle());

            holder.textViewTime1.setText(entry.getChannelVideos().get(0).getVideoDuration());
            holder.textViewTime2.setText(entry.getChannelVideos().get(1).getVideoDuration());
            holder.textViewTime3.setText(entry.getChannelVideos().get(2).getVideoDuration());

           holder.tvChannelName.setText(entry.getTitle());

            holder.tvVideoUploadDate1.setText(entry.getChannelVideos().get(0).getSentDate());
            holder.tvVideoUploadDate2.setText(entry.getChannelVideos().get(1).getSentDate());
            holder.tvVideoUploadDate3.setText(entry.getChannelVideos().get(2).getSentDate());


            // The host receives a new VideoTo carrying only the name and path of the tapped video,
            // not its title, image or duration.
            final VideoTo videoTo1 = new VideoTo();
            videoTo1.setVideoName(entry.getChannelVideos().get(0).getVideoName());
            videoTo1.setVideoPath(entry.getChannelVideos().get(0).getVideoPath());


            final VideoTo videoTo2 = new VideoTo();
            videoTo2.setVideoName(entry.getChannelVideos().get(1).getVideoName());
            videoTo2.setVideoPath(entry.getChannelVideos().get(1).getVideoPath());


            final VideoTo videoTo3 = new VideoTo();
            videoTo3.setVideoName(entry.getChannelVideos().get(2).getVideoName());
            videoTo3.setVideoPath(entry.getChannelVideos().get(2).getVideoPath());




            // All three video slots report position 0 to clickMovie. The VideoTo, not the
            // position, identifies which video was tapped.
            holder.llVideo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clickMovie(0, videoTo1);

                }
            });

            holder.llVideo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clickMovie(0, videoTo2);

                }
            });
            holder.llVideo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clickMovie(0, videoTo3);

                }
            });


            // Follow styling depends on the static MainActivity.isLogin flag. A logged-out user
            // always sees the unfollowed style, whatever status the server sent.
            if (MainActivity.isLogin) {
                if (channelTOsAll.get(position).isStatus()) {
                    holder.tvFollow.setText(R.string.followed);
                    holder.tvFollow.setTextColor(Color.parseColor("#ffffff"));
                    holder.tvFollow.setBackgroundResource(R.drawable.followed_border);
                } else {
                    holder.tvFollow.setText(R.string.follow);
                    holder.tvFollow.setTextColor(Color.parseColor("#2b5a83"));
                    holder.tvFollow.setBackgroundResource(R.drawable.follow_border);
                }
            } else {
                holder.tvFollow.setText(R.string.follow);
                holder.tvFollow.setTextColor(Color.parseColor("#2b5a83"));
                holder.tvFollow.setBackgroundResource(R.drawable.follow_border);
            }


            // toggle follow state optimistically, then confirm with the server
            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: status true → set to false and redrawn → UnFollowChannel sent. If
                    // the request errors, or its body is anything but the exact string "true", the
                    // listener sets status back to true and redraws.
                    if (MainActivity.isLogin) {
                        settings = getContext().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                        if (channelTOsAll.get(position).isStatus()) {
                            channelTOsAll.get(position).setStatus(false);
                            notifyDataSetChanged();


                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            // The token defaults to an empty string when none is stored in
                            // preferences.
                            hashMap.put("UserToken", settings.getString("token", ""));
                            hashMap.put("ChannelId", channelTOsAll.get(position).getChannelId());

                            VolleyGeneric volleyGeneric = new VolleyGeneric(getContext());

                            volleyGeneric.getJson("https://service-b.example/AndroidService.asmx/UnFollowChannel", responseUnFollow(position), errorUnFollow(position), hashMap);


                        } else {
                            channelTOsAll.get(position).setStatus(true);
                            notifyDataSetChanged();

                            // Both calls redraw the whole list so this row picks up the followed
                            // style from channelTOsAll.
                            notifyDataSetChanged();


                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("UserToken", settings.getString("token", ""));
                            hashMap.put("ChannelId", channelTOsAll.get(position).getChannelId());


                            VolleyGeneric volleyGeneric = new VolleyGeneric(getContext());

                            volleyGeneric.getJson("https://service-b.example/AndroidService.asmx/FollowChannel", responseFollow(position), errorFollow(position), hashMap);


                        }
                    } else {

                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Opens the channel's list in the host using the id and title stored at this row's
            // position.
            holder.rlChanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.goToChannelList(channelTOsAll.get(position).getChannelId(), channelTOsAll.get(position).getChannelTitle());
                }
            });

            return v;
        }

        /**
         * Runs when the unfollow request fails. It restores the followed state that was cleared
         * before the request.
         */
        private Response.ErrorListener errorUnFollow(final int position) {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    channelTOsAll.get(position).setStatus(true);
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Runs when the follow request fails. It clears the followed state that was set before the
         * request.
         */
        private Response.ErrorListener errorFollow(final int position) {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    channelTOsAll.get(position).setStatus(false);
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Any body other than the exact string "true" counts as failure and restores followed. A
         * quoted or padded "true" would also restore it.
         */
        private Response.Listener<String> responseUnFollow(final int position) {
            return new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (!response.equals("true")) {
                            channelTOsAll.get(position).setStatus(true);
                            notifyDataSetChanged();

                        }
                    } catch (Exception ex) {

                    }
                }
            };
        }

        /**
         * Mirrors responseUnFollow: any body other than exactly "true" sets status back to false.
         */
        private Response.Listener<String> responseFollow(final int position) {
            return new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        if (!response.equals("true")) {
                            channelTOsAll.get(position).setStatus(false);
                            notifyDataSetChanged();

                        }
                    } catch (Exception ex) {

                    }
                }
            };
        }

        /**
         * Holds the card's views, looked up once per getView call from the inflated item layout.
         */
        private class ViewHolder {
            RoundedImageView ivChannelImage;
            TextView tvChannelName;


            TextView textViewTime1,textViewTime2,textViewTime3;

            TextView tvVideoUploadDate1;
            TextView tvVideoUploadDate2;
            TextView tvVideoUploadDate3;
            LinearLayout llFollow;
            LinearLayout llVideo1;
            LinearLayout llVideo2;
            LinearLayout llVideo3;

            TextView tvVideo1;
            TextView tvVideo2;
            TextView tvVideo3;
            TextView tvFollow;


            ImageView ivVideo1;
            ImageView ivVideo2;
            ImageView ivVideo3;

            RelativeLayout rlChanel;


            public ViewHolder(View v) {

                ivChannelImage = (RoundedImageView) v.findViewById(R.id.ivChannelImage);
                tvChannelName = (TextView) v.findViewById(R.id.tvChannelName);
                textViewTime1 = (TextView) v.findViewById(R.id.textViewTime1);
                textViewTime2 = (TextView) v.findViewById(R.id.textViewTime2);
                textViewTime3 = (TextView) v.findViewById(R.id.textViewTime3);
                tvVideoUploadDate1 = (TextView) v.findViewById(R.id.tvVideoUploadDate1);
                tvVideoUploadDate2 = (TextView) v.findViewById(R.id.tvVideoUploadDate2);
                tvVideoUploadDate3 = (TextView) v.findViewById(R.id.tvVideoUploadDate3);
                llFollow = (LinearLayout) v.findViewById(R.id.llFollow);
                llVideo1 = (LinearLayout) v.findViewById(R.id.llVideo1);
                llVideo2 = (LinearLayout) v.findViewById(R.id.llVideo2);
                llVideo3 = (LinearLayout) v.findViewById(R.id.llVideo3);
                tvVideo1 = (TextView) v.findViewById(R.id.tvVideo1);
                tvVideo2 = (TextView) v.findViewById(R.id.tvVideo2);
                tvVideo3 = (TextView) v.findViewById(R.id.tvVideo3);
                tvFollow = (TextView) v.findViewById(R.id.tvFollow);
                ivVideo1 = (ImageView) v.findViewById(R.id.ivVideo1);
                ivVideo2 = (ImageView) v.findViewById(R.id.ivVideo2);
                ivVideo3 = (ImageView) v.findViewById(R.id.ivVideo3);
                rlChanel = (RelativeLayout) v.findViewById(R.id.rlChanel);


                // This overwrites any earlier plain tag on the view. getView separately stores the
                // holder under the id_holder key.
                v.setTag(this);
            }

        }


    }


    /**
     * Requests the home tab list and rebuilds numberTabList and titleTabList from scratch on each
     * response. A JSON error partway through leaves the lists holding only the tabs parsed before
     * it. Network errors are ignored.
     */
    private void getMainTabs() {


        req = new JsonArrayRequest(URL_mainTabs,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            numberTabList = new ArrayList<String>();
                            titleTabList = new ArrayList<String>();


                            // Parsing json

                            for (int i = 0; i < response.length(); i++) {
                                JSONObject person = (JSONObject) response
                                        .get(i);

                                String numberTab = person.getString("TabNumber");
                                String titleTab = person.getString("TabTitle");


                                numberTabList.add(numberTab);
                                titleTabList.add(titleTab);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // add returns the request, so the retry policy is set on the request already queued: 40000
        // ms timeout, 2 retries, default backoff multiplier.
        queue
                .add(req)
                .setRetryPolicy(
                        new DefaultRetryPolicy(40000,
                                2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }


    /**
     * Sends only UserToken in the request. Any exception, such as getActivity() returning null
     * once the fragment is detached, is dropped without sending a request, and the spinner is left
     * as it was.
     */
    public void getTabsContent2() {

        try {


            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            user_Id = settings.getString("User_Id", "");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // A stored User_Id of "0" sends the literal token "0". Any other id sends the saved
            // token, or "" if none is stored.
            if (user_Id.equals("0")) {

                hashMap.put("UserToken", "0");
            } else {

                hashMap.put("UserToken", settings.getString("token", ""));

            }

            VolleyGeneric v = new VolleyGeneric(getActivity());
            v.getJson("https://service-b.example/AndroidService.asmx/MainPageOfferedChannels", createMyReqSuccessListener(), createMyReqErrorListener(), hashMap);


        } catch (Exception ex) {

        }
    }

    /**
     * Parses the channel array. The response is appended to channelTOsAll and mEntries, so callers
     * must clear those first or cards repeat.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the exact text "[]" is treated as empty. The spinner stops and the
                    // existing rows stay as they are.
                    if (response.equals("[]")) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter_channel.notifyDataSetChanged();
                    } else {
                        // These lists are replaced with new objects here, so the clears done by
                        // callers act on the old instances.
                        channelTOs = new ArrayList<ChannelTO>();
                        swipeRefreshLayout.setRefreshing(false);
                        channelTitleList = new ArrayList<String>();
                        channelLastVideoImageList = new ArrayList<String>();
                        channelIdList = new ArrayList<String>();


                        // Parsing json

                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray
                                    .get(i);
                            ChannelTO channelTO = new ChannelTO();

                            channelTO.setChannelTitle(jsonObject.getString("ChannelTitle"));
                            channelTO.setChannelImage(jsonObject.getString("ChannelImage"));
                            channelTO.setChannelId(jsonObject.getString("ChannelId"));
                            // Boolean.parseBoolean gives true only for "true" in any letter case.
                            // Any other value, including an empty string, means not followed.
                            channelTO.setStatus(Boolean.parseBoolean(jsonObject.getString("IsChannelFollowed")));


                            JSONArray jsonArrayChannelVideos = jsonObject.getJSONArray("MainPageChannelVideos");
                            if (jsonArrayChannelVideos.length() < 3) {
                                continue; // a card shows three videos
                            }
                            // Every video of the channel is kept, although a card reads only the
                            // first three. Channels skipped above reach neither list, so the
                            // alignment holds.
                            channelVideos = new ArrayList<VideoTo>();
                            for (int j = 0; j < jsonArrayChannelVideos.length(); j++) {
                                JSONObject jsonObjectVideo = (JSONObject) jsonArrayChannelVideos.get(j);
                                VideoTo videoTo = new VideoTo();
                                videoTo.setVideoTitle(jsonObjectVideo.getString("VideoTitle"));
                                videoTo.setVideoName(jsonObjectVideo.getString("VideoName"));

                                videoTo.setVideoImage(jsonObjectVideo.getString("VideoImage"));
                                videoTo.setVideoDuration(jsonObjectVideo.getString("Duration"));
                                videoTo.setSentDate(jsonObjectVideo.getString("UploadDate"));
                                videoTo.setVideoPath(jsonObjectVideo.getString("VideoPath"));
                                channelVideos.add(videoTo);
                            }

                            // Added to channelTOsAll and mEntries in the same iteration; this is
                            // what keeps adapter position i matched to channelTOsAll index i.
                            channelTOs.add(channelTO);
                            channelTOsAll.add(channelTO);

                            mEntries.add(
                                    new PicasaEntryChannelNew(
                                            channelTO.getChannelTitle(),
                                            channelTO.getChannelImage(),
                                            channelVideos,
                                            channelTO.isStatus(),
                                            channelTO.getChannelId()
                                    )
                            );

                        }
                        // One redraw after the whole array is parsed, not one per channel.
                        adapter_channel.notifyDataSetChanged();
                    }


                } catch (Exception e) {

                    // A bad element or field stops the loop here. Channels parsed before it remain
                    // in the lists, but the redraw above is skipped.
                    swipeRefreshLayout.setRefreshing(false);

                }

            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only stops the spinner. The lists keep whatever they held, which is empty after
                // a refresh.
                swipeRefreshLayout.setRefreshing(false);


            }
        };
    }


    /**
     * Returns a value from min to max, both included. Example: min 1, max 3 → nextInt(3) gives
     * 0–2, plus 1 gives 1–3. If max is below min, or max − min + 1 overflows to a value of zero or
     * less, nextInt throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Reached only through mListener in onButtonPressed. onDetach sets mListener to null.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


    /**
     * Walks the view tree depth-first and sets a font loaded from the app's assets on each
     * TextView, creating a new Typeface for each one. Each call has its own try, so an error on
     * one child is caught in that child's call and its siblings are still processed.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {

                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));


            }
        } catch (Exception e) {
        }
    }

    /**
     * Pager adapter over movieTOs. getCount reads movieTOs.size(), so the list must be set before
     * the adapter is attached to a pager.
     */
    public class MyAdapter extends PagerAdapter {
        Context context1;
        View page = null;
        String[] text;


        public MyAdapter(Context context) {
            this.context1 = context;

        }

        @Override
        public int getCount() {


            return movieTOs.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page is its own key object, because instantiateItem returns the inflated view
            // itself.
            return view == ((View) o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a fresh page for each position. The outer fields below are overwritten by
            // whichever page was created last.
            page = inflater.inflate(R.layout.viewpager_videos, container, false);

            imageViewScreenShot = (ImageView) page.findViewById(R.id.imageViewScreenShot);
            imageViewPlayIcon = (ImageView) page.findViewById(R.id.imageViewPlayIcon);
            tvVideoTitle = (TextView) page.findViewById(R.id.tvVideoTitle);


            imageLoader.displayImage(movieTOs.get(position).getVideoImage(), imageViewScreenShot,options);


            tvVideoTitle.setText(movieTOs.get(position).getVideoTitle());

            imageViewPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends the pager position together with the item at that position
                    // in movieTOs.
                    activity.clickMovie(position, movieTOs.get(position));
                }
            });


            // Adds the page at child index 0. The pager places pages by position, not by child
            // order.
            container.addView(page, 0);

            return page;
        }


    }


    /**
     * True from onStart or onResume until onPause or onStop. EndlessScrollListener skips loading
     * while this is false.
     */
    private boolean running = true;
    /**
     * Set back to 0 by each reload and incremented by EndlessScrollListener when the list grows.
     * The request in getTabsContent2 does not carry this value.
     */
    private int currentPage = 0;

    @Override
    public void onResume() {
        running = true;

        super.onResume();

    }

    @Override
    public void onStop() {
        // Stops the spinner so it is not left running while the fragment is stopped.
        swipeRefreshLayout.setRefreshing(false);

        super.onStop();
        running = false;

    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        running = true;
    }

    /**
     * Triggers getTabsContent2 when the user scrolls within visibleThreshold rows of the end.
     * loading starts true, so the first growth in totalItemCount counts a page before any load can
     * start.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 6;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem,
                             int visibleItemCount,
                             int totalItemCount) {

            // Once a pending load has added rows, loading clears, previousTotal records the new
            // count and currentPage advances. Example: previousTotal 0, total 20 → loading false,
            // previousTotal 20, page 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;

                }
            }

            // This check comes after the bookkeeping, so row counts still update while the
            // fragment is paused but no request starts.
            if (!running) {
                return;
            }

            // Example: threshold 6, total 20, visible 8, first 6 → 20 − 8 = 12 ≤ 6 + 6 = 12, so a
            // load starts. loading stays true until the total grows past 20.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                getTabsContent2();
                adapter_channel.notifyDataSetChanged();
                loading = true;

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Reads the fragment's currentPage, which is shared with refresh and the initial load.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }



    /**
     * Callbacks the host activity must implement. The cards call clickMovie and goToChannelList,
     * and the pager calls clickMovie.
     */
    public interface ClickMoviePager {
        public void clickMoviePager(int position, VideoTo item);

        public void clickMovie(int position, VideoTo item);

        public void replaceFragment();

        public void goToChannelList(String channelId, String channelString);

    }


}
