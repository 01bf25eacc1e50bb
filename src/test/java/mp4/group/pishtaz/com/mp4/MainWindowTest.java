/*
 * Runs the main activity end to end under Robolectric, one test per feature of the main window,
 * and checks each against answers fetched straight from the backend. Every test begins from the
 * state freshInstall builds. A test may call TestSupport.loginAs before TestSupport.startMain, and
 * the new activity then opens signed in. Views filled by the network are awaited with idleUntil or
 * idleFor before any assertion. Several checks read static fields of MainActivity (headerResult,
 * draggableView, badge, appURI), so a value left by one activity is still seen by the next one
 * started in the same test. The private helpers compare toolbar menus and drawer identifiers, find
 * child fragments of the content fragment, and wait for the video panel to show a title.
 */
package mp4.group.pishtaz.com.mp4;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.NetworkDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryChannelNew;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.db_model.OtherAppDA;
import mp4.group.pishtaz.com.mp4.db_model.SearchDA;
import mp4.group.pishtaz.com.mp4.menu_right.AboutAppActivity;
import mp4.group.pishtaz.com.mp4.menu_right.RulesActivity;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchFragmentContent;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.otherapps.OtherAppActivity_New;
import mp4.group.pishtaz.com.mp4.ui.lists.FragmentMostVideo;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.main.FirstFragment;
import mp4.group.pishtaz.com.mp4.ui.main.FirstFragmentHolder;
import mp4.group.pishtaz.com.mp4.ui.main.OfferChannelsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, the main window: one test per job, through MainActivity as the app starts it, against the backend stand-in. */
@RunWith(AppRunner.class)
public class MainWindowTest {
    /**
     * Base address for service methods the tests call directly to get expected answers, as in
     * followStatus and the launch-with-video test.
     */
    private static final String API = "https://newapi.videosite.example/AndroidService.asmx/";
    /**
     * Drawer identifiers in the order a signed-out window lists them. drawerIds keeps only
     * PrimaryDrawerItem entries, so other items play no part in the comparison. The tests show 3
     * opening rules, 8 opening about and 105 opening other apps.
     */
    private static final List<Long> GUEST_DRAWER = Arrays.asList(2L, 104L, 105L, 3L, 8L);
    /**
     * Signed-in drawer order; as with the guest list, only primary items count. The tests use 101
     * for the feedback dialog and 4 for logout.
     */
    private static final List<Long> MEMBER_DRAWER = Arrays.asList(2L, 1L, 104L, 9L, 10L, 3L, 8L, 101L, 105L, 4L);

    /**
     * Runs before each test, so no test depends on files or singletons left by an earlier one.
     */
    @Before
    public void freshInstall() {
        // as on a device: storage mounted, its permission granted at install (targetSdk 22), and a new
        // process whose image loader makes its cache folder under Android/data/<package> again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // WRITE_EXTERNAL_STORAGE is granted on the shadow application, so code that writes under
        // external storage does not fail on a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image loader is a process-wide singleton. It is destroyed only if initialized, so
        // the next startMain configures it again and recreates its cache folder, as a fresh
        // process would.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Deleting the saved login file makes every test start as a guest unless it calls loginAs.
        // The result of delete is ignored, so a missing file is fine.
        File login = new File(VolleyGeneric.FILE);
        login.delete();
        // The parent folder is recreated so a later login can write the file again.
        login.getParentFile().mkdirs();
        // appURI is static and the update test waits for it to become non-empty. Resetting it
        // stops a value left by an earlier test from ending that wait at once.
        MainActivity.appURI = "";
    }

    // ------------------------------------------------------------------ job 1: start, home screen

    @Test
    public void guestStartShowsHomeThatOpensVideosAndChannels() throws Exception {
        final MainActivity activity = TestSupport.startMain();
        assertGuestWindow(activity);
        assertNotNull(activity.toolbar.getLogo());
        // The account header must show the guest profile name; nobody has signed in.
        assertEquals("کاربر مهمان", MainActivity.headerResult.getActiveProfile().getName().getText());
        assertTrue(TestSupport.content(activity) instanceof FirstFragmentHolder);

        // child idles 100 ms first, then searches the content fragment's child fragments for this
        // type.
        final FirstFragment home = child(activity, FirstFragment.class);
        final ListView cards = (ListView) home.getView().findViewById(R.id.gridViewChannels);
        // The wait needs more than one card because the clicks below use the row at position 1.
        TestSupport.idleUntil("channel cards", () -> cards.getAdapter().getCount() > 1);
        final ViewPager slider = (ViewPager) home.getView().findViewById(R.id.viewPager);
        TestSupport.idleUntil("featured slider", () -> slider.getAdapter() != null && slider.getAdapter().getCount() > 0);
        final OfferChannelsFragment offers = child(activity, OfferChannelsFragment.class);
        final ListView offered = (ListView) offers.getView().findViewById(R.id.gridViewChannels);
        TestSupport.idleUntil("offered channels", () -> offered.getAdapter().getCount() > 0);
        // The offered-videos grid sits in the content fragment's own view, not in a child
        // fragment, so it is looked up there.
        final GridView offeredVideos = (GridView) TestSupport.content(activity).getView().findViewById(R.id.gridViewOfferVideos);
        TestSupport.idleUntil("offered videos", () -> offeredVideos.getAdapter().getCount() > 0);

        // pull to refresh empties the list and loads it again
        home.onRefresh();
        TestSupport.idleUntil("cards after refresh", () -> cards.getAdapter().getCount() > 1);
        offers.onRefresh();
        TestSupport.idleUntil("offered channels after refresh", () -> offered.getAdapter().getCount() > 0);

        // a guest's follow tap asks to sign in; the header button too
        View card = cards.getAdapter().getView(1, null, cards);
        card.findViewById(R.id.tvFollow).performClick();
        assertEquals(activity.getString(R.string.plz_sign_in), ShadowToast.getTextOfLatestToast());
        // The header button is reached through the list view, so it sits among the list's child
        // views. A guest tap gets the enterSite toast instead of a screen.
        cards.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.enterSite), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.llVideo1).performClick();
        // The expected title is the first video of the channel at row 1, the same row whose video
        // tile was clicked.
        assertPanelShows(activity, ((PicasaEntryChannelNew) cards.getAdapter().getItem(1)).getChannelVideos().get(0).getVideoTitle());

        card.findViewById(R.id.rlChanel).performClick();
        // The 200 ms idle lets the fragment transaction commit before the content fragment is
        // read.
        TestSupport.idleFor(200);
        Fragment channel = TestSupport.content(activity);
        assertTrue(channel instanceof ListOfChannels);
        PicasaEntryChannelNew entry = (PicasaEntryChannelNew) cards.getAdapter().getItem(1);
        // The opened channel screen must carry that row's channel ID in its channelId argument.
        assertEquals(entry.getChannelID(), channel.getArguments().getString("channelId"));

        // The toolbar home item must bring the home holder back after the channel screen.
        activity.findViewById(R.id.home_page).performClick();
        TestSupport.idleFor(200);
        assertTrue(TestSupport.content(activity) instanceof FirstFragmentHolder);
    }

    @Test
    public void memberStartShowsMemberWindowAndFollowsFromCard() throws Exception {
        // The returned token is used for the direct FollowChannelStatus queries below.
        String token = TestSupport.loginAs("ali", "ali123");
        final MainActivity activity = TestSupport.startMain();
        assertMemberWindow(activity);
        // The header profile fills in after start, so the test waits until the name matches the
        // signed-in user.
        TestSupport.idleUntil("account header", () -> MainActivity.headerResult.getActiveProfile() != null
                && "ali".equals(MainActivity.headerResult.getActiveProfile().getName().getText()));

        final ListView cards = (ListView) child(activity, FirstFragment.class).getView().findViewById(R.id.gridViewChannels);
        TestSupport.idleUntil("channel cards", () -> cards.getAdapter().getCount() > 1);
        int row = 1;
        // Rows whose status answer contains "MySelf" are skipped. The loop stops at the first
        // other row; if every row matched, the index would run past the adapter.
        while (followStatus(token, ((PicasaEntryChannelNew) cards.getAdapter().getItem(row)).getChannelID()).contains("MySelf")) {
            row++;
        }
        final String channelId = ((PicasaEntryChannelNew) cards.getAdapter().getItem(row)).getChannelID();
        // The test compares the server's answer before and after, not the button text, so it holds
        // whichever follow state the channel starts in.
        final String before = followStatus(token, channelId);
        final TextView follow = (TextView) cards.getAdapter().getView(row, null, cards).findViewById(R.id.tvFollow);
        follow.performClick();
        TestSupport.idleUntil("follow state changed at the server", () -> !followStatus(token, channelId).equals(before));
        // The second click must restore the first answer, so the server is left as it was and
        // later runs see the same state.
        follow.performClick();
        TestSupport.idleUntil("follow state back at the server", () -> followStatus(token, channelId).equals(before));
    }

    // ------------------------------------------------------------------ job 2: most viewed

    @Test
    public void headerButtonOpensMostViewedGrid() throws Exception {
        // The user signs in first; for a guest the same button only shows the enterSite toast.
        TestSupport.loginAs("sara", "sara123");
        final MainActivity activity = TestSupport.startMain();
        ListView cards = (ListView) child(activity, FirstFragment.class).getView().findViewById(R.id.gridViewChannels);
        cards.findViewById(R.id.fab).performClick();
        TestSupport.idleFor(200);
        Fragment most = TestSupport.content(activity);
        assertTrue(most instanceof FragmentMostVideo);
        final GridView grid = (GridView) most.getView().findViewById(R.id.listViewMostView);
        // The grid must be visible and non-empty before a cell is inflated from its adapter.
        TestSupport.idleUntil("most viewed videos", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
        View cell = grid.getAdapter().getView(0, null, grid);
        String title = ((TextView) cell.findViewById(R.id.textViewTitle)).getText().toString();
        assertFalse(title.isEmpty());
        // Clicking position 0 must open the video panel with the title read from the inflated
        // cell.
        grid.performItemClick(cell, 0, 0);
        assertPanelShows(activity, title);
    }

    // ------------------------------------------------------------------ job 3: search bar

    @Test
    public void searchBarSavesFiltersClearsAndCloses() throws Exception {
        final MainActivity activity = TestSupport.startMain();
        CardView card = (CardView) activity.findViewById(R.id.card_search);
        EditText text = (EditText) activity.findViewById(R.id.edit_text_search);
        ListView recent = (ListView) activity.findViewById(R.id.listView);

        activity.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        // "Dogs" repeats "dogs" in another case, so it still opens search results but adds no new
        // stored row; the count below is 2.
        for (String query : new String[]{"cats", "dogs", "Dogs"}) {
            text.setText(query);
            // Sending IME_ACTION_SEARCH to the field acts as the keyboard's search key.
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestSupport.idleFor(100);
            assertTrue(TestSupport.content(activity) instanceof SearchFragmentContent);
        }
        assertEquals("case-insensitive repeat is not stored again", 2, new Select().from(SearchDA.class).execute().size());

        activity.findViewById(R.id.image_search_back).performClick();
        assertEquals(View.GONE, card.getVisibility());
        activity.findViewById(R.id.search).performClick();
        // Recent searches are listed newest first, so "dogs" comes before "cats".
        assertEquals(Arrays.asList("dogs", "cats"), names(recent.getAdapter()));
        // Typing filters the recent list by substring: "og" leaves only "dogs", and "zz" leaves
        // nothing.
        text.setText("og");
        assertEquals(Arrays.asList("dogs"), names(recent.getAdapter()));
        text.setText("zz");
        assertEquals(0, recent.getAdapter().getCount());

        // The clear button empties the text, which removes the filter, so both stored rows return.
        activity.findViewById(R.id.clearSearch).performClick();
        assertEquals("", text.getText().toString());
        assertEquals(2, recent.getAdapter().getCount());

        // Position 1 is "cats" because of the newest-first order. The results fragment must
        // receive it as its searchkey argument.
        recent.performItemClick(recent.getAdapter().getView(1, null, recent), 1, 1);
        TestSupport.idleFor(100);
        assertEquals("cats", TestSupport.content(activity).getArguments().getString("searchkey"));

        activity.findViewById(R.id.image_search_back).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    // ------------------------------------------------------------------ job 4: update check

    @Test
    public void updateDialogOnlyForAnotherVersion() throws Exception {
        MainActivity same = TestSupport.startMain();
        // appURI turns non-empty once the version answer is handled. The 500 ms that follow give a
        // dialog time to appear; with the package's own version, none may.
        TestSupport.idleUntil("version answer", () -> !MainActivity.appURI.isEmpty());
        TestSupport.idleFor(500);
        assertNull("same version: no dialog", same.dialog);

        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to "0.9" makes it differ from the server's "1.0", the
        // value the dialog prints after the update_version text.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        final MainActivity activity = TestSupport.startMain();
        TestSupport.idleUntil("update dialog", () -> activity.dialog != null && activity.dialog.isShowing());
        assertEquals(activity.getString(R.string.update_version) + " 1.0",
                ((TextView) activity.dialog.findViewById(R.id.tvVersion)).getText().toString());

        final ProgressBar progress = (ProgressBar) activity.dialog.findViewById(R.id.progressBarUpdate);
        // Tapping update must show the progress bar at once; the wait then runs until it reaches
        // 100.
        activity.dialog.findViewById(R.id.cvUpdate).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.idleUntil("download done", () -> progress.getProgress() == 100);
        TestSupport.idleFor(500);
        // After the download no installer activity may start, and no apk may be left at
        // APK_ADDRESS, because the file is not a package of this app.
        assertNull("not a package of this app: no installer", shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.APK_ADDRESS + "com.pishtaz.mp4.apk").exists());

        // The cancel card must close the dialog.
        activity.dialog.findViewById(R.id.cvCancel).performClick();
        assertFalse(activity.dialog.isShowing());
    }

    // ------------------------------------------------------------------ job 5: feedback

    @Test
    public void feedbackNeedsTextThenSendsTicket() throws Exception {
        TestSupport.loginAs("ali", "ali123");
        final MainActivity activity = TestSupport.startMain();
        // Selecting 101 with the listener flag set opens the feedback dialog synchronously.
        activity.drawer.setSelection(101, true);
        assertTrue(activity.alertDialogFeedback.isShowing());
        EditText text = (EditText) activity.alertDialogFeedback.findViewById(R.id.etRenameAlbum);
        View send = activity.alertDialogFeedback.findViewById(R.id.tvRenameAlbum);

        // Whitespace-only text counts as empty and is rejected with a toast.
        text.setText("   ");
        send.performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        // The thread set is captured before sending so any NetworkDispatcher thread created
        // afterwards can be spotted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The nanoTime suffix makes each ticket's text unique across runs.
        text.setText("نظر آزمایشی " + System.nanoTime());
        send.performClick();
        TestSupport.idleUntil("thank-you toast", () -> activity.getString(R.string.feedback_ok).equals(ShadowToast.getTextOfLatestToast()));
        // the ticket goes through the app's one request queue, which starts no threads of its own for it
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every NetworkDispatcher thread alive after sending must already have existed before
            // it.
            assertTrue("a request queue was started for the ticket", !(thread instanceof NetworkDispatcher) || before.contains(thread));
        }
    }

    // ------------------------------------------------------------------ job 6: logout

    @Test
    public void logoutReturnsToGuestWindow() throws Exception {
        TestSupport.loginAs("maryam", "maryam123");
        final MainActivity activity = TestSupport.startMain();
        assertMemberWindow(activity);
        // Selecting 4 logs out; the activity then starts a new MainActivity and finishes itself.
        activity.drawer.setSelection(4, true);
        TestSupport.idleUntil("restart", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        // The token is set to an empty string, not removed; if it were removed, the null default
        // would show and the assertion would fail.
        assertEquals("", activity.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE).getString("token", null));

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is built into a new activity, which must show the guest window.
        assertGuestWindow(Robolectric.buildActivity(MainActivity.class, restart).setup().get());
    }

    // ------------------------------------------------------------------ job 7: rules and about

    @Test
    public void rulesAndAboutOpenFromBothDrawers() throws Exception {
        MainActivity guest = TestSupport.startMain();
        // The guest drawer uses the same identifiers for rules and about as the member drawer.
        assertOpens(guest, 3, RulesActivity.class, R.string.rules_text);
        assertOpens(guest, 8, AboutAppActivity.class, R.string.about_text);

        // The second startMain runs after loginAs, so it opens signed in while the first activity
        // stays a guest.
        TestSupport.loginAs("ali", "ali123");
        MainActivity member = TestSupport.startMain();
        assertOpens(member, 3, RulesActivity.class, R.string.rules_text);
        assertOpens(member, 8, AboutAppActivity.class, R.string.about_text);
    }

    // ------------------------------------------------------------------ job 8: other apps

    @Test
    public void otherAppsListsAppsStoredOnFirstRun() throws Exception {
        // The expected app list comes straight from the store service, queried with AppId 1502.
        final JSONArray apps = new JSONArray(TestSupport.post("http://store.example/app.asmx/PishtazApp", "AppId", "1502"));
        final MainActivity activity = TestSupport.startMain();
        // The first start stores the fetched apps; getOtherApps must reach the same count before
        // the drawer item is used.
        TestSupport.idleUntil("apps stored", () -> activity.getOtherApps().size() == apps.length());

        activity.drawer.setSelection(105, true);
        TestSupport.idleFor(200);
        Fragment other = TestSupport.content(activity);
        assertTrue(other instanceof OtherAppActivity_New);
        ListView list = (ListView) other.getView().findViewById(R.id.listViewOtherApps);
        assertEquals(apps.length(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first row must show the first app's FaName, and its item must keep the app's Id as
        // AppID.
        assertEquals(apps.getJSONObject(0).getString("FaName"), ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(apps.getJSONObject(0).getString("Id"), ((OtherAppDA) list.getAdapter().getItem(0)).AppID);
    }

    // ------------------------------------------------------------------ job 9: launch with a video

    @Test
    public void launchWithVideoNamePlaysIt() throws Exception {
        // The first most-visited video supplies a VideoName the backend knows.
        JSONObject video = new JSONArray(TestSupport.post(API + "AndroidLast3HourMostVisitVideo")).getJSONObject(0);
        // The launch intent carries the VideoName and Token extras that startMain passes to the
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("VideoName", video.getString("VideoName")).putExtra("Token", "0");
        MainActivity activity = TestSupport.startMain(intent);
        TestSupport.idleUntil("video panel", () -> MainActivity.draggableView.getVisibility() == View.VISIBLE);
        // The video panel must open maximized and show that video's title.
        assertTrue(MainActivity.draggableView.isMaximized());
        assertPanelShows(activity, video.getString("VideoTitle"));
    }

    // ------------------------------------------------------------------ job 10: notification badge

    @Test
    public void bellBadgeShowsSumOfUnreadCounts() throws Exception {
        // The row is saved before start, so the activity reads it when it builds the badge: 2 + 1
        // + 3 = 6.
        NotificationDA counts = new NotificationDA();
        counts.notificationId = "1";
        counts.notificationCount = "2";
        counts.notificationMemberCount = "1";
        counts.notificationShareCount = "3";
        counts.save();
        TestSupport.loginAs("sara", "sara123");
        MainActivity activity = TestSupport.startMain();

        assertEquals("6", MainActivity.badge.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.badge.getVisibility());
        View bell = activity.findViewById(R.id.notification_menu);
        assertNotNull(bell);
        // The badge must sit in the same parent as the bell menu view, so it is drawn on the bell.
        assertEquals(bell.getParent(), MainActivity.badge.getParent());
        // Starting the activity must not add another row with the same notificationId.
        assertEquals(1, new Select().from(NotificationDA.class).where("notificationId = ? ", "1").execute().size());
    }

    // ------------------------------------------------------------------ helpers

    private static void assertGuestWindow(MainActivity activity) {
        // A guest gets the search and home items and no notification bell.
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.search));
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.home_page));
        assertNull(activity.toolbar.getMenu().findItem(R.id.notification_menu));
        assertEquals(GUEST_DRAWER, drawerIds(activity));
    }

    /**
     * For members only search and the bell are checked, plus the member drawer order.
     */
    private static void assertMemberWindow(MainActivity activity) {
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.search));
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.notification_menu));
        assertEquals(MEMBER_DRAWER, drawerIds(activity));
    }

    /**
     * Identifiers are collected in drawer order, so the comparison checks order as well as
     * membership.
     */
    private static List<Long> drawerIds(MainActivity activity) {
        List<Long> ids = new ArrayList<>();
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            if (item instanceof PrimaryDrawerItem) {
                ids.add(item.getIdentifier());
            }
        }
        return ids;
    }

    /**
     * setSelection with the listener flag starts the screen synchronously. getNextStartedActivity
     * consumes the intent, so each call sees the next one. The screen is built from that intent
     * and searched for the expected text.
     */
    private static void assertOpens(MainActivity activity, long item, Class<?> screen, int text) {
        activity.drawer.setSelection(item, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        android.app.Activity opened = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().get();
        assertTrue(texts(opened.getWindow().getDecorView()).contains(opened.getString(text)));
    }

    /**
     * A depth-first walk collects the text of every TextView under the view, in layout order.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The video panel is open and its info part shows the video; its other requests get time to end. */
    private static void assertPanelShows(MainActivity activity, final String title) {
        // The panel is a static view on MainActivity; the title is read from the info fragment's
        // view.
        assertEquals(View.VISIBLE, MainActivity.draggableView.getVisibility());
        final TextView shown = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.infoFragment)
                .getView().findViewById(R.id.textViewVideoTitle);
        TestSupport.idleUntil("video panel shows " + title, () -> title.equals(shown.getText().toString()));
        // The fixed 1500 ms lets the panel's other requests finish before the next step runs.
        TestSupport.idleFor(1500);
    }

    private static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        TestSupport.idleFor(100);
        // Only direct child fragments of the content fragment are searched, and the first instance
        // of the type is returned.
        for (Fragment f : TestSupport.content(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The error message names the missing fragment type.
        throw new AssertionError("no " + type.getSimpleName() + " on the home screen");
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is cast to SearchDA, so this helper fits only the recent-search
            // list.
            names.add(((SearchDA) adapter.getItem(i)).search_name);
        }
        return names;
    }

    private static String followStatus(String token, String channelId) {
        // TestSupport.post sends the arguments as alternating name and value pairs; the answer is
        // compared only as raw text.
        return TestSupport.post(API + "FollowChannelStatus", "UserToken", token, "ChannelId", channelId);
    }
}
