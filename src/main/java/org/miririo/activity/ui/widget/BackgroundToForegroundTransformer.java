/*
 * A page left of centre keeps full size and slides away with the swipe. A page on the right is
 * scaled to at least half size, and at positions below 0.5 it grows toward full size as it nears
 * centre. It is also pulled back toward centre by a quarter of its offset.
 */
package org.miririo.activity.ui.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class BackgroundToForegroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float height = view.getHeight();
        final float width = view.getWidth();
        final float scale = min(position < 0 ? 1f : Math.abs(1f - position), 0.5f);

        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, height * 0.5f);
        ViewHelper.setTranslationX(view, position < 0 ? width * position : -width * position * 0.25f);
    }

    /**
     * Returns the larger of the two values, e.g. min(0.3f, 0.5f) gives 0.5f, so the scale above
     * never drops below 0.5.
     */
    private static final float min(float val, float min) {
        return val < min ? min : val;
    }

}
