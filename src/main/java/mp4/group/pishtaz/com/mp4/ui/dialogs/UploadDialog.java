/*
 * Builds a modal dialog for uploading one video file to a channel, then sends the file as a
 * multipart HTTP POST on a background task. The constructor first reads category id and name pairs
 * from a raw JSON resource into two lists kept in the same order. showDialog fills the spinner
 * with the names, and the upload click maps the selected position back to an id. It then starts an
 * UploadFileToServer task that reads the stored user token, streams the file while publishing
 * percentage progress to the bar, and on completion closes the dialog, shows a toast chosen by the
 * response text and tells a channel-list listener to refresh. showDialog must run before the task,
 * because the task uses the views and dialog that showDialog assigns.
 */
package mp4.group.pishtaz.com.mp4.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.CustomMultiPartEntity;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInstance;
import mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser.NotifyUserChannelListInterface;
import mp4.group.pishtaz.com.mp4.model.ChannelCategoryTypeTO;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadDialog {

    Context context;
    String videoPath;
    String channelId;
    AlertDialog dialog;
    String videoitle = null;
    String videoDescription = null;
    /**
     * Sent as CategoryId; set from the category spinner when the upload starts.
     */
    String videoType="11";
    /**
     * These two lists run in parallel: index i of the names list is the name of index i of the
     * category list, so a spinner position built from the names can index the categories directly.
     */
    ArrayList<ChannelCategoryTypeTO> channelCategoryTypeTOs = new ArrayList<ChannelCategoryTypeTO>();
    ArrayList<String> videoCategoryTypeNames = new ArrayList<String>();
    /**
     * Assigned again by each task constructor and by upload(), always from the same "MP4Shared"
     * preferences file.
     */
    SharedPreferences settings;
    private static String videoUploadUrl="https://videoservice.example/AndroidService.asmx/VideoUpload";

    EditText etVideoTitle,etVideoDescription;
    Spinner sVideoType;
    Button btnUpload, btnCancel;
    NumberProgressBar pvUpload;
    View vSep;
    NotifyUserChannelListInstance mInstance;
    NotifyUserChannelListInterface mInterface;



    /**
     * loadVideoTypes runs here so both category lists are filled before showDialog builds the
     * spinner adapter; if loading fails, the lists stay empty and construction still completes.
     */
    public UploadDialog(Context context,String videoPath , String channelId)
    {

        this.context=context;
        this.videoPath=videoPath;
        this.channelId=channelId;
        loadVideoTypes();
    }
    public void showDialog() {

        View customView = LayoutInflater.from(context).inflate(R.layout.upload_video_dialog, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(customView);

        TextView tvVideoName =(TextView) customView.findViewById(R.id.tvVideoName);
        // Shows only the part after the last "/"; a path with no slash gives lastIndexOf -1, so
        // the whole path is shown.
        tvVideoName.setText(videoPath.substring(videoPath.lastIndexOf("/")+1));

         ImageView ivVideoThumbnail=(ImageView)customView.findViewById(R.id.ivVideoThumbnail);

         // The thumbnail is decoded from the file synchronously, on the thread that calls
         // showDialog.
         Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Images.Thumbnails.MINI_KIND);

         ivVideoThumbnail.setImageBitmap(bitmap);

        etVideoTitle= (EditText) customView.findViewById(R.id.etVideoTitle);
        etVideoDescription= (EditText) customView.findViewById(R.id.etVideoDescription);
        sVideoType= (Spinner) customView.findViewById(R.id.sVideoType);

        // The names are copied into an exactly sized array for the adapter; the same row layout
        // serves both the closed spinner and its dropdown.
        String[] items = new String[videoCategoryTypeNames.size()];
        items = videoCategoryTypeNames.toArray(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.spinner_row_channel_type, items);
        adapter.setDropDownViewResource(R.layout.spinner_row_channel_type);
        sVideoType.setAdapter(adapter);

        btnUpload=  (Button) customView.findViewById(R.id.btnUpload);
        vSep=  customView.findViewById(R.id.vSep);
        btnCancel=  (Button) customView.findViewById(R.id.btnCancel);
        pvUpload= (NumberProgressBar) customView.findViewById(R.id.pvUpload);


        // Back presses and outside taps do not close the dialog, so only the cancel button or the
        // finished task dismisses it.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

        btnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hiding the button and its separator on the first click keeps a second click from
                // starting another upload task.
                btnUpload.setVisibility(View.GONE);
                vSep.setVisibility(View.GONE);
                // The emptiness test trims whitespace, but the stored title is the untrimmed text
                // as typed.
                if (etVideoTitle.getText().toString().trim().length() > 0)
                    videoitle = etVideoTitle.getText().toString();

                else {
                    // With no title typed, the file name without its directory and extension
                    // becomes the title, e.g. "/sdcard/a/clip.mp4" gives "clip"; a name with no
                    // dot is taken whole.
                    videoitle = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                    if (videoitle.lastIndexOf(".") != -1)
                        videoitle = videoitle.substring(0, videoitle.lastIndexOf("."));
                }
                // A blank description is replaced by a fixed placeholder, so the Description part
                // is never empty.
                if (etVideoDescription.getText().toString().trim().length() > 0)
                    videoDescription = etVideoDescription.getText().toString();
                else
                    videoDescription = "mp4_app_description";

                // The spinner position indexes the category list because the names shown were
                // built from that list in the same order.
                videoType = channelCategoryTypeTOs.get(sVideoType.getSelectedItemPosition()).ChannelCategoryId;
                // The task is kept in a field so the cancel button can reach it later.
                uploadFileToServer = new UploadFileToServer(videoPath, videoitle, videoDescription, videoType);
                uploadFileToServer.execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling and dismissing are wrapped separately, so an exception while
                // cancelling still lets the dialog close.
                try {
                    uploadFileToServer.cancel(true);
                }
                catch (Exception e){}
                try{
                    dialog.dismiss();
                }
                catch (Exception e){}
            }
        });

    }

    UploadFileToServer uploadFileToServer;
    /**
     * Runs the upload off the UI thread; progress values are whole percentages and the result is
     * either the response body or an exception's text.
     */
    public class  UploadFileToServer extends AsyncTask<Void, Integer, String> {

        /**
         * Replaced in upload() by the entity length plus one before any bytes are sent; the
         * listener divides by it on each transfer callback.
         */
        long totalSize = 1;
        String nameOfImg, filePath, token;
        String videoDescription, videoType;


        /**
         * Strips the extension from the given name, if it has one; this form sets neither
         * description nor type.
         */
        public UploadFileToServer(String filePath, String nameOfImg){
            this.nameOfImg = nameOfImg;
            if (nameOfImg.lastIndexOf(".") != -1)
                this.nameOfImg = nameOfImg.substring(0,nameOfImg.lastIndexOf("."));
            this.filePath = filePath;
            // The token comes from the private "MP4Shared" preferences; a missing key yields an
            // empty string, which is sent as is.
            settings = context.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            token = settings.getString("token", "");
            Log.d("Z444", this.filePath);
            Log.d("Z444", "video name: " + this.nameOfImg + " / channelID: " + channelId);
        }


        /**
         * Used by the upload click; the title is kept exactly as given, with no extension
         * stripping.
         */
        public UploadFileToServer(String filePath, String videoTitle , String videoDescription ,String videoType){
            this.nameOfImg = videoTitle;
            this.filePath = filePath;

            this.videoDescription = videoDescription;
            this.videoType = videoType;
            settings = context.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            token = settings.getString("token", "");
            Log.d("Z444", this.filePath);
            Log.d("Z444", "video name: " + this.nameOfImg + " / channelID: " + channelId + " / videoDescription: " + videoDescription + " / videoType: " + videoType);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the bar is visible and at zero when
            // the first progress arrives.
            pvUpload.setVisibility(View.VISIBLE);
            pvUpload.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Receives, on the UI thread, each value passed to publishProgress from the transfer
            // listener.
            pvUpload.setProgress(progress[0]);
        }

        @Override
        protected String doInBackground(Void... params) {
            return upload();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            this.cancel(true);
        }

        /**
         * Runs on the background thread and blocks until the whole response is read; it returns
         * the body text, or an exception's text on I/O or protocol failure.
         */
        private String upload() {
            settings = context.getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            File sourceFile = new File(filePath);

            HttpPost httppost = new HttpPost(videoUploadUrl);

            try {
                Log.e("BufferSize", "2");
                CustomMultiPartEntity entity = new CustomMultiPartEntity(
                        new CustomMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                Log.e("BufferSize", num + "");
                                // Converts bytes sent to a percentage, truncated toward zero by
                                // the int cast.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });
                // Adding file data to http body
                if(isCancelled()){

                }
                // Part names are the form fields the server reads; tags, language, notice and the
                // four check flags are sent as fixed values.
                entity.addPart("File", new FileBody(sourceFile));

                entity.addPart("UserToken", new StringBody(token));
                // Title and description are declared as UTF-8 plain text so non-ASCII text is
                // encoded correctly.
                entity.addPart("Title", new StringBody(nameOfImg, ContentType.create("text/plain", "UTF-8")));
                entity.addPart("Description", new StringBody(videoDescription, ContentType.create("text/plain", "UTF-8")));
                entity.addPart("TagsName", new StringBody("mp4_app_tag"));
                entity.addPart("ChannelId", new StringBody(channelId));
                entity.addPart("CategoryId", new StringBody(videoType));
                entity.addPart("Language", new StringBody("0"));
                entity.addPart("CommentNotic", new StringBody("0"));
                entity.addPart("chbHeart", new StringBody("false"));
                entity.addPart("chbUnder12", new StringBody("false"));
                entity.addPart("chbUnder6", new StringBody("false"));
                entity.addPart("chbWoman", new StringBody("false"));

                // keeps the progress divisor non-zero
                totalSize = entity.getContentLength();
                // Example: an entity length of 999 gives totalSize 1000, so 500 bytes sent
                // publishes 50, and the final 999 bytes publishes 99 rather than 100.
                totalSize = totalSize + 1;

                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // Reads the whole response body into one string, which becomes the task result.
                responseString = EntityUtils.toString(r_entity);
                Log.e("ABCD4", "upload image response: " + responseString);
                Log.e("ABCDE5", "upload image response: " + responseString);
            } catch (ClientProtocolException e) {
                // Returning the exception text makes it an unrecognized result, so onPostExecute
                // shows the generic server-response toast.
                responseString = e.toString();

                Log.e("BufferSize", "" + e.getMessage());
            } catch (IOException e) {
                responseString = e.toString();

                Log.e("BufferSize", "" + e.getMessage());
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread once doInBackground returns; the dialog is closed before any
            // toast is shown.
            Log.e("Z444", "response: " + result);

            try{
                dialog.dismiss();
            }
            catch (Exception e){}

            // Matching is exact and case-sensitive: "TrueUploaded!" shows two success toasts,
            // "FalseUploaded!" shows the failure toast, and any other text, including exception
            // text, shows the third.
            if(result.equals("TrueUploaded!")) {
                Toast.makeText(context, "ویدئو شما با موفقیت بارگزاری شد.", Toast.LENGTH_SHORT).show();
                Toast.makeText(context, "ویدئو ی شما پس از تائید بر روی این کانال قرار می گیرد.", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("FalseUploaded!")) {
                Toast.makeText(context, "مشکلی در بارگزاری ویدئو پیش آمده است.", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(context, "مشکل در دریافت پاسخ از سرور", Toast.LENGTH_SHORT).show();
            }

            // The listener is fetched from the singleton on first completion and cached in the
            // field, then told to refresh its channel list.
            if(mInterface == null) {
                mInstance = NotifyUserChannelListInstance.getInstance();
                mInterface = mInstance.getListener();
            }
            mInterface.notifyList();
            super.onPostExecute(result);
        }

    }

    /**
     * Reads the raw channel_type resource as UTF-8 text in 1024-character chunks, then parses it
     * as a JSON array of objects, each with ChannelCategoryId and ChannelCategoryName strings.
     */
    private void loadVideoTypes() {
        String jsonString = null;
        JSONArray videoCatArray;
        JSONObject videoCatJsonObj;


        try {
            //open the inputStream to the file
            InputStream inputStream = context.getResources().openRawResource(R.raw.channel_type);

            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The finally block closes the stream even when a read throws, before the
                // exception reaches the outer catch.
                inputStream.close();
            }

            jsonString = writer.toString();

            videoCatArray = new JSONArray(jsonString);
            for (int i = 0; i < videoCatArray.length(); i++) {
                videoCatJsonObj = videoCatArray.getJSONObject(i);
                ChannelCategoryTypeTO channelCategoryTypeTO =  new ChannelCategoryTypeTO(videoCatJsonObj.getString("ChannelCategoryId"), videoCatJsonObj.getString("ChannelCategoryName"));
                Log.d("A444", "permission name: " + channelCategoryTypeTO.ChannelCategoryName);
                channelCategoryTypeTOs.add(channelCategoryTypeTO);
            }
            // The names list is filled only after every object has been parsed, in the same order
            // as the category list.
            for (ChannelCategoryTypeTO channelCategoryTypeTO  : channelCategoryTypeTOs) {
                videoCategoryTypeNames.add(channelCategoryTypeTO.ChannelCategoryName);
            }

        } catch (Exception exception) {
            // Any read or JSON error is logged and swallowed, so the constructor never throws from
            // here.
            Log.d("A444", "in cache");
        }
    }
}
