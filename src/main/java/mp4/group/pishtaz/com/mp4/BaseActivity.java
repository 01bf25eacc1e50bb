package mp4.group.pishtaz.com.mp4;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

import java.util.List;

import mp4.group.pishtaz.com.mp4.db_model.OtherAppDA;
import mp4.group.pishtaz.com.mp4.model.PreferencesItems;

/**
 * Base of the app's activities. settings is the "MP4Shared" preferences file, opened in onCreate
 * so it is ready for the subclass and for fragments that reach it through getActivity(); a
 * subclass that declares its own settings field hides this one but does not fill it.
 * options are the image display options the lists of these activities use.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Filled in onCreate. A subclass must call super.onCreate before it reads this field, because
     * until then the field is null.
     */
    public SharedPreferences settings;

    /**
     * The image is cached in memory and on disk, so an image shown once can be shown again without
     * a new download.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences(PreferencesItems.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This is true only when there is an active network and that network reports connected. A
     * network that is still connecting counts as unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The other apps stored in the database on the first run.
     */
    public List<OtherAppDA> getOtherApps() {
        // This reads every OtherAppDA row on the calling thread, with no filter and no ordering.
        return new Select().from(OtherAppDA.class).execute();
    }

    /**
     * Shows the dialog offering the newer version described by object; nothing here, the
     * activity that checks for updates overrides it.
     */
    public void openUpdateDialog(JSONObject object) {
    }

    /**
     * Asks the server for the latest version; nothing here, overridden where updates are checked.
     */
    public void checkForUpdate() {
    }
}
