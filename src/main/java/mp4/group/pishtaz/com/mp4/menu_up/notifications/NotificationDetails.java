/*
 * Shows the details of one photo reached from a notification. On first view creation it reads the
 * image id, a layout URL and a serialized map from the fragment arguments, and reads the user id,
 * user name and token from the "MP4Shared" preferences. It then binds the layout's views and posts
 * the token and image id to the GetPhotoById service through VolleyGeneric, and the reply goes to
 * reviewResponseListener or reviewErrorListener. Apart from that flow, deletePic asks the server
 * to delete an entry of the pictures list and removes that entry when the reply arrives.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.CommentTO;
import mp4.group.pishtaz.com.mp4.model.Pictures;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.friends.ListOfFriendsDialog;

import org.json.JSONArray;

public class NotificationDetails extends Fragment {


    String likeCount;
    /**
     * Endpoint used by deletePic; it receives the "token" and "PhotoID" parameters.
     */
    private final String POST_Url_Delete = "https://ws.photoshare.example/androidws.asmx/DeletePhoto";
    private LinearLayout llCommentShow;
    private TextView tvCaption, tvUserName, tvLocationName, tvLikeCount, textViewLike, textViewComment;
    private ImageView ivUser, ivLike, ivComment;
    private ListView lvComments;
    private LinearLayout linearLike, linearComment, llLikeCount;
    View view;
    VolleyGeneric volley;
    ArrayList<Pictures> pictures;
    /**
     * Endpoint queried in onCreateView with the "token" and "imageId" parameters.
     */
    private final String PostURL = "https://ws.photoshare.example/androidws.asmx/GetPhotoById";
    String user_name;
    String ImageID, user_Id;
    private LinearLayout linearMore;
    private ImageView image, ivLikePhoto, ivSharePishtaz;
    private String mLayoutURL;
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private View vBgLike;
    private HashMap<String, String> reviewHashMap;
    JSONArray jsonArray;

    ArrayList<CommentTO> commentsMain = new ArrayList<>();
    ProgressBar pbProfile;
    SharedPreferences settings;
    private ProgressBar progressBarSample;

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public NotificationDetails() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and never cleared, so a later onCreateView on the
        // same instance returns the cached view and does not send the photo request again.
        if (this.view == null) {

            this.view = inflater.inflate(R.layout.notification_detail_fragment, container, false);
            // Needs non-null arguments; a fragment created without arguments throws
            // NullPointerException here.
            ImageID = this.getArguments().getString("imageid");
            mLayoutURL = this.getArguments().getString("layout_url");
            // Unchecked cast: a value under "layout_hashmap" that is not a HashMap fails here with
            // ClassCastException.
            reviewHashMap = (HashMap<String, String>) getArguments().getSerializable("layout_hashmap");
            // Keys missing from the private preferences come back as empty strings.
            settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            user_Id = settings.getString("User_Id", "");
            user_name = settings.getString("UserName", "");
            tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
            textViewLike = (TextView) view.findViewById(R.id.textViewLike);
            tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
            textViewComment = (TextView) view.findViewById(R.id.textViewComment);
            tvCaption = (TextView) view.findViewById(R.id.tvCaption);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            ivSharePishtaz = (ImageView) view.findViewById(R.id.ivSharePishtaz);
            linearMore = (LinearLayout) view.findViewById(R.id.linearMore);
            image = (ImageView) view.findViewById(R.id.image);
            ivLikePhoto = (ImageView) view.findViewById(R.id.ivLikePhoto);
            linearLike = (LinearLayout) view.findViewById(R.id.linearLike);
            llLikeCount = (LinearLayout) view.findViewById(R.id.llLikeCount);
            linearComment = (LinearLayout) view.findViewById(R.id.linearComment);
            llCommentShow = (LinearLayout) view.findViewById(R.id.llCommentShow);
            lvComments = (ListView) view.findViewById(R.id.lvComments);
            vBgLike = view.findViewById(R.id.vBgLike);


            Log.e("TestNotification", ImageID);
            // The token falls back to an empty string when none is stored.
            HashMap<String, String> hash = new HashMap<>();
            hash.put("token", settings.getString("token", ""));
            hash.put("imageId", ImageID);

            volley = new VolleyGeneric(getActivity());
            // The two listeners built below receive the server body or the failure.
            volley.getJson(PostURL, reviewResponseListener(), reviewErrorListener(), hash);


        }

        return this.view;

    }

    /**
     * Success callback for GetPhotoById; it logs the raw body first so every reply appears in the
     * log.
     */
    private Response.Listener<String> reviewResponseListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", "" + response);
                // Only a body other than an empty JSON array is examined further, and the server's
                // "no row" text is looked for inside an ordinary successful reply.
                if (!response.equals("[]")) {

                    if (response.contains("There is no row at position 0.")) {

                    }
                }
            }

        };
    }

    private Response.ErrorListener reviewErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The try block keeps an exception raised while logging from escaping the Volley
                // callback.
                try {
                    Log.e("Error31", "" + error);
                } catch (Exception ex) {

                    Log.e("ERROR", "" + ex);
                }
            }

        };
    }

    /**
     * Starts ListOfFriendsDialog with the user name, the photo id and a "state" of "pic" as
     * extras.
     */
    public void openFriendForShare(String username, String photoID) {
        Intent i = new Intent(getActivity(), ListOfFriendsDialog.class);

        i.putExtra("userName", username);
        i.putExtra("PhotoID", photoID);
        i.putExtra("state", "pic");
        startActivity(i);
    }

    /**
     * Failure callback that discards the error.
     */
    private Response.ErrorListener likeErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable status shows the
     * platform error dialog with request code 9000; any other status finishes the host activity.
     * Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    /**
     * pic is an index into pictures. A request goes out only when that entry's user name equals
     * the stored one; otherwise the call does nothing.
     */
    public void deletePic(int pic) {
        Log.e("rrrrrr", "" + settings.getString("token", "") + "----" + pictures.get(pic).getImageId());
        if (pictures.get(pic).getUserName().equals(user_name)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", settings.getString("token", ""));
            hashMap.put("PhotoID", pictures.get(pic).getImageId());

            // A fresh VolleyGeneric is built for each deletion, here from the application context.
            VolleyGeneric volley = new VolleyGeneric(getActivity().getApplicationContext());
            volley.getJson(POST_Url_Delete, reviewResponseListenerDeletePic(pic), reviewErrorListenerDeletePic(), hashMap);
        }
    }

    /**
     * pos is fixed when the request is sent, so any successful reply removes whatever entry sits
     * at that index at reply time, whatever the body says.
     */
    private Response.Listener<String> reviewResponseListenerDeletePic(final int pos) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("responseDelPic", response);

                pictures.remove(pos);

            }
        };
    }

    /**
     * Failed deletions are ignored, so the entry stays in pictures.
     */
    private Response.ErrorListener reviewErrorListenerDeletePic() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }
}
