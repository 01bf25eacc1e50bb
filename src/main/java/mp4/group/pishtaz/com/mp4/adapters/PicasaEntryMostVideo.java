/*
 * Holds one video entry for a most-visited list, with title, thumbnail URL, user, visit count,
 * category and upload date, all kept as strings. Values are read and replaced through getter and
 * setter pairs.
 */
package mp4.group.pishtaz.com.mp4.adapters;

public class PicasaEntryMostVideo {


    private String rank;

    private String mTitle;
    private String mThumbnailUrl;
    private String user;
    private String visited;
    private String category;
    private String uploadDate;

    /**
     * Arguments map in order to title, thumbnail, user, visited, category and upload date. Visited
     * is stored as text, so no numeric parsing or range check happens here.
     */
    public PicasaEntryMostVideo(String title, String thumbnailUrl, String user,String visited,String category,String uploadDate) {
        super();
        mTitle = title;
        mThumbnailUrl = thumbnailUrl;
        this.user = user;
        this.visited=visited;
        this.category=category;
        this.uploadDate=uploadDate;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * getTitle and getmTitle, like the two thumbnail getters, read one field, so setmTitle changes
     * what both return.
     */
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

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }
}
