/*
 * Lets a long-pressed grid item be dragged to another cell. The long-click listener records its
 * position, and onTouchEvent moves it through DragAdapter.moveItem as the finger crosses cells.
 * Releasing or cancelling ends the drag. markDragged dims the dragged cell after each change and
 * after each layout.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import org.miririo.activity.ui.widget.adapter.DragAdapter;

/**
 * 我的任务表格：长按一项后拖动，拖到哪一格就移到哪一格，松手结束。
 */
public class DragGrid extends GridView {

    /** 正在拖动的项的位置，没有拖动时为INVALID_POSITION */
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                markDragged();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // pointToPosition gives INVALID_POSITION over gaps or past the last item.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to != INVALID_POSITION && to != dragPosition) {
                        ((DragAdapter) getAdapter()).moveItem(dragPosition, to);
                        dragPosition = to;
                    }
                    // The move is consumed, so the grid neither scrolls nor clicks while dragging.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    markDragged();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        markDragged();
    }

    /** 拖动中的项半透明显示 */
    private void markDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter position first visible plus i, so the dragged item is found
            // after scrolling.
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }
}
