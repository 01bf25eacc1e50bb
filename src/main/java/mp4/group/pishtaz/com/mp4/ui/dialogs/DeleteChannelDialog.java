/*
 * Shows a confirmation dialog for deleting the one channel held in a ChannelProfileTO, with its
 * thumbnail and name. The constructor prepares image options and initialises the shared
 * ImageLoader if it is not yet set up. The delete button posts the saved token and the channel id
 * to a web service. A reply shows a toast chosen by whether the body is the quoted string true,
 * closes the dialog and notifies the shared channel-list listener; a network error only toasts and
 * closes.
 */
package mp4.group.pishtaz.com.mp4.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInstance;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

/**
 * Delete Channel Dialogs
 */
public class DeleteChannelDialog {

    public static final String PREFS_NAME = "MP4Shared";

    private final String URL_WS_DELETE_CHANNEL = "https://webservice.example/AndroidService.asmx/DeleteUserChannel";

    /**
     * Process-wide ImageLoader singleton; the isInited check means only the first dialog
     * configures it.
     */
    public final ImageLoader imageLoader2 = ImageLoader.getInstance();
    /**
     * Caches in memory and on disk, downsampling by powers of two.
     */
    public final DisplayImageOptions options2;

    Context context;
    ChannelProfileTO channelProfileTO;

    AlertDialog dialog;

    SharedPreferences settings;

    RoundedImageView ivChannelThumbnail;
    TextView tvChannelName;

    ProgressView pvLoading;

    Button btnCancel, btnDelete;

    View vSep;

    /**
     * The profile is kept and read again both when the dialog is shown and when the delete request
     * is built.
     */
    public DeleteChannelDialog(Context context, ChannelProfileTO channelProfileTO) {
        this.context = context;
        this.channelProfileTO = channelProfileTO;
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisk(true).build();
        if (!imageLoader2.isInited()){
            imageLoader2.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public void showDialog() {

        View convertView = LayoutInflater.from(context).inflate(R.layout
                .delete_channel_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(convertView);

        builder.setCancelable(true);

        ivChannelThumbnail = (RoundedImageView) convertView.findViewById(R
                .id.ivChannelThumbnail);
        tvChannelName = (TextView) convertView.findViewById(R.id.tvChannelName);
        pvLoading = (ProgressView) convertView.findViewById(R.id.pvLoading);
        btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
        btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
        vSep = convertView.findViewById(R.id.vSep);

        // Loads the channel's last image asynchronously into the thumbnail view.
        ImageLoader.getInstance().displayImage(channelProfileTO.getLastImage(), ivChannelThumbnail);
        // A failure reading or setting the name is ignored, and the view keeps its layout text.
        try {
            Log.d("Z999", "getChannelName: " + channelProfileTO.getChannelName());
            tvChannelName.setText(channelProfileTO.getChannelName());
        } catch (Exception e){}

        dialog = builder.create();
        dialog.show();

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding Delete stops a second request while the first is in flight; Cancel stays
                // usable.
                pvLoading.setVisibility(View.VISIBLE);
                vSep.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);

                HashMap<String, String> hmAddChannel = new HashMap<String, String>();
                settings = context.getSharedPreferences(PREFS_NAME,
                        0);
                hmAddChannel.put("UserToken", settings.getString("token",
                        ""));
                // The channel id, not its name, is what goes under the ChannelName key.
                hmAddChannel.put("ChannelName",
                        channelProfileTO.getChannelId());

                Log.d("Z888", "ChannelName: "
                        + channelProfileTO.getChannelId());

                VolleyGeneric volley = new VolleyGeneric(context);
                volley.getJson(URL_WS_DELETE_CHANNEL, success(), error(),
                        hmAddChannel);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){}
            }
        });

    }

    /**
     * Only the exact quoted body "true" gets the success toast; any other body gets the failure
     * toast. Dismiss and notify share one try, so if dismiss throws, or the listener is null, the
     * list is not refreshed and nothing is logged.
     */
    private Response.Listener<String> success() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Z999", "" + response);
                Toast.makeText(context, response.equals("\"true\"") ? "کانال شما با موفقیت حذف شد"
                        : "مشکلی در حذف کانال بوجود آمده است!", Toast.LENGTH_SHORT).show();

                try {
                    dialog.dismiss();
                    NotifyUserChannelListInstance.getInstance().getListener().notifyList();
                }catch (Exception e){}

            }
        };
    }

    /**
     * On a network error the dialog closes with a toast, and the channel list is left unrefreshed.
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

}
