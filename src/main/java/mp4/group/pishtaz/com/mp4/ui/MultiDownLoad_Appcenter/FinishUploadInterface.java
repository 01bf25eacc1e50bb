/*
 * Callback receiving the download task on its first progress update and on success.
 */
package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

public interface FinishUploadInterface {
    public void finishUploadPhoto(DownLoadFileFromServer downLoadFileFromServer);
}
