/*
 * ActiveAndroid model; each instance is one OtherPeople row holding a user name and profile and
 * cover image strings.
 */
package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OtherPeople")
public class OtherPeopleDA extends Model {

    @Column(name = "UserName")
    public String UserName;

    @Column(name = "ImageProfile")
    public String ImageProfile;

    @Column(name = "ImageCover")
    public String ImageCover;
}
