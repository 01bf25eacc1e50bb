/*
 * Downloads the list of videos other users have shared with the signed-in user and shows them in a
 * one-column recycler list. Each row shows the sender, their avatar, a video thumbnail and a
 * relative time label. The first call to onCreateView builds the layout, checks connectivity and
 * starts the request. It then zeroes the stored share counter, recomputes the app badge and
 * cancels pending system notifications. refreshList sends the request through VolleyGeneric, and
 * its success listener parses the JSON array into rows and installs a fresh SimpleAdapter. The
 * adapter measures each row's send date against date1, the moment captured when the view was
 * built.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications.share;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.NotificationListAdapter;
import mp4.group.pishtaz.com.mp4.model.EventTO;
import mp4.group.pishtaz.com.mp4.model.NotificationTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfShares extends Fragment {

    ProgressBar pbProfile;
    UltimateRecyclerView gvAlbums;
    GridLayoutManager gridLayoutManager;
    /**
     * Rebuilt as a new list on every non-empty response and handed to SimpleAdapter by reference,
     * so clearing it here also empties what the adapter shows once notifyDataSetChanged runs.
     */
    List<NotificationListAdapter.Row> rows;
    SimpleAdapter simpleAdapter;
    VolleyGeneric volleyGeneric;
    /**
     * Cached root view: onCreateView inflates and sets up only while this is null, so returning
     * from the back stack reuses the same hierarchy and does not repeat the request, the counter
     * reset or the notification cancelling.
     */
    View view;
    SharedPreferences settings;
    TextView tvNoAlbum;
    Animation rotation;
    ImageView ivRefresh_Rotate;
    LinearLayout linearLayout_NoInternet;
    FrameLayout linearLayoutMain;
    /**
     * Its size decides, in the offline branch of refreshList, whether the no-internet panel
     * replaces the list or only the refresh spinner is stopped; it is cleared at the start of
     * every non-empty response.
     */
    ArrayList<EventTO> eventTOs = new ArrayList<EventTO>();
    String strDate;
    /**
     * Reference "now" for every row's relative time label, fixed once when the view is built;
     * formatting to whole seconds and parsing back drops the milliseconds.
     */
    Date date1;
    /**
     * Pattern uses a 12-hour clock with an AM/PM marker and serves both date1 and the parsing of
     * each row's SendDate, so SendDate values must follow the same pattern for the relative label
     * to appear.
     */
    DateFormat formatter;
    public DisplayImageOptions options;
    public final ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Images are cached on disk but not in memory and decoded at a power-of-two subsample,
        // with a transparent placeholder while loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig (Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // ImageLoader is a process-wide singleton that must be initialised before any display
        // call; the check lets later fragment instances skip initialisation.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_of_friends, container, false);
            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(View.VISIBLE);
            gvAlbums.setHasFixedSize(false);
            // Loaded before refreshList is called below, because the request reads the user token
            // from these preferences.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            // A span count of 1 turns the grid manager into a plain vertical list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);
            tvNoAlbum.setVisibility(View.GONE);

            linearLayoutMain = (FrameLayout) view.findViewById(R.id.linearLayoutMain);
            linearLayout_NoInternet = (LinearLayout) view.findViewById(R.id.linearLayout_NoInternet);
            ivRefresh_Rotate = (ImageView) view.findViewById(R.id.ivRefresh_Rotate);

            // Infinite repeat keeps the refresh icon turning from the start of a request until one
            // of the listeners cancels it.
            rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            rotation.setRepeatCount(Animation.INFINITE);

            // Initial panel choice only; refreshList and the response listener switch the panels
            // again later.
            if (!isNetworkAvailable(getActivity())) {
                linearLayout_NoInternet.setVisibility(View.VISIBLE);
                linearLayoutMain.setVisibility(View.GONE);
            } else {
                linearLayout_NoInternet.setVisibility(View.GONE);
                linearLayoutMain.setVisibility(View.VISIBLE);
            }
            // Tapping the no-internet panel retries the request.
            linearLayout_NoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshList();
                }
            });

            // Current time is formatted and parsed back through the same pattern, so date1 carries
            // exactly the precision that row dates parsed with this formatter will have.
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Calendar cal = Calendar.getInstance();
                strDate = formatter.format(cal.getTime());
            } catch (Exception e) {
            }
            try {
                date1 = formatter.parse(strDate);
            } catch (Exception e) {
            }

            // A pull waits 3000 ms before calling refreshList; the spinner is stopped by
            // setRefreshing(false) in the empty-response, error and offline-with-data paths.
            gvAlbums.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    }, 3000);
                }
            });
            // The request is asynchronous, so the counter reset and badge update below run before
            // its response arrives on the main thread.
            refreshList();

            // Opening this list resets the unread share counter
            new Update(NotificationDA.class).set("notificationShareCount = ?", "0").where("notificationId = ?", "" + 1).execute();

            // Read back after the update so the badge reflects the combined video and member
            // counts. get(0) assumes the row with id 1 already exists; an empty result throws
            // here.
            List<NotificationDA> notificationCountDAs = new Select().from(NotificationDA.class).where("notificationId = ? ", "1").execute();

            Log.d("B222", "before if in listOfShare");

            // The badge hides only when both string counts are exactly "0". Otherwise it shows
            // their sum, e.g. member "2" plus video "0" gives 2. A non-numeric count makes
            // parseInt throw.
            if (notificationCountDAs.get(0).notificationMemberCount.equals("0") && notificationCountDAs.get(0).notificationCount.equals("0")) {
                Log.d("B222","else in listOfShare");
                MainActivity.badge.hide();
                ShortcutBadger.removeCount(getActivity());
            } else {
                Log.d("B222","if in listOfShare");
                int count = Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationCount);
                MainActivity.updateNotificationCout(getActivity(), "" + count);
            }

            // Cancels each system notification tracked in VolleyGeneric.notificationTOs, using its
            // numeric id as the notification id, then empties the list so the same ones are not
            // cancelled again. A non-numeric id jumps to the catch before clear runs.
            try {
                for (NotificationTO notificationTO : VolleyGeneric.notificationTOs) {
                    NotificationManager notificationManager = (NotificationManager)
                            getContext().getSystemService(getContext().NOTIFICATION_SERVICE);
                    notificationManager.cancel(Integer.parseInt(notificationTO.getId()));
                }
                VolleyGeneric.notificationTOs.clear();
            } catch (Exception e) {
                Log.e("ERROR CLEAR NOT:", "" + e);
            }
        }
        return view;
    }

    /**
     * Starts a fetch of the first page of shares when online, or falls back to the offline
     * handling; the cast requires the host activity to be MainActivity, and every exception inside
     * is swallowed.
     */
    void refreshList() {
        try {
            if (((MainActivity) getActivity()).isNetworkAvailable(getActivity())) {
                ivRefresh_Rotate.startAnimation(rotation);
                volleyGeneric = new VolleyGeneric(getActivity());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // A missing token is sent as an empty string; Page is always 1, so only the first
                // page is ever requested.
                hashMap.put("UserToken", settings.getString("token", ""));
                hashMap.put("Page", "1");

                // New listener instances are created for every call, each bound to this fragment's
                // views.
                volleyGeneric.getJson("https://service.videoapp.example/AndroidService.asmx/ReceivedSharedList",
                        reviewResponseRequests(),
                        reviewErrorRequests(),
                        hashMap);
            } else {

                Toast.makeText(getActivity(), getString(R.string.noInternemtConnection), Toast.LENGTH_SHORT).show();
                // Offline with nothing loaded shows the no-internet panel; offline with rows
                // already shown keeps the list and only stops the pull spinner.
                if (eventTOs.size() == 0) {
                    linearLayout_NoInternet.setVisibility(View.VISIBLE);
                    linearLayoutMain.setVisibility(View.GONE);

                    simpleAdapter.notifyDataSetChanged();
                } else {
                    gvAlbums.setRefreshing(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * On success, an exact "[]" body clears the list, and any other body is parsed as a JSON array
     * whose rows replace the current adapter.
     */
    private Response.Listener<String> reviewResponseRequests() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE NOTIF:", response);
                    // An exact "[]" body means no shares. In that case the empty message is
                    // shown, the previous rows are cleared and the refresh icon stops turning.
                    if (response.equals("[]")) {

                        tvNoAlbum.setVisibility(View.VISIBLE);
                        tvNoAlbum.setText(R.string.no_notifications);
                        gvAlbums.setRefreshing(false);
                        rotation.cancel();
                        if (rows != null) {
                            rows.clear();
                            simpleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Switches back from the no-internet panel, since a response proves the
                        // connection works.
                        eventTOs.clear();
                        linearLayout_NoInternet.setVisibility(View.GONE);
                        linearLayoutMain.setVisibility(View.VISIBLE);
                        rotation.cancel();
                        rows = new ArrayList<NotificationListAdapter.Row>();

                        // Each element must carry SenderUserName, SenderUserImage, SendDate and
                        // VideoThumbnail; getString throws on a missing key, and the catch below
                        // then abandons the whole batch before the adapter is replaced.
                        JSONArray jsonArray = new JSONArray(response);
                        Log.e("SHARES: ", response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EventTO eventTO = new EventTO();
                            eventTO.setUsername(jsonObject.getString("SenderUserName"));
                            eventTO.setImgAddress(jsonObject.getString("SenderUserImage"));
                            eventTO.setPicAddress(jsonObject.getString("VideoThumbnail"));
                            // Fifth constructor argument is always an empty string; the
                            // concatenations with "" only turn the values into strings.
                            rows.add(new NotificationListAdapter.PishtazLike(jsonObject.getString("SenderUserName")
                                    + "", jsonObject.getString("SenderUserImage") + "",
                                    jsonObject.getString("SendDate") + "",
                                    jsonObject.getString("VideoThumbnail") + "",
                                    ""));
                        }
                        // A new adapter is installed on each response instead of notifying the old
                        // one, so any selection state is discarded.
                        simpleAdapter = new SimpleAdapter(rows);
                        gvAlbums.setAdapter(simpleAdapter);
                    }
                    // Reached by both branches, so the initial progress bar disappears after the
                    // first successful parse or empty result.
                    pbProfile.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * On a network or server error, hides the progress bar, stops both refresh indicators and
     * shows a connection-error toast, leaving the existing rows in place.
     */
    private Response.ErrorListener reviewErrorRequests() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pbProfile.setVisibility(View.GONE);
                    rotation.cancel();
                    gvAlbums.setRefreshing(false);
                    Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Splits endDate minus startDate into days, hours and minutes by successive division and
     * remainder, then returns only the largest non-zero unit. Example: 90,061,000 ms gives 1 day
     * with 3,661,000 ms left, which is 1 hour and 1 minute, but only the day text with 1 is
     * returned.
     */
    public String printDifference(Date startDate, Date endDate) {
        String result;
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        Log.e("days hours minutes", "" + elapsedDays + " " + elapsedHours + " " + elapsedMinutes);
        // Java division truncates toward zero, so a negative difference yields zero or negative
        // parts and falls through to the final branch; for example -300,000 ms gives -5 minutes.
        if (elapsedDays > 0) {
            Log.e("zzzzz", "day");
            // Unlike the hour and minute texts, the day text has no space between the number and
            // the unit.
            result = elapsedDays + "روز پیش ";
        } else {
            if (elapsedHours > 0) {
                Log.e("zzzzz", "hour");
                result = elapsedHours + " ساعت پیش ";
            } else {
                if (elapsedMinutes > 0) {
                    Log.e("zzzzz", "minute");
                    result = elapsedMinutes + " دقیقه پیش ";
                } else {
                    // Differences under one minute, and any negative difference, return this fixed
                    // text without a number.
                    result = "همین لحظه";
                }
            }
        }
        return result;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
     * network array gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds the rows list it is given, with no copy, to item_notification_share views. A
     * SparseBooleanArray keyed by adapter position holds selection state.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

        private List<NotificationListAdapter.Row> rows;
        /**
         * Keys are adapter positions; a present key means the row is selected.
         */
        SparseBooleanArray selectedItems;
        public final DisplayImageOptions options2;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();

        public SimpleAdapter(List<NotificationListAdapter.Row> contents) {
            rows = contents;
            selectedItems = new SparseBooleanArray();

            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();
            if (!imageLoader2.isInited())
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));

        }

        @Override
        public int getItemViewType(int position) {

            // Section and PishtazLike rows get type 1, and all others get type 0, which
            // onCreateViewHolder does not inflate.
            return (rows.get(position) instanceof NotificationListAdapter.Section || rows.get(position) instanceof NotificationListAdapter.PishtazLike) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
            // With a custom header, adapter position 0 is the header, so data positions run from 1
            // up to rows.size(); without one they run from 0 to rows.size() minus 1.
            if (position < getItemCount() && (customHeaderView != null ? position <= rows.size() : position < rows.size()) && (customHeaderView == null || position > 0)) {


                if (getItemViewType(position) == 1) {
                    final NotificationListAdapter.PishtazLike item = (NotificationListAdapter.PishtazLike) rows.get(position);
                    holder.tvAlbumName.setText(item.text);
                    // A prefix of the raw date text is shown first and stays in place when the
                    // parse below fails.
                    holder.tvNotifDate.setText(item.date.substring(0, 9));

                    holder.tvText.setTextColor(Color.parseColor("#242222"));
                    // The thumbnail is loaded into ivPhoto with the adapter's own options;
                    // ivAlbumImage gets the avatar below.
                    imageLoader2.displayImage(item.picAddress, holder.ivPhoto, options2);
                    try {
                        // With no image value, or any exception while loading, the avatar falls
                        // back to the no_user drawable.
                        if (item.bitmap == null)
                            holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                        else
                            imageLoader2.displayImage(item.bitmap, holder.ivAlbumImage, options2);
                    } catch (Exception ex) {
                        holder.ivAlbumImage.setImageResource(R.drawable.no_user);
                    }

                    try {
                        // Arguments are passed as (row date, date1), so the difference is date1
                        // minus the send date; a send date later than date1 shows the "just now"
                        // text.
                        Date date2 = formatter.parse(item.date);

                        holder.tvNotifDate.setText(printDifference(date2, date1));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Reassigned on every bind and capturing the final item, so a recycled holder
                    // always opens the row it currently shows.
                    holder.linearAlbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListOfSharedDetail listOfSharedItems = new ListOfSharedDetail();
                            Bundle bundle = new Bundle();
                            bundle.putString("username", "" + item.text);
                            // String concatenation turns a null image value into the text "null"
                            // rather than a null extra.
                            bundle.putString("imagePaths", "" + item.bitmap);
                            listOfSharedItems.setArguments(bundle);
                            // The detail fragment is added over frame_content with a back-stack
                            // entry, so pressing back removes it and uncovers this list with its
                            // cached view intact.
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction().addToBackStack(ListOfShares.class.getName())
                                    .add(R.id.frame_content, listOfSharedItems, ListOfSharedDetail.class.getName())
                                    .commit();
                        }
                    });
                }
                // The touch listener returns false, so touches are never consumed and normal
                // clicks still reach the row.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public int getAdapterItemCount() {
            return rows.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made through this path pass false, so they look up no child views.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflation happens in the overload below that receives the view type.
            return null;
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e("viewType", "" + viewType);
            View v = null;
            switch (viewType) {

                case 1:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_share, parent, false);
                    break;
                default:
                    break;
            }
            // Type 0 leaves v null, so only type 1 rows get a usable holder.
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
            return vh;
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View item_view;
            public ImageView ivAlbumImage, ivPhoto, ivDenyFriend, ivAcceptFriend, ivMore;
            public TextView tvAlbumName, tvText, tvNotifDate, tvPhoneNumber, tvSection, tvFriendStatus, tvAlbumCatName;
            public CardView cvFriendStatus;
            LinearLayout linearDeleteAlbum;
            LinearLayout linearAlbum;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                // Only item holders look up child views; holders created with false keep every
                // view field null.
                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
                    ivDenyFriend = (ImageView) itemView.findViewById(R.id.ivDenyFriend);
                    ivAcceptFriend = (ImageView) itemView.findViewById(R.id.ivAcceptFriend);
                    ivMore = (ImageView) itemView.findViewById(R.id.ivMore);

                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvText = (TextView) itemView.findViewById(R.id.tvText);
                    tvNotifDate = (TextView) itemView.findViewById(R.id.tvNotifDate);
                    tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
                    tvSection = (TextView) itemView.findViewById(R.id.tvSection);
                    tvFriendStatus = (TextView) itemView.findViewById(R.id.tvFriendStatus);
                    cvFriendStatus = (CardView) itemView.findViewById(R.id.cvFriendStatus);
                    tvAlbumCatName = (TextView) itemView.findViewById(R.id.tvAlbumCatName);

                    linearAlbum = (LinearLayout) itemView.findViewById(R.id.linearAlbum);

                }
                // The holder's own click handlers do nothing; row taps are handled by the listener
                // set on linearAlbum during binding.
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public void onItemSelected() {

            }

            @Override
            public void onItemClear() {

            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        }

        @Override
        public void setSelected(int pos) {
            super.setSelected(pos);
        }

        @Override
        public long generateHeaderId(int position) {
            // Groups headers by the first character of the row text; for "abc" the id is 'a',
            // which is 97, and empty text gives -1.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            // The header view is built hidden, so any header the library requests takes no visible
            // space.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        @Override
        public void clearSelection(int pos) {
            // Ignores pos and clears every selection, then redraws the whole list.
            selectedItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public void toggleSelection(int position) {
            try {

                // Flips the selection of a single position and redraws only that row.
                if (selectedItems.get(position, false)) {
                    selectedItems.delete(position);
                } else {
                    selectedItems.put(position, true);
                }
                notifyItemChanged(position);
            } catch (Exception e) {

            }

        }

        public void clearSelection() {
            // Positions are captured before clearing, so each previously selected row can be
            // redrawn as unselected.
            List<Integer> selection = getSelectedItems();
            selectedItems.clear();
            for (Integer i : selection) {
                notifyItemChanged(i);
            }
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        public List<Integer> getSelectedItems() {
            List<Integer> items =
                    new ArrayList<Integer>(selectedItems.size());
            // SparseBooleanArray keeps its keys sorted, so the positions come out in ascending
            // order.
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        public int getMultiSelectedItemCount() {
            return getSelectedItemCount();
        }

        public String getItem(int position) {
            // Shifts the adapter position back by one when a custom header occupies position 0;
            // positions past the end return an empty string, and a row that is not an Item throws
            // ClassCastException.
            if (customHeaderView != null) {
                position--;
            }
            return position < rows.size() ? ((NotificationListAdapter.Item) rows.get(position)).text : "";
        }

    }
}
