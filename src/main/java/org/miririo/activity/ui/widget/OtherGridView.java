/*
 * A plain GridView for the other-task grid; it adds no behaviour of its own.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 其他任务的表格。
 */
public class OtherGridView extends GridView {

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
