/*
 * Binds PublishVideoActivity's tbDirect toggle when ButterKnife.inject runs. It looks up the
 * required view, stores it in the field, and forwards each checked-state change to
 * onDirectCheckedChange; reset clears the field again.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import mp4.group.pishtaz.com.mp4.R;

public class PublishVideoActivity$$ViewInjector<T extends PublishVideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if the layout has no tbDirect view.
    view = finder.findRequiredView(source, R.id.tbDirect, "field 'tbDirect' and method 'onDirectCheckedChange'");
    target.tbDirect = finder.castView(view, R.id.tbDirect, "field 'tbDirect'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onDirectCheckedChange(p1);
        }
      });
  }

  @Override public void reset(T target) {
    target.tbDirect = null;
  }
}
