/*
 * Lazily created single holder for one FinishUploadInterface listener; DownLoadFileFromServer
 * reads it on first progress and on success, so setListener must run before those callbacks.
 */
package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

public class FinishUploadInstance {
    private static FinishUploadInstance instance = null;
    private FinishUploadInterface myInterface;

    public static FinishUploadInstance getInstance() {
        if (instance == null) {
            instance = new FinishUploadInstance();
        }
        return instance;
    }

    public FinishUploadInterface getListener() {
        return myInterface;
    }

    public void setListener(FinishUploadInterface listener)
    {
        myInterface=listener;
    }
}
