/*
 * Keeps locally cached cover and profile images for a user in step with the image URLs the server
 * reports. Each Check method looks up the user's OtherPeopleDA row and derives a local file name
 * by swapping the URL's extension for "cfg". When the row is missing, the cached file is absent or
 * the stored name differs, it starts a DownloadPhotoFromURL task and records the new name. The
 * task creates the storage folders on the UI thread, streams the URL into the target file in the
 * background, and asks the media scanner to index it using the context saved by
 * CheckProfileCoverInfo.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import mp4.group.pishtaz.com.mp4.db_model.OtherPeopleDA;
import mp4.group.pishtaz.com.mp4.model.Profile;

public class UpdateProfileInfo {
    public String user_name;
    /**
     * Holds the most recently started download task; each call replaces it.
     */
    DownloadPhotoFromURL downloadPhotoFromURL;
    /**
     * Set only by CheckProfileCoverInfo; DownloadPhotoFromURL reads it when scanning the saved
     * file.
     */
    private Context context;
    public final ImageLoader imageLoader = ImageLoader.getInstance();

    public void CheckProfileCoverInfo(String user_name, Profile pfl, Context context) {
        this.context = context;
        // Only the first matching row is consulted below, even if the query returns several.
        List<OtherPeopleDA> oth = new Select().from(OtherPeopleDA.class).where("UserName = ? ", user_name).execute();
        Log.e("ImageCover", "" + oth.size() + "");
        String r;
        // The new name comes from replacing every occurrence of the extension text, not just the
        // suffix. "img/u/cover.jpg" gives ext "jpg" and "img/u/cover.cfg", while "jpg/a.jpg" would
        // become "cfg/a.cfg".
        String fileExt = pfl.getCoverImage().substring(pfl.getCoverImage().lastIndexOf(".") + 1);
        String renameFile = pfl.getCoverImage().replace(fileExt, "cfg");

        if (oth.size() > 0) {
            String localImgName = oth.get(0).ImageCover;
            // The cache check uses the name already stored in the row, not the new one, so a
            // changed URL with the old file still present falls to the second branch.
            String IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/Velmora/MP4/Cover/" + localImgName.substring(localImgName.lastIndexOf("/") + 1);
            File file2 = new File(IMG_ADDRESS);

            if (!file2.exists()) {
                // r is the last path segment, e.g. "cover.cfg", and becomes the file name inside
                // the Cover folder.
                r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
                downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Velmora/MP4/Cover/");
                // Double quotes and any literal "http: //" text are stripped from the URL before
                // it is downloaded.
                downloadPhotoFromURL.execute(pfl.getCoverImage().replace("\"","").replace("http: //",""));
                new Update(OtherPeopleDA.class).set("ImageCover = ?", renameFile).where("UserName = ? ", user_name).execute();

            } else if (!oth.get(0).ImageCover.equals(renameFile)) {
                r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
                downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Velmora/MP4/Cover/");
                downloadPhotoFromURL.execute(pfl.getCoverImage().replace("\"","").replace("http: //",""));
                Log.e("TTTTTTTTTTTTTTTTTTT", "erd");
                // This stores the name with a leading space, but the unconditional update just
                // after overwrites it with the plain name.
                new Update(OtherPeopleDA.class).set("ImageCover = ?", " " + renameFile).where("UserName = ? ", user_name).execute();
            }

            // Runs for every existing row, including when the file exists and the name already
            // matches; in that case no download starts.
            new Update(OtherPeopleDA.class).set("ImageCover = ?", renameFile).where("UserName =?  ", user_name).execute();


        } else {
            // With no row yet, one is inserted with an empty profile image name, and then the
            // cover is downloaded.
            OtherPeopleDA ot = new OtherPeopleDA();
            ot.UserName = user_name;
            ot.ImageCover = renameFile;
            ot.ImageProfile = "";
            ot.save();

            r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
            downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Velmora/MP4/Cover/");
            downloadPhotoFromURL.execute(pfl.getCoverImage().replace("\"","").replace("http: //",""));


        }

    }


    /**
     * Follows the same flow as CheckProfileCoverInfo for the profile image, stored under a Profile
     * folder on a different root. It sets user_name but leaves context untouched.
     */
    public void CheckProfileUserImageInfo(String user_Name, String imageProfileR) {

        this.user_name = user_Name;

        List<OtherPeopleDA> oth = new Select().from(OtherPeopleDA.class).where("UserName = ? ", user_name).execute();
        String r;
        String fileExt = imageProfileR.substring(imageProfileR.lastIndexOf(".") + 1);
        String renameFile = imageProfileR.replace(fileExt, "cfg");

        if (oth.size() > 0) {
            String localImgName = oth.get(0).ImageProfile;
            String IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/Pishtaz/Profile/" + localImgName.substring(localImgName.lastIndexOf("/") + 1);
            File file2 = new File(IMG_ADDRESS);

            if (!file2.exists()) {
                r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
                downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Pishtaz/Profile/");
                downloadPhotoFromURL.execute(imageProfileR.replace("\"","").replace("http: //",""));
                new Update(OtherPeopleDA.class).set(" ImageProfile = ?", renameFile).where("UserName = ?  ", user_name).execute();

            } else if (!oth.get(0).ImageProfile.equals(renameFile)) {

                r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
                downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Pishtaz/Profile/");
                downloadPhotoFromURL.execute(imageProfileR.replace("\"","").replace("http: //",""));
                new Update(OtherPeopleDA.class).set(" ImageProfile = ?", renameFile).where("UserName = ? ", user_name).execute();
            }

            new Update(OtherPeopleDA.class).set(" ImageProfile = ?", renameFile).where("UserName = ?  ", user_name).execute();


        } else {
            // New rows get an empty cover name.
            OtherPeopleDA ot = new OtherPeopleDA();
            ot.UserName = user_name;
            ot.ImageCover = "";
            ot.ImageProfile = renameFile;
            ot.save();

            r = renameFile.substring(renameFile.lastIndexOf("/") + 1);
            downloadPhotoFromURL = new DownloadPhotoFromURL(r, "/Pishtaz/Profile/");
            downloadPhotoFromURL.execute(imageProfileR.replace("\"","").replace("http: //",""));


        }

    }


    /**
     * Downloads the URL passed as the first execute argument to external storage + filePath +
     * fileName.
     */
    class DownloadPhotoFromURL extends AsyncTask<String, String, String> {
        private String fileName;
        private String filePath;

        /**
         * Leaves filePath null; both Check methods use the two-argument form.
         */
        DownloadPhotoFromURL(String fName) {
            super();
            this.fileName = fName;
        }

        DownloadPhotoFromURL(String fName, String filePath) {
            super();
            this.fileName = fName;
            this.filePath = filePath;
        }

        /**
         * Creates the storage folders and removes an old copy of the target file
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates every folder either Check method writes into, plus ImagePlus, before the
            // download starts; mkdirs also builds any missing parents.
            File folder = new File(Environment.getExternalStorageDirectory(), "Velmora");
            {

                if (!folder.exists()) {

                    folder.mkdirs();

                }
            }

            File folder3 = new File(Environment.getExternalStorageDirectory() + "/Velmora", "ImagePlus");
            {

                if (!folder3.exists()) {

                    folder3.mkdirs();

                }
            }

            File folder4 = new File(Environment.getExternalStorageDirectory() + "/Pishtaz", "Profile");
            {

                if (!folder4.exists()) {

                    folder4.mkdirs();

                }

            }

            File folderSub = new File(Environment.getExternalStorageDirectory() + "/Velmora/MP4", "Cover");
            {

                if (!folderSub.exists()) {

                    folderSub.mkdirs();

                }

            }
            // Deletes any file already at the target path so the download starts from nothing.
            String APK_ADDRESS = Environment.getExternalStorageDirectory() + filePath + this.fileName;
            Log.e("qqqqqq1", Environment.getExternalStorageDirectory() + filePath + this.fileName);
            File mainfile = new File(APK_ADDRESS);
            if (mainfile.exists())
                mainfile.delete();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL urlPath = new URL(f_url[0]);
                // This connection serves only to read the content length; the data is read through
                // a second stream from openStream.
                URLConnection conection = urlPath.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();


                // download the file
                InputStream input = new BufferedInputStream(urlPath.openStream(), 8192);

                // Output stream
                String APK_ADDRESS = Environment.getExternalStorageDirectory().getPath() + filePath + this.fileName;
                Log.e("qqqqqq", APK_ADDRESS);
                Log.e("APK_ADDRESS", APK_ADDRESS);
                OutputStream output = new FileOutputStream(APK_ADDRESS);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is a whole percent of the reported length, e.g. 512 of 2048 bytes
                    // gives 25. Nothing acts on it, since onProgressUpdate is empty.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }


                // flushing output
                output.flush();
                // The scan registers the file with the MIME type image/jpeg even though its name
                // ends in cfg.
                MediaScannerConnection.scanFile(context,
                        new String[]{APK_ADDRESS}, new String[]{"image/jpeg"}, null);
                // closing streams
                output.close();

                input.close();
            } catch (Exception e) {
            }

            // Failures are swallowed and the task returns null in every case, so callers get no
            // sign of success.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }
}
