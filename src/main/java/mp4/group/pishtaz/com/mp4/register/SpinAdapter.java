/*
 * Country spinner adapter: both the closed view and the drop-down rows take the TextView that
 * ArrayAdapter builds from textViewResourceId and replace its text with the country's getName()
 * instead of toString(). The casts require that layout's root to be a TextView.
 */
package mp4.group.pishtaz.com.mp4.register;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mp4.group.pishtaz.com.mp4.model.CountryTO;

public class SpinAdapter extends ArrayAdapter<CountryTO> {

    public SpinAdapter(Context context, int textViewResourceId, List<CountryTO> values) {
        super(context, textViewResourceId, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }
}
