/*
 * Squeezes pages like an accordion. A page left of centre shrinks toward its left edge, and one on
 * the right shrinks toward its right edge, each by its offset.
 */
package org.miririo.activity.ui.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        ViewHelper.setPivotX(view,
                position < 0 ? 0 : view.getWidth());
        ViewHelper.setScaleX(view, position < 0 ? position + 1.0f : 1.0f - position);
    }
}
