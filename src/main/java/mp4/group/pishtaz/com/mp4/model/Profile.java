/*
 * Holder of a user's name, profile image and cover image; profileImage has a setter but no getter,
 * so outside this package only the name and cover can be read.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A user's name with profile and cover images.
 */
public class Profile {

    String userName;
    String profileImage;
    String coverImage;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
