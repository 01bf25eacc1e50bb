/*
 * Constants for the profile and publishing screens: two upload endpoints and an image directory
 * name. PublishVideoActivity posts its multipart upload to FILE_UPLOAD_URL.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

public class Config {
    public static final String FILE_UPLOAD_URL = "http://test.velmora.example/android/fileUpload.php";


    public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";


    public static final String FILE_UPLOAD_URL_ACCOUNTS = "http://accounts.velmora.example/api/token/UpdateProfilePhoto";
}
