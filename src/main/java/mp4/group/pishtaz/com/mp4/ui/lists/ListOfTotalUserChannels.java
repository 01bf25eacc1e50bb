/*
 * Loads the channels belonging to one user name from a web service with Volley and shows them as a
 * single-column UltimateRecyclerView list inside a Fragment. onCreate reads the user name and an
 * optional FAB flag from the arguments. The first onCreateView builds the list and posts the
 * request. The success listener parses the JSON array and appends each channel to channelsAll, the
 * same list object the adapter reads, so the two must stay one instance. The fragment registers
 * itself with NotifyUserChannelListInstance, and notifyList clears that list and refetches.
 * Tapping a row swaps the content frame for ListOfChannelsUpload, and the row's menu area opens
 * MenuDialog.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInstance;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInterface;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.model.Profile;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.dialogs.AddChannelDialog;
import mp4.group.pishtaz.com.mp4.ui.dialogs.MenuDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfTotalUserChannels extends Fragment implements NotifyUserChannelListInterface {

    UltimateRecyclerView lvReview;
    ArrayList<ChannelProfileTO> channels = new ArrayList<>();
    /**
     * The adapter wraps this exact list, so clearing or appending here changes what the list shows
     * after a notify. Reassigning the field would leave the adapter on the old list.
     */
    ArrayList<ChannelProfileTO> channelsAll = new ArrayList<>();
    SimpleAdapter simpleRecyclerViewAdapter = null;
    GridLayoutManager gridLayoutManager;
    /**
     * Set in onAttach only when the host activity implements FragmentChannel, otherwise it stays
     * null.
     */
    FragmentChannel activity;
    LayoutInflater inflater, inflater2;
    /**
     * Sent to the service as the "UserName" parameter.
     */
    String user_id_users;
    public static final String URL_USER_VIDEOS = "http://api.example/AndroidService.asmx/TotalUserChannelsByUserName";
    /**
     * Request parameters, built in onCreateView and reused by notifyList, so notifyList needs
     * onCreateView to have run first.
     */
    private HashMap<String, String> hashMap;
    /**
     * Only the exact string "true" makes the add-channel button visible; null or any other value
     * leaves the layout's default visibility.
     */
    String isFabVisible;

    int pageNum;
    boolean refresh_flag = false;

    public interface FragmentChannel {
        public void clickMovie(int pos, VideoTo movie);

        public void replaceFragment();

        public void goToChannelList(String channelId, String channelTitle);
    }

    /**
     * Cached root view: only the first onCreateView call inflates it and sends the request, and
     * later calls return the same view without fetching again.
     */
    View view;

    public ListOfTotalUserChannels() {
        // Required empty public constructor
    }

    /**
     * Stores the user name under "user_id_users", the key that onCreate and onCreateView read
     * back.
     */
    public static ListOfTotalUserChannels newInstance(String user_id_users) {
        ListOfTotalUserChannels fragment = new ListOfTotalUserChannels();
        Bundle args = new Bundle();
        Log.e("OOOOOOO", "" + user_id_users);
        args.putString("user_id_users", user_id_users);
        fragment.setArguments(args);
        return fragment;
    }

    ProgressDialog pDialog;
    Bundle bundle;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    public static final String PREFS_NAME = "MP4Shared";
    FloatingActionButton fabAddChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id_users = getArguments().getString("user_id_users");
        try {
            isFabVisible = getArguments().getString("fabAddChannel");
        } catch (Exception ex) {
        }
        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_of_total_user_channels, container, false);
            try {
                user_id_users = getArguments().getString("user_id_users");
            } catch (Exception ex) {
                Log.e("ereeeee", "" + ex);
            }
            Log.e("OOOOOOO222222", "" + user_id_users);
            // Starts from an empty list because the success listener appends rather than replaces.
            channelsAll.clear();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری..."); //Set Message

            fabAddChannel = (FloatingActionButton) view.findViewById(R.id.fabAddChannel);
            fabAddChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddChannelDialog addChannelDialog = new AddChannelDialog(getActivity());
                    addChannelDialog.showDialog();
                }
            });
            if(isFabVisible!=null){
                if(isFabVisible.equals("true")){
                    fabAddChannel.setVisibility(View.VISIBLE);
                }
            }

            // Registers this fragment so that a notify through the shared instance calls
            // notifyList. onStart repeats this so the instance points at this fragment again
            // whenever it becomes visible.
            NotifyUserChannelListInstance instance = NotifyUserChannelListInstance.getInstance();
            //set the instance listener to this class (since we are implementing the interface too)
            instance.setListener(ListOfTotalUserChannels.this);

            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
            lvReview.setHasFixedSize(false);

            // The adapter receives channelsAll itself, not a copy.
            simpleRecyclerViewAdapter =
                    new SimpleAdapter(channelsAll);
            // A span count of 1 makes the grid behave as a vertical list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            lvReview.setLayoutManager(gridLayoutManager);
            // Sticky header decoration driven by the adapter's generateHeaderId and header view
            // methods.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);
            lvReview.addItemDecoration(headersDecor);
            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);
            hashMap = new HashMap<String, String>();
            settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Log.e("OOOOOOO222222", "" + user_id_users);
            hashMap.put("UserName", user_id_users);

            VolleyGeneric volley = new VolleyGeneric(getActivity());
            // The first-load listener parses a plain JSON array of channels, and the error
            // listener only stops the refresh indicator.
            volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);

        } else {
            Log.e("PPPPPP", "PPPPPPPPPPPPPPP");
        }
        return view;
    }

    /**
     * Parses the channel-list response. A literal "[]" means no channels, so it only notifies the
     * adapter. Otherwise each array element becomes a ChannelProfileTO read from the keys
     * ChannelId, ChannelName, ChannelImage and VideoCount, and it is appended to channelsAll. For
     * example, a two-object array grows channelsAll by two, which is why callers clear it before
     * requesting.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("iiiiiiiiiii", "" + response);

                try {
                    if (response.equals("[]")){

                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    else {
                    Log.e("TTTTTTT", "" + response);
                    lvReview.setRefreshing(false);

                    channels = new ArrayList<>();
                    // A malformed body or a missing key throws JSONException, which the catch
                    // below logs. Channels parsed before the failing element stay in channelsAll.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject objAlbum = jsonArray.getJSONObject(j);
                        ChannelProfileTO ChannelProfileTO = new ChannelProfileTO();
                        ChannelProfileTO.setChannelId(objAlbum.getString("ChannelId"));
                        ChannelProfileTO.setChannelName(objAlbum.getString("ChannelName"));
                        ChannelProfileTO.setLastImage(objAlbum.getString("ChannelImage"));
                        ChannelProfileTO.setVideoCount(objAlbum.getString("VideoCount"));

                        channels.add(ChannelProfileTO);
                        channelsAll.add(ChannelProfileTO);
                    }

                    // The adapter is attached here, after the data is in place, so the first
                    // layout already sees the parsed channels.
                    lvReview.setAdapter(simpleRecyclerViewAdapter);

                    Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    Log.e("oooooooooooooooooooooo", "" + response);
                    if (response.equals("[]")){
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    else {

                        if (refresh_flag) {
                            channelsAll.clear();
                            channels.clear();
                            refresh_flag = false;
                        }
                        lvReview.setRefreshing(false);

                        channels = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);


                        Profile profile = new Profile();
                        profile.setUserName(jsonObject.getString("NickName"));
                        profile.setProfileImage(jsonObject.getString("Image"));
                        profile.setCoverImage(jsonObject.getString("Cover"));

                        JSONArray jsonArrayAlbums = jsonObject.getJSONArray("Channels");
                        for (int j = 0; j < jsonArrayAlbums.length(); j++) {
                            JSONObject objAlbum = jsonArrayAlbums.getJSONObject(j);
                            ChannelProfileTO ChannelProfileTO = new ChannelProfileTO();
                            ChannelProfileTO.setChannelId(objAlbum.getString("ChannelId"));
                            ChannelProfileTO.setChannelName(objAlbum.getString("ChannelName"));
                            ChannelProfileTO.setLastImage(objAlbum.getString("LastImage"));
                            ChannelProfileTO.setVideoCount(objAlbum.getString("VideoCount"));

                            channels.add(ChannelProfileTO);
                            channelsAll.add(ChannelProfileTO);
                        }

                        simpleRecyclerViewAdapter.notifyDataSetChanged();

                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * On a network or server error, the refresh indicator is stopped and the list keeps whatever
     * it held before.
     */
    private Response.ErrorListener createMyReqErrorListenerUserVideo() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lvReview.setRefreshing(false);
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }


    /**
     * Adapter that renders one item_channel_user row per channel from the shared list. Header and
     * footer handling comes from UltimateViewAdapter.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<ChannelProfileTO> channels;
        /**
         * The global ImageLoader is initialised with the default configuration the first time any
         * adapter is built. Later adapters skip the init because isInited() is already true.
         */
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public final DisplayImageOptions options2;


        public SimpleAdapter(ArrayList<ChannelProfileTO> chls) {
            this.channels = chls;
            // Display options that keep images in memory and on disk and downsample large images
            // by powers of two.
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true)
                    .build();
            if (!imageLoader2.isInited())
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

            // Binds only positions inside the item count and the channel range. With a custom
            // header the accepted range is 1..size and position 0 is skipped; without one it is
            // 0..size-1, so three channels bind 0, 1 and 2.
            if (position < getItemCount() && (customHeaderView != null ? position <= channels
                    .size()
                    : position < channels.size())
                    && (customHeaderView == null || position > 0)) {


                holder.tvAlbumName.setText(channels.get(position).getChannelName());
                // Shows the localized "count" label, a space, then the raw VideoCount string.
                holder.tvPhotoCountInAlbum.setText(getResources().getString(R.string.count) + " " + channels.get(position).getVideoCount());
                // An empty image URL shows the bundled empty-channel drawable instead of starting
                // a download.
                if (!channels.get(position).getLastImage().equals("")) {
                    ImageLoader.getInstance().displayImage(channels.get(position).getLastImage(), holder.ivAlbumImage);
                } else {
                    holder.ivAlbumImage.setImageResource(R.drawable.list_item_empty_channel);
                }

                // The click handler captures the bound position, so MenuDialog receives the
                // channel that was at that index when the row was bound.
                holder.llMoreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuDialog menuDialog = new MenuDialog(getActivity(), v, channels.get(position));
                        menuDialog.showMenu();
                    }
                });

            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts only channels; the base class adds any header or footer on top of this.
            return channels.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Builds a holder with isItem false, so none of the item views are looked up and their
            // fields stay null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            // Item rows use isItem true so the image, text and menu views are resolved once per
            // holder.
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_user,
                            parent, false);
            SimpleAdapterViewHolder vh =
                    new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        /**
         * This and the delegating helpers below pass the shared list to the base class, so they
         * mutate channelsAll directly.
         */
        public void remove(int position) {
            remove(channels, position);
        }

        public void clear() {
            clear(channels);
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
            swapPositions(channels, from, to);
        }

        /**
         * Gives every position its own header id, so every row gets its own sticky header.
         */
        @Override
        public long generateHeaderId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.emty_header, viewGroup, false);
            // Header views are created hidden, so the sticky headers take up no visible space.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        /**
         * Reorders the backing list first, then lets the base class do its own move handling.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            remove(position);
            super.onItemDismiss(position);
        }

        /**
         * Stores the listener in the base class's drag-start field.
         */
        public void setOnDragStartListener(UltimateViewAdapter.OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        //simple item viewholder
        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder
                implements View.OnClickListener {

            public ImageView ivAlbumImage;
            public ImageView ivMoreOption;
            public TextView tvAlbumName;
            public TextView tvPhotoCountInAlbum;
            public LinearLayout llMoreOption;

            /**
             * The row click listener is attached even when isItem is false.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);

                if (isItem) {
                    ivAlbumImage = (ImageView) itemView
                            .findViewById(R.id.ivAlbumImage);
                    ivMoreOption = (ImageView) itemView
                            .findViewById(R.id.ivMoreOption);

                    tvAlbumName = (TextView) itemView
                            .findViewById(R.id.tvAlbumName);

                    tvPhotoCountInAlbum = (TextView) itemView
                            .findViewById(R.id.tvPhotoCountInAlbum);

                    llMoreOption = (LinearLayout) itemView
                            .findViewById(R.id.llMoreOption);

                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Highlights the row in light gray while it is selected, and onItemClear resets it
                // to colour 0, which is fully transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            /**
             * Opens the tapped channel's upload list, passing its title, id and page "1" taken
             * from the row at getAdapterPosition().
             */
            @Override
            public void onClick(View v) {

                Fragment fragmentTab = new ListOfChannelsUpload();
                Bundle args = new Bundle();
                args.putString("channelTitle", channels.get(getAdapterPosition()).getChannelName());
                args.putString("channelId", channels.get(getAdapterPosition()).getChannelId());
                args.putString("Page", "1");
                Log.d("CAHNNNNNN", ""+channels.get(getAdapterPosition()).getChannelId());


                fragmentTab.setArguments(args);
                // The parent fragment's manager is tried first. If this fragment is not nested,
                // getParentFragment() returns null, the dereference throws, and the catch falls
                // back to this fragment's own manager. Either way the current frame_content
                // fragment is removed and replaced, and the back-stack entry is named after
                // ListOfChannels.
                try {
                    Fragment fragment2 = getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);
                    getParentFragment().getFragmentManager().beginTransaction().remove(fragment2).replace(R.id.frame_content, fragmentTab).addToBackStack(ListOfChannels.class.getName()).commit();
                } catch (Exception ex) {
                    Fragment fragment2 = getFragmentManager().findFragmentById(R.id.frame_content);
                    getFragmentManager().beginTransaction().remove(fragment2).replace(R.id.frame_content, fragmentTab).addToBackStack(ListOfChannels.class.getName()).commit();
                }

            }
        }

        /**
         * Shifts the index down by one when a custom header occupies position 0, and returns ""
         * past the end. With a header, i = 1 gives the first channel's name.
         */
        public String getItem(int i) {
            if (customHeaderView != null) i--;
            if (i < channels.size())
                return channels.get(i).getChannelName();
            return "";
        }

    }


    /**
     * If the host activity does not implement FragmentChannel, the ClassCastException is swallowed
     * and the activity field stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (FragmentChannel) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the shared list and notifies so the list empties at once, then re-requests with the
     * same parameters. The first-load listener then appends the fresh channels and re-attaches the
     * adapter.
     */
    @Override
    public void notifyList() {

        channelsAll.clear();
        simpleRecyclerViewAdapter.notifyDataSetChanged();
        hashMap.put("UserName", user_id_users);
        VolleyGeneric volley = new VolleyGeneric(getActivity());
        volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotifyUserChannelListInstance.getInstance().setListener(this);
    }
}
