/*
 * Plain ArrayAdapter over state names; each row shows the string itself in the given TextView
 * layout.
 */
package mp4.group.pishtaz.com.mp4.register;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class SpinAdapterState extends ArrayAdapter<String> {

    public SpinAdapterState(Context context, int textViewResourceId, ArrayList<String> values) {
        super(context, textViewResourceId, values);
    }
}
