/*
 * Binds a list of video entries to list rows. Position 0 uses an enlarged cover layout and every
 * other position uses a regular layout, both inside the same inflated row. Each row's share area
 * opens a popup menu that either sends the title plus a watch link through a share chooser or
 * opens a fault-report dialog. The dialog's send button checks the login flag, builds a parameter
 * map from stored preferences and the typed text, and posts it through VolleyGeneric when a
 * network is connected. The dialog and its views are kept in fields, so the response listener
 * hides the dialog that was shown last.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.List;

import mp4.group.pishtaz.com.mp4.MainActivity;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

public class PicasaArrayAdapterMain extends ArrayAdapter<PicasaEntryMain> {
    /**
     * Context given to the constructor; used for the dialog, the preferences, toasts and the
     * network check.
     */
    Context context;
    TextView tvSendReport;
    EditText editTextFaultReport;
    /**
     * Last dialog created by showDialogFaultReport; each call replaces it, and the response
     * listener hides whichever dialog is stored here when the reply arrives.
     */
    AlertDialog alertDialog;

    /**
     * Both this and hashMap are reassigned on every send click; the map holds the three request
     * parameters of the latest report only.
     */
    SharedPreferences settings;
    private ImageLoader mImageLoader;
    private HashMap<String, String> hashMap;

    /**
     * Stores the image loader that the network image views use for thumbnails. The resource id
     * only goes to the superclass, because getView inflates its own row layout.
     */
    public PicasaArrayAdapterMain(Context context, int textViewResourceId,
                                  List<PicasaEntryMain> objects, ImageLoader imageLoader) {
        super(context, textViewResourceId, objects);
        mImageLoader = imageLoader;
        this.context = context;


    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as is; only a missing row is inflated from the combined cover
        // and regular layout.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.lv_picasa_row_main, null);
        }
        // The holder is cached under the id_holder key, so the findViewById lookups run once per
        // inflated row rather than on every bind.
        ViewHolder holder = (ViewHolder) v.getTag(R.id.id_holder);
        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(R.id.id_holder, holder);
        }

        final PicasaEntryMain entry = getItem(position);
        // Both visibility calls run on every bind because rows are recycled: a row first bound at
        // position 0 and later reused for position 5 must hide the cover block and show the
        // regular one again.
        if (position == 0) {
            holder.linearCover.setVisibility(View.VISIBLE);
            holder.linear.setVisibility(View.GONE);
            // The thumbnail is only requested when a URL exists; a null URL leaves the image view
            // as it was.
            if (entry.getThumbnailUrl() != null) {
                holder.image_cover.setImageUrl(entry.getThumbnailUrl(), mImageLoader);
            }
            holder.title_cover.setText(entry.getTitle());
            holder.time_cover.setText(entry.getTime());
            holder.user_cover.setText(entry.getUser());

            holder.visit_cover.setText("تعداد بازدید: " + entry.getVisit());
            // The listener captures this position's entry, and it is set again on each bind so a
            // recycled row does not act on the item it showed before.
            holder.linearShare_cover.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(getContext(), v);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.video_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Returning true for any item marks the click as handled, including
                            // ids that match neither case.
                            switch (item.getItemId()) {

                                case R.id.share_video:

                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    // The share text is the title, a newline, then the watch
                                    // address with the entry's video name appended as the query
                                    // value.
                                    String shareBody = entry.getTitle() + "\nhttp://videosite.example/Video.aspx?Watch=" + entry.getVideoName();
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                    getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                    break;

                                case R.id.report:

                                    // Opens the report dialog for this entry; the video name
                                    // reaches the send listener as a captured final parameter.
                                    showDialogFaultReport(entry.getVideoName());

                                    break;
                            }

                            return true;
                        }
                    });

                }
            });
        } else {
            // Regular rows mirror the cover branch using the second set of views, with the same
            // two menu actions.
            holder.linearCover.setVisibility(View.GONE);
            holder.linear.setVisibility(View.VISIBLE);

            if (entry.getThumbnailUrl() != null) {
                holder.image.setImageUrl(entry.getThumbnailUrl(), mImageLoader);
            }

            holder.title.setText(entry.getTitle());
            holder.time.setText(entry.getTime());
            holder.user.setText(entry.getUser());
            holder.visit.setText("تعداد بازدید: " + entry.getVisit());

            holder.linearShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(getContext(), v);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.video_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.share_video:

                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    String shareBody = entry.getTitle() + "\nhttp://videosite.example/Video.aspx?Watch=" + entry.getVideoName();
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                    getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                    break;

                                case R.id.report:

                                    showDialogFaultReport(entry.getVideoName());

                                    break;
                            }

                            return true;
                        }
                    });

                }
            });
        }

        return v;
    }

    /**
     * Walks every network the system reports and returns true at the first one in the CONNECTED
     * state; for example, disconnected Wi-Fi plus connected mobile data gives true. A missing
     * manager, a null array or no connected entry gives false.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();

            if (netInfoArr != null) {
                for (int i = 0; i < netInfoArr.length; i++)
                    if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
            }
        }
        return false;
    }

    /**
     * Builds the listener for the report request: it logs and toasts the raw reply text, then
     * hides the dialog held in alertDialog. Any exception thrown inside is caught and logged, so
     * it does not propagate back into Volley.
     */
    private Response.Listener<String> Report_ResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    Log.e("RESPONSE", "" + response);

                    Toast.makeText(context, "" + response, Toast.LENGTH_LONG).show();

                    alertDialog.hide();

                    if (response.equals("\"True\"")) {

                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }

            }
        };
    }

    /**
     * Builds the failure listener, which only logs the error message; the dialog is left open.
     */
    private Response.ErrorListener Report_ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error1", "" + error.getMessage());
            }
        };
    }

    /**
     * Inflates the report layout, shows it as a cancelable dialog and wires its send text view.
     * The views and the dialog are stored in fields, and the send listener reads the edit text
     * through the field, so it uses the input of the most recently shown dialog.
     */
    public void showDialogFaultReport(final String videoName) {
        View customTackActionView = LayoutInflater.from(context).inflate(R.layout.fault_report_layout, null);
        AlertDialog.Builder tackActionDialog = new AlertDialog.Builder(context);
        tackActionDialog.setView(customTackActionView);

        tvSendReport = (TextView) customTackActionView.findViewById(R.id.tvSendReport);
        editTextFaultReport = (EditText) customTackActionView.findViewById(R.id.editTextFaultReport);

        tackActionDialog.setCancelable(true);
        alertDialog = tackActionDialog.create();
        alertDialog.show();
        tvSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the login flag is not set, nothing is sent and a sign-in toast appears
                // instead.
                if (MainActivity.isLogin) {
                    try {
                        // The token comes from the private MP4Shared preferences; if none is
                        // stored, an empty string is sent as UserToken.
                        settings = context.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);

                        hashMap = new HashMap<>();
                        hashMap.put("UserToken", settings.getString("token", ""));
                        hashMap.put("VideoName", videoName);
                        hashMap.put("ReportDescription", editTextFaultReport.getText().toString());


                        // The request is only built when isNetworkAvailable finds a connected
                        // network; otherwise the no-connection message is shown and the dialog
                        // stays open.
                        if (isNetworkAvailable(context)) {
                            VolleyGeneric volleyGeneric = new VolleyGeneric(context);
                            volleyGeneric.getJson("https://newwebservice.videosite.example/AndroidService.asmx/ReportVideo", Report_ResponseListener(), Report_ErrorListener(), hashMap);
                        } else {
                            Toast.makeText(context, context.getString(R.string.noInternemtConnection), Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {

                    }
                } else {

                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.plz_sign_in), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Holds both the cover views and the regular views of one row, so getView can switch between
     * them without new lookups.
     */
    private class ViewHolder {
        NetworkImageView image_cover, image;
        TextView title_cover, time_cover, user_cover, visit_cover, title, time, user, visit;
        ImageView share_cover, share;
        LinearLayout linearShare_cover, linearCover, linearShare, linear;

        public ViewHolder(View v) {
            image_cover = (NetworkImageView) v.findViewById(R.id.imageViewVideoItem_cover);
            title_cover = (TextView) v.findViewById(R.id.textViewTitle_cover);
            user_cover = (TextView) v.findViewById(R.id.textViewFromUser_cover);
            time_cover = (TextView) v.findViewById(R.id.textViewTime_cover);
            visit_cover = (TextView) v.findViewById(R.id.textViewVisitVideo_cover);

            share_cover = (ImageView) v.findViewById(R.id.imageViewShareIcon_cover);

            linearShare_cover = (LinearLayout) v.findViewById(R.id.linearShare_cover);
            linearCover = (LinearLayout) v.findViewById(R.id.linearCover);

            image = (NetworkImageView) v.findViewById(R.id.imageViewVideoItem);
            title = (TextView) v.findViewById(R.id.textViewTitle);
            user = (TextView) v.findViewById(R.id.textViewFromUser);
            time = (TextView) v.findViewById(R.id.textViewTime);
            visit = (TextView) v.findViewById(R.id.textViewVisitVideo);

            share = (ImageView) v.findViewById(R.id.imageViewShareIcon);

            linearShare = (LinearLayout) v.findViewById(R.id.linearShare);
            linear = (LinearLayout) v.findViewById(R.id.linear);

            // The holder is also set as the row's default tag, in addition to the keyed tag that
            // getView reads.
            v.setTag(this);
        }
    }

}
