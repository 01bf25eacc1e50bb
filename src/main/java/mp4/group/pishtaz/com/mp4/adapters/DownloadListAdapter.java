/*
 * Backs a list of action rows, each showing the label at its position in actionOptions and the
 * icon resource at the same index in actionIcons.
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

public class DownloadListAdapter extends BaseAdapter {
	Context contextInAdapter;
	LayoutInflater inflater;
	ArrayList<String> actionOptions;
	ArrayList<Integer> actionIcons;

	public DownloadListAdapter(Context context, ArrayList<String> inputData, ArrayList<Integer> actionIcons) {
		contextInAdapter = context;
		actionOptions = inputData;
		this.actionIcons = actionIcons;
		inflater = LayoutInflater.from(contextInAdapter);
	}

	@Override
	public int getCount() {
		// The row count comes from the labels alone, so actionIcons can hold fewer entries than
		// there are rows.
		return actionOptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the label, so callers look the label up in
		// actionOptions by that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.take_action_list_row_layout, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvActionName = (TextView) convertView.findViewById(R.id.tvActionName);
		viewHolder.ivActionIcon = (ImageView) convertView.findViewById(R.id.ivActionIcon);
		viewHolder.tvActionName.setText(actionOptions.get(position));
		// A missing icon entry, for example position 3 when actionIcons holds three items, throws
		// inside the try and is caught, so that row keeps whatever image its layout defines.
		try{
			viewHolder.ivActionIcon.setImageResource(actionIcons.get(position));
		}catch(Exception e){

		}

		return convertView;
	}

	private class ViewHolder {
		TextView tvActionName;
		ImageView ivActionIcon;
	}
}
