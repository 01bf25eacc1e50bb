/*
 * Drives the video panel that MainActivity opens for a video, under Robolectric and against the
 * live web service at API. The panel covers the player, the info tabs, sharing, comments,
 * downloads and the download queue. Most tests open a video through clickMovie, work the real
 * views, and check the outcome twice: on screen, and by asking the service or the local download
 * table directly. The reset before each test clears the saved login, the image loader, the static
 * download list and the storage statistics, so no test inherits another's session or queue. The
 * helpers at the end find views by walking the view tree, read and write rows of the download
 * table, and fetch raw bytes so saved files can be compared byte for byte.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.activeandroid.query.Select;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mp4.group.pishtaz.com.mp4.db_model.DownLoadDA;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.FragmentPlayVideo;
import mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter.UploadQueue;
import mp4.group.pishtaz.com.mp4.ui.SendComment;
import mp4.group.pishtaz.com.mp4.ui.friends.ListOfFriendsDialog;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.profile.ProfileFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the video panel that MainActivity.clickMovie opens, its tabs, downloads and the download queue. */
@RunWith(AppRunner.class)
public class VideoPanelTest {

    /**
     * Base address for every service call here; a method name such as VideoDetials or
     * ChannelVideos is appended to it. The resume test also builds its download address from it.
     */
    static final String API = "https://newwebservice.video-portal.example/AndroidService.asmx/";

    @Before
    public void reset() {
        // Deleting the file VolleyGeneric reads as its saved login makes each test start as a
        // guest unless it signs in. The parent directories are recreated so a later sign-in has
        // somewhere to write that file.
        File login = new File(VolleyGeneric.FILE);
        login.delete();
        login.getParentFile().mkdirs();
        // ImageLoader is a process-wide singleton; destroying it when already initialised lets the
        // next activity initialise it afresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // uploadImageArraylist is static and outlives a single test, so entries from an earlier
        // test would otherwise still be driven. The null check covers a run where nothing has
        // created the list yet.
        if (App_VolleyExamples.uploadImageArraylist != null) {
            App_VolleyExamples.uploadImageArraylist.clear();
        }
        // Drops storage statistics registered by earlier tests, so only the download tests that
        // register them see any.
        ShadowStatFs.reset();
    }

    // ------------------------------------------------------------------ job 1: play

    @Test
    public void playShowsTheVideoSwitchesQualityGoesFullscreenOffersChannelVideosAndStopsOnClose() throws Exception {
        // Opens v103 as a guest; details are fetched afterwards because only static fields such as
        // paths and names are compared against them.
        final MainActivity a = open(null, "v103");
        JSONObject d = details("v103");
        VideoView video = a.fragmentPlayVideo.videoView;
        // The player is given the VideoPath from the details, not the path carried in the VideoTo,
        // and the shadow reports START once playback has begun.
        assertEquals(d.getString("VideoPath"), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(a.draggableView.isMaximized());

        // a tap on the playing video shows its controls
        video.seekTo(4000);
        // A single ACTION_DOWN at (5, 5) on the player's container is enough to show the controls;
        // no ACTION_UP follows.
        a.findViewById(R.id.linearAllVideo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivResolution).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fullscreeenImage).getVisibility());

        // the quality menu holds only the qualities the video has; a choice plays that address
        a.findViewById(R.id.ivResolution).performClick();
        // The quality menu's layout is not assumed: listIn searches the latest dialog's decor view
        // for its first ListView.
        ListView menu = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(Arrays.asList("200p", "360p", "480p"), items(menu));
        // Position 1 is "360p" in the list just asserted, so the player must switch to the 360
        // address taken from Resolutions.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(resolution(d, 360), shadowOf(video).getVideoURIString());

        a.findViewById(R.id.fullscreeenImage).performClick();
        // The fullscreen button only requests landscape orientation, which is what is checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // at the end the channel's other videos are offered; a tap plays one and shows its details
        JSONArray channel = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", d.getString("ChannelId"), "Page", "1"));
        List<JSONObject> others = new ArrayList<>();
        for (int i = 0; i < channel.length(); i++) {
            if (!channel.getJSONObject(i).getString("VideoName").equals("v103")) others.add(channel.getJSONObject(i));
        }
        // Calling the completion listener directly stands in for the video reaching its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TestSupport.idleUntil("offers", () -> a.findViewById(R.id.linearOffer).getVisibility() == View.VISIBLE);
        // The second offer tile (imageViewVideoItem2) is expected to play others.get(1), the
        // second of the remaining channel videos.
        a.findViewById(R.id.imageViewVideoItem2).performClick();
        assertEquals(others.get(1).getString("VideoPath"), shadowOf(video).getVideoURIString());
        final String offered = others.get(1).getString("VideoTitle");
        // The title updates asynchronously after the switch, so the test waits for it rather than
        // asserting at once.
        TestSupport.idleUntil("offered video's details", () -> text(a, R.id.textViewVideoTitle).equals(offered));

        // Each minimize and maximize animates, so the looper is run for 300 ms before the state is
        // read.
        a.draggableView.minimize();
        TestSupport.idleFor(300);
        assertTrue(a.draggableView.isMinimized());
        a.draggableView.maximize();
        TestSupport.idleFor(300);
        assertTrue(a.draggableView.isMaximized());
        // Closing the panel to the left must also stop playback, not just hide the panel.
        a.draggableView.closeToLeft();
        TestSupport.idleFor(300);
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void openedFromANotificationTheVideoPlaysOnATapAndTheEndOffersTheChannelsOnlyOtherVideo() throws Exception {
        // Signs in as ali only to obtain a token for creating and deleting the channel; the app
        // itself is started as a guest.
        String token = TestSupport.token("ali", "ali123");
        // The nanoTime suffix keeps the channel name unique across runs, so creation never
        // collides with a channel left behind.
        final String channel = "دو ویدئو " + System.nanoTime();
        String id = ChannelsTest.createChannel(token, "ali", channel, "5");
        try {
            // Exactly two uploads mean the end screen has precisely one other video to offer,
            // which the cvOffer1 and cvOffer2 checks below rely on.
            ChannelsTest.uploadDirect(token, id, "اول", "5");
            ChannelsTest.uploadDirect(token, id, "دوم", "5");
            JSONArray videos = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", id, "Page", "1"));
            // first needs full details (thumbnail, path, title); for other only the list entry's
            // VideoPath is used.
            final JSONObject first = details(videos.getJSONObject(0).getString("VideoName")), other = videos.getJSONObject(1);
            final MainActivity a = TestSupport.startMain();
            // as the notifications list opens a liked video: the thumbnail as its path, and the notification's type
            VideoTo v = new VideoTo();
            v.setVideoName(first.getString("VideoName"));
            v.setVideoPath(first.getString("VideoImage"));
            v.notificationTypeId = "1";
            a.clickMovie(0, v);
            final VideoView video = a.fragmentPlayVideo.videoView;
            final View player = a.fragmentPlayVideo.view;
            TestSupport.idleUntil("details", () -> first.getString("VideoPath").equals(a.fragmentPlayVideo.videopath)
                    && text(a, R.id.textViewVideoTitle).equals(first.getString("VideoTitle")));
            // A video opened this way starts paused behind the offer overlay, with the channel
            // suggestions (llMainOffers) hidden until a tap.
            assertEquals(View.VISIBLE, player.findViewById(R.id.linearOffer).getVisibility());
            assertEquals(View.GONE, player.findViewById(R.id.llMainOffers).getVisibility());

            // Tapping the thumbnail starts playback and must hide the overlay.
            player.findViewById(R.id.imageViewVideoItem).performClick();
            TestSupport.idleUntil("playing", () -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START
                    && player.findViewById(R.id.linearOffer).getVisibility() == View.GONE);
            assertEquals(first.getString("VideoPath"), shadowOf(video).getVideoURIString());

            shadowOf(video).getOnCompletionListener().onCompletion(null);
            TestSupport.idleUntil("offers", () -> player.findViewById(R.id.linearOffer).getVisibility() == View.VISIBLE);
            // After the end the suggestions appear with one card shown and the second hidden,
            // because the channel holds only one other video.
            assertEquals(View.VISIBLE, player.findViewById(R.id.llMainOffers).getVisibility());
            assertEquals(View.VISIBLE, player.findViewById(R.id.cvOffer1).getVisibility());
            assertEquals(View.GONE, player.findViewById(R.id.cvOffer2).getVisibility());
            player.findViewById(R.id.imageViewVideoItem1).performClick();
            assertEquals(other.getString("VideoPath"), shadowOf(video).getVideoURIString());
        } finally {
            // Runs even when an assertion fails, so the test channel is always removed; the
            // ChannelName parameter carries the channel's id.
            TestSupport.post(API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    @Test
    public void closingTheAppStopsThePlayersUpdatesAndEvents() throws Exception {
        // The backend is started here because this test builds the activity itself instead of
        // calling TestSupport.startMain.
        Backend.ensureStarted();
        // Keeping the ActivityController lets the test drive pause, stop and destroy in order.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        play(app.get(), "v101");
        FragmentPlayVideo player = app.get().fragmentPlayVideo;
        // The player fragment reference is taken before destroy so its view can still be inspected
        // afterwards.
        app.pause().stop().destroy();
        TextView time = (TextView) player.view.findViewById(R.id.songCurrentDurationLabel);
        // The time label is blanked and the looper run for 500 ms; any progress updater still
        // posting after destroy would write a time back into the label.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", time.getText().toString());
        // Destroy must also have unregistered the player fragment from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(player));
    }

    // ------------------------------------------------------------------ job 2: details

    @Test
    public void detailsShowTheVideoCountTheVisitAndOpenChannelAndUploader() throws Exception {
        // The visit count is read before the video is opened, so the increase caused by this
        // viewing can be detected.
        final int visits = details("v201").getInt("VideoVisit");
        final MainActivity a = open(null, "v201");
        JSONObject d = details("v201");
        assertEquals(d.getString("VideoTitle"), text(a, R.id.textViewVideoTitle));
        assertEquals(d.getString("VideoLike"), text(a, R.id.textViewVideoLike));
        assertEquals(d.getString("ChannelName"), text(a, R.id.textViewChannelName));
        assertEquals(d.getString("UserName"), text(a, R.id.textViewUsername));
        // The visit label is a fixed prefix followed by digits; any number is accepted, since
        // other runs view the same video.
        assertTrue(text(a, R.id.textViewVideoVisit).matches(" تعداد بازدید :\\d+"));
        // The server-side count must rise above the value read before opening, which proves the
        // panel reported the visit.
        TestSupport.idleUntil("visit counted", () -> details("v201").getInt("VideoVisit") > visits);

        // Tapping the channel name replaces the content with ListOfChannels, which receives
        // channelId in its arguments.
        a.findViewById(R.id.textViewChannelName).performClick();
        TestSupport.idleFor(500);
        assertTrue(TestSupport.content(a) instanceof ListOfChannels);
        assertEquals(d.getString("ChannelId"), TestSupport.content(a).getArguments().getString("channelId"));

        // Tapping the uploader opens ProfileFragment with the user name and state "other" as its
        // arguments.
        a.findViewById(R.id.textViewUsername).performClick();
        TestSupport.idleFor(300);
        assertTrue(TestSupport.content(a) instanceof ProfileFragment);
        assertEquals(d.getString("UserName"), TestSupport.content(a).getArguments().getString("username"));
        assertEquals("other", TestSupport.content(a).getArguments().getString("state"));
    }

    // ------------------------------------------------------------------ job 3: like, share, report

    @Test
    public void guestsAreAskedToSignInToLikeReportCommentDownloadAndShareToFriends() throws Exception {
        final MainActivity a = open(null, "v202");
        // The like count is recorded so the end of the test can prove a guest's attempts changed
        // nothing on the server.
        final int likes = details("v202").getInt("VideoLike");
        assertAsksToSignIn(a, R.id.imageViewLike);
        assertAsksToSignIn(a, R.id.imageViewDownload);
        assertAsksToSignIn(a, R.id.imageViewSharePishtaz);
        // The share-to-friends tap must not launch ListOfFriendsDialog for a guest, so no started
        // activity is queued.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertAsksToSignIn(a, R.id.etComment);
        assertAsksToSignIn(a, R.id.llComment);
        // Neither comment control may add the SendComment dialog, which is otherwise added under
        // the tag "dialog".
        assertNull(a.fragmentInfoVideo.getChildFragmentManager().findFragmentByTag("dialog"));

        // Even a report from a related row's menu is refused with the sign-in toast.
        Dialog report = reportFromFirstRelatedRow(a);
        report.findViewById(R.id.tvSendReport).performClick();
        assertEquals(a.getString(R.string.plz_sign_in), ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(500);
        // After half a second the server's like count must still equal the value read at the
        // start.
        assertEquals(likes, details("v202").getInt("VideoLike"));

        // sharing the link needs no account
        a.findViewById(R.id.imageViewShare).performClick();
        // The share button starts a chooser; the ACTION_SEND intent itself travels in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, then the watch link ending in the video name.
        assertEquals(details("v202").getString("VideoTitle") + "\nhttp://video-portal.example/Video.aspx?Watch=v202",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void memberLikesTheVideoAndReportsItFromARowMenu() throws Exception {
        final MainActivity a = open("maryam", "v202");
        a.findViewById(R.id.imageViewLike).performClick();
        // Waits until the server count is positive and the label equals the server's current
        // value, covering both the like request and the label refresh.
        TestSupport.idleUntil("like counted", () -> details("v202").getInt("VideoLike") > 0
                && text(a, R.id.textViewVideoLike).equals(details("v202").getString("VideoLike")));
        // The liked state is stored in shared preferences under like_video_ followed by the video
        // name, with "1"; the filled icon reflects it.
        assertEquals("1", a.getSharedPreferences("MP4Shared", 0).getString("like_video_v202", ""));
        assertEquals(R.drawable.like_icon_fill, drawableOf(a.findViewById(R.id.imageViewLike)));

        Dialog report = reportFromFirstRelatedRow(a);
        ((TextView) report.findViewById(R.id.editTextFaultReport)).setText("صدا ندارد");
        report.findViewById(R.id.tvSendReport).performClick();
        // The toast shows the service's raw reply, JSON quotes included, so the expected text is
        // "True" inside quotes.
        TestSupport.idleUntil("report answer", () -> "\"True\"".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    // ------------------------------------------------------------------ job 4: share to friends

    @Test
    public void shareToFriendsListsTheFriendsAndSendsThemTheVideo() throws Exception {
        MainActivity a = open("ali", "v203");
        a.findViewById(R.id.imageViewSharePishtaz).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ListOfFriendsDialog.class.getName(), started.getComponent().getClassName());
        // The dialog is told who shares (userName), which video (videoID) and, through state
        // "video", what kind of item is being shared.
        assertEquals("ali", started.getStringExtra("userName"));
        assertEquals("v203", started.getStringExtra("videoID"));
        assertEquals("video", started.getStringExtra("state"));

        // Robolectric records started activities without launching them, so the captured intent is
        // started by hand.
        final ListOfFriendsDialog friends = Robolectric.buildActivity(ListOfFriendsDialog.class, started).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.lvFriends);
        // The friends list loads asynchronously; the adapter is set only once the answer arrives.
        TestSupport.idleUntil("friends", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("سارا"), items(list));
        // Selects ali's only friend, then sends; the dialog finishes itself once the share
        // succeeds.
        list.performItemClick(list.getChildAt(0), 0, 0);
        friends.findViewById(R.id.btnShareToFriends).performClick();
        TestSupport.idleUntil("shared", friends::isFinishing);
        // Checks from the receiver's side: the first entry of sara's shared list must be v203.
        JSONArray received = new JSONArray(TestSupport.post(API + "SharedVideosList", "UserToken", TestSupport.token("sara", "sara123"), "Page", "1"));
        assertEquals("v203", received.getJSONObject(0).getString("VideoName"));
    }

    // ------------------------------------------------------------------ job 5: comments

    @Test
    public void commentsTabListsTheCommentsOrSaysThereAreNone() throws Exception {
        final MainActivity a = open(null, "v101");
        // The comments tab is recognised by its row layout: the first RecyclerView whose first row
        // holds textViewComment.
        TestSupport.idleUntil("comments", () -> recyclerWith(a, R.id.textViewComment) != null);
        JSONArray comments = new JSONArray(TestSupport.post(API + "VideoComments", "VideoName", "v101"));
        RecyclerView list = recyclerWith(a, R.id.textViewComment);
        // The adapter's data item count must equal the number of comments the service returns for
        // v101.
        assertEquals(comments.length(), ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < comments.length(); i++) {
            rows.add(comments.getJSONObject(i).getString("UserName") + ": " + comments.getJSONObject(i).getString("CommentText"));
        }
        View shown = list.getChildAt(0);
        // Only the first shown row is checked, and only for membership, so the test does not
        // depend on the order of comments.
        assertTrue(rows.contains(text(shown, R.id.textViewUsername) + ": " + text(shown, R.id.textViewComment)));

        // Playing v302 refreshes the same tab; with no comments it shows a single placeholder row
        // carrying the no-comments message.
        play(a, "v302");
        TestSupport.idleUntil("no comments row", () -> recyclerWith(a, R.id.textViewComment) != null);
        assertEquals("نظری برای این ویدئو وجود ندارد.", text(recyclerWith(a, R.id.textViewComment).getChildAt(0), R.id.textViewComment));
    }

    @Test
    public void memberSendsACommentAndTheTabReloads() throws Exception {
        final MainActivity a = open("sara", "v101");
        // For a member, tapping the comment field adds SendComment as a child fragment tagged
        // "dialog"; the 300 ms idle lets that transaction complete.
        a.findViewById(R.id.etComment).performClick();
        TestSupport.idleFor(300);
        SendComment dialog = (SendComment) a.fragmentInfoVideo.getChildFragmentManager().findFragmentByTag("dialog");
        // The nanoTime suffix makes the comment unique, so the search cannot match one left by an
        // earlier run.
        final String comment = "نظر آزمایشی " + System.nanoTime();
        ((TextView) dialog.getView().findViewById(R.id.etSendComment)).setText(comment);
        dialog.getView().findViewById(R.id.btnSendComment).performClick();
        // The wait scans the rows currently laid out. If the comment is not among them, it scrolls
        // to the last adapter position so the next check sees rows further down.
        TestSupport.idleUntil("comment in the tab", () -> {
            RecyclerView list = recyclerWith(a, R.id.textViewComment);
            if (list == null) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (comment.equals(text(list.getChildAt(i), R.id.textViewComment))) return true;
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return false;
        });
        // Sending must dismiss the dialog as well as reload the tab.
        assertFalse(dialog.isAdded());
        assertTrue(TestSupport.post(API + "VideoComments", "VideoName", "v101").contains(comment));
    }

    // ------------------------------------------------------------------ job 6: related and channel videos

    @Test
    public void relatedAndChannelTabsListVideosAndPlayTheTappedOne() throws Exception {
        final MainActivity a = open(null, "v101");
        // The channel's first page is fetched so the tab's row count and the tapped row can be
        // checked against it.
        final JSONArray channel = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", details("v101").getString("ChannelId"), "Page", "1"));
        final ListView channelList = (ListView) a.findViewById(R.id.lvChannelVideos);
        TestSupport.idleUntil("channel videos", () -> channelList.getCount() == channel.length());
        // With a null view, performItemClick still calls the list's item click listener with
        // position 1, the second channel video.
        channelList.performItemClick(null, 1, 1);
        assertPlays(a, channel.getJSONObject(1));

        // Related videos are computed for the video now playing, so its page 1 is fetched under
        // that name.
        final String playing = channel.getJSONObject(1).getString("VideoName");
        final JSONArray related = new JSONArray(TestSupport.post(API + "RelativeVideo", "VideoName", playing, "StartPage", "1"));
        // The related tab is recognised by its textViewVisitVideo rows; the wait also requires its
        // data count to match page 1.
        TestSupport.idleUntil("related videos", () -> recyclerWith(a, R.id.textViewVisitVideo) != null
                && ((UltimateViewAdapter) recyclerWith(a, R.id.textViewVisitVideo).getAdapter()).getAdapterItemCount() == related.length());
        View row = recyclerWith(a, R.id.textViewVisitVideo).getChildAt(0);
        assertEquals(related.getJSONObject(0).getString("VideoTitle"), text(row, R.id.textViewTitle));
        // Tapping the first related row must play that video and show its details.
        row.performClick();
        assertPlays(a, related.getJSONObject(0));
    }

    @Test
    public void relatedTabLoadsItsNextPageAfterTheAppPausesAndResumes() throws Exception {
        String token = TestSupport.token("ali", "ali123");
        final String channel = "مرتبط " + System.nanoTime();
        String id = ChannelsTest.createChannel(token, "ali", channel, "24");
        try {
            // Seven uploads into one channel give the first video enough related videos to need a
            // second page, which the assertion below confirms.
            for (int i = 0; i < 7; i++) ChannelsTest.uploadDirect(token, id, "ویدئو " + i, "24");
            String video = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", id, "Page", "1")).getJSONObject(0).getString("VideoName");
            // first is the size of page 1; all adds page 2; all > first proves a second page
            // exists for the scroll to load.
            final int first = new JSONArray(TestSupport.post(API + "RelativeVideo", "VideoName", video, "StartPage", "1")).length();
            final int all = first + new JSONArray(TestSupport.post(API + "RelativeVideo", "VideoName", video, "StartPage", "2")).length();
            assertTrue(all > first);
            final MainActivity a = open(null, video);
            // the app pauses and resumes (a call, the Home key) while the tab loads, then again
            // once its first page is shown
            TestSupport.idleUntil("related tab", () -> related(a) != null && related(a).getView() != null);
            // Instrumentation calls pause and resume on the running activity without the
            // ActivityController that TestSupport.startMain keeps.
            android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnResume(a);
            // The first page must still arrive despite the interruption during loading.
            TestSupport.idleUntil("first page", () -> relatedRows(a) == first);
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnResume(a);
            TestSupport.idleFor(300);
            RecyclerView list = recyclerWith(a, R.id.textViewVisitVideo);
            // Scrolling to the last row makes the list ask for its next page; the final wait
            // expects the rows of both pages.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.idleFor(300);
            // Advances the main looper three seconds of scheduler time so delayed posts made after
            // the scroll run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            TestSupport.idleUntil("next page", () -> relatedRows(a) == all);
        } finally {
            // Deletes the channel even when a check fails, using ChannelsTest.API as the base
            // address.
            TestSupport.post(ChannelsTest.API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    // ------------------------------------------------------------------ job 7: download and queue

    @Test
    public void downloadOffersOnlyTheVideosQualitiesAndSavesTheChosenOne() throws Exception {
        // Registers block counts for external storage with ShadowStatFs, so free-space queries on
        // that directory return nonzero values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final MainActivity a = open("reza", "v102");
        JSONObject d = details("v102");
        // v102 offers exactly three qualities, so the list must hold 360, 480 and 720 rows with
        // matching icons, and nothing else.
        ListView qualities = downloadDialog(a);
        int[] icons = {R.drawable.q_360, R.drawable.q_480, R.drawable.q_720};
        for (int i = 0; i < 3; i++) {
            // Each label is a prefix, the quality and "p"; the ternary maps i = 0, 1, 2 to 360,
            // 480, 720.
            assertEquals("کیفیت " + (i == 0 ? 360 : i == 1 ? 480 : 720) + "p", text(qualities.getChildAt(i), R.id.tvActionName));
            assertEquals(icons[i], drawableOf(qualities.getChildAt(i).findViewById(R.id.ivActionIcon)));
        }
        assertEquals(3, qualities.getCount());
        // Position 0 is the 360 row.
        qualities.performItemClick(qualities.getChildAt(0), 0, 0);
        // Waits for exactly one table row whose DownLoadStatus is 3, the value this test treats as
        // finished.
        TestSupport.idleUntil("downloaded", () -> rows().size() == 1 && rows().get(0).DownLoadStatus == 3);

        DownLoadDA row = rows().get(0);
        assertEquals("360", row.Quality);
        assertEquals(resolution(d, 360), row.Server_FilePath);
        // The file name is the video name, a dash, the quality and .mp4, for example v102-360.mp4,
        // under Downloads in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Pishtaz/MP4/Downloads/v102-360.mp4");
        assertEquals(file.getPath(), row.FilePath);
        // The saved bytes must equal a fresh fetch of the same 360 address.
        assertArrayEquals(fetch(resolution(d, 360)), Files.readAllBytes(file.toPath()));
        // Choosing a quality also switches the content to the queue, where the finished row shows
        // its quality and a delete button.
        assertTrue(TestSupport.content(a) instanceof UploadQueue);
        View queued = queueRow(a, d.getString("VideoTitle"));
        assertEquals("360", text(queued, R.id.tvQuality));
        assertEquals(View.VISIBLE, queued.findViewById(R.id.btnDeletePackage).getVisibility());

        // Asking for the same quality again must only show the downloaded-before toast.
        qualities = downloadDialog(a);
        qualities.performItemClick(qualities.getChildAt(0), 0, 0);
        assertEquals(a.getString(R.string.downloaded_befor), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeFromAServerThatIgnoresRangesSavesTheFileOnceAndLetsGoOfTheRowItLeft() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TestSupport.loginAs("reza", "reza123");
        final MainActivity a = TestSupport.startMain();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pishtaz/MP4/Downloads");
        dir.mkdirs();
        // a download cut off when the app closed, from an address whose server answers whole whatever the range
        // (as the API's answers do), above more paused rows than the screen holds
        String url = API + "ChannelVideos?ChannelId=2&Page=1";
        byte[] whole = fetch(url);
        File file = new File(dir, "v202-360.mp4");
        // Keeps two fifths of the body as the partial file; a 1000-byte answer, for example,
        // leaves 400 bytes.
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length * 2 / 5));
        // The cut-off download, saved with status 6 and 40 percent.
        save("شیراز", "v202", "360", url, file, 6, 40);
        // These ten rows, saved after it, start at status 4 and name files that are never written.
        for (int i = 0; i < 10; i++) save("ردیف " + i, "p" + i, "360", url, new File(dir, "p" + i + ".mp4"), 4, 40);

        // Drawer item 9 opens the download queue.
        a.drawer.setSelection(9, true);
        queueRow(a, "شیراز").findViewById(R.id.ivPauseOrContinueDownload).performClick();
        TestSupport.idleUntil("downloaded", () -> status("v202") == 3);
        // The file must equal the body exactly once over: the resume rewrote the file rather than
        // adding a second copy after the partial one.
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

        // done, the row moved to the end of the list, out of sight: the bar it showed now shows another record
        TestSupport.idleFor(300);
        // The progress bar still held by the first entry of the shared download list. No visible
        // row other than the finished one may own that same bar, so later updates through it
        // cannot land on another record's row.
        ProgressBar held = App_VolleyExamples.uploadImageArraylist.get(0).getDownloadInfo().getProgressBar();
        ListView queue = (ListView) TestSupport.content(a).getView().findViewById(R.id.lvQueue);
        for (int i = 0; i < queue.getChildCount(); i++) {
            View row = queue.getChildAt(i);
            assertTrue(held != row.findViewById(R.id.pbDownload) || text(row, R.id.tvAppName).equals("شیراز"));
        }
    }

    @Test
    public void queueShowsStatesAndResumesOpensDeletesStopsAndClears() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TestSupport.loginAs("reza", "reza123");
        final MainActivity a = TestSupport.startMain();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pishtaz/MP4/Downloads");
        dir.mkdirs();
        // rows as an earlier run left them: one waiting, one paused at 40% with part of its file, one done
        String waitingUrl = resolution(details("v203"), 480), pausedUrl = resolution(details("v201"), 720), doneUrl = resolution(details("v401"), 480);
        byte[] whole = fetch(pausedUrl);
        File paused = new File(dir, "v201-720.mp4");
        // Two fifths of the 720 body stands for the 40 percent already fetched by the paused row.
        Files.write(paused.toPath(), Arrays.copyOf(whole, whole.length * 2 / 5));
        File done = new File(dir, "v401-480.mp4");
        Files.write(done.toPath(), fetch(doneUrl));
        // Statuses 5, 4 and 3 give the waiting, paused and done rows described above.
        save("کاشان", "v203", "480", waitingUrl, new File(dir, "v203-480.mp4"), 5, 0);
        save("اصفهان", "v201", "720", pausedUrl, paused, 4, 40);
        save("قصه شب", "v401", "480", doneUrl, done, 3, 100);

        a.drawer.setSelection(9, true);
        TestSupport.idleFor(300);
        assertTrue(TestSupport.content(a) instanceof UploadQueue);
        View waiting = queueRow(a, "کاشان"), pausedRow = queueRow(a, "اصفهان"), doneRow = queueRow(a, "قصه شب");
        // The waiting row shows its label and an indeterminate bar.
        assertEquals("در انتظار دریافت", text(waiting, R.id.tvPauseOrContinueDownload));
        assertTrue(((ProgressBar) waiting.findViewById(R.id.pbDownload)).isIndeterminate());
        // The paused row hides the label, shows 40 on the bar and the queue icon on its
        // pause-or-continue button.
        assertEquals(View.GONE, pausedRow.findViewById(R.id.tvPauseOrContinueDownload).getVisibility());
        assertEquals(40, ((ProgressBar) pausedRow.findViewById(R.id.pbDownload)).getProgress());
        assertEquals(R.drawable.download_icon_queue, drawableOf(pausedRow.findViewById(R.id.ivPauseOrContinueDownload)));
        // The done row offers delete and hides its bar.
        assertEquals(View.VISIBLE, doneRow.findViewById(R.id.btnDeletePackage).getVisibility());
        assertEquals(View.GONE, doneRow.findViewById(R.id.pbDownload).getVisibility());

        // resume: the rest of the file is fetched and the row ends as done
        pausedRow.findViewById(R.id.ivPauseOrContinueDownload).performClick();
        TestSupport.idleUntil("resumed download", () -> status("v201") == 3);
        // The resumed file must equal the full 720 body.
        assertArrayEquals(whole, Files.readAllBytes(paused.toPath()));

        queueRow(a, "قصه شب").findViewById(R.id.ivApkIcon).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(done), view.getData());
        assertEquals("video/*", view.getType());

        // Deleting asks for confirmation; afterwards the file is gone and status returns -1
        // because the row no longer exists.
        queueRow(a, "قصه شب").findViewById(R.id.btnDeletePackage).performClick();
        confirm();
        assertFalse(done.exists());
        assertEquals(-1, status("v401"));

        // Stopping the waiting row, once confirmed, removes its row as well.
        queueRow(a, "کاشان").findViewById(R.id.ivStopDownload).performClick();
        confirm();
        assertEquals(-1, status("v203"));

        // Delete-all must empty the table, remove the paused row's file and show the empty-queue
        // label.
        a.findViewById(R.id.ivDeleteAll).performClick();
        confirm();
        assertTrue(rows().isEmpty());
        assertFalse(paused.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoUpload).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app (as the user, or a guest) and opens the video as the lists do. */
    private static MainActivity open(String user, String video) throws Exception {
        // Every test account's password is its name followed by "123".
        if (user != null) TestSupport.loginAs(user, user + "123");
        MainActivity a = TestSupport.startMain();
        // Plays the video only after startMain has returned, so the activity is fully set up.
        play(a, video);
        return a;
    }

    /**
     * Builds the VideoTo the way the lists do, with the name and the real VideoPath, then waits
     * for this video's details.
     */
    private static void play(final MainActivity a, String video) throws Exception {
        final JSONObject d = details(video);
        VideoTo v = new VideoTo();
        v.setVideoName(video);
        v.setVideoPath(d.getString("VideoPath"));
        a.clickMovie(0, v);
        // Requiring the title as well as visibility ensures the panel shows this video and not one
        // opened before.
        TestSupport.idleUntil("info panel", () -> a.findViewById(R.id.linearAll).getVisibility() == View.VISIBLE
                && text(a, R.id.textViewVideoTitle).equals(d.getString("VideoTitle")));
    }

    private static void assertPlays(final MainActivity a, final JSONObject video) throws Exception {
        // The player must be on the tapped video's path at once; the title may update later, hence
        // the wait.
        assertEquals(video.getString("VideoPath"), shadowOf(a.fragmentPlayVideo.videoView).getVideoURIString());
        TestSupport.idleUntil("details of the tapped video", () -> text(a, R.id.textViewVideoTitle).equals(video.getString("VideoTitle")));
    }

    private static JSONObject details(String video) throws Exception {
        // Each call is a new request, so counts such as VideoVisit and VideoLike reflect the
        // server at that moment.
        return new JSONObject(TestSupport.post(API + "VideoDetials", "VideoName", video, "UserToken", "0"));
    }

    /** The address of one quality; Resolutions come in the order 2160, 1440, 1080, 720, 480, 360, 200. */
    private static String resolution(JSONObject details, int quality) throws Exception {
        // For example, 360 gives index 5 and 480 gives index 4. A quality not in the list gives
        // -1, and getJSONObject then throws JSONException.
        int index = Arrays.asList(2160, 1440, 1080, 720, 480, 360, 200).indexOf(quality);
        return details.getJSONArray("Resolutions").getJSONObject(index).getString("value");
    }

    private static void assertAsksToSignIn(MainActivity a, int id) {
        // Resetting first means the check sees the toast from this click, not one left by an
        // earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        assertEquals(a.getString(R.string.plz_sign_in), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the overflow menu of the first related video and chooses "report". */
    private static Dialog reportFromFirstRelatedRow(final MainActivity a) {
        // The related tab is recognised by the linearShare overflow button in its first row.
        TestSupport.idleUntil("related videos", () -> recyclerWith(a, R.id.linearShare) != null);
        recyclerWith(a, R.id.linearShare).getChildAt(0).findViewById(R.id.linearShare).performClick();
        // The row menu opens in a popup window, whose content is searched for its ListView.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(Arrays.asList(a.getString(R.string.share_video), a.getString(R.string.report)), items(menu));
        // Position 1 is "report", per the item list just asserted; the report form opens as the
        // latest dialog.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        return ShadowDialog.getLatestDialog();
    }

    private static Fragment related(MainActivity a) {
        // getFragments can return null, in which case the loop runs over an empty list and no tab
        // is found.
        List<Fragment> tabs = a.fragmentInfoVideo.getChildFragmentManager().getFragments();
        for (Fragment f : tabs == null ? new ArrayList<Fragment>() : tabs)
            if (f instanceof mp4.group.pishtaz.com.mp4.ui.lists.ListOfRelatedVideos) return f;
        return null;
    }

    private static int relatedRows(MainActivity a) {
        RecyclerView list = recyclerWith(a, R.id.textViewVisitVideo);
        // Returns -1 while the list is not shown; that never equals a row count, so waits on it
        // keep going.
        return list == null ? -1 : ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount();
    }

    private static ListView downloadDialog(MainActivity a) {
        a.findViewById(R.id.imageViewDownload).performClick();
        // A short idle lets the dialog appear before lvTackAction is looked up in it.
        TestSupport.idleFor(100);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTackAction);
    }

    private static View queueRow(MainActivity a, String title) {
        // Only rows currently laid out are searched, so a row scrolled off screen is reported as
        // missing.
        TestSupport.idleFor(100);
        ListView queue = (ListView) TestSupport.content(a).getView().findViewById(R.id.lvQueue);
        for (int i = 0; i < queue.getChildCount(); i++) {
            if (title.equals(text(queue.getChildAt(i), R.id.tvAppName))) return queue.getChildAt(i);
        }
        throw new AssertionError("no queue row " + title);
    }

    private static void confirm() {
        // Confirms the latest alert dialog and idles so the deletion completes before the caller
        // checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(200);
    }

    private static void save(String title, String video, String quality, String url, File file, int status, int percent) {
        DownLoadDA row = new DownLoadDA();
        row.VideoName = title;
        row.Server_FileID = video;
        row.Quality = quality;
        row.Server_FilePath = url;
        // FileName and FilePath both hold the full path.
        row.FileName = row.FilePath = file.getPath();
        row.DownLoadStatus = status;
        row.DownloadPercent = percent;
        // Persists the row through ActiveAndroid, so the queue finds it as if a previous run had
        // left it.
        row.save();
    }

    private static List<DownLoadDA> rows() {
        return new Select().from(DownLoadDA.class).execute();
    }

    private static int status(String video) {
        // Returns the status of the first row with this file id, or -1 when none exists, which the
        // tests use to mean "removed".
        for (DownLoadDA row : rows()) if (row.Server_FileID.equals(video)) return row.DownLoadStatus;
        return -1;
    }

    private static String text(Object root, int id) {
        // For an activity the search starts at the window's decor view; any other root must
        // already be a View.
        if (root instanceof MainActivity) root = ((MainActivity) root).getWindow().getDecorView();
        return ((TextView) ((View) root).findViewById(id)).getText().toString();
    }

    private static int drawableOf(View image) {
        // The resource id the shadowed drawable was created from, so icons can be compared with
        // R.drawable values.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // Uses String.valueOf on each adapter item, so a row's text is whatever that item's
        // toString returns.
        for (int i = 0; i < list.getCount(); i++) items.add(String.valueOf(list.getItemAtPosition(i)));
        return items;
    }

    private static ListView listIn(View view) {
        // Depth-first search in child order; returns the first ListView found, or null.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The list of the info panel's tabs whose first row holds a view with this id. */
    private static RecyclerView recyclerWith(Object root, int id) {
        // Given the activity, the search starts at the vpProfile pager. A RecyclerView matches
        // only if its first laid-out child contains the id, so empty or unlaid lists never match.
        View view = root instanceof MainActivity ? ((MainActivity) root).findViewById(R.id.vpProfile) : (View) root;
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0
                && ((RecyclerView) view).getChildAt(0).findViewById(id) != null) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = recyclerWith(((ViewGroup) view).getChildAt(i), id);
            if (list != null) return list;
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response into memory; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
