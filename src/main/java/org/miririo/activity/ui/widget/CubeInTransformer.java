package org.miririo.activity.ui.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class CubeInTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // Right pages turn about their left edge, others about their right.
        ViewHelper.setPivotX(view, position > 0 ? 0 : view.getWidth());
        ViewHelper.setPivotY(view, 0);
        // Rotation about the vertical axis is -90 degrees per page of offset, e.g. position 0.5
        // gives -45.
        ViewHelper.setRotationY(view, position * -90f);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
