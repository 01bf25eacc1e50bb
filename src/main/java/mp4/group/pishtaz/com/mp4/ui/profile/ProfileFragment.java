/*
 * Shows a user's profile screen: avatar, nickname, a four-page pager of lists, a follow or edit
 * button and a block menu. onCreate reads the username argument and sets state to "me" or "other"
 * by comparing it with the UserName stored in the "MP4Shared" preferences. onCreateView builds the
 * views once, wires the pager and tabs, and fires Volley requests whose listeners fill the header,
 * load the avatar, and set friendshipStatus and blockState. Clicks on the follow button and on the
 * block menu read those two fields to choose which request to send, and they change the button
 * before the server answers. On the own profile, tapping the avatar starts a chain of gallery
 * pick, then crop, then UploadFileToServerProfile, all routed through onActivityResult; the upload
 * stores the new image URL in preferences and redisplays it.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.DownloadListAdapter;
import mp4.group.pishtaz.com.mp4.db_model.OtherPeopleDA;
import mp4.group.pishtaz.com.mp4.menu_right.edit.EditProfileActivity;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowers;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowing;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.model.Profile;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfFollowedChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserHistory;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserVideos;
import mp4.group.pishtaz.com.mp4.utils.Globals;
import mp4.group.pishtaz.com.mp4.utils.TintableImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding one profile. Most of its fields are package-visible and are shared between the
 * view setup, the Volley listeners, the upload task and the pager adapter, so any of them may
 * write settings, editor or volleyGeneric.
 */
public class ProfileFragment extends Fragment {

    /**
     * Request code for the gallery pick started from the context menu item.
     */
    private static final int GALLEY_CAPTURE_IMAGE_REQUEST_CODE = 200;
    /**
     * Request code under which the crop activity returns the cropped avatar bitmap.
     * onActivityResult saves it and uploads it.
     */
    private static final int GALLEY_CAPTURE_PROFILE = 300;
    /**
     * Request code for the gallery pick started by tapping the avatar. Its result is sent on to
     * the crop step.
     */
    private static final int GALLEY_CAPTURE_PROFILE_SELECT = 400;
    /**
     * Cached root view. onCreateView inflates and wires everything only while this is null, so
     * when the fragment's view is recreated the same views are returned and no requests are sent
     * again.
     */
    View view;
    VolleyGeneric volleyGeneric;
    ImageView ivUser, ivCover;
    ImageView ivMenuProfile;
    TextView tvUserName, tvAlbumCount, tvPicCount, tvFollow;
    /**
     * state is "me" or "other". friendshipStatus holds one of the VolleyGeneric friend constants;
     * responseListenerIsFriend and the follow click handler write it. The two counts are filled
     * only by responseListenerCount.
     */
    String username, state, followerCount, followingCount, friendshipStatus;
    ProgressBar upload_ivUser_progressBar;
    AlertDialog alertDialog;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    ViewPager vpProfile;
    ProfilePagerAdapter adapterPager;
    public DisplayImageOptions options;
    /**
     * The image loader is a process-wide singleton. The cache clearing in onPostExecute therefore
     * affects every screen that shows the same URL.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Channels parsed from the profile response. The list is cleared each time the view is built,
     * so entries from an earlier load do not pile up.
     */
    ArrayList<ChannelProfileTO> channels = new ArrayList<>();
    /**
     * Chooses between the block and unblock entries in showDialogMenu. It stays false until a
     * block-state response arrives, and after that only the block and unblock listeners change it,
     * each on a "1" reply.
     */
    boolean blockState = false;
    /**
     * Labels for the action list in showDialogMenu. The list is cleared and refilled each time the
     * dialog opens.
     */
    ArrayList<String> Pic_URLs = new ArrayList<String>();

    //newInstance constructor for creating fragment with arguments
    public static ProfileFragment newInstance(String userName) {
        // The name is put under the "username" key, which is the key onCreate reads back. Because
        // no "state" argument is set here, onCreate works the state out from the stored UserName.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("username", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, username and state stay null.
        if (getArguments() != null) {
            try {
                username = getArguments().getString("username");
                // An explicit "state" argument wins. Otherwise, when the argument equals the
                // stored UserName, the state is "me", and "other" in every other case. A null
                // username makes equals throw; the empty catch swallows that and leaves state
                // null.
                state = getArguments().getString("state", username.equals(getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE).getString("UserName", "")) ? "me" : "other");
            } catch (Exception e) {
            }
        }
        // Images are cached in memory and on disk, decoded with ALPHA_8, downsampled by powers of
        // two, and shown over a transparent placeholder while loading. Every displayImage call in
        // this class uses these options.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // The singleton must be initialised before any displayImage call. The guard keeps a second
        // profile fragment from initialising it a second time.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything below runs only on the first call. Later calls just hand back the cached
        // view.
        if (view == null) {
            // Inflate the fragment_profile for this fragment
            view = inflater.inflate(R.layout.fragment_profile, container, false);

            ivUser = (ImageView) view.findViewById(R.id.ivUser);
            ivCover = (ImageView) view.findViewById(R.id.ivCover);
            ivMenuProfile = (ImageView) view.findViewById(R.id.ivMenuProfile);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            tvAlbumCount = (TextView) view.findViewById(R.id.tvAlbumCount);
            tvPicCount = (TextView) view.findViewById(R.id.tvPicCount);
            upload_ivUser_progressBar = (ProgressBar) view.findViewById(R.id.upload_ivUser_progressBar);

            // Only the owner can change the avatar, so the picker listener is attached only in the
            // "me" state. In the "other" state the avatar has no click handler.
            if (state.equals("me"))
            ivUser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Connectivity is checked before the picker opens, because the picked image
                    // ends up being uploaded. Without a network the user gets a toast instead.
                    if (isNetworkAvailable(getActivity())) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // pick an image from the gallery; it is cropped and uploaded afterwards
                        startActivityForResult(photoPickerIntent, GALLEY_CAPTURE_PROFILE_SELECT);

                    } else
                        Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                }
            });

            ivMenuProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogMenu();
                }
            });

            // Preferences file shared with the rest of the app. It supplies UserName, token and
            // the stored profile image and cover URLs.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

            // set view pager
            vpProfile = (ViewPager) view.findViewById(R.id.vpProfile);
            ArrayList<String> titles = new ArrayList<>();
            // Title order must match the position mapping in ProfilePagerAdapter.getItem. For
            // another user the pages are followings, followers, channels and videos; for the owner
            // they are followed, history, channels and videos.
            if (!username.equals(settings.getString("UserName", ""))) {
                titles.add(getString(R.string.friend_followings));
                titles.add(getString(R.string.friend_followers));
                titles.add(getString(R.string.channels));
                titles.add(getString(R.string.videos));
            } else {
                // On the own profile the follow button becomes an edit button with a fixed label.
                // Its click handler opens EditProfileActivity, because state is "me".
                tvFollow.setText("ویرایش اطلاعات");
                tvFollow.setBackgroundResource(R.drawable.pending_border);
                tvFollow.setPadding(15, 2, 15, 2);
                titles.add(getString(R.string.followeds));
                titles.add(getString(R.string.history_videos));
                titles.add(getString(R.string.channels));
                titles.add(getString(R.string.videos));
            }
            adapterPager = new ProfilePagerAdapter(getChildFragmentManager(), titles);
            vpProfile.setAdapter(adapterPager);
            // Opens on the last page, position 3 (videos). The offscreen limit of 2 keeps up to
            // two pages on each side alive, so with four pages all of them stay created once
            // reached.
            vpProfile.setCurrentItem(3);
            vpProfile.setOffscreenPageLimit(2);

            //set tab Layout
            SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);


            // Tab views are inflated with the tab layout's own context, so they pick up its theme.
            final LayoutInflater tabInflater = LayoutInflater.from(viewPagerTab.getContext());
            final Resources res = viewPagerTab.getContext().getResources();

            viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                    TintableImageView icon = (TintableImageView) tabInflater.inflate(R.layout.custom_tab_icon2, container, false);
                    // Icons are fixed by position and are the same for both states. Any position
                    // other than 0 to 3 throws, so the adapter's count must stay at four for the
                    // tabs to build.
                    switch (position) {

                        case 0:
                            icon.setImageDrawable(res.getDrawable(R.drawable.followe_icon_menu));
                            break;

                        case 1:
                            icon.setImageDrawable(res.getDrawable(R.drawable.history_video_icon));
                            break;

                        case 2:
                            icon.setImageDrawable(res.getDrawable(R.drawable.channel_icon));
                            break;

                        case 3:
                            icon.setImageDrawable(res.getDrawable(R.drawable.video_offer_icon));
                            break;

                        default:
                            throw new IllegalStateException("Invalid position: " + position);
                    }

                    return icon;
                }
            });
            // The tab strip builds its tabs when a pager is attached, so the custom provider has
            // to be set first for these icons to be used.
            viewPagerTab.setViewPager(vpProfile);

            //clear channels array
            if (channels != null)
                channels.clear();

            //get data
            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("UserName", username);

            // Sends UserName as a parameter. The answer is handled by profileResponseListener, or
            // by a toast on error.
            volleyGeneric.getJson("http://webservice.example/AndroidService.asmx/UserProfile", profileResponseListener(), profileErrorListener(), hashMap);


            // The username is appended directly to the path with no parameters. The answer goes to
            // reviewResponseListener.
            volleyGeneric.getJsonGet("http://accounts.example/api/token/infobyusername/" + username, reviewResponseListener(), reviewErrorListener(), null);

            //check friendship
            if (MainActivity.isLogin) {

                if (!username.equals(settings.getString("UserName", ""))) {
                    VolleyGeneric friendStateVolley = new VolleyGeneric(getActivity());
                    HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("Username", username);
                    hashMap2.put("token", settings.getString("token", ""));

                    // Carries the viewed username and the caller's token. The reply is a bare
                    // status string compared against the VolleyGeneric constants.
                    friendStateVolley.getJson("https://members.example/FriendsWservices/androidws.asmx/getUserFriendState", responseListenerIsFriend(), errorListenerIsFriend(), hashMap2);
                }
            } else {
                // When logged out the button still shows the follow label, but its click handler
                // only shows a sign-in toast.
                tvFollow.setVisibility(View.VISIBLE);
                tvFollow.setText(getResources().getString(R.string.follow));
                tvFollow.setBackgroundResource(R.drawable.followe_profile_border);
                tvFollow.setPadding(15, 2, 15, 2);
            }

            // set listener for friendship
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.isLogin) {
                        if (state.equals("me")) {
                            try {
                                // Editing needs the network. Any exception while starting the
                                // activity is swallowed.
                                if (isNetworkAvailable(getActivity()))
                                    startActivity(new Intent(getActivity(), EditProfileActivity.class).putExtra("user_name", username));
                                else
                                    Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        } else {
                            VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                            HashMap<String, String> hashMap1;
                            // The status compared here is the one set by the last friend-state
                            // reply or by an earlier click.
                            if (friendshipStatus.equals(VolleyGeneric.FRIEND)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(true);
                                builder.setMessage(getResources().getString(R.string.cancel_friend)).
                                        setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The button and status switch back to "follow"
                                                // right away. The listener later sets NOT_FRIEND
                                                // again if the server replies "1".
                                                tvFollow.setText(getResources().getString(R.string.follow));
                                                tvFollow.setBackgroundResource(R.drawable.followe_profile_border);
                                                friendshipStatus = VolleyGeneric.NOT_FRIEND;

                                                VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                                                HashMap<String, String> hashMap1 = new HashMap<String, String>();
                                                hashMap1.put("token", settings.getString("token", ""));
                                                hashMap1.put("AccUsername", username);
                                                hashMap1.put("AppId", "YOUR_APP_ID");
                                                hashMap1.put("Action", VolleyGeneric.DELETE_FRIEND);
                                                // Passing DELETE_FRIEND tells the shared listener
                                                // which action this was, so a "1" reply maps to
                                                // NOT_FRIEND.
                                                volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteFreind(VolleyGeneric.DELETE_FRIEND),
                                                        errorFriendRequestDelete(), hashMap1);
                                            }
                                        }).
                                        setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            } else if (friendshipStatus.equals(VolleyGeneric.NOT_FRIEND)) {
                                // The button switches to pending right away. Until
                                // responseListenerFreind answers, a second click would take the
                                // REQUEST_TO branch and offer to cancel.
                                tvFollow.setText(getResources().getString(R.string.pending));
                                tvFollow.setBackgroundResource(R.drawable.pending_border);
                                tvFollow.setPadding(15, 2, 15, 2);
                                friendshipStatus = VolleyGeneric.REQUEST_TO;
                                Log.e("33333", username + "---YOUR_APP_ID");

                                hashMap1 = new HashMap<String, String>();
                                hashMap1.put("token", settings.getString("token", ""));
                                hashMap1.put("NewFriendUsername", username);
                                hashMap1.put("AppId", "YOUR_APP_ID");
                                // Sends NewFriendUsername and AppId with the token. A "1" reply
                                // confirms REQUEST_TO.
                                volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/AddFriendReq", responseListenerFreind(), errorFriendRequest(), hashMap1);

                            } else if (friendshipStatus.equals(VolleyGeneric.REQUEST_TO)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(true);
                                builder.setMessage(getResources().getString(R.string.cancel_request)).
                                        setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling a sent request returns the button to
                                                // the follow look straight away.
                                                tvFollow.setText(getResources().getString(R.string.follow));
                                                tvFollow.setBackgroundResource(R.drawable.followe_profile_border);
                                                tvFollow.setPadding(15, 2, 15, 2);
                                                friendshipStatus = VolleyGeneric.NOT_FRIEND;

                                                VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                                                HashMap<String, String> hashMap1 = new HashMap<String, String>();
                                                hashMap1.put("token", settings.getString("token", ""));
                                                hashMap1.put("Action", VolleyGeneric.IGNORE_REQUEST);
                                                hashMap1.put("AccUsername", username);
                                                hashMap1.put("AppId", "YOUR_APP_ID");
                                                // The request carries the IGNORE_REQUEST action but
                                                // tells the listener REQUEST_TO, which maps a "1"
                                                // reply to NOT_FRIEND.
                                                volleyGeneric.getJson("https://members.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteFreind(VolleyGeneric.REQUEST_TO),
                                                        errorFriendRequestDelete(), hashMap1);
                                            }
                                        }).
                                        setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                        }
                    } else {

                        // Reached only when logged out, whichever state the profile is in.
                        Toast.makeText(getActivity(), getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses the profile JSON: NickName, Image, Cover and the Channels array. Only the nickname is
     * put on screen here; the avatar comes from reviewResponseListener. On success it then chains
     * the block-state request.
     */
    private Response.Listener<String> profileResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE SEND COMMENT", response);
                    // Parse the JSON Object that we received!
                    JSONObject jsonObject = new JSONObject(response);

                    Profile profile = new Profile();
                    profile.setUserName(jsonObject.getString("NickName"));
                    profile.setProfileImage(jsonObject.getString("Image"));
                    profile.setCoverImage(jsonObject.getString("Cover"));

                    // Each channel is read as strings. A missing key throws JSONException, and the
                    // catch then skips the rest, so the nickname is not set and the block-state
                    // request is not sent.
                    JSONArray jsonArrayAlbums = jsonObject.getJSONArray("Channels");
                    for (int j = 0; j < jsonArrayAlbums.length(); j++) {

                        JSONObject objAlbum = jsonArrayAlbums.getJSONObject(j);
                        ChannelProfileTO channel = new ChannelProfileTO();
                        channel.setChannelId(objAlbum.getString("ChannelId"));
                        channel.setChannelName(objAlbum.getString("ChannelName"));
                        channel.setLastImage(objAlbum.getString("LastImage"));
                        channel.setVideoCount(objAlbum.getString("VideoCount"));
                        channels.add(channel);
                    }

                    // The cover is set to centre-crop here, before any cover image is given to it.
                    ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    tvUserName.setText(profile.getUserName());

                    //get block state
                    volleyGeneric = new VolleyGeneric(getActivity());
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("token", settings.getString("token", ""));
                    hashMap.put("username", username);

                    // The token and the viewed username decide the reply.
                    // responseListenerBlockState reads it, and errors are ignored.
                    volleyGeneric.getJson("https://ws.example/androidws.asmx/BlockState", responseListenerBlockState(), errorCount(), hashMap);

                } catch (Exception ex) {
                    Log.e("ERROR Profile Data", "" + ex);
                }
            }
        };
    }

    /**
     * A profile failure shows a long connection-error toast. The other requests still go ahead on
     * their own.
     */
    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), getResources().getString(R.string.errorConnect), Toast.LENGTH_LONG).show();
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

    /**
     * Looks up the file-system path of a content URI through its DATA column and returns the value
     * from the first row. managedQuery ties the cursor to the activity's lifecycle.
     */
    public String getPathGallery(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null,

                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads a whole file into an array sized to the file length, cast to int, using one read call.
     * If opening or reading fails, the error is printed and the array is returned anyway; it still
     * has the file's length.
     */
    public byte[] getByteOfFile(String fileToRead) {
        File file = new File(fileToRead);
        //init array with file length
        byte[] bFile = new byte[(int) file.length()];

        try {
            //convert file into array of bytes
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(bFile);
            fileInputStream.close();

            // Echoes every byte to standard output as a char, then "Done". This runs on the upload
            // thread for the full image.
            for (int i = 0; i < bFile.length; i++) {
                System.out.print((char) bFile[i]);
            }

            System.out.println("Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFile;
    }

    /**
     * Fills the context menu from the choose_image resource.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();

        inflater.inflate(R.menu.choose_image, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        boolean result = true;
        // Only choose_image_item is handled here. Other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.choose_image_item:
                //load image from gallary and uploading
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLEY_CAPTURE_IMAGE_REQUEST_CODE);
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state. A missing service or a null array gives false.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
            }
        }
        return false;
    }

    /**
     * Handles the two-step avatar flow. The pick result (GALLEY_CAPTURE_PROFILE_SELECT) starts the
     * crop, and the crop result (GALLEY_CAPTURE_PROFILE) is saved and uploaded. Cancelled results
     * and other codes fall through with no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "ProfileFragmentUser: " + requestCode + "");
        //region Edit
        if (requestCode == GALLEY_CAPTURE_PROFILE) {
            String selectedImagePath;
            if (resultCode == getActivity().RESULT_OK) {
                // Because the crop intent asked for return-data, the cropped bitmap arrives as the
                // "data" extra and not as a file.
                Bundle extras = data.getExtras();
                if (extras != null) {

                    try {
                        Bitmap photo = extras.getParcelable("data");

                        String name = "myProfilePic";

                        // Makes sure the Pishtaz folder and its Profile subfolder exist on
                        // external storage before the file is written. mkdirs creates any missing
                        // parents.
                        File mediaStorageDir = new File(
                                Environment.getExternalStorageDirectory(),
                                "Pishtaz");

                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }

                        File mediaStorageDir2 = new File(Environment
                                .getExternalStorageDirectory() + "/Pishtaz", "Profile");

                        if (!mediaStorageDir2.exists()) {
                            mediaStorageDir2.mkdirs();

                        }

                        // The fixed name myProfilePic.jpg is the name onPostExecute later looks
                        // for when it renames the file to the server's name.
                        String APK_ADDRESS = Environment
                                .getExternalStorageDirectory()
                                + "/Pishtaz/Profile/"
                                + name
                                + ".jpg";

                        Log.e("qqqqqq33", Environment
                                .getExternalStorageDirectory()
                                + "/Pishtaz/Profile/"
                                + name
                                + ".jpg");

                        File file = new File(APK_ADDRESS);

                        // Any earlier temporary file is deleted, so the new crop replaces it.
                        if (file.exists()) {
                            file.delete();
                        }

                        FileOutputStream outputStream = new FileOutputStream(
                                APK_ADDRESS);

                        String file_path = APK_ADDRESS;
                        File cropfile = new File(file_path);

                        FileOutputStream fOut = new FileOutputStream(cropfile);
                        // Writes the bitmap as JPEG at quality 100 and then flushes and closes the
                        // stream. Only after that is the path handed to the upload.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        selectedImagePath = file_path;

                        Log.e("pppppppp", "ppppppp");
                        Log.e("Image Path : ", selectedImagePath);

                        // The progress bar is shown here and hidden at the start of onPostExecute.
                        upload_ivUser_progressBar.setVisibility(View.VISIBLE);
                        new UploadFileToServerProfile(selectedImagePath).execute();

                    } catch (Exception e1) {
                        // Any failure in saving is only logged, and the upload does not start.
                        Log.e("ImageUploadError", e1.getMessage());
                    }
                }

            }
        } else if (requestCode == GALLEY_CAPTURE_PROFILE_SELECT) {
            if (resultCode == getActivity().RESULT_OK) {
                try {
                    // The picked item comes back as a content URI in the result data.
                    Uri selectedImageUri = data.getData();
                    String filePath = getPathGallery(selectedImageUri);
                    // Prefers a file URI built from the real path, and falls back to the original
                    // content URI when the path lookup gives null.
                    Uri uri = filePath == null ? selectedImageUri : Uri.fromFile(new File(filePath));

                    // Asks a crop activity for a square crop (aspect 1:1) scaled to 128 by 128
                    // pixels. The bitmap is returned in the result extras, which arrive under
                    // GALLEY_CAPTURE_PROFILE.
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(uri, "image/*");

                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 128);
                    cropIntent.putExtra("outputY", 128);
                    cropIntent.putExtra("return-data", true);

                    startActivityForResult(cropIntent, GALLEY_CAPTURE_PROFILE);

                } catch (ActivityNotFoundException anfe) {
                    String errorMessage = "Whoops - your device doesn't support the crop action!";
                    Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        //endregion
    }

    // Upload Image To Web Service
    public class UploadFileToServerProfile extends
            AsyncTask<Void, Integer, String> {
        /**
         * Absolute path of the saved JPEG. Its last path segment becomes the uploaded file name.
         */
        String filePath;

        public UploadFileToServerProfile(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Returns the raw server reply, or null if the upload threw.
            return uploadFile();
        }

        /**
         * Builds a multipart request with a Photo file part and a Token form part. The part's file
         * name is the text after the last slash, so a path ending in /Profile/myProfilePic.jpg is
         * sent as myProfilePic.jpg. finishMultipart must come before getResponse.
         */
        private String uploadFile() {
            String data = null;

            try {
                HttpClient client = new HttpClient("https://accounts.example/api/token/UpdateProfilePhoto");
                client.connectForMultipart();

                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                Log.e("rrrrrr", filePath);

                // The file bytes come from getByteOfFile.
                client.addFilePart("Photo", filePath
                        .substring(filePath.lastIndexOf("/") + 1), getByteOfFile(filePath));
                // The token is taken from the preferences loaded just above.
                client.addFormPart("Token", settings.getString("token", ""));

                client.finishMultipart();

                data = client.getResponse();

            } catch (Exception t) {
                t.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The progress bar is hidden before anything that can throw, so it disappears even
                // when the reply is null.
                upload_ivUser_progressBar.setVisibility(View.GONE);
                settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                Log.e("result", result);
                // Trims the reply and drops its first and last characters. For example, a reply of
                // "img/p7.jpg" wrapped in quotes is stored as img/p7.jpg. A null reply throws
                // here, and the empty catch then skips every later step.
                editor.putString("User_Profile_Image", result.trim().substring(1, result.trim().length() - 1));
                editor.apply();

                // Renames the temporary myProfilePic.jpg to the last segment of the new URL, so
                // for img/p7.jpg the file becomes Profile/p7.jpg. saveUserProfileAndCover later
                // looks it up by that name.
                File dir = Environment.getExternalStorageDirectory();
                String newFile = settings.getString("User_Profile_Image", "");

                if (dir.exists()) {
                    File from = new File(dir, "/Pishtaz/Profile/myProfilePic.jpg");
                    File to = new File(dir, "/Pishtaz/Profile/" + newFile.substring(newFile.lastIndexOf("/") + 1));
                    if (from.exists()) {
                        Log.e("Dir_New", to.getPath());
                        from.renameTo(to);
                        Log.e("Dir", from.getPath() + "   " + from.getName());

                    }
                }

                Log.e("responseUpload", "Response from server: "
                        + settings.getString("User_Profile_Image", ""));

                Log.e("responseUpload", "" + settings.getString("User_Profile_Image", ""));

                //refresh imageView
                MemoryCacheUtils.removeFromCache(settings.getString("User_Profile_Image", ""), imageLoader.getMemoryCache());
                DiskCacheUtils.removeFromCache(settings.getString("User_Profile_Image", ""), imageLoader.getDiskCache());
                imageLoader.displayImage(settings.getString("User_Profile_Image", ""), ivUser, options);
                // Builds the local path of the renamed file and decodes it into a bitmap.
                String localImgName = settings.getString("User_Profile_Image", "");
                localImgName = localImgName.substring(localImgName.lastIndexOf("/") + 1);
                String IMG_ADDRESS = Environment
                        .getExternalStorageDirectory()
                        + "/Pishtaz/Profile/"
                        + localImgName;
                Bitmap bitmap2 = BitmapFactory.decodeFile(IMG_ADDRESS);

            } catch (Exception e) {

            }

            super.onPostExecute(result);
        }

    }

    /**
     * Creates the four page fragments. A state adapter destroys and recreates pages as needed, so
     * getItem must be able to build any position again at any time.
     */
    public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> titles;

        public ProfilePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
            // Loads the shared preferences into the outer fragment's settings field, which getItem
            // and getCount then use.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 return null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Position 0 shows the viewed user's followings for another user, or the
                    // owner's followed channels. Position 1 shows followers for another user, or
                    // the owner's watch history. The username is passed as the "username"
                    // argument.
                    if (!username.equals(settings.getString("UserName", ""))) {
                        ListOfFollowing following = new ListOfFollowing();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        following.setArguments(bundle);
                        fragment = following;
                    } else {
                        fragment = new ListOfFollowedChannels();
                    }
                    break;
                case 1:
                    if (!username.equals(settings.getString("UserName", ""))) {
                        ListOfFollowers listOfFollowers = new ListOfFollowers();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        listOfFollowers.setArguments(bundle);
                        fragment = listOfFollowers;
                    } else {
                        fragment = new ListOfUserHistory();
                    }
                    break;
                case 2:
                    if (!username.equals(settings.getString("UserName", ""))) {
                        // Both branches build the same channels list for the viewed username.
                        fragment = ListOfUserChannels.newInstance(username);
                    } else {
                        fragment = ListOfUserChannels.newInstance(username);
                    }
                    break;
                case 3:
                    if (!username.equals(settings.getString("UserName", ""))) {
                        // Both branches build the same videos list for the viewed username.
                        fragment = ListOfUserVideos.newInstance(username);
                    } else {
                        fragment = ListOfUserVideos.newInstance(username);
                    }
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles come from the list passed in. responseListenerCount passes titles that
            // include the counts.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // Another user's profile always reports four pages. The owner's profile reports as
            // many pages as there are titles, which is four as built in this class.
            if (!username.equals(settings.getString("UserName", ""))) {
                return 4;
            } else {
                return titles.size();
            }
        }
    }

    //for the current user, shows the locally saved profile photo and reads the cover paths
    public void saveUserProfileAndCover() {

        // Runs only for the logged-in user's own profile.
        if (username.equals(settings.getString("UserName", ""))) {
            try {
                //set user photo
                String localImgName;
                // Looks up the locally stored row for this username with an ActiveAndroid query.
                // Only the first match is used.
                List<OtherPeopleDA> otherPeopleList = new Select().from(OtherPeopleDA.class)
                        .where("UserName = ? ", username).execute();
                Log.e("user_name", username);
                if (otherPeopleList.size() > 0) {
                    // Only the file name after the last slash is kept and resolved under the
                    // Profile folder, which matches the name the upload's rename gives the file.
                    localImgName = otherPeopleList.get(0).ImageProfile;
                    String IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/Pishtaz/Profile/" + localImgName.substring(
                            localImgName.lastIndexOf("/") + 1);
                    File f = new File(IMG_ADDRESS);
                    String uri = Uri.fromFile(f).toString();
                    // Uri.decode removes the percent-encoding that Uri.fromFile adds, and the
                    // image loader is given the decoded file URI.
                    String decoded = Uri.decode(uri);
                    imageLoader.displayImage(decoded, ivUser, options);

                    //user cover
                    localImgName = otherPeopleList.get(0).ImageCover;
                    IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/Pishtaz/Mp4/Cover/" + localImgName.substring(
                            localImgName.lastIndexOf("/") + 1);
                    File f1 = new File(IMG_ADDRESS);
                    uri = Uri.fromFile(f1).toString();
                    decoded = Uri.decode(uri);
                }
            } catch (Exception e) {
            }
            try {
                String localImgName;
                try {
                    // SharedPreferences.getString throws ClassCastException when the key holds a
                    // non-string value. The catch overwrites the key with an empty string and then
                    // reads it again.
                    localImgName = settings.getString("User_Profile_Cover", "");
                } catch (Exception e) {
                    editor = settings.edit();
                    editor.putString("User_Profile_Cover", "");
                    editor.apply();
                    localImgName = settings.getString("User_Profile_Cover", "");
                }
                // The cover file name is resolved under Mp4/Cover in the same way as the profile
                // image, and the result is decoded into a bitmap.
                String IMG_ADDRESS = Environment
                        .getExternalStorageDirectory()
                        + "/Pishtaz/Mp4/Cover/"
                        + localImgName.substring(localImgName.lastIndexOf("/") + 1);
                Log.e("IVCover_IMG_ADDRESS", IMG_ADDRESS);
                Bitmap bitmap2 = BitmapFactory.decodeFile(IMG_ADDRESS);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * A literal "false" reply means no account info, and then nothing happens. Otherwise
     * ProfilePicturePath is read and passed to UpdateProfileInfo along with the username, and the
     * image is shown straight from that URL.
     */
    private Response.Listener<String> reviewResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!response.equals("false")) {
                        JSONObject json = new JSONObject(response);
                        String serverImgName = json.getString("ProfilePicturePath");
                        UpdateProfileInfo upProfile = new UpdateProfileInfo();
                        upProfile.CheckProfileUserImageInfo(username, serverImgName);
                        imageLoader.displayImage(serverImgName, ivUser, options);
                    }
                } catch (Exception ex3) {
                    // Parse errors are only logged, so the avatar keeps the transparent
                    // placeholder.
                    Log.e("ERROR REGISTER :", "" + ex3);
                }
            }
        };
    }

    /**
     * Failures of the token-info request are ignored silently.
     */
    private Response.ErrorListener reviewErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Turns the friend-state reply into the button's label, border and friendshipStatus.
     * REQUEST_FROM is handled like NOT_FRIEND, so the viewer is offered "follow". Any other reply
     * leaves friendshipStatus as it was.
     */
    private Response.Listener<String> responseListenerIsFriend() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE PROFILE USER", response);
                    // The button is made visible here, and so is the menu icon below, so for
                    // another user both appear only after this reply arrives.
                    tvFollow.setVisibility(View.VISIBLE);
                    if (response.equals(VolleyGeneric.FRIEND)) {
                        tvFollow.setText(getResources().getString(R.string.followed));
                        tvFollow.setBackgroundResource(R.drawable.followed_border);
                        friendshipStatus = VolleyGeneric.FRIEND;
                        tvFollow.setPadding(15, 2, 15, 2);
                    } else if (response.equals(VolleyGeneric.NOT_FRIEND) || response.equals(VolleyGeneric.REQUEST_FROM)) {
                        tvFollow.setText(getResources().getString(R.string.follow));
                        tvFollow.setBackgroundResource(R.drawable.followe_profile_border);
                        tvFollow.setPadding(15, 2, 15, 2);
                        friendshipStatus = VolleyGeneric.NOT_FRIEND;
                    } else if (response.equals(VolleyGeneric.REQUEST_TO)) {
                        tvFollow.setText(getResources().getString(R.string.pending));
                        tvFollow.setBackgroundResource(R.drawable.pending_border);
                        tvFollow.setPadding(15, 2, 15, 2);
                        friendshipStatus = VolleyGeneric.REQUEST_TO;
                    } else if (response.equals(VolleyGeneric.REQUEST_FROM)) {

                    }
                    // Sets the shared Globals.friendStateChanged flag after every handled reply,
                    // whatever the status.
                    Globals.friendStateChanged = true;
                    ivMenuProfile.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    Log.e("ERROR Profile Data", "" + ex);
                }
            }
        };
    }

    /**
     * Errors leave the button and menu icon in their layout defaults.
     */
    private Response.ErrorListener errorListenerIsFriend() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Shared listener for friend actions. The state argument hides the fragment's own state field
     * and names the action, which decides the new friendshipStatus when the reply is exactly "1".
     * A REQUEST_FROM action maps to FRIEND.
     */
    private Response.Listener<String> responseListenerDeleteFreind(final String state) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("FRIEND STATE: ", response);
                    if (response.equals("1")) {
                        if (state.equals(VolleyGeneric.DELETE_FRIEND)) {
                            friendshipStatus = VolleyGeneric.NOT_FRIEND;
                        } else if (state.equals(VolleyGeneric.REQUEST_FROM)) {
                            friendshipStatus = VolleyGeneric.FRIEND;
                        } else if (state.equals(VolleyGeneric.REQUEST_TO)) {
                            friendshipStatus = VolleyGeneric.NOT_FRIEND;
                        }
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * Shared silent error listener, also used by the block and unblock requests.
     */
    private Response.ErrorListener errorFriendRequestDelete() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * The reply is trimmed before it is compared with "1". Success clears blockState, so the next
     * menu shows "block".
     */
    private Response.Listener<String> responseListenerUnBlock() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE UN BLOCK: ", response);
                    if (response.trim().equals("1")) {
                        Log.e("unblockkk:", "" + blockState);
                        blockState = false;
                        Toast.makeText(getActivity(), getResources().getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * Trimmed "1" sets blockState, so the next menu shows "unblock". Any other reply leaves it
     * unchanged and shows a retry toast.
     */
    private Response.Listener<String> responseListenerBlock() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE BLOCK: ", response);
                    if (response.trim().equals("1")) {
                        Log.e("blockkk:", "" + blockState);
                        blockState = true;
                        Toast.makeText(getActivity(), getResources().getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * blockState is true only when the untrimmed reply is exactly "-10", and false for every other
     * reply.
     */
    private Response.Listener<String> responseListenerBlockState() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(" response block state:", response);
                    blockState = response.equals("-10");
                    Log.e("pppp", "" + blockState);
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * A "1" reply confirms REQUEST_TO, which matches what the click handler already set. Other
     * replies only show a retry toast.
     */
    private Response.Listener<String> responseListenerFreind() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(" FRIEND REQUEST:", response);
                    if (response.equals("1")) {
                        friendshipStatus = VolleyGeneric.REQUEST_TO;
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        };
    }

    private Response.ErrorListener errorFriendRequest() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Reads the first object of a JSON array for the follower and following counts and rebuilds
     * the page titles with them. It then sends a block-state request and swaps in a new pager
     * adapter.
     */
    private Response.Listener<String> responseListenerCount() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("follower count", response);

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    followerCount = jsonObject.getString("follower");
                    followingCount = jsonObject.getString("following");

                    //setTabs
                    ArrayList<String> titles = new ArrayList<>();
                    if (!username.equals(settings.getString("UserName", ""))) {
                        // The counts are appended in parentheses. For example, a following value
                        // of "12" gives the followings label followed by " (12)".
                        titles.add(getString(R.string.friend_followings) + " (" + followingCount + ")");
                        titles.add(getString(R.string.friend_followers) + " (" + followerCount + ")");
                        titles.add(getString(R.string.channels));
                        titles.add(getString(R.string.videos));
                    } else {
                        // The owner's titles have no counts; the button gets the edit label again,
                        // with padding 10 in place of 15.
                        tvFollow.setText("ویرایش اطلاعات");
                        tvFollow.setBackgroundResource(R.drawable.pending_border);
                        tvFollow.setPadding(10, 2, 10, 2);
                        titles.add(getString(R.string.followeds));
                        titles.add(getString(R.string.history_videos));
                        titles.add(getString(R.string.channels));
                        titles.add(getString(R.string.videos));
                    }

                    //get block state
                    volleyGeneric = new VolleyGeneric(getActivity());
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("token", settings.getString("token", ""));
                    hashMap.put("username", username);

                    volleyGeneric.getJson("https://ws.example/androidws.asmx/BlockState", responseListenerBlockState(), errorCount(), hashMap);

                    // A new adapter replaces the pager's pages, and the pager is set back to the
                    // videos page.
                    adapterPager = new ProfilePagerAdapter(getChildFragmentManager(), titles);
                    vpProfile.setAdapter(adapterPager);
                    vpProfile.setCurrentItem(3);
                    vpProfile.setOffscreenPageLimit(2);

                    //set tab Layout
                    SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
                    // Attaching the pager again rebuilds the tabs with the custom icon provider
                    // set in onCreateView.
                    viewPagerTab.setViewPager(vpProfile);

                } catch (Exception ex) {
                }
            }
        };
    }

    private Response.ErrorListener errorCount() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Opens a one-entry action list whose label comes from blockState. Tapping the entry opens a
     * confirmation, and a "yes" sends the block or unblock request. blockState changes only when
     * that request's listener gets a "1" reply.
     */
    public void showDialogMenu() {

        Log.e("block state:", "" + blockState);

        Pic_URLs.clear();
        View customTackActionView = LayoutInflater.from(getActivity()).inflate(R.layout.take_action_list_layout, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(getActivity());
        tackActionDialog.setView(customTackActionView);

        ListView lvTakeAction = (ListView) customTackActionView.findViewById(R.id.lvTackAction);
        // The icon list is passed to the adapter empty, so the entry is shown with only its label.
        ArrayList<Integer> icons = new ArrayList<>();

        if (blockState)
            Pic_URLs.add(getResources().getString(R.string.unblock));
        else
            Pic_URLs.add(getResources().getString(R.string.block));

        // DownloadListAdapter is reused here to show the action label.
        DownloadListAdapter actionListAdapter = new DownloadListAdapter(getActivity(), Pic_URLs, icons);
        lvTakeAction.setAdapter(actionListAdapter);

        tackActionDialog.setCancelable(true);
        // The dialog is kept in a field so the item click handler can hide it.
        alertDialog = tackActionDialog.create();
        alertDialog.show();

        lvTakeAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    case 0:
                        // The branch is chosen by blockState when the entry is tapped; it always
                        // matches the label because the list is rebuilt on every open.
                        if (!blockState) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(true);
                            builder.setMessage(getResources().getString(R.string.block_sure)).
                                    setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            volleyGeneric = new VolleyGeneric(getActivity());
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("token", settings.getString("token", ""));
                                            hashMap.put("username", username);
                                            // Sends the token and the viewed username;
                                            // responseListenerBlock handles the reply.
                                            volleyGeneric.getJson("https://ws.example/androidws.asmx/BLOCKuser", responseListenerBlock(), errorFriendRequestDelete(), hashMap);
                                        }
                                    }).
                                    setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(true);
                            builder.setMessage(getResources().getString(R.string.unblock_sure)).
                                    setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            volleyGeneric = new VolleyGeneric(getActivity());
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("token", settings.getString("token", ""));
                                            hashMap.put("username", username);
                                            // Same parameters as the block call.
                                            // responseListenerUnBlock clears blockState on
                                            // success.
                                            volleyGeneric.getJson("https://ws.example/androidws.asmx/unBLOCKuser", responseListenerUnBlock(), errorFriendRequestDelete(), hashMap);
                                        }
                                    }).
                                    setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                        break;


                }
                // Runs after any tap, so the action list goes away while the separate confirmation
                // dialog stays on screen.
                alertDialog.hide();
            }
        });
    }
}// End ProfileFragment
