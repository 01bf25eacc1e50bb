/*
 * Carrier for one message string, set once in the constructor and read back through getMessage.
 */
package mp4.group.pishtaz.com.mp4.event;

public class StopVideo {

    private String message;

    public StopVideo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
