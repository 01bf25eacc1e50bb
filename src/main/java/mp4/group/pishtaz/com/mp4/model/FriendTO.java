/*
 * Setter-filled holder for one user in a follow list. Only the username, profile image, friend
 * state and follower count have getters. The nickname, both birth dates and isMale can be set but
 * not read from outside this package.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A follower or followed user; friendstate holds one of the PreferencesItems codes.
 */
public class FriendTO {

    String username;
    String nickname;
    String profileimage;
    String birthdate;
    /**
     * A string, not a boolean, so its form is whatever the setter was given.
     */
    String isMale;
    String gregbirthdate;
    /**
     * Not checked here, so any string can be stored.
     */
    String friendstate;
    String followerCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setIsMale(String isMale) {
        this.isMale = isMale;
    }

    public void setGregbirthdate(String gregbirthdate) {
        this.gregbirthdate = gregbirthdate;
    }

    public String getFriendstate() {
        return friendstate;
    }

    public void setFriendstate(String friendstate) {
        this.friendstate = friendstate;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }
}
