/*
 * Carries what the main list adapter shows for one video: title, thumbnail URL, uploader, time
 * text, visit count and the video name used in share links and reports. All values are strings
 * stored as given, and the adapter prints time and visit without changing them.
 */
package mp4.group.pishtaz.com.mp4.adapters;

public class PicasaEntryMain {
    private String mThumbnailUrl;
    private String mTitle;
    private String user;

    private String time;
    private String visit;
    private String videoName;


    /**
     * Parameter order is title, thumbnail, user, time, visit, video name; swapping two strings
     * still compiles but puts text into the wrong row field.
     */
    public PicasaEntryMain(String title, String thumbnailUrl, String user,String time,String visit,String videoName) {
        super();
        mTitle = title;
        mThumbnailUrl = thumbnailUrl;
        this.user = user;
        this.time=time;
        this.visit=visit;
        this.videoName=videoName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getmThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setmThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
