/*
 * Builds a home screen with two parts: a header carousel of featured videos, and a paged list of
 * channel cards, each card showing three videos and a follow toggle. The view is inflated once and
 * cached. A posted runnable then resets the page counter and lists and requests channel page 0 and
 * the carousel. Each channel page arrives as a JSON string and is parsed into ChannelTO objects in
 * channelTOsAll, with matching entries appended to mEntries; the list adapter reads both by the
 * same index. EndlessScrollListener advances currentPage and requests more pages near the end of
 * the list, but only while the lifecycle-driven running flag is true. Clicks go to the host
 * activity through ClickMoviePager, which onAttach requires the activity to implement.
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

/**
 * Implements OnRefreshListener so the pull-to-refresh gesture on the list calls onRefresh.
 */
public class FirstFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * onButtonPressed does nothing while this is null, and onDetach resets it to null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Player container that showPlace makes visible and maximizes before handing a carousel video
     * to the play and info fragments.
     */
    public DraggableView draggableView;


    /**
     * Host activity, cast in onAttach; it receives every video, channel and add-button click from
     * the carousel and the cards.
     */
    private ClickMoviePager activity;
    /**
     * Endpoint whose JSON array of videos fills the header carousel.
     */
    private String URL_ViewPager_Videos = "http://newapi.videosite.example/AndroidService.asmx/MasterVideo";
    /**
     * Endpoint read by getMainTabs; each array item carries a tab number and title.
     */
    private String URL_mainTabs = "http://api.videosite.example/Androidservice.asmx/HomePageTabs";


    ListView gridViewChannels;

    View view;

    ViewPager viewPager;
    PageIndicator pageIndicator;
    /**
     * Shared by getViewPagerVideos and getMainTabs; each call overwrites it with the request it is
     * about to queue.
     */
    JsonArrayRequest req;

    LinearLayout linearAllFragments;
    MyAdapter myAdapter;
    /**
     * Carousel videos, replaced by a new list on every carousel response; MyAdapter reads it for
     * both its page count and its page content.
     */
    public ArrayList<VideoTo> movieTOs;


    /**
     * Reassigned by MyAdapter.instantiateItem for each page it builds, so these hold the views of
     * the most recently created page.
     */
    ImageView imageViewScreenShot, imageViewPlayIcon;
    TextView tvVideoTitle;
    public FragmentPlayVideo fragmentPlayVideo;
    FragmentInfoVideo fragmentInfoVideo;
    ImageView ivRefresh;


    FloatingActionButton fab;
    String user_Id;
    SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Gates endless loading: onStart and onResume set it, onPause and onStop clear it, and
     * EndlessScrollListener requests no page while it is false.
     */
    private boolean running = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached in a field, so later onCreateView calls return it unchanged
        // and the setup and first load below run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_first, container, false);
            channelIdListAll = new ArrayList<>();
            //get userID from shares preferences
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            // An empty string is the stored value when no user id has been saved.
            user_Id = settings.getString("User_Id", "");

            linearAllFragments = (LinearLayout) view.findViewById(R.id.linearAllFragments);
            // Walks the whole layout under linearAllFragments and sets the asset typeface on every
            // TextView it reaches.
            overrideFonts(getActivity(), linearAllFragments);

            //initialise adapter
            myAdapter = new MyAdapter(getActivity());

            gridViewChannels = (ListView) view.findViewById(R.id.gridViewChannels);
            //add header
            View header = inflater.inflate(R.layout.header_main, gridViewChannels, false);

            pageIndicator = (PageIndicator) header.findViewById(R.id.page_indicator);
            viewPager = (ViewPager) header.findViewById(R.id.viewPager);
            ivRefresh = (ImageView) header.findViewById(R.id.ivRefresh);
            fab = (FloatingActionButton) header.findViewById(R.id.fab);
            // The header is added with isSelectable false; the ListView wraps the adapter, so
            // getView positions still count from the first channel card.
            gridViewChannels.addHeaderView(header, null, false);


            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                    // An empty stored user id means nobody is signed in, so only a toast is shown;
                    // otherwise the host swaps fragments.
                    if (settings.getString("User_Id", "").equals("")) {

                        Toast.makeText(getActivity(), getString(R.string.enterSite), Toast.LENGTH_SHORT).show();
                    } else {

                        activity.replaceFragment();
                    }

                }
            });
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

            // The adapter wraps mEntries itself, so appending to mEntries and then calling
            // notifyDataSetChanged is enough to show new cards; the final boolean argument is not
            // read by the constructor.
            adapter_channel = new PicasaArrayAdapterChannelNew(getActivity(), 0, mEntries, true);

            gridViewChannels.setAdapter(adapter_channel);


            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.primary);
            // Posting defers the first load until the layout is attached, so the refresh spinner
            // can show while page 0 and the carousel are fetched.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            // Everything is reset before page 0 is requested, so
                                            // the first page is not appended after stale cards.
                                            channelTOs.clear();
                                            currentPage = 0;
                                            channelTOsAll.clear();
                                            channelTitleList.clear();
                                            channelLastVideoImageList.clear();
                                            channelIdList.clear();
                                            // ArrayAdapter.clear empties the list it wraps, which
                                            // is mEntries; a failure here is only logged and the
                                            // load still starts.
                                            try {
                                                adapter_channel.clear();
                                                channelTOsAll.clear();
                                                channelTOs.clear();
                                                mEntries.clear();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The two requests run independently, and their
                                            // responses can arrive in either order.
                                            getTabsContent2();
                                            getViewPagerVideos();

                                        }
                                    }

            );


            // ivRefresh only becomes visible after a carousel failure; tapping it retries the
            // carousel and requests the current channel page again.
            ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getViewPagerVideos();
                    getTabsContent2();
                }
            });


        }

        return view;
    }
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pull-to-refresh restarts the channel list from page 0; the carousel is not refetched here.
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

            // Notifying before the response arrives empties the visible list right away.
            adapter_channel.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        getTabsContent2();
    }

    /**
     * Forwards the uri to mListener when one is set.
     */
    public void onButtonPressed(Uri uri) {

        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }


    }


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // A plain cast, so a host activity that does not implement ClickMoviePager fails here with
        // a ClassCastException.
        this.activity = (ClickMoviePager) activity;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }


    /**
     * pos indexes movieTOs; draggableView, fragmentPlayVideo and fragmentInfoVideo must all be set
     * before this runs, and both fragments receive the same VideoTo.
     */
    private void showPlace(int pos) {


        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();

        VideoTo videoTO = movieTOs.get(pos);
        fragmentPlayVideo.playMyVideo(videoTO);
        fragmentInfoVideo.playMyVideo(videoTO);

    }


    /**
     * Fetches the carousel list, rebuilds movieTOs from it, reattaches MyAdapter and the
     * indicator, and swaps the pager for the retry icon on failure.
     */
    private void getViewPagerVideos() {

        req = new JsonArrayRequest(URL_ViewPager_Videos,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        try {
                            viewPager.setVisibility(View.VISIBLE);
                            ivRefresh.setVisibility(View.GONE);
                            // Each response starts a fresh list, so a retry replaces the previous
                            // carousel instead of adding to it.
                            movieTOs = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                VideoTo movieTO = new VideoTo();

                                movieTO.setVideoTitle(jsonObject.getString("VideoTitle"));
                                movieTO.setVideoPath(jsonObject.getString("VideoPath"));
                                movieTO.setVideoImage(jsonObject.getString("VideoImage"));
                                movieTO.setVideoName(jsonObject.getString("VideoName"));
                                movieTOs.add(movieTO);

                            }

                        } catch (JSONException e) {
                            // On a malformed item the pager is hidden and the retry icon shown;
                            // items parsed before the bad one stay in movieTOs, and the adapter
                            // below is still set.
                            ivRefresh.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        viewPager.setAdapter(myAdapter);

                        // Keeps half the videos alive on each side of the current page, so 8
                        // videos keep 4 pages; a count of 0 or 1 gives 0, which ViewPager raises
                        // to its minimum of 1.
                        viewPager.setOffscreenPageLimit(movieTOs.size() / 2);

                        // randInt includes both bounds, so with 5 videos it returns 0 to 5;
                        // ViewPager clamps an index past the last page to the last page.
                        viewPager.setCurrentItem(randInt(0, movieTOs.size()));


                        // Rebinds the indicator on each response so it follows the pager's new
                        // adapter.
                        pageIndicator.setViewPager(viewPager);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any network or parse failure reported by Volley hides the pager and
                        // offers the retry icon.
                        ivRefresh.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);

                    }
                });

        // 10-second timeout with Volley's default retry count and backoff multiplier; the policy
        // is set on the request that add returns.
        queue.add(req).setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Loads the tab list into numberTabList and titleTabList; failures are ignored and leave both
     * lists as they were.
     */
    private void getMainTabs() {


        req = new JsonArrayRequest(URL_mainTabs,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {


                        try {
                            // Both lists are recreated and filled in the same loop, so index i in
                            // each describes the same tab.
                            numberTabList = new ArrayList<>();
                            titleTabList = new ArrayList<>();


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject person = (JSONObject) jsonArray.get(i);
                                String numberTab = (person.getString("TabNumber"));
                                String titleTab = (person.getString("TabTitle"));

                                numberTabList.add(numberTab);
                                titleTabList.add(titleTab);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                    }
                });

        // 40-second timeout with 2 retries.
        queue.add(req).setRetryPolicy(new DefaultRetryPolicy(40000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Reassigned for each parsed channel; each PicasaEntryChannelNew keeps its own list.
     */
    ArrayList<VideoTo> channelVideos = new ArrayList<>();
    /**
     * Channels of the latest page only, recreated on each successful response.
     */
    ArrayList<ChannelTO> channelTOs = new ArrayList<>();
    /**
     * Every channel loaded since the last reset, appended in step with mEntries; getView and the
     * follow logic look channels up here by card position.
     */
    ArrayList<ChannelTO> channelTOsAll = new ArrayList<>();

    /**
     * Page number sent to the server: reset to 0 on refresh and incremented by
     * EndlessScrollListener once a page has arrived.
     */
    private int currentPage = 0;

    PicasaArrayAdapterChannelNew adapter_channel;


    public FirstFragment() {
        // Required empty public constructor
    }


    /**
     * Shared request queue, obtained from MyVolley when the fragment object is constructed.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Backing list of the channel adapter; one entry per channel card.
     */
    private ArrayList<PicasaEntryChannelNew> mEntries = new ArrayList<>();
    ArrayList<String> numberTabList = new ArrayList<>();
    ArrayList<String> titleTabList = new ArrayList<>();
    private String TAG = "PGGURU";


    ArrayList<String> channelTitleList = new ArrayList<>();
    ArrayList<String> channelLastVideoImageList = new ArrayList<>();
    ArrayList<String> channelIdList = new ArrayList<>();
    /**
     * Created again in onCreateView.
     */
    ArrayList<String> channelIdListAll = new ArrayList<>();

    /**
     * Builds each channel card from the matching mEntries item and channelTOsAll element, and runs
     * the optimistic follow/unfollow requests.
     */
    public class PicasaArrayAdapterChannelNew extends ArrayAdapter<PicasaEntryChannelNew> {


        PicasaEntryChannelNew entry;
        SharedPreferences settings;

        /**
         * The resource id is 0 and the boolean is not used, because getView inflates its own
         * layout.
         */
        public PicasaArrayAdapterChannelNew(Context context, int textViewResourceId, List<PicasaEntryChannelNew> objects, boolean b) {
            super(context, textViewResourceId, objects);


        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Reuses a recycled row view when the list supplies one.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.channel_main_item_new, null);
            }
            // A fresh ViewHolder is built on every call, repeating the view lookups, and is stored
            // under both the id_holder tag and the default tag.
            final ViewHolder holder = new ViewHolder(v);
            v.setTag(R.id.id_holder, holder);

            entry = getItem(position);


            // Images load only when the entry has a thumbnail URL, but the texts below are always
            // set. Indexes 0 to 2 are present because the parser skips channels with fewer than
            // three videos.
            if (entry.getThumbnailUrl() != null) {


                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(0).getVideoImage(), holder.ivVideo1, options);
                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(1).getVideoImage(), holder.ivVideo2, options);
                ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(2).getVideoImage(), holder.ivVideo3, options);
                ImageLoader.getInstance().displayImage(entry.getmThumbnailUrl(), holder.ivChannelImage, options);
            }


            //begin view holder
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

            // Each click target gets a new VideoTo that carries only the name and path of its
            // video.
            final VideoTo videoTo1 = new VideoTo();
            videoTo1.setVideoName(entry.getChannelVideos().get(0).getVideoName());
            videoTo1.setVideoPath(entry.getChannelVideos().get(0).getVideoPath());

            final VideoTo videoTo2 = new VideoTo();
            videoTo2.setVideoName(entry.getChannelVideos().get(1).getVideoName());
            videoTo2.setVideoPath(entry.getChannelVideos().get(1).getVideoPath());

            final VideoTo videoTo3 = new VideoTo();
            videoTo3.setVideoName(entry.getChannelVideos().get(2).getVideoName());
            videoTo3.setVideoPath(entry.getChannelVideos().get(2).getVideoPath());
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

            // The follow style comes from the ChannelTO at the same position in channelTOsAll;
            // signed-out users always see the unfollowed style.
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

            // The toggle is optimistic: the status flips and the card redraws before the request
            // is sent. For example, tapping a followed channel shows Follow at once and sends
            // UnFollowChannel; a reply other than "true", or an error, sets it back to followed.
            holder.tvFollow.setOnClickListener(new View.OnClickListener() {

                                                   @Override
                                                   public void onClick(View view) {

                                                       if (MainActivity.isLogin) {

                                                           // Reassigns the adapter's own settings field on each
                                                           // tap to read the current token.
                                                           settings = getContext().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                                                           if (channelTOsAll.get(position).isStatus()) {

                                                               channelTOsAll.get(position).setStatus(false);
                                                               notifyDataSetChanged();


                                                               HashMap<String, String> postParam = new HashMap<String, String>();
                                                               // The stored token is sent, or an empty string when
                                                               // none is saved.
                                                               postParam.put("UserToken", settings.getString("token", ""));
                                                               postParam.put("ChannelId", channelTOsAll.get(position).getChannelId());
                                                               VolleyGeneric volleyGeneric = new VolleyGeneric(getContext());
                                                               volleyGeneric.getJson("https://newapi.videosite.example/AndroidService.asmx/UnFollowChannel", responseUnFollow(position), errorUnFollow(position), postParam);

                                                           } else {

                                                               channelTOsAll.get(position).setStatus(true);
                                                               notifyDataSetChanged();
                                                               notifyDataSetChanged();


                                                               HashMap<String, String> postParam = new HashMap<String, String>();
                                                               postParam.put("UserToken", settings.getString("token", ""));
                                                               postParam.put("ChannelId", channelTOsAll.get(position).getChannelId());
                                                               VolleyGeneric volleyGeneric = new VolleyGeneric(getContext());
                                                               volleyGeneric.getJson("https://newapi.videosite.example/AndroidService.asmx/FollowChannel", responseFollow(position), errorFollow(position), postParam);

                                                           }

                                                       } else {

                                                           // Signed-out users only see a sign-in prompt, and no
                                                           // request is sent.
                                                           Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                                                       }

                                                   }
                                               }

            );
            holder.rlChanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the channel's list using the id and title at this card's position.
                    activity.goToChannelList(channelTOsAll.get(position).getChannelId(), channelTOsAll.get(position).getChannelTitle());
                }
            });

            return v;
        }

        /**
         * Reverts a failed unfollow: the channel is shown as followed again.
         */
        private Response.ErrorListener errorUnFollow(final int position) {


            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    channelTOsAll.get(position).setStatus(true);
                    notifyDataSetChanged();

                }
            };
        }

        /**
         * Reverts a failed follow: the channel is shown as unfollowed again.
         */
        private Response.ErrorListener errorFollow(final int position) {


            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    channelTOsAll.get(position).setStatus(false);

                    notifyDataSetChanged();

                }
            };
        }

        /**
         * Only a response body of exactly "true" keeps the unfollow; any other text restores the
         * followed state, and exceptions are swallowed.
         */
        private Response.Listener<String> responseUnFollow(final int position) {


            return new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    try {

                        // Case-sensitive exact match, so "True" or "true" with surrounding
                        // whitespace counts as a refusal.
                        if (!s.equals("true")) {


                            channelTOsAll.get(position).setStatus(true);
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }


                }
            };
        }

        /**
         * Mirror of responseUnFollow: any body other than "true" restores the unfollowed state.
         */
        private Response.Listener<String> responseFollow(final int position) {


            return new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    try {

                        if (!s.equals("true")) {


                            channelTOsAll.get(position).setStatus(false);


                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }


                }
            };
        }

        /**
         * Holds the card's views after one round of lookups by id; llFollow is looked up but not
         * used in getView.
         */
        private class ViewHolder {
            RoundedImageView ivChannelImage;
            TextView tvChannelName, textViewTime1, textViewTime2, textViewTime3, tvVideoUploadDate1, tvVideoUploadDate2, tvVideoUploadDate3;
            LinearLayout llFollow;
            LinearLayout llVideo1, llVideo2,llVideo3;
            TextView tvVideo1, tvVideo2, tvVideo3;
            TextView tvFollow;
            ImageView ivVideo1, ivVideo2, ivVideo3;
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
                // store the holder with the view.
                v.setTag(this);

            }
        }

    }

    /**
     * Requests channel page currentPage with the user's token, handing the JSON string to the
     * success listener; any exception while building the request is swallowed.
     */
    public void getTabsContent2() {

        try {

            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            user_Id = settings.getString("User_Id", "");


            HashMap<String, String> postParam = new HashMap<String, String>();
            // A stored user id of "0" sends token "0"; any other value, including an empty one,
            // sends the saved token or an empty string.
            if (user_Id.equals("0"))
                postParam.put("UserToken", "0");
            else
                postParam.put("UserToken", settings.getString("token", ""));
            // The page number is sent as its decimal string, for example "2".
            postParam.put("Page", currentPage + "");


            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
            volleyGeneric.getJson("https://newapi.videosite.example/AndroidService.asmx/NewUserHomePageChannels", createMyReqSuccessListener(), createMyReqErrorListener(), postParam);


        } catch (Exception e) {
        }

    }


    /**
     * Parses one channel page and appends it to channelTOsAll and mEntries, then refreshes the
     * list and installs a new endless-scroll listener.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body of exactly "[]" means no further channels: the spinner stops and the
                    // list is left as it is.
                    if (response.equals("[]")) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter_channel.notifyDataSetChanged();


                    } else {


                        // Per-page lists are recreated, while channelTOsAll and mEntries keep
                        // growing across pages.
                        channelTOs = new ArrayList<>();

                        swipeRefreshLayout.setRefreshing(false);


                        channelTitleList = new ArrayList<>();
                        channelLastVideoImageList = new ArrayList<>();
                        channelIdList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(response);


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject person = (JSONObject) jsonArray.get(i);

                            ChannelTO channelTO = new ChannelTO();

                            channelTO.setChannelTitle(person.getString("ChannelTitle"));
                            channelTO.setChannelImage(person.getString("ChannelImage"));
                            channelTO.setChannelId(person.getString("ChannelId"));
                            // Boolean.parseBoolean yields true only for "true" in any letter case;
                            // any other text, such as "1", counts as not followed.
                            channelTO.setStatus(Boolean.parseBoolean(person.getString("IsChannelFollowed")));

                            JSONArray jsonVideoArray = person.getJSONArray("MainPageChannelVideos");
                            // Skipping here, before either list is touched, keeps channelTOsAll
                            // and mEntries the same length with matching indexes.
                            if (jsonVideoArray.length() < 3)
                                continue; // a card shows three videos
                            // A new list per channel, so entries never share a video list.
                            channelVideos = new ArrayList<>();

                            for (int j = 0; j < jsonVideoArray.length(); j++) {
                                JSONObject personVideo = (JSONObject) jsonVideoArray.get(j);

                                VideoTo videoTo = new VideoTo();
                                videoTo.setVideoTitle(personVideo.getString("VideoTitle"));
                                videoTo.setVideoName(personVideo.getString("VideoName"));
                                videoTo.setVideoImage(personVideo.getString("VideoImage"));
                                videoTo.setVideoDuration(personVideo.getString("Duration"));
                                videoTo.setSentDate(personVideo.getString("UploadDate"));
                                videoTo.setVideoPath(personVideo.getString("VideoPath"));

                                channelVideos.add(videoTo);

                            }


                            // Added to both lists in the same iteration as the mEntries entry
                            // below, which keeps card positions aligned.
                            channelTOs.add(channelTO);
                            channelTOsAll.add(channelTO);

                            PicasaEntryChannelNew picasaEntryChannelNew = new PicasaEntryChannelNew(channelTO.getChannelTitle(), channelTO.getChannelImage(), channelVideos, channelTO.isStatus(), channelTO.getChannelId());

                            mEntries.add(picasaEntryChannelNew);

                        }


                        adapter_channel.notifyDataSetChanged();

                        // Replaces the previous listener, so the new one's counters start over
                        // with loading true and previousTotal 0; its first onScroll sees a grown
                        // item count and advances currentPage by one.
                        gridViewChannels.setOnScrollListener(new EndlessScrollListener());
                    }


                } catch (Exception e) {
                    // On a parse error only the spinner stops; channels parsed before the bad one
                    // stay in the lists.
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        };
    }


    /**
     * Requests the next channel page when the user scrolls within visibleThreshold items of the
     * end, and only once per growth of the item count.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // how many entries earlier to start loading next page
        private int visibleThreshold = 6;
        /**
         * Item count seen when the last requested page arrived.
         */
        private int previousTotal = 0;
        /**
         * True while a page is awaited; starts true so the first onScroll records the current
         * count.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // While loading, a grown item count means the page has arrived. For example, 11 items
            // against a previous 0 sets previousTotal to 11 and advances currentPage from 0 to 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    ++currentPage;
                }
            }


            // Example: 11 items with 5 visible and the first visible at index 1 gives 11 - 5 = 6,
            // which is at most 1 + 6 = 7, so the next page is requested, unless the fragment is
            // paused or stopped.
            if (!loading && running && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                getTabsContent2();
                adapter_channel.notifyDataSetChanged();
                // Blocks further requests until onScroll sees the item count grow again.
                loading = true;
            }


        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Reads the fragment's page counter, not a copy.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }


    /**
     * Stops the spinner only; the list and currentPage stay unchanged.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                swipeRefreshLayout.setRefreshing(false);

            }
        };
    }


    /**
     * Returns a value from min to max with both ends included, for example (0, 5) uses nextInt(6)
     * and gives 0 to 5; max must not be less than min.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }


    /**
     * Carousel pages built from movieTOs; it is attached only in the carousel response, after
     * movieTOs has been filled.
     */
    public class MyAdapter extends PagerAdapter {
        Context context1;
        /**
         * Holds the page most recently created by instantiateItem.
         */
        View page = null;
        String text[];

        /* constructor */
        public MyAdapter(Context context) {

            this.context1 = context;
        }

        @Override
        public int getCount() {

            return movieTOs.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == ((View) arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that instantiateItem returned as the key for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Inflated without attaching, because the page is added to the container explicitly
            // below.
            page = inflater.inflate(R.layout.viewpager_videos, container, false);


            imageViewScreenShot = (ImageView) page.findViewById(R.id.imageViewScreenShot);
            imageViewPlayIcon = (ImageView) page.findViewById(R.id.imageViewPlayIcon);

            tvVideoTitle = (TextView) page.findViewById(R.id.tvVideoTitle);


            imageLoader.displayImage(movieTOs.get(position).getVideoImage(), imageViewScreenShot, options);
            tvVideoTitle.setText(movieTOs.get(position).getVideoTitle());

            imageViewPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the carousel index together with the VideoTo at that index.
                    activity.clickMovie(position, movieTOs.get(position));
                }
            });


            // The view is both added to the pager and returned as the key that isViewFromObject
            // and destroyItem expect.
            container.addView(page, 0);
            return page;

        }

    }


    /**
     * Recurses through ViewGroups and sets the asset typeface on each TextView, loading it again
     * for every view. An exception ends the walk silently, and the views not yet reached keep
     * their fonts.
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

    @Override
    public void onResume() {
        // Re-enables endless loading when the fragment returns to the foreground.
        running = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the spinner so it is not left running when the fragment comes back.
        swipeRefreshLayout.setRefreshing(false);
        super.onStop();
        running = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pausing disables endless loading until onStart or onResume runs again.
     */
    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }

    /**
     * Re-enables endless loading as the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        running = true;
    }

    /**
     * Callbacks the host activity must implement; this file calls clickMovie, goToChannelList and
     * replaceFragment.
     */
    public interface ClickMoviePager {

        void clickMovie(int position, VideoTo videoTO);

        void clickMoviePager(int position, VideoTo videoTO);

        void goToChannelList(String channelId, String title);

        void replaceFragment();
    }

    /**
     * Interface for mListener; onButtonPressed forwards its uri to onFragmentInteraction.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
