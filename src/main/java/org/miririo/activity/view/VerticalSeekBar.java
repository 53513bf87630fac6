/*
 * Displays a SeekBar vertically by swapping the width and height specs in onMeasure and passing
 * swapped sizes to the parent in onSizeChanged. onDraw rotates the canvas, and onTouchEvent maps
 * the touch's Y position to progress itself. Changes are reported through its own listener
 * interface rather than the parent's, which is never set by this class.
 */
package org.miririo.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar：进度0在顶部，向下增大。使用自己的监听接口。
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高互换后按横向测量
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The horizontal measurement's height becomes this view's width, and its width becomes
        // this view's height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent sees horizontal dimensions, so its track length spans this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 顺时针转90度：横向的左端（进度0）在上
        canvas.rotate(90);
        // After the 90-degree turn the drawing would fall outside the view, and shifting by the
        // width moves it back inside.
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // While enabled, every event is consumed, so the gesture stays with this view.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Left and right padding are used along the vertical axis because the parent laid the bar
        // out horizontally.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float scale = available <= 0 ? 0 : (event.getY() - getPaddingLeft()) / available;
        // For example, with height 220, padding of 10 on each side and max 100, the track is 200
        // px. A touch at y=110 gives 0.5 and progress 50, and touches beyond either end clamp to 0
        // or max.
        int progress = Math.round(Math.max(0f, Math.min(1f, scale)) * getMax());
        // The listener is called only when the value actually changes, always with fromUser true.
        if (progress != getProgress()) {
            setProgress(progress);
            // 重新布置滑块位置
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }
}
