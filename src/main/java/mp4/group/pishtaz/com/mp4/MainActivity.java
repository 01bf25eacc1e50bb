/*
 * Hosts the app's main screen: a fragment container for the browsing lists, a right-side
 * navigation drawer whose items depend on login state, a toolbar search with saved-query
 * suggestions, and a draggable video panel that plays whatever a list fragment passes to
 * clickMovie. Login state is read from a small JSON file at VolleyGeneric.FILE, copied into the
 * "MP4Shared" preferences by checkLogin and checkLoginStatus, and read back through the static
 * isLogin flag by setMenu and the toolbar handlers. Network calls go through VolleyGeneric with
 * paired success and error listeners that update preferences, the drawer header, the local
 * ActiveAndroid tables or the update dialog. onCreate has to run its steps in order: login before
 * setMenu, panel lookup before the panel setup, and search views before the search handlers.
 * Self-update downloads an APK and opens the installer only if its package name and signatures
 * match the installed app.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.google.android.gms.appindexing.Action;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import mp4.group.pishtaz.com.mp4.adapters.MenuListAdapter;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.db_model.OtherAppDA;
import mp4.group.pishtaz.com.mp4.db_model.OtherPeopleDA;
import mp4.group.pishtaz.com.mp4.db_model.SearchDA;
import mp4.group.pishtaz.com.mp4.event.EmptyMain;
import mp4.group.pishtaz.com.mp4.event.GetPos;
import mp4.group.pishtaz.com.mp4.event.StopVideo;
import mp4.group.pishtaz.com.mp4.gcm.RegistrationIntentService;
import mp4.group.pishtaz.com.mp4.menu_right.AboutAppActivity;
import mp4.group.pishtaz.com.mp4.menu_right.RulesActivity;
import mp4.group.pishtaz.com.mp4.menu_right.friends.Follow_Following_Fragment;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowingUser;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.BadgeView;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.ListOfNotifications;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.NotificationFragment;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.share.ListOfSharedDetail;
import mp4.group.pishtaz.com.mp4.menu_up.search.FatSecretSearchItem;
import mp4.group.pishtaz.com.mp4.menu_up.search.Item;
import mp4.group.pishtaz.com.mp4.menu_up.search.LogQuickSearchData.LogQuickSearchAdapter;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchAdapter;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchFragment;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchFragmentContent;
import mp4.group.pishtaz.com.mp4.model.NotificationTO;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.otherapps.OtherAppActivity_New;
import mp4.group.pishtaz.com.mp4.register.LoginFragment;
import mp4.group.pishtaz.com.mp4.ui.FragmentInfoVideo;
import mp4.group.pishtaz.com.mp4.ui.FragmentPlayVideo;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.UploadQueue;
import mp4.group.pishtaz.com.mp4.ui.lists.CategoryContent;
import mp4.group.pishtaz.com.mp4.ui.lists.FragmentCategory;
import mp4.group.pishtaz.com.mp4.ui.lists.FragmentMostVideo;
import mp4.group.pishtaz.com.mp4.ui.lists.FragmentMostVideoSide;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannelsOther;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannelsUpload;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfCommentsVideo;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfRelatedVideos;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfSharedVideos;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfTotalUserChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserHistory;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserVideos;
import mp4.group.pishtaz.com.mp4.ui.lists.OfferVideosFragment;
import mp4.group.pishtaz.com.mp4.ui.main.FirstFragment;
import mp4.group.pishtaz.com.mp4.ui.main.FirstFragmentHolder;
import mp4.group.pishtaz.com.mp4.ui.main.OfferChannelsFragment;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;
import mp4.group.pishtaz.com.mp4.ui.profile.UpdateProfileInfo;
import mp4.group.pishtaz.com.mp4.utils.InitiateSearch;
import mp4.group.pishtaz.com.mp4.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseActivity implements FirstFragment.ClickMoviePager, ListOfChannels.FragmentChannel,
        ListOfChannelsUpload.FragmentChannel, ListOfUserHistory.FragmentChannel,
        ListOfUserVideos.FragmentChannel, ListOfUserChannels.FragmentChannel, ListOfTotalUserChannels.FragmentChannel,
        ListOfRelatedVideos.FragmentChannel, ListOfCommentsVideo.FragmentChannel, ListOfSharedVideos.FragmentChannel,
        CategoryContent.FragmentChannel, FragmentPlayVideo.FragmentPlayClick, FragmentMostVideo.FragmentMostView, FragmentMostVideoSide.FragmentMostView,
        SearchFragment.FragmentChannel, FragmentInfoVideo.FragmentInfoHideDraggable, ListOfNotifications.FragmentNotification, ListOfSharedDetail.FragmentNotification, ListOfChannelsOther.FragmentChannel, OfferChannelsFragment.ClickMoviePager, OfferVideosFragment.ClickMoviePager {

    /**
     * Endpoint posted with an AppId to fetch the catalogue of other apps;
     * reviewResponseListenerGetApp saves each returned entry as an OtherAppDA row.
     */
    private static final String POST_Url = "http://store.example/app.asmx/PishtazApp";
    /**
     * Logout endpoint; the logout drawer item appends the stored token directly to this path, so
     * the path has to keep its trailing slash.
     */
    private static final String POST_Url_SLogout = "https://auth.example/api/token/logout/";
    /**
     * Posted with this app's package name; both version listeners read the first object of a JSON
     * array for Version and Path, and the update-check listener also reads AppId.
     */
    private static final String VERSION_URL = "http://store.example/app.asmx/CheckVersion";

    /**
     * Bundle key read by recoverDraggablePanelState; onSaveInstanceState here only calls super and
     * writes nothing under this key itself.
     */
    private static final String DRAGGABLE_PANEL_STATE = "draggable_panel_state";
    /**
     * Static font loaded from assets in onCreate; it stays null until an instance's onCreate has
     * run, after which any code reading MainActivity.typeNazanin gets the same Typeface.
     */
    public static Typeface typeNazanin;
    /**
     * Static badge over the notification toolbar item, built in onCreate and again in setMenu for
     * logged-in users; updateNotificationCout writes to it without an instance, so one of those
     * must have run first.
     */
    public static BadgeView badge;
    /**
     * Shared login flag written by checkLogin, checkLoginStatus and the logout response; setMenu
     * and the toolbar click handler branch on it, so it has to be refreshed before setMenu builds
     * the drawer.
     */
    public static boolean isLogin = false;
    private TabLayout tabs;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static handle on the video panel, assigned from the layout in onCreate; every panel method
     * and lifecycle callback here assumes it is set.
     */
    public static DraggableView draggableView;
    public Toolbar toolbar;
    /**
     * Player fragment declared in the layout and looked up by initializeFragments; onStart,
     * onStop, onDestroy and onResume reach into its videoView, so it must exist before they run.
     */
    public FragmentPlayVideo fragmentPlayVideo;
    FragmentInfoVideo fragmentInfoVideo;
    FragmentManager fragmentManager;
    FragmentTransaction ft;
    Drawer drawer;
    public static boolean isSearch = false;
    SharedPreferences settings;
    FirstFragmentHolder firstFragment;
    SharedPreferences.Editor editor;
    /**
     * Set to true when an update dialog is opened; nothing in this class sets it back.
     */
    public boolean isInUpdate = false;
    /**
     * Physical screen diagonal in inches, computed once in onCreate; both onCreate and
     * onConfigurationChanged use it to pick the portrait height of the panel's top view.
     */
    double diagonalInches;
    public HashMap<String, String> hashmap = new HashMap<String, String>();

    /**
     * Catalogue of other apps loaded from the OtherAppDA table in onCreate; appCenterDA and
     * allAppIDs are derived from otherAppDAs, so that list is filled first.
     */
    public static OtherAppDA appCenterDA = new OtherAppDA();
    public static ArrayList<String> allAppIDs = new ArrayList<String>();
    public static List<OtherAppDA> otherAppDAs = new ArrayList<OtherAppDA>();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    NotificationTO notificationTO;
    String latestVersion;
    Dialog dialog;
    /**
     * Update dialog size in pixels: onCreate first sets 70% of the width and 30% of the height,
     * then checkForUpdate overwrites both with 90%, e.g. 972 by 1728 on a 1080 by 1920 display.
     */
    int screenWidth, screenHeight;
    ProgressBar progressBarUpdate;
    Bundle savedInstanceState;
    /**
     * True for three seconds after a first back press on an empty back stack; a second press
     * inside that window lets the activity finish.
     */
    boolean doubleBackToExitPressedOnce = false;
    ProgressDialog pDialog;
    /**
     * Remembers which of its two states fullScreen applies next: false means enter fullscreen
     * landscape, true means return to portrait.
     */
    boolean fullscreenFlag = false;
    String version = "";
    String versionName;
    String address = "";
    /**
     * Current self-update download task, created only when the update card is tapped; the cancel
     * card's catch absorbs the case where it is still null.
     */
    MainActivity.DownloadFileFromURL downloadFileFromURL;
    /**
     * True from the download task's onPreExecute until its onPostExecute finishes.
     */
    private boolean isDownloading = false;
    File latestVersionFile;
    /**
     * App-specific folder on external storage with a trailing slash, set in onCreate and used to
     * build latestVersionFile from a version response.
     */
    String APK_ADDRESS;
    AlertDialog alertDialogFeedback;
    public static AlertDialog alertDialogForInstallingAppcenter;
    /**
     * Static download state: openDialog1 keeps the DownloadManager id in downloadReference, and
     * appURI holds the Path from the latest version response for openDialog1 to fetch.
     */
    public static DownloadManager manager;
    public static DownloadManager.Request request;
    public static long downloadReference;
    public static String appURI = "";

    public static HashMap<String, String> hashMap;
    public static String selectedAppID;
    public MenuListAdapter menuAdapter;

    private ImageView image_search_back;
    private EditText edit_text_search;
    private ListView listView;
    /**
     * Upper-cased search terms collected by UpdateQuickSearch; it is not cleared here, so a term
     * stays known for the activity's lifetime even if it leaves the suggestion adapter.
     */
    private Set<String> set;
    private CardView card_search;
    private RelativeLayout view_search;
    private ImageView clearSearch;

    /**
     * Account header rebuilt by each setMenu call; reviewResponseListener later removes and
     * replaces the identifier-10 profile inside it.
     */
    public static AccountHeader headerResult = null;
    static int pos = 1;
    /**
     * Header profile chosen in setMenu; identifier 10 is the one onProfileChanged and
     * reviewResponseListener look for.
     */
    IProfile profile;

    private FatSecretSearchItem mFatSecretSearch;
    private SearchAdapter searchAdapter;
    private ArrayList<Item> mItem;
    private View line_divider;
    private LogQuickSearchAdapter logQuickSearchAdapter;
    private ProgressBar marker_progress;
    private InitiateSearch initiateSearch;
    private DownloadManager downloadManager;

    /**
     * Hides the soft keyboard attached to the given window token; passing 0 as flags adds no
     * restriction on when it may be hidden. Static, so the feedback dialog can call it with just a
     * context.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Builds the screen: seeds the notification counter row and badge, starts push registration,
     * prepares files and folders, loads the other-apps catalogue, measures the screen, resolves
     * login, then sets up the toolbar, video panel, home fragment, drawer and search. It ends by
     * opening a deep-linked video when the launching intent carries one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        this.savedInstanceState = savedInstanceState;
        // Registration pairs with unregister in onDestroy; EventBus refuses to register a class
        // without a @Subscribe method, which onEvent at the end of the class supplies.
        EventBus.getDefault().register(this);
        View target = this.findViewById(R.id.notification_menu);
        badge = new BadgeView(this, target);
        try {
            // Notification counters live in one NotificationDA row with notificationId "1". If the
            // query returns no row, get(0) throws and the catch saves that row with all three
            // counters at "0", so later reads here and in setMenu find it.
            List<NotificationDA> notificationCountDAs = new Select().from(NotificationDA.class)
                    .where("notificationId = ? ", "1").execute();
            Log.e("b111", notificationCountDAs.get(0).notificationCount + "---" + notificationCountDAs.get(0).notificationMemberCount);
            // The badge is hidden and the launcher count removed only when all three counters are
            // the string "0"; otherwise their sum is shown, e.g. "2", "1" and "0" give 3 on both
            // the toolbar badge and the launcher icon.
            if (notificationCountDAs.get(0).notificationCount.equals("0") && notificationCountDAs.get(0).notificationMemberCount.equals("0") && notificationCountDAs.get(0).notificationShareCount.equals("0")) {
                Log.d("B111", "else");
                badge.hide();
                ShortcutBadger.removeCount(getApplicationContext());
            } else {
                Log.d("B111", "if");
                badge.setText(String.valueOf(Integer.parseInt(notificationCountDAs.get(0).notificationCount) + Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount)));
                badge.show();
                ShortcutBadger.applyCount(getApplicationContext(), Integer.parseInt(notificationCountDAs.get(0).notificationCount) + Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount));
            }

        } catch (Exception e) {
            NotificationDA notificationCountDA=new NotificationDA();
            notificationCountDA.notificationCount="0";
            notificationCountDA.notificationMemberCount="0";
            notificationCountDA.notificationShareCount="0";
            notificationCountDA.notificationId="1";
            notificationCountDA.save();
        }
        // Receiver that only logs whether the push token reached the server, based on the
        // sentTokenToServer flag in the default shared preferences.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Log.e("SENDDDDDD", getString(R.string.gcm_send_message));
                } else {
                    Log.e("SENDDDDDD", getString(R.string.token_error_message));
                }
            }
        };

        // Starts RegistrationIntentService for push registration; a failure to start is logged and
        // startup carries on.
        try {
            Log.e("1111", "google servies ok");
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        } catch (Exception ee) {
            Log.e("rrrrrr", ee + "");
        }
        try {
            // Deletes an APK left in the public Downloads folder under the update file name; any
            // error is ignored so startup is never blocked by it.
            File file = new File(Environment.getExternalStorageDirectory() + "/"
                    + Environment.DIRECTORY_DOWNLOADS + "/com.pishtaz.mp4.apk");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ee) {

        }

        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        HashMap<String,String> hashMapNotif=new HashMap<>();
        if(settings.getString("token","").equals(""))
        {
            hashMapNotif.put("token","");
        }
        else
        {
            hashMapNotif.put("token",settings.getString("token",""));
        }

        VolleyGeneric volleyGeneric = new VolleyGeneric(getApplicationContext());

        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

        Log.d("A000", "first_run before if: " + settings.getString("first_run", ""));
        // First-launch block, entered whenever first_run is anything but the string "false". The
        // catalogue request goes out only if the OtherAppDA table is empty, and the flag is
        // written regardless, so the block runs once per install even if the request fails.
        if (!(settings.getString("first_run", "").equals("false"))) {
            // on the first run, fetch and store the list of other apps once
            Log.d("A000", "first run inside if");
            if (getOtherApps().size() == 0) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // The same AppId literal is appended by getAllProductIDs and matched by the
                // update-check listener.
                hashMap.put("AppId", "1502");
                VolleyGeneric v = new VolleyGeneric(getApplicationContext());
                v.getJson(POST_Url, reviewResponseListenerGetApp(), reviewErrorListenerGetApp(), hashMap);
            }
            editor = settings.edit();
            editor.putString("first_run", "false");
            editor.apply();
        }

        typeNazanin = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_light.ttf");
        // Order matters: otherAppDAs is reloaded from the table before getAppCenterInfo and
        // getAllProductIDs, because both walk that static list.
        otherAppDAs.clear();
        otherAppDAs = getOtherApps();
        appCenterDA = getAppCenterInfo();
        allAppIDs = getAllProductIDs();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These 70% by 30% values are overwritten by checkForUpdate a few steps later, before the
        // update dialog can use them.
        screenWidth = (int) (dm.widthPixels * 0.7);
        screenHeight = (int) (dm.heightPixels * 0.3);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Creates the login file with a single guest entry whose User_Id is "0" when none exists
        // yet; checkLogin below then reads it and leaves isLogin false.
        File file = new File(VolleyGeneric.FILE);
        if (!file.exists()) {
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                String data = "[{\"User_Id\":\"0\",\"UserName\":\"0\",\"token\":\"0\"}]";
                writer.write(data);
                writer.flush();
                writer.close();
            } catch (Exception ex) {

            }
        }

        // make the storage directories
        try {
            // Creates a top folder and its MP4 subfolder on external storage; mkdir makes only one
            // level, so the parent has to be created before the child. Errors are ignored.
            File mydir = new File(Environment.getExternalStorageDirectory().getPath(), "Pishtaz");
            if (!mydir.exists()) {
                mydir.mkdir();
            }

            File filee = new File(Environment.getExternalStorageDirectory().getPath() + "/Pishtaz", "MP4");
            if (!filee.exists()) {
                filee.mkdir();
            }

        } catch (Exception ex) {

        }

        //calculate real size of device screen
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        // Physical size per axis is pixels divided by pixels per inch, e.g. 1080 by 1920 pixels at
        // 400 dpi on both axes gives 2.7 by 4.8 inches.
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;

        // Pythagoras on those sides: sqrt(2.7 squared plus 4.8 squared) = sqrt(30.33), about 5.51
        // inches, which falls below 6.8 and picks the 200 dp panel height further down.
        diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        // checkForUpdate sends the version request whose listener may open the update dialog;
        // checkLogin has to run before setMenu so isLogin and the stored user name are current
        // when the drawer is built.
        checkForUpdate();
        checkLogin();

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setLogo(R.drawable.mp4_logo_launcher_tranc_2);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
        toolbar.getContentInsetEnd();

        // The panel is looked up before initializeFragments and the panel setup; it starts
        // minimized, closed and hidden until clickMovie shows it, and its listener ties gestures
        // to the player.
        draggableView = (DraggableView) findViewById(R.id.draggable_view);
        initializeFragments();
        initializeDraggablePanel();
        hookDraggableViewListener();

        // Home content goes into frame_content tagged with its class name, with no back-stack
        // entry, so back on this screen reaches the double-press exit logic.
        firstFragment = new FirstFragmentHolder();
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_content, firstFragment, firstFragment.getClass().getName());
        ft.commit();
        pDialog = new ProgressDialog(getApplicationContext());
        pDialog.setMessage("در حال بارگذاری...");

        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

        menuAdapter = new MenuListAdapter(this, Utils.menuTitleName, Utils.menuIcon);
        // The ImageLoader singleton has to be initialized before any display call; this uses the
        // library's default configuration on the application context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // call menu method
        setMenu(savedInstanceState);
        //rotate screen
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Started in landscape: the window goes fullscreen and the player view and the panel's
            // top view fill the display height, the same layout onConfigurationChanged applies on
            // rotation.
            Display display = getWindowManager().getDefaultDisplay();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            draggableView.setTopViewHeight(WindowManager.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams parmsLinear = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            fragmentPlayVideo.getView().setLayoutParams(parmsLinear);
            Point size = new Point();
            display.getSize(size);
            draggableView.setTopViewHeight(size.y);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: the top view height follows the screen diagonal, at least
            // VolleyGeneric.INCHES gives 500 dp, from 6.8 up to that gives 380 dp, smaller gives
            // 200 dp; applyDimension turns dp into pixels, e.g. 200 dp at density 2.625 is 525 px.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (diagonalInches >= VolleyGeneric.INCHES) {
                int dpValue = 500;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            } else if (diagonalInches >= 6.8 && diagonalInches < VolleyGeneric.INCHES) {
                int dpValue = 380;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            } else if (diagonalInches < 6.8) {
                int dpValue = 200;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            }
        }

        // Lets a tap on the minimized panel maximize it again, which in turn fires onMaximized in
        // the panel listener.
        draggableView.setClickToMaximizeEnabled(true);

        // Base folder for update files; reviewResponseListenerGetVersion builds latestVersionFile
        // beneath it.
        APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/";
        // Version request when online; its listener only records latestVersion, appURI and
        // latestVersionFile, while the decision to show the update dialog is made by the
        // checkForUpdate listener.
        if (isNetworkAvailable(getApplicationContext())) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PackageName", getApplicationContext().getPackageName());
            Log.e("UPDATE", "getApplicationContext()#getPackageName()>>> " + getApplicationContext().getPackageName());
            VolleyGeneric v = new VolleyGeneric(getApplicationContext());
            v.getJson(VERSION_URL, reviewResponseListenerGetVersion(), reviewErrorListenerGetVersion(), hashMap);

        }
        // Search views are bound here because InitiateSearch, HandleSearch and IsAdapterEmpty
        // below all read these fields.
        view_search = (RelativeLayout) findViewById(R.id.view_search);
        line_divider = findViewById(R.id.line_divider);
        listView = (ListView) findViewById(R.id.listView);
        edit_text_search = (EditText) findViewById(R.id.edit_text_search);
        card_search = (CardView) findViewById(R.id.card_search);
        image_search_back = (ImageView) findViewById(R.id.image_search_back);
        clearSearch = (ImageView) findViewById(R.id.clearSearch);
        marker_progress = (ProgressBar) findViewById(R.id.marker_progress);
        // Tints the indeterminate progress drawable white by multiplying its colours.
        marker_progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.MULTIPLY);

        // Suggestions start as the two newest saved searches from getAll; searchAdapter wraps
        // mItem, the result list that clearItems empties.
        logQuickSearchAdapter = new LogQuickSearchAdapter(this, 0, getAll());
        mItem = new ArrayList<>();
        searchAdapter = new SearchAdapter(this, mItem);
        listView.setAdapter(logQuickSearchAdapter);
        set = new HashSet<>();
        mFatSecretSearch = new FatSecretSearchItem();

        // The handlers use the views and adapters assigned just above, so these calls must stay
        // after them.
        InitiateSearch();
        HandleSearch();
        IsAdapterEmpty();
        // Deep link: when the intent carries VideoName and Token extras, the video's details are
        // requested and profileResponseListener plays it; with no extras getExtras returns null
        // and the catch skips the whole step silently.
        try{String videoname = getIntent().getExtras().getString("VideoName");
            String token = getIntent().getExtras().getString("Token");
            Log.e("TTTTTTGG-1", videoname);
            VolleyGeneric volleyGeneric1 = new VolleyGeneric(getApplicationContext());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("VideoName", videoname);
            hashMap.put("UserToken", token);
            volleyGeneric1.getJson("https://videos.example/AndroidService.asmx/VideoDetials", profileResponseListener(), profileErrorListener(), hashMap);}catch (Exception ee){}


    }
    /**
     * Builds a VideoTo from the single JSON object returned for the deep-linked video and opens it
     * through clickMovie at position 0. Every listed key is required, since getString throws
     * JSONException on a missing one, and that case is only logged, so nothing plays.
     */
    private Response.Listener<String> profileResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("GetURLThird", response + "");
                    JSONObject movieObject = new JSONObject(response);
                    VideoTo movieTO = new VideoTo();
                    movieTO.setVideoTitle(movieObject.getString("VideoTitle"));
                    movieTO.setVideoPath(movieObject.getString("VideoPath"));
                    movieTO.setVideoImage(movieObject.getString("VideoImage"));
                    movieTO.setVideoVisit(movieObject.getString("VideoVisit"));
                    movieTO.setVideoDescription(movieObject.getString("VideoDescription"));
                    movieTO.setVideoName(movieObject.getString("VideoName"));
                    movieTO.setUploadDate(movieObject.getString("UploadDate"));
                    movieTO.setVideoDuration(movieObject.getString("VideoDuration"));
                    movieTO.setUserName(movieObject.getString("UserName"));
                    movieTO.setUserImage(movieObject.getString("UserImage"));
                    movieTO.setUserVideoCount(movieObject.getString("VideoCount"));
                    movieTO.setChannelCount(movieObject.getString("ChannelCount"));
                    movieTO.setVideoLike(movieObject.getString("VideoLike"));
                    movieTO.setCategoryName(movieObject.getString("CategoryName"));
                    movieTO.setTags(movieObject.getString("Tags"));
                    movieTO.setUserId(movieObject.getString("UserId"));
                    movieTO.setNickName(movieObject.getString("NickName"));
                    clickMovie(0,movieTO);


                } catch (JSONException e) {
                    Log.e("ERROR777", e + "");
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * A failed deep-link request is only logged, leaving the video panel hidden.
     */
    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR2895", error + "");
            }
        };
    }
    /**
     * Records the latest version and its download path from the first array element, and points
     * latestVersionFile at APK_ADDRESS plus Files/, the version and the APK name, e.g. version 2.0
     * gives a file under Files/2.0/. This listener opens no dialog.
     */
    private Response.Listener<String> reviewResponseListenerGetVersion() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray hh = new JSONArray(response);
                    JSONObject jsonObject = hh.getJSONObject(0);
                    // get last version from server
                    latestVersion = jsonObject.getString("Version");
                    Log.d("VERSION", "last version: " + latestVersion);
                    appURI = jsonObject.getString("Path");
                    Log.d("UPDATE", "" + appURI);

                    latestVersionFile = new File
                            (APK_ADDRESS + "Files/" + latestVersion + "/com.pishtaz.mp4.apk");
                    Log.d("UPDATE", latestVersionFile.getPath());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ERRRRRRRR", e + "");
                }
            }
        };
    }

    private Response.ErrorListener reviewErrorListenerGetVersion() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("UPDATE", "cannot get current VERSION");
            }
        };
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only when the activity is recreated from a saved bundle, after onStart, and re-applies
     * the panel visibility rule from that bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recoverDraggablePanelState(savedInstanceState);
    }

    /**
     * With no DraggableState stored under DRAGGABLE_PANEL_STATE the panel is hidden; a stored
     * state leaves the panel as onCreate left it.
     */
    private void recoverDraggablePanelState(Bundle savedInstanceState) {
        DraggableState draggableState = (DraggableState) savedInstanceState.getSerializable(DRAGGABLE_PANEL_STATE);
        if (draggableState == null) {
            draggableView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Both fragments are declared in the layout, so they are found by id rather than created;
     * clickMovie and the panel callbacks use these references.
     */
    private void initializeFragments() {
        fragmentPlayVideo = (FragmentPlayVideo) getSupportFragmentManager().findFragmentById(R.id.playFragment);
        fragmentInfoVideo = (FragmentInfoVideo) getSupportFragmentManager().findFragmentById(R.id.infoFragment);
    }

    /**
     * Starting minimized, closed to the left and hidden means the first clickMovie has to make the
     * panel visible and maximize it before anything shows.
     */
    private void initializeDraggablePanel() {
        draggableView.minimize();
        draggableView.closeToLeft();
        draggableView.setVisibility(View.GONE);
    }

    /**
     * Returns true without inflating anything; the toolbar menus are inflated in setMenu depending
     * on login state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Links panel gestures to the player: maximizing closes the search bar, calls hide on the
     * player fragment and allows any sensor orientation; minimizing hides the controller and locks
     * portrait; closing to either side posts StopVideo on EventBus so subscribers stop playback.
     */
    private void hookDraggableViewListener() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                InitiateSearch.closeSearchBar(getApplicationContext(), card_search,
                        toolbar, view_search, listView, edit_text_search, line_divider);
                fragmentPlayVideo.hide();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }

            @Override
            public void onMinimized() {
                fragmentPlayVideo.hideController();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onClosedToLeft() {
                EventBus.getDefault().post(new StopVideo("stop"));

            }

            @Override
            public void onClosedToRight() {
                EventBus.getDefault().post(new StopVideo("stop"));
            }
        });
    }

    /**
     * Entry point for every list fragment that reports a tapped video: shows and maximizes the
     * panel, hands the same VideoTo to the player and info fragments, closes the search bar and
     * empties the search results. The position argument is not used here.
     */
    @Override
    public void clickMovie(int position, VideoTo videoTo) {
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
        fragmentPlayVideo.playMyVideo(videoTo);
        fragmentInfoVideo.playMyVideo(videoTo);
        InitiateSearch.closeSearchBar(getApplicationContext(), card_search, toolbar,
                view_search, listView, edit_text_search, line_divider);
        clearItems();
    }

    /**
     * Pager taps are deliberately ignored; videos open only through clickMovie.
     */
    @Override
    public void clickMoviePager(int position, VideoTo videoTo) {
        //do nothing
    }

    /**
     * Opens a channel list with its id and title as arguments; the current fragment is removed and
     * replaced in one transaction, and the back-stack entry named after ListOfChannels lets back
     * return to the previous screen.
     */
    @Override
    public void goToChannelList(String channelId, String channelTitle) {
        ListOfChannels listOfChannels = new ListOfChannels();
        Bundle b = new Bundle();
        b.putString("channelId", channelId);
        Log.d("CAHNNNNNN", channelId + "");
        b.putString("channelTitle", channelTitle);
        listOfChannels.setArguments(b);
        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_content);
        fragmentManager.beginTransaction().remove(fragment).replace(R.id.frame_content, listOfChannels)
                .addToBackStack(ListOfChannels.class.getName()).commit();
    }

    /**
     * Same remove-and-replace pattern as goToChannelList, showing the most-viewed list with a
     * back-stack entry so back restores the previous content.
     */
    @Override
    public void replaceFragment() {
        FragmentMostVideo fragmentMostVideo = new FragmentMostVideo();
        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_content);
        fragmentManager.beginTransaction().remove(fragment).replace(R.id.frame_content, fragmentMostVideo).addToBackStack(FragmentMostVideo.class.getName()).commit();

    }

    /**
     * Toggles using fullscreenFlag. The first call makes the window fullscreen, stretches the
     * player view, sizes the top view to the display height and forces landscape; the next call
     * only forces portrait, and the rotation then reaches onConfigurationChanged, whose portrait
     * branch clears the fullscreen flag and restores the diagonal-based height.
     */
    @Override
    public void fullScreen() {
        if (fullscreenFlag == false) {
            Display display = getWindowManager().getDefaultDisplay();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            draggableView.setTopViewHeight(WindowManager.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams parmsLinear = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            fragmentPlayVideo.getView().setLayoutParams(parmsLinear);
            Point size = new Point();
            display.getSize(size);
            draggableView.setTopViewHeight(size.y);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreenFlag = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreenFlag = false;
        }
    }

    /**
     * Back is consumed in priority order: a maximized visible panel is closed in landscape or
     * minimized in portrait; otherwise an open search card is closed; otherwise one fragment is
     * popped; only with an empty back stack does a second press within three seconds let the
     * activity finish.
     */
    @Override
    public void onBackPressed() {
        if ((draggableView.isMaximized()) && (draggableView.getVisibility() == View.VISIBLE)) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the panel is dismissed entirely and portrait is forced, rather than
                // minimized inside a fullscreen window.
                draggableView.closeToLeft();
                draggableView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                draggableView.minimize();
            }
        } else {
            Log.d("back stack entry", fragmentManager.getBackStackEntryCount() + "");
            if (card_search.getVisibility() == View.VISIBLE) {
                InitiateSearch.closeSearchBar(getApplicationContext(), card_search, toolbar,
                        view_search, listView, edit_text_search, line_divider);
            } else {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    if (doubleBackToExitPressedOnce) {
                        fragmentManager.popBackStack();
                        super.onBackPressed();
                    } else {
                        doubleBackToExitPressedOnce = true;
                        Toast.makeText(this, "برای خروج دوباره کلید بازگشت را لمس کنید", Toast.LENGTH_SHORT).show();
                        // Clears the flag after 3000 ms, so two presses more than three seconds
                        // apart show the toast again instead of exiting.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 3000);
                    }
                }
            }
        }
    }

    /**
     * Re-applies window and panel layout for the new orientation: landscape goes fullscreen and
     * fills the display height, portrait drops fullscreen and picks the top view height from
     * diagonalInches with the same thresholds as onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            RelativeLayout.LayoutParams parmsLinear = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            fragmentPlayVideo.getView().setLayoutParams(parmsLinear);
            draggableView.setTopViewHeight(size.y);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (diagonalInches >= VolleyGeneric.INCHES) {
                int dpValue = 500;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            } else if (diagonalInches >= 6.8) {
                int dpValue = 380;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            } else if (diagonalInches < 6.8) {
                int dpValue = 200;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
                draggableView.setTopViewHeight(margin);
            }
        }
    }

    /**
     * Called by the info fragment to shrink the panel; minimizing fires onMinimized, which hides
     * the controller and locks portrait.
     */
    @Override
    public void hideDraggable() {
        draggableView.minimize();
    }

    /**
     * Pauses a playing video whenever the activity becomes visible; the catch absorbs a player
     * fragment or videoView that is not ready. The Action built below is not passed anywhere in
     * this method.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (fragmentPlayVideo.videoView.isPlaying()) {
                fragmentPlayVideo.videoView.pause();
            }
        } catch (Exception ex) {
            Log.e("PPPPP", ex + "");
        }
        Action viewAction = Action.newAction
                (Action.TYPE_VIEW,
                        "Main Page",
                        Uri.parse("http://site.example/path"),
                        Uri.parse("android-app://mp4.group.pishtaz.com.mp4/http/site.example/path")
                );
    }

    /**
     * Shows the player controller if the panel is maximized, posts GetPos so subscribers can react
     * to the pause, then dismisses pDialog if showing and drops the reference.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (draggableView.isMaximized()) {
            fragmentPlayVideo.showController();
        }

        EventBus.getDefault().post(new GetPos("stop"));
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = null;
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate, so events are no longer
     * delivered to this instance, then pauses the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fragmentPlayVideo.videoView.pause();

    }

    /**
     * Pauses the player when the activity is no longer visible; the isPlaying check then pauses
     * again only if playback is still running.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Action viewAction = Action.newAction
                (Action.TYPE_VIEW,
                        "Main Page",
                        Uri.parse("http://site.example/path"),
                        Uri.parse("android-app://mp4.group.pishtaz.com.mp4/http/site.example/path")
                );

        fragmentPlayVideo.videoView.pause();

        if (fragmentPlayVideo.videoView.isPlaying()) {
            fragmentPlayVideo.videoView.pause();
        }
    }

    /**
     * Builds the account header and one of two drawers from the current login state. It refreshes
     * isLogin through checkLoginStatus, picks a guest profile or the stored user with a locally
     * cached avatar, starts a request for the user's server info, and wires drawer item
     * identifiers to fragments, activities, logout or feedback. Each call rebuilds header and
     * drawer.
     */
    public void setMenu(Bundle savedInstanceState) {
        checkLoginStatus();
        //check if the user has profile image or not if has profile don't donwload and if not then download.
        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        if (!isLogin) {
            // Guests get a name-only profile with identifier 10, the id the header listener and
            // reviewResponseListener look for.
            profile = new ProfileDrawerItem().withName("کاربر مهمان").withEmail("").withIdentifier(10);
        } else {
            String user_name = settings.getString("UserName", "");
            String serverImgName = "";
            // The avatar comes from the OtherPeopleDA row for the stored user name; when no row
            // matches, profile keeps whatever value it held before this call.
            List<OtherPeopleDA> otherPeopleList = new Select().from(OtherPeopleDA.class)
                    .where("UserName = ? ", user_name).execute();
            Log.e("otherPeopleList_Size", otherPeopleList.size() + "");
            if (otherPeopleList.size() > 0) {
                serverImgName = otherPeopleList.get(0).ImageProfile;

                // The local avatar path keeps only the part after the last slash of the server
                // path, e.g. users/7/a.jpg gives Profile/a.jpg under the app folder; decodeFile
                // returns null when that file is missing, leaving the profile without an icon.
                String IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/Pishtaz/Profile/"
                        + serverImgName.substring(serverImgName.lastIndexOf("/") + 1);
                Bitmap bmp = BitmapFactory.decodeFile(IMG_ADDRESS);
                profile = new ProfileDrawerItem().withName(settings.getString("UserName", "")).withEmail("").withIdentifier(10).withIcon(bmp);
            }
            VolleyGeneric volleyGeneric = new VolleyGeneric(getApplicationContext());
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("Username", user_name);
            hashMap.put("LoginUsername", user_name);
            if (settings.getString("User_Id", "").equals("")) {
                hashMap.put("token", ".");
            } else {
                hashMap.put("token", settings.getString("token", ""));
            }
            // Requests the user's info by name appended to the path; reviewResponseListener then
            // swaps the header profile for one that uses the server picture path.
            volleyGeneric.getJsonGet("http://auth.example/api/token/infobyusername/" + user_name, reviewResponseListener(serverImgName), reviewErrorListener(), null);
        }
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withAlternativeProfileHeaderSwitching(false)
                .withHeaderBackground(R.drawable.back_menu_cover)
                .withOnlyMainProfileImageVisible(true)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        // Only the identifier-10 profile of a logged-in user opens
                        // ProfileFragment, replacing the current content with a back-stack entry.
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 10) {
                            if (isLogin) {
                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                ProfileFragment searchResult = new ProfileFragment();
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.remove(fragment);
                                Bundle b = new Bundle();
                                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                String username = settings.getString("UserName", "");
                                b.putString("username", username);
                                // Both sides read the same UserName preference, so state is "me"
                                // here.
                                if (settings.getString("UserName", "").equals(username)) {
                                    b.putString("state", "me");
                                } else {
                                    b.putString("state", "other");
                                }
                                searchResult.setArguments(b);
                                ft.replace(R.id.frame_content, searchResult).addToBackStack(ProfileFragment.class.getName());
                                ft.commit();
                            }
                        }
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

        headerResult.setActiveProfile(profile);
        // Guest branch: inflates the guest toolbar menu, which decides which items
        // InitiateSearch's click handler can receive, and builds a drawer with login, categories,
        // other apps, rules and about.
        if (isLogin == false) {
            toolbar.inflateMenu(R.menu.activity_main_not_login);
            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                        // Returning true reports the navigation icon tap as handled, so the drawer
                        // library takes no further action on it.
                        @Override
                        public boolean onNavigationClickListener(View clickedView) {
                            Log.e("YYYYY", "YYYYY");
                            return true;
                        }
                    })
                    .withDrawerGravity(Gravity.RIGHT)
                    .withTranslucentStatusBar(true)
                    .withAccountHeader(headerResult)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName(R.string.login_register).withIcon(R.drawable.enter9).withIdentifier(2).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.category).withIcon(R.drawable.category_menu).withIdentifier(104).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.other_apps).withIcon(R.drawable.otherapp_icon).withIdentifier(105).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.ghavanin).withIcon(R.drawable.rules_icon).withIdentifier(3).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.about_app).withIcon(R.drawable.product_info_icon).withIdentifier(8).withSelectable(false),
                            new SectionDrawerItem().withName(""))
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        // Guest item identifiers: 2 login, 3 rules, 8 about, 104 categories, 105
                        // other apps; 1 empties the back stack and reinstalls the home fragment.
                        // Returning false leaves the drawer's default click handling in place.
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
                            if (drawerItem != null) {
                                if (drawerItem.getIdentifier() == 1) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    // Queues one pop per back-stack entry, so the stack is empty
                                    // once the queued pops run.
                                    for (int i1 = 0; i1 < fm.getBackStackEntryCount(); i1++)
                                        fm.popBackStack();
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    firstFragment = new FirstFragmentHolder();
                                    getSupportFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, firstFragment).commit();
                                } else if (drawerItem.getIdentifier() == 2) {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    LoginFragment loginFragment = new LoginFragment();
                                    // The login fragment is added after removing the current one,
                                    // under a back-stack entry named after this activity, so back
                                    // restores the previous screen.
                                    getSupportFragmentManager().beginTransaction().remove(fragment).add(R.id.frame_content, loginFragment).addToBackStack(MainActivity.class.getName()).commit();
                                } else if (drawerItem.getIdentifier() == 3) {
                                    Intent intent = new Intent(MainActivity.this, RulesActivity.class);
                                    startActivity(intent);
                                } else if (drawerItem.getIdentifier() == 8) {
                                    Intent intent = new Intent(MainActivity.this, AboutAppActivity.class);
                                    startActivity(intent);
                                } else if (drawerItem.getIdentifier() == 104) {
                                    FragmentCategory fragmentCategory = new FragmentCategory();
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    getSupportFragmentManager().beginTransaction().commit();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragmentCategory, "category").addToBackStack(FragmentCategory.class.getName()).commit();

                                } else if (drawerItem.getIdentifier() == 105) {
                                    OtherAppActivity_New fragmentCategory = new OtherAppActivity_New();
                                    getSupportFragmentManager().beginTransaction().commit();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragmentCategory, "otherAppActivity_new").addToBackStack(FragmentCategory.class.getName()).commit();

                                }
                            }
                            return false;
                        }
                    })

                    .withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(true)
                    .build();

        } else {
            // Logged-in branch: the badge is rebuilt right after the logged-in menu is inflated,
            // then filled from the same counter row with the same rules as in onCreate.
            toolbar.inflateMenu(R.menu.activity_main);
            View target = this.findViewById(R.id.notification_menu);
            badge = new BadgeView(this, target);
            try {
                List<NotificationDA> notificationCountDAs = new Select().from(NotificationDA.class)
                        .where("notificationId = ? ", "1").execute();
                Log.e("qqqqqqq", notificationCountDAs.get(0).notificationCount + "---" + notificationCountDAs.get(0).notificationMemberCount);
                if (notificationCountDAs.get(0).notificationCount.equals("0") && (notificationCountDAs.get(0).notificationMemberCount.equals("0"))&&(notificationCountDAs.get(0).notificationShareCount.equals("0"))) {
                    badge.hide();
                    ShortcutBadger.removeCount(getApplicationContext());
                } else {
                    badge.setText(String.valueOf(Integer.parseInt(notificationCountDAs.get(0).notificationCount) + Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount)));
                    badge.show();
                    ShortcutBadger.applyCount(getApplicationContext(), Integer.parseInt(notificationCountDAs.get(0).notificationCount) + Integer.parseInt(notificationCountDAs.get(0).notificationMemberCount) + Integer.parseInt(notificationCountDAs.get(0).notificationShareCount));
                }
            } catch (Exception ex) {
                NotificationDA notificationCountDA=new NotificationDA();
                notificationCountDA.notificationCount="0";
                notificationCountDA.notificationMemberCount="0";
                notificationCountDA.notificationShareCount="0";
                notificationCountDA.notificationId="1";
                notificationCountDA.save();
            }
            // Logged-in drawer with profile, members, categories, download queue, upload, rules,
            // about, feedback, other apps and logout.
            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withDrawerGravity(Gravity.RIGHT)
                    .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                        @Override
                        public boolean onNavigationClickListener(View clickedView) {
                            return true;
                        }

                    })
                    .withAccountHeader(headerResult)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName(R.string.my_page).withIcon(R.drawable.mypage9).withIdentifier(2).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.members).withIcon(R.drawable.members).withIdentifier(1).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.category).withIcon(R.drawable.category_menu).withIdentifier(104).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.downloadQueue).withIcon(R.drawable.donwload_menu).withIdentifier(9).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.drawer_upload).withIcon(R.drawable.drawer_apload).withIdentifier(10).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.ghavanin).withIcon(R.drawable.rules_icon).withIdentifier(3).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.about_app).withIcon(R.drawable.product_info_icon).withIdentifier(8).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.feedback).withIcon(R.drawable.feedback_icon).withIdentifier(101).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.other_apps).withIcon(R.drawable.otherapp_icon).withIdentifier(105).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.khoroj).withIcon(R.drawable.logout_icon).withIdentifier(4).withSelectable(false)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
                            // Logged-in item identifiers: 1 members, 2 my page, 3 rules, 4 logout,
                            // 8 about, 9 download queue, 10 upload, 101 feedback, 104 categories,
                            // 105 other apps; 100 does nothing.
                            if (drawerItem != null) {
                                if (drawerItem.getIdentifier() == 1) {
                                    String tag = ListOfFollowingUser.class.getName();
                                    FragmentManager fm = getSupportFragmentManager();
                                    Fragment fragment = fm.findFragmentByTag(tag);
                                    // The follow list is opened only when no fragment with that
                                    // tag is visible, so repeated taps do not stack copies of it.
                                    if ((fragment == null) || (!fragment.isVisible())) {
                                        Follow_Following_Fragment videosFolowing = new Follow_Following_Fragment();
                                        Bundle b = new Bundle();
                                        b.putString("username", settings.getString("UserName", ""));
                                        videosFolowing.setArguments(b);
                                        getSupportFragmentManager().beginTransaction().addToBackStack(MainActivity.class.getName()).replace(R.id.frame_content, videosFolowing, tag).commit();
                                    }
                                } else if (drawerItem.getIdentifier() == 2) {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    ProfileFragment searchResult = new ProfileFragment();
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.remove(fragment);
                                    Bundle b = new Bundle();
                                    settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                    String username = settings.getString("UserName", "");
                                    b.putString("username", username);
                                    if (settings.getString("UserName", "").equals(username)) {
                                        b.putString("state", "me");
                                    } else {
                                        b.putString("state", "other");
                                    }
                                    searchResult.setArguments(b);
                                    ft.replace(R.id.frame_content, searchResult).addToBackStack(ProfileFragment.class.getName());
                                    ft.commit();

                                } else if (drawerItem.getIdentifier() == 3) {
                                    Intent intent = new Intent(getApplicationContext(), RulesActivity.class);
                                    startActivity(intent);

                                } else if (drawerItem.getIdentifier() == 4) {

                                    // Logout first writes "false" to the isLogin preference, then
                                    // calls the logout endpoint with the stored token; the user
                                    // id, token and login file are cleared only in the success
                                    // listener.
                                    settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                    editor = settings.edit();
                                    editor.putString("isLogin", "false");
                                    editor.apply();

                                    VolleyGeneric volleyGeneric = new VolleyGeneric(getApplicationContext());
                                    settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                    volleyGeneric.getJsonGet(POST_Url_SLogout + settings.getString("token", ""), reviewResponseListenerLogout(), reviewErrorListenerLogout(), null);

                                } else if (drawerItem.getIdentifier() == 8) {
                                    Intent intent = new Intent(MainActivity.this, AboutAppActivity.class);
                                    startActivity(intent);

                                } else if (drawerItem.getIdentifier() == 9) {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    UploadQueue uploadQueue = new UploadQueue();
                                    getSupportFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, uploadQueue).addToBackStack(MainActivity.class.getName()).commit();
                                } else if (drawerItem.getIdentifier() == 10) {
                                    String tag = NotificationFragment.class.getName();
                                    FragmentManager fmm = getSupportFragmentManager();
                                    Fragment fragmentt = fmm.findFragmentByTag(tag);
                                    // Both branches show the same channel list tagged with
                                    // NotificationFragment's name; when a fragment with that tag
                                    // is already visible it is replaced without a back-stack
                                    // entry, otherwise the change can be undone with back.
                                    if ((fragmentt != null) && (fragmentt.isVisible())) {
                                        ListOfTotalUserChannels listOfTotalUserChannels = new ListOfTotalUserChannels();
                                        Bundle b = new Bundle();
                                        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                        b.putString("user_id_users", settings.getString("UserName", ""));
                                        b.putString("fabAddChannel", "true");
                                        listOfTotalUserChannels.setArguments(b);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, listOfTotalUserChannels, tag).commit();
                                    } else {
                                        ListOfTotalUserChannels listOfTotalUserChannels = new ListOfTotalUserChannels();
                                        Bundle b = new Bundle();
                                        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                                        b.putString("user_id_users", settings.getString("UserName", ""));
                                        b.putString("fabAddChannel", "true");
                                        listOfTotalUserChannels.setArguments(b);
                                        getSupportFragmentManager().beginTransaction().addToBackStack(MainActivity.class.getName()).replace(R.id.frame_content, listOfTotalUserChannels, tag).commit();
                                    }
                                }
                                else if (drawerItem.getIdentifier() == 100) {
                                } else if (drawerItem.getIdentifier() == 101) {
                                    showFeedBackDialog();
                                } else if (drawerItem.getIdentifier() == 104) {
                                    FragmentCategory fragmentCategory = new FragmentCategory();
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                                    getSupportFragmentManager().beginTransaction().commit();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragmentCategory, "category").addToBackStack(FragmentCategory.class.getName()).commit();

                                } else if (drawerItem.getIdentifier() == 105) {
                                    OtherAppActivity_New fragmentCategory = new OtherAppActivity_New();
                                    getSupportFragmentManager().beginTransaction().commit();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragmentCategory, "otherAppActivity_new").addToBackStack(FragmentCategory.class.getName()).commit();

                                }
                            }
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(true)
                    .build();

        }
        // On a fresh start no drawer item is selected; with saved state the drawer restores itself
        // through withSavedInstance.
        if (savedInstanceState == null) {
            drawer.setSelection(-1);
        }

    }

    /**
     * Saves one OtherAppDA row per array element. An element missing any key throws JSONException
     * and is skipped while the rest are still saved; a response that is not a JSON array is only
     * logged.
     */
    private Response.Listener<String> reviewResponseListenerGetApp() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("A000", "response: " + response);

                    JSONArray jsonArray = null;
                    jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            OtherAppDA otherAppDA = new OtherAppDA();
                            otherAppDA.apkFileName = obj.getString("apkFileName");
                            otherAppDA.Title = obj.getString("Title");
                            otherAppDA.apkFile = obj.getString("apkFile");
                            otherAppDA.AppID = obj.getString("Id");
                            otherAppDA.ThumIcon = obj.getString("ThumIcon");
                            otherAppDA.apkSize = obj.getString("Size");
                            otherAppDA.FaName = obj.getString("FaName");
                            otherAppDA.Description = obj.getString("Description");
                            otherAppDA.Images = obj.getString("Images");

                            otherAppDA.save();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", ex + "");
                }
            }
        };
    }

    private Response.ErrorListener reviewErrorListenerGetApp() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("A000", "error: " + error.toString());
            }
        };
    }

    /**
     * On a logout response: clears User_Id and token, sets isLogin false, rewrites the login file
     * with the guest entry so the next checkLogin reads a guest, and restarts this activity so
     * setMenu builds the guest drawer.
     */
    private Response.Listener<String> reviewResponseListenerLogout() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("RESPONSE LOGOUT : ", response);
                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putString("User_Id", "");
                editor.putString("token", "");
                editor.apply();
                isLogin = false;
                File file = new File(VolleyGeneric.FILE);
                // The guest entry is rewritten only when the file already exists; if it is
                // missing, onCreate of the restarted activity creates it.
                if (file.exists()) {
                    file.delete();
                    try {
                        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                        String data = "[{\"User_Id\":\"0\",\"UserName\":\"0\",\"token\":\"0\"}]";
                        writer.write(data);
                        writer.flush();
                        writer.close();
                    } catch (Exception ex) {

                    }
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        };
    }

    /**
     * A failed logout request leaves the token, user id and login file in place; only the isLogin
     * preference has changed.
     */
    private Response.ErrorListener reviewErrorListenerLogout() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Queues the APK at appURI with the system DownloadManager, Wi-Fi only and not while roaming,
     * after deleting an earlier copy at the same path; the returned id goes to the static
     * downloadReference. appURI has to be set by a version response first, since an empty URI
     * cannot be downloaded.
     */
    public void openDialog1() {
        String APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/";
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(appURI);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes
                (DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("دانلود اپلیکیشن MP4");
        File file = new File
                (APK_ADDRESS + "com.pishtaz.mp4.apk");
        if (file.exists()) {
            file.delete();
        }


        request.setDestinationInExternalPublicDir(APK_ADDRESS, "com.pishtaz.mp4.apk");

        downloadReference = downloadManager.enqueue(request);
    }

    /**
     * Every stored catalogue row from the OtherAppDA table; an empty list when nothing has been
     * saved yet.
     */
    @Override
    public List<OtherAppDA> getOtherApps() {
        return new Select().from(OtherAppDA.class).execute();
    }

    /**
     * Linear search of otherAppDAs for the entry whose apkFileName equals the literal below; the
     * first match wins, and a new empty OtherAppDA is returned when nothing matches.
     */
    public OtherAppDA getAppCenterInfo() {
        OtherAppDA appCenterDA = new OtherAppDA();
        for (int i = 0; i < otherAppDAs.size(); i++) {
            if (otherAppDAs.get(i).apkFileName.equals("com.pishtaz.appcenter")) {
                appCenterDA = otherAppDAs.get(i);
                break;
            }
        }
        return appCenterDA;
    }

    /**
     * Collects every catalogue AppID in list order and appends the fixed AppId literal last, e.g.
     * rows with ids "10" and "11" give ["10", "11", "1502"].
     */
    public ArrayList<String> getAllProductIDs() {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < otherAppDAs.size(); i++) {
            temp.add(otherAppDAs.get(i).AppID);
        }
        temp.add("1502");
        return temp;
    }

    /**
     * Reads the whole login file into one string and looks at the first array element: User_Id "0"
     * marks a guest, anything else a user whose id, name and Token are copied into preferences,
     * with the isLogin preference and static flag following. If the file cannot be read, data
     * stays null and the parse step throws, so earlier state is kept. Unlike checkLogin, the guest
     * branch keeps stored id, name and token.
     */
    public void checkLoginStatus() {

        StringBuilder data = null;
        try {
            InputStream inputStream = new FileInputStream(VolleyGeneric.FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str);
            }
            data = stringBuilder;
        } catch (Exception ex) {

        }
        try {
            JSONArray array = new JSONArray(data.toString());
            JSONObject object = array.getJSONObject(0);
            if (object.getString("User_Id").equals("0")) {
                Log.e("ABCD", "checkLoginStatus/LOGIN: " + "false");
                MainActivity.isLogin = false;

                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putString("isLogin", "false");
                editor.apply();
            } else {
                Log.e("ABCD", "checkLoginStatus/LOGIN: " + "true");
                MainActivity.isLogin = true;
                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putString("User_Id", object.getString("User_Id"));
                editor.putString("UserName", object.getString("UserName"));
                editor.putString("token", object.getString("Token"));
                editor.putString("isLogin", "true");
                editor.apply();
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Pauses a playing video, refreshes login state from the file and requests version info again;
     * the whole body sits in one try, so a failure skips the remaining steps. The if governs only
     * the log line beneath it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!isDownloading)
                Log.e("isDownloading", isDownloading + "");
            if (fragmentPlayVideo.videoView.isPlaying()) {
                fragmentPlayVideo.videoView.pause();
            }
            checkLoginStatus();
            if (isNetworkAvailable(getApplicationContext())) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("PackageName", getApplicationContext().getPackageName());
                Log.e("UPDATE", "getApplicationContext()#getPackageName()>>> " + getApplicationContext().getPackageName());
                VolleyGeneric v = new VolleyGeneric(getApplicationContext());
                v.getJson(VERSION_URL, reviewResponseListenerGetVersion(), reviewErrorListenerGetVersion(), hashMap);

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the custom update dialog sized by screenWidth and screenHeight, with the server's
     * Version in the label and its Path kept for the download. Backing out of the dialog sends the
     * task to the background, the cancel card stops any running download and hides the dialog, and
     * the update card starts DownloadFileFromURL.
     */
    @Override
    public void openUpdateDialog(JSONObject object) {
        isInUpdate = true;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_update);

        TextView tvVersion = (TextView) dialog.findViewById(R.id.tvVersion);
        CardView cvUpdate = (CardView) dialog.findViewById(R.id.cvUpdate);
        CardView cvCancel = (CardView) dialog.findViewById(R.id.cvCancel);
        LinearLayout llUpdate = (LinearLayout) dialog.findViewById(R.id.llUpdate);
        progressBarUpdate = (ProgressBar) dialog.findViewById(R.id.progressBarUpdate);
        Handler h = new Handler();
        try {
            // A missing key leaves version and address at their previous values, which start as
            // empty strings.
            version = object.getString("Version");
            address = object.getString("Path");
        } catch (Exception ex) {
        }
        tvVersion.setText(getResources().getString(R.string.update_version) + " " + version);
        llUpdate.getLayoutParams().height = screenHeight;
        llUpdate.getLayoutParams().width = screenWidth;

        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                moveTaskToBack(true);
            }
        });

        cvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    downloadFileFromURL.cancel(true);
                } catch (Exception ex) {
                }
                dialog.hide();
            }
        });
        cvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update card hides itself so a second tap cannot start a second download, and
                // the progress bar takes its place.
                cvUpdate.setVisibility(View.GONE);
                progressBarUpdate.setVisibility(View.VISIBLE);
                downloadFileFromURL = new MainActivity.DownloadFileFromURL();
                downloadFileFromURL.execute(address);
            }
        });
    }

    /**
     * Sets the update dialog size to 90% of the display in each dimension and, when online,
     * requests version info whose listener decides whether to open the dialog.
     */
    @Override
    public void checkForUpdate() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = (int) (dm.widthPixels * 0.9);
        screenHeight = (int) (dm.heightPixels * 0.9);
        if (isNetworkAvailable(getApplicationContext())) {
            String PackageName = getApplicationContext().getPackageName();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("PackageName", PackageName);
            VolleyGeneric v = new VolleyGeneric(getApplicationContext());
            v.getJson(VERSION_URL, reviewResponseListenerCheckUpdate(), reviewErrorListenerCheckUpdate(), hashMap);
        }
    }

    /**
     * Same file parsing as checkLoginStatus, but a guest entry clears User_Id, UserName and token
     * in preferences, and the isLogin preference is not written. If the file cannot be read, the
     * parse step throws and nothing changes.
     */
    public void checkLogin() {
        StringBuilder data = null;
        try {
            InputStream inputStream = new FileInputStream(VolleyGeneric.FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str);
            }
            data = stringBuilder;
        } catch (Exception ex) {

        }
        try {
            JSONArray array = new JSONArray(data.toString());
            JSONObject object = array.getJSONObject(0);
            if (object.getString("User_Id").equals("0")) {
                Log.e("LOGIN: ", "false");
                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putString("User_Id", "");
                editor.putString("UserName", "");
                editor.putString("token", "");
                editor.apply();
                isLogin = false;
            } else {
                Log.e("LOGIN: ", "true");
                settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putString("User_Id", object.getString("User_Id"));
                editor.putString("UserName", object.getString("UserName"));
                editor.putString("token", object.getString("Token"));
                editor.apply();
                isLogin = true;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the update dialog when the server's Version differs from the installed versionName and
     * the entry's AppId is the fixed literal. An existing dialog is hidden first; when none exists
     * yet the hide call throws and its catch moves on.
     */
    private Response.Listener<String> reviewResponseListenerCheckUpdate() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray hh = new JSONArray(response);
                    JSONObject jsonObject = hh.getJSONObject(0);

                    // get last version from server
                    String latestVersion = jsonObject.getString("Version");
                    appURI = jsonObject.getString("Path");
                    Log.d("kkkkkkk", appURI + "");
                    Log.e("Version", versionName + "   ====   " + latestVersion);
                    PackageInfo pInfo = null;

                    try {
                        pInfo = getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    versionName = pInfo.versionName;
                    // Versions are compared as plain strings, so any difference, including "1.2"
                    // against "1.2.0", counts as an update.
                    if (!(latestVersion.equals(versionName))) {
                        // only react to the version entry of this app
                        if (jsonObject.getString("AppId").equals("1502")) {
                            try {
                                dialog.hide();
                            } catch (Exception ex) {

                            }
                            try {
                                openUpdateDialog(jsonObject);
                            } catch (Exception ex) {

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ERRRRRRRR", e + "");
                }

            }
        };
    }

    private Response.ErrorListener reviewErrorListenerCheckUpdate() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Wraps the base context with Calligraphy so its custom font handling applies to views
     * inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Wires the toolbar menu, suggestion list, search text and clear button. The menu handler has
     * a guest and a logged-in switch; only the logged-in one handles the notification item, and in
     * both the home item pops one fragment, or opens the drawer when the back stack is empty.
     * Returning false leaves the click unconsumed.
     */
    private void InitiateSearch() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItem = item.getItemId();
                if (!isLogin)
                    switch (menuItem) {
                        case R.id.search:
                            // IsAdapterEmpty runs before the search bar opens so the divider
                            // matches the current suggestions.
                            IsAdapterEmpty();
                            InitiateSearch.handleToolBar(getApplicationContext(), card_search, toolbar, view_search, listView, edit_text_search, line_divider);
                            break;
                        case R.id.home_page:
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                            FirstFragmentHolder firstFragment = new FirstFragmentHolder();
                            getSupportFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, firstFragment).commit();
                            break;
                        case android.R.id.home:
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 0) {
                                fm.popBackStack();
                            } else {
                                drawer.openDrawer();
                            }
                            break;
                    }

                else {
                    switch (menuItem) {
                        case R.id.search:
                            IsAdapterEmpty();
                            InitiateSearch.handleToolBar(getApplicationContext(), card_search, toolbar, view_search, listView, edit_text_search, line_divider);
                            break;
                        case R.id.home_page:
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                            FirstFragmentHolder firstFragment = new FirstFragmentHolder();
                            getSupportFragmentManager().beginTransaction().remove(fragment).replace(R.id.frame_content, firstFragment).commit();
                            break;
                        case R.id.notification_menu:
                            if (isLogin) {
                                String tag = NotificationFragment.class.getName();
                                FragmentManager fmm = getSupportFragmentManager();
                                Fragment fragmentt = fmm.findFragmentByTag(tag);
                                // A visible notification fragment is replaced without a new
                                // back-stack entry; otherwise the change goes on the back stack so
                                // back returns to the previous content.
                                if ((fragmentt != null) && (fragmentt.isVisible())) {
                                    NotificationFragment notificationFragment = new NotificationFragment();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, notificationFragment, tag).commit();
                                } else {
                                    NotificationFragment notificationFragment = new NotificationFragment();
                                    getSupportFragmentManager().beginTransaction().addToBackStack(MainActivity.class.getName()).replace(R.id.frame_content, notificationFragment, tag).commit();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();

                            }

                            break;
                        case android.R.id.home:
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 0) {
                                fm.popBackStack();
                            } else {
                                drawer.openDrawer();
                            }

                            break;
                    }
                }

                return false;
            }
        });
        // Tapping a suggestion puts its text in the search box, hides the list and keyboard, and
        // opens results for the trimmed text with a back-stack entry named after SearchFragment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchDA LogQuickSearch = logQuickSearchAdapter.getItem(position);
                edit_text_search.setText(LogQuickSearch.search_name);
                listView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);
                SearchFragmentContent searchResult = SearchFragmentContent.newInstance(edit_text_search.getText().toString().trim());
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                getSupportFragmentManager().beginTransaction().
                        remove(fragment).replace(R.id.frame_content, searchResult).
                        addToBackStack(SearchFragment.class.getName()).commit();
            }
        });

        edit_text_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the two newest saved searches again; any text filters all saved
                // searches by substring and switches the clear button to the close icon.
                // IsAdapterEmpty then shows or hides the divider for the new adapter.
                if (edit_text_search.getText().toString().length() == 0) {
                    logQuickSearchAdapter = new LogQuickSearchAdapter(getApplicationContext(), 0, getAll());
                    listView.setAdapter(logQuickSearchAdapter);
                    IsAdapterEmpty();
                } else {

                    Log.e("(((((((((((((", edit_text_search.getText().toString());
                    logQuickSearchAdapter = new LogQuickSearchAdapter(getApplicationContext(), 0, FilterByName(edit_text_search.getText().toString()));
                    listView.setAdapter(logQuickSearchAdapter);
                    clearSearch.setImageResource(R.drawable.ic_close);
                    IsAdapterEmpty();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the recent-search list;
                // the keyboard is then toggled back on for new input.
                if (edit_text_search.getText().toString().length() != 0) {
                    edit_text_search.setText("");
                    listView.setVisibility(View.VISIBLE);
                    clearItems();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    IsAdapterEmpty();
                }
            }
        });

    }

    /**
     * Saves a submitted term only if no listed or earlier term matches it ignoring case: adapter
     * names go into set upper-cased, and set.add returns false for a repeat. E.g. with "Cats"
     * listed, submitting "CATS" saves nothing, while "dogs" is saved with the current date string
     * and appended to the adapter.
     */
    private void UpdateQuickSearch(String item) {

        for (int i = 0; i < logQuickSearchAdapter.getCount(); i++) {
            SearchDA LogQuickSearch_ = logQuickSearchAdapter.getItem(i);
            String name = LogQuickSearch_.search_name;
            set.add(name.toUpperCase());
        }
        if (set.add(item.toUpperCase())) {
            // Add to database/ adapter
            SearchDA RecentLog = new SearchDA();
            RecentLog.search_name = item;
            RecentLog.search_date = String.valueOf(new Date());
            RecentLog.save();
            logQuickSearchAdapter.add(RecentLog);
            logQuickSearchAdapter.notifyDataSetChanged();

        } else {
            // do nothing
        }

    }

    // this method filter result by name and return a list
    public static List<SearchDA> FilterByName(String name) {
        // Matches saved names containing the text anywhere, sorted by name; SQLite's LIKE ignores
        // case for ASCII letters, so "at" finds both "cat" and "Atlas". Returns null when the
        // query fails.
        List<SearchDA> result = null;
        try {
            result = new Select().from(SearchDA.class).
                    where("SEARCH_NAME LIKE ?", new String[]{"%" + name + "%"}).
                    orderBy("SEARCH_NAME ASC").execute();

        } catch (Exception ex) {
            Log.e("(((((((1111", ex + "");
        }
        return result;
    }

    /**
     * The back arrow toggles the search bar closed through handleToolBar and empties the result
     * items.
     */
    private void HandleSearch() {
        image_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitiateSearch.handleToolBar(getApplicationContext(), card_search, toolbar, view_search, listView, edit_text_search, line_divider);
                clearItems();
            }
        });
        edit_text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // A search action with non-blank text saves the term, hides list and keyboard, and
                // opens results for the trimmed text with a back-stack entry.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit_text_search.getText().toString().trim().length() > 0) {
                        clearItems();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);

                        UpdateQuickSearch(edit_text_search.getText().toString());
                        listView.setVisibility(View.GONE);
                        SearchFragmentContent searchResult =
                                SearchFragmentContent.newInstance(edit_text_search.getText().toString().trim());
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                        getSupportFragmentManager().beginTransaction().
                                remove(fragment).replace(R.id.frame_content,
                                searchResult).addToBackStack(SearchFragment.class.getName()).commit();
                        Log.e("333333", "33333");
                    }
                    // Any search action is reported as handled, even with blank text, so the
                    // keyboard performs no default action of its own.
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * The divider under the search box is shown only while the suggestion adapter has at least one
     * entry.
     */
    private void IsAdapterEmpty() {

        if (logQuickSearchAdapter.getCount() == 0)
            line_divider.setVisibility(View.GONE);
        else
            line_divider.setVisibility(View.VISIBLE);
    }

    private void SetTypeFace() {
        Typeface roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        edit_text_search.setTypeface(roboto_Regular);
    }

    /**
     * Empties the list behind searchAdapter and tells the adapter so any view bound to it
     * refreshes.
     */
    private void clearItems() {
        mItem.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The two newest saved searches, newest first, by descending Id.
     */
    public List<SearchDA> getAll() {
        List<SearchDA> logQuickSearches = new Select()
                .from(SearchDA.class)
                .orderBy("Id DESC")
                .limit(2)
                .execute();

        return logQuickSearches;
    }


    /**
     * Handles the user-info response: the literal "false" is ignored; otherwise ProfilePicturePath
     * is saved as User_Profile_Image, passed to UpdateProfileInfo with the user name, and used as
     * the icon of a new identifier-10 profile that replaces the old one in the header. The local
     * serverImgName read from the response hides the parameter of the same name.
     */
    private Response.Listener<String> reviewResponseListener(final String serverImgName) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!response.equals("false")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String user_name = settings.getString("UserName", "");
                        String serverImgName = jsonObject.getString("ProfilePicturePath");

                        editor = settings.edit();
                        editor.putString("User_Profile_Image", serverImgName);
                        editor.apply();
                        UpdateProfileInfo upProfile = new UpdateProfileInfo();
                        upProfile.CheckProfileUserImageInfo(user_name, serverImgName);

                        headerResult.removeProfile(10);
                        IProfile profile = new ProfileDrawerItem().withName(settings.getString("UserName", "")).withEmail("").withIdentifier(10).withIcon(serverImgName);
                        headerResult.setActiveProfile(profile);
                        Log.e("AddProfile5555", "ok");

                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", ex + "");
                }
            }
        };
    }

    /**
     * Shows the server's count on the badge, hiding it for "0", and stores the count under the
     * badge preference only when it differs from the stored value.
     */
    private Response.Listener<String> responseNotificationCount() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("iiiiiii",response+"");
                    if (response.equals("0")) {
                        badge.hide();
                    } else {
                        badge.setText(response);
                        badge.show();
                    }
                    if (!response.equals(settings.getString("badge", ""))) {
                        editor = settings.edit();
                        editor.putString("badge", response);
                        editor.apply();
                    }
                } catch (Exception ex) {
                    Log.e("ERROR REGISTER :", ex + "");
                }
            }
        };
    }

    private Response.ErrorListener reviewErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", "error.getMessage()");
            }
        };
    }

    /**
     * Builds the feedback dialog; its send label checks the text first: blank input shows a toast,
     * otherwise the text, a fixed service name and the stored token are posted to the ticket
     * service. The dialog stays open while the request runs.
     */
    private void showFeedBackDialog() {
        View customTackActionView = LayoutInflater.from(MainActivity.this)
                .inflate(R.layout.dialog_feedback, null);

        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(MainActivity.this);

        tackActionDialog.setView(customTackActionView);

        final EditText etRenameAlbum = (EditText) customTackActionView.
                findViewById(R.id.etRenameAlbum);

        TextView tvRenameAlbum = (TextView) customTackActionView.
                findViewById(R.id.tvRenameAlbum);
        tvRenameAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(getApplicationContext(), etRenameAlbum.getWindowToken());
                if (etRenameAlbum.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                } else {
                    settings = getApplicationContext().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                    HashMap<String, String> hasMap = new HashMap<String, String>();
                    hasMap.put("Service", "MP4");
                    hasMap.put("Text", etRenameAlbum.getText().toString());
                    hasMap.put("Token", settings.getString("token", ""));
                    VolleyGeneric feedBack= new VolleyGeneric(getApplicationContext());
                    feedBack.getJson("https://helpdesk.example/WebService1.asmx/ticket", reviewResponseListenerSendFeedBack(),reviewErrorListenerSendFeedBack(), hasMap);
                }
            }
        });

        alertDialogFeedback = tackActionDialog.create();
        tackActionDialog.setCancelable(true);

        alertDialogFeedback.show();


    }

    /**
     * A "true" reply only shows a confirmation toast and leaves the dialog open; any other reply
     * hides the dialog.
     */
    private Response.Listener<String> reviewResponseListenerSendFeedBack() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("true")) {
                    Toast.makeText(getApplicationContext(), R.string.feedback_ok, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        alertDialogFeedback.hide();
                    } catch (Exception ex) {

                    }
                }
            }
        };
    }

    /**
     * On a network error the dialog is hidden; the catch covers hide failing on a dialog that is
     * already gone.
     */
    private Response.ErrorListener reviewErrorListenerSendFeedBack() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    alertDialogFeedback.hide();
                } catch (Exception ex) {

                }
            }
        };
    }

    /**
     * Accepts a downloaded APK only if it parses, declares this app's package name and carries
     * exactly the same set of signatures as the installed app; missing signatures on either side,
     * a package mismatch or any exception gives false. Comparing as sets ignores the order of the
     * signature arrays.
     */
    private boolean isUpdateFromThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Static so it can be called with only a context; writes the count to the shared badge and the
     * launcher icon. The value must be a decimal integer string, since parseInt throws otherwise,
     * and badge must already have been created by an instance.
     */
    public static void updateNotificationCout(Context context, String intValue) {
        Log.d("B222", "updateNotification Cout: " + intValue);
        badge.setText(intValue);
        badge.show();
        ShortcutBadger.applyCount(context, Integer.parseInt(intValue));



    }

    /**
     * Downloads the update APK off the main thread into the app's folder on external storage,
     * reports percent progress to progressBarUpdate, and checks the file before opening the
     * installer. execute takes the download URL as its only argument.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Runs on the main thread before the download; deleting an older file here keeps
         * onPostExecute from checking and installing a leftover copy if the download fails.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDownloading = true;
            progressBarUpdate.setProgress(0);
            // delete the file if exist
            String APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/" + "com.pishtaz.mp4.apk";
            File file = new File(APK_ADDRESS);
            if (file.exists())
                file.delete();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This connection is opened only to read the content length; the bytes themselves
                // come from a second stream opened by openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so we know the file size of
                // what we're downloading
                int lenghtOfFile = conection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                String APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/" + "com.pishtaz.mp4.apk";
                OutputStream output = new FileOutputStream(APK_ADDRESS);

                byte data[] = new byte[1024];

                long total = 0;

                // Progress is total bytes times 100 divided by the content length, e.g. 40960 of
                // 204800 bytes gives 20; doing the multiplication in long before dividing keeps
                // small fractions from truncating to 0.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // A failed download is only logged; onPostExecute still runs and the signature
                // check turns down a file that does not parse as a package.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Runs on the main thread with each published percentage string and moves the progress bar
         * to it.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressBarUpdate.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Opens the system installer only for a file that passes isUpdateFromThisApp; any other
         * file is deleted. isDownloading is cleared in both cases.
         */
        @Override
        protected void onPostExecute(String file_url) {
            String APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/" + "com.pishtaz.mp4.apk";

            File apkFile = new File(APK_ADDRESS);
            if (isUpdateFromThisApp(apkFile)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the package-archive MIME type so the installer handles the file; the
                // new-task flag starts it as a separate task.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Log.e("UPDATE", "downloaded package does not match installed app");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
            isDownloading = false;
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EmptyMain e) {
        //do nothing
    }
}
