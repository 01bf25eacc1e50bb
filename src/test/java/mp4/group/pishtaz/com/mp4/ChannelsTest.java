/*
 * Drives the app's channel screens end to end under Robolectric against the backend behind API.
 * Each test logs in, or deletes the saved session file to start as a guest, then starts
 * MainActivity through start(), opens a screen as the app does and idles the looper until the
 * expected state appears. It then compares what the views show with what the backend returns for
 * the same request. Tests that create channels delete them in finally blocks, so reruns start from
 * the same data, and the static helpers read rows, footers and refresh state from the current
 * content fragment.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInstance;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.ui.lists.CategoryContent;
import mp4.group.pishtaz.com.mp4.ui.lists.FragmentCategory;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannels;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfChannelsUpload;
import mp4.group.pishtaz.com.mp4.ui.lists.ListOfTotalUserChannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: channel page, categories, my channels and video upload, through the screens MainActivity opens. */
@RunWith(AppRunner.class)
public class ChannelsTest {

    /**
     * Base of every service endpoint used below; TestSupport.post sends form name/value pairs to
     * it and returns the body as text.
     */
    static final String API = "https://api.example/AndroidService.asmx/";

    // ------------------------------------------------------------------ job 1: channel page

    @Test
    public void channelPageShowsCoverAndVideosRefreshesShowsInfoAndPlays() throws Exception {
        // Logs in before the activity starts so the app picks up the session; the returned token
        // is used later to create and delete a channel directly.
        String token = TestSupport.loginAs("reza", "reza123");
        MainActivity a = start();
        a.goToChannelList("1", "آشپزی با علی");
        final ListView list = channelList(a);
        // The expected row count comes from the same first-page request the screen makes, so the
        // test follows whatever the backend currently holds.
        final int videos = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", "1", "Page", "1")).length();
        // rows() leaves out the loading footer, so the wait ends only when every video is shown
        // and the spinner has stopped.
        TestSupport.idleUntil("channel videos", () -> rows(list) == videos && !refreshing(a));
        assertEquals("آشپزی با علی", text(TestSupport.content(a), R.id.textViewCurrentHeader));

        // pull-to-refresh loads the same rows again instead of adding them a second time; a tap on
        // its loading row plays nothing
        ((SwipeRefreshLayout.OnRefreshListener) TestSupport.content(a)).onRefresh();
        // getCount() - 1 is the last adapter position, the footer: with 5 videos plus the loading
        // row the count is 6 and position 5 is tapped.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        assertEquals(View.GONE, MainActivity.draggableView.getVisibility());
        // Lets the refresh run before the row count is awaited again, so the wait does not pass on
        // the rows from before the refresh.
        TestSupport.idleFor(1500);
        TestSupport.idleUntil("refreshed", () -> rows(list) == videos && !refreshing(a));

        TestSupport.content(a).getView().findViewById(R.id.ivDetailChannel).performClick();
        TestSupport.idleUntil("channel info", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("آشپزی با علی", ((TextView) info.findViewById(R.id.tvChannelName)).getText().toString());
        assertEquals("ali", ((TextView) info.findViewById(R.id.tvOwnerChannel)).getText().toString());
        assertEquals("آشپزی", ((TextView) info.findViewById(R.id.tvChannelCategory)).getText().toString());
        info.dismiss();

        // Position 1 is a real video row, so the draggable player panel must become visible.
        list.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, MainActivity.draggableView.getVisibility());

        // a channel without videos: no loading row is left once the server has answered
        final String empty = "بی ویدئو " + System.nanoTime();
        // The nanoTime suffix makes the name unique, so a rerun never finds an earlier channel
        // with the same name.
        String id = createChannel(token, "reza", empty, "4");
        try {
            a.goToChannelList(id, empty);
            final ListView none = channelList(a);
            TestSupport.idleUntil("empty channel", () -> !refreshing(a));
            // The extra idle after the spinner stops lets any late row or footer change happen
            // before both counts are checked.
            TestSupport.idleFor(1000);
            assertEquals(0, rows(none));
            assertEquals(0, none.getFooterViewsCount());
        } finally {
            // Cleanup passes the channel id as ChannelName, as every cleanup in this class does.
            TestSupport.post(API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    @Test
    public void followButtonShowsStateAndTogglesFollowOnTheServer() throws Exception {
        String token = TestSupport.loginAs("reza", "reza123");
        // Reads the server's state first, as the raw quoted JSON string, so the test works
        // whichever state an earlier run left.
        boolean followed = followStatus(token, "3").equals("\"Followed\"");
        MainActivity a = start();
        a.goToChannelList("3", "موسیقی سنتی");
        channelList(a);
        final TextView follow = (TextView) TestSupport.content(a).getView().findViewById(R.id.tvFollow);
        TestSupport.idleUntil("channel page", () -> !refreshing(a));
        TestSupport.idleFor(1500);
        assertEquals(a.getString(followed ? R.string.followed : R.string.follow), follow.getText().toString());

        // Two taps toggle and toggle back, so the account ends as it started; each tap waits for
        // the server before the label is checked.
        for (int i = 0; i < 2; i++) {
            TestSupport.content(a).getView().findViewById(R.id.llFollow).performClick();
            followed = !followed;
            final String expected = followed ? "\"Followed\"" : "\"NotFollowed\"";
            TestSupport.idleUntil("server follow state", () -> followStatus(token, "3").equals(expected));
            TestSupport.idleFor(300);
            assertEquals(a.getString(followed ? R.string.followed : R.string.follow), follow.getText().toString());
        }

        // own channel: no follow button
        a.goToChannelList("5", "اخبار فناوری");
        channelList(a);
        // Both conditions are polled together, so the wait ends only once the page has loaded and
        // the follow label is gone.
        TestSupport.idleUntil("own channel", () -> !refreshing(a)
                && TestSupport.content(a).getView().findViewById(R.id.tvFollow).getVisibility() == View.GONE);
    }

    @Test
    public void guestFollowTapAsksToSignIn() {
        // Deleting VolleyGeneric.FILE before the activity starts leaves the app with no stored
        // login.
        new File(mp4.group.pishtaz.com.mp4.networks.VolleyGeneric.FILE).delete();
        MainActivity a = start();
        a.goToChannelList("3", "موسیقی سنتی");
        channelList(a);
        TestSupport.idleUntil("channel page", () -> !refreshing(a));
        TestSupport.content(a).getView().findViewById(R.id.llFollow).performClick();
        // The tap must raise the sign-in request toast and send nothing.
        assertEquals(a.getString(R.string.plz_sign_in), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ job 2: categories

    @Test
    public void categoryListOpensCategoryContentWithItsVideosAndSpinner() throws Exception {
        new File(mp4.group.pishtaz.com.mp4.networks.VolleyGeneric.FILE).delete();
        MainActivity a = start();
        // Drawer item 104 is selected and the test waits for FragmentCategory to become the
        // content.
        a.drawer.setSelection(104, true);
        TestSupport.idleUntil("category list", () -> TestSupport.content(a) instanceof FragmentCategory);
        final ListView categories = (ListView) TestSupport.content(a).getView().findViewById(R.id.lvCategory);
        // A lower bound rather than an exact count, so categories added to the backend do not
        // break the test.
        assertTrue(categories.getAdapter().getCount() >= 24);
        // Category ids are list position plus one in this data: position 12 stores cat_Id 13,
        // checked just below.
        categories.performItemClick(null, 12, 12);

        TestSupport.idleUntil("category content", () -> TestSupport.content(a) instanceof CategoryContent);
        assertEquals("13", a.getSharedPreferences("MP4Shared", 0).getString("cat_Id", ""));
        final ListView list = (ListView) TestSupport.content(a).getView().findViewById(R.id.listViewCategoriesContent);
        final int videos = new JSONArray(TestSupport.post(API + "getVideoByCategory", "CatId", "13", "Page", "1", "Sort", "1")).length();
        TestSupport.idleUntil("category videos", () -> rows(list) == videos && !refreshing(a));
        TestSupport.idleFor(1000);
        assertEquals(videos, rows(list));
        Spinner spinner = (Spinner) TestSupport.content(a).getView().findViewById(R.id.spinnerChooseCategory);
        // The spinner must preselect the name of the category that was opened.
        assertEquals("آشپزی", spinner.getSelectedItem());

        // Position 6 maps to category 7 by the same position-plus-one rule, confirmed through
        // cat_Id.
        spinner.setSelection(6);
        final int music = new JSONArray(TestSupport.post(API + "getVideoByCategory", "CatId", "7", "Page", "1", "Sort", "1")).length();
        TestSupport.idleUntil("other category", () -> "7".equals(a.getSharedPreferences("MP4Shared", 0).getString("cat_Id", ""))
                && rows(list) == music);
    }

    @Test
    public void categoryContentLoadsTheNextPagesOnce() throws Exception {
        // A fresh channel receives 7 videos in category 24 and 6 in category 23, adding entries to
        // the pages of both categories.
        String token = TestSupport.loginAs("ali", "ali123");
        final String channel = "صفحه " + System.nanoTime();
        String id = createChannel(token, "ali", channel, "24");
        try {
            for (int i = 0; i < 7; i++) uploadDirect(token, id, "ویدئو " + i, "24");
            for (int i = 0; i < 6; i++) uploadDirect(token, id, "حادثه " + i, "23");
            // The expected names are read page by page until an empty page, the same stopping rule
            // the screen's paging must follow.
            final java.util.List<String> all = categoryVideos("24");
            MainActivity a = start();
            a.drawer.setSelection(104, true);
            TestSupport.idleUntil("category list", () -> TestSupport.content(a) instanceof FragmentCategory);
            ((ListView) TestSupport.content(a).getView().findViewById(R.id.lvCategory)).performItemClick(null, 23, 23);
            TestSupport.idleUntil("category content", () -> TestSupport.content(a) instanceof CategoryContent);
            final ListView list = (ListView) TestSupport.content(a).getView().findViewById(R.id.listViewCategoriesContent);
            // >= lets the wait end once all rows are there; the idle and the exact list comparison
            // after it then catch a page loaded twice or out of order.
            TestSupport.idleUntil("all pages", () -> rows(list) >= all.size());
            TestSupport.idleFor(2000);
            assertEquals(all, videoNames(list));

            // pull-to-refresh shows the same pages again, not a first page added to them; the
            // loading row it adds does not count as a page, so the next page waits for this one
            ((SwipeRefreshLayout.OnRefreshListener) TestSupport.content(a)).onRefresh();
            // Gives the list a size and a layout, as a screen would have, before the footer is
            // counted.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            // Counted right after onRefresh, before any idle: the refresh adds its loading row at
            // once.
            assertEquals(1, list.getFooterViewsCount());
            TestSupport.idleUntil("refreshed", () -> rows(list) >= all.size());
            TestSupport.idleFor(2000);
            assertEquals(all, videoNames(list));

            // another category after that one's pages: all its pages, from the first
            final java.util.List<String> other = categoryVideos("23");
            ((Spinner) TestSupport.content(a).getView().findViewById(R.id.spinnerChooseCategory)).setSelection(22);
            // Spinner position 22 is category 23 by the position-plus-one rule; as before, >= ends
            // the wait and the exact comparison follows.
            TestSupport.idleUntil("other category", () -> rows(list) >= other.size());
            TestSupport.idleFor(2000);
            assertEquals(other, videoNames(list));
        } finally {
            TestSupport.post(API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    // ------------------------------------------------------------------ job 3: my channels

    @Test
    public void myChannelsAddEditAndDeleteRefreshTheList() throws Exception {
        TestSupport.loginAs("ali", "ali123");
        MainActivity a = start();
        // Drawer item 10 is selected and the test waits for ListOfTotalUserChannels with a known
        // channel row.
        a.drawer.setSelection(10, true);
        TestSupport.idleUntil("my channels", () -> TestSupport.content(a) instanceof ListOfTotalUserChannels
                && channelRow(a, "آشپزی با علی") != null);

        // back from a channel page, the list still refreshes after a change
        channelRow(a, "آشپزی با علی").performClick();
        TestSupport.idleUntil("my channel page", () -> TestSupport.content(a) instanceof ListOfChannelsUpload);
        a.onBackPressed();
        TestSupport.idleUntil("my channels again", () -> TestSupport.content(a) instanceof ListOfTotalUserChannels);

        // a reload, as the channel dialogs start it once the server has answered, empties the list
        // at once: a scroll before its answer finds no stale rows
        RecyclerView rv = ((UltimateRecyclerView) TestSupport.content(a).getView().findViewById(R.id.listViewTabsContent)).mRecyclerView;
        // The RecyclerView is made exactly one row tall, so a one-row scroll would bring in
        // another child if stale rows were still in the adapter.
        int row = channelRow(a, "آشپزی با علی").getHeight();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, row);
        // Calls the listener registered in NotifyUserChannelListInstance directly, without a
        // dialog.
        NotifyUserChannelListInstance.getInstance().getListener().notifyList();
        rv.scrollBy(0, row);
        // Zero children right after notifyList shows the adapter was emptied synchronously, before
        // any server answer.
        assertEquals(0, rv.getChildCount());
        TestSupport.idleUntil("reloaded", () -> channelRow(a, "آشپزی با علی") != null);

        final String name = "کانال " + System.nanoTime();
        View fab = TestSupport.content(a).getView().findViewById(R.id.fabAddChannel);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etChannelName)).setText(name);
        ((EditText) add.findViewById(R.id.etChannelDesc)).setText("توضیح");
        ((com.rey.material.widget.Spinner) add.findViewById(R.id.sChannelType)).setSelection(6);
        // Spinner position 6 must be stored as channel type id 7, checked below through editView.
        add.findViewById(R.id.btnAddChannel).performClick();
        TestSupport.idleUntil("channel added", () -> channelRow(a, name) != null);
        assertEquals("کانال با موفقیت ایجاد شد.", ShadowToast.getTextOfLatestToast());
        // channelId finds the new channel by owner and name in the server's list.
        final String id = channelId("ali", name);
        assertEquals("7", editView(id).getString("ChannelTypeId"));

        // more menu → edit: the form shows the channel as it is; saving changes the name
        channelRow(a, name).findViewById(R.id.llMoreOption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_channel));
        // Waits until the latest dialog is no longer the add dialog.
        TestSupport.idleUntil("edit form", () -> ShadowAlertDialog.getLatestAlertDialog() != add);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText etName = (EditText) edit.findViewById(R.id.etChannelName);
        assertEquals(name, etName.getText().toString());
        // The edit form must preselect the stored type.
        assertEquals("موسیقی", ((com.rey.material.widget.Spinner) edit.findViewById(R.id.sChannelType)).getSelectedItem());
        final String renamed = name + " ویرایش";
        etName.setText(renamed);
        edit.findViewById(R.id.btnAddChannel).performClick();
        TestSupport.idleUntil("channel renamed", () -> channelRow(a, renamed) != null);
        JSONObject saved = editView(id);
        assertEquals(renamed, saved.getString("ChannelName"));
        // Renaming must leave the type id unchanged.
        assertEquals("7", saved.getString("ChannelTypeId"));

        // more menu → delete
        channelRow(a, renamed).findViewById(R.id.llMoreOption).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_channel));
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(renamed, ((TextView) delete.findViewById(R.id.tvChannelName)).getText().toString());
        delete.findViewById(R.id.btnDelete).performClick();
        TestSupport.idleUntil("channel deleted", () -> channelRow(a, renamed) == null);
        // After the delete the name no longer resolves to an id on the server.
        assertNull(channelId("ali", renamed));
    }

    @Test
    public void deleteRefusedByTheServerIsNotReportedAsDone() throws Exception {
        // loginAs signs the app in and returns its session; token is a separate login the test
        // keeps for the direct calls and the cleanup.
        String session = TestSupport.loginAs("ali", "ali123"), token = TestSupport.token("ali", "ali123");
        final String name = "کانال " + System.nanoTime();
        String id = createChannel(token, "ali", name, "5");
        try {
            MainActivity a = start();
            a.drawer.setSelection(10, true);
            TestSupport.idleUntil("my channels", () -> channelRow(a, name) != null);
            // the app's session ends elsewhere (a logout on another device): the server refuses the delete
            TestSupport.post("https://auth.example/api/token/logout/" + session);
            channelRow(a, name).findViewById(R.id.llMoreOption).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_channel));
            // Reset so the wait below sees only a toast raised by this delete.
            ShadowToast.reset();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDelete).performClick();
            TestSupport.idleUntil("answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("مشکلی در حذف کانال بوجود آمده است!", ShadowToast.getTextOfLatestToast());
            // The channel must still exist on the server with the same id.
            assertEquals(id, channelId("ali", name));
        } finally {
            TestSupport.post(API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    @Test
    public void addChannelWithEmptyFieldsSendsNothing() throws Exception {
        TestSupport.loginAs("ali", "ali123");
        MainActivity a = start();
        a.drawer.setSelection(10, true);
        TestSupport.idleUntil("my channels", () -> TestSupport.content(a) instanceof ListOfTotalUserChannels);
        // The server's channel count for ali before the attempt, compared again at the end.
        int before = new JSONArray(TestSupport.post(API + "TotalUserChannelsByUserName", "UserName", "ali")).length();
        TestSupport.content(a).getView().findViewById(R.id.fabAddChannel).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etChannelName)).setText("بدون توضیح");
        // Only the name is filled; description and type stay empty.
        add.findViewById(R.id.btnAddChannel).performClick();
        assertEquals("لطفا تمامی فیلدها را پر کنید!", ShadowToast.getTextOfLatestToast());
        // The dialog must stay open after the refusal.
        assertTrue(add.isShowing());
        // Waits a second in case a request went out anyway, then checks that the server's count
        // has not changed.
        TestSupport.idleFor(1000);
        assertEquals(before, new JSONArray(TestSupport.post(API + "TotalUserChannelsByUserName", "UserName", "ali")).length());
    }

    // ------------------------------------------------------------------ job 4: upload a video

    @Test
    public void uploadSendsTheFormAndTheChannelShowsTheNewVideo() throws Exception {
        String token = TestSupport.loginAs("ali", "ali123");
        final String channel = "بارگذاری " + System.nanoTime();
        String id = createChannel(token, "ali", channel, "5");
        try {
            MainActivity a = start();
            a.drawer.setSelection(10, true);
            TestSupport.idleUntil("my channels", () -> channelRow(a, channel) != null);
            channelRow(a, channel).performClick();
            // The owner's tap opens ListOfChannelsUpload, and the test waits for its first load to
            // finish.
            TestSupport.idleUntil("my channel page", () -> TestSupport.content(a) instanceof ListOfChannelsUpload && !refreshing(a));
            final ListView list = channelList(a);
            // no videos yet: no loading row is left once the server has answered; a tap on the
            // loading row of a refresh plays nothing
            TestSupport.idleFor(1000);
            assertEquals(0, list.getFooterViewsCount());
            ((SwipeRefreshLayout.OnRefreshListener) TestSupport.content(a)).onRefresh();
            list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
            assertEquals(View.GONE, MainActivity.draggableView.getVisibility());
            TestSupport.idleUntil("refreshed", () -> list.getFooterViewsCount() == 0);

            View fab = TestSupport.content(a).getView().findViewById(R.id.fabUploadVideo);
            assertEquals(View.VISIBLE, fab.getVisibility());
            fab.performClick();

            ShadowActivity shadow = shadowOf(a);
            Intent chooser = shadow.peekNextStartedActivityForResult().intent;
            assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            File clip = new File(a.getCacheDir(), "clip.mp4");
            FileOutputStream out = new FileOutputStream(clip);
            // 20000 zero bytes serve as the file content.
            out.write(new byte[20000]);
            out.close();
            // Feeds a file URI back as the chooser's result, as the system picker would.
            shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

            AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("clip.mp4", ((TextView) upload.findViewById(R.id.tvVideoName)).getText().toString());
            ((EditText) upload.findViewById(R.id.etVideoTitle)).setText("ویدئوی تازه");
            ((EditText) upload.findViewById(R.id.etVideoDescription)).setText("شرح فارسی");
            ((com.rey.material.widget.Spinner) upload.findViewById(R.id.sVideoType)).setSelection(12);
            // Spinner position 12 is the category whose name is asserted below; position 12 of the
            // category list opened the same category in the earlier test.
            upload.findViewById(R.id.btnUpload).performClick();
            TestSupport.idleUntil("uploaded", () -> "ویدئو ی شما پس از تائید بر روی این کانال قرار می گیرد.".equals(ShadowToast.getTextOfLatestToast()));

            // rows == 1 because the channel was created empty.
            TestSupport.idleUntil("new video listed", () -> rows(list) == 1 && !refreshing(a));
            JSONObject video = new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", id, "Page", "1")).getJSONObject(0);
            // The stored video is read back through the details endpoint to check each form field
            // that was sent.
            JSONObject details = new JSONObject(TestSupport.post(API + "VideoDetials", "VideoName", video.getString("VideoName"), "UserToken", "0"));
            assertEquals("ویدئوی تازه", details.getString("VideoTitle"));
            assertEquals("شرح فارسی", details.getString("VideoDescription"));
            assertEquals("آشپزی", details.getString("CategoryName"));
            // The tags field is not typed in the form, so this value comes from the app itself.
            assertEquals("mp4_app_tag", details.getString("Tags"));

            // with no title typed, a file name without an extension is the title as it is
            fab.performClick();
            // This time no title is typed, so the title must come from the file name, clip.
            chooser = shadow.peekNextStartedActivityForResult().intent;
            File bare = new File(a.getCacheDir(), "clip");
            out = new FileOutputStream(bare);
            out.write(new byte[20000]);
            out.close();
            shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bare)));
            // Reset so the toast wait matches this second upload and not the first.
            ShadowToast.reset();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnUpload).performClick();
            TestSupport.idleUntil("uploaded again", () -> "ویدئو ی شما پس از تائید بر روی این کانال قرار می گیرد.".equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.idleUntil("second video listed", () -> rows(list) == 2 && !refreshing(a));
            // Index 0 of page 1 must be the newest upload, so page 1 is ordered newest first.
            assertEquals("clip", new JSONArray(TestSupport.post(API + "ChannelVideos", "ChannelId", id, "Page", "1")).getJSONObject(0).getString("VideoTitle"));
        } finally {
            TestSupport.post(API + "DeleteUserChannel", "UserToken", token, "ChannelName", id);
        }
    }

    // ------------------------------------------------------------------ helpers

    static MainActivity start() {
        final MainActivity a = TestSupport.startMain();
        // Waits for MainActivity to place its first content fragment before a test drives it.
        TestSupport.idleUntil("home", () -> TestSupport.content(a) != null);
        return a;
    }

    static ListView channelList(MainActivity a) {
        // The viewer's and the owner's channel pages use the same list id, so either fragment ends
        // the wait.
        TestSupport.idleUntil("channel page", () -> TestSupport.content(a) instanceof ListOfChannels || TestSupport.content(a) instanceof ListOfChannelsUpload);
        return (ListView) TestSupport.content(a).getView().findViewById(R.id.listViewTabsContent);
    }

    static int rows(ListView list) {
        // Adapter count minus header and footer rows: 5 videos plus a loading footer gives 6 - 1 -
        // 0 = 5.
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    static boolean refreshing(MainActivity a) {
        View v = TestSupport.content(a).getView().findViewById(R.id.swipe_refresh_layout);
        // A screen without a refresh layout counts as not refreshing.
        return v != null && ((SwipeRefreshLayout) v).isRefreshing();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static View channelRow(MainActivity a, String name) {
        // Null while another screen is shown, so waits built on it keep polling instead of
        // failing.
        if (!(TestSupport.content(a) instanceof ListOfTotalUserChannels)) return null;
        RecyclerView rv = ((UltimateRecyclerView) TestSupport.content(a).getView().findViewById(R.id.listViewTabsContent)).mRecyclerView;
        // Measured and laid out at 480 by 4000 on each call so the RecyclerView binds its rows;
        // only rows that fit in that height can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tvAlbumName);
            if (t != null && name.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    static void uploadDirect(String token, String channelId, String title, String category) throws Exception {
        // A nanoTime boundary, unique per call.
        String b = "b" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        String[] fields = {"UserToken", token, "Title", title, "ChannelId", channelId, "CategoryId", category};
        // fields holds name/value pairs, so the loop steps by 2 and writes each pair as one text
        // part.
        for (int i = 0; i < fields.length; i += 2)
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(fields[i + 1]).append("\r\n");
        // The file part carries the five bytes of "video" typed video/mp4, followed by the closing
        // boundary.
        body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"File\"; filename=\"a.mp4\"\r\n")
                .append("Content-Type: video/mp4\r\n\r\nvideo\r\n--").append(b).append("--\r\n");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(API + "VideoUpload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getResponseCode sends the request and waits for the answer, so the upload is finished
        // before the caller goes on.
        assertEquals(200, c.getResponseCode());
    }

    static java.util.List<String> categoryVideos(String category) throws Exception {
        java.util.List<String> all = new java.util.ArrayList<>();
        // Walks pages from 1 with the screen's parameters and Sort 1 until an empty page returns
        // the list.
        for (int p = 1; ; p++) {
            JSONArray page = new JSONArray(TestSupport.post(API + "getVideoByCategory", "CatId", category, "Page", "" + p, "Sort", "1"));
            if (page.length() == 0) return all;
            for (int i = 0; i < page.length(); i++) all.add(page.getJSONObject(i).getString("VideoName"));
        }
    }

    static java.util.List<String> videoNames(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Order matters: comparing with categoryVideos also checks that pages arrived in order and
        // without repeats.
        for (int i = 0; i < rows(list); i++) names.add(((PicasaEntryMain) list.getItemAtPosition(i)).getVideoName());
        return names;
    }

    static String followStatus(String token, String channelId) {
        // The body is raw JSON text, a quoted string, so callers compare it with the quotes
        // included.
        return TestSupport.post(API + "FollowChannelStatus", "UserToken", token, "ChannelId", channelId);
    }

    /** Creates a channel of the token's account (owner) at the backend and returns its id. */
    static String createChannel(String token, String owner, String name, String type) throws Exception {
        // The answer is not read; the new id is looked up by owner and name afterwards.
        TestSupport.post(API + "CreateNewChannel", "UserToken", token, "ChannelName", name, "ChanneTypelId", type,
                "ChannelDescription", "d", "ChannelTags", "mp4app", "ChannelNotic", "0");
        return channelId(owner, name);
    }

    static String channelId(String user, String name) throws Exception {
        // Returns the id of the first channel whose name matches exactly, or null when none does.
        JSONArray l = new JSONArray(TestSupport.post(API + "TotalUserChannelsByUserName", "UserName", user));
        for (int i = 0; i < l.length(); i++)
            if (l.getJSONObject(i).getString("ChannelName").equals(name)) return l.getJSONObject(i).getString("ChannelId");
        return null;
    }

    static JSONObject editView(String channelId) throws Exception {
        // Always logs in as ali, so it reads only ali's channels; the login answer is JSON with a
        // Token field.
        String token = TestSupport.post("https://accounts.example/api/token/login", "UserName", "ali", "Password", "ali123");
        return new JSONArray(TestSupport.post(API + "EditChannelView", "UserToken", new JSONObject(token).getString("Token"),
                "ChannelId", channelId)).getJSONObject(0);
    }
}
