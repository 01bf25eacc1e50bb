/*
 * Shows the static screen from activity_rules; attachBaseContext wraps the base context with
 * Calligraphy so the layout's text gets the app's custom fonts.
 */
package mp4.group.pishtaz.com.mp4.menu_right;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mp4.group.pishtaz.com.mp4.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
