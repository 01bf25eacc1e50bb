/*
 * On create it requests the friend list and fills a multiple-choice list with nicknames; the
 * button sends one share request per checked row and counts them in waitingShares. The share
 * listener counts replies down and closes the screen at zero, while any refusal or network error
 * goes through shareFailed, which hides the progress bar and re-enables the button.
 */
package mp4.group.pishtaz.com.mp4.ui.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

/**
 * Friend picker to share a video inside the app. Started with the extras userName (whose friends
 * are listed), videoID (the video's name) and state ("video"). Each chosen friend gets the video
 * as a share; the screen closes when every share was accepted.
 */
public class ListOfFriendsDialog extends AppCompatActivity {

    public static final String URL_FRIENDS = "https://members.example/FriendsWservices/androidws.asmx/FriendsList";
    public static final String URL_SHARE_VIDEO = "https://newwebservice.videoportal.example/AndroidService.asmx/ShareVideo";
    SharedPreferences settings;
    String userName, videoID;
    ListView lvFriends;
    ProgressBar pbFriends;
    TextView tvNoFriend;
    Button btnShareToFriends;
    /**
     * friendUserNames and friendNickNames are parallel lists: index i of both is the same friend,
     * and since the list shows nicknames, a checked position is turned into a user name by that
     * index.
     */
    ArrayList<String> friendUserNames = new ArrayList<>();
    ArrayList<String> friendNickNames = new ArrayList<>();
    /**
     * Number of share requests sent by the last button press that have not yet been accepted.
     */
    int waitingShares;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_friends_dialog);
        settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
        userName = getIntent().getStringExtra("userName");
        videoID = getIntent().getStringExtra("videoID");

        lvFriends = (ListView) findViewById(R.id.lvFriends);
        pbFriends = (ProgressBar) findViewById(R.id.pbFriends);
        tvNoFriend = (TextView) findViewById(R.id.tvNoFriend);
        btnShareToFriends = (Button) findViewById(R.id.btnShareToFriends);
        lvFriends.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("Username", userName);
        map.put("token", settings.getString("token", ""));
        // The button works before this reply arrives; pressing it then finds no friends and only
        // shows the choose-friend message.
        new VolleyGeneric(this).getJson(URL_FRIENDS, friendsListener(), errorListener(), map);

        btnShareToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps positions to booleans; a position that was never checked reads as false.
                SparseBooleanArray checked = lvFriends.getCheckedItemPositions();
                waitingShares = 0;
                for (int i = 0; i < friendUserNames.size(); i++) {
                    if (checked.get(i)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("UserToken", settings.getString("token", ""));
                        map.put("VideoName", videoID);
                        map.put("ReceiverUserName", friendUserNames.get(i));
                        // Counted before the request is queued; checking rows 0 and 2 of three,
                        // for example, sends two requests and leaves waitingShares at 2.
                        waitingShares++;
                        new VolleyGeneric(ListOfFriendsDialog.this).getJson(URL_SHARE_VIDEO, shareListener(), errorListener(), map);
                    }
                }
                if (waitingShares == 0) {
                    Toast.makeText(ListOfFriendsDialog.this, getString(R.string.choose_friend), Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled while shares are pending so a second press cannot start another
                    // batch.
                    btnShareToFriends.setEnabled(false);
                    pbFriends.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private Response.Listener<String> friendsListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden first so it goes away even when parsing fails.
                pbFriends.setVisibility(View.GONE);
                try {
                    // The body must be a JSON array of objects with username and nickname; a parse
                    // error is only logged and the adapter is still set below.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        friendUserNames.add(jsonArray.getJSONObject(i).getString("username"));
                        friendNickNames.add(jsonArray.getJSONObject(i).getString("nickname"));
                    }
                } catch (Exception ex) {
                    Log.e("FriendsDialog", "" + ex);
                }
                lvFriends.setAdapter(new ArrayAdapter<>(ListOfFriendsDialog.this, android.R.layout.simple_list_item_multiple_choice, friendNickNames));
                // When no friends were read, the empty-list message is shown instead.
                tvNoFriend.setVisibility(friendNickNames.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
    }

    private Response.Listener<String> shareListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ShareVideo", "" + response);
                if (!response.equals("true")) {
                    shareFailed();
                } else if (--waitingShares == 0) {
                    Toast.makeText(ListOfFriendsDialog.this, getString(R.string.video_shared), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This listener serves the friend-list request and the share requests alike, so a
                // failed friend list also shows the try-again message.
                Log.e("FriendsDialog", "" + error);
                shareFailed();
            }
        };
    }

    private void shareFailed() {
        pbFriends.setVisibility(View.GONE);
        btnShareToFriends.setEnabled(true);
        Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
    }
}
