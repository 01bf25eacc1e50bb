/*
 * Constant names for the shared preferences file and its keys, plus the string codes used for
 * friendship states and request actions.
 */
package mp4.group.pishtaz.com.mp4.model;

public class PreferencesItems {

    //Shared Preferences
    public static final String PREFS_NAME = "MP4Shared";

    /**
     * Login state, token and user id are stored under these keys in the MP4Shared file.
     */
    public static final String IS_LOGIN = "isLogin";
    public static final String TOKEN = "token";
    public static final String USER_ID = "User_Id";


    /**
     * Account-recovery values use their own keys, so they are stored apart from the logged-in
     * user's id and token.
     */
    public static final String RECOVERY_USER_ID = "recovery_user_id";
    public static final String RECOVERY_MOBILE = "recovery_mobile";
    public static final String RECOVERY_TOKEN = "recovery_token";



    public static final String USERNAME = "UserName";
    public static final String EMAIL = "EMAIL";


    public static final String PROFILE_PICTURE = "PROFILE_PICTURE";
    public static final String USER_IMAGE = "User_Profile_Image";
    /**
     * These codes are not final and so can be reassigned at runtime. Values overlap across groups:
     * FRIEND and ACCEPT_REQUEST are both "1", and REQUESTED and IGNORE_REQUEST are both "2", so a
     * value only has meaning within its own group.
     */
    public static String FRIEND = "1";
    public static String PENDING = "0";
    public static String NOT_FRIEND = "-1";
    public static String REQUESTED = "2";
    public static String ACCEPT_REQUEST = "1";
    public static String IGNORE_REQUEST = "2";
    public static String DELETE_FRIEND = "3";
    public static final String USER_COVER = "User_Profile_Cover";


}
