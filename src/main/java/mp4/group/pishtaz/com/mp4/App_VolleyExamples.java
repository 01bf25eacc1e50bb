/*
 * Application subclass whose onCreate runs once per process, before any activity, to prepare
 * process-wide settings. It loads one font asset into the static mfont Typeface, makes the same
 * asset Calligraphy's default font path, and passes it to FontsOverride for four typeface family
 * names. It also computes the static APK_ADDRESS folder path, makes sure the upload list and a
 * Pishtaz folder on external storage exist, and finally calls init, which hands the application to
 * MyVolley.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.DownLoadFileFromServer;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.DownloadInfo_Apcenter;
import mp4.group.pishtaz.com.mp4.utils.FontsOverride;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App_VolleyExamples extends Application {

    public static Typeface mfont;
    public static ArrayList<DownloadInfo_Apcenter> downLoadArraylist;
    public static ArrayList<DownLoadFileFromServer> uploadImageArraylist;
    public static String APK_ADDRESS;
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 1;


    @Override
    public void onCreate() {
        super.onCreate();
        mfont = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_light.ttf");
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/iran_sans_light.ttf").setFontAttrId(R.attr.fontPath).build());
        // Built from the package name under Android/data on external storage, and it ends with a
        // slash so callers can append a file name directly.
        App_VolleyExamples.APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this.getPackageName() + "/files/";
        if (App_VolleyExamples.uploadImageArraylist == null)
            App_VolleyExamples.uploadImageArraylist = new ArrayList<DownLoadFileFromServer>();

        File pishtaz_dir = new File(Environment.getExternalStorageDirectory(),"Pishtaz");
        if (!pishtaz_dir.exists()){
            pishtaz_dir.mkdirs();
        }

        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/iran_sans_light.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/iran_sans_light.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/iran_sans_light.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/iran_sans_light.ttf");
        init();

    }



    /**
     * Passes the application to MyVolley.init, which builds the request queue, image loaders and
     * database; MyVolley's getters throw until this has run.
     */
    private void init() {

        MyVolley.init(this);

    }



}
