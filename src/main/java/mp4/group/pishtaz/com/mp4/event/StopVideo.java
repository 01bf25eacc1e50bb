package mp4.group.pishtaz.com.mp4.event;

/**
 * The event carries only one string, and that string may be null.
 */
public class StopVideo {

    private String showMap;

    public StopVideo(String stop) {
        this.showMap = stop;
    }

    public String getTweeet() {
        return showMap;
    }
}
