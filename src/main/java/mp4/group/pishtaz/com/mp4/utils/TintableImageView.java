package mp4.group.pishtaz.com.mp4.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import mp4.group.pishtaz.com.mp4.R;

/**
 * ImageView whose drawable is tinted from the color state list given in app:tint,
 * so a tab icon follows its tab's selected state.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView);
        // Null when the layout gives no app:tint; the drawable is then drawn untinted.
        tint = a.getColorStateList(R.styleable.TintableImageView_tint);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null)
            setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }
}
