package mp4.group.pishtaz.com.mp4.utils;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Opens and closes the search card that lies over the toolbar.
 */
public class InitiateSearch {

    /**
     * Toggles the search card: a visible card is closed, a hidden one is opened with the recent
     * searches and the keyboard.
     */
    public static void handleToolBar(Context context, CardView search, Toolbar toolbarMain, View view,
                                     ListView listView, EditText editText, View line_divider) {
        // The card's visibility is the only open/closed state; repeated taps alternate between
        // opening and closing.
        if (search.getVisibility() == View.VISIBLE) {
            closeSearchBar(context, search, toolbarMain, view, listView, editText, line_divider);
        } else {
            view.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            search.setEnabled(true);
            listView.setVisibility(View.VISIBLE);
            // Focus goes to the field first, so the forced keyboard types into the search text.
            editText.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Closes the search card if it is open: clears the text and hides the keyboard.
     */
    public static void closeSearchBar(Context context, CardView search, Toolbar toolbarMain, View view,
                                      ListView listView, EditText editText, View line_divider) {
        // Does nothing when the card is already hidden, so a second call changes nothing.
        if (search.getVisibility() == View.VISIBLE) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.setText("");
            listView.setVisibility(View.GONE);
            line_divider.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            search.setEnabled(false);
            view.setVisibility(View.GONE);
        }
    }
}
