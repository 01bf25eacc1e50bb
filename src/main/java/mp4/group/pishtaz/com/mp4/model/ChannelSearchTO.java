/*
 * Getter and setter holder for a channel row in search or follow lists. Every field, including the
 * video count, is a string as received, and the owner's user name comes with the channel.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A channel found by search or followed by the user.
 */
public class ChannelSearchTO {

    String userName;
    String channelId;
    String channelName;
    /**
     * Held as text such as "7"; convert it before doing any arithmetic.
     */
    String videoCount;
    String image;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
