/*
 * Holder of one push notification's fields as strings. sender and profileimage have getters but no
 * setters, so they can be assigned only from inside this package and are null until then.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A push notification: its type, id, text, sender and images.
 */
public class NotificationTO {

    String type;
    /**
     * Kept as a string even when it holds a number.
     */
    String id;
    String text;
    String username;
    String sender;
    String photourl;
    String profileimage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSender() {
        return sender;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getProfileimage() {
        return profileimage;
    }
}
