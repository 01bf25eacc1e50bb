/*
 * Shows one video category as a paged list. Each getCategoryContent call posts a request for the
 * page in currentPage, using the category id stored in shared preferences. The success listener
 * appends the parsed videos to mEntries, which backs the list adapter, and to videoALl, which is
 * used to resolve clicks. EndlessScrollListener advances currentPage once new rows arrive and asks
 * for the next page near the bottom. Choosing another category in the spinner, or swiping to
 * refresh, clears both lists, resets the page to 1, installs a fresh scroll listener and loads
 * again.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import java.util.List;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaArrayAdapterMain;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.VideoTo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryContent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity, set in onAttach; it receives the video for each clicked row.
     */
    FragmentChannel activity;
    public static final String PREFS_NAME = "MP4Shared";
    ImageView imageViewSearch;
    ListView listViewCategoryContent;
    View view;
    String cat_Id, cat_Name;
    View footer;
    EditText editsearch;
    Spinner spinnerChooseCategory;
    SharedPreferences settings;
    ProgressDialog pDialog;
    SharedPreferences.Editor editor;
    ImageView textViewTitleActionbar;

    RequestQueue queue = MyVolley.getRequestQueue();
    StringRequest myReq;
    JSONArray jsonArray;

    static int counter = 0;

    LayoutInflater inflater;
    private boolean mHasData = false;
    private boolean mInError = false;
    /**
     * Page number sent with the next request; it starts at 1, rises in EndlessScrollListener after
     * each page arrives and goes back to 1 on refresh or category change.
     */
    private int currentPage = 1;
    private static final int RESULTS_PAGE_SIZE = 20;
    private PicasaArrayAdapterMain adapter;
    /**
     * Passed to the adapter at creation; the code only clears and appends to it, never reassigns
     * it, and calls notifyDataSetChanged after each change.
     */
    private  ArrayList<PicasaEntryMain> mEntries = new ArrayList<PicasaEntryMain>();
    int pageNum;
    /**
     * Kept in the same order as mEntries, so a clicked row position indexes the matching VideoTo.
     */
    ArrayList<VideoTo> videoALl;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the most recent page, since the success listener replaces it with a new list for
     * each response.
     */
    ArrayList<VideoTo> videosList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whoever creates the fragment must supply arguments; a missing key leaves the field null.
        cat_Id = getArguments().getString("cat_Id");
        cat_Name = getArguments().getString("cat_Name");
        inflater = LayoutInflater.from(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The view is built once and kept in the field, so coming back to this fragment returns
        // the same list, rows and listeners, and the first load runs only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.category_content, container, false);
            videoALl = new ArrayList<>();
            settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Log.e("CAT_ID:", "" + cat_Id);

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("در حال بارگذاری...");
            listViewCategoryContent = (ListView) view.findViewById(R.id.listViewCategoriesContent);
            spinnerChooseCategory = (Spinner) view.findViewById(R.id.spinnerChooseCategory);
            final TextView textViewCurrentHeader = (TextView) view.findViewById(R.id.textViewCurrentHeader);
            textViewCurrentHeader.setText(cat_Name);

             /*ADAPTER INSTANCE*/
            adapter = new PicasaArrayAdapterMain(getActivity(), 0, mEntries, MyVolley.getImageLoader());

            /*FOOTER VIEW*/
            footer = inflater.inflate(R.layout.footer_layout, null);
            ((TextView) footer.findViewById(R.id.textView1)).setText("در حال بارگذاری...");
            ((ProgressBar) footer.findViewById(R.id.progressBar1)).setIndeterminate(true);

            // The first page is requested from the refresh runnable posted below.

            listViewCategoryContent.setAdapter(adapter);

            listViewCategoryContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click on the footer row gives a position past videoALl's size; get throws
                    // and the catch only logs it.
                    try {
                        VideoTo videoTo1 = videoALl.get(position);
                        activity.clickMovie(position,videoTo1);
                    } catch (Exception e) {
                        Log.e("EEEEEEEEEEEEE", "" + e);
                    }
                }
            });

            // This listener starts with loading true and previousTotal 0, so nothing more is
            // requested until the first page's rows arrive.
            listViewCategoryContent.setOnScrollListener(new EndlessScrollListener());

            // FragmentCategory.categoryUtilTOs must hold at least 24 entries, or get throws here
            // and in the loops below.
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < 24; i++) {
                list.add(FragmentCategory.categoryUtilTOs.get(i).getCatName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_text_header, list);
            adapter.setDropDownViewResource(R.layout.item_spinner_text);
            spinnerChooseCategory.setAdapter(adapter);
            // Selects the entry whose id matches the one in preferences. This runs before the
            // selection listener is set, and with no match the spinner stays on its first item.
            for (int i = 0; i < 24; i++) {
                settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                if (FragmentCategory.categoryUtilTOs.get(i).getCatId().equals(settings.getString("cat_Id", ""))) {
                    Log.e("oooooooo", "" + i);
                    spinnerChooseCategory.setSelection(i);
                } else {
                    counter++;
                }
            }
            spinnerChooseCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // the category already shown (the first selection, made in onCreateView) keeps its list
                    if (String.valueOf(spinnerChooseCategory.getSelectedItem()).equals(textViewCurrentHeader.getText().toString())) return;
                    mEntries.clear();
                    videoALl.clear();
                    String cat_name = String.valueOf(spinnerChooseCategory.getSelectedItem());
                    Log.e("zzzzzzzz", cat_name);
                    String cat_id = "";
                    // Looks up the id by display name; with duplicate names the last match wins,
                    // and with no match cat_id stays empty and is stored as empty.
                    for (int i = 0; i < 24; i++) {
                        if (cat_name.equals(FragmentCategory.categoryUtilTOs.get(i).getCatName())) {
                            cat_id = FragmentCategory.categoryUtilTOs.get(i).getCatId();
                            textViewCurrentHeader.setText(FragmentCategory.categoryUtilTOs.get(i).getCatName());
                            Log.e("xxxxx", cat_id);
                        }
                    }
                    // The request reads the id from preferences, so it must be stored before
                    // getCategoryContent runs; it also lets the spinner restore this choice next
                    // time.
                    settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    editor = settings.edit();
                    editor.putString("cat_Id", cat_id);
                    editor.apply();

                    currentPage = 1;
                    // A new listener resets previousTotal and loading; the old one would wait for
                    // more rows than its earlier total before paging again.
                    listViewCategoryContent.setOnScrollListener(new EndlessScrollListener());
                    getCategoryContent();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.primary);
            // Posting defers the first load and the refresh indicator until the view is attached;
            // the success or error listener turns the indicator off.
            swipeRefreshLayout.post(new Runnable() {

                        @Override
                        public void run() {

                            swipeRefreshLayout.setRefreshing(true);

                            videosList.clear();
                            getCategoryContent();

                        }
                    }
            );
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Loads the category again from its first page, as the first load does, in place of the
        // rows shown.
        videosList.clear();
        mEntries.clear();
        videoALl.clear();
        currentPage = 1;
        listViewCategoryContent.setOnScrollListener(new EndlessScrollListener());
        getCategoryContent();
    }


    @Override
    public void onResume() {
        super.onResume();
        cat_Id = getArguments().getString("channelId");
        cat_Name = getArguments().getString("channelTitle");
    }

    /**
     * Callbacks the host activity must implement; this class only calls clickMovie.
     */
    public interface FragmentChannel {
        void goToChannelList(String cahnnelId, String Title);
        void replaceFragment();
        void clickMovie(int position, VideoTo videoTo1);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showErrorDialog() {
        mInError = true;
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage("Error occured");
        b.show();
    }

    public void getCategoryContent() {
        // Shows the loading footer; the success and error listeners both remove it when the
        // response comes.
        listViewCategoryContent.addFooterView(footer);
        // The page is fixed when the request is built, while CatId is read from preferences inside
        // getParams, when Volley sends the request.
        final String page = "" + currentPage;
        myReq = new StringRequest(Request.Method.POST,
                "http://api.videoportal.example/AndroidService.asmx/getVideoByCategory",
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                params.put("CatId", settings.getString("cat_Id", ""));
                params.put("Page", page);
                params.put("Sort", "1");
                Log.d("PAGE INDEX", page);
                return params;
            }
        };
        // 30-second timeout, no retries and backoff multiplier 1, so a slow or failed request goes
        // straight to the error listener.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        queue.add(myReq);
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("CATEGORY ITEMS: ", response);
                    VideoTo videoTo = new VideoTo();
                    jsonArray = new JSONArray(response);
                    // Because videosList is new for each response, index i in the loop addresses
                    // the entry just added; videoALl and mEntries each grow by one per pass and
                    // stay aligned.
                    videosList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        videoTo = new VideoTo();
                        // getString throws if any of these keys is missing; rows parsed before
                        // that stay in videoALl and mEntries, and the catch still removes the
                        // footer and refreshes the list.
                        videoTo.setVideoTitle(jsonObject.getString("VideoTitle"));
                        videoTo.setVideoImage(jsonObject.getString("VideoImage"));
                        videoTo.setVideoPath(jsonObject.getString("VideoPath"));
                        videoTo.setVideoDuration(jsonObject.getString("VideoDuration"));
                        videoTo.setUserName(jsonObject.getString("UserName"));
                        videoTo.setVideoName(jsonObject.getString("VideoName"));
                        videosList.add(videoTo);
                        videoALl.add(videoTo);
                        Log.d("SIZEEEEEEEEEEEEEEE", "" + videosList.size());

                        mEntries.add(new PicasaEntryMain(videosList.get(i).getVideoTitle(), videosList.get(i).getVideoImage(), videosList.get(i).getUserName(), videosList.get(i).getVideoDuration(), videosList.get(i).getVideoVisit(), videosList.get(i).getVideoName()));
                    }
                    listViewCategoryContent.removeFooterView(footer);
                    adapter.notifyDataSetChanged();

                    Log.d("CATEGORY CONTENT :", "" + response);
                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR REGISTER :", "" + ex);
                    listViewCategoryContent.removeFooterView(footer);
                    adapter.notifyDataSetChanged();

                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY ERROR : ", "" + error);
                // Rows and currentPage stay as they are, and the scroll listener keeps waiting for
                // new rows, so paging resumes only after a refresh or category change installs a
                // new listener.
                swipeRefreshLayout.setRefreshing(false);
                listViewCategoryContent.removeFooterView(footer);
                adapter.notifyDataSetChanged();

            }
        };
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Calls getCategoryContent when the list nears its end and advances the fragment's currentPage
     * only after the adapter grows, so one page is requested at a time.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // Set the threshold at which we will load new data
        private int visibleThreshold = 5;
        // Keep track of the item count
        private int previousTotal = 0;
        // Used to determine when we are loading
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            if (loading) {
                // Only the adapter's rows count, not the footer row a request adds, so the next
                // page waits until this one has arrived.
                if (adapter.getCount() > previousTotal) {
                    loading = false;
                    previousTotal = adapter.getCount();
                    currentPage++;
                }
            }

            // Example with threshold 5: 20 rows, 8 visible and first visible 8 gives 20 - 8 = 12
            // <= 13, so the next page is requested; at first visible 6 the test is 12 <= 11 and
            // fails.
            if(!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)){
                getCategoryContent();
                adapter.notifyDataSetChanged();
                // Blocks more requests until the rows grow past previousTotal; if a page comes
                // back empty, paging stops.
                loading = true;

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Returns the fragment's shared currentPage, not a value kept per listener.
         */
        public int getCurrentPage() {
            return currentPage;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FragmentChannel.
        this.activity = (FragmentChannel) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so that only fragment_menu's items show; this callback
        // runs because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
        inflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

}
