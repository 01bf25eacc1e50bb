/*
 * Shows a grid of most-viewed videos fetched with a Volley POST, plus three tab labels that each
 * highlight their own underline bar and fetch again. onResume starts the first fetch while no data
 * has arrived. getMostViewed shows the progress bar and queues the request. Its success listener
 * parses the JSON array into videosList and into the parallel mEntries list the grid adapter
 * reads, then reveals the grid. A tapped cell hands the VideoTo at the same index to the host
 * activity, which onAttach casts to FragmentMostView.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMostVideo;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMostVideo;
import mp4.group.pishtaz.com.mp4.model.VideoTo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs a host activity that implements FragmentMostView, because onAttach casts to it and item
 * taps call it.
 */
public class FragmentMostVideoSide extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    StringRequest myReq;
    JSONArray jsonArray;
    private String mParam1, mParam2;
    GridView listViewMostView;
    /**
     * One shared queue is taken from MyVolley when the fragment object is built, so every fetch
     * from this fragment goes through it.
     */
    RequestQueue queue = MyVolley.getRequestQueue();
    ProgressDialog pDialog;
    /**
     * Holds the parsed videos in the same order as mEntries, so a grid position indexes both lists
     * alike.
     */
    ArrayList<VideoTo> videosList = new ArrayList<>();
    FragmentMostView activity;
    ProgressBar progressBarMostView;
    EditText editsearch;
    ImageView imageViewSearch, textViewTitleActionbar;
    private OnFragmentInteractionListener mListener;
    private PicasaArrayAdapterMostVideo adapter;
    /**
     * The adapter keeps a reference to this exact list, so refreshes must clear and refill it in
     * place rather than assign a new list.
     */
    private ArrayList<PicasaEntryMostVideo> mEntries = new ArrayList<>();
    /**
     * Becomes true only after a response has been fully parsed, and onResume fetches only while it
     * is false.
     */
    private boolean mHasData = false;
    private boolean mInError = false;
    /**
     * Set to 0, 1 or 2 by the year, month and week labels; it starts at 1, matching the month bar
     * that onResume highlights first.
     */
    int mode = 1;

    TextView textViewYear,textViewWMonth,textViewWeek;
    View viewMonth,viewYear,viewWeek;






    public FragmentMostVideoSide() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle, which onCreate reads back under the same keys.
     */
    public static FragmentMostVideoSide newInstance(String param1, String param2) {
        FragmentMostVideoSide fragment = new FragmentMostVideoSide();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callbacks the host activity must provide; this fragment calls only clickMovie, from the
     * grid's item listener.
     */
    public interface FragmentMostView {
        void goToChannelList(String channelId, String channelTitle);
        void clickMovie(int pos,VideoTo videoTo);
        void replaceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached in the view field, so widget lookup and listener setup run
        // once, and later onCreateView calls return that same tree.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_most_video_side, container, false);
            progressBarMostView = (ProgressBar) view.findViewById(R.id.progressBarMostView);

            textViewYear= (TextView) view.findViewById(R.id.textViewYear);
            textViewWMonth= (TextView) view.findViewById(R.id.textViewWMonth);
            textViewWeek= (TextView) view.findViewById(R.id.textViewWeek);


            viewMonth= view.findViewById(R.id.viewMonth);
            viewYear= view.findViewById(R.id.viewYear);
            viewWeek= view.findViewById(R.id.viewWeek);

            // Each of the three labels clears the other two bars, colors its own and fetches
            // again; only the mode value differs between them.
            textViewYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode=0;
                    viewMonth.setBackgroundColor(Color.TRANSPARENT);
                    viewWeek.setBackgroundColor(Color.TRANSPARENT);
                    viewYear.setBackgroundColor(Color.parseColor("#fab206"));
                    getMostViewed();
                }
            });

            textViewWMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode=1;
                    viewWeek.setBackgroundColor(Color.TRANSPARENT);
                    viewYear.setBackgroundColor(Color.TRANSPARENT);
                    viewMonth.setBackgroundColor(Color.parseColor("#fab206"));
                    getMostViewed();
                }
            });

            textViewWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode=2;
                    viewMonth.setBackgroundColor(Color.TRANSPARENT);
                    viewYear.setBackgroundColor(Color.TRANSPARENT);
                    viewWeek.setBackgroundColor(Color.parseColor("#fab206"));
                    getMostViewed();
                }
            });





            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("?? ??? ????????...");
            listViewMostView = (GridView) view.findViewById(R.id.listViewMostView);
            // The adapter wraps mEntries directly, so the success listener only has to refill that
            // list and call notifyDataSetChanged.
            adapter = new PicasaArrayAdapterMostVideo(getActivity() , 0 , mEntries,
                    MyVolley.getImageLoader());
            listViewMostView.setAdapter(adapter);
            // Maps a tapped cell to its VideoTo and passes both position and object to the host.
            listViewMostView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // If the position has no matching entry, or the host call throws, the
                        // exception is logged and the tap is ignored.
                        VideoTo videoTo1 = videosList.get(position);
                        activity.clickMovie(position,videoTo1);


                    }catch (Exception e){
                        Log.e("EEEEEEEEEEEEE", "" + e);
                    }
                }
            });


        }



        return view;
        }

    /**
     * Forwards the URI only when a listener has been set, and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so that no callback reaches a detached host.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because mHasData is set only on success, a failed or unfinished fetch makes the next
        // resume try again, while a loaded grid is not refetched on return.
        if (!mHasData && !mInError) {
            // Marks the month tab as selected on the first load, in line with the starting mode of
            // 1.
            viewMonth.setBackgroundColor(Color.parseColor("#fab206"));
            getMostViewed();
        }
    }

    /**
     * Hides the grid behind the progress bar until one of the two listeners runs; each call queues
     * a fresh request.
     */
    public void getMostViewed() {

        progressBarMostView.setVisibility(View.VISIBLE);
        listViewMostView.setVisibility(View.GONE);
        myReq = new StringRequest(Request.Method.POST, "http://api.clipsite.example/AndroidService.asmx/AndroidLast3HourMostVisitVideo",
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The POST body carries no form fields.
                Map<String, String> params = new HashMap();
                return params;
            }
        };

        // Allows 30 seconds with zero retries, so a single timeout goes straight to the error
        // listener.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("MOST VIEW ITEMS: ", response);
                    jsonArray = new JSONArray(response);
                    // Points videosList at a new list before filling it, so taps read only the new
                    // results; the clear that follows acts on that empty list.
                    videosList = new ArrayList<>();

                    videosList.clear();
                    // Cleared in place because the adapter holds this same list.
                    mEntries.clear();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be an object holding every key read below; a missing
                        // key or a non-object element throws and drops into the catch.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);


                        VideoTo videoTo = new VideoTo();
                        videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                        videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                        videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                        videoTo.setVideoVisit(jsonObject.getString("VideoVisit"));
                        videoTo.setVideoDescription(jsonObject.getString("VideoDescription"));
                        videoTo.setUploadDate(jsonObject.getString("UploadDate"));
                        videoTo.setUserName(jsonObject.getString("UserName"));
                        videoTo.setUserImage(jsonObject.getString("UserImage"));
                        videoTo.setUserVideoCount(jsonObject.getString("UserVideoCount"));
                        videoTo.setUserFollower(jsonObject.getString("UserFollower"));
                        videoTo.setVideoLike(jsonObject.getString("VideoLike"));
                        videoTo.setCategoryName(jsonObject.getString("CategoryName"));
                        videoTo.setTags(jsonObject.getString("Tags"));
                        videoTo.setVideoName(jsonObject.getString("VideoName"));


                        videosList.add(videoTo);


                        // Builds the grid row from the VideoTo just added at index i, keeping both
                        // lists aligned one to one.
                        mEntries.add(new PicasaEntryMostVideo(videosList.get(i).getVideoTitle(),
                                videosList.get(i).getVideoImage(),
                                videosList.get(i).getUserName(),
                                videosList.get(i).getVideoVisit(),
                                videosList.get(i).getCategoryName(),
                                videosList.get(i).getUploadDate()));
                    }


                    progressBarMostView.setVisibility(View.GONE);
                    listViewMostView.setVisibility(View.VISIBLE);
                    // Set only after every element has parsed, so a partial parse leaves the flag
                    // false.
                    mHasData = true;

                    // Redraws the grid from the refilled mEntries.
                    adapter.notifyDataSetChanged();

                    Log.d("MOST VIEWD CONTENT :", response + "");

                } catch (Exception ex) {
                    // On a parse failure the spinner is hidden but the grid stays gone, and the
                    // lists keep whatever rows were added before the bad element.
                    Log.e("ERROR MOST VIEWD :", ex + "");
                    progressBarMostView.setVisibility(View.GONE);
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", error + "");
                // Only the spinner is hidden, the grid stays gone and mHasData stays false, so the
                // next onResume fetches again.
                progressBarMostView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Walks the view tree recursively, descending into each ViewGroup and giving every TextView
     * leaf the asset typeface; any exception, such as a missing asset, is swallowed.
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
     * Callback for the URI sent by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // FragmentMostView.
        this.activity = (FragmentMostView) activity;

    }



}
