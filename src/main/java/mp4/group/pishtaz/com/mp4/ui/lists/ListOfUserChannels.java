/*
 * Fetches one user's channel list from a web service through VolleyGeneric, parses the JSON reply
 * into ChannelProfileTO rows, and shows them in a one-column UltimateRecyclerView through the
 * inner SimpleAdapter. The adapter keeps a reference to the same list object as channelsAll, so
 * the screen changes only when that list is changed in place and the adapter is attached or
 * notified. The view is inflated and the first request sent once per fragment instance; later
 * onCreateView calls return the cached view. notifyList clears the rows and sends the request
 * again, and tapping a row replaces the content frame with a ListOfChannels fragment for that
 * channel.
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
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInterface;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.model.Profile;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.dialogs.AddChannelDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfUserChannels extends Fragment implements NotifyUserChannelListInterface {
    /**
     * Requested with a UserName parameter; the reply is either the text [] or a JSON object with
     * NickName, Image, Cover and a Channels array of objects holding ChannelId, ChannelName,
     * LastImage and VideoCount.
     */
    public static final String URL_USER_VIDEOS = "http://api.videoservice.example/AndroidService.asmx/UserProfile";
    UltimateRecyclerView lvReview;

    SimpleAdapter simpleRecyclerViewAdapter = null;
    GridLayoutManager gridLayoutManager;
    private HashMap<String, String> hashMap;
    ProgressDialog pDialog;
    FloatingActionButton fabAddChannel;
    /**
     * channels is replaced by a new list on every non-empty reply, so it holds only that reply's
     * rows; channelsAll is the list the adapter shows and must be changed in place, never
     * reassigned, or the adapter would keep showing the old object.
     */
    ArrayList<ChannelProfileTO> channels = new ArrayList<ChannelProfileTO>();
    ArrayList<ChannelProfileTO> channelsAll = new ArrayList<ChannelProfileTO>();
    /**
     * When true, the next non-empty reply handled by createMyReqSuccessListenerUserVideo empties
     * both lists before adding rows; that listener resets it to false straight away, so later
     * replies append.
     */
    boolean refresh_flag = false;
    String user_id_users;
    // TO Shared Preferences
    public static final String PREFS_NAME = "MP4Shared";
    String isFabVisible;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Bundle bundle;
    int pageNum;
    LayoutInflater inflater;
    LayoutInflater inflater2;
    View view;
    /**
     * Host activity, set in onAttach by a cast; an activity that does not implement
     * FragmentChannel makes onAttach throw ClassCastException.
     */
    FragmentChannel activity;

    /**
     * Callbacks the host activity must provide for navigation and for video clicks.
     */
    public interface FragmentChannel {
        public void replaceFragment();
        public void goToChannelList(String channelId, String channelTitle);
        public void clickMovie(int pos, VideoTo videoTo);
    }

    /**
     * The empty constructor must stay so the framework can re-create the fragment; arguments still
     * have to be supplied, as newInstance does.
     */
    public ListOfUserChannels() {
    }

    /**
     * Stores the user id under the key user_id_users, which onCreate and onCreateView read back; a
     * null id is stored as null and later sent as the UserName value.
     */
    public static ListOfUserChannels newInstance(String user_id_users) {
        ListOfUserChannels fragment = new ListOfUserChannels();
        Bundle args = new Bundle();
        Log.e("OOOOOOO", user_id_users + "");
        args.putString("user_id_users", user_id_users);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without arguments, and this call then
        // throws NullPointerException.
        user_id_users = getArguments().getString("user_id_users");
        // A missing key only yields null from getString, so the catch covers a failure of the call
        // itself.
        try {
            isFabVisible = getArguments().getString("fabAddChannel");
        } catch (Exception ex) {
        }
        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so when the framework asks for a view again the same one is
        // returned without a second request and the rows already loaded stay on screen.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_videos, container, false);

            try {
                user_id_users = getArguments().getString("user_id_users");
            } catch (Exception ex) {
                Log.e("ereeeee", ex + "");
            }
            Log.e("OOOOOOO222222", user_id_users + "");
            // Starts the first load from an empty list so rows from an earlier load are not shown
            // twice.
            channelsAll.clear();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");

            fabAddChannel = (FloatingActionButton) view.findViewById(R.id.fabAddChannel);

            // The add button opens AddChannelDialog; the list is not reloaded here, and notifyList
            // is the entry point that reloads it.
            fabAddChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddChannelDialog addChannelDialog = new AddChannelDialog(getActivity());
                    addChannelDialog.showDialog();
                }
            });

            lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);

            lvReview.setHasFixedSize(false);

            //init adapter
            simpleRecyclerViewAdapter = new SimpleAdapter(channelsAll);

            // A span count of 1 lays the grid out as a single column.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            lvReview.setLayoutManager(gridLayoutManager);
            // With generateHeaderId returning the position, each row gets its own header id, and
            // the header views are hidden, so the decoration adds no visible headers.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(simpleRecyclerViewAdapter);

            lvReview.addItemDecoration(headersDecor);
            StickyRecyclerHeadersTouchListener touchListener =
                    new StickyRecyclerHeadersTouchListener(lvReview.mRecyclerView, headersDecor);

            hashMap = new HashMap<String, String>();
            settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Log.e("OOOOOOO222222", user_id_users + "");
            // The only request parameter; hashMap is kept in a field and reused by notifyList.
            hashMap.put("UserName", user_id_users);
            VolleyGeneric _request = new VolleyGeneric(getActivity());
            _request.getJson(URL_USER_VIDEOS,
                    createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);
        } else {
            Log.e("PPPPPP", "PPPPPPPPPPPPPPP");
        }

        return view;
    }

    /**
     * Listener for the first load and for notifyList. It only appends to channelsAll and then
     * attaches the adapter, so two replies without a clear in between show every channel twice;
     * for example two replies of 3 channels each leave 6 rows.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("iiiiiiiiiii", "" + response);
                try {
                    // Exact match only: a reply of [] with surrounding spaces goes to the parsing
                    // branch, where JSONObject rejects an array and the catch below logs it.
                    if (response.equals("[]")) {
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("TTTTTTT", response + "");
                        lvReview.setRefreshing(false);
                        channels = new ArrayList<ChannelProfileTO>();
                        //create json object from response
                        JSONObject jsonObject = new JSONObject(response);
                        // The profile fields are parsed, so a reply missing NickName, Image or
                        // Cover throws before any channel is added.
                        Profile profile = new Profile();
                        profile.setUserName(jsonObject.getString("NickName"));
                        profile.setProfileImage(jsonObject.getString("Image"));
                        profile.setCoverImage(jsonObject.getString("Cover"));

                        // Each channel object must carry all four keys; getString throws on a
                        // missing one.
                        JSONArray jsonArrayAlbums = jsonObject.getJSONArray("Channels");
                        for (int j = 0; j < jsonArrayAlbums.length(); j++) {
                            JSONObject objAlbum = jsonArrayAlbums.getJSONObject(j);
                            ChannelProfileTO ChannelProfileTO1 = new ChannelProfileTO();
                            ChannelProfileTO1.setChannelId(objAlbum.getString("ChannelId"));
                            ChannelProfileTO1.setChannelName(objAlbum.getString("ChannelName"));
                            ChannelProfileTO1.setLastImage(objAlbum.getString("LastImage"));
                            ChannelProfileTO1.setVideoCount(objAlbum.getString("VideoCount"));

                            channels.add(ChannelProfileTO1);
                            channelsAll.add(ChannelProfileTO1);
                        }

                        // The adapter is attached here, after parsing; if parsing throws midway,
                        // rows already added stay in channelsAll but this line is not reached.
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", "" + ex);
                }
            }
        };
    }

    /**
     * Same parsing as the first-load listener, but it honours refresh_flag and refreshes with
     * notifyDataSetChanged instead of setAdapter, so it relies on the adapter already being
     * attached.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("oooooooooooooooooooooo", "" + response);
                    if (response.equals("[]")) {
                        lvReview.setRefreshing(false);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Clearing happens only when a non-empty reply arrives, so an empty reply
                        // keeps the old rows on screen.
                        if (refresh_flag) {
                            channelsAll.clear();
                            channels.clear();
                            refresh_flag = false;
                        }
                        lvReview.setRefreshing(false);
                        channels = new ArrayList<ChannelProfileTO>();
                        //create json object from response
                        JSONObject jsonObject = new JSONObject(response);
                        Profile profile = new Profile();
                        profile.setUserName(jsonObject.getString("NickName"));
                        profile.setProfileImage(jsonObject.getString("Image"));
                        profile.setCoverImage(jsonObject.getString("Cover"));

                        JSONArray jsonArrayAlbums = jsonObject.getJSONArray("Channels");
                        for (int j = 0; j < jsonArrayAlbums.length(); j++) {
                            JSONObject objAlbum = jsonArrayAlbums.getJSONObject(j);
                            ChannelProfileTO ChannelProfileTO1 = new ChannelProfileTO();
                            ChannelProfileTO1.setChannelId(objAlbum.getString("ChannelId"));
                            ChannelProfileTO1.setChannelName(objAlbum.getString("ChannelName"));
                            ChannelProfileTO1.setLastImage(objAlbum.getString("LastImage"));
                            ChannelProfileTO1.setVideoCount(objAlbum.getString("VideoCount"));

                            channels.add(ChannelProfileTO1);
                            channelsAll.add(ChannelProfileTO1);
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
     * Shared by both loads: a failed request only stops the refresh spinner and logs, leaving the
     * current rows unchanged.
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

    @Override
    public void notifyList() {
        channelsAll.clear();
        simpleRecyclerViewAdapter.notifyDataSetChanged();
        hashMap.put("UserName", user_id_users);
        VolleyGeneric _request = new VolleyGeneric(getActivity());
        _request.getJson(URL_USER_VIDEOS,
                createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);

    }


    /**
     * Adapter over the list passed in, here channelsAll; remove, clear and swapPositions change
     * that list through the base-class helpers.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {
        public final DisplayImageOptions options2;
        private ArrayList<ChannelProfileTO> channels;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();

        public SimpleAdapter(ArrayList<ChannelProfileTO> channels) {
            this.channels = channels;
            options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true).build();
            // The image loader is a process-wide singleton and must be initialised before
            // displayImage is called; the default configuration is applied only when nothing
            // initialised it earlier.
            if (!imageLoader2.isInited())
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
            // Binds only positions that map to a row: without a custom header, positions 0 to size
            // minus 1, for example 0 to 2 for 3 channels; with a header the upper bound is size,
            // and position 0 is the header and is skipped.
            if (position < getItemCount() && (customHeaderView != null ? position <= channels.size() : position < channels.size())){

                if (customHeaderView != null && position == 0) {
                } else {
                    holder.tvAlbumName.setText(channels.get(position).getChannelName());
                    // Shows the count string resource, a space, then the VideoCount text as
                    // received.
                    holder.tvPhotoCountInAlbum.setText(getResources().getString(R.string.count) + " " + channels.get(position).getVideoCount());
                    ImageLoader.getInstance().displayImage(channels.get(position).getLastImage(), holder.ivAlbumImage);
                }
            }

        }

        @Override
        public int getAdapterItemCount() {
            return channels.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made here skip the child lookups, so their text and image fields stay null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_user, parent, false);

            // true makes the holder look up the image and two text views from item_channel_user.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);

            return vh;
        }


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

        @Override
        public long generateHeaderId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header row is inflated and then hidden, so it takes no space.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The data is swapped before the base class is told about the move, so the redraw
            // reads the new order.
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the row from the backing list before the base class handles the dismissal.
            remove(position);
            super.onItemDismiss(position);
        }


        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        /**
         * Returns the channel name for a list position, shifting by one when a custom header
         * occupies position 0; for example with a header, position 1 gives the first channel.
         * Positions past the end give an empty string.
         */
        public String getItem(int position) {
            if (customHeaderView != null) {
                position = position - 1;
            }
            if (position < channels.size()) {
                return channels.get(position).getChannelName();
            } else {
                return "";
            }

        }


        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
            public TextView tvAlbumName;
            public TextView tvPhotoCountInAlbum;
            public ImageView ivAlbumImage;

            /**
             * isItem false leaves the three view fields null; every holder still gets the click
             * listener.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvPhotoCountInAlbum = (TextView) itemView.findViewById(R.id.tvPhotoCountInAlbum);
                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Grey background marks a row while it is selected or dragged; onItemClear sets
                // colour 0, which is fully transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            /**
             * Opens the channel's video list: the new fragment gets channelTitle, channelId and
             * Page 1. getAdapterPosition must be a valid index into channels, or the lookup throws
             * before any fragment is changed.
             */
            @Override
            public void onClick(View view) {
                ListOfChannels listOfChannels = new ListOfChannels();
                Bundle b = new Bundle();
                b.putString("channelTitle", channels.get(getAdapterPosition()).getChannelName());
                b.putString("channelId", channels.get(getAdapterPosition()).getChannelId());
                b.putString("Page", "1");
                Log.d("CAHNNNNNN", channels.get(getAdapterPosition()).getChannelId() + "");
                listOfChannels.setArguments(b);
                try {
                    // Tries the parent fragment's manager first; when this fragment is not nested,
                    // getParentFragment() is null and the exception falls through to this
                    // fragment's own manager.
                    Fragment fragment = getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);
                    // The current fragment in frame_content is removed and replaced in one
                    // transaction, and the back-stack entry is named after ListOfChannels so back
                    // returns to this list.
                    getParentFragment().getFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, listOfChannels).addToBackStack(ListOfChannels.class.getName()).
                            commit();
                } catch (Exception ex) {
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
                    getFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, listOfChannels).addToBackStack(ListOfChannels.class.getName()).
                            commit();
                }
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the host activity to implement FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
