package mp4.group.pishtaz.com.mp4.ui.lists;

import mp4.group.pishtaz.com.mp4.model.VideoTo;

/**
 * Full page of the most viewed videos (opened by MainActivity.replaceFragment): the same grid as
 * FragmentMostVideoSide.
 */
public class FragmentMostVideo extends FragmentMostVideoSide {

    /**
     * Implemented by the hosting activity; the grid calls back through it to open a channel's list
     * or to play the tapped video.
     */
    public interface FragmentMostView {
        void goToChannelList(String channelId, String channelTitle);

        void clickMovie(int pos, VideoTo videoTo);

        void replaceFragment();
    }
}
