package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

import android.widget.ProgressBar;

/**
 * Live state of one download in the queue: its key (Server_FileID + "Q" + Quality), percent done,
 * state label (a TaskStates string, or "0" for a task not yet executed) and the progress bar of
 * the row that shows it, if any. The size is not kept. Written from the download task's thread too.
 */
public class DownloadInfo_Apcenter {
    private final String mFilename;
    /**
     * volatile makes a write from the task thread visible to the UI thread. A read-then-write,
     * though, is not atomic.
     */
    private volatile Integer mProgress;
    private volatile String mDownloadState = TaskStates.FILE_READY;
    /**
     * Stays null until a row attaches its bar, so callers must check for null before updating it.
     */
    private volatile ProgressBar mProgressBar;

    /**
     * size is accepted but never stored.
     */
    public DownloadInfo_Apcenter(String filename, Integer size) {
        mFilename = filename;
        mProgress = 0;
        mProgressBar = null;
    }

    public String getFilename() {
        return mFilename;
    }

    public Integer getProgress() {
        return mProgress;
    }

    public void setProgress(Integer progress) {
        this.mProgress = progress;
    }

    public String getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(String state) {
        mDownloadState = state;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }
}
