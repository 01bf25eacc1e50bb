/*
 * Shows the signed-in user's notifications as a paged, pull-to-refresh list. The view is built
 * once in onCreateView, which requests page 1 with the stored token; later pages come from the
 * load-more listener, which bumps the shared "Page" entry in hashMap. Each response is parsed by
 * reviewResponseRequests into EventTO rows appended to eventTOs, the same list SimpleAdapter
 * holds, so notifying the adapter is enough to redraw. Opening the screen also zeroes the stored
 * notification count, recomputes the launcher badge and cancels the system notifications queued in
 * VolleyGeneric.notificationTOs. Rows show a relative age from printDifference, open a profile on
 * avatar taps and hand thumbnail taps to the host activity, which must implement
 * FragmentNotification.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.text.ParseException;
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
import mp4.group.pishtaz.com.mp4.model.EventTO;
import mp4.group.pishtaz.com.mp4.model.NotificationTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfNotifications extends Fragment {
    /**
     * Set in onCreateView and also used by the adapter to parse each row's server send time, so it
     * must exist before any row is bound.
     */
    DateFormat formatter;
    Date date1;
    /**
     * Formatted time at which the view was first built; every row's age is measured against it,
     * and it is only set when view is null, so refreshes keep the same reference time.
     */
    String strDate;
    /**
     * Host callbacks, assigned by the cast in onAttach(Context); thumbnail taps go through it.
     */
    FragmentNotification activity;
    GridLayoutManager gridLayoutManager;
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by reference with SimpleAdapter: responses append to it, refresh clears it, and the
     * adapter reads it directly.
     */
    ArrayList<EventTO> eventTOs = new ArrayList<EventTO>();
    UltimateRecyclerView gvAlbums;
    SimpleAdapter simpleAdapter;
    VolleyGeneric volleyGeneric;
    public DisplayImageOptions options;
    TextView tvNoAlbum;
    /**
     * Request parameters reused by every page request; load more and refresh change only the
     * "Page" entry, in place.
     */
    HashMap<String, String> hashMap;
    SharedPreferences settings;
    ProgressBar pbProfile;

    /**
     * Contract the host activity must implement, or onAttach fails with a ClassCastException.
     */
    public interface FragmentNotification
    {
        void replaceFragment();
        public void clickMovie(int position, VideoTo videoTo);
        public void goToChannelList(String channelId, String channelName);
    }
    boolean refresh_flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by the adapter for both images in each row; images are cached on disk only and
        // downsampled by powers of two.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // The loader is a process-wide singleton, so it is configured only the first time any
        // screen reaches this point.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned as is on later calls, so all setup and
        // the first request run once per fragment instance.
        if (view == null) {
            Log.d("B000", "onCreateView --> view == null");

            view = inflater.inflate(R.layout.list_of_friends, container, false);

            tvNoAlbum = (TextView) view.findViewById(R.id.tvNoAlbum);
            gvAlbums = (UltimateRecyclerView) view.findViewById(R.id.gvAlbums);
            pbProfile = (ProgressBar) view.findViewById(R.id.pbProfile);
            pbProfile.setVisibility(ProgressBar.VISIBLE);

            gvAlbums.setHasFixedSize(false);
            // Load more stays on until a response of "[]" turns it off.
            gvAlbums.enableLoadmore();
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            // One span makes the grid a single-column list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gvAlbums.setLayoutManager(gridLayoutManager);

            tvNoAlbum.setVisibility(View.GONE);
            // Passing the field list, not a copy, is what lets responses update the adapter by
            // calling notifyDataSetChanged.
            simpleAdapter = new SimpleAdapter(eventTOs);

            try {
                gvAlbums.setAdapter(simpleAdapter);
            } catch (Exception e) {

            }

            // The 12-hour "hh" with the "aa" marker must match the server's Notification_SendTime
            // format, or the row's parse fails and its date text is left unset.
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Calendar cal = Calendar.getInstance();
                strDate = formatter.format(cal.getTime());
            } catch (Exception e) {

            }
            try {
                // Round-tripping through the formatter drops milliseconds, matching the precision
                // of the parsed server times.
                date1 = formatter.parse(strDate);
            } catch (Exception e) {

            }

            volleyGeneric = new VolleyGeneric(getActivity());
            hashMap = new HashMap<>();
            // An empty string is sent when no token has been stored.
            hashMap.put("UserToken", settings.getString("token", ""));
            hashMap.put("Page", "1");
            // The first page request; the same listener pair also serves the load-more and refresh
            // requests.
            volleyGeneric.getJson("https://service.example/AndroidService.asmx/ShowNotifications", reviewResponseRequests(), reviewErrorRequests(), hashMap);
            //updating number of notifications via database and badge
            new Update(NotificationDA.class)
                    .set("notificationCount = ?", "0")
                    .where("notificationId = ?", "1")
                    .execute();

            // Expects row 1 to exist; an empty result would throw from get(0) and stop the rest of
            // this setup.
            List<NotificationDA> notificationCountDAs = new Select()
                    .from(NotificationDA.class).where("notificationId = ? ", "1").execute();
            // The badge reflects only member and share counts, for example "2" and "3" give "5";
            // when both are "0" the badge and launcher count are removed.
            if (notificationCountDAs.get(0).notificationMemberCount.equals("0") && notificationCountDAs.get(0).notificationShareCount.equals("0"))
            {
                MainActivity.badge.hide();
                ShortcutBadger.removeCount(getActivity());
            }
            else {
                MainActivity.updateNotificationCout(getActivity(), "" + (Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount)));
            }


            try {
                // Each queued system notification is cancelled by its id parsed as an int; a
                // non-numeric id throws, which skips the remaining cancels and the clear, and the
                // failure is only logged.
                for (NotificationTO notificationTO : VolleyGeneric.notificationTOs) {
                    NotificationManager notificationManager =
                            (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE);

                    notificationManager.cancel(Integer.parseInt(notificationTO.getId()));

                }
                VolleyGeneric.notificationTOs.clear();
            } catch (Exception e) {
                Log.e("ERROR CLEAR NOT:", e + "");
            }

            // After a 3 s delay, the page number is advanced, for example "1" to "2", and the next
            // page is requested; its rows are appended after the existing ones.
            gvAlbums.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String page = hashMap.get("Page");
                                int nextPage = Integer.parseInt(page);
                                nextPage++;
                                hashMap.put("Page", nextPage + "");
                            } catch (Exception e) {

                            }
                            volleyGeneric.getJson("https://service.example/AndroidService.asmx/ShowNotifications", reviewResponseRequests(), reviewErrorRequests(), hashMap);
                        }
                    }, 3000);
                }
            });

            // After a 3 s delay, a refresh resets paging to "1", empties the list and requests the
            // first page again.
            gvAlbums.setDefaultOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        hashMap.put("Page", "1");
                                    } catch (Exception e) {

                                    }
                                    refresh_flag = true;
                                    eventTOs.clear();
                                    simpleAdapter.notifyDataSetChanged();
                                    // pages start over, so load more is on again even after an empty
                                    // page turned it off; disabling first keeps the footer an empty view
                                    gvAlbums.disableLoadmore();
                                    gvAlbums.enableLoadmore();
                                    VolleyGeneric tempWebSer = new VolleyGeneric(getActivity());
                                    tempWebSer.getJson("https://service.example/AndroidService.asmx/ShowNotifications", reviewResponseRequests(), reviewErrorRequests(), hashMap);
                                    // The spinner is stopped right after the request is sent, not
                                    // when the response arrives.
                                    gvAlbums.setRefreshing(false);
                                }
                            }, 3000);
                        }
                    }
            );

        } else {
            Log.d("B000", "onCreateView --> view != null");
        }


        return view;
    }

    View view;

    public ListOfNotifications() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this overload stores the host; the Activity overload below just calls super.
        activity= (FragmentNotification) context;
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
     * Builds the success callback shared by the first-page, load-more and refresh requests.
     */
    private Response.Listener<String> reviewResponseRequests() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("B000", "reviewResponseRequests: response: " + response);
                    // A literal "[]" means there are no more pages; the empty-state text is shown
                    // only if nothing has been loaded so far.
                    if (response.equals("[]")) {
                        gvAlbums.disableLoadmore();
                        if (eventTOs.size() == 0) {
                            tvNoAlbum.setVisibility(View.VISIBLE);
                        }
                        tvNoAlbum.setText(R.string.no_notifications);
                        gvAlbums.setRefreshing(false);
                    } else {
                        // Every object must carry all seven keys; a missing one throws, so rows
                        // parsed before it stay in eventTOs but the adapter is not notified and
                        // the progress bar stays visible.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            EventTO eventTO = new EventTO();
                            eventTO.setUsername(explrObject.getString("SenderUserName"));
                            eventTO.setType(explrObject.getString("NotificationType_Id"));
                            eventTO.setGrinsdate(explrObject.getString("Notification_SendTime"));
                            eventTO.setImgAddress(explrObject.getString("SenderUserImage"));
                            eventTO.setVideoAddress(explrObject.getString("ObjectThumbnail"));
                            eventTO.setVideoName(explrObject.getString("ObjectUniqueName"));
                            eventTO.setComment(explrObject.getString("text"));
                            eventTOs.add(eventTO);
                        }
                        if (eventTOs.size() > 0) {
                            tvNoAlbum.setVisibility(View.GONE);
                        }
                        simpleAdapter.notifyDataSetChanged();
                    }
                    pbProfile.setVisibility(ProgressBar.GONE);

                } catch (Exception e) {
                    Log.d("B000", "reviewResponseRequests: " + "in catch");
                }
            }
        };
    }

    /**
     * On a network error the progress bar is hidden and a toast is shown; the try keeps a detached
     * fragment, where getActivity is null and getString throws, from crashing the callback.
     */
    private Response.ErrorListener reviewErrorRequests() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("B000", "in reviewErrorRequests: " + error.toString());
                try {
                    pbProfile.setVisibility(ProgressBar.GONE);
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
     * Binds EventTO rows to item_notifications views; the library adds the header and load-more
     * footer around getAdapterItemCount rows.
     */
    public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {
        private ArrayList<EventTO> eventTOs;
        public final DisplayImageOptions options2;
        public final ImageLoader imageLoader2 = ImageLoader.getInstance();

        public SimpleAdapter(ArrayList<EventTO> eventTOs) {
            this.eventTOs = eventTOs;

            options2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheOnDisk(true)
                    .build();

            if (!imageLoader2.isInited()) {
                imageLoader2.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

            // Binds only data positions. Without a custom header and with 3 rows, position 3, the
            // footer, fails position < 3 and is skipped; with a header, position 0 is skipped.
            if (position < getItemCount() && (customHeaderView != null ? position <= eventTOs.size() : position < eventTOs.size()) && (customHeaderView == null || position > 0)) {

                holder.tvAlbumName.setText(eventTOs.get(position).getVideoName());

                ImageLoader.getInstance()
                        .displayImage(eventTOs.get(position).getImgAddress(),
                                holder.ivAlbumImage,
                                options);
                ImageLoader.getInstance()
                        .displayImage(eventTOs.get(position).getVideoAddress(),
                                holder.ivPhoto,
                                options);


                holder.tvAlbumName
                        .setText(eventTOs.get(position).getUsername());


                try {
                    // The age is the view-creation time minus the row's send time, so the label
                    // does not advance while the view is kept.
                    java.util.Date date1 = formatter.parse(strDate);
                    java.util.Date date2 = formatter.parse(eventTOs.get(position).getGrinsdate());

                    Log.d("D000", "date 1: " + date1 + " / date2: " + date2);
                    Log.d("D000", "phone date: " + strDate);
                    Log.d("D000", "server date: " + eventTOs.get(position).getGrinsdate());

                    Log.e("qqqqq", printDifference(date2, date1));
                    holder.tvNotifDate.setText(printDifference(date2, date1));

                } catch (ParseException exception) {
                    exception.printStackTrace();
                }


                // Type codes "5", "1", "2", "3" and "4" pick the action label; only type "2" also
                // shows the comment text.
                if (eventTOs.get(position).getType().equals("5")) {

                    holder.tvText.setText(getString(R.string.video_share));
                    holder.tvTextComment.setVisibility(View.GONE);
                } else if (eventTOs.get(position).getType().equals("1")) {


                    holder.tvText.setText(getString(R.string.notification_like));
                    holder.tvTextComment.setVisibility(View.GONE);

                } else if (eventTOs.get(position).getType().equals("2")) {
                    holder.tvText.setText(getString(R.string.notification_comment));
                    holder.tvTextComment.setVisibility(View.VISIBLE);
                    holder.tvTextComment.setText(eventTOs.get(position).getComment());

                } else if (eventTOs.get(position).getType().equals("3")) {
                    holder.tvText.setText(getString(R.string.follow_channel));
                    holder.tvTextComment.setVisibility(View.GONE);

                } else if (eventTOs.get(position).getType().equals("4")) {
                    holder.tvText.setText(getString(R.string.unfollow_channel));
                    holder.tvTextComment.setVisibility(View.GONE);

                }

                // A tap on the avatar opens that sender's profile, with "state" set to "me" when
                // the sender matches the stored UserName and "other" otherwise.
                holder.ivAlbumImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        ProfileFragment profileFragmentOther = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", eventTOs.get(position).getUsername());
                        if (settings.getString("UserName", "").equals(eventTOs.get(position).getUsername()))
                            bundle.putString("state", "me");
                        else
                            bundle.putString("state", "other");
                        profileFragmentOther.setArguments(bundle);
                        try {
                            // This fragment is expected to be nested; with no parent fragment,
                            // getParentFragment returns null and the catch adds the profile
                            // through this fragment's own manager instead.
                            getParentFragment().getFragmentManager().beginTransaction().commit();
                            getParentFragment().getFragmentManager().beginTransaction()
                                    .add(R.id.frame_content, profileFragmentOther).addToBackStack(getActivity().toString()).commit();
                        } catch (Exception e) {
                            getFragmentManager().beginTransaction().commit();
                            getFragmentManager().beginTransaction()
                                    .add(R.id.frame_content, profileFragmentOther).addToBackStack(getActivity().toString()).commit();
                        }
                    }
                });


                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // A tap on the thumbnail passes the object name, thumbnail address and
                        // notification type to the host, which decides what to open.
                        VideoTo videoTo = new VideoTo();

                        videoTo.setVideoName(eventTOs.get(position).getVideoName());
                        videoTo.setVideoPath(eventTOs.get(position).getVideoAddress());
                        videoTo.notificationTypeId = eventTOs.get(position).getType();
                        Log.d("B555", "VideoName: " + videoTo.getVideoName() + " / VideoPath: " + videoTo.getVideoPath());
                        activity.clickMovie(position,videoTo);
                    }
                });


                // The listener returns false, so touches are never consumed and clicks still reach
                // the views.
                if (mDragStartListener != null) {
                    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts data rows only; header and footer positions are added by the base adapter.
            return eventTOs.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Holders made here skip the child lookups, so their view fields stay null.
            return new SimpleAdapterViewHolder(view, false);
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifications, parent, false);
            SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);

            return vh;
        }

        public void remove(int position) {
            remove(eventTOs, position);
        }

        public void clear() {
            clear(eventTOs);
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
            // Rows are grouped by the first character of the sender's username; an empty name, or
            // a position past the end, gives -1.
            return getItem(position).length() > 0 ? getItem(position).charAt(0) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            // The sticky header is inflated but kept hidden, so grouping never shows on screen.
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        public String getItem(int position) {
            // With a custom header, adapter positions are one ahead of list indexes; positions
            // past the end give "".
            if (customHeaderView != null)
                position = position - 1;
            return position < eventTOs.size() ? eventTOs.get(position).getUsername() : "";
        }

        public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener,View.OnLongClickListener {
            ImageView ivAlbumImage;
            TextView tvAlbumName;
            TextView tvNotifDate;
            ImageView ivPhoto;
            TextView tvText;
            TextView tvTextComment;
            View item_view;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);


                // Only item holders look up their child views, yet every holder registers itself
                // as click listener, and its onClick does nothing.
                if (isItem) {
                    ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumImage);
                    ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
                    tvNotifDate = (TextView) itemView.findViewById(R.id.tvNotifDate);
                    tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                    tvText = (TextView) itemView.findViewById(R.id.tvText);
                    tvTextComment = (TextView) itemView.findViewById(R.id.tvTextComment);
                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {
                // Selected rows are shown light grey, and onItemClear resets the background to 0,
                // which is transparent.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View v) {
            }

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        }

    }

    /**
     * Returns the largest nonzero unit of endDate minus startDate plus a fixed suffix. For example
     * 90,000,000 ms gives 0 months and 0 weeks, then 1 day with 3,600,000 ms left, so the day
     * label with 1; a negative gap matches no branch and falls to the last label.
     */
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long weeksInMilli = daysInMilli * 7;
        // A month is counted as 4 weeks, 28 days or 2,419,200,000 ms, so a 30-day gap reads as 1
        // month.
        long monthsInMillis = weeksInMilli * 4;
        String differenceNotifi = "";

        long elapsedMonths = different / monthsInMillis;
        different = different % monthsInMillis;

        long elapsedWeeks = different / weeksInMilli;
        different = different % weeksInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        Log.e("days hours minutes", monthsInMillis + " " + weeksInMilli + " " + elapsedDays + " " + elapsedHours + " " + elapsedMinutes);

        // Only the first nonzero unit, largest first, is shown; smaller remainders are dropped.
        if (elapsedMonths > 0)
            differenceNotifi = elapsedMonths + " \u0645\u0627\u0647 \u067e\u06cc\u0634";
        else if (elapsedWeeks > 0)
            differenceNotifi = elapsedWeeks + " \u0647\u0641\u062a\u0647 \u067e\u06cc\u0634";
        else if (elapsedDays > 0) {
            Log.e("zzzzz", "day");

            differenceNotifi = elapsedDays + "\u0631\u0648\u0632 \u067e\u06cc\u0634 ";
        } else if (elapsedHours > 0) {
            Log.e("zzzzz", "hour");
            differenceNotifi = elapsedHours + " \u0633\u0627\u0639\u062a \u067e\u06cc\u0634 ";
        } else if (elapsedMinutes > 0) {
            Log.e("zzzzz", "minute");
            differenceNotifi = elapsedMinutes + " \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634 ";
        } else
            differenceNotifi = "\u0647\u0645\u06cc\u0646 \u0644\u062d\u0638\u0647";
        return differenceNotifi;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
