/*
 * Supplies spinner rows from a list of channel type labels, using one row layout for both the
 * closed view and the drop-down list. getView and getDropDownView inflate a row only when no view
 * is recycled. Each then caches the row's text view in a holder stored as the row's tag and writes
 * the label at the given position.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mp4.group.pishtaz.com.mp4.R;

public class SpinnerChannelTypeAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this with its argument, so the initial empty list only exists until
     * construction finishes.
     */
    ArrayList<String> channelType = new ArrayList<String>();
    LayoutInflater inflter;

    public SpinnerChannelTypeAdapter(Context context, ArrayList<String> channelType) {
        this.context = context;
        this.channelType = channelType;
        inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {


        return channelType.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the label; the view methods read
        // the label from channelType directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflter.inflate(R.layout.spinner_row_channel_type, null);
            holder.tvFileName = (TextView) view.findViewById(R.id.tvChannelType);


            view.setTag(holder);
            // The holder is also tagged on the text view, so it can be reached from either view.
            holder.tvFileName.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position must lie within the size reported by getCount, or get throws
        // IndexOutOfBoundsException.
        holder.tvFileName.setText(channelType.get(i));


        return view;
    }


    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflter.inflate(R.layout.spinner_row_channel_type, null);
            holder.tvFileName = (TextView) view.findViewById(R.id.tvChannelType);

            view.setTag(holder);
            holder.tvFileName.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvFileName.setText(channelType.get(i));


        return view;
    }

    private class ViewHolder {
        TextView tvFileName;
        ImageView ivFileIcon;

    }
}
