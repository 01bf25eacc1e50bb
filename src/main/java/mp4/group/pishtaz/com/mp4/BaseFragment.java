package mp4.group.pishtaz.com.mp4;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the home page fragments; options are the image display options their lists and pager use.
 */
public class BaseFragment extends Fragment {

    /**
     * This is the same caching as BaseActivity's options: memory and disk, so images are not
     * downloaded again while they are cached.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
