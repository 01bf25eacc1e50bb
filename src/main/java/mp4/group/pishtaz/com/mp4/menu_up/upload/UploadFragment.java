/*
 * A fragment that inflates the upload layout and holds a recycler adapter for a list of channel
 * profiles. Each row shows a channel's name, a count line built from its video count and its last
 * image, loaded through the shared image loader. A click on a row builds a ListOfChannels fragment
 * whose arguments carry that channel's title and id and page "1". It then swaps that fragment into
 * the parent fragment's content frame and adds it to the back stack, so Back returns here.
 */
package mp4.group.pishtaz.com.mp4.menu_up.upload;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;

public class UploadFragment extends Fragment {

    String user_id_users;
    LayoutInflater inflater, inflater2;
    ProgressDialog pDialog;
    /**
     * Holds the same file name as PreferencesItems.PREFS_NAME, so either constant opens the same
     * preferences file.
     */
    public static final String PREFS_NAME = "MP4Shared";
    UltimateRecyclerView lvReview;
    int pageNum;
    SimpleAdapter simpleRecyclerViewAdapter = null;
    View rootView;
    GridLayoutManager gridLayoutManager;
    View view;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public static final String URL_USER_VIDEOS = "http://service.example/AndroidService.asmx/UserProfile";

    /**
     * Inside SimpleAdapter the name channels refers to the adapter's own field, which hides this
     * one; rows are read only from the list passed to the adapter's constructor.
     */
    ArrayList<ChannelProfileTO> channels = new ArrayList<>();
    ArrayList<ChannelProfileTO> channelsAll = new ArrayList<>();

    Bundle bundle;

    private HashMap<String, String> hashMap;
    boolean refresh_flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager attaches the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        return rootView;
    }


    /**
     * The adapter is backed by the list it is given, and it changes that same list on remove,
     * swap, move and dismiss. A custom header, when set, shifts every list index up by one adapter
     * position.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private ArrayList<ChannelProfileTO> channels;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        public final DisplayImageOptions options2;


        /**
         * The display options cache images in memory and on disk and downsample by powers of two.
         * The global ImageLoader singleton is set up only once, from the host activity, so the
         * adapter must be created while the fragment is attached.
         */
        public SimpleAdapter(ArrayList<ChannelProfileTO> channels) {
            this.channels = channels;
            this.options2 = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true).build();
            if (!imageLoader2.isInited())
                imageLoader2.init(ImageLoaderConfiguration.createDefault(UploadFragment.this.getActivity()));
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
            // Binds only when the position has a row in the list; with a custom header, position 0
            // is skipped, the bound is widened by one and the list is read at position minus one.
            if (position < getItemCount() && (customHeaderView != null ? position <= channels.size() : position < channels.size()) && (customHeaderView == null || position > 0)) {
                if (customHeaderView != null) {
                    position--;
                }
                // The count line is the text of the count string resource, a space, then the
                // channel's video count as it is stored.
                holder.tvAlbumName.setText(channels.get(position).getChannelName());
                holder.tvPhotoCountInAlbum.setText(UploadFragment.this.getResources().getString(R.string.count) + " " + channels.get(position).getVideoCount());
                // This call passes no display options, so the loader's configured defaults apply
                // rather than options2.
                ImageLoader.getInstance().displayImage(channels.get(position).getLastImage(), holder.ivAlbumImage);
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts list items only; the getItemCount test in onBindViewHolder is the base
            // adapter's total.
            return channels.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_user, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }


        /**
         * Resolves to the base class's overload that takes the list, not to this method, so there
         * is no recursion; clear and swapPositions work the same way.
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

        @Override
        public long generateHeaderId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emty_header, viewGroup, false);
            // Hide the header
            view.setVisibility(View.GONE);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the header view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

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

        public void setOnDragStartListener(UltimateViewAdapter.OnStartDragListener dragStartListener) {
            mDragStartListener = dragStartListener;
        }

        /**
         * Maps an adapter position to a channel name, subtracting one when a header is present.
         * For example, with a header and two channels, position 1 gives the first name and
         * position 3 gives "".
         */
        public String getItem(int position) {
            if (customHeaderView != null) {
                position--;
            }
            if (position < channels.size()) {
                return channels.get(position).getChannelName();
            } else {
                return "";
            }
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

            public TextView tvAlbumName;
            public ImageView ivAlbumImage;
            public TextView tvPhotoCountInAlbum;


            /**
             * Only item holders look up the three views. Every holder, header or not, gets this
             * object as its click listener.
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
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // Colour 0 is fully transparent, which clears the grey set by onItemSelected.
                itemView.setBackgroundColor(0);
            }


            @Override
            public void onClick(View view) {
                ListOfChannels listOfChannels = new ListOfChannels();
                Bundle b = new Bundle();
                // getAdapterPosition counts adapter rows, not list items. With a header the two
                // differ by one, and during layout changes it can be NO_POSITION (-1): the header
                // and a row without a position open nothing.
                int position = customHeaderView != null ? getAdapterPosition() - 1 : getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // ListOfChannels reads these argument keys; the page number is passed as the
                // string "1", not as an int.
                b.putString("channelTitle", channels.get(position).getChannelName());
                b.putString("channelId", channels.get(position).getChannelId());
                b.putString("Page", "1");
                Log.d("CAHNNNNNN", "" + channels.get(position).getChannelId());

                listOfChannels.setArguments(b);
                // The lookup goes through the parent fragment's fragment manager, so this fragment
                // has to be nested inside another fragment, or getParentFragment returns null.
                Fragment fragment = UploadFragment.this.getParentFragment().getFragmentManager().findFragmentById(R.id.frame_content);
                // The current content fragment is removed and ListOfChannels is put in its place.
                // The transaction is stored on the back stack under the class name, so Back
                // restores the previous content.
                UploadFragment.this.getParentFragment().getFragmentManager().beginTransaction()
                        .remove(fragment)
                        .replace(R.id.frame_content, listOfChannels)
                        .addToBackStack(ListOfChannels.class.getName())
                        .commit();
            }

        }
    }

}
