/*
 * Sends HTTP requests to the web service through the app's shared Volley queue and holds constants
 * used across the app. getJson sends a map as a POST form body and getJsonGet sends it in the
 * query string. Each goes through a private helper to the inner GenericRequest, which builds a
 * StringRequest, queues it and sets a 40-second timeout. Results reach the caller only through the
 * listeners it passes, and an exception while building or queuing is only logged.
 */
package mp4.group.pishtaz.com.mp4.networks;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp4.group.pishtaz.com.mp4.MyVolley;
import mp4.group.pishtaz.com.mp4.model.NotificationTO;

public class VolleyGeneric {

    public static final String WEB_SERVICE = "http://ws.example/";

    public static final double INCHES = 8.7;

    public static final String REGISTRATION_GCM = "";
    public static final String NOTIFICATION_SHARE_VIDEO = "Share";


    /**
     * These friendship codes are mutable strings and their values overlap: REQUEST_TO and
     * IGNORE_REQUEST are both "2", and ACCEPT_REQUEST and FRIEND are both "1". A code only has
     * meaning together with the field it is compared against.
     */
    public static  String REQUEST_FROM="0";
    public static  String NOT_FRIEND="-1";
    public static  String REQUEST_TO="2";
    public static  String ACCEPT_REQUEST="1";
    public static  String IGNORE_REQUEST="2";
    public static  String DELETE_FRIEND="3";
    public static  String FRIEND="1";

    private Context context;


    public static final String LIKE_VIDEOO = "Like";
    public static final String COMMENT_VIDEO = "Comment";

    public static final String PACKAGE_NAME = "com.pishtaz.mp4.apk";

    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    public static final String TOKEN = "YOUR_TOKEN";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * A single static list shared across the whole app; this class only creates it and never reads
     * or fills it.
     */
    public static ArrayList<NotificationTO> notificationTOs = new ArrayList<>();
    public static final String Send_To_All = "SendToAll";
    /**
     * Resolved once, when the class loads, to a text file under the Pishtaz folder of external
     * storage.
     */
    public static final String FILE = Environment.getExternalStorageDirectory() + "/Pishtaz/pishtaz.txt";
    public static final String BADGE_COUNT = "badge";

    // Action and notification type codes
    public static final int LIKE_VIDEO = 1;
    public static final int COMMENT_VIDEOO = 2;
    public static final int FOLLOW_CHANNEL = 3;
    public static final int UN_FOLLOW_CHANNEL = 4;
    public static final int VIDEO_SHARE = 5;
    public static final int AUTO_FOLLOW = 10;
    /**
     * The notification codes restart at 1, so they overlap the action codes above and must not be
     * compared with them.
     */
    public static final int NOTIF_FOLLOW_YOU = 1;
    public static final int NOTIF_REQUEST_SENT = 2;
    public static final int NOTIF_ACCEPTED_REQUEST = 3;


    /**
     * The context is kept for the life of this object; requests go to the app's one request queue.
     */
    public VolleyGeneric(Context context)
    {
        this.context = context;
    }

    private void genericPOSTRequest(String serverURL, final Map<String, String> parameters, Response.Listener<String> responseListener, Response.ErrorListener errorListener)
    {
        VolleyGeneric.GenericRequest gen=new GenericRequest();
        gen.makePOSTRequest(serverURL, parameters, responseListener, errorListener);
    }

    private void genericGETRequest(String serverURL, final Map<String, String> parameters, Response.Listener<String> responseListener, Response.ErrorListener errorListener)
    {
        VolleyGeneric.GenericRequest gen=new GenericRequest();
        gen.makeGETRequest(serverURL, parameters, responseListener, errorListener);
    }

    /**
     * The parameters are sent as the POST body. They are the last argument here but the second in
     * the helpers.
     */
    public void getJson(String serverURL, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final HashMap<String, String> parameters)
    {
        genericPOSTRequest(serverURL, parameters, responseListener, errorListener);
    }

    /**
     * Works like getJson but sends a GET, so the parameters end up in the address.
     */
    public void getJsonGet(String serverURL, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final HashMap<String, String> parameters)
    {
        genericGETRequest(serverURL, parameters, responseListener, errorListener);

    }

    public void cancleVolley()
    {
        RequestQueue requestQueue= MyVolley.getRequestQueue();
    }

    private class GenericRequest
    {
        private void makePOSTRequest(String serverURL, final Map<String, String> parameters, Response.Listener<String> responseListener, Response.ErrorListener errorListener)
        {
            try {
                // Every call shares the app's one request queue.
                RequestQueue queue = MyVolley.getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, serverURL, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley form-encodes this map as the POST body; a null map sends no body.
                        return parameters;
                    }
                };
                // The retry policy starts at 40000 ms with Volley's default of one retry and a
                // backoff of 1. A slow first try waits 40 s and the retry waits 80 s before the
                // error listener is called.
                queue.add(stringRequest).setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            } catch (Exception ex) {
                // Only the exception's text is logged and the listeners are not told, so the
                // caller may wait for a reply that never comes.
                Log.e("ERROR VOLLEY GENERIC", "" + ex);
            }


        }

        private void makeGETRequest(String serverURL, final Map<String, String> parameters, Response.Listener<String> responseListener, Response.ErrorListener errorListener)
        {
            try {

                RequestQueue queue = MyVolley.getRequestQueue();
                // Volley sends no parameters with a GET, so they go in the address.
                if (parameters != null) {
                    Uri.Builder builder = Uri.parse(serverURL).buildUpon();
                    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                        builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
                    }
                    serverURL = builder.build().toString();
                }
                StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return parameters;
                    }
                };
                queue.add(stringRequest).setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            } catch (Exception ex) {
                Log.e("ERROR VOLLEY GENERIC", "" + ex);
            }


        }
    }

}
