package mp4.group.pishtaz.com.mp4.model;

/**
 * A comment on a notified item; no field is read yet.
 */
public class CommentTO {
}
