/*
 * Fragment that shows the stored list of other apps: onCreateView inflates the layout, asks the
 * hosting MainActivity for the list and hands it to OtherAppAdapter, which fills one row per entry
 * with the name, description and size.
 */
package mp4.group.pishtaz.com.mp4.otherapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.OtherAppDA;

/**
 * The company's other apps, as MainActivity stored them (OtherAppDA) on the first run.
 */
public class OtherAppActivity_New extends Fragment {
    ListView listViewOtherApps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_apps, container, false);
        listViewOtherApps = (ListView) view.findViewById(R.id.listViewOtherApps);
        // The cast means this fragment works only inside MainActivity; any other host throws
        // ClassCastException here.
        listViewOtherApps.setAdapter(new OtherAppAdapter(getActivity(), ((MainActivity) getActivity()).getOtherApps()));
        return view;
    }

    public class OtherAppAdapter extends ArrayAdapter<OtherAppDA> {

        public OtherAppAdapter(Context context, List<OtherAppDA> objects) {
            // Resource id 0 is passed because getView inflates other_app_item itself instead of
            // letting ArrayAdapter create the row.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as it is; all three text fields are overwritten below, so
            // no old values remain visible.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.other_app_item, parent, false);
            }
            OtherAppDA app = getItem(position);
            ((TextView) v.findViewById(R.id.tvAppName)).setText(app.FaName);
            ((TextView) v.findViewById(R.id.tvAppDescription)).setText(app.Description);
            ((TextView) v.findViewById(R.id.tvAppSize)).setText(app.apkSize);
            return v;
        }
    }
}
