package mp4.group.pishtaz.com.mp4.utils;

/**
 * One comment of a video as ListOfCommentsVideo shows it: writer's name and image, text, answer
 * and date. All are strings.
 */
public class VideoComment {
    /**
     * A plain holder; each field is null until its setter is called.
     */
    private String UserName;
    private String UserImage;
    private String CommentText;
    private String CommentAnswer;
    private String CommentDate;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public String getCommentText() {
        return CommentText;
    }

    public void setCommentText(String commentText) {
        CommentText = commentText;
    }

    public void setCommentAnswer(String commentAnswer) {
        CommentAnswer = commentAnswer;
    }

    public String getCommentDate() {
        return CommentDate;
    }

    public void setCommentDate(String commentDate) {
        CommentDate = commentDate;
    }
}
