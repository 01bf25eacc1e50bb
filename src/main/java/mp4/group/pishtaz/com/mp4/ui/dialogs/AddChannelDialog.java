/*
 * Builds and shows a dialog for creating a channel, then sends the form to a web service. The
 * constructor reads two raw JSON resources into lists of objects and lists of display names, and
 * showDialog fills the two spinners from the name lists. The add button maps each selected name
 * back to its id and posts the fields, with the saved token, through VolleyGeneric. Every reply,
 * and every network error, closes the dialog and shows a toast. Only replies, not errors, then
 * notify the shared channel-list listener so the user's list refreshes.
 */
package mp4.group.pishtaz.com.mp4.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInstance;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInterface;
import mp4.group.pishtaz.com.mp4.model.ChannelCategoryTypeTO;
import mp4.group.pishtaz.com.mp4.model.ChannelNoticTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Add Channel Dialog
 */
public class AddChannelDialog {

    /**
     * SharedPreferences file that holds the login "token" sent with each request.
     */
    public static final String PREFS_NAME = "MP4Shared";

    /**
     * Endpoint for the create request; success() matches its replies as JSON-quoted strings.
     */
    private final String URL_WS_ADD_CHANNEL = "https://webservice.example/AndroidService.asmx/CreateNewChannel";

    Context context;

    AlertDialog dialog;

    /**
     * Listener reference resolved lazily from the singleton on the first reply, then reused for
     * later replies.
     */
    NotifyUserChannelListInstance mInstance;
    NotifyUserChannelListInterface mInterface;

    SharedPreferences settings;

    EditText etChannelName, etChannelDesc, etChannelTag;

    Spinner sChannelType, sChannelNotic;

    Button btnCancel, btnAddChannel;

    ProgressView pbAddChannel;

    View vSep;

    /**
     * Parsed objects and their display names, filled once by the constructor; lookups go by name,
     * so duplicate names resolve to the first match.
     */
    ArrayList<ChannelCategoryTypeTO> channelCategoryTypeTOs = new ArrayList<ChannelCategoryTypeTO>();
    ArrayList<ChannelNoticTO> channelNoticTOs = new ArrayList<ChannelNoticTO>();
    ArrayList<String> channelCategoryTypeNames = new ArrayList<String>();
    ArrayList<String> channelNoticNames = new ArrayList<String>();

    /**
     * Loading here guarantees the spinner sources are filled before showDialog runs; both loaders
     * swallow their errors and can leave the lists empty.
     */
    public AddChannelDialog(Context context) {
        this.context = context;
        loadChannelTypes();
        loadChannelNotic();
    }

    /**
     * Each call inflates a fresh view and replaces the widget fields and the dialog reference, so
     * replies always act on the latest dialog shown.
     */
    public void showDialog() {

        View convertView = LayoutInflater.from(context).inflate(R.layout
                .add_channel_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(convertView);

        etChannelName = (EditText) convertView.findViewById(R.id.etChannelName);
        etChannelDesc = (EditText) convertView.findViewById(R.id.etChannelDesc);

        sChannelType = (Spinner) convertView.findViewById(R.id.sChannelType);
        // toArray with a presized array fills that same array in list order, so spinner positions
        // follow the resource order.
        String [] TypeArray = new String[channelCategoryTypeNames.size()];
        String [] TypeNames = channelCategoryTypeNames.toArray(TypeArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_row_channel_type,
                TypeNames);
        adapter.setDropDownViewResource(R.layout.spinner_row_channel_type);
        sChannelType.setAdapter(adapter);

        sChannelNotic = (Spinner) convertView.findViewById(R.id.sChannelNotic);
        String [] NoticArray = new String[channelNoticNames.size()];
        String [] NoticNames = channelNoticNames.toArray(NoticArray);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, R.layout.spinner_row_channel_type,
                NoticNames);
        adapter2.setDropDownViewResource(R.layout.spinner_row_channel_notic);
        sChannelNotic.setAdapter(adapter2);

        btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
        btnAddChannel = (Button) convertView.findViewById(R.id.btnAddChannel);

        vSep = convertView.findViewById(R.id.vSep);

        pbAddChannel = (ProgressView) convertView.findViewById(R.id.pbLoading);

        // Back key or an outside tap closes the dialog without sending anything.
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){}
            }
        });

        btnAddChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a name or description of just
                // spaces still passes.
                if (!etChannelName.getText().toString().matches("")
                        && !etChannelDesc.getText().toString().matches("")){

                    // Progress replaces Cancel while the request runs; nothing restores them
                    // because every reply path dismisses the dialog.
                    pbAddChannel.setVisibility(View.VISIBLE);
                    vSep.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);

                    HashMap<String, String> hmAddChannel = new HashMap<String, String>();
                    // Mode 0 is private; with no saved token an empty string is sent.
                    settings = context.getSharedPreferences(PREFS_NAME,
                            0);
                    hmAddChannel.put("UserToken", settings.getString("token",
                            ""));
                    hmAddChannel.put("ChannelName",
                            etChannelName.getText().toString());
                    // Turns the selected display name back into its id; getChannelNameID returns
                    // "0" when no name matches.
                    hmAddChannel.put("ChanneTypelId", getChannelNameID(sChannelType.getSelectedItem().toString()));
                    hmAddChannel.put("ChannelDescription",
                            etChannelDesc.getText().toString());
                    // Tags are a fixed value, not user input.
                    hmAddChannel.put("ChannelTags", "mp4app");
                    hmAddChannel.put("ChannelNotic", getChannelNoticID(sChannelNotic.getSelectedItem().toString()));

                    // A new listener pair is built for each request, so each reply is handled
                    // independently.
                    VolleyGeneric volley = new VolleyGeneric(context);
                    volley.getJson(URL_WS_ADD_CHANNEL, success(), error(),
                            hmAddChannel);
                }else {
                    Toast.makeText(context, "لطفا تمامی فیلدها را پر کنید!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    /**
     * Replies are compared with their surrounding double quotes, e.g. a body of "true" (quotes
     * included) gives the success toast; any body other than the four known values gets the
     * generic retry toast, and every branch dismisses first.
     */
    private Response.Listener<String> success() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Z000", "" + response);

                try{
                    if (response.equals("\"true\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception e){}
                        Toast.makeText(context, "کانال با موفقیت ایجاد شد.",
                                    Toast.LENGTH_SHORT).show();
                    }else if (response.equals("\"repeated\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception e){}
                        Toast.makeText(context, "کانالی با این نام وجود دارد!",
                                Toast.LENGTH_SHORT).show();
                    }else if (response.equals("\"UserNotValid\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception e){}
                        Toast.makeText(context, "حساب کاربری شما معتبر نیست! لطفا دوباره وارد شوید.",
                                Toast.LENGTH_SHORT).show();
                    }else if (response.equals("\"false\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception e){}
                        Toast.makeText(context, "مشکلی در ساخت کانال بوجود آماده است!",
                                Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            dialog.dismiss();
                        }catch (Exception e){}
                        Toast.makeText(context, "لطفا کمی بعد تلاش کنید.",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Refresh the user's channel list
                    if (mInterface == null){
                        mInstance = NotifyUserChannelListInstance.getInstance();
                        mInterface = mInstance.getListener();
                    }
                    mInterface.notifyList();
                }catch (Exception e){
                    Log.e("Z000", "ex/ " + e);
                }
            }
        };
    }

    /**
     * Network failures only close the dialog and toast; the channel list is not refreshed here.
     */
    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception e){}
                Toast.makeText(context, "مشکل در برقراری ارتباط با سرور", Toast.LENGTH_SHORT)
                        .show();
            }
        };
    }

    /**
     * Reads the whole raw resource as UTF-8 in 1024-char chunks into a string, then parses a JSON
     * array of objects with string fields ChannelCategoryId and ChannelCategoryName.
     */
    private void loadChannelTypes(){
        try {
            InputStream is = context.getResources().openRawResource(R.raw.channel_type);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the stream even when a read throws.
                is.close();
            }
            String jsonString = writer.toString();

            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelCategoryTypeTO channelCategoryTypeTO = new ChannelCategoryTypeTO(jsonObject.getString("ChannelCategoryId"),
                        jsonObject.getString("ChannelCategoryName"));
                Log.d("A444", "permission name: "+channelCategoryTypeTO.ChannelCategoryName);
                channelCategoryTypeTOs.add(channelCategoryTypeTO);
            }
            // Names are added in a second pass, so a failure part-way through parsing leaves the
            // name list empty even if some objects were already added.
            for (ChannelCategoryTypeTO channelCategoryTypeTO:channelCategoryTypeTOs){
                channelCategoryTypeNames.add(channelCategoryTypeTO.ChannelCategoryName);
            }
        } catch (Exception e) {
            // Any read, JSON or missing-key failure is only logged; the type spinner then has no
            // entries.
            Log.d("A444", "in cache");
        }
    }

    /**
     * Same read-then-parse steps as loadChannelTypes, using the channel_notic resource and the
     * NoticNum and NoticDescription fields.
     */
    private void loadChannelNotic(){
        try {
            InputStream is = context.getResources().openRawResource(R.raw.channel_notic);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            String jsonString = writer.toString();

            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelNoticTO channelNoticTO = new ChannelNoticTO(jsonObject.getString("NoticNum"),
                        jsonObject.getString("NoticDescription"));
                Log.d("A444", "permission name: "+channelNoticTO.NoticDescription);
                channelNoticTOs.add(channelNoticTO);
            }
            for (ChannelNoticTO channelNoticTO:channelNoticTOs){
                channelNoticNames.add(channelNoticTO.NoticDescription);
            }
        } catch (Exception e) {
            Log.d("A444", "in cache");
        }
    }

    /**
     * Linear search by display name that returns the first match's id, or "0" when nothing
     * matches, e.g. when the lists are empty.
     */
    private String getChannelNameID(String channelName){
        for (ChannelCategoryTypeTO channelCategoryTypeTO:channelCategoryTypeTOs){
            if (channelCategoryTypeTO.ChannelCategoryName.equals(channelName))
                return channelCategoryTypeTO.ChannelCategoryId;
        }
        return "0";
    }

    /**
     * Same lookup as getChannelNameID over the notic list, also falling back to "0".
     */
    private String getChannelNoticID(String channelNotic){
        for (ChannelNoticTO channelNoticTO:channelNoticTOs){
            if (channelNoticTO.NoticDescription.equals(channelNotic))
                return channelNoticTO.NoticNum;
        }
        return "0";
    }

}
