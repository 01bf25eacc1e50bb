/*
 * ActiveAndroid row in NotificationDA holding notification counts and an ID, all as String
 * columns, so callers must parse counts before doing arithmetic on them.
 */
package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NotificationDA")
public class NotificationDA extends Model {

    @Column(name = "notificationCount")
    public String notificationCount;

    @Column(name = "notificationMemberCount")
    public String notificationMemberCount;

    @Column(name = "notificationShareCount")
    public String notificationShareCount;

    @Column(name = "notificationId")
    public String notificationId;
}
