/*
 * Count badge: a white 10sp label on a red oval at least 18dp square. When given a target, the
 * constructor moves the target into a new FrameLayout, which takes the target's old index and
 * layout params in the parent. It then adds the badge to the frame's top right corner.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count bubble drawn over the top right corner of a target view. It starts hidden;
 * show() and hide() toggle it. With a null target it is attached to nothing.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(Color.parseColor("#e53935"));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 18dp converted to pixels for this screen, for example 36 px at density 2.0; it is used
        // as the minimum size and as the badge height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setMinWidth(size);
        setMinHeight(size);
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target, size);
        }
    }

    private void applyTo(View target, int size) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // The target must already sit in a ViewGroup; its index and layout params are read before
        // removal so the frame takes exactly its slot.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
