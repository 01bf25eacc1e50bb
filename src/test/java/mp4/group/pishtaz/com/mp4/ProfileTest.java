/*
 * Runs the app's login, profile, edit-profile, block-list and members screens end to end under
 * Robolectric, against the live account and web-service endpoints. It drives them the way a user
 * does, by tapping drawer rows, list rows and dialog buttons. Most tests first put the server into
 * a known state through TestSupport calls (tokens, friend actions, blocks), then start
 * MainActivity for one account. They poll with TestSupport.idleUntil until views show the expected
 * labels, then cross-check the server's own answer. The login file, the MP4Shared preferences,
 * MainActivity's static fields and the default ProxySelector are process-wide, so failing() is
 * reset in finally blocks and several tests undo the relations they change.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import mp4.group.pishtaz.com.mp4.menu_right.edit.EditProfileActivity;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowerUser;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowers;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowing;
import mp4.group.pishtaz.com.mp4.menu_right.friends.ListOfFollowingUser;
import mp4.group.pishtaz.com.mp4.model.CountryTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.register.LoginFragment;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfFollowedChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserHistory;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfUserVideos;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import static mp4.group.pishtaz.com.mp4.TestSupport.MEMBERS;
import static mp4.group.pishtaz.com.mp4.TestSupport.act;
import static mp4.group.pishtaz.com.mp4.TestSupport.ask;
import static mp4.group.pishtaz.com.mp4.TestSupport.friendState;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: login, profile, edit profile, block list and members, through the screens MainActivity opens. */
@RunWith(AppRunner.class)
public class ProfileTest {

    // ------------------------------------------------------------------ helpers

    /** No login file: MainActivity writes the guest one. */
    static MainActivity startGuest() {
        File file = new File(VolleyGeneric.FILE);
        file.delete();
        // Recreating the parent directories lets MainActivity write its fresh guest file even when
        // the folder was never there.
        file.getParentFile().mkdirs();
        return TestSupport.startMain();
    }

    /**
     * Passwords follow the account rule of user name plus "123", so "sara" logs in with "sara123"
     * before MainActivity starts with that login in place.
     */
    static MainActivity startAs(String user) {
        TestSupport.loginAs(user, user + "123");
        return TestSupport.startMain();
    }

    /** Taps the drawer row with this identifier, as the user does. */
    static void tapDrawer(MainActivity activity, long identifier) {
        // The drawer is opened first so its RecyclerView lays out rows; only rows attached as
        // children are searched, so an identifier scrolled out of view is not found.
        activity.drawer.openDrawer();
        RecyclerView list = activity.drawer.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each child's adapter position maps it back to its drawer item; identifiers mean
            // different screens by login state, e.g. 2 opens the login screen for a guest and the
            // own profile once logged in.
            IDrawerItem item = activity.drawer.getAdapter().getItem(list.getChildAdapterPosition(row));
            if (item.getIdentifier() == identifier) {
                row.performClick();
                // The short idle lets the click's fragment transaction and the drawer close run
                // before the caller reads the content frame.
                TestSupport.idleFor(300);
                return;
            }
        }
        // Reaching here means no laid-out row had the identifier, so the test fails instead of
        // tapping nothing.
        throw new AssertionError("no drawer row " + identifier);
    }

    /**
     * The app writes its login fields (User_Id, UserName, token, isLogin, User_Profile_Image) to
     * this preferences file; the tests read it to check them.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
    }

    static String loginFile() throws Exception {
        // The \A delimiter makes the Scanner return the whole file as one token, so the result is
        // the full JSON text of the login file.
        return new Scanner(new File(VolleyGeneric.FILE), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Base addresses that call names are appended to when the tests read or reset server state
     * directly, without going through the app.
     */
    static final String ACCOUNTS = "https://accounts.example/api/token/";
    static final String WS = "https://ws.example/androidws.asmx/";

    /** No follow, request or block left between the two users. */
    static void unlink(String tokenA, String a, String tokenB, String b) {
        // Friend action code 2 is applied in both directions and then both sides are unblocked, so
        // the two accounts start with no relation whatever an earlier run left behind.
        act(tokenA, b, "2");
        act(tokenB, a, "2");
        TestSupport.post(WS + "unBLOCKuser", "token", tokenA, "username", b);
        TestSupport.post(WS + "unBLOCKuser", "token", tokenB, "username", a);
    }

    /** Opens a profile as the app's callers do. */
    static ProfileFragment openProfile(MainActivity activity, String user) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("username", user);
        // "me" is chosen only when the stored UserName equals the requested user, "other"
        // otherwise; a missing UserName reads as empty and so always gives "other".
        bundle.putString("state", prefs(activity).getString("UserName", "").equals(user) ? "me" : "other");
        fragment.setArguments(bundle);
        // Added to the back stack so onBackPressed returns to the previous content, which the back
        // tests check with assertSame.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment)
                .addToBackStack(activity.toString()).commit();
        TestSupport.idleFor(300);
        return fragment;
    }

    static TextView text(Fragment fragment, int id) {
        return (TextView) fragment.getView().findViewById(id);
    }

    static String label(Fragment fragment, int id) {
        return text(fragment, id).getText().toString();
    }

    /** User name -> row of a friend list page. */
    static Map<String, View> rows(Fragment page) {
        // A LinkedHashMap keeps the rows in screen order; a later row with the same name replaces
        // the earlier entry.
        Map<String, View> rows = new LinkedHashMap<>();
        // A page not created yet, or without a view, gives an empty map, so polling lambdas can
        // call this before the tab exists without throwing.
        if (page == null || page.getView() == null) return rows;
        RecyclerView list = ((UltimateRecyclerView) page.getView().findViewById(R.id.gvAlbums)).mRecyclerView;
        // Only rows laid out as RecyclerView children are read, not every adapter item, so a user
        // far down the list is missing until scrolled to.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvAlbumName);
            // Children without the name view are skipped instead of failing the cast chain.
            if (name != null) rows.put(name.getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    static TextView status(Fragment page, String user) {
        // Throws NullPointerException when the user has no laid-out row, which is why callers
        // first wait for rows(...).containsKey.
        return (TextView) rows(page).get(user).findViewById(R.id.tvFriendStatus);
    }

    static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        // The support FragmentManager can answer null before any child fragment is added, so an
        // empty list is iterated instead; the first fragment of the class wins, null if none
        // matches.
        List<Fragment> pages = parent.getChildFragmentManager().getFragments();
        for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages)
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static boolean shown(Fragment page, int id) {
        // Needs the page's view to exist; the retry-panel and progress-bar checks read visibility
        // straight from it.
        return page.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The JVM-wide selector, captured once when the class loads; calling failing() with no
     * arguments puts it back, and every unmatched request is routed through it.
     */
    static final ProxySelector NETWORK = ProxySelector.getDefault();

    /** Requests to these web-service calls fail as on a dropped connection; with none, the network works again. */
    static void failing(final String... calls) {
        // Replacing the process-wide default affects every HTTP connection the app opens until
        // reset, hence the calls to failing() in finally blocks.
        ProxySelector.setDefault(calls.length == 0 ? NETWORK : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Matching the path's end against "/" plus the name means failing("FollowingList")
                // hits .../FollowingList but not .../FollowerList or .../FollowCount.
                for (String call : calls)
                    if (uri.getPath().endsWith("/" + call))
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                return NETWORK.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** The list of a profile page (videos or history). */
    static RecyclerView list(Fragment page) {
        // The videos, history and followed-channels pages all use the listViewTabsContent view;
        // its inner mRecyclerView holds the adapter and rows the tests inspect.
        return ((UltimateRecyclerView) page.getView().findViewById(R.id.listViewTabsContent)).mRecyclerView;
    }

    /** Reports the row's video from its menu, as a signed-in user does, and waits for the answer. */
    static void report(View row) {
        // The row's share area opens a popup menu; its second item, position 1, is the one clicked
        // to open the report dialog.
        row.findViewById(R.id.linearShare).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // The report dialog is the latest dialog shown after the menu click; its text field is
        // filled before send is pressed.
        Dialog report = ShadowDialog.getLatestDialog();
        ((TextView) report.findViewById(R.id.editTextFaultReport)).setText("صدا ندارد");
        report.findViewById(R.id.tvSendReport).performClick();
        // Waits until the latest toast reads exactly "True" with its quotes, the raw server
        // answer, so the report round trip is done before the caller goes on.
        TestSupport.idleUntil("report answer", () -> "\"True\"".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Scrolls the list to its last row, the load-more row, and lets its 3 s wait pass. */
    static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the load-more row; scrolling there triggers the list's
        // load-more callback.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idleFor(100);
        // Advancing the main looper clock by three seconds runs the delayed load-more without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void confirmDialog() {
        // The assertion fails the test when the action under test opened no confirmation dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Resetting the shadow keeps a later call from finding this same dialog and pressing it a
        // second time.
        ShadowAlertDialog.reset();
        TestSupport.idleFor(100);
    }

    static LoginFragment openLogin(MainActivity activity, String user, String password) {
        // As a guest, drawer row 2 opens the login screen; the instanceof check catches a start
        // that was already logged in.
        tapDrawer(activity, 2);
        Fragment fragment = TestSupport.content(activity);
        assertTrue(fragment instanceof LoginFragment);
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.etUserName)).setText(user);
        ((EditText) view.findViewById(R.id.etPassword)).setText(password);
        // Only taps the button; callers wait for the asynchronous answer themselves.
        view.findViewById(R.id.btnLogin).performClick();
        return (LoginFragment) fragment;
    }

    // ------------------------------------------------------------------ 1. login

    @Test
    public void loginWithGoodCredentialsRestartsMainActivityLoggedIn() throws Exception {
        // Starting without a login file gives a guest, so isLogin is false before the attempt.
        MainActivity activity = startGuest();
        assertFalse(MainActivity.isLogin);
        openLogin(activity, "sara", "sara123");
        // A successful login finishes the activity, so isFinishing turning true means the answer
        // has arrived and the login file and preferences were written.
        TestSupport.idleUntil("login answer", () -> activity.isFinishing());

        // The login file holds a JSON array whose first object is the account; its token must
        // match the one stored in preferences.
        JSONObject user = new JSONArray(loginFile()).getJSONObject(0);
        assertEquals("2", user.getString("User_Id"));
        assertEquals("sara", user.getString("UserName"));
        String token = user.getString("Token");
        SharedPreferences settings = prefs(activity);
        assertEquals("2", settings.getString("User_Id", ""));
        assertEquals("sara", settings.getString("UserName", ""));
        assertEquals(token, settings.getString("token", ""));
        // isLogin is stored as the string "true", not a boolean, so it is read with getString.
        assertEquals("true", settings.getString("isLogin", ""));
        assertTrue(MainActivity.isLogin);

        // restarted: the logged-in drawer and menu
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The finish is paired with a restart intent for MainActivity; starting it must show the
        // logged-in toolbar menu and drawer.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = TestSupport.startMain(restart);
        assertNotNull(again.toolbar.getMenu().findItem(R.id.notification_menu));
        tapDrawer(again, 2); // logged in, item 2 is "my page"
        assertTrue(TestSupport.content(again) instanceof ProfileFragment);
    }

    @Test
    public void loginWithAnEmptyFieldOrWrongCredentialsIsRefused() throws Exception {
        MainActivity activity = startGuest();
        // The login file is read before any attempt, so the end can prove the refused logins left
        // it unchanged.
        String before = loginFile();
        // An empty password is refused with the enter_all toast, and so is an empty user name
        // below.
        openLogin(activity, "sara", "");
        assertEquals(activity.getString(R.string.enter_all), ShadowToast.getTextOfLatestToast());
        // Resetting the toast makes the next check see only the toast from the second attempt, not
        // the one left from the first.
        ShadowToast.reset();
        View view = TestSupport.content(activity).getView();
        ((EditText) view.findViewById(R.id.etUserName)).setText("");
        ((EditText) view.findViewById(R.id.etPassword)).setText("sara123");
        view.findViewById(R.id.btnLogin).performClick();
        assertEquals(activity.getString(R.string.enter_all), ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.etUserName)).setText("sara");
        ((EditText) view.findViewById(R.id.etPassword)).setText("wrong");
        view.findViewById(R.id.btnLogin).performClick();
        // A wrong password needs the server's answer, so this waits for the wrong_user_pass toast
        // before checking that nothing changed.
        TestSupport.idleUntil("wrong-credentials toast", () ->
                activity.getString(R.string.wrong_user_pass).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(MainActivity.isLogin);
        assertEquals(before, loginFile());
        // No restart intent was queued, unlike after a successful login.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ 2. profile

    @Test
    public void ownProfileShowsItsTabsAndChangesTheAvatar() throws Exception {
        MainActivity activity = startAs("sara");
        tapDrawer(activity, 2);
        ProfileFragment profile = (ProfileFragment) TestSupport.content(activity);
        // The nickname comes from the server, so the test waits for it before reading the other
        // views.
        TestSupport.idleUntil("nickname", () -> "سارا".equals(label(profile, R.id.tvUserName)));
        // On the own profile the follow button carries the own-profile label instead of a friend
        // state, and the profile menu icon is gone.
        assertEquals("ویرایش اطلاعات", label(profile, R.id.tvFollow));
        assertEquals(View.GONE, profile.getView().findViewById(R.id.ivMenuProfile).getVisibility());
        ViewPager pager = (ViewPager) profile.getView().findViewById(R.id.vpProfile);
        // The pager opens on index 3, and the videos, channels and history pages exist as child
        // fragments of the profile.
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(page(profile, ListOfUserVideos.class));
        assertNotNull(page(profile, ListOfUserChannels.class));
        assertNotNull(page(profile, ListOfUserHistory.class));

        // the avatar is cached where the drawer header reads it (/Pishtaz/Profile/<name>.cfg)
        String url = new JSONObject(TestSupport.post(ACCOUNTS + "infobyusername/sara"))
                .getString("ProfilePicturePath");
        // The cache name is the URL's last segment with its extension text replaced by cfg, e.g.
        // .../sara_myProfilePic.jpg gives Pishtaz/Profile/sara_myProfilePic.cfg.
        String name = url.substring(url.lastIndexOf('/') + 1);
        File cached = new File(Environment.getExternalStorageDirectory(),
                "Pishtaz/Profile/" + name.replace(name.substring(name.lastIndexOf('.') + 1), "cfg"));
        // The avatar download is asynchronous; a non-empty file means it was written.
        TestSupport.idleUntil("avatar cached", () -> cached.length() > 0);

        // a tap on the own avatar picks an image; the cropped one is uploaded and becomes the avatar
        profile.getView().findViewById(R.id.ivUser).performClick();
        // A tap on the own avatar starts an ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // a picked image whose provider gives no file path is cropped from its own address
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // Registered for the picked Uri, this cursor answers the path query with one null DATA
        // value, so the profile has to crop the Uri itself.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{null}});
        shadowOf(activity.getContentResolver()).setCursor(picked, row);
        // Request code 400 delivers the pick; the next activity started for a result must carry
        // the same Uri, which is the crop request.
        profile.onActivityResult(400, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
        Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        // Request code 300 delivers the crop as a bitmap in the data extra; a 128x128 ARGB bitmap
        // is enough for the upload.
        profile.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is done when the stored User_Profile_Image ends with the account's fixed file
        // name; the server's ProfilePicturePath must then equal that stored value.
        TestSupport.idleUntil("upload answer", () ->
                prefs(activity).getString("User_Profile_Image", "").endsWith("sara_myProfilePic.jpg"));
        assertEquals(prefs(activity).getString("User_Profile_Image", ""), new JSONObject(TestSupport.post(
                ACCOUNTS + "infobyusername/sara")).getString("ProfilePicturePath"));
    }

    @Test
    public void followedChannelsLoadTheirNextPageAfterTheAppPausesAndResumes() throws Exception {
        String ali = TestSupport.token("ali", "ali123");
        String sara = TestSupport.token("sara", "sara123");
        List<String> channels = new ArrayList<>();
        try {
            // Four channels are created and followed so the followed list runs past one page;
            // System.nanoTime keeps the names unique across runs.
            for (int i = 0; i < 4; i++) {
                String name = "دنبال شده " + i + " " + System.nanoTime();
                channels.add(ChannelsTest.createChannel(ali, "ali", name, "24"));
                TestSupport.post(ChannelsTest.API + "FollowChannel", "UserToken", sara, "ChannelId", channels.get(i));
            }
            // first and all come from the server's own page 1 and page 2 lengths, so no page size
            // is assumed; the assertion proves page 2 is not empty.
            final int first = new JSONArray(TestSupport.post(ChannelsTest.API + "UserChannelsFollowedList", "UserToken", sara, "StartPage", "1")).length();
            final int all = first + new JSONArray(TestSupport.post(ChannelsTest.API + "UserChannelsFollowedList", "UserToken", sara, "StartPage", "2")).length();
            assertTrue(all > first);
            MainActivity activity = startAs("sara");
            tapDrawer(activity, 2);
            ProfileFragment profile = (ProfileFragment) TestSupport.content(activity);
            // The pager's adapter is set once the profile data arrives; tab 0 is then selected so
            // the followed channels page gets created.
            TestSupport.idleUntil("tabs", () -> ((ViewPager) profile.getView().findViewById(R.id.vpProfile)).getAdapter() != null);
            ((ViewPager) profile.getView().findViewById(R.id.vpProfile)).setCurrentItem(0);
            // the app pauses and resumes (a call, the Home key) while the tab loads, then again
            // once its first page is shown
            TestSupport.idleUntil("followed channels tab", () -> page(profile, ListOfFollowedChannels.class) != null
                    && page(profile, ListOfFollowedChannels.class).getView() != null);
            // The instrumentation runs real onPause and onResume callbacks on the activity, first
            // while the tab is still loading.
            android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
            // The second pause and resume come after the first page is shown, the other moment the
            // next-page request has to survive.
            TestSupport.idleUntil("first page", () -> followedRows(profile) == first);
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
            TestSupport.idleFor(300);
            RecyclerView list = list(page(profile, ListOfFollowedChannels.class));
            // Same steps as scrollToEnd, written out: scroll to the load-more row, then advance
            // the main looper three seconds.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.idleFor(300);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // The list must grow to all, so the load-more after both pause and resume cycles still
            // asks for the next page.
            TestSupport.idleUntil("next page", () -> followedRows(profile) == all);
        } finally {
            // Runs even when an assertion fails, deleting each channel by the value createChannel
            // returned, so later runs do not see extra followed channels.
            for (String id : channels) TestSupport.post(ChannelsTest.API + "DeleteUserChannel", "UserToken", ali, "ChannelName", id);
        }
    }

    /**
     * Returns -1 while the page, its view or its adapter is missing; -1 never equals a server page
     * length, so polls on == first or == all keep waiting.
     */
    static int followedRows(ProfileFragment profile) {
        ListOfFollowedChannels followed = page(profile, ListOfFollowedChannels.class);
        if (followed == null || followed.getView() == null) return -1;
        RecyclerView list = list(followed);
        // The data-item count is compared directly with the server's page lengths in the polls
        // above.
        return list.getAdapter() == null ? -1 : ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount();
    }

    @Test
    public void ownHistoryAsksForItsNextPageAfterAReport() throws Exception {
        String token = TestSupport.loginAs("ali", "ali123");
        // Page lengths come from the same history endpoint the page calls, with StartPage 1 and 2,
        // before the activity starts.
        int first = new JSONArray(TestSupport.post(ListOfUserHistory.URL_USER_VIDEOS, "UserToken", token, "StartPage", "1")).length();
        int all = first + new JSONArray(TestSupport.post(ListOfUserHistory.URL_USER_VIDEOS, "UserToken", token, "StartPage", "2")).length();
        MainActivity activity = TestSupport.startMain();
        tapDrawer(activity, 2);
        RecyclerView list = list(page(TestSupport.content(activity), ListOfUserHistory.class));
        TestSupport.idleUntil("history", () -> list.getChildCount() > 0);
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        // The current load-more view is kept so a swap of it by the adapter can show that a load
        // has answered.
        View loading = adapter.getCustomLoadMoreView();
        // The report comes first so the next-page request is checked after a report.
        report(list.getChildAt(0));

        // the next page asked for is page 2, not page 1 again
        scrollToEnd(list);
        // Either a changed load-more view or a changed data count ends the wait; the count must
        // then be all, which fails if page 1 was fetched again.
        TestSupport.idleUntil("next page", () -> adapter.getCustomLoadMoreView() != loading || adapter.getAdapterItemCount() != first);
        assertEquals(all, adapter.getAdapterItemCount());
        // the load-more row at the end holds no video: a tap on it opens none
        list.scrollToPosition(all);
        TestSupport.idleFor(100);
        // Clicking the load-more row must leave MainActivity's static draggable player hidden.
        list.findViewHolderForAdapterPosition(all).itemView.performClick();
        assertEquals(View.GONE, MainActivity.draggableView.getVisibility());
    }

    @Test
    public void memberWithoutPictureHasHisNameAndTheDefaultPictureInTheHeader() throws Exception {
        startAs("reza");
        // The header profile is filled asynchronously; its name must be the login name and its
        // icon the server's default picture path.
        TestSupport.idleUntil("account header", () -> MainActivity.headerResult.getActiveProfile() != null
                && "reza".equals(MainActivity.headerResult.getActiveProfile().getName().getText()));
        assertTrue(MainActivity.headerResult.getActiveProfile().getIcon().getUri().toString().endsWith("/Images/Icons/User.png"));

        // the next start keeps the picture cached under the same name instead of fetching it again
        File cached = new File(Environment.getExternalStorageDirectory(), "Pishtaz/Profile/User.cfg");
        // User.cfg follows the avatar naming: the default picture's file name with its extension
        // replaced by cfg.
        TestSupport.idleUntil("picture cached", () -> cached.length() > 0);
        TestSupport.idleFor(300);
        // Overwriting the cached file with marker bytes means a download on the next start would
        // replace them.
        Files.write(cached.toPath(), "kept".getBytes());
        TestSupport.startMain();
        TestSupport.idleUntil("account header again", () -> MainActivity.headerResult.getActiveProfile().getIcon().getUri() != null);
        // The extra wait gives a download time to write before the file content is compared.
        TestSupport.idleFor(500);
        assertEquals("kept", new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void backFromTheProfileOfAMemberWithoutVideosReturnsToTheScreenBefore() {
        MainActivity activity = startAs("sara");
        Fragment before = TestSupport.content(activity);
        // Back at once, before the videos have arrived (the list has no adapter yet)
        ProfileFragment ali = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("username", "ali");
        bundle.putString("state", "other");
        ali.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, ali)
                .addToBackStack(activity.toString()).commit();
        // Running the transaction now gives the fragment its view at once, before any network
        // answer.
        activity.getSupportFragmentManager().executePendingTransactions();
        // An exact 480x800 measure makes the ViewPager populate its pages, so page() finds the
        // videos page while its list still has no adapter.
        ali.getView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertNull(list(page(ali, ListOfUserVideos.class)).getAdapter());
        // Back is pressed while the video request is still open; the previous content must come
        // back as the same instance.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.idleFor(300);
        assertSame(before, TestSupport.content(activity));

        // The second case goes back only after the video list of a member without videos has its
        // adapter.
        ProfileFragment maryam = openProfile(activity, "maryam");
        ListOfUserVideos videos = page(maryam, ListOfUserVideos.class);
        // An adapter on the list means the empty video answer has been handled.
        TestSupport.idleUntil("no videos", () -> ((UltimateRecyclerView) videos.getView().findViewById(R.id.listViewTabsContent)).getAdapter() != null);
        activity.onBackPressed();
        TestSupport.idleFor(300);
        assertSame(before, TestSupport.content(activity));
    }

    @Test
    public void profileVideosLoadTheirNextPageAfterAReportAndAfterAnotherScreen() throws Exception {
        // Expected totals come from the same endpoint with UserName and Page, following the
        // server's paging.
        int first = new JSONArray(TestSupport.post(ListOfUserVideos.URL_USER_VIDEOS, "UserName", "ali", "Page", "1")).length();
        int all = first + new JSONArray(TestSupport.post(ListOfUserVideos.URL_USER_VIDEOS, "UserName", "ali", "Page", "2")).length();
        assertTrue(all > first);
        MainActivity activity = startAs("sara");
        ProfileFragment ali = openProfile(activity, "ali");
        RecyclerView list = list(page(ali, ListOfUserVideos.class));
        TestSupport.idleUntil("first page", () -> list.getChildCount() > 0);
        // A report, then another profile opened on top and closed with Back, puts the list through
        // both situations the next-page load must survive.
        report(list.getChildAt(0));
        // Opening reza's profile replaces ali's content; Back restores it with the same list
        // instance.
        openProfile(activity, "reza");
        activity.onBackPressed();
        TestSupport.idleFor(300);

        // scrolled to its end, the list loads the next page
        TestSupport.idleUntil("next page", () -> {
            // The scroll is repeated inside the poll, since one scroll may fire before the list is
            // back in place; the poll ends when the count reaches all.
            scrollToEnd(list);
            return ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount() == all;
        });
        // the load-more row at the end holds no video: a tap on it opens none
        list.scrollToPosition(all);
        TestSupport.idleFor(100);
        list.findViewHolderForAdapterPosition(all).itemView.performClick();
        assertEquals(View.GONE, MainActivity.draggableView.getVisibility());
    }

    @Test
    public void otherProfileFollowsCancelsBlocksAndUnblocks() throws Exception {
        String me = TestSupport.token("maryam", "maryam123");
        // Any relation left between maryam and sara is removed first, because sara's profile is
        // expected to show the plain follow label.
        unlink(me, "maryam", TestSupport.token("sara", "sara123"), "sara");
        MainActivity activity = startAs("maryam");
        // Members -> the followings tab -> ali's row
        tapDrawer(activity, 1);
        Fragment members = TestSupport.content(activity);
        TestSupport.idleUntil("followings", () -> rows(page(members, ListOfFollowingUser.class)).containsKey("ali"));
        // Tapping the row body, linearAlbum, opens that user's profile in the content frame.
        rows(page(members, ListOfFollowingUser.class)).get("ali").findViewById(R.id.linearAlbum).performClick();
        TestSupport.idleFor(300);
        ProfileFragment ali = (ProfileFragment) TestSupport.content(activity);
        TestSupport.idleUntil("friend state", () -> label(ali, R.id.tvFollow).equals(activity.getString(R.string.followed)));
        assertEquals(View.VISIBLE, ali.getView().findViewById(R.id.ivMenuProfile).getVisibility());
        // another user's avatar is not the logged-in user's to change
        ali.getView().findViewById(R.id.ivUser).performClick();
        // Another user's avatar starts no pick activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // ali's followers tab (maryam herself left out) -> sara's row
        TestSupport.idleUntil("ali's followers", () -> rows(page(ali, ListOfFollowers.class)).containsKey("sara"));
        // Another user's followers list leaves out the logged-in user.
        assertFalse(rows(page(ali, ListOfFollowers.class)).containsKey("maryam"));
        rows(page(ali, ListOfFollowers.class)).get("sara").findViewById(R.id.linearAlbum).performClick();
        TestSupport.idleFor(300);
        ProfileFragment sara = (ProfileFragment) TestSupport.content(activity);
        TextView follow = text(sara, R.id.tvFollow);
        // The menu icon turns visible once the friend state has loaded, so the label is only
        // checked after that.
        TestSupport.idleUntil("friend state", () -> sara.getView().findViewById(R.id.ivMenuProfile).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        // her followers tab lists her followers (FollowerList: reza follows her), not only the mutual ones
        TestSupport.idleUntil("sara's followers", () -> rows(page(sara, ListOfFollowers.class)).containsKey("reza"));

        // The label turns to pending at once, before the server answers; the server state then
        // becomes "2".
        follow.performClick();
        assertEquals(activity.getString(R.string.pending), follow.getText().toString());
        TestSupport.idleUntil("request sent", () -> friendState(me, "sara").equals("2"));
        // A second tap on a pending request asks for confirmation; confirming gives back the
        // follow label and server state "-1".
        follow.performClick();
        confirmDialog();
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        TestSupport.idleUntil("request cancelled", () -> friendState(me, "sara").equals("-1"));

        // Block runs first and unblock second, so the pair ends unblocked; the menu's first item
        // must show the action expected at each step.
        for (String action : new String[]{activity.getString(R.string.block), activity.getString(R.string.unblock)}) {
            sara.getView().findViewById(R.id.ivMenuProfile).performClick();
            ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvTackAction);
            assertEquals(action, ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.tvActionName)).getText().toString());
            ShadowToast.reset();
            // Position 0 is the block or unblock item; confirming its dialog sends the call,
            // answered by the follow_success toast.
            menu.performItemClick(null, 0, 0);
            confirmDialog();
            TestSupport.idleUntil(action, () -> activity.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
            // BlockState answers "-10" after a block and "0" after an unblock.
            assertEquals(action.equals(activity.getString(R.string.block)) ? "-10" : "0",
                    TestSupport.post(WS + "BlockState", "token", me, "username", "sara"));
        }
    }

    @Test
    public void otherProfileFriendTabsWithoutNetworkOfferARetryAndUndoAFailedFollow() {
        String me = TestSupport.token("maryam", "maryam123");
        unlink(me, "maryam", TestSupport.token("sara", "sara123"), "sara");
        MainActivity activity = startAs("maryam");
        try {
            // Only the follower and following list calls fail; the profile itself still loads.
            failing("FollowerList", "FollowingList");
            ProfileFragment ali = openProfile(activity, "ali");
            ((ViewPager) ali.getView().findViewById(R.id.vpProfile)).setCurrentItem(0);
            // Tab 0 is selected so the friend pages are created; both must end showing the retry
            // panel.
            TestSupport.idleUntil("retry panels", () -> page(ali, ListOfFollowing.class) != null
                    && shown(page(ali, ListOfFollowing.class), R.id.linearLayout_NoInternet)
                    && shown(page(ali, ListOfFollowers.class), R.id.linearLayout_NoInternet));
            Fragment followings = page(ali, ListOfFollowing.class), followers = page(ali, ListOfFollowers.class);
            // Neither page keeps its progress bar after the failure, and the errorConnect toast is
            // shown.
            assertFalse(shown(followings, R.id.pbProfile) || shown(followers, R.id.pbProfile));
            assertEquals(activity.getString(R.string.errorConnect), ShadowToast.getTextOfLatestToast());

            // The network is restored before the panels are tapped so the retries reach the
            // server.
            failing();
            followings.getView().findViewById(R.id.linearLayout_NoInternet).performClick();
            followers.getView().findViewById(R.id.linearLayout_NoInternet).performClick();
            TestSupport.idleUntil("both lists", () -> rows(followings).containsKey("sara") && rows(followers).containsKey("sara"));

            // a follow request the network drops goes back to "follow"
            failing("AddFriendReq");
            // The toast is reset so the try_again check sees only the answer to this tap.
            ShadowToast.reset();
            status(followers, "sara").performClick();
            TestSupport.idleUntil("follow undone", () -> activity.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.idleFor(100);
            // After the dropped request the row's status label is back to follow.
            assertEquals(activity.getString(R.string.follow), status(followers, "sara").getText().toString());
        } finally {
            // Restores the default route even when an assertion fails.
            failing();
        }
        // Checked with the network back: the dropped request left no relation on the server.
        assertEquals("-1", friendState(me, "sara"));
    }

    // the rules the profile rests on: friend-state codes -> label and action; own vs other

    @Test
    public void friendStateCodesGiveTheButtonLabelAndItsAction() throws Exception {
        String me = TestSupport.token("maryam", "maryam123"), her = TestSupport.token("sara", "sara123");
        unlink(me, "maryam", her, "sara");
        // sara's request answered with action 1 puts the pair in state "1" before the activity
        // starts.
        ask(me, "sara");
        act(her, "maryam", "1");
        MainActivity activity = startAs("maryam");

        // "1": followed; a tap asks, then unfollows
        ProfileFragment followed = openProfile(activity, "sara");
        TestSupport.idleUntil("state 1", () -> label(followed, R.id.tvFollow).equals(activity.getString(R.string.followed)));
        // In state "1" a tap asks for confirmation before unfollowing.
        text(followed, R.id.tvFollow).performClick();
        confirmDialog();
        assertEquals(activity.getString(R.string.follow), label(followed, R.id.tvFollow));
        TestSupport.idleUntil("unfollowed", () -> friendState(me, "sara").equals("-1"));

        // "0": she asked to follow me; the button offers to follow her, and a tap sends the request
        ask(her, "maryam");
        // A fresh profile is opened so it reads the new state "0" from the server.
        ProfileFragment asked = openProfile(activity, "sara");
        // The visible menu icon means the state has loaded before the label is read.
        TestSupport.idleUntil("state 0", () -> asked.getView().findViewById(R.id.ivMenuProfile).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.follow), label(asked, R.id.tvFollow));
        text(asked, R.id.tvFollow).performClick();
        assertEquals(activity.getString(R.string.pending), label(asked, R.id.tvFollow));
        TestSupport.idleUntil("request sent", () -> friendState(me, "sara").equals("2"));
        // Cleanup runs only after every assertion passed; otherwise the request stays until unlink
        // at the start of another test.
        unlink(me, "maryam", her, "sara");
    }

    // ------------------------------------------------------------------ 3. edit info and block list

    @Test
    public void editInfoSavesTheAccountAndTheBlockListUnblocks() throws Exception {
        String me = TestSupport.token("reza", "reza123");
        // maryam is blocked first so the block list tab has a row to remove.
        TestSupport.post(WS + "BLOCKuser", "token", me, "username", "maryam");
        // The account fields are saved here so the finally block can write them back.
        JSONObject before = new JSONObject(TestSupport.post(ACCOUNTS + "infobyusername/reza"));
        MainActivity activity = startAs("reza");
        tapDrawer(activity, 2);
        // On the own profile the follow button starts EditProfileActivity with the user name in
        // user_name.
        text(TestSupport.content(activity), R.id.tvFollow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("reza", intent.getStringExtra("user_name"));
        try {
            // The screen is built from the captured intent and taken through its lifecycle with
            // setup.
            EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
            // The country spinner gets its selection only once the account data has loaded; fields
            // read earlier could still hold defaults.
            TestSupport.idleUntil("account info", () -> edit.findViewById(R.id.spinnerCountry) != null
                    && ((Spinner) edit.findViewById(R.id.spinnerCountry)).getSelectedItem() != null);
            assertEquals(before.getString("FirstName"), ((EditText) edit.findViewById(R.id.editTextName)).getText().toString());
            assertTrue(((RadioButton) edit.findViewById(R.id.radioButtonMale)).isChecked());
            Spinner country = (Spinner) edit.findViewById(R.id.spinnerCountry);
            assertEquals(activity.getString(R.string.iran), ((CountryTO) country.getSelectedItem()).getName());
            // another country and family name are saved, and the screen closes
            country.setSelection(1);
            TestSupport.idleFor(300);
            ((EditText) edit.findViewById(R.id.editTextFamily)).setText("کریمی‌نیا");
            edit.findViewById(R.id.textViewConfirm).performClick();
            // The screen finishes after a successful save.
            TestSupport.idleUntil("saved", () -> edit.isFinishing());
            assertEquals(activity.getString(R.string.follow_success), ShadowToast.getTextOfLatestToast());
            JSONObject after = new JSONObject(TestSupport.post(ACCOUNTS + "infobyusername/reza"));
            assertEquals("کریمی‌نیا", after.getString("LastName"));
            assertEquals("false", after.getString("IsMale")); // the app's meaning: "false" is a man
            assertEquals(((CountryTO) country.getSelectedItem()).getCountryID(), after.getString("CountryID"));

            // the block list tab lists maryam; unblocking removes her row
            EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
            TestSupport.idleUntil("tabs", () -> ((ViewPager) again.findViewById(R.id.pager)).getAdapter() != null);
            ((SmartTabLayout) again.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
            // The block list is read as the second fragment of the activity's manager, which
            // relies on that fragment order.
            Fragment blocked = again.getSupportFragmentManager().getFragments().get(1);
            TestSupport.idleUntil("block list", () -> rows(blocked).containsKey("maryam"));
            // Tapping a blocked row's status asks for confirmation; confirming unblocks and
            // removes the row.
            status(blocked, "maryam").performClick();
            confirmDialog();
            TestSupport.idleUntil("unblocked", () -> !rows(blocked).containsKey("maryam"));
            assertEquals("0", TestSupport.post(WS + "BlockState", "token", me, "username", "maryam"));
        } finally {
            // The finally block blocks maryam again and writes every saved field back through the
            // update call.
            TestSupport.post(WS + "BLOCKuser", "token", me, "username", "maryam");
            // BirthDate is split on slashes into year, month and day in that order, e.g. 1990/4/17
            // gives 1990, 4 and 17.
            String[] birth = before.getString("BirthDate").split("/");
            TestSupport.post(ACCOUNTS + "update", "AuthToken", me, "Firstname", before.getString("FirstName"), "Lastname", before.getString("LastName"),
                    "IsMale", before.getString("IsMale"), "CountryID", before.getString("CountryID"), "ProvinceNameIran", before.getString("Province"),
                    "EmailAddress", before.getString("Email"), "PhoneNumber", before.getString("Phone"), "Nickname", before.getString("NickName"),
                    "BirthDate_Year", birth[0], "BirthDate_Month", birth[1], "BirthDate_Day", birth[2]);
        }
    }

    @Test
    public void blockListWithoutNetworkOffersARetry() {
        String me = TestSupport.token("reza", "reza123");
        TestSupport.post(WS + "BLOCKuser", "token", me, "username", "maryam");
        MainActivity activity = startAs("reza");
        tapDrawer(activity, 2);
        text(TestSupport.content(activity), R.id.tvFollow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // Only the block list call fails, set before the screen is built so its first load
            // hits the failure.
            failing("BlockList");
            EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
            TestSupport.idleUntil("tabs", () -> ((ViewPager) edit.findViewById(R.id.pager)).getAdapter() != null);
            // Index 1 is the block list page, as in the edit test.
            Fragment blocked = edit.getSupportFragmentManager().getFragments().get(1);
            TestSupport.idleUntil("retry panel", () -> shown(blocked, R.id.linearLayout_NoInternet));
            assertFalse(shown(blocked, R.id.pbProfile));
            assertEquals(activity.getString(R.string.errorConnect), ShadowToast.getTextOfLatestToast());
            failing();
            // With the network restored, a tap on the retry panel reloads the list.
            blocked.getView().findViewById(R.id.linearLayout_NoInternet).performClick();
            TestSupport.idleUntil("block list", () -> rows(blocked).containsKey("maryam"));
        } finally {
            failing();
        }
    }

    // ------------------------------------------------------------------ 4. members

    @Test
    public void membersWithoutNetworkStillOpenTheTabsOfferARetryAndUndoFailedActions() {
        String me = TestSupport.token("maryam", "maryam123"), her = TestSupport.token("sara", "sara123");
        unlink(me, "maryam", her, "sara");
        // sara's request answered with action 1 makes her a follower row whose button offers a
        // follow.
        ask(her, "maryam");
        act(me, "sara", "1");
        MainActivity activity = startAs("maryam");
        try {
            // Counts, requests and followings fail, so both tabs load into their error state.
            failing("FollowCount", "FriendsRequest", "FollowingList");
            tapDrawer(activity, 1);
            Fragment members = TestSupport.content(activity);
            ViewPager pager = (ViewPager) members.getView().findViewById(R.id.pager);
            // the tabs open without their counts
            TestSupport.idleUntil("tabs", () -> pager.getAdapter() != null);
            // Without a count the tab title ends in two spaces and a question mark instead of a
            // number.
            assertEquals(activity.getString(R.string.followerUser) + "  (?)", pager.getAdapter().getPageTitle(1));
            Fragment followers = page(members, ListOfFollowerUser.class), followings = page(members, ListOfFollowingUser.class);
            TestSupport.idleUntil("retry panels", () -> shown(followers, R.id.linearLayout_NoInternet)
                    && shown(followings, R.id.linearLayout_NoInternet));
            assertFalse(shown(followers, R.id.pbProfile) || shown(followings, R.id.pbProfile));
            assertEquals(activity.getString(R.string.errorConnect), ShadowToast.getTextOfLatestToast());

            // back online, a tap on the panel loads the list in its place
            failing();
            // The panel hides once the list has loaded in its place.
            followings.getView().findViewById(R.id.linearLayout_NoInternet).performClick();
            TestSupport.idleUntil("followings", () -> rows(followings).containsKey("ali"));
            assertFalse(shown(followings, R.id.linearLayout_NoInternet));
            followers.getView().findViewById(R.id.linearLayout_NoInternet).performClick();
            TestSupport.idleUntil("followers", () -> rows(followers).containsKey("sara"));

            // a request or a cancel the network drops is undone
            failing("AddFriendReq");
            ShadowToast.reset();
            status(followers, "sara").performClick();
            TestSupport.idleUntil("request undone", () -> activity.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.idleFor(100);
            assertEquals(activity.getString(R.string.follow), status(followers, "sara").getText().toString());
            failing();
            // With the network back, the same tap sends the request and the server state becomes
            // "2".
            status(followers, "sara").performClick();
            TestSupport.idleUntil("request sent", () -> friendState(me, "sara").equals("2"));
            // A failing cancel call rolls the label back after the confirmation.
            failing("FriendsAction");
            ShadowToast.reset();
            status(followers, "sara").performClick();
            confirmDialog();
            TestSupport.idleUntil("cancel undone", () -> activity.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.idleFor(100);
            // The label stays pending because the request is still on the server.
            assertEquals(activity.getString(R.string.pending), status(followers, "sara").getText().toString());
        } finally {
            // Restores the route and removes the relations even when an assertion fails.
            failing();
            unlink(me, "maryam", her, "sara");
        }
    }

    @Test
    public void membersShowCountsRequestsFollowersAndFollowings() throws Exception {
        String me = TestSupport.token("maryam", "maryam123"), her = TestSupport.token("sara", "sara123"), ali = TestSupport.token("ali", "ali123");
        unlink(me, "maryam", her, "sara");
        // sara's request is answered with action 1, while ali's relation is reset with action 2
        // and a new request sent, so both appear in the followers tab.
        ask(her, "maryam");
        act(me, "sara", "1");
        act(ali, "maryam", "2");
        ask(ali, "maryam");
        try {
            MainActivity activity = startAs("maryam");
            tapDrawer(activity, 1);
            Fragment members = TestSupport.content(activity);
            ViewPager pager = (ViewPager) members.getView().findViewById(R.id.pager);
            TestSupport.idleUntil("counts", () -> pager.getAdapter() != null);
            // The members screen opens on index 1, the followers tab.
            assertEquals(1, pager.getCurrentItem());
            // Titles are the label, two spaces and the server's count in brackets, e.g. a
            // following count of 3 gives the label followed by "  (3)".
            JSONObject count = new JSONArray(TestSupport.post(MEMBERS + "FollowCount", "token", me, "Username", "maryam")).getJSONObject(0);
            assertEquals(activity.getString(R.string.followingUser) + "  (" + count.getString("following") + ")", pager.getAdapter().getPageTitle(0));
            assertEquals(activity.getString(R.string.followerUser) + "  (" + count.getString("follower") + ")", pager.getAdapter().getPageTitle(1));

            // followers: the received request (ali) and the follower (sara) both listed
            Fragment followers = page(members, ListOfFollowerUser.class);
            TestSupport.idleUntil("followers", () -> rows(followers).containsKey("sara") && rows(followers).containsKey("ali"));
            String alisFollowers = new JSONArray(TestSupport.post(MEMBERS + "FollowCount", "token", ali, "Username", "ali")).getJSONObject(0).getString("follower");
            // ali's row shows ali's own follower count from FollowCount followed by a fixed
            // suffix.
            assertEquals(alisFollowers + " دنبال کننده", ((TextView) rows(followers).get("ali").findViewById(R.id.tvPhotoCountInAlbum)).getText().toString());
            // follow back, then cancel the request
            assertEquals(activity.getString(R.string.follow), status(followers, "sara").getText().toString());
            // A follow back sends a request (state "2"); a second tap plus confirmation cancels it
            // (state "-1").
            status(followers, "sara").performClick();
            TestSupport.idleUntil("request sent", () -> friendState(me, "sara").equals("2"));
            assertEquals(activity.getString(R.string.pending), status(followers, "sara").getText().toString());
            status(followers, "sara").performClick();
            confirmDialog();
            TestSupport.idleUntil("request cancelled", () -> friendState(me, "sara").equals("-1"));
            // The label update after cancelling is given a short idle before it is read.
            TestSupport.idleFor(300);
            assertEquals(activity.getString(R.string.follow), status(followers, "sara").getText().toString());

            // followings: a row opens that user's profile
            Fragment followings = page(members, ListOfFollowingUser.class);
            TestSupport.idleUntil("followings", () -> rows(followings).containsKey("ali"));
            assertEquals(activity.getString(R.string.followed), status(followings, "ali").getText().toString());
            rows(followings).get("ali").findViewById(R.id.linearAlbum).performClick();
            TestSupport.idleFor(300);
            // A following row opens that user's profile with the username argument and state
            // "other".
            assertEquals("ali", TestSupport.content(activity).getArguments().getString("username"));
            assertEquals("other", TestSupport.content(activity).getArguments().getString("state"));
        } finally {
            // Cleanup resets ali's request and the maryam and sara relation even when the test
            // fails.
            act(ali, "maryam", "2");
            unlink(me, "maryam", her, "sara");
        }
    }
}
