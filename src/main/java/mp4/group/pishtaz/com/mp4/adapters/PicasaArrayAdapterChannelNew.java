/*
 * Adapts a list of channel entries into rows that show the channel image and name, three of its
 * videos with image, title, duration and sent date, and a follow button. Rows are recycled through
 * a ViewHolder stored under the R.id.id_holder tag. When the adapter was built for a signed-in
 * user, tapping follow flips the entry's status at once, redraws the list and posts a follow or
 * unfollow request through VolleyGeneric. The paired listeners restore the previous status if the
 * request fails or the reply is anything but "true". The entry and status fields are shared by
 * every row and are overwritten on each draw or click.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

public class PicasaArrayAdapterChannelNew extends ArrayAdapter<PicasaEntryChannelNew> {
    /**
     * Holds the last entry drawn or clicked and is shared by all rows, so per-row code reads it
     * straight after assigning it.
     */
    PicasaEntryChannelNew entry;
    DisplayImageOptions options;
    SharedPreferences settings;
    /**
     * Scratch copy of a follow state, written during binding and re-read from the clicked entry on
     * each tap.
     */
    boolean status;
    /**
     * Fixed at construction. When false, every row shows the unfollowed style and a tap only shows
     * a sign-in message.
     */
    boolean isLogin;

    public PicasaArrayAdapterChannelNew(Context context, int textViewResourceId,
                                        List<PicasaEntryChannelNew> objects, boolean isLogin) {
        super(context, textViewResourceId, objects);
        this.isLogin = isLogin;
        // Images are cached in memory and on disk, decoded at one byte per pixel with ALPHA_8, and
        // subsampled by powers of two to cut memory use; a transparent placeholder shows while
        // they load.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .showImageOnLoading(android.R.color.transparent)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private class ViewHolder {
        RoundedImageView ivChannelImage;
        TextView tvChannelName;
        TextView textViewTime1;
        TextView textViewTime2;
        TextView textViewTime3;
        TextView tvVideoUploadDate1;
        TextView tvVideoUploadDate2;
        TextView tvVideoUploadDate3;
        LinearLayout llFollow;
        LinearLayout llVideo1;
        LinearLayout llVideo2;
        LinearLayout llVideo3;
        TextView tvVideo1;
        TextView tvVideo2;
        TextView tvVideo3;
        TextView tvFollow;
        ImageView ivVideo1;
        ImageView ivVideo2;
        ImageView ivVideo3;
        RelativeLayout rlChanel;

        public ViewHolder(View v) {
            ivChannelImage = (RoundedImageView) v.findViewById(R.id.ivChannelImage);
            tvChannelName = (TextView) v.findViewById(R.id.tvChannelName);
            textViewTime1 = (TextView) v.findViewById(R.id.textViewTime1);
            textViewTime2 = (TextView) v.findViewById(R.id.textViewTime2);
            textViewTime3 = (TextView) v.findViewById(R.id.textViewTime3);
            tvVideoUploadDate1 = (TextView) v.findViewById(R.id.tvVideoUploadDate1);
            tvVideoUploadDate2 = (TextView) v.findViewById(R.id.tvVideoUploadDate2);
            tvVideoUploadDate3 = (TextView) v.findViewById(R.id.tvVideoUploadDate3);
            llFollow = (LinearLayout) v.findViewById(R.id.llFollow);
            llVideo1 = (LinearLayout) v.findViewById(R.id.llVideo1);
            llVideo2 = (LinearLayout) v.findViewById(R.id.llVideo2);
            llVideo3 = (LinearLayout) v.findViewById(R.id.llVideo3);
            tvVideo1 = (TextView) v.findViewById(R.id.tvVideo1);
            tvVideo2 = (TextView) v.findViewById(R.id.tvVideo2);
            tvVideo3 = (TextView) v.findViewById(R.id.tvVideo3);
            tvFollow = (TextView) v.findViewById(R.id.tvFollow);
            ivVideo1 = (ImageView) v.findViewById(R.id.ivVideo1);
            ivVideo2 = (ImageView) v.findViewById(R.id.ivVideo2);
            ivVideo3 = (ImageView) v.findViewById(R.id.ivVideo3);
            rlChanel = (RelativeLayout) v.findViewById(R.id.rlChanel);
            // Also stores itself as the view's plain tag. getView looks it up under
            // R.id.id_holder, which it sets separately.
            v.setTag(this);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when the list has no recycled view to pass back.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.channel_main_item_new, null);
        }
        // A recycled row already carries its holder, while a freshly inflated one gets a new
        // holder attached here.
        ViewHolder holder = (ViewHolder) v.getTag(R.id.id_holder);
        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(R.id.id_holder, holder);
        }
        entry = getItem(position);

        // Images load only when the entry has a thumbnail URL. Every entry must have at least
        // three channel videos, because indexes 0 to 2 are read here and below without a size
        // check.
        if (entry.getThumbnailUrl() != null) {


            ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(0).getVideoImage(), holder.ivVideo1, options);
            ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(1).getVideoImage(), holder.ivVideo2, options);
            ImageLoader.getInstance().displayImage(entry.getChannelVideos().get(2).getVideoImage(), holder.ivVideo3, options);

            ImageLoader.getInstance().displayImage(entry.getmThumbnailUrl(), holder.ivChannelImage, options);
        }

        holder.tvVideo1.setText(entry.getChannelVideos().get(0).getVideoTitle());
        holder.tvVideo2.setText(entry.getChannelVideos().get(1).getVideoTitle());
        holder.tvVideo3.setText(entry.getChannelVideos().get(2).getVideoTitle());

        holder.textViewTime1.setText(entry.getChannelVideos().get(0).getVideoDuration());
        holder.textViewTime2.setText(entry.getChannelVideos().get(1).getVideoDuration());
        holder.textViewTime3.setText(entry.getChannelVideos().get(2).getVideoDuration());


        holder.tvChannelName.setText(entry.getTitle());
        holder.tvVideoUploadDate1.setText(entry.getChannelVideos().get(0).getSentDate());
        holder.tvVideoUploadDate2.setText(entry.getChannelVideos().get(1).getSentDate());
        holder.tvVideoUploadDate3.setText(entry.getChannelVideos().get(2).getSentDate());

        // The button style follows entry.isStatus(): true gives the followed text in white on
        // followed_border, and false gives the follow text on follow_border.
        if (isLogin) {
            if (entry.isStatus()) {

                status = true;

                holder.tvFollow.setText(R.string.followed);
                holder.tvFollow.setTextColor(Color.parseColor("#ffffff"));
                holder.tvFollow.setBackgroundResource(R.drawable.followed_border);
            } else {

                status = false;

                holder.tvFollow.setText(R.string.follow);
                holder.tvFollow.setTextColor(Color.parseColor("#2b5a83"));
                holder.tvFollow.setBackgroundResource(R.drawable.follow_border);
            }
        } else {
            holder.tvFollow.setText(R.string.follow);
            holder.tvFollow.setTextColor(Color.parseColor("#2b5a83"));
            holder.tvFollow.setBackgroundResource(R.drawable.follow_border);
        }


        // A new listener is set on every bind and captures this row's position, so a recycled view
        // acts on the item it currently shows.
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("aaaaa", "" + position);

                if (isLogin) {
                    // The user token sent with each request is read from the MP4Shared preferences
                    // at the moment of the click.
                    settings = getContext().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                    // act on the clicked row, not the last one drawn
                    entry = getItem(position);
                    status = entry.isStatus();

                    // The toggle is optimistic: status flips and the list redraws before the
                    // request, so the button changes at once. For example, a followed entry
                    // switches to follow, and if UnFollowChannel fails or replies with anything
                    // other than "true", the error or response listener sets it back to followed.
                    if (status) {
                        // UNFOLLOW
                        entry.setStatus(false);
                        notifyDataSetChanged();
                        HashMap<String, String> mHashMap = new HashMap<String, String>();
                        mHashMap.put("UserToken", settings.getString("token", ""));
                        mHashMap.put("ChannelId", entry.getChannelID());

                        VolleyGeneric mVolleyGeneric = new VolleyGeneric(getContext());
                        // Each listener captures this entry, so a late reply reverts the right
                        // channel even after the shared field has moved on.
                        mVolleyGeneric.getJson("https://service.example/AndroidService.asmx/UnFollowChannel", responseUnFollow(entry), errorUnFollow(entry), mHashMap);
                    } else {
                        // FOLLOW
                        entry.setStatus(true);
                        notifyDataSetChanged();
                        HashMap<String, String> mHashMap = new HashMap<String, String>();
                        mHashMap.put("UserToken", settings.getString("token", ""));
                        mHashMap.put("ChannelId", entry.getChannelID());

                        VolleyGeneric mVolleyGeneric = new VolleyGeneric(getContext());
                        // Mirrors the unfollow branch: status is already true here, and
                        // errorFollow or a reply other than "true" returns it to false.
                        mVolleyGeneric.getJson("https://service.example/AndroidService.asmx/FollowChannel", responseFollow(entry), errorFollow(entry), mHashMap);
                    }

                } else {
                    // Without sign-in no request is sent and the entry's status is left unchanged.
                    Toast.makeText(getContext(),
                            getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.rlChanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.llVideo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return v;
    }

    // VOLLEY METHODS
    //region UNFOLLOW
    private Response.ErrorListener errorUnFollow(final PicasaEntryChannelNew entry) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the optimistic unfollow is undone by restoring the
                // followed state and redrawing.
                entry.setStatus(true);
                notifyDataSetChanged();
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    private Response.Listener<String> responseUnFollow(final PicasaEntryChannelNew entry) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Any body other than exactly "true", including a different case or extra
                    // whitespace, counts as failure. A null body throws inside the try and is
                    // caught, which leaves the toggled status as it is.
                    if (!response.equals("true")) {
                        entry.setStatus(true);
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {

                }
            }
        };
    }

    //endregion
    //region FOLLOW
    private Response.ErrorListener errorFollow(final PicasaEntryChannelNew entry) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the optimistic follow when the request fails, returning the row to the
                // unfollowed style.
                entry.setStatus(false);
                notifyDataSetChanged();
                Log.e("VOLLEY ERROR : ", "" + error);
            }
        };
    }

    private Response.Listener<String> responseFollow(final PicasaEntryChannelNew entry) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Uses the same success test as unfollow, so only the exact string "true"
                    // keeps the new followed state.
                    if (!response.equals("true")) {
                        entry.setStatus(false);
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {

                }
            }
        };
    }
    //endregion

}
