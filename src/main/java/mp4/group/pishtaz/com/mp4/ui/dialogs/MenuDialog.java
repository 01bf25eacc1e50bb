/*
 * Shows the more_menu popup anchored at a given view for one channel and routes the picks. Delete
 * opens DeleteChannelDialog with the stored profile. Edit first asks the EditChannelView service
 * for the channel's current details, then opens EditChannelDialog with a profile built from the
 * first element of the returned JSON array. Reply parsing failures are only logged, while network
 * errors show a toast.
 */
package mp4.group.pishtaz.com.mp4.ui.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuDialog {


    Context context;
    /**
     * Anchor view the popup is attached to.
     */
    View view;
    SharedPreferences settings;
    /**
     * Edit only sends its ChannelId; delete receives the whole object.
     */
    ChannelProfileTO channelProfileTO;
    public static final String PREFS_NAME = "MP4Shared";

    


    private final String URL_WS_EDIT_CHANNEL_VIEW = "https://ws.channelhub.example/AndroidService.asmx/EditChannelView";

    public MenuDialog(Context context , View view , ChannelProfileTO channelProfileTO){
        this.context = context;
        this.view = view;
        this.channelProfileTO = channelProfileTO;
    }


    public void showMenu(){

            PopupMenu popup = new PopupMenu(context, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.more_menu, popup.getMenu());
            popup.show();

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.edit_channel:
                            callEditChannelView();
                            break;
                        case R.id.delete_channel:
                            new DeleteChannelDialog(context, channelProfileTO).showDialog();
                            break;
                        default:
                            break;
                    }

                    // Returning true marks every click as handled, including ids that match no
                    // case.
                    return true;
                }
            });


    }

    /**
     * Sends only the stored token, or an empty string if none, plus the ChannelId; the result is
     * handled asynchronously by the listeners below.
     */
    private void callEditChannelView(){
        HashMap<String,String> hmAddChannel = new HashMap<>();
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        hmAddChannel.put("UserToken",settings.getString("token",""));
        hmAddChannel.put("ChannelId", channelProfileTO.getChannelId() );
        Log.d("Z888","ChannelId: "+channelProfileTO.getChannelId());
        VolleyGeneric volley = new VolleyGeneric(context);
        volley.getJson(URL_WS_EDIT_CHANNEL_VIEW,successViewChannel(),errorViewChannel(),hmAddChannel);
    }

    /**
     * Expects a JSON array. An empty array makes getJSONObject(0) throw, which is logged and no
     * dialog opens. A NumberFormatException from EditChannelDialog.showDialog on non-numeric
     * ChannelTypeId or ChannelNotic_Id is caught by the same catch.
     */
    private Response.Listener<String> successViewChannel() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Y000",""+response);

                try {
                    JSONArray jArray = new JSONArray(response);
                    JSONObject jsonObject = jArray.getJSONObject(0);

                    // This local profile shadows the field, so the field used for delete keeps its
                    // original values.
                    ChannelProfileTO channelProfileTO = new ChannelProfileTO();
                    channelProfileTO.setChannelId(jsonObject.getString("ChannelId"));
                    channelProfileTO.setChannelName(jsonObject.getString("ChannelName"));
                    channelProfileTO.ChannelTypeId =jsonObject.getString("ChannelTypeId");
                    channelProfileTO.ChannelNotic_Id =jsonObject.getString("ChannelNotic_Id");
                    channelProfileTO.ChannelDescription =jsonObject.getString("ChannelDescription");

                    EditChannelDialog editChannelDialog = new EditChannelDialog(context,channelProfileTO);
                    editChannelDialog.showDialog();

                }catch (Exception ex){

                    Log.e("Y000","ex/ "+ex);
                }
            }
        };
    }

    /**
     * Logs and shows a toast; no dialog is opened.
     */
    private Response.ErrorListener errorViewChannel() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Y000","in error View Channel");
                Toast.makeText(context,"مشکل در برقراری ارتباط با سرور",Toast.LENGTH_SHORT).show();

            }
        };
    }
}
