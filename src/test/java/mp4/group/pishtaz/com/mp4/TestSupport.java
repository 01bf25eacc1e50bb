package mp4.group.pishtaz.com.mp4;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the backend stand-in, the app's start, waiting for server answers, logging in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts MainActivity as the launcher does, after the backend stand-in is up. */
    public static MainActivity startMain() {
        return startMain(new Intent(Intent.ACTION_MAIN));
    }

    public static MainActivity startMain(Intent intent) {
        // The backend must be up before setup(), because requests made while the activity is
        // created would otherwise find nothing to answer them.
        Backend.ensureStarted();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on its own threads). */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        // Gives up after 20 s and fails with the given description.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The looper runs before each check, so callbacks already posted by Volley are
            // delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A null result counts as not yet true.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                // An exception from the condition ends the wait at once rather than being retried.
                throw new AssertionError(what, e);
            }
        }
        fail("timed out waiting for: " + what);
    }

    /** Runs the main looper for a while, for answers that show no change to wait on. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A form POST straight to the backend stand-in (for a test's own setup and checks). */
    public static String post(String url, String... keysAndValues) {
        Backend.ensureStarted();
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are read as key, value pairs; an odd count ends in an AssertionError
            // carrying the url. Only values are URL-encoded.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Statuses of 400 and above are read from the error stream, so the server's error body
            // is returned instead of an exception.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A null error stream gives an empty answer.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    static final String MEMBERS = "https://members.example/FriendsWservices/androidws.asmx/";

    /** Asks, with the token's account, to follow user; returns the server's answer ("1" = sent). */
    public static String ask(String token, String user) {
        return post(MEMBERS + "AddFriendReq", "token", token, "NewFriendUsername", user, "AppId", "YOUR_APP_ID");
    }

    /** A FriendsAction of the token's account on user ("1" accept, "2" ignore / cancel / unfollow, "3" delete). */
    public static void act(String token, String user, String action) {
        post(MEMBERS + "FriendsAction", "token", token, "AccUsername", user, "Action", action, "AppId", "YOUR_APP_ID");
    }

    /** The token account's friend state toward user: "1" follows, "2" request sent, "0" request received, "-1" none. */
    public static String friendState(String token, String user) {
        // The answer is trimmed, so surrounding whitespace does not spoil comparisons with "1",
        // "2", "0" or "-1".
        return post(MEMBERS + "getUserFriendState", "token", token, "Username", user).trim();
    }

    /** The screen MainActivity shows in frame_content. */
    public static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** Logs in at the backend only (a token for a test's own calls). */
    public static String token(String userName, String password) {
        try {
            return login(userName, password).getString("Token");
        } catch (Exception e) {
            throw new AssertionError("login " + userName, e);
        }
    }

    private static JSONObject login(String userName, String password) throws Exception {
        return new JSONObject(post("https://accounts.example/api/token/login", "UserName", userName, "Password", password));
    }

    /** Logs in at the backend and writes the login file the app reads at start, as a login does. Returns the token. */
    public static String loginAs(String userName, String password) {
        try {
            JSONObject user = login(userName, password);
            File file = new File(VolleyGeneric.FILE);
            // The folder is created first, because FileWriter does not create missing directories.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            // The file holds a one-element array with only User_Id, UserName and Token from the
            // login answer; a missing field throws before anything is written.
            writer.write(new JSONArray().put(new JSONObject().put("User_Id", user.getString("User_Id"))
                    .put("UserName", user.getString("UserName")).put("Token", user.getString("Token"))).toString());
            writer.close();
            return user.getString("Token");
        } catch (Exception e) {
            throw new AssertionError("login " + userName, e);
        }
    }
}
