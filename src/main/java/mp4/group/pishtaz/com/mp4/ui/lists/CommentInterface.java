/*
 * Single-method callback, updateComment, stored and handed out by CommentInstance.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

public interface CommentInterface {
    public void updateComment();
}
