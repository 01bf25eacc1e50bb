/*
 * Lazily creates one shared instance that holds a single NotifyUserChannelListInterface listener;
 * setListener replaces any earlier one, and getListener returns null until one is set.
 */
package mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser;

public class NotifyUserChannelListInstance {
	private static NotifyUserChannelListInstance mInstance = null;
	private NotifyUserChannelListInterface mListener;

	public static NotifyUserChannelListInstance getInstance() {
		if (null == mInstance) {
			mInstance = new NotifyUserChannelListInstance();
		}
		return mInstance;
	}

	public NotifyUserChannelListInterface getListener() {
		return mListener;
	}

	public void setListener(NotifyUserChannelListInterface listener) {
		this.mListener = listener;
	}
}
