/*
 * ActiveAndroid model; each instance is one row of Friend_DA holding a friend's name, nickname and
 * image as strings.
 */
package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * نگهداری لیست دوستان
 */

@Table(name = "Friend_DA")
public class FriendDA extends Model {


    @Column(name = "FRIEND_NAME")
    public String friend_name;

    @Column(name = "FRIEND_NICKNAME")
    public String friend_nickname;

    @Column(name = "FRIEND_IMAGE")
    public String friend_image;


}
