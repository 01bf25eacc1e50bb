/*
 * ActiveAndroid row in table DownLoadDA for one file download: local file name and path, the
 * matching server file ID and path, display name, image and quality, plus progress and status.
 */
package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DownLoadDA")
public class DownLoadDA extends Model {

    @Column(name = "FileName")
    public String FileName;

    @Column(name = "FilePath")
    public String FilePath;

    @Column(name = "VideoName")
    public String VideoName;

    @Column(name = "Image")
    public String Image;

    @Column(name = "Quality")
    public String Quality;

    @Column(name = "Server_FileID")
    public String Server_FileID;

    @Column(name = "Server_FilePath")
    public String Server_FilePath;

    /**
     * Plain int column; no range or meaning for the values is enforced here.
     */
    @Column(name = "DownloadPercent")
    public int DownloadPercent;

    @Column(name = "DownLoadStatus")
    public int DownLoadStatus;
}
