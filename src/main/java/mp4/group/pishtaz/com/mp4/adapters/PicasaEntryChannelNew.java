/*
 * Describes one channel: its title, thumbnail URL, a boolean status, an id and its list of videos.
 * Every field is set in the constructor and can be changed through setters. The paired getters
 * getTitle and getmTitle return the same field, as do the two thumbnail getters.
 */
package mp4.group.pishtaz.com.mp4.adapters;

import java.util.ArrayList;

import mp4.group.pishtaz.com.mp4.model.VideoTo;

public class PicasaEntryChannelNew {




    private String mThumbnailUrl;
    private String mTitle;
    private boolean status;
    private String channelID;

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public ArrayList<VideoTo> getChannelVideos() {
        return channelVideos;
    }

    public void setChannelVideos(ArrayList<VideoTo> channelVideos) {
        this.channelVideos = channelVideos;
    }

    private ArrayList<VideoTo> channelVideos;

    /**
     * The video list reference is stored as passed, without a copy, so later changes made to that
     * list show through getChannelVideos.
     */
    public PicasaEntryChannelNew(String title, String thumbnailUrl, ArrayList<VideoTo> channelVideos, boolean status, String channelID) {
        super();
        mTitle = title;
        this.status=status;
        mThumbnailUrl = thumbnailUrl;
        this.channelVideos = channelVideos;
        this.channelID = channelID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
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

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
