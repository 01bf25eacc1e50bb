/*
 * Plain string holder for one search hit, filled through setters. nickName and firstName have
 * setters but no getters, so outside the model package they can be written but not read back, and
 * friendCount is kept as a string rather than a number.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A member found by search.
 */
public class UserTO {

    String userName;
    String nickName;
    String firstName;
    String profileImage;
    String friendCount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }
}
