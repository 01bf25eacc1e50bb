package mp4.group.pishtaz.com.mp4.utils;

/**
 * App-wide flags. friendStateChanged is set once the profile screen has read the friendship state.
 */
public class Globals {

    /**
     * Static, so it lasts as long as the process and starts again as false after a restart.
     */
    public static boolean friendStateChanged = false;
}
