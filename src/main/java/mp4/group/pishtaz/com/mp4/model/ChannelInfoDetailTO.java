/*
 * Plain holder filled by setters from a channel info reply. Counts and dates stay strings, so
 * callers parse them if they need to. The id, description and image have setters but no getters,
 * so code outside this package can set them but not read them back.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * Header details of one channel, kept as the strings received.
 */
public class ChannelInfoDetailTO {

    /**
     * Written only by setChannelId; it can be read only inside the model package.
     */
    String channelId;
    String channelName;
    String channelTypeName;
    String userName;
    String channelDescription;
    /**
     * The creation and update dates keep the server's format; nothing here parses them.
     */
    String createChannel_Date;
    String updateChannel_Date;
    /**
     * The video count is text such as "12", not an int.
     */
    String channelVideoCount;
    String channelImage;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getCreateChannel_Date() {
        return createChannel_Date;
    }

    public void setCreateChannel_Date(String createChannel_Date) {
        this.createChannel_Date = createChannel_Date;
    }

    public String getUpdateChannel_Date() {
        return updateChannel_Date;
    }

    public void setUpdateChannel_Date(String updateChannel_Date) {
        this.updateChannel_Date = updateChannel_Date;
    }

    public String getChannelVideoCount() {
        return channelVideoCount;
    }

    public void setChannelVideoCount(String channelVideoCount) {
        this.channelVideoCount = channelVideoCount;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }
}
