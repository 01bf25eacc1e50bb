package mp4.group.pishtaz.com.mp4.menu_up.search;

/**
 * Holder of the current search; MainActivity keeps one instance.
 */
public class FatSecretSearchItem {
}
