/*
 * Serves a list view from a list of SearchDA search-log entries. That list is held in a static
 * field, not in the adapter's own storage. Add, remove, count and item lookup all go to this list,
 * and getView binds each entry into a LogQuickSearchRow. getAll separately queries the
 * ActiveAndroid table for the newest two rows.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search.LogQuickSearchData;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.activeandroid.query.Select;

import java.util.List;

import mp4.group.pishtaz.com.mp4.db_model.SearchDA;

public class LogQuickSearchAdapter extends ArrayAdapter<SearchDA> {

    /**
     * Static, so every instance of this adapter reads and writes the list passed to the most
     * recently constructed one.
     */
    public static List<SearchDA> mLogs;
    Context mContext;

    public LogQuickSearchAdapter(Context context, int textViewResourceId, List<SearchDA> objects) {
        // The list is not passed to the superclass; the overridden methods below serve items from
        // mLogs instead.
        super(context, textViewResourceId);

        this.mContext = context;
        this.mLogs = objects;
    }

    @Override
    public void add(SearchDA log) {
        mLogs.add(log);
    }

    @Override
    public void remove(SearchDA object) {
        this.mLogs.remove(object);
    }

    @Override
    public int getCount() {
        return this.mLogs.size();
    }

    @Override
    public SearchDA getItem(int index) {
        return this.mLogs.get(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast works because this adapter only ever creates LogQuickSearchRow views for reuse.
        LogQuickSearchRow view = (LogQuickSearchRow) convertView;
        if (view == null) {
            view = new LogQuickSearchRow(this.mContext);
        }

        SearchDA log = this.getItem(position);
        view.setLog(log);


        return view;
    }

    public List<SearchDA> getAll() {
        // Ordering by Id descending with limit 2 gives the newest two; for Ids 5, 6 and 7 the
        // result is 7 then 6.
        List<SearchDA> logQuickSearches = new Select().from(SearchDA.class).orderBy("Id DESC").limit(2).execute();
        return logQuickSearches;
    }

}
