package mp4.group.pishtaz.com.mp4.menu_up.search;

/**
 * One search suggestion row of SearchAdapter.
 */
public class Item {
}
