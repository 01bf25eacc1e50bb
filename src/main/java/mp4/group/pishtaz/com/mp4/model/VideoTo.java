/*
 * Carries one video's fields between the code that reads server replies and the screens that show
 * them, with no logic beyond storing values. Besides the video itself it holds uploader data,
 * channel data, one stream address per resolution, and sender and date fields. The accessors pass
 * values straight through, so every field except videoVisit is null until it is set.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * One video as the lists and the player get it from the server; every value is kept as
 * the string received. notificationTypeId is set only when a notification opens the video.
 */
public class VideoTo {

    /**
     * Public and without accessors, so callers read and write it directly.
     */
    public String notificationTypeId;

    String videoTitle;
    String videoPath;
    String videoImage;
    /**
     * Starts as an empty string rather than null, so getVideoVisit returns "" for a video whose
     * visit count was never set.
     */
    String videoVisit = "";
    /**
     * videoDescription, like userImage, userVideoCount, userFollower, channelCount, tags,
     * nickName, channel_Name and userHistoryId, has only a setter, so code outside this package
     * can store it but never read it back.
     */
    String videoDescription;
    String videoName;
    String uploadDate;
    String videoDuration;
    String userName;
    String userImage;
    String userVideoCount;
    String userFollower;
    String channelCount;
    String videoLike;
    String categoryName;
    String tags;
    String userId;
    String nickName;
    String channelId;
    String channelName;
    /**
     * channelName and channel_Name are separate fields: getChannelName returns only channelName,
     * so a value stored with setChannel_Name is never returned by it.
     */
    String channel_Name;
    String channelImage;
    /**
     * One address per resolution, each set and read on its own; the class neither picks a
     * resolution nor falls back to another one, so any resolution that was not set is simply null.
     */
    String url2160;
    String url1440;
    String url1080;
    String url720;
    String url480;
    String url360;
    String url200;
    String sentDate;
    String dateName;
    String userHistoryId;
    String userSenderName;
    /**
     * The getter and setter keep the uuer spelling of this field, so callers must use
     * getUuerSenderImage and setUuerSenderImage.
     */
    String uuerSenderImage;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoVisit() {
        return videoVisit;
    }

    public void setVideoVisit(String videoVisit) {
        this.videoVisit = videoVisit;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserVideoCount(String userVideoCount) {
        this.userVideoCount = userVideoCount;
    }

    public void setUserFollower(String userFollower) {
        this.userFollower = userFollower;
    }

    public void setChannelCount(String channelCount) {
        this.channelCount = channelCount;
    }

    public String getVideoLike() {
        return videoLike;
    }

    public void setVideoLike(String videoLike) {
        this.videoLike = videoLike;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setChannel_Name(String channel_Name) {
        this.channel_Name = channel_Name;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getUrl2160() {
        return url2160;
    }

    public void setUrl2160(String url2160) {
        this.url2160 = url2160;
    }

    public String getUrl1440() {
        return url1440;
    }

    public void setUrl1440(String url1440) {
        this.url1440 = url1440;
    }

    public String getUrl1080() {
        return url1080;
    }

    public void setUrl1080(String url1080) {
        this.url1080 = url1080;
    }

    public String getUrl720() {
        return url720;
    }

    public void setUrl720(String url720) {
        this.url720 = url720;
    }

    public String getUrl480() {
        return url480;
    }

    public void setUrl480(String url480) {
        this.url480 = url480;
    }

    public String getUrl360() {
        return url360;
    }

    public void setUrl360(String url360) {
        this.url360 = url360;
    }

    public String getUrl200() {
        return url200;
    }

    public void setUrl200(String url200) {
        this.url200 = url200;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public void setUserHistoryId(String userHistoryId) {
        this.userHistoryId = userHistoryId;
    }

    public String getUserSenderName() {
        return userSenderName;
    }

    public void setUserSenderName(String userSenderName) {
        this.userSenderName = userSenderName;
    }

    public String getUuerSenderImage() {
        return uuerSenderImage;
    }

    public void setUuerSenderImage(String uuerSenderImage) {
        this.uuerSenderImage = uuerSenderImage;
    }
}
