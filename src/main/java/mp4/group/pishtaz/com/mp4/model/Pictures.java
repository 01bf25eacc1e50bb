/*
 * A plain data holder for one picture and the user who posted it, with a getter and setter for
 * each field. Every value is stored as given, with no checks or conversion. Because the class is
 * Serializable and every field is a String or an int, an instance can be put whole into a Bundle
 * or Intent. Fields that are never set stay null, and the two int fields stay 0.
 */
package mp4.group.pishtaz.com.mp4.model;

import java.io.Serializable;

public class Pictures implements Serializable {

    /**
     * This String id is separate from the int id below; the two setters are independent and
     * nothing keeps the values in step.
     */
    String imageId;
    String imageTitle;
    /**
     * Counts are kept as Strings, so they must be parsed before any arithmetic, and an unset count
     * is null rather than zero.
     */
    String imageCommentCount;
    String imageAlbumName;
    String imageThumbnail;
    /**
     * The original, thumbnail and sized image URLs are independent strings; nothing in this class
     * chooses among them or checks that they are set.
     */
    String imageURLOriginal;
    String imageURL200;
    String imageURL480;
    String imageURL720;
    String imageURL1080;
    String imageLikeCount;
    String imageUploadDate;
    String userImageCount;
    String userAlbumCount;
    String userName;
    String imageDes;
    String quality;
    /**
     * A primitive int, so a picture whose height was never set reports 0 rather than null.
     */
    int height;
    int id;
    String userNickName;
    /**
     * The capitalised name differs in case from the setter's parameter, so the setter assigns it
     * without needing this.
     */
    String LikeState;

    String userProfileImage;

    /**
     * A String flag, stored in whatever form the caller sets it.
     */
    String isFollowing;

    public String getImageDes() {
        return imageDes;
    }

    public void setImageDes(String imageDes) {
        this.imageDes = imageDes;
    }

    public String getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(String isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageCommentCount() {
        return imageCommentCount;
    }

    public void setImageCommentCount(String imageCommentCount) {
        this.imageCommentCount = imageCommentCount;
    }

    public String getImageAlbumName() {
        return imageAlbumName;
    }

    public void setImageAlbumName(String imageAlbumName) {
        this.imageAlbumName = imageAlbumName;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public String getImageURLOriginal() {
        return imageURLOriginal;
    }

    public void setImageURLOriginal(String imageURLOriginal) {
        this.imageURLOriginal = imageURLOriginal;
    }

    public String getImageURL200() {
        return imageURL200;
    }

    public void setImageURL200(String imageURL200) {
        this.imageURL200 = imageURL200;
    }

    public String getImageURL480() {
        return imageURL480;
    }

    public void setImageURL480(String imageURL480) {
        this.imageURL480 = imageURL480;
    }

    public String getImageURL720() {
        return imageURL720;
    }

    public void setImageURL720(String imageURL720) {
        this.imageURL720 = imageURL720;
    }

    public String getImageURL1080() {
        return imageURL1080;
    }

    public void setImageURL1080(String imageURL1080) {
        this.imageURL1080 = imageURL1080;
    }

    public String getImageLikeCount() {
        return imageLikeCount;
    }

    public void setImageLikeCount(String imageLikeCount) {
        this.imageLikeCount = imageLikeCount;
    }

    public String getImageUploadDate() {
        return imageUploadDate;
    }

    public void setImageUploadDate(String imageUploadDate) {
        this.imageUploadDate = imageUploadDate;
    }

    public String getUserImageCount() {
        return userImageCount;
    }

    public void setUserImageCount(String userImageCount) {
        this.userImageCount = userImageCount;
    }

    public String getUserAlbumCount() {
        return userAlbumCount;
    }

    public void setUserAlbumCount(String userAlbumCount) {
        this.userAlbumCount = userAlbumCount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    public String getLikeState() {
        return LikeState;
    }

    public void setLikeState(String likeState) {
        LikeState = likeState;
    }
}
