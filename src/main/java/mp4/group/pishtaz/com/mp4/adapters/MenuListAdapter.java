/*
 * Adapter for a menu list whose rows pair a title string resource with an icon drawable resource
 * at the same index of two parallel arrays. The count comes from the title array, so the icon
 * array must be at least as long.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mp4.group.pishtaz.com.mp4.R;

/**
 * Menu rows: a title (string resource) with its icon (drawable resource).
 */
public class MenuListAdapter extends BaseAdapter {
    Context context;
    int[] menuTitleName;
    int[] menuIcon;

    public MenuListAdapter(Context context, int[] menuTitleName, int[] menuIcon) {
        this.context = context;
        this.menuTitleName = menuTitleName;
        this.menuIcon = menuIcon;
    }

    @Override
    public int getCount() {
        return menuTitleName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title's string resource id, not its text.
        return menuTitleName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a row only when no recycled one is given; otherwise the old row's title and
        // icon are replaced.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        }
        ((TextView) v.findViewById(R.id.tvMenuTitle)).setText(menuTitleName[position]);
        ((ImageView) v.findViewById(R.id.ivMenuIcon)).setImageResource(menuIcon[position]);
        return v;
    }
}
