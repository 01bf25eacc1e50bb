/*
 * Shows the comments for one video as a scrolling list and lets a signed-in user open a dialog to
 * write a new one. The video name comes in through the fragment arguments set by newInstance and
 * is read in onCreate. It is posted as "VideoName" to the comments service from onCreateView, and
 * again whenever the shared CommentInstance calls updateComment. Each successful response clears
 * the shared commentList, refills it from the JSON array (or with a single placeholder when there
 * are no comments) and installs a fresh SimpleAdapter over it. The host activity must implement
 * FragmentChannel, because onAttach casts it.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.SendComment;
import mp4.group.pishtaz.com.mp4.utils.VideoComment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfCommentsVideo extends Fragment implements CommentInterface {
    UltimateRecyclerView lvReview;
    String videoName;
    JSONArray jsonArray;
    private HashMap<String, String> hashMap;
    /**
     * Both the first load and updateComment post to this endpoint, so both go through the same
     * success and error listeners.
     */
    public final static String URL_USER_VIDEOS = "http://newwebservice.videoportal.example/AndroidService.asmx/VideoComments";
    /**
     * Shared between the fragment and every SimpleAdapter. The adapter keeps this same list as
     * comments, but onBindViewHolder reads commentList directly, so both names must keep pointing
     * at one object.
     */
    ArrayList<VideoComment> commentList = new ArrayList<VideoComment>();
    ArrayList<VideoTo> videoALl;
    SimpleAdapter simpleRecyclerViewAdapter = null;
    LinearLayoutManager linearLayoutManager;
    View view;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    public static final String PREFS_NAME = "MP4Shared";
    RoundedImageView ivUserComment;
    LayoutInflater inflater;
    LayoutInflater inflater2;
    ArrayList<VideoTo> videosList = new ArrayList<VideoTo>();
    ProgressDialog pDialog;
    Bundle bundle;
    LinearLayout llComment;
    EditText etComment;


    /**
     * Callbacks the host activity must provide. onAttach casts the activity to this type, so a
     * host without it fails with a ClassCastException on attach; this class only stores the
     * reference.
     */
    public interface FragmentChannel {
        void replaceFragment();

        void clickMovie(int position, VideoTo videoTo);

        void goToChannelList(String channelId, String channelTitle);
    }

    FragmentChannel activity;

    /**
     * Create the fragment through this factory. onCreate reads the "videoName" argument without a
     * null check, so a fragment built with the plain constructor has no arguments and fails there.
     */
    public static ListOfCommentsVideo newInstance(String videoName) {
        ListOfCommentsVideo fragment = new ListOfCommentsVideo();
        Bundle args = new Bundle();
        args.putString("videoName", videoName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoName = getArguments().getString("videoName");
        inflater = LayoutInflater.from(getActivity());
        inflater2 = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. When the fragment's view is created again, the
        // same view is returned, and the setup and the network request below are not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_comment, container, false);
            Log.e("IIIIIIIIIII", "" + videoName);
                videoALl = new ArrayList<>();
                videoALl.clear();
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("در حال بارگذاری...");
                lvReview = (UltimateRecyclerView) view.findViewById(R.id.listViewTabsContent);
                ivUserComment = (RoundedImageView) view.findViewById(R.id.ivUserComment);
                llComment = (LinearLayout) view.findViewById(R.id.llComment);
                etComment = (EditText) view.findViewById(R.id.etComment);
                lvReview.setHasFixedSize(false);
                // Registers this fragment as the listener of the CommentInstance singleton.
                // Whatever calls that listener triggers updateComment, which reloads the list.
                CommentInstance commentInstance = CommentInstance.getInstance();
                commentInstance.setListener(this);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                lvReview.setLayoutManager(linearLayoutManager);
                hashMap = new HashMap<>();
                hashMap.put("VideoName", videoName);
                VolleyGeneric volley = new VolleyGeneric(getActivity());
                // Starts the load as soon as the view exists. The success listener fills
                // commentList and sets the adapter, so lvReview has no adapter until a response
                // arrives.
                volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);
                Log.e("OOOOOOO", "ooooooo");
                settings = this.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // The profile image URL is read from the shared preferences; when the key is
                // absent, the empty default is passed to the loader.
                ImageLoader.getInstance().displayImage(settings.getString("User_Profile_Image", ""), ivUserComment);
                llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a signed-in user (MainActivity.isLogin) may open the comment
                        // dialog; anyone else gets a short toast and nothing opens.
                        if (!MainActivity.isLogin) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        FragmentTransaction ft = getFragmentManager().beginTransaction();

                        // The new comment is written in a SendComment dialog for the same video,
                        // shown under the tag "dialog"; etComment below opens the same dialog.
                        SendComment sendComment = SendComment.newInstance(videoName);
                        sendComment.show(ft, "dialog");
                    }
                });
                etComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like a tap on llComment, this checks MainActivity.isLogin first.
                        if (MainActivity.isLogin) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            SendComment sendComment = SendComment.newInstance(videoName);
                            sendComment.show(ft, "dialog");
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Keeps the soft keyboard closed when the list opens, and marks the window so it
                // stays hidden. Text is entered in the SendComment dialog, not in etComment.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        return view;
    }

    /**
     * Builds the success listener used by both loads. Its whole body sits in a try/catch that only
     * logs, so any parsing or view failure ends the update quietly instead of propagating.
     */
    private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    commentList.clear();
                    // An exact "[]" body is treated as no comments. One placeholder entry holding
                    // only the message text is added and shown, then load-more is turned off (that
                    // needs the adapter set).
                    if (response.equals("[]")) {
                        VideoComment videoComment = new VideoComment();
                        videoComment.setCommentText("نظری برای این ویدئو وجود ندارد.");
                        commentList.add(videoComment);
                        simpleRecyclerViewAdapter = new SimpleAdapter(commentList);
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        lvReview.disableLoadmore();
                    } else {
                        Log.e("TTTTTTT1", "" + response);
                        // Stops any refresh indicator before the list is rebuilt.
                        lvReview.setRefreshing(false);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array whose text is not exactly "[]", such as "[ ]", fails
                            // the string check above but arrives here with length 0 and also gets
                            // the placeholder.
                            if (jsonArray.length() == 0) {
                                VideoComment videoComment = new VideoComment();
                                videoComment.setCommentText("نظری برای این ویدئو وجود ندارد.");
                                commentList.add(videoComment);
                            } else {
                                // The required keys (UserName, UserImage, CommentText,
                                // CommentDate) are read with getString, which throws when a key is
                                // missing. The throw jumps to the catch below, keeping entries
                                // added so far and dropping the rest. Example: in three objects
                                // where the second lacks CommentDate, only the first is kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    VideoComment videoComment = new VideoComment();
                                    videoComment.setUserName(jsonObject.getString("UserName"));
                                    videoComment.setUserImage(jsonObject.getString("UserImage"));
                                    videoComment.setCommentText(jsonObject.getString("CommentText"));
                                    // CommentAnswer is optional; a missing key becomes an empty
                                    // string instead of aborting the loop.
                                    try {
                                        videoComment.setCommentAnswer(jsonObject.getString("CommentAnswer"));
                                    } catch (Exception ex) {
                                        videoComment.setCommentAnswer("");
                                    }
                                    videoComment.setCommentDate(jsonObject.getString("CommentDate"));
                                    Log.e("zzzzzzzzzzzzzz", jsonObject.getString("CommentDate"));
                                    commentList.add(videoComment);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If parsing left the list empty, get(0) throws. The outer catch then
                        // skips the adapter and scroll steps below.
                        Log.e("rrrrrrrrrrrrrrrr", "" + commentList.get(0));
                        simpleRecyclerViewAdapter = new SimpleAdapter(commentList);
                        lvReview.setAdapter(simpleRecyclerViewAdapter);
                        // Scrolls to the last comment (index size - 1; for 5 comments, index 4),
                        // then scrolls further by the view's height to bring that row fully into
                        // view.
                        lvReview.mRecyclerView.smoothScrollToPosition(commentList.size() - 1);
                        lvReview.mRecyclerView.smoothScrollBy(lvReview.getHeight(), lvReview.getHeight());
                        Log.d("TAB CONTENT :", "" + response);
                    }
                } catch (Exception ex) {
                    Log.e("ERRORComments:", "" + ex);
                }
            }
        };
    }

    /**
     * On a network error the list keeps whatever it showed before; only the refresh indicator is
     * stopped and the error logged.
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
     * CommentInterface callback: repeats the initial request with a new parameter map, and the
     * result replaces the list through the same success listener. It calls getActivity(), so it
     * needs the fragment to still be attached.
     */
    @Override
    public void updateComment() {
        hashMap = new HashMap<>();
        hashMap.put("VideoName", videoName);
        VolleyGeneric volley = new VolleyGeneric(getActivity());
        volley.getJson(URL_USER_VIDEOS, createMyReqSuccessListenerUserVideo_Frist(), createMyReqErrorListenerUserVideo(), hashMap);
        Log.e("WWWWWWWWWWW", videoName);
    }

    /**
     * Adapter over the comment list. Item count is the list size, and the library adds any header
     * or footer on top of it. The header it builds is inflated hidden, so only comment rows are
     * visible.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {
        private ArrayList<VideoComment> comments;
        public final DisplayImageOptions options2;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
            TextView textViewComment, textViewCommentDate, textViewUsername;
            RoundedImageView imageViewUser;

            /**
             * Only onCreateViewHolder passes isItem true. Holders the library creates through
             * getViewHolder skip the lookups and keep their text and image fields null.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    imageViewUser = (RoundedImageView) itemView.findViewById(R.id.imageViewUser);
                    textViewComment = (TextView) itemView.findViewById(R.id.textViewComment);
                    textViewCommentDate = (TextView) itemView.findViewById(R.id.textViewCommentDate);
                    textViewUsername = (TextView) itemView.findViewById(R.id.textViewUsername);
                }

                itemView.setOnClickListener(this);
            }

            /**
             * Selection turns the row light gray, and onItemClear resets it to colour 0, which is
             * fully transparent.
             */
            @Override
            public void onItemSelected() {
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View v) {

            }
        }

        public SimpleAdapter(ArrayList<VideoComment> comments) {
            this.comments = comments;
            Log.e("OOOOOOO", "" + comments.size());
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();
            // Initialises the ImageLoader singleton with its default configuration the first time
            // an adapter is built; later adapters see it already initialised and skip this.
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        }

        @Override
        public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

            // Binds only positions that map to data. Without a custom header the range is 0 to
            // size - 1; for example, with 3 comments, positions 0, 1 and 2 are bound. With a
            // header, position 0 is excluded and the upper bound becomes size.
            if (position < getItemCount() && (customHeaderView != null ? position <= comments.size() : position < comments.size()) && (customHeaderView == null || position > 0)) {
                Log.e("OOOOOOO", "" + comments.size());
                holder.textViewComment.setText(commentList.get(position).getCommentText());
                // Date, name and image are set in separate try blocks, so a failure on one field
                // still leaves the others filled. The placeholder entry carries only comment text.
                try {
                    holder.textViewCommentDate.setText(commentList.get(position).getCommentDate());
                } catch (Exception ex) {
                }
                try {
                    holder.textViewUsername.setText(commentList.get(position).getUserName());
                } catch (Exception ex) {
                }
                try {
                    ImageLoader.getInstance().displayImage(commentList.get(position).getUserImage(), holder.imageViewUser);
                } catch (Exception ex) {
                    Log.d("IMAGE CANT LOAD:", "" + ex);
                }
            }
        }

        @Override
        public int getAdapterItemCount() {
            return comments.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Library-supplied views get a holder with isItem false, so no comment fields are
            // looked up in them.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_items, parent, false);  //Inflating the layout

            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true); //Creating ViewHolder and passing the object of type view

            return vh;

        }

        /**
         * Together with clear and swapPositions, this delegates to the UltimateViewAdapter list
         * helpers working on comments, the same list object as commentList.
         */
        public void remove(int position) {
            remove(comments, position);
        }

        public void clear() {
            clear(comments);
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
            swapPositions(comments, from, to);
        }


        /**
         * Each position returns its own header id.
         */
        @Override
        public long generateHeaderId(int position) {
            return position;
        }

        /**
         * The header view is inflated with visibility GONE, so it takes no space and shows
         * nothing.
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.emty_header, viewGroup, false);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        /**
         * A drag reorders the shared list first; the base class call then updates the list on
         * screen.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            swapPositions(fromPosition, toPosition);
            super.onItemMove(fromPosition, toPosition);


        }


        /**
         * A swipe dismiss removes the comment from the shared list before the base class handles
         * the removal on screen.
         */
        @Override
        public void onItemDismiss(int position) {
            remove(position);
            super.onItemDismiss(position);
        }

        public void setOnDragStartListener(OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the host activity does not implement
        // FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Load-more is disabled at each of pause, stop and destroy. These calls use lvReview,
        // which is set only in onCreateView, and its adapter, set only once comments arrived.
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lvReview.getAdapter() != null) lvReview.disableLoadmore();
    }

    /**
     * Hides the soft keyboard again each time the fragment resumes. This uses etComment, which is
     * set in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }
}
