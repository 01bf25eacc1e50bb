/*
 * Shows member search results for a key passed in the fragment arguments. On the first
 * onCreateView it sends the stored token, the key and page 1 to a web service through
 * VolleyGeneric. The response listener parses the JSON array into UserTO entries in members,
 * attaches a new SimpleAdapter and hides the progress bar, or shows the empty text when the reply
 * is "[]". Each row shows the user name, friend count and image. Tapping a row opens
 * ProfileFragment for that user, marked "me" when the name equals the saved UserName.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search.members;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import mp4.group.pishtaz.com.mp4.model.FriendTO;
import mp4.group.pishtaz.com.mp4.model.UserTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfMemberSearch extends Fragment {

    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    /**
     * Filled by the response listener and read by position when rows are bound; every
     * SimpleAdapter here is built over this same list object.
     */
    ArrayList<UserTO> members = new ArrayList<>();
    View view;
    Toolbar toolbar;
    UltimateRecyclerView gvAlbums;
    TextView tvNoAlbum;
    ProgressBar pbProfile;
    SimpleAdapter simpleAdapter;
    String searchKey;

    SharedPreferences settings;

    GridLayoutManager gridLayoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be created with an arguments Bundle holding a
        // "SearchKey" string.
        searchKey =getArguments().getString("SearchKey");
        Log.e("ooooo", searchKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so returning from the back stack reuses it.
        // Inflation and the search request then happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends_share, container, false);
            // These preferences supply the token for the request and the UserName compared when a
            // row is tapped.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);
            gvAlbums.setHasFixedSize(false);

            // A span count of 1 turns the grid into a single-column list.
            gridLayoutManager=new GridLayoutManager(getActivity(),1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);

            // This adapter is not attached to the recycler; one is attached only after the
            // response arrives.
            simpleAdapter = new SimpleAdapter(members);

            /*
               VOLLEY PART
            */
            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
            HashMap<String, String> hashMap = new HashMap<>();
            // An empty string is sent when no token has been saved.
            hashMap.put("token", settings.getString("token", ""));
            hashMap.put("Search", searchKey);
            // Only the first page is requested; nothing here loads later pages.
            hashMap.put("pagenumber", "1");

            // The result arrives asynchronously through the two listeners built below.
            volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/UserSearch", reviewResponseListenerGetApp(), reviewErrorListenerGetApp(), hashMap);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private Response.Listener<String> reviewResponseListenerGetApp() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {
                    // Only the exact body "[]" counts as no results. A body such as "[ ]" is
                    // parsed instead, giving an empty list with the empty text hidden.
                    if (response.equals("[]")) {

                        tvNoAlbum.setVisibility(View.VISIBLE);
                        pbProfile.setVisibility(View.GONE);
                    } else {

                        tvNoAlbum.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(response);

                        Log.e("SEARCH MEMBERS:", jsonArray.length() + " " + response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each object must have all five keys. A missing key makes getString
                            // throw, so the catch below exits with earlier rows already in
                            // members. No adapter is then set, and the progress bar stays visible.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            UserTO userTO = new UserTO();
                            userTO.setProfileImage(jsonObject.getString("profileimage"));
                            userTO.setNickName(jsonObject.getString("nickname"));
                            userTO.setFirstName(jsonObject.getString("flname"));
                            userTO.setFriendCount(jsonObject.getString("friendcount"));
                            userTO.setUserName(jsonObject.getString("username"));
                            members.add(userTO);
                        }


                        // A fresh adapter over the same members list replaces the unattached one
                        // from onCreateView.
                        simpleAdapter = new SimpleAdapter(members);
                        gvAlbums.setAdapter(simpleAdapter);
                        pbProfile.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                }
            }
        };
    }

    private Response.ErrorListener reviewErrorListenerGetApp() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Hides the spinner and shows a short connection error. The try ignores
                    // failures here, such as when the fragment is no longer attached to an
                    // activity.
                    pbProfile.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds UserTO entries to rows. The item count comes from friends, while row contents are read
     * from the outer members list; both refer to the same list in this class.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        public final ImageLoader imageLoader2 = ImageLoader.getInstance();
        private ArrayList<UserTO> friends;
        public final DisplayImageOptions options2;

        public SimpleAdapter(ArrayList<UserTO> friends) {
            this.friends = friends;
            // Images are cached on disk only, not in memory, and are downsampled by powers of two
            // while decoding.
            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();
            // Initializes the shared ImageLoader singleton with defaults if nothing else has done
            // so. The outer imageLoader field is the same singleton, so rows can display images
            // through it.
            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        }

        public void insert(FriendTO picture, int position) {
            insert(picture, position);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_list_share, parent, false);
            // Passing true makes the holder look up its child views. getViewHolder passes false,
            // so those holders leave their view fields null.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            SimpleAdapterViewHolder vh2 = new SimpleAdapterViewHolder(view, false);
            return vh2;
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

            // Skips header and footer positions. With a custom header, position 0 is the header
            // and positions 1 to friends.size() are data. Without one, data spans 0 to
            // friends.size() - 1.
            if (position < getItemCount()
                    && (customHeaderView != null ? position <= friends.size() : position < friends.size())
                    && (customHeaderView == null || position > 0)) {

                holder.tvAlbumName.setText(members.get(position).getUserName());
                holder.tvPhotoCountInAlbum.setText(members.get(position).getFriendCount() + " " + getString(R.string.member_count));
                // Any image value not containing "http" falls back to a fixed default user icon.
                if (members.get(position).getProfileImage().contains("http")) {
                    imageLoader.displayImage(members.get(position).getProfileImage(), holder.ivAlbumImage, options);
                } else {
                    imageLoader.displayImage("http://images.example/Images/Icons/User.png", holder.ivAlbumImage, options);
                }


                // The listener is installed only when a drag listener exists. Returning false lets
                // touches continue to the click handling.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
                // The final position captured at bind time selects which member's profile opens.
                holder.linearAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProfileFragment profileFragmentUser = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", members.get(position).getUserName());
                        // A match with the saved UserName opens the profile in "me" mode; any
                        // other name gives "other".
                        if (settings.getString("UserName", "").equals(members.get(position).getUserName()))
                            bundle.putString("state", "me");
                        else
                            bundle.putString("state", "other");

                        profileFragmentUser.setArguments(bundle);
                        // The profile is added over this fragment in frame_content, not replacing
                        // it. Pressing back returns here, and the cached view avoids a second
                        // search.
                        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(ListOfMemberSearch.class.getName()).add(R.id.frame_content, profileFragmentUser).commit();

                    }
                });
            }

        }

        @Override
        public int getAdapterItemCount() {
            return friends.size();
        }

        public void remove(int position) {
            remove(friends, position);
        }

        public void clear() {
            clear(friends);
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

        @Override
        public long generateHeaderId(int position) {
            // The header id is the first character's code, or -1 for an empty name. For example, a
            // name starting with 'a' gives 97.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            // Header views are inflated but hidden, so they take no visible space.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        public String getItem(int position) {
            // Shifts the position back by one when a custom header occupies position 0.
            // Out-of-range positions return an empty string, which gives a header id of -1.
            if (customHeaderView != null) position--;
            return position < friends.size() ? friends.get(position).getUserName() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public TextView tvAlbumName;
            public ImageView ivAlbumImage;
            public TextView tvPhotoCountInAlbum;
            public TextView tvAlbumCatName;
            LinearLayout linearDeleteAlbum;
            View item_view;
            LinearLayout linearAlbum;
            public ImageView ivMore;

            public SimpleAdapterViewHolder(View itemView, boolean flag) {
                super(itemView);
                // Child views are looked up only for holders made through onCreateViewHolder.
                if (flag) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvPhotoCountInAlbum = (TextView) itemView.findViewById(R.id.tvPhotoCountInAlbum);
                    tvAlbumCatName = (TextView) itemView.findViewById(R.id.tvAlbumCatName);
                    linearAlbum = (LinearLayout) itemView.findViewById(R.id.linearAlbum);
                }
                // The item click handler is empty; taps are handled by the listener set on
                // linearAlbum during binding.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }

            @Override
            public void onItemSelected() {
                // Highlights a selected row in light gray.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // Color 0 is fully transparent, which clears the highlight.
                itemView.setBackgroundColor(0);
            }
        }
    }
}
