/*
 * Robolectric tests drive MainActivity through the toolbar bell's notification tabs, the search
 * results and the push-token registration, using the server that TestSupport logs in to, asks and
 * acts on. Each test begins with start(), which logs in, or writes a login file the server does
 * not accept, saves the unread counts, registers a badge-taking launcher and launches the
 * activity. The helpers bell() and search() open a screen, tab() picks a ViewPager page, and
 * row(), rowWith() and request() bind list rows through the adapter itself. Reflection reaches
 * private listeners, the paging parameters and the refresh listener. offline() switches JVM proxy
 * properties, and every test that calls it restores them in a finally block.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.google.android.gms.iid.InstanceID;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.gcm.RegistrationIntentService;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.ListOfNotificationMembers;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.ListOfNotifications;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.NotificationFragment;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.share.ListOfSharedDetail;
import mp4.group.pishtaz.com.mp4.menu_up.notifications.share.ListOfShares;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchChannelFragment;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchFragment;
import mp4.group.pishtaz.com.mp4.menu_up.search.SearchFragmentContent;
import mp4.group.pishtaz.com.mp4.menu_up.search.members.ListOfMemberSearch;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import static mp4.group.pishtaz.com.mp4.TestSupport.friendState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the toolbar bell's notifications, search results and push registration, against the backend stand-in. */
@RunWith(AppRunner.class)
public class NotificationsSearchTest {
    /**
     * Action of the launcher badge broadcast; start() makes a receiver resolve for it, and
     * launcherCounts() keeps only broadcasts with this action.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    // ---------------------------------------------------------------- job 1: notifications

    @Test
    public void videoActivityTabListsNotificationsAndPlaysTheTappedVideo() {
        // Zero unread counts, so no badge arithmetic enters this test.
        MainActivity a = start("reza", "reza123", 0, 0, 0);
        NotificationFragment n = bell(a);
        // The bell screen opens on page 2, which titles() shows to be the videos tab in the order
        // shares, members, videos.
        assertEquals(2, ((ViewPager) n.getView().findViewById(R.id.pager)).getCurrentItem());
        ListOfNotifications tab = tab(n, ListOfNotifications.class);
        loaded(tab);
        // The row is found by its comment text, then checked for its sender and for the
        // comment-type label.
        View row = rowWith(list(tab), R.id.tvTextComment, "گوشی جدید خیلی گران است");
        assertEquals("ali", text(row, R.id.tvAlbumName));
        assertEquals(a.getString(R.string.notification_comment), text(row, R.id.tvText));
        // A tap on the thumbnail must open the player panel; assertPlays waits for a title
        // containing the video's name.
        row.findViewById(R.id.ivPhoto).performClick();
        assertPlays(a, "گوشی جدید");
    }

    @Test
    public void videoActivityTabEndsAtAnEmptyPageAndPagesAgainAfterARefresh() throws Exception {
        MainActivity a = start("reza", "reza123", 0, 0, 0);
        final ListOfNotifications tab = tab(bell(a), ListOfNotifications.class);
        loaded(tab);
        // reza has four notifications: the page after them is empty and ends the list, which stays without "no notifications"
        later(4000);
        // Gives the page-2 response time to arrive and end the list.
        TestSupport.idleFor(1000);
        assertEquals("2", page(tab));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tvNoAlbum).getVisibility());
        // At least four rows: the empty page appends nothing and removes nothing.
        assertTrue(list(tab).getAdapter().getItemCount() >= 4);
        // a refresh starts again at page 1, and the end of the list asks for page 2 again
        pull(tab);
        // Both conditions are needed because "Page" is reset to 1 before the reloaded rows arrive;
        // waiting on the page alone could pass against an empty list.
        TestSupport.idleUntil("page 1 again", () -> "1".equals(page(tab)) && list(tab).getAdapter().getItemCount() >= 4);
        later(4000);
        assertEquals("2", page(tab));
    }

    @Test
    public void membersTabAcceptsAndDeniesRequestsAndOpensTheProfile() {
        // Real session tokens for the two senders, used both to send requests and to read the
        // friendship state afterwards.
        String ali = TestSupport.token("ali", "ali123"), sara = TestSupport.token("sara", "sara123");
        for (String t : new String[]{ali, sara}) {
            // Action "2" toward maryam runs before each ask, and ask must answer "1", so maryam's
            // members tab starts with one pending request from each sender.
            TestSupport.act(t, "maryam", "2");
            assertEquals("1", TestSupport.ask(t, "maryam"));
        }
        MainActivity a = start("maryam", "maryam123", 0, 0, 0);
        final ListOfNotificationMembers tab = tab(bell(a), ListOfNotificationMembers.class);
        loaded(tab);
        // An accept reloads the list with a new adapter, so a change in adapter identity marks the
        // end of the reload.
        final RecyclerView.Adapter first = list(tab).getAdapter();
        request(list(tab), "ali").findViewById(R.id.ivAcceptFriend).performClick();
        TestSupport.idleUntil("the list reloads after accepting", () -> list(tab).getAdapter() != first);
        // After the accept the server reports state "1" for ali toward maryam; the deny below must
        // give "-1" for sara.
        assertEquals("1", friendState(ali, "maryam"));
        final RecyclerView.Adapter second = list(tab).getAdapter();
        request(list(tab), "sara").findViewById(R.id.ivDenyFriend).performClick();
        TestSupport.idleUntil("the list reloads after denying", () -> list(tab).getAdapter() != second);
        assertEquals("-1", friendState(sara, "maryam"));
        // Neither sender keeps a request row, since request() only matches rows that still carry
        // the accept button.
        assertNull(request(list(tab), "ali"));
        assertNull(request(list(tab), "sara"));
        // Ali remains as a plain member row, and a tap on its avatar must open ali's profile.
        rowWith(list(tab), R.id.tvAlbumName, "ali").findViewById(R.id.ivAlbumImage).performClick();
        TestSupport.idleFor(300);
        assertEquals("ali", ((ProfileFragment) TestSupport.content(a)).getArguments().getString("username"));
    }

    @Test
    public void denyingTheLastRequestLeavesNoRow() {
        String sara = TestSupport.token("sara", "sara123");
        // Sara's request to reza must be pending, so it is the only request row on reza's members
        // tab.
        assertEquals("1", TestSupport.ask(sara, "reza"));
        try {
            MainActivity a = start("reza", "reza123", 0, 0, 0);
            final ListOfNotificationMembers tab = tab(bell(a), ListOfNotificationMembers.class);
            loaded(tab);
            request(list(tab), "sara").findViewById(R.id.ivDenyFriend).performClick();
            // Denying the last request must switch the tab to its "no notifications" text.
            TestSupport.idleUntil("no notifications", () -> tab.getView().findViewById(R.id.tvNoAlbum).getVisibility() == View.VISIBLE);
            assertEquals(0, list(tab).getAdapter().getItemCount());
            // The refresh icon's animation must also be cancelled once the list is empty.
            assertTrue(stopped(tab));
        } finally {
            // the deny (Action 2) also ends reza's follow of sara: the seed's follow is made again
            TestSupport.ask(TestSupport.token("reza", "reza123"), "sara");
            TestSupport.act(sara, "reza", "1");
        }
    }

    @Test
    public void sharesTabOpensTheConversationWithAFriendAndPlaysItsVideos() {
        // Ali's shares tab lists one row for each friend he has shared with.
        MainActivity a = start("ali", "ali123", 0, 0, 0);
        ListOfShares tab = tab(bell(a), ListOfShares.class);
        loaded(tab);
        // rowWith throws when nothing matches, so this line alone asserts that reza is listed.
        rowWith(list(tab), R.id.tvAlbumName, "reza");
        rowWith(list(tab), R.id.tvAlbumName, "sara").performClick();
        TestSupport.idleFor(300);
        // The conversation is added to the activity's fragment manager under its class name as the
        // tag.
        ListOfSharedDetail chat = (ListOfSharedDetail) a.getSupportFragmentManager().findFragmentByTag(ListOfSharedDetail.class.getName());
        assertEquals("sara", text(chat.getView(), R.id.tvUserName));
        loaded(chat);
        RecyclerView rows = list(chat);
        // The conversation holds at least three shared videos; the tapped one is picked by its
        // owner, sara.
        assertTrue(rows.getAdapter().getItemCount() >= 3);
        View sarasVideo = rowWith(rows, R.id.tvOwnerUserName, "sara");
        sarasVideo.findViewById(R.id.image).performClick();
        assertPlays(a, "ترانه کودکانه");
    }

    @Test
    public void openingTheTabsClearsTheirUnreadCountsAndTheBadgesShowTheRest() {
        // Unread counts of 2 videos, 1 member and 3 shares, so the toolbar badge shows their sum,
        // 6.
        MainActivity a = start("ali", "ali123", 2, 1, 3);
        assertEquals("6", MainActivity.badge.getText().toString());
        // Clears the broadcasts sent at start-up, so launcherCounts() sees only those sent by
        // opening the tabs.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        NotificationFragment n = bell(a);
        // Tab titles carry each count in page order: shares 3, members 1, videos 2.
        assertEquals(Arrays.asList(a.getString(R.string.notification_share) + "  (3)", a.getString(R.string.notificatoon_members) + "  (1)",
                a.getString(R.string.notification_imageplus) + "  (2)"), titles(n));
        // the pages open videos, members, shares: each clears its own count and shows the others' sum
        assertEquals(Arrays.asList(4, 3, 0), launcherCounts());
        // With every count at zero the toolbar badge is hidden.
        assertEquals(View.GONE, MainActivity.badge.getVisibility());
        // The stored counts row, notificationId "1" as saved by start(), must hold zero in all
        // three columns.
        NotificationDA row = new Select().from(NotificationDA.class).where("notificationId = ?", "1").<NotificationDA>execute().get(0);
        assertEquals("0 0 0", row.notificationCount + " " + row.notificationMemberCount + " " + row.notificationShareCount);
        // Leaving the bell screen must remove its page fragments as well, or stale tabs would stay
        // in the activity's manager.
        a.onBackPressed();
        TestSupport.idleFor(300);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            assertTrue("tab left behind: " + f, !(f instanceof ListOfShares || f instanceof ListOfNotificationMembers || f instanceof ListOfNotifications));
        // The reopened screen reads the zeroed counts, so the shares title now ends in (0).
        assertEquals(a.getString(R.string.notification_share) + "  (0)", titles(bell(a)).get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notificationTypesMapToTheirRows() throws Exception {
        // Ali's real lists load first, so the answers injected below do not race with a server
        // response.
        MainActivity a = start("ali", "ali123", 0, 0, 0);
        NotificationFragment n = bell(a);
        ListOfNotifications videos = tab(n, ListOfNotifications.class);
        ListOfNotificationMembers members = tab(n, ListOfNotificationMembers.class);
        loaded(videos);
        loaded(members);
        // Five synthetic notifications with types 1 to 5; only t2, the comment, carries text.
        answer(videos, "[" + video("t1", "1", "") + "," + video("t2", "2", "نظر") + "," + video("t3", "3", "") + ","
                + video("t4", "4", "") + "," + video("t5", "5", "") + "]");
        // Expected label for each type, in the same order as t1 to t5.
        int[] texts = {R.string.notification_like, R.string.notification_comment, R.string.follow_channel, R.string.unfollow_channel, R.string.video_share};
        for (int i = 0; i < texts.length; i++)
            assertEquals(a.getString(texts[i]), text(rowWith(list(videos), R.id.tvAlbumName, "t" + (i + 1)), R.id.tvText));
        // The comment text is shown only on the comment row.
        assertEquals(View.VISIBLE, rowWith(list(videos), R.id.tvAlbumName, "t2").findViewById(R.id.tvTextComment).getVisibility());
        assertEquals(View.GONE, rowWith(list(videos), R.id.tvAlbumName, "t1").findViewById(R.id.tvTextComment).getVisibility());
        // the share (t5, the last row) bound into the recycled view of the comment (t2) hides that comment
        RecyclerView.Adapter adapter = list(videos).getAdapter();
        // The injected rows sit at the end of the adapter, so last is t5 and last - 3 is t2.
        int last = adapter.getItemCount() - 1;
        // A holder of the comment row's view type, bound first to t2 and then to t5, as
        // RecyclerView does when it reuses a view.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list(videos), adapter.getItemViewType(last - 3));
        adapter.bindViewHolder(recycled, last - 3);
        adapter.bindViewHolder(recycled, last);
        assertEquals("t5", text(recycled.itemView, R.id.tvAlbumName));
        // The share bind must hide the comment view that the comment bind made visible.
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvTextComment).getVisibility());
        // type 7 has no row: the request after it must still act on its own sender
        answer(members, "[" + member("maryam", "7") + "," + member("reza", "2") + "," + member("sara", "3") + ","
                + member("ali", "10") + "," + member("maryam", "1") + "]");
        RecyclerView rows = list(members);
        // Five items minus the skipped type 7 give four rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        List<String> kinds = new ArrayList<>();
        // Each row is labelled with its name, plus " request" when it carries an accept button.
        for (int i = 0; i < 4; i++) {
            View r = row(rows, i);
            kinds.add(text(r, R.id.tvAlbumName) + (r.findViewById(R.id.ivAcceptFriend) != null ? " request" : ""));
        }
        // Only type 2 gives a request row; the others become plain rows, and their order is kept.
        assertEquals(Arrays.asList("reza request", "sara", "ali", "maryam"), kinds);
        // Row 0 comes after the skipped item, so the profile it opens must be reza's and not
        // maryam's.
        row(rows, 0).findViewById(R.id.ivAlbumImage).performClick();
        TestSupport.idleFor(300);
        assertEquals("reza", ((ProfileFragment) TestSupport.content(a)).getArguments().getString("username"));
    }

    @Test
    public void tabsWithNothingToListSayNoNotifications() {
        // a session the server does not know gets "[]" from every list, as a user without notifications does
        MainActivity a = start("nobody", null, 0, 0, 0);
        // The login file written by start() names user 99 with token "expired", which the server
        // does not know.
        NotificationFragment n = bell(a);
        // Each of the three tabs must end at its "no notifications" text.
        for (Class<? extends Fragment> type : Arrays.asList(ListOfNotifications.class, ListOfNotificationMembers.class, ListOfShares.class)) {
            Fragment tab = tab(n, type);
            loaded(tab);
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tvNoAlbum).getVisibility());
            assertEquals(a.getString(R.string.no_notifications), text(tab.getView(), R.id.tvNoAlbum));
        }
    }

    @Test
    public void refreshesWithoutANetworkStopTheirSpinnersAndSaySo() throws Exception {
        // The tabs load online first, so the pulls below are refreshes of lists that already have
        // rows.
        MainActivity a = start("ali", "ali123", 0, 0, 0);
        NotificationFragment n = bell(a);
        ListOfShares shares = tab(n, ListOfShares.class);
        List<Fragment> tabs = Arrays.asList(tab(n, ListOfNotifications.class), tab(n, ListOfNotificationMembers.class), shares);
        for (Fragment tab : tabs) loaded(tab);
        offline(true);
        try {
            for (Fragment tab : tabs) {
                // Toast count before the pull; a higher count marks this tab's failure.
                final int toasts = ShadowToast.shownToastCount();
                pull(tab);
                TestSupport.idleUntil(tab + " says the request failed", () -> ShadowToast.shownToastCount() > toasts);
                assertEquals(a.getString(R.string.errorConnect), ShadowToast.getTextOfLatestToast());
                // A failed refresh must stop the swipe spinner.
                assertFalse(refreshing(tab));
            }
            // Members and shares must also cancel their refresh icon animation.
            assertTrue(stopped(tabs.get(1)));
            assertTrue(stopped(shares));
            // the videos tab cleared its rows for the refresh: none of them is left on the screen
            RecyclerView videos = list(tabs.get(0));
            // No child view of the videos list is a notification row after the failed refresh.
            for (int i = 0; i < videos.getChildCount(); i++)
                assertNull(videos.getChildAt(i).findViewById(R.id.tvAlbumName));
            // the conversation with sara, opened and pulled without a network, stops its spinners as well
            rowWith(list(shares), R.id.tvAlbumName, "sara").performClick();
            TestSupport.idleFor(300);
            final ListOfSharedDetail chat = (ListOfSharedDetail) a.getSupportFragmentManager().findFragmentByTag(ListOfSharedDetail.class.getName());
            loaded(chat);
            // Its first load failed, and the refresh icon must already be stopped.
            assertTrue(stopped(chat));
            pull(chat);
            // Waits for the pull's failure to turn the spinner off, then checks the icon again.
            TestSupport.idleUntil("the conversation's refresh stops", () -> !refreshing(chat));
            assertTrue(stopped(chat));
        } finally {
            // Restores direct connections even when an assertion fails, so later tests reach the
            // server.
            offline(false);
        }
    }

    // ---------------------------------------------------------------- job 2: search results

    @Test
    public void searchListsVideosPageByPageAndPlaysTheTappedOne() {
        MainActivity a = start("sara", "sara123", 0, 0, 0);
        // A one-character key, so enough videos match to fill more than one page.
        SearchFragmentContent s = search(a, "ا");
        // The search screen opens on page 2, the videos tab here.
        assertEquals(2, ((ViewPager) s.getView().findViewById(R.id.pager)).getCurrentItem());
        final ListView videos = (ListView) tab(s, SearchFragment.class).getView().findViewById(R.id.listViewTabsContent);
        // More than five items show that a further page was appended.
        TestSupport.idleUntil("a second page of videos", () -> videos.getCount() > 5);
        // The title is read from the adapter's item before the click, so the test needs no fixed
        // title.
        String title = ((PicasaEntryMain) videos.getItemAtPosition(6)).getTitle();
        videos.performItemClick(null, 6, 6);
        assertPlays(a, title);
    }

    @Test
    public void searchListsChannelsAndMembersThatOpenTheirScreens() {
        MainActivity a = start("sara", "sara123", 0, 0, 0);
        // The key must find the channel that the loop below looks for by name.
        SearchFragmentContent s = search(a, "علی");
        final ListView channels = (ListView) tab(s, SearchChannelFragment.class).getView().findViewById(R.id.lvCategory);
        TestSupport.idleUntil("channels found", () -> channels.getCount() > 0);
        int i = 0;
        while (!text(channels.getAdapter().getView(i, null, channels), R.id.tvChannelName).equals("آشپزی با علی")) i++;
        channels.performItemClick(null, i, i);
        TestSupport.idleFor(300);
        // The tapped channel's list screen receives channelId "1".
        assertEquals("1", ((ListOfChannels) TestSupport.content(a)).getArguments().getString("channelId"));
        // Back to the search screen, whose member tab is page 0.
        a.onBackPressed();
        TestSupport.idleFor(300);
        ((ViewPager) s.getView().findViewById(R.id.pager)).setCurrentItem(0);
        TestSupport.idleFor(300);
        ListOfMemberSearch members = tab(s, ListOfMemberSearch.class);
        loaded(members);
        rowWith(list(members), R.id.tvAlbumName, "ali").performClick();
        TestSupport.idleFor(300);
        assertEquals("ali", ((ProfileFragment) TestSupport.content(a)).getArguments().getString("username"));
    }

    @Test
    public void searchesWithoutMoreMatchesShowTheNoResultTextOnlyWhenNothingIsListed() {
        MainActivity a = start("sara", "sara123", 0, 0, 0);
        // A key with no match in any list.
        SearchFragmentContent s = search(a, "zzzz");
        final View noVideo = tab(s, SearchFragment.class).getView().findViewById(R.id.tvNoResult);
        final TextView noChannel = (TextView) tab(s, SearchChannelFragment.class).getView().findViewById(R.id.tvNoResult);
        TestSupport.idleUntil("no video", () -> noVideo.getVisibility() == View.VISIBLE);
        TestSupport.idleUntil("no channel", () -> noChannel.getVisibility() == View.VISIBLE);
        // The channel tab uses its own no_channel string.
        assertEquals(a.getString(R.string.no_channel), noChannel.getText().toString());
        ((ViewPager) s.getView().findViewById(R.id.pager)).setCurrentItem(0);
        TestSupport.idleFor(300);
        // The member tab is created only when page 0 is shown, so its view is looked up after the
        // switch.
        final View noMember = tab(s, ListOfMemberSearch.class).getView().findViewById(R.id.tvNoAlbum);
        TestSupport.idleUntil("no member", () -> noMember.getVisibility() == View.VISIBLE);
        // one match: the empty page after it ends the list without the "no result" text
        s = search(a, "قورمه");
        final ListView one = (ListView) tab(s, SearchFragment.class).getView().findViewById(R.id.listViewTabsContent);
        TestSupport.idleUntil("one video", () -> one.getCount() == 1);
        // Gives the next-page request time to come back empty.
        TestSupport.idleFor(1500);
        // With one item listed, the empty page must not show the "no result" text.
        assertEquals(View.GONE, tab(s, SearchFragment.class).getView().findViewById(R.id.tvNoResult).getVisibility());
    }

    @Test
    public void searchesWithoutANetworkStopTheirSpinnersSaySoAndAskAgainLater() {
        // Logged in online; only the searches run without a network.
        MainActivity a = start("sara", "sara123", 0, 0, 0);
        offline(true);
        try {
            SearchFragmentContent s = search(a, "ا");
            final View videoSpinner = tab(s, SearchFragment.class).getView().findViewById(R.id.progressBar1);
            final View channelSpinner = tab(s, SearchChannelFragment.class).getView().findViewById(R.id.pbCategory);
            // Both spinners must hide when their requests fail.
            TestSupport.idleUntil("the searches give up", () -> videoSpinner.getVisibility() == View.GONE && channelSpinner.getVisibility() == View.GONE);
            assertEquals(a.getString(R.string.errorConnect), ShadowToast.getTextOfLatestToast());
            // with the network back, the video list's next layout (a scroll, a change) asks again for the page that failed
            offline(false);
            final ListView videos = (ListView) tab(s, SearchFragment.class).getView().findViewById(R.id.listViewTabsContent);
            // A layout pass makes the video list ask again for the page that failed.
            videos.requestLayout();
            TestSupport.idleUntil("videos once the network is back", () -> videos.getCount() > 0);
            // Offline again before page 0 is opened, so the member search's first request fails.
            offline(true);
            ((ViewPager) s.getView().findViewById(R.id.pager)).setCurrentItem(0);
            TestSupport.idleFor(300);
            final View memberSpinner = tab(s, ListOfMemberSearch.class).getView().findViewById(R.id.pbProfile);
            TestSupport.idleUntil("the member search gives up", () -> memberSpinner.getVisibility() == View.GONE);
        } finally {
            offline(false);
        }
    }

    // ---------------------------------------------------------------- job 3: push registration

    @Test
    public void startRegistersThePushTokenWithTheServer() {
        // Starting the app queues RegistrationIntentService among its started services.
        start("ali", "ali123", 0, 0, 0);
        final Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Skips other started services; assertNotNull fails once the queue runs out without the
        // registration service.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("RegistrationIntentService was not started", started);
        } while (!started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()));
        // Runs the service's work on this thread rather than waiting for a service thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        // The token InstanceID gives for this sender id, which the service must pass on.
        final String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        final SharedPreferences settings = app.getSharedPreferences("MP4Shared", 0);
        // The server's acceptance is shown by the token being stored under REGISTRATION_GCM in the
        // "MP4Shared" preferences.
        TestSupport.idleUntil("AddMobileID accepted", () -> token.equals(settings.getString(VolleyGeneric.REGISTRATION_GCM, null)));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        // The global topic subscription must store the same token in the gms appid preferences.
        assertEquals(token, app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic|/topics/global", null));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in (no password: a login file with a token the server does not know), sets the unread counts the push
     *  receiver keeps, gives the device a launcher that takes badges, starts the app. */
    private static MainActivity start(String user, String password, int video, int member, int share) {
        // With a password, TestSupport logs in at the server.
        if (password != null) {
            TestSupport.loginAs(user, password);
        } else try {
            // Writes the login file where the app reads it, creating its folder first.
            File file = new File(VolleyGeneric.FILE);
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            writer.write("[{\"User_Id\":\"99\",\"UserName\":\"" + user + "\",\"Token\":\"expired\"}]");
            writer.close();
        } catch (Exception e) {
            // An I/O failure here fails the test instead of leaving it unlogged.
            throw new AssertionError(e);
        }
        // The unread counts row; the counts are stored as strings, and its id "1" is the row the
        // counts test reads back.
        NotificationDA row = new NotificationDA();
        row.notificationCount = "" + video;
        row.notificationMemberCount = "" + member;
        row.notificationShareCount = "" + share;
        row.notificationId = "1";
        row.save();
        Application app = RuntimeEnvironment.getApplication();
        // Home and badge intents both resolve to the same launcher package, so the app finds a
        // launcher that takes badge broadcasts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info("Home"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), info("BadgeReceiver"));
        MainActivity a = TestSupport.startMain();
        // Lets the start-up requests and layouts settle before the test uses the activity.
        TestSupport.idleFor(500);
        return a;
    }

    /**
     * ResolveInfo for a component in package "launcher.example"; both registrations share that
     * package.
     */
    private static ResolveInfo info(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "launcher.example";
        info.activityInfo.name = "launcher.example." + name;
        return info;
    }

    private static NotificationFragment bell(MainActivity a) {
        // Triggers the toolbar bell's menu action, as a tap would.
        a.toolbar.getMenu().performIdentifierAction(R.id.notification_menu, 0);
        TestSupport.idleFor(300);
        // The screen shown in the content area is expected to be the bell screen.
        return (NotificationFragment) TestSupport.content(a);
    }

    private static SearchFragmentContent search(MainActivity a, String key) {
        // Types the key and sends the keyboard's search action, which opens the results screen.
        EditText text = (EditText) a.findViewById(R.id.edit_text_search);
        text.setText(key);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleFor(300);
        return (SearchFragmentContent) TestSupport.content(a);
    }

    /** A page of the screen's ViewPager: a child fragment of the screen. */
    private static <T extends Fragment> T tab(Fragment screen, Class<T> type) {
        for (Fragment f : screen.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        // A missing page fails with the type and the screen named.
        throw new AssertionError(type.getSimpleName() + " is not a page of " + screen);
    }

    private static List<String> titles(NotificationFragment n) {
        List<String> titles = new ArrayList<>();
        // The first child of the tab strip holds one TextView title for each page, in page order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) n.getView().findViewById(R.id.viewpagertab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }

    private static List<Integer> launcherCounts() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (BADGE.equals(i.getAction())) counts.add(i.getIntExtra("badge_count", -1));
        return counts;
    }

    private static void loaded(final Fragment f) {
        // Takes pbProfile turning GONE as the end of the list's first load.
        TestSupport.idleUntil(f + " loaded", () -> f.getView().findViewById(R.id.pbProfile).getVisibility() == View.GONE);
    }

    private static RecyclerView list(Fragment f) {
        // The plain RecyclerView inside the list's UltimateRecyclerView.
        return ((UltimateRecyclerView) f.getView().findViewById(R.id.gvAlbums)).mRecyclerView;
    }

    /** Row i of a list, made and bound by the list's own adapter (also rows off the screen). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes a fresh holder, so clicks on the returned view run the listeners the
        // adapter bound.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        // Returns the first row whose view with this id shows the text; views without that id give
        // null and never match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text.equals(text(row, id))) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Like rowWith but only rows with an accept button; gives null instead of throwing, for the
     * assertNull checks.
     */
    private static View request(RecyclerView list, String user) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (user.equals(text(row, R.id.tvAlbumName)) && row.findViewById(R.id.ivAcceptFriend) != null) return row;
        }
        return null;
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // Null when the row has no such view, as for the rows without a comment field.
        return view == null ? null : view.getText().toString();
    }

    /** Hands an answer to the list's own response listener, as Volley does. */
    @SuppressWarnings("unchecked")
    private static void answer(Fragment list, String json) throws Exception {
        // The private no-argument method returns the list's response listener, the one the app
        // gives its requests.
        Method listener = list.getClass().getDeclaredMethod("reviewResponseRequests");
        listener.setAccessible(true);
        ((Response.Listener<String>) listener.invoke(list)).onResponse(json);
        // Lets the rows the answer produced be laid out.
        TestSupport.idleFor(100);
    }

    /** Without a network: every request of the app goes through a proxy at a closed port and fails to connect. */
    private static void offline(boolean off) {
        for (String scheme : new String[]{"http", "https"}) {
            if (off) {
                // Port 1 on the local host has no listener, so every HTTP and HTTPS connection is
                // refused.
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "1");
            } else {
                // Clearing the properties brings back direct connections.
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /** Lets the app's delayed steps run (the lists wait 3 s before a refresh or the next page, after a layout). */
    private static void later(long millis) {
        // Advances the main looper's clock, running each task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user pulls the list down: its spinner turns and its refresh listener runs, then the list's delay passes. */
    private static void pull(Fragment f) throws Exception {
        SwipeRefreshLayout swipe = ((UltimateRecyclerView) f.getView().findViewById(R.id.gvAlbums)).mSwipeRefreshLayout;
        // The refresh listener is private; setRefreshing(true) alone only shows the spinner and
        // does not call onRefresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits out the list's 3 s delay before the refresh request is sent.
        later(3000);
    }

    private static boolean refreshing(Fragment f) {
        return ((UltimateRecyclerView) f.getView().findViewById(R.id.gvAlbums)).mSwipeRefreshLayout.isRefreshing();
    }

    /** Whether the list's refresh icon stopped turning (Animation.cancel() leaves it no start time). */
    private static boolean stopped(Fragment f) {
        // Compares with the start time a cancelled animation has.
        return f.getView().findViewById(R.id.ivRefresh_Rotate).getAnimation().getStartTime() == Long.MIN_VALUE;
    }

    /** The page the list asked the server for last. */
    @SuppressWarnings("unchecked")
    private static String page(Fragment list) throws Exception {
        // The list's private request parameters; "Page" holds the page of its latest request.
        Field parameters = list.getClass().getDeclaredField("hashMap");
        parameters.setAccessible(true);
        return ((Map<String, String>) parameters.get(list)).get("Page");
    }

    /**
     * Notification JSON with a fixed time and video; sender, type and comment text vary.
     */
    private static String video(String sender, String type, String text) {
        return "{\"SenderUserName\":\"" + sender + "\",\"NotificationType_Id\":\"" + type + "\",\"Notification_SendTime\":\"01/05/2016 10:00:00 AM\","
                + "\"SenderUserImage\":\"\",\"ObjectThumbnail\":\"\",\"ObjectUniqueName\":\"v101\",\"text\":\"" + text + "\"}";
    }

    /**
     * Member notification JSON; only user name and type vary.
     */
    private static String member(String user, String type) {
        return "{\"username\":\"" + user + "\",\"insdate\":\"2016/05/01 10:00\",\"message\":\"\",\"type\":\"" + type + "\","
                + "\"grinsdate\":\"01/05/2016 10:00:00 AM\",\"profileimage\":\"\",\"photourl\":\"\",\"photoid\":\"0\",\"text\":\"\"}";
    }

    private static void assertPlays(MainActivity a, final String title) {
        // The player panel must be shown at once; its title may arrive later.
        assertEquals(View.VISIBLE, MainActivity.draggableView.getVisibility());
        final TextView shown = (TextView) a.fragmentInfoVideo.getView().findViewById(R.id.textViewVideoTitle);
        TestSupport.idleUntil("the panel plays " + title, () -> title.equals(shown.getText().toString()));
    }
}
