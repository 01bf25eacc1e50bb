/*
 * Shows a preview of a recorded video and uploads it with metadata the user types in. onCreate
 * reads the file path from the launching intent, binds the toggle through ButterKnife and the
 * other inputs by id, and starts playback. Switching tbDirect on with name, description and tag
 * all filled starts an UploadFileToServer task. That task reads the file into memory, posts it
 * with the text fields and three checkbox flags as a multipart request, and shows the server's
 * reply in a dialog.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import java.io.File;
import java.io.FileInputStream;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.utils.Utils;

public class PublishVideoActivity extends AppCompatActivity {

    public static final String ARG_TAKEN_PHOTO_URI = "arg_taken_photo_uri";

    /**
     * Filled by ButterKnife.inject in onCreate; the other views below are looked up by id
     * afterwards.
     */
    @InjectView(R.id.tbDirect)
    ToggleButton tbDirect;
    EditText etName;
    EditText etDescription;
    EditText etTag;
    CheckBox chForbid12;
    CheckBox chHorror;
    CheckBox chForKids;
    private Uri fileUriPath;
    private String filePath;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Must follow setContentView so the injector can find tbDirect in the inflated layout.
        ButterKnife.inject(this);
        etName = (EditText) findViewById(R.id.etName);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etTag = (EditText) findViewById(R.id.etTag);
        chForbid12 = (CheckBox) findViewById(R.id.checkForbid12);
        chHorror = (CheckBox) findViewById(R.id.checkHorror);
        chForKids = (CheckBox) findViewById(R.id.checkForKids);

        // The intent extra "filePath" is used both for playback here and as the upload source, so
        // the caller has to supply it.
        filePath = getIntent().getStringExtra("filePath");

        videoView = (VideoView)findViewById(R.id.videoPreview);

        Log.e("filePathInPublish", filePath);

        videoView.setVideoPath(filePath);
        try {
            videoView.start();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        updateStatusBarColor();
    }

    /**
     * The status bar turns grey only where Utils.isAndroid5 allows it; the annotation covers the
     * Lollipop-only window call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateStatusBarColor() {//change statusbar color
        if (Utils.isAndroid5()) {
            getWindow().setStatusBarColor(Color.GRAY);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The publish item is reported as handled but starts nothing; uploads start from the
        // toggle instead.
        if (id == R.id.action_publish) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bringMainActivityToTop() {
    }

    /**
     * Uploads only when the toggle turns on and every text field is non-blank after trimming;
     * turning it off, or leaving a field empty, does nothing. Each qualifying switch-on starts a
     * new task, so toggling off and on again uploads again.
     */
    @OnCheckedChanged(R.id.tbDirect)
    public void onDirectCheckedChange(boolean isChecked) {
        if (isChecked && !(etName.getText().toString().trim().length() <= 0) && !(etDescription.getText().toString().trim().length() <= 0) && !(etTag.getText().toString().trim().length() <= 0)) {

            new UploadFileToServer(filePath, etName.getText().toString().trim(), etDescription.getText().toString().trim(), etTag.getText().toString().trim()).execute();
        }
    }

    /**
     * An inner (non-static) task, so it can read the activity's checkboxes while building the
     * request; the text values are fixed at construction.
     */
    public class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        String nameOfImg;
        String desc;
        String tag;
        String filePath;

        public UploadFileToServer(String filePath, String nameOfImg, String desc, String tag) {
            this.nameOfImg = nameOfImg;
            this.desc = desc;
            this.tag = tag;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }


        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }


        /**
         * Builds the request in a set order: open for multipart, add the text parts, add the file,
         * add the three flags, then finish and read the reply. Any exception is logged and the
         * method returns null, which onPostExecute still passes to the dialog.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            try {
                HttpClient httpclient = new HttpClient(Config.FILE_UPLOAD_URL);
                httpclient.connectForMultipart();
                httpclient.addFormPart("nameOfImg", nameOfImg);
                httpclient.addFormPart("desc", desc);
                httpclient.addFormPart("tag", tag);
                httpclient.addFormPart("category", "?????");
                // The file part's name is the text after the last slash, e.g.
                // "/storage/clips/clip.mp4" gives "clip.mp4". With no slash, lastIndexOf returns
                // -1 and the whole path is used.
                httpclient.addFilePart("image", filePath.substring(filePath.lastIndexOf("/") + 1), getByteOfFile(filePath));


                // Each checkbox becomes a "true" or "false" form part.
                if (chForKids.isChecked()) {
                    httpclient.addFormPart("forKids", "true");
                } else {
                    httpclient.addFormPart("forKids", "false");
                }

                if (chHorror.isChecked()) {
                    httpclient.addFormPart("horror", "true");
                } else {
                    httpclient.addFormPart("horror", "false");
                }
                if (chForbid12.isChecked()) {
                    httpclient.addFormPart("forbiddenKids", "true");
                } else {
                    httpclient.addFormPart("forbiddenKids", "false");
                }
                Log.e("pathInPublish", filePath);
                httpclient.finishMultipart();
                responseString = httpclient.getResponse();
                Log.e("data", responseString);

            } catch (Exception e) {
                Log.e("tt", e.getMessage());
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the dialog can be built here; result is null when the
            // upload failed.
            Log.e("responseUpload", "Response from server: " + result);

            // showing the server response in an alert dialog
            showAlert(result);

            super.onPostExecute(result);
        }

    }

    /**
     * Method to show alert dialog
     */
    private void showAlert(String message) {
        // The dialog cannot be dismissed by back or an outside touch; only OK closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle("Response from Servers")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // do nothing
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public byte[] getByteOfFile(String fileUriPath) {
        File file = new File(fileUriPath);
        // The buffer is sized from File.length. A missing file has length 0, which gives an empty
        // array; opening it then fails and the exception is caught, so callers get that empty
        // array.
        byte[] bFile = new byte[(int) file.length()];

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            //convert file into array of bytes
            fileInputStream.read(bFile);
            fileInputStream.close();
            // Every byte is echoed to standard output as a char before the array is returned.
            for (int i = 0; i < bFile.length; i++) {
                System.out.print((char) bFile[i]);
            }

            System.out.println("Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFile;
    }


    @Override
    public void onBackPressed() {
        // Finishes this activity in place of the default back handling.
        finish();
    }

}
