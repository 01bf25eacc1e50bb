package mp4.group.pishtaz.com.mp4.model;

/**
 * A channel of a user's profile. The type, notice and description are public fields, filled
 * only when the channel is opened for editing.
 */
public class ChannelProfileTO {

    /**
     * These are written directly, since they have no setters. They stay null for a channel that
     * was never opened for editing.
     */
    public String ChannelTypeId;
    public String ChannelNotic_Id;
    public String ChannelDescription;

    String channelId;
    String channelName;
    String lastImage;
    /**
     * The video count is kept as text and is not parsed.
     */
    String videoCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLastImage() {
        return lastImage;
    }

    public void setLastImage(String lastImage) {
        this.lastImage = lastImage;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
