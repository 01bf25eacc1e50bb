/*
 * Holds integer state codes and display strings for downloads; DownLoadFileFromServer passes only
 * the string constants to DownloadInfo_Apcenter.setDownloadState and never reads the integer
 * codes.
 */
package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

public class TaskStates {

    public final static int INIT = 0;
    public static final int DOWNLOAD_FINISHED = 2;
    public static final int END = 3;
    public static final int PAUSED = 4;
    public static final int READY = 5;
    public static final int DOWNLOADING = 6;
    public static final int CANCELED = 16;
    public static final int INSTALLED = 17;
    public static final int HAS_UPDATE = 18;
    public static final int UPLOADING =19 ;
    /**
     * FILE_READY is set in onPreExecute, FILE_UPLOADING in doInBackground, FILE_UPLOADED only
     * after "success", FILE_PAUSED on cancel, failure or interruption; FILE_UPLOADED_CRASHED is
     * not set by the download task.
     */
    public static final String FILE_UPLOADED = "\u062f\u0631\u06cc\u0627\u0641\u062a \u0634\u062f\u0647";
    public static final String FILE_UPLOADING = "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a";
    public static final String FILE_PAUSED = "\u062a\u0648\u0642\u0641 \u062f\u0631\u06cc\u0627\u0641\u062a";
    public static final String FILE_UPLOADED_CRASHED = "\u0639\u062f\u0645 \u062f\u0631\u06cc\u0627\u0641\u062a";
    public static final String FILE_READY = "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a";
}
