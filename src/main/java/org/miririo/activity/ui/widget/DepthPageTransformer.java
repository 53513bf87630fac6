/*
 * Pages at or left of centre stay at full size with no offset. A page entering from the right
 * fades in and grows from MIN_SCALE to full size. A translation cancels its normal slide, so it
 * appears to rise in place from behind the page leaving.
 */
package org.miririo.activity.ui.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class DepthPageTransformer extends BaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void onTransform(View page, float position) {
        if (position <= 0) {

            ViewHelper.setTranslationX(page, 0);
            ViewHelper.setScaleX(page, 1);
            ViewHelper.setScaleY(page, 1);

        } else if (position <= 1) {

            // Scale falls linearly from 1 at position 0 to MIN_SCALE at 1. For example, position
            // 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
            final float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // At position 1 this is minus one page width, which holds the page at the centre while
            // it is still invisible.
            final float translationX = page.getWidth() * -position;
            ViewHelper.setAlpha(page, 1 - position);
            ViewHelper.setPivotY(page, page.getHeight() * 0.5f);
            ViewHelper.setTranslationX(page, translationX);
            ViewHelper.setScaleX(page, scaleFactor);
            ViewHelper.setScaleY(page, scaleFactor);

        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
