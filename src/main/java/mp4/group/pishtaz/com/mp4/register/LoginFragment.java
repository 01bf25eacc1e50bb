/*
 * Login screen: the button checks both fields and posts UserName and Password, and the response
 * listener either reports wrong credentials or saves the returned user and restarts MainActivity.
 * A successful login is recorded in three places that must stay in step: a JSON file at
 * VolleyGeneric.FILE, the MP4Shared preferences and the static MainActivity.isLogin.
 */
package mp4.group.pishtaz.com.mp4.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    View view;
    EditText etUserName, etPassword;
    Button btnLogin;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in the field, so returning to this fragment reuses the
        // same widgets and listener instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_login, container, false);
            etUserName = (EditText) view.findViewById(R.id.etUserName);
            etPassword = (EditText) view.findViewById(R.id.etPassword);
            btnLogin = (Button) view.findViewById(R.id.btnLogin);

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the user name is trimmed; a password made of spaces counts as filled
                    // and is sent exactly as typed.
                    if (etUserName.getText().toString().trim().isEmpty() || etPassword.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), getString(R.string.enter_all), Toast.LENGTH_SHORT).show();
                    } else {
                        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("UserName", etUserName.getText().toString().trim());
                        hashMap.put("Password", etPassword.getText().toString());
                        // The request runs asynchronously; its result arrives later in
                        // loginResponseListener or loginErrorListener.
                        volleyGeneric.getJson("https://accounts.example/api/token/login", loginResponseListener(), loginErrorListener(), hashMap);
                    }
                }
            });
        }
        return view;
    }

    private Response.Listener<String> loginResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE LOGIN", response);
                    // The server answers with the literal text false for bad credentials; any
                    // other body is parsed as a JSON object that must hold User_Id, UserName and
                    // Token, or getString throws.
                    if (response.trim().equals("false")) {
                        Toast.makeText(getActivity(), getString(R.string.wrong_user_pass), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = new JSONObject(response);
                        JSONObject user = new JSONObject();
                        user.put("User_Id", object.getString("User_Id"));
                        user.put("UserName", object.getString("UserName"));
                        user.put("Token", object.getString("Token"));
                        // FileWriter without append replaces the file, so it always holds a
                        // one-element array with only the current user.
                        BufferedWriter writer = new BufferedWriter(new FileWriter(VolleyGeneric.FILE));
                        writer.write(new JSONArray().put(user).toString());
                        writer.flush();
                        writer.close();

                        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                        editor = settings.edit();
                        editor.putString("User_Id", object.getString("User_Id"));
                        editor.putString("UserName", object.getString("UserName"));
                        // Preferences use the key token in lower case while the file uses Token;
                        // SendComment and ListOfFriendsDialog read the lower-case key.
                        editor.putString("token", object.getString("Token"));
                        editor.putString("isLogin", "true");
                        editor.apply();
                        MainActivity.isLogin = true;

                        // Starting a fresh MainActivity and finishing this activity means back
                        // does not return to the login screen.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (Exception ex) {
                    Log.e("ERROR LOGIN :", "" + ex);
                }
            }
        };
    }

    private Response.ErrorListener loginErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show a connection message; wrong credentials come
                // back as a normal response and are handled in the response listener instead.
                Toast.makeText(getActivity(), getString(R.string.errorConnect), Toast.LENGTH_LONG).show();
            }
        };
    }
}
