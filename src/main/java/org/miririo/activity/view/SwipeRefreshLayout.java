/*
 * Finds the first ListView among its descendants and watches both touches and scroll callbacks.
 * dispatchTouchEvent follows vertical drags without consuming them: past pullDistance at the top
 * it tries a refresh, and past pullDistance the other way at the bottom it tries a load. onScroll
 * also tries a load when a user scroll reaches the end. The refreshing and loading flags block
 * both actions until the caller clears them.
 */
package org.miririo.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 包着一个ListView的下拉刷新/上拉加载控件。
 * 列表在顶部时下拉超过一定距离回调onRefresh（pull2refresh为true时），
 * 列表到底后继续上拉或滚动到底回调onLoad（pull2load为true时）；
 * 回调后显示进度圈，直到setRefreshing(false)/setLoading(false)。
 */
public class SwipeRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** 是否允许下拉刷新 */
    public boolean pull2refresh = true;
    /** 是否允许上拉加载 */
    public boolean pull2load = true;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private ListView listView;
    private ProgressBar refreshProgress;
    private ProgressBar loadProgress;
    private boolean refreshing;
    private boolean loading;
    /** 手势在列表顶部/底部开始拉动时的纵坐标 */
    private float startY;
    /**
     * Six touch slops; for example, a slop of 8 px means a 48 px drag.
     */
    private final int pullDistance;
    /**
     * Updated by onScrollStateChanged so that onScroll can ignore callbacks that arrive while the
     * list is idle, such as those after a layout change.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The search is depth-first and takes the first ListView found; without one, touch
        // tracking is skipped.
        listView = findListView(this);
        if (listView != null) {
            // Takes over the list's single scroll listener, replacing any set earlier.
            listView.setOnScrollListener(this);
        }
        // Added after the children, so the progress bars draw over the list at the top and bottom
        // centre.
        refreshProgress = addProgress(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        loadProgress = addProgress(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ProgressBar addProgress(int gravity) {
        ProgressBar progress = new ProgressBar(getContext());
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return progress;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The progress bars are created in onFinishInflate, so these setters only work after
        // inflation.
        refreshProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        loadProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private boolean isAtTop() {
        // At the top means the first item is visible and its top edge is not above the top
        // padding. An empty list also counts as at the top.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean isAtBottom() {
        // At the bottom needs at least one item, with the last one visible and its bottom edge
        // inside the bottom padding. An empty list is never at the bottom.
        int count = listView.getCount();
        return count > 0 && listView.getLastVisiblePosition() == count - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom()
                <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * 只观察手势，不拦截，列表照常滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always passed on to super, so the list scrolls normally while drags are
        // measured.
        if (listView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    boolean atTop = isAtTop();
                    boolean atBottom = isAtBottom();
                    if (!atTop && !atBottom) {
                        // 还没到头，从到头的那一刻重新计算拉动距离
                        startY = y;
                    } else if (atTop && y - startY > pullDistance) {
                        // Resetting startY after a trigger means another full pullDistance is
                        // needed before the next attempt. For example, at the top with startY 100
                        // and a distance of 48, a move to 149 fires.
                        startY = y;
                        startRefresh();
                    } else if (atBottom && startY - y > pullDistance) {
                        // The same reset applies after an upward drag at the bottom fires a load.
                        startY = y;
                        startLoad();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        // Checks both flags so a refresh never starts while a load is running, and the reverse.
        if (pull2refresh && !refreshing && !loading && onRefreshListener != null) {
            setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    private void startLoad() {
        if (pull2load && !refreshing && !loading && onLoadListener != null) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * 用户滚动（含惯性滑动）到列表最后一项时加载
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position reaches the item count, for example 40 + 10 >= 50.
        // Repeated calls are absorbed by the loading flag in startLoad.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoad();
        }
    }
}
