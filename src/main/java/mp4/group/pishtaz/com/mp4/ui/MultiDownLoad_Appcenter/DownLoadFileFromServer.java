/*
 * Downloads one file over HTTP on a background thread into a local path, resuming an existing
 * partial file with a Range request, and mirrors its state into a DownloadInfo_Apcenter, its
 * progress bar and the DownLoadDA row matched by file ID and quality. Callers set the path, URL,
 * file ID, quality and download info before execute, because onPreExecute, doInBackground and
 * download read them. download checks free storage, opens a ProgressReportingRandomAccessFile and
 * runs copy; each write publishes the running byte count, which onProgressUpdate turns into a
 * percent. The shared interrupt flag, raised by onCancelled, a lost connection or lack of space,
 * ends the copy loop, and onPostExecute then records completion or a pause.
 */
package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ProgressBar;

import com.activeandroid.query.Update;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import mp4.group.pishtaz.com.mp4.db_model.DownLoadDA;

public class DownLoadFileFromServer extends AsyncTask<Void, Integer, String> {

    public Activity activity;
     SharedPreferences settings;
    private DownloadInfo_Apcenter downloadInfo;

    public static final int TIME_OUT = 3000;
    private static final int BUFFER_SIZE = 10240;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_SD_NO_MEMORY = 1;
    public static final int ERROR_BLOCK_INTERNET = 2;
    public static final int ERROR_UNKONW = 3;

    /**
     * Set to one of the ERROR_ codes when storage runs out, the connection drops or closing a
     * stream fails.
     */
    private int errStausCode = ERROR_NONE;
    private String FilePath;
    private String FileURL;
    private long totalSize;
    private File file;
    /**
     * Bytes written during this run only, as counted by ProgressReportingRandomAccessFile.
     */
    private long downloadSize;
    private long networkSpeed;
    private long downloadPercent;
    /**
     * Written by onCancelled, download and copy, and checked before each read in copy, so any of
     * them can stop the transfer.
     */
    public boolean interrupt = false;
    /**
     * Reset to false in doInBackground so that the first progress update of each run notifies the
     * finish listener exactly once.
     */
    boolean isRunning = false;

    private long previousTime;
    private long totalTime;

    private RandomAccessFile outputStream;

    /**
     * Length of the part already on disk when a resume starts; onProgressUpdate adds it to both
     * sides of the percent.
     */
    private long previousFileSize;
    private UploadQueue upQ;
    private Context myContext;
    private String FileID;
    private String Quality;

    private FinishUploadInterface finishUploadListener;
    private FinishUploadInstance finishUploadInstance;


    public DownLoadFileFromServer(String filePath, String nameOfImg, String description) {

    }

    public DownLoadFileFromServer(Context context) {
        upQ = new UploadQueue();
        myContext=context;
        // getDownloadInfo returns this same field, still null here, so setDownloadInfo must be
        // called before execute or onPreExecute fails.
        downloadInfo= getDownloadInfo();

    }

    @Override
    protected void onPreExecute() {
        downloadInfo.setDownloadState(TaskStates.FILE_READY);
        file = new File(getFilePath());
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // progress[0] is Download Size
        if (progress.length > 1) {
            totalSize = progress[1];
            if (totalSize == -1) {

            }
        } else {
            this.totalTime = System.currentTimeMillis() - this.previousTime;
            this.downloadSize = progress[0];
            // Example: 400 bytes saved, 600 remaining reported as totalSize, 150 written now gives
            // (550 * 100) / 1000 = 55 percent.
            downloadPercent = ((this.downloadSize + this.previousFileSize) * 100) / (this.totalSize + this.previousFileSize);
            // Bytes per millisecond since previousTime.
            this.networkSpeed = this.downloadSize / this.totalTime;
        }
        downloadInfo.setProgress((int)(downloadPercent));

        ProgressBar progressBar = downloadInfo.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(downloadInfo.getProgress());
            progressBar.invalidate();
        }
        if (!isRunning) {
            // The listener is read lazily from the FinishUploadInstance singleton, so it must be
            // registered before the first progress update.
            if (finishUploadListener == null) {
                finishUploadInstance = FinishUploadInstance.getInstance();
                finishUploadListener = finishUploadInstance.getListener();
            }
            finishUploadListener.finishUploadPhoto(this);
            isRunning = true;
        }

    }

    @Override
    protected String doInBackground(Void... arg0) {

        isRunning=false;
        // Marks the row with status 6 before any network work starts.
        new Update(DownLoadDA.class ).set("  DownLoadStatus =  6")
                .where(" Server_FileID = ? and Quality = ? ", getFileID(),getQuality()).execute();

        downloadInfo.setDownloadState(TaskStates.FILE_UPLOADING);
        Log.e("DownLoadFromServer","1");
        return download();
    }

    @Override
    public void onCancelled() {
        Log.e("CancelDownLoad","OK");
        // Stores status 4 together with the current percent so the row keeps the paused progress.
        new Update(DownLoadDA.class ).set("  DownLoadStatus =  4 ,DownloadPercent = "+downloadInfo.getProgress())
                .where(" Server_FileID = ? and Quality = ? ",getFileID(),getQuality()).execute();
        downloadInfo.setDownloadState(TaskStates.FILE_PAUSED);
        // Makes copy leave its loop before the next read.
        interrupt=true;
        cancel(true);
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            Log.e("response" + "Upload" + "", interrupt + "Response from server: " + response);
            if (!interrupt) {
                // Progress is forced to 100 before the response is checked, so the percent written
                // by either branch below is 100.
                downloadInfo.setProgress(100);

                if (response != null && response.length() > 0) {
                    // Only the exact string "success" counts as finished; "0", "01" and "0l" fall
                    // into the else branch and write status 4.
                    if (response.equals("success")) {
                        downloadInfo.setDownloadState(TaskStates.FILE_UPLOADED);
                        new Update(DownLoadDA.class ).set("  DownLoadStatus =  3 ,DownloadPercent = "+downloadInfo.getProgress())
                                .where(" Server_FileID = ? and Quality = ? ",getFileID(),getQuality()).execute();

                        if (finishUploadListener == null) {
                            finishUploadInstance = FinishUploadInstance.getInstance();
                            finishUploadListener = finishUploadInstance.getListener();
                        }
                        finishUploadListener.finishUploadPhoto(this);

                    } else {
                        new Update(DownLoadDA.class ).set("  DownLoadStatus =  4 ,DownloadPercent = "+downloadInfo.getProgress())
                                .where(" Server_FileID = ? and Quality = ? ", getFileID(), getQuality()).execute();
                        downloadInfo.setDownloadState(TaskStates.FILE_PAUSED);
                    }
                } else {
                    // A null result, from an exception in download, changes only the displayed
                    // state and leaves the row untouched.
                    downloadInfo.setDownloadState(TaskStates.FILE_PAUSED);
                }
            } else {
                new Update(DownLoadDA.class ).set("  DownLoadStatus =  4 ,DownloadPercent = "+downloadInfo.getProgress())
                        .where(" Server_FileID = ? and Quality = ? ",  getFileID(), getQuality()).execute();
                cancel(true);
                downloadInfo.setDownloadState(TaskStates.FILE_PAUSED);
            }

        } catch (Exception ex) {
        }
        super.onPostExecute(response);
    }

    /**
     * Returns true if any network the system lists is in the CONNECTED state; the loop keeps
     * scanning after a match, but the result is the same.
     */
    public boolean isNetworkAvailable(Context mContext) {
        boolean flag = false;
        ConnectivityManager con = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con != null) {
            NetworkInfo[] info = con.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    private String download() {
        String status = null;
        long availableStorage = 0;

        try {
            URL url = new URL(getFileURL());
            HttpURLConnection conection = (HttpURLConnection) url.openConnection();

            // For Resuming
            previousFileSize = 0;
            if (file.length() > 0) {
                previousFileSize = file.length();
                // Asks for the bytes after the saved part; with 400 bytes on disk the header is
                // "bytes=400-".
                conection.setRequestProperty("Range", "bytes=" + previousFileSize + "-");
            }
            conection.connect();
            // A server that ignores the range sends the whole file (200, not 206): the saved part
            // is dropped, so the file is written again from its start instead of twice.
            if (previousFileSize > 0 && conection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                previousFileSize = 0;
                file.delete();
            }
            // getContentLength is -1 when the server sends no length, which makes both size checks
            // below false.
            int lenghtOfFile = conection.getContentLength();
            totalSize = lenghtOfFile;

            if ((file.length() > 0) && (totalSize > 0) && (totalSize > file.length())) {
                previousFileSize = file.length();
            } else if ((file.exists()) && (totalSize == file.length())) {
                // A file already as long as the reported content is treated as complete and
                // nothing is read.
                return "01";
            }


            availableStorage = getAvailableStorage();

            // Compares the bytes still needed with free external storage; a total of 1000 with 400
            // saved needs 600.
            if ((totalSize - file.length()) > availableStorage) {
                this.errStausCode = ERROR_SD_NO_MEMORY;
                interrupt = true;
                status = "0l";
            } else {

                try {
                    //Create Output stream
                    outputStream = new ProgressReportingRandomAccessFile(file, "rw");
                } catch (FileNotFoundException t) {
                    Log.v(null, "OutputStream Error");
                }


                InputStream input = new BufferedInputStream(conection.getInputStream());

                // The int cast truncates sizes above Integer.MAX_VALUE.
                publishProgress(0, (int) totalSize);
                if (!interrupt) {
                    copy(input, outputStream);
                    // copy closes both streams in its finally block, so a cancelled run returns
                    // "0" without closing them here.
                    if (isCancelled()) {
                        status = "0";
                    } else {

                        //Close output stream
                        outputStream.close();
                        //Close input stream
                        input.close();
                        status = "success";
                    }
                } else {
                    input.close();
                    status = "0";
                }

            }

        } catch (Exception e) {

            Log.e("Error2222222: ", "" + e.getMessage());
            // Any failure, including a bad URL or refused connection, returns null to
            // onPostExecute.
            status = null;
        }

        return status;
    }

    public int copy(InputStream input, RandomAccessFile out)
            throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        int n = 0;

        out.seek(out.length());

        try {
            // interrupt and the task's cancel are checked before each read, so a cancel or lost
            // connection stops the loop after at most one more buffer.
            while ((!interrupt) && !isCancelled() && (n = input.read(buffer, 0, BUFFER_SIZE)) != -1) {

                // This write goes through ProgressReportingRandomAccessFile, which publishes
                // progress after each buffer.
                out.write(buffer, 0, n);
                count += n;
                // Connectivity is rechecked after every buffer of up to 10240 bytes.
                boolean isOnline = isOnline();

                // Stop when the connection is lost
                if (!isOnline) {
                    this.errStausCode = ERROR_BLOCK_INTERNET;
                    interrupt = true;
                    break;
                }

            }
        } finally {
            try {
                // Because this return sits in finally, an exception thrown in the loop is
                // discarded once interrupt is set.
                if ((interrupt)) {
                    downloadInfo.setDownloadState(TaskStates.FILE_PAUSED);
                    // Clearing indeterminate returns the bar to showing the stored percent.
                    downloadInfo.getProgressBar().setIndeterminate(false);


                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                    out.close();
                    input.close();
                    // An interrupted copy reports zero bytes
                    return 0;
                }
                out.close();
            } catch (IOException ex) {
                errStausCode = ERROR_UNKONW;
                Log.e(null, ex.getMessage(), ex);
            }

            try {
                input.close();
            } catch (IOException ex) {
                errStausCode = ERROR_UNKONW;

                Log.e(null, ex.getMessage(), ex);
            }
        }
        return count;
    }

    public long getAvailableStorage() {
        long rtnValue = 0;
        String storageDirectory = Environment.getExternalStorageDirectory()
                .toString();

        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are cast to long before multiplying; 1,000,000 blocks of 4096 bytes
            // give 4,096,000,000, beyond the int range.
            rtnValue = ((long) stat.getAvailableBlocks() * (long) stat
                    .getBlockSize());
        } catch (RuntimeException ex) {
            // just eat the exception return 0
            Log.e(null, "getAvailableStorage - exception. return 0");
        }

        // A 0 result makes every positive remaining size fail the storage check in download.
        return rtnValue;
    }

    private boolean isOnline() {
        try {
            // Returns true for an active network that is connected or still connecting; any
            // exception counts as offline and ends copy.
            ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private final class ProgressReportingRandomAccessFile extends RandomAccessFile {
        /**
         * Counts only bytes written through this instance, not the part saved before the resume;
         * onProgressUpdate adds that part.
         */
        private int progress = 0;

        public ProgressReportingRandomAccessFile(File file, String mode)
                throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            progress += count;
            // publishProgress hands the count to onProgressUpdate on the UI thread.
            publishProgress(progress);
        }
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setFileURL(String fileURL) {
        FileURL = fileURL;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        FileID = fileID;
    }

    public String getQuality() {
        return Quality;
    }

    public void setQuality(String quality) {
        Quality = quality;
    }

    public DownloadInfo_Apcenter getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Must be called before execute; every callback reads and updates this object.
     */
    public void setDownloadInfo(DownloadInfo_Apcenter downloadInfo) {
        this.downloadInfo = downloadInfo;
    }


}
