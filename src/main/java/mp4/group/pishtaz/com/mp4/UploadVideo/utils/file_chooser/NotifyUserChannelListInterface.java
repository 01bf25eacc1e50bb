/*
 * Callback with a single no-argument method, notifyList, the type held by
 * NotifyUserChannelListInstance.
 */
package mp4.group.pishtaz.com.mp4.UploadVideo.utils.file_chooser;

public interface NotifyUserChannelListInterface {
	public void notifyList();
}
