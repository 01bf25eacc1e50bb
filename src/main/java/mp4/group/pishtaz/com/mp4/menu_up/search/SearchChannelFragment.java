/*
 * Shows the channels that match a search key. onCreateView clears the shared result list, shows a
 * spinner and requests page 1 through VolleyGeneric. The response listener parses the JSON array
 * into ChannelSearchTO objects and appends them to channelSearchTOs, which the inner adapter reads
 * directly, then swaps the spinner for the list. Tapping a row pushes a ListOfChannels fragment
 * with that row's channel id and title. Row images come from the Universal Image Loader singleton,
 * with a listener that fades an image in the first time its URI is shown.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.ChannelSearchTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchChannelFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String POST_Url = "http://service.example/AndroidService.asmx/SearchOnChannels";
    ListView lvCategory;
    View view;
    ProgressBar pbCategory;
    DisplayImageOptions options;
    ImageLoadingListener animateFirstListener;
    TextView tvNoResult;
    CategoryItemAdapter adapter;
    /**
     * Both the adapter and the row click listener read this list by row position. That only works
     * because row i and item i are the same object.
     */
    ArrayList<ChannelSearchTO> channelSearchTOs = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    String searchStr;

    /**
     * Create the fragment through this factory. onCreate reads the key back from the arguments
     * under "SearchKey", and getArguments() would be null without them.
     */
    public static SearchChannelFragment newInstance(int position, String key) {
        SearchChannelFragment f = new SearchChannelFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("SearchKey", key);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchStr = getArguments().getString("SearchKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_user_pager, null);
        tvNoResult = (TextView) view.findViewById(R.id.tvNoResult);
        tvNoResult.setText(getString(R.string.no_channel));
        // The response listener appends to this list rather than replacing it, so clearing here
        // stops a recreated view from showing old results followed by new ones.
        channelSearchTOs.clear();
        lvCategory = (ListView) view.findViewById(R.id.lvCategory);
        pbCategory = (ProgressBar) view.findViewById(R.id.pbCategory);
        // The spinner stays visible and the list stays hidden until the response listener swaps
        // them. If the request errors, the error listener hides the spinner.
        pbCategory.setVisibility(View.VISIBLE);
        lvCategory.setVisibility(View.GONE);
        adapter = new CategoryItemAdapter();
        lvCategory.setAdapter(adapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListOfChannels listOfChannels = new ListOfChannels();
                Bundle bundle = new Bundle();
                // The row position indexes channelSearchTOs directly. This relies on the list
                // having no header rows, and none is added here.
                bundle.putString("channelId", channelSearchTOs.get(i).getChannelId());
                bundle.putString("channelTitle", channelSearchTOs.get(i).getChannelName());
                listOfChannels.setArguments(bundle);
                // The channel list is added on top of this fragment rather than replacing it. The
                // back-stack entry lets Back return to these results.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame_content, listOfChannels).addToBackStack(ProfileFragment.class.getName()).commit();
            }
        });
        // Set up the image loader used for channel images
        try {
            // The ImageLoader is a process-wide singleton, so it is configured only if no other
            // screen has initialised it already.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            animateFirstListener = new AnimateFirstDisplayListener();
        } catch (Exception ex) {
            Log.e("ERROR IMAGE LOADER : ", "" + ex);
        }
        // Request the first page of matching channels
        HashMap<String, String> hashMapCategory = new HashMap<>();
        hashMapCategory.put("SearchKey", searchStr);
        hashMapCategory.put("Page", "1");
        VolleyGeneric volley = new VolleyGeneric(getActivity());
        // The call returns at once. Results arrive later in one of the two listeners built below.
        volley.getJson(POST_Url, reviewResponseListenerGetCatUtil(), reviewErrorListenerGetCatUtil(), hashMapCategory);
        return view;
    }

    private Response.Listener<String> reviewResponseListenerGetCatUtil() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("RESPONSE search user", "" + response);
                    // This is a text comparison, so only the exact string "[]" shows the no-result
                    // text. For example, "[ ]" parses to a zero-length array, the loop adds
                    // nothing, and an empty list is shown with tvNoResult hidden.
                    if (response.equals("[]")) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        pbCategory.setVisibility(View.GONE);
                        lvCategory.setVisibility(View.GONE);
                    } else {
                        // getString throws JSONException if a key is missing. The empty catch then
                        // swallows it: the spinner stays visible, and rows parsed before the
                        // failing one remain in channelSearchTOs with no notify.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ChannelSearchTO channelSearchTO = new ChannelSearchTO();
                            channelSearchTO.setUserName(jsonObject.getString("UserName"));
                            channelSearchTO.setChannelId(jsonObject.getString("ChannelId"));
                            channelSearchTO.setChannelName(jsonObject.getString("ChannelName"));
                            channelSearchTO.setVideoCount(jsonObject.getString("VideoCount"));
                            channelSearchTO.setImage(jsonObject.getString("Image"));
                            channelSearchTOs.add(channelSearchTO);
                        }
                        // The adapter's getCount reads channelSearchTOs.size(), so one notify
                        // after the whole page is appended is enough to redraw every new row.
                        adapter.notifyDataSetChanged();
                        tvNoResult.setVisibility(View.GONE);
                        pbCategory.setVisibility(View.GONE);
                        lvCategory.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                }
            }
        };
    }

    private Response.ErrorListener reviewErrorListenerGetCatUtil() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On error only the spinner is hidden; the list and the no-result text keep
                    // their current visibility. The catch swallows failures such as getString
                    // throwing once the fragment is detached from its activity.
                    pbCategory.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Adapts the enclosing fragment's channelSearchTOs list. getItem and getItemId both return the
     * position, not the channel object.
     */
    public class CategoryItemAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CategoryItemAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return channelSearchTOs.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so the view
            // lookups below always run on a fresh row.
            view = inflater.inflate(R.layout.item_search_user, null);
            TextView tvChannelName = (TextView) view.findViewById(R.id.tvChannelName);
            TextView tvVideoCountInChannel = (TextView) view.findViewById(R.id.tvVideoCountInChannel);
            ImageView ivChannelImage = (ImageView) view.findViewById(R.id.ivChannelImage);
            try {
                // options and animateFirstListener may be null if image-loader setup failed in
                // onCreateView.
                imageLoader.displayImage(channelSearchTOs.get(i).getImage(), ivChannelImage, options, animateFirstListener);
            } catch (Exception ex) {
                Log.d("IMAGE CANT LOAD:", "" + ex);
            }
            tvChannelName.setText(channelSearchTOs.get(i).getChannelName());
            // The video count is shown as the raw server string followed by a space and a
            // localised suffix.
            tvVideoCountInChannel.setText(channelSearchTOs.get(i).getVideoCount() + " " + getActivity().getResources().getString(R.string.video_count));
            return view;
        }

        private class ViewHolder {
            TextView tvItemCategory;
        }
    }

    /**
     * displayedImages is static, so it is shared by every listener instance and lasts for the life
     * of the process. It gains one entry for each new URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan of the linked list. For example, the first completed
                // load of a URI fades in over 500 ms and is recorded, so a later display of the
                // same URI appears without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
