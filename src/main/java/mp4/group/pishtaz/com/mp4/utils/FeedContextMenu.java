package mp4.group.pishtaz.com.mp4.utils;

/**
 * Pop-up context menu of a feed item. The player and info panels only keep a reference to it
 * and drop it when their view leaves the window.
 */
public class FeedContextMenu {
}
