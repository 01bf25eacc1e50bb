package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One row per app of the "other apps" list, saved from the server on the first run. AppID holds
 * the server's "Id" and apkSize its "Size"; every value is kept as the string received.
 */
@Table(name = "OtherAppDA")
public class OtherAppDA extends Model {

    /**
     * The column names make up the stored schema. Renaming one leaves the rows saved on the first
     * run under the old column.
     */
    @Column(name = "apkFileName")
    public String apkFileName;

    @Column(name = "Title")
    public String Title;

    @Column(name = "apkFile")
    public String apkFile;

    @Column(name = "AppID")
    public String AppID;

    @Column(name = "ThumIcon")
    public String ThumIcon;

    @Column(name = "apkSize")
    public String apkSize;

    @Column(name = "FaName")
    public String FaName;

    @Column(name = "Description")
    public String Description;

    @Column(name = "Images")
    public String Images;
}
