/*
 * Plain string holder for one suggested video, with getter and setter pairs that store values
 * exactly as given. The underscored field names stay as they are, only the four non-id fields can
 * be filled from outside the package, and no value is parsed or checked.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A video suggested next to the one playing. id is never set, so getId() returns null.
 */
public class VideoNewsTO {

    String id;
    String title;
    String video_name;
    String image_address;
    String target_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getImage_address() {
        return image_address;
    }

    public void setImage_address(String image_address) {
        this.image_address = image_address;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
