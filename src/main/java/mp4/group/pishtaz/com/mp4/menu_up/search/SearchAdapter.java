/*
 * Holds the search suggestion items in the list the caller passes; the layout resource given is 0.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter over the search suggestion items.
 */
public class SearchAdapter extends ArrayAdapter<Item> {

    public SearchAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
    }
}
