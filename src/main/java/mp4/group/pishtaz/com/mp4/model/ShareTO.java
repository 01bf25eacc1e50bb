/*
 * Plain data holder for one share: six string fields, each with a getter and setter that store and
 * return the value unchanged and check nothing, so any field stays null until it is set. The
 * fields are package-private, so other classes in the model package can also read or write them
 * directly without the accessors.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A video or picture shared with the user.
 */
public class ShareTO {

    String senderUsername;
    String ownerUsername;
    String ownerProfileImage;
    String image;
    String imageID;
    String shareDate;

    public String getSenderUsername() {
        return senderUsername;
    }

    public void setSenderUsername(String senderUsername) {
        this.senderUsername = senderUsername;
    }

    public String getOwnerUsername() {
        return ownerUsername;
    }

    public void setOwnerUsername(String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    public String getOwnerProfileImage() {
        return ownerProfileImage;
    }

    public void setOwnerProfileImage(String ownerProfileImage) {
        this.ownerProfileImage = ownerProfileImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getShareDate() {
        return shareDate;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }
}
