/*
 * Holder for a home page channel: its title, image and id as strings, plus a follow flag.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A channel on the home page; status tells whether the user follows it.
 */
public class ChannelTO {

    String channelTitle;
    String channelImage;
    String channelId;
    /**
     * Starts false, meaning not followed, until setStatus is called; isStatus reads it.
     */
    boolean status;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
