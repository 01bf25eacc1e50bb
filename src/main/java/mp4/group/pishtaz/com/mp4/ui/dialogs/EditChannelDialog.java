/*
 * Builds and shows an edit form for one existing channel, prefilled from a ChannelProfileTO, and
 * posts the edited values to the SaveEditChannel web service. The constructor reads two bundled
 * JSON lists (channel types and notice options) from raw resources into parallel object and name
 * lists. showDialog feeds the name lists into the two spinners, and on submit the selected names
 * are mapped back to ids through the same lists. The server's quoted string reply decides which
 * toast appears, and after a reply the channel list listener from NotifyUserChannelListInstance is
 * asked to refresh.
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
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditChannelDialog {


    Context context;
    /**
     * Set by showDialog and read by the button and response listeners to dismiss it, so those
     * listeners rely on showDialog having run first.
     */
    AlertDialog dialog;
    /**
     * Assigned only when the submit button is clicked, not in the constructor.
     */
    SharedPreferences settings;
    /**
     * Shared-preferences file that holds the user token under the key "token".
     */
    public static final String PREFS_NAME = "MP4Shared";
    

    private final String URL_WS_SAVE_EDIT_CHANNEL = "https://ws.channelhub.example/AndroidService.asmx/SaveEditChannel";

    /**
     * Widgets are bound in showDialog; etChannelTag is never bound or read, because tags are sent
     * as a fixed value.
     */
    EditText etChannelName, etChannelDesc, etChannelTag;
    Spinner sChannelType, sChannelNotic;
    Button btnAddChannel, btnCancel;
    com.rey.material.widget.ProgressView pbAddChannel;
    View vSep;

    /**
     * Supplies the prefilled values and the ChannelId sent back; ChannelTypeId and ChannelNotic_Id
     * must hold numeric strings for the spinner selection in showDialog.
     */
    ChannelProfileTO channelProfileTO;

    /**
     * Both are null until the first successful response, which looks up the listener once and
     * caches it here.
     */
    NotifyUserChannelListInstance mInstance;
    NotifyUserChannelListInterface mInterface;
    

    /**
     * Both lists are loaded synchronously from raw resources on the calling thread, so they are
     * ready before showDialog reads them.
     */
    public EditChannelDialog(Context context , ChannelProfileTO channelProfileTO){

           this.context = context;
           this.channelProfileTO = channelProfileTO;
           loadChannelTypes();
           loadChannelNotic();

    }


    /**
     * The layout's add_channel views are reused for editing; the dialog is created and shown
     * before the button listeners are attached.
     */
    public void showDialog(){

            View convertView = LayoutInflater.from(context).inflate(R.layout.add_channel_dialog_layout, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(convertView);

            etChannelName = (EditText)convertView.findViewById(R.id.etChannelName);
            etChannelName.setText(channelProfileTO.getChannelName());

            etChannelDesc = (EditText)convertView.findViewById(R.id.etChannelDesc);
            etChannelDesc.setText(channelProfileTO.ChannelDescription);

            sChannelType = (Spinner)convertView.findViewById(R.id.sChannelType);
            // toArray fills the presized array and returns it, so items keeps the same order as
            // channelCategoryTypeNames and spinner row i matches channelCategoryTypeTOs entry i.
            String[] items = new String[channelCategoryTypeNames.size()];
            items = channelCategoryTypeNames.toArray(items);
            ArrayAdapter<String> arrayAdaptor = new ArrayAdapter<String>(context, R.layout.spinner_row_channel_type, items);
            arrayAdaptor.setDropDownViewResource(R.layout.spinner_row_channel_type);
            sChannelType.setAdapter(arrayAdaptor);
            // channel_type lists the ids 1, 2, 3... in order, so the row of an id is id - 1; a
            // non-numeric id throws NumberFormatException here, before the dialog is shown.
            sChannelType.setSelection(Integer.valueOf(channelProfileTO.ChannelTypeId) - 1);

            sChannelNotic = (Spinner)convertView.findViewById(R.id.sChannelNotic);
            String[] items2 = new String[channelNoticNames.size()];
            items2 = channelNoticNames.toArray(items2);
            ArrayAdapter<String> arrayAdaptor2 = new ArrayAdapter<String>(context, R.layout.spinner_row_channel_type, items2);
            // The drop-down rows use spinner_row_channel_notic while the closed spinner uses the
            // channel type row layout.
            arrayAdaptor2.setDropDownViewResource(R.layout.spinner_row_channel_notic);
            sChannelNotic.setAdapter(arrayAdaptor2);
            // ChannelNotic_Id must be a numeric, zero-based index into the channel_notic list.
            sChannelNotic.setSelection(Integer.valueOf(channelProfileTO.ChannelNotic_Id));

            btnCancel = (Button)convertView.findViewById(R.id.btnCancel);
            btnAddChannel = (Button)convertView.findViewById(R.id.btnAddChannel);
            vSep = (View)convertView.findViewById(R.id.vSep);
            // Replaces the submit button's text from the layout.
            btnAddChannel.setText("ویرایش کانال");
            pbAddChannel = (ProgressView)convertView.findViewById(R.id.pbLoading);

            // The back key closes the dialog without sending anything.
            alertDialog.setCancelable(true);

            dialog = alertDialog.create();
            dialog.show();

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from dismiss is ignored; the same pattern repeats in the
                        // response listeners.
                        dialog.dismiss();
                    }catch (Exception ex){}
                }
            });

            btnAddChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows progress and hides the cancel button and its separator while the
                    // request runs.
                    pbAddChannel.setVisibility(View.VISIBLE);
                    vSep.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    HashMap<String,String> hmAddChannel = new HashMap<>();
                    // The token is read fresh on every click; an empty string is sent if none is
                    // stored.
                    settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    hmAddChannel.put("UserToken",settings.getString("token",""));
                    hmAddChannel.put("ChannelId", channelProfileTO.getChannelId() );
                    hmAddChannel.put("ChannelName",etChannelName.getText().toString());
                    // The spinner's display name is turned back into an id by name lookup, so if
                    // two entries shared a name the first one's id would be sent.
                    hmAddChannel.put("ChannelTypeId", getChannelNameID(sChannelType.getSelectedItem().toString()));
                    hmAddChannel.put("ChannelDescription", etChannelDesc.getText().toString());
                    hmAddChannel.put("ChannelTags", "mp4app");
                    hmAddChannel.put("ChannelNotic", getChannelNoticID(sChannelNotic.getSelectedItem().toString()));
                    Log.d("Y222","ChannelId: "+channelProfileTO.getChannelId()+" / ChannelName: "+etChannelName.getText().toString()+" / ChanneTypelId: "+getChannelNameID(sChannelType.getSelectedItem().toString())+" / ChannelDescription:"+etChannelDesc.getText().toString()+" / ChannelTags: mp4app / ChannelNotic: "+getChannelNoticID(sChannelNotic.getSelectedItem().toString()));
                    VolleyGeneric volley = new VolleyGeneric(context);
                    // Results arrive asynchronously in the listeners built by success() and
                    // error(); nothing else happens here after the call.
                    volley.getJson(URL_WS_SAVE_EDIT_CHANNEL,success(),error(),hmAddChannel);
                }
            });

    }



    /**
     * Compares the raw body with JSON-quoted strings: a body of "true" with its quotes matches the
     * first branch, while true without quotes falls to the final else. Every branch dismisses the
     * dialog before showing its toast.
     */
    private Response.Listener<String> success() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Y111",""+response);

                try {
                    if(response.equals("\"true\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception ex){}
                        Toast.makeText(context, "کانال با موفقیت ایجاد شد.", Toast.LENGTH_SHORT).show();
                    }else if(response.equals("\"repeated\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception ex){}
                        Toast.makeText(context, "کانالی با این نام وجود دارد!", Toast.LENGTH_SHORT).show();
                    }else if(response.equals("\"UserNotValid\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception ex){}
                        Toast.makeText(context, "حساب کاربری شما معتبر نیست! لطفا دوباره وارد شوید.", Toast.LENGTH_SHORT).show();
                    }else if(response.equals("\"false\"")){
                        try {
                            dialog.dismiss();
                        }catch (Exception ex){}
                        Toast.makeText(context, "مشکلی در ساخت کانال بوجود آماده است!", Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            dialog.dismiss();
                        }catch (Exception ex){}
                        Toast.makeText(context, "لطفا کمی بعد تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }

                    // If getListener returns null, notifyList throws a NullPointerException that
                    // the outer catch only logs.
                    if (mInterface ==null) {
                        mInstance = NotifyUserChannelListInstance.getInstance();
                        mInterface = mInstance.getListener();
                    }
                    mInterface.notifyList();


                }catch (Exception ex){

                    Log.e("Y111","ex/ "+ex);
                }
            }
        };
    }

    /**
     * On a network or server error the dialog is dismissed and a toast shown; the channel list is
     * not refreshed.
     */
    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){}
                Toast.makeText(context,"مشکل در برقراری ارتباط با سرور",Toast.LENGTH_SHORT).show();

            }
        };
    }


    /**
     * Filled once by the constructor. The TO lists keep id and name pairs for lookup, and the name
     * lists hold the same entries in the same order for the spinners.
     */
    ArrayList<ChannelCategoryTypeTO> channelCategoryTypeTOs = new ArrayList<>();
    ArrayList<ChannelNoticTO> channelNoticTOs = new ArrayList<>();
    ArrayList<String> channelCategoryTypeNames = new ArrayList<>();
    ArrayList<String> channelNoticNames = new ArrayList<>();
    /**
     * Reads the whole channel_type resource as UTF-8 in 1024-char chunks and parses it as a JSON
     * array of objects with ChannelCategoryId and ChannelCategoryName. Any exception is logged and
     * swallowed. Since names are copied only after every entry parses, a bad entry leaves the name
     * list empty while channelCategoryTypeTOs keeps the entries parsed so far.
     */
    private void loadChannelTypes(){

        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.channel_type);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closing the underlying stream in finally also covers the reader wrapped around
                // it, even when reading fails.
                is.close();
            }
            json = writer.toString();
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0 ; i < jsonArray.length() ; i++){

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ChannelCategoryTypeTO channelCategoryTypeTO = new ChannelCategoryTypeTO(jsonObject.getString("ChannelCategoryId"),jsonObject.getString("ChannelCategoryName"));
                Log.d("A444", "permission name: " + channelCategoryTypeTO.ChannelCategoryName);
                channelCategoryTypeTOs.add(channelCategoryTypeTO);

            }

            for (ChannelCategoryTypeTO channelCategoryTypeTO : channelCategoryTypeTOs){
                channelCategoryTypeNames.add(channelCategoryTypeTO.ChannelCategoryName);

            }

        } catch (Exception ex) {
            Log.d("A444", "in cache");
        }
    }

    /**
     * Same steps as loadChannelTypes for channel_notic, whose objects carry NoticNum and
     * NoticDescription; the same partial-failure behaviour applies.
     */
    private void loadChannelNotic(){

        String json = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.channel_notic);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            json = writer.toString();
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0 ; i < jsonArray.length() ; i++){

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ChannelNoticTO channelNoticTO = new ChannelNoticTO(jsonObject.getString("NoticNum"),jsonObject.getString("NoticDescription"));
                Log.d("A444", "permission name: " + channelNoticTO.NoticDescription);
                channelNoticTOs.add(channelNoticTO);

            }

            for (ChannelNoticTO channelNoticTO : channelNoticTOs){
                channelNoticNames.add(channelNoticTO.NoticDescription);

            }

        } catch (Exception ex) {
            Log.d("A444", "in cache");
        }
    }


    /**
     * Linear search by display name that returns the matching ChannelCategoryId, or "0" when
     * nothing matches, for example when the list failed to load.
     */
    private String getChannelNameID(String channelName){
        String channelType = "0";
        for (ChannelCategoryTypeTO ch : channelCategoryTypeTOs){
            if (ch.ChannelCategoryName.equals(channelName))
                return ch.ChannelCategoryId;

        }
        return channelType;
    }

    /**
     * Same lookup for notice options: returns the matching NoticNum, or "0" when no description
     * matches.
     */
    private String getChannelNoticID(String channelNotic){
        String channelNoticID = "0";
        for (ChannelNoticTO ch : channelNoticTOs){
            if (ch.NoticDescription.equals(channelNotic))
                return ch.NoticNum;

        }
        return channelNoticID;
    }
}
