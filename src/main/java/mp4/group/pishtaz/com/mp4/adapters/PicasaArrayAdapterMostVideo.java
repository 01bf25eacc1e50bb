/*
 * Binds most viewed video entries to grid cells. getView reuses a recycled cell when one is given,
 * and caches its four child views in a ViewHolder stored under the id_holder tag. It then fills
 * the thumbnail, title, uploader and visit count from the entry at that position, fetching the
 * thumbnail through the shared Volley ImageLoader.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import mp4.group.pishtaz.com.mp4.R;

/**
 * Grid cell of the most viewed videos: thumbnail, title, uploader and visit count.
 */
public class PicasaArrayAdapterMostVideo extends ArrayAdapter<PicasaEntryMostVideo> {
    private ImageLoader mImageLoader;

    public PicasaArrayAdapterMostVideo(Context context, int textViewResourceId,
                                       List<PicasaEntryMostVideo> objects, ImageLoader imageLoader) {
        super(context, textViewResourceId, objects);
        mImageLoader = imageLoader;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_ attributes on the root of grid_most_video_item are
            // not applied.
            v = vi.inflate(R.layout.grid_most_video_item, null);
        }
        // A keyed tag leaves the view's plain tag free; a cell without a holder gets one once, and
        // later calls reuse it.
        ViewHolder holder = (ViewHolder) v.getTag(R.id.id_holder);
        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(R.id.id_holder, holder);
        }

        PicasaEntryMostVideo entry = getItem(position);
        // With a null thumbnail URL, setImageUrl is skipped and the image view keeps whatever it
        // showed last.
        if (entry.getThumbnailUrl() != null) {
            holder.image.setImageUrl(entry.getThumbnailUrl(), mImageLoader);
        }
        holder.title.setText(entry.getTitle());
        holder.user.setText(entry.getUser());
        holder.visit.setText(entry.getVisited());
        return v;
    }

    private class ViewHolder {
        NetworkImageView image;
        TextView title, user, visit;

        public ViewHolder(View v) {
            image = (NetworkImageView) v.findViewById(R.id.imageViewVideoItem);
            title = (TextView) v.findViewById(R.id.textViewTitle);
            user = (TextView) v.findViewById(R.id.textViewFromUser);
            visit = (TextView) v.findViewById(R.id.textViewVisitVideo);
        }
    }
}
