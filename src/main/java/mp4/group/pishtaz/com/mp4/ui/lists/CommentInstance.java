/*
 * Lazily created singleton that holds one CommentInterface listener, which setListener registers
 * and getListener returns.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

public class CommentInstance {
    private static CommentInstance instance;
    private CommentInterface myInterface;
    public static CommentInstance getInstance(){
        if (instance==null)
            instance = new CommentInstance();
        return  instance;
    }

    /**
     * Returns null until setListener runs.
     */
    public CommentInterface getListener(){
        return myInterface;
    }

    public void setListener(CommentInterface Listener){
        myInterface = Listener;
    }
}
