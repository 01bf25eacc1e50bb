/*
 * A horizontal, vertically centred row that inflates log_quick_search_row into itself and shows a
 * saved search's name. setLog can be called again to refill the same row.
 */
package mp4.group.pishtaz.com.mp4.menu_up.search.LogQuickSearchData;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.SearchDA;

/**
 * One row of the recent searches list under the search bar.
 */
public class LogQuickSearchRow extends LinearLayout {
    TextView textViewSearchName;

    public LogQuickSearchRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, the layout's views go inside this LinearLayout, so the
        // findViewById call below finds the text view.
        LayoutInflater.from(context).inflate(R.layout.log_quick_search_row, this, true);
        textViewSearchName = (TextView) findViewById(R.id.textViewSearchName);
    }

    public void setLog(SearchDA log) {
        textViewSearchName.setText(log.search_name);
    }
}
