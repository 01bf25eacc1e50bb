/*
 * Setter-filled holder of one notification event, with every field a string as received. insdate,
 * message, picAddress and picID have setters only, so they cannot be read from outside this
 * package.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * One notification event (like, comment, share, friend request) as received.
 */
public class EventTO {

    String username;
    /**
     * Kept as the raw string; no set of allowed values is checked here.
     */
    String type;
    /**
     * Two dates are stored: insdate has no getter and grinsdate has one, so readers outside this
     * package see only grinsdate.
     */
    String insdate;
    String grinsdate;
    String message;
    /**
     * imgAddress and picAddress are separate fields with separate setters; only imgAddress can be
     * read back.
     */
    String imgAddress;
    String picAddress;
    String picID;
    String videoAddress;
    String videoName;
    String comment;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInsdate(String insdate) {
        this.insdate = insdate;
    }

    public String getGrinsdate() {
        return grinsdate;
    }

    public void setGrinsdate(String grinsdate) {
        this.grinsdate = grinsdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public void setPicID(String picID) {
        this.picID = picID;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
