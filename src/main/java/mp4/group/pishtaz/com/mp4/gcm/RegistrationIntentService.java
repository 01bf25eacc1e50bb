/*
 * Loads the saved login into the "MP4Shared" preferences, gets a GCM registration token and sends
 * it to the account server. It also subscribes the token to topics and records in the default
 * preferences whether these steps got through. onHandleIntent runs the steps in order on the
 * IntentService worker thread, so the blocking token and subscribe calls stay off the main thread.
 * The settings and editor fields are shared: checkLogin fills them first, and the asynchronous
 * Volley response listener reuses them later. A local "registrationComplete" broadcast goes out at
 * the end on both the success path and the failure path.
 */
package mp4.group.pishtaz.com.mp4.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {
    public static final String PREFS_NAME = "ImageShared";
    /**
     * Shared by checkLogin and the response listener; each takes a fresh editor from settings
     * before writing.
     */
    SharedPreferences.Editor editor;
    /**
     * Name is arbitrary
     */
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The default preferences hold only the sentTokenToServer flag; the login data and tokens
        // live in the separate "MP4Shared" file.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            Log.e("E000", "try1");
            // Runs first so the "token" key in MP4Shared is filled from the login file before the
            // request below reads it; its boolean result is not used.
            checkLogin();
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Log.e("E000", "GCM Registration Token received");


            // Reassigned here because checkLogin sets settings only when its JSON parse succeeds,
            // and the response listener writes through this field.
            settings = getApplicationContext().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

            // Failures while building or queuing the request are only logged, so topic
            // subscription and the flag update still run.
            try {
                    Log.e("E000", "try2");
                    VolleyGeneric volleyGeneric = new VolleyGeneric(getApplicationContext());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("SerialNumber", Build.SERIAL);
                    // The session token saved by checkLogin, or an empty string when none was
                    // stored.
                    params.put("Token", settings.getString("token", ""));
                    params.put("RegistrationID", token);
                    params.put("ApplicationID", "YOUR_APPLICATION_ID");

                    Log.e("REGISTRATION22:", Build.SERIAL + "***YOUR_APPLICATION_ID");

                    // The request is asynchronous, so the server's answer reaches
                    // profileResponseListener after this method may already have set the flag and
                    // returned.
                    volleyGeneric.getJson("https://accounts.example/api/mobile/AddMobileID", profileResponseListener(token), profileErrorListener(), params);
                } catch (Exception e) {
                    Log.e("E000", "nested catch: ", e);
                }

            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Mark the token as sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (Exception e) {
            // Exceptions from getToken or subscribeTopics end here and store false, so the flag
            // records whether this block completed without throwing.
            Log.e("E000", "Failed to complete token refresh: ", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent after either branch, so listeners are notified on failure as well as on success.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
    /**
     * Currently empty.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    private static final String TAG = "RegIntentService";
    /**
     * Each entry is subscribed as "/topics/" plus its name, here "/topics/global".
     */
    private static final String[] TOPICS = {"global"};
    SharedPreferences settings;
    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // An IOException from any subscribe call propagates to onHandleIntent's outer catch, which
        // records the flag as false.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
    /**
     * Captures the registration token so the callback can save it. Only a body exactly equal to
     * "true" stores it under VolleyGeneric.REGISTRATION_GCM.
     */
    private Response.Listener<String> profileResponseListener(final String token) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("rrrr",""+response);
                    if (response.equals("true")){

                        editor = settings.edit();
                        editor.putString(VolleyGeneric.REGISTRATION_GCM, token);
                        editor.apply();
                    }

                } catch (Exception ex){
                    Log.e("ERROR SEND REGISTRATION",""+ex);}
            }
        };
    }

    /**
     * Request errors are ignored, so no registration token is stored.
     */
    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }
    /**
     * Reads VolleyGeneric.FILE line by line and joins the lines without separators. It parses the
     * text as a JSON array and copies User_Id, UserName and Token from the first element into
     * MP4Shared. If the file cannot be opened, stringBuilder stays null, the second block throws,
     * both catches swallow the errors, and the result is false.
     */
    public boolean checkLogin() {
        StringBuilder stringBuilder = null;
        boolean flag = false;
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(VolleyGeneric.FILE);
            BufferedReader bufferedReader = new BufferedReader
                    (new InputStreamReader(inputStream));

            String receiveString = "";
            stringBuilder = new StringBuilder();
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
        }
        catch (Exception e)
        {
        }
        try {
            JSONArray logIn_json = new JSONArray(stringBuilder.toString());
            JSONObject log_key = logIn_json.getJSONObject(0);

            settings = getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            editor = settings.edit();

            // Set before the key lookups, so the result reflects reaching the first array element.
            flag = true;

            editor.putString("User_Id",log_key.getString("User_Id"));
            editor.putString("UserName", log_key.getString("UserName"));
            editor.putString("token", log_key.getString("Token"));
            editor.apply();
        }
        catch (Exception ex)
        {
        }
        return flag;
    }
}
