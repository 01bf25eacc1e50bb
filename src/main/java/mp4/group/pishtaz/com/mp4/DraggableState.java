/*
 * Four serializable states: minimized, maximized, or closed at the left or right.
 */
package mp4.group.pishtaz.com.mp4;

import java.io.Serializable;

public enum DraggableState implements Serializable {
    MINIMIZED, MAXIMIZED, CLOSED_AT_LEFT, CLOSED_AT_RIGHT
}
