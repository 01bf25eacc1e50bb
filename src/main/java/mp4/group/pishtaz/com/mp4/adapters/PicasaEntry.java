/*
 * Holds a title, a thumbnail URL and a user name for one list item. getTitle and getmTitle read
 * the same field, as do getThumbnailUrl and getmThumbnailUrl, so a setter changes what both
 * getters return.
 */
package mp4.group.pishtaz.com.mp4.adapters;

public class PicasaEntry {
    private String mThumbnailUrl;
    private String mTitle;
    private String user;


    /**
     * Values are stored exactly as given, nulls included.
     */
    public PicasaEntry(String title, String thumbnailUrl, String user) {
        super();
        mTitle = title;
        mThumbnailUrl = thumbnailUrl;
        this.user = user;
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
}
