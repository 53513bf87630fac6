/*
 * Lets the user edit their task list: a draggable grid holds the chosen tasks, and a second grid
 * holds the other tasks of one server-side category, picked from a row of buttons built at
 * runtime. Startup sends a category query (tag 1003). Its success selects the first category and
 * fetches that category's tasks (tag 1002), which are cached per category id and shown minus the
 * tasks already chosen. Clicking an item in either grid moves it to the other grid with a snapshot
 * animation, and isMove blocks further clicks until the animation ends. Leaving by the back key or
 * the action bar sends the list (tag 1005) only when it differs from the list passed in.
 */
package org.miririo.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.bean.Task;
import org.miririo.activity.bean.TaskCatLogs;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.bean.UserCatLog;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.listener.CategoryTaskChangListener;
import org.miririo.activity.ui.widget.DragGrid;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.ui.widget.OtherGridView;
import org.miririo.activity.ui.widget.adapter.DragAdapter;
import org.miririo.activity.ui.widget.adapter.OtherAdapter;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 自定义频道切换
 */
public class ChanelFragment extends AppBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the starting task list and initData reads it back.
     */
    private static final String TASKSARG = "taskArgs";
    // 显示分类信息的按钮组
    private LinearLayout categoryGroup_content;
    // 我的任务
    DragAdapter userAdapter;
    // 其他频道
    OtherAdapter otherAdapter;
    // 可拖拽的GridView
    private DragGrid userGridView;
    /**
     * Grid of the selected category's tasks that are not yet in userChannelList; clicking one
     * moves it into userGridView.
     */
    private OtherGridView otherGridView;
    private MainActionBar actionBar;
    /**
     * Caption naming the category whose tasks otherGridView currently shows.
     */
    private TextView more_task_text;
    // 其他频道的集合
    ArrayList<TaskDesc> otherChannelList = new ArrayList<TaskDesc>();

    // 我的任务集合
    ArrayList<TaskDesc> userChannelList = new ArrayList<TaskDesc>();

    // 用户进行点击的任务分类
    private UserCatLog clickUserCatLog;

    // 每个分类的任务，只加载一次
    private HashMap<Integer, ArrayList<TaskDesc>> categoryTasks;

    // 重新获取
    private TextView get_category;

    /**
     * True from a move's click while its copy is in flight; onItemClick ignores clicks until the
     * animation ends so two moves cannot overlap.
     */
    boolean isMove = false;// 是否移动
    /**
     * Receives userChannelList after the server confirms a save; it must be set before a save
     * succeeds, because case 1005 of onSuccess calls it without a null check.
     */
    private CategoryTaskChangListener categoryTaskChangListener;

    /**
     * Width in pixels of each category button, a sixth of the screen width; on a 1080-pixel-wide
     * screen that is 180.
     */
    private int mItemWidth;

    /**
     * Task list passed in through the arguments; it is never edited and is the baseline that
     * isTaskChange compares against.
     */
    private ArrayList<TaskDesc> currentTasks;

    /**
     * Categories returned by the 1003 query; while this is null or empty, tasks cannot be moved
     * out of userGridView.
     */
    private ArrayList<UserCatLog> userLogs;


    /**
     * Wraps the starting task list in a Bundle; initData reads it back without a check, so the
     * fragment must be created through this method.
     */
    public static ChanelFragment newInstance(ArrayList<TaskDesc> args) {
        ChanelFragment fragment = new ChanelFragment();
        Bundle b = new Bundle();
        b.putSerializable(TASKSARG, args);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    protected void initData() {
        currentTasks = (ArrayList<TaskDesc>) getArguments().get(TASKSARG);
        this.categoryTasks = new HashMap<Integer, ArrayList<TaskDesc>>();
        getUserCatLogs();
        // addAll copies references, so both lists hold the same objects; isTaskChange relies on
        // this when it compares positions by identity.
        userChannelList.addAll(currentTasks);
    }

    /**
     * Sends the category query with the token and user id stored in the "system_set" preferences;
     * the reply arrives in onSuccess or onError under tag 1003.
     */
    private void getUserCatLogs() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);

        Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        int tag = 1003;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "queryAllCatlogs");
        params.put("token", token);
        params.put("userid", userid);
        Request req = new Request(tag, params);
        go(tag, req, true, R.string.loading, false, false);
    }

    /**
     * 根据分类获取任务，此处不用缓存，
     * getTaskByCategoryID
     */
    private void getTaskByCategoryID(int catlogID) {
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);

        Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        // Tag 1002 routes the reply to the branch that caches the list under the category selected
        // at that moment and fills otherGridView.
        int tag = 1002;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "queryTaskByCatlogID");
        params.put("token", token);
        params.put("userid", userid);
        params.put("catlogID", catlogID);
        Request req = new Request(tag, params);
        go(tag, req, true, R.string.loading, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置GRIDVIEW对应的数据
     */
    private void setData() {
        userAdapter = new DragAdapter(getActivity(), userChannelList);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(getActivity(), otherChannelList);
        otherGridView.setAdapter(otherAdapter);

        // One listener serves both grids; onItemClick tells them apart by the parent's view id.
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = (MainActionBar) mLayout.findViewById(R.id.listcategory_action_bar);
        // Retry text; it is shown only after the category query fails.
        get_category = (TextView) mLayout.findViewById(R.id.get_category);
        get_category.setOnClickListener(this);
        actionBar.setTitle("编辑分类");
        userGridView = (DragGrid) mLayout.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) mLayout.findViewById(R.id.otherGridView);
        categoryGroup_content = (LinearLayout) mLayout.findViewById(R.id.categoryGroup_content);// 任务类容
        more_task_text = (TextView) mLayout.findViewById(R.id.more_task_text);
        mLayout.findViewById(R.id.acition_bar_back).setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mItemWidth = dm.widthPixels / 6;
        setData();
    }

    /**
     * 生成分类ui
     */
    private void initCategoryView() {
        // The category reply can arrive after the fragment has left its activity, and without an
        // activity no buttons can be created.
        if (getActivity() == null) {
            return;
        }
        if (!CheckUtil.IsEmpty(userLogs)) {
            for (int i = 0; i < userLogs.size(); i++) {
                final UserCatLog taskCat = userLogs.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 5;
                params.rightMargin = 5;
                TextView mbutton = new TextView(getActivity());
                mbutton.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
                mbutton.setBackgroundResource(R.drawable.opinionbtn_task_style);
                mbutton.setGravity(Gravity.CENTER);
                mbutton.setPadding(5, 5, 5, 5);
                // Each button carries its category as both id and tag; changeCategoryGroupState
                // finds the selected button by this tag.
                mbutton.setId(taskCat.getId());
                mbutton.setTag(taskCat);
                mbutton.setText(taskCat.getName());
                mbutton.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
                mbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A click empties otherGridView at once and marks this button, then
                        // refills the grid from the cache or, on a miss, with a 1002 request.
                        clickUserCatLog = (UserCatLog) v.getTag();
                        int catlogID = clickUserCatLog.getId();
                        otherChannelList.clear();
                        otherAdapter.notifyDataSetChanged();
                        changeCategoryGroupState();
                        ArrayList<TaskDesc> currentTask = categoryTasks.get(clickUserCatLog.getId());
                        // Only non-empty lists are ever cached, so a category whose query failed
                        // or came back empty is requested again on every click.
                        if (CheckUtil.IsEmpty(currentTask)) {
                            getTaskByCategoryID(catlogID);
                        } else {
                            setOtherTaskData(currentTask);
                        }
                    }
                });
                categoryGroup_content.addView(mbutton);
            }
        }
    }

    /**
     * 设置其他任务数据
     */
    private void setOtherTaskData(ArrayList<TaskDesc> currentTasks) {
        // Works on a copy so the cached list in categoryTasks is not altered. Each chosen task is
        // removed by equals, first occurrence only; for example, a category of [A, B, C] with B
        // already chosen shows [A, C].
        ArrayList<TaskDesc> newDatas = new ArrayList<TaskDesc>(currentTasks);
        for (int i = 0; i < userChannelList.size(); i++) {
            TaskDesc channel = userChannelList.get(i);
            if (newDatas.contains(channel)) {
                newDatas.remove(channel);
            }
        }
        otherChannelList.clear();
        otherChannelList.addAll(newDatas);
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * 改变分类按钮的状态
     */
    private void changeCategoryGroupState() {
        // Re-enables and unselects every button before marking the clicked one, so at most one
        // button is selected and disabled at a time.
        int childCount = categoryGroup_content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = categoryGroup_content.getChildAt(i);
            view.setEnabled(true);
            view.setSelected(false);
        }
        View clickView = categoryGroup_content.findViewWithTag(clickUserCatLog);
        if (clickView != null) {
            clickView.setEnabled(false);// 不让重复点击
            clickView.setSelected(true);
        }
        // Needs clickUserCatLog to be set; both callers set it first.
        more_task_text.setText("当前是分类\"" + clickUserCatLog.getName() + "\"下的任务");
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tags: 1003 is the category list, 1002 the tasks of one category and 1005 the save
        // result.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            // 拿到分类
            case 1003:
                TaskCatLogs taskCatLogsResponse = (TaskCatLogs) response.getData();
                if (taskCatLogsResponse != null) {
                    userLogs = taskCatLogsResponse.getData();// 获取分类 ，没有分类则按照默认分类
                    if (!CheckUtil.IsEmpty(userLogs)) {
                        get_category.setVisibility(View.GONE);
                        initCategoryView();
                        // The buttons are built before the first category is marked, because
                        // changeCategoryGroupState looks them up by tag.
                        clickUserCatLog = userLogs.get(0);// 设置默认的第一个分类为用户点击的分类
                        getTaskByCategoryID(clickUserCatLog.getId());
                        changeCategoryGroupState();
                    }
                }
                break;
            // 根据分类ID拿到该分类下的数据
            case 1002:
                Task taskResponse = (Task) response.getData();
                if (taskResponse != null) {
                    ArrayList<TaskDesc> data = taskResponse.getData();
                    if (!CheckUtil.IsEmpty(data)) {
                        // The list is stored under the category selected when the reply arrives.
                        int id = clickUserCatLog.getId();
                        categoryTasks.put(id, data);
                        setOtherTaskData(data);
                    } else {
                        Toast.makeText(getApp().getApplicationContext(), "该分类下没有数据或者暂时获取不到数据，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // 保存分类
            case 1005:
                Toast.makeText(getApp().getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                // The listener gets the edited list before the fragment leaves the back stack.
                categoryTaskChangListener.onTaskChang(userChannelList);
                fragmentManager.popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (Integer)response.getTag();
        switch (tag) {
            // 拿到分类
            case 1003:
                // Shows the retry text; clicking it runs getUserCatLogs again through onClick.
                get_category.setVisibility(View.VISIBLE);
                break;
            // 拿不到任务
            case 1002:
                Toast.makeText(getApp().getApplicationContext(), "该分类下没有数据或者暂时获取不到数据，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            // 保存分类
            case 1005:
                Toast.makeText(getApp().getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                // The screen closes on a failed save too, and the listener is not called.
                fragmentManager.popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * 将自己选择的任务保存到云端，true则保存，false则不保存
     */
    public void saveTask() {
        if (isTaskChange(userChannelList)) {
            // When the list has changed, the IDs of entries other than -1 are joined with commas.
            // For example, IDs -1, 7, 12 build "7,12," and the trailing comma is then dropped to
            // give "7,12".
            StringBuilder builder = new StringBuilder();
            if (!CheckUtil.IsEmpty(userChannelList)) {
                for (int i = 0; i < userChannelList.size(); i++) {
                    TaskDesc channel = userChannelList.get(i);
                    if (channel.getID() != -1) {
                        builder.append(channel.getID());
                        builder.append(",");
                    }
                }
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
            }
            // An empty ID string ends the save with a toast and keeps the fragment open; the
            // wording depends on the ISSHOWRECOMMENDMODULE preference.
            if (builder.length() == 0) {
                Boolean isShowRecommend = (Boolean) SharePreferenceUtil.getAttributeByKey(getApp(),
                        "system_set", KeyConstant.ISSHOWRECOMMENDMODULE, SharePreferenceUtil.TYPE_BOOLEAN);
                if (isShowRecommend) {
                    Toast.makeText(getActivity(), "必须选择一个除‘推荐’外的任务", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "必须选择一个任务", Toast.LENGTH_SHORT).show();
                }

                return;
            }

            String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                    KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);

            Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                    KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

            // Tag 1005 routes the reply to the save branches, and both of them pop the back stack.
            int tag = 1005;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("method", "saveTask");
            params.put("token", token);
            params.put("userid", userid);
            params.put("taskIDs", builder.toString());

            Request req = new Request(tag, params);
            go(tag, req, true, R.string.loading, false, false);
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * 判断是否是用户的任务改变了，改变则保存到云端
     */
    private boolean isTaskChange(ArrayList<TaskDesc> newChanel) {
        // Reports a change when there is no baseline or the sizes differ. Otherwise positions are
        // compared by reference, and false is returned only if every position holds the same
        // object; for example, [A, B] reordered to [B, A] differs at position 0 and returns true.
        boolean isChange = true;
        if (currentTasks == null || currentTasks.size() != newChanel.size()) {
            return isChange;
        }

        for (int i = 0; i < currentTasks.size(); i++) {
            TaskDesc newTaskDesc = newChanel.get(i);
            TaskDesc oldTaskDesc=currentTasks.get(i);
            if(oldTaskDesc!=newTaskDesc){
                return isChange;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // saveTask leaves the screen itself, either at once or after the save reply, except when
        // no task ID would be sent.
        saveTask();
        return true;
    }

    public void setCategoryTaskChangListener(CategoryTaskChangListener categoryTaskChangListener) {
        this.categoryTaskChangListener = categoryTaskChangListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                final TaskDesc userChannel = ((DragAdapter) parent.getAdapter()).getItem(position);
                // Entries with ID -1 ignore clicks, so clicks never move them out of userGridView.
                if (userChannel.getID() != -1) {
                    if (!CheckUtil.IsEmpty(userLogs)) {
                        final ImageView moveImageView = getSnapshotView(view);
                        if (moveImageView != null) {
                            TextView itemTextView = (TextView) view.findViewById(R.id.text_item);
                            final int[] startLocation = new int[2];
                            // The start point is taken from the item's text view before either
                            // adapter changes.
                            itemTextView.getLocationInWindow(startLocation);
                            int catId = clickUserCatLog.getId();
                            // A task that belongs to the selected category is animated back into
                            // otherGridView. Any other task is removed from the list directly,
                            // because otherGridView shows only the selected category.
                            ArrayList<TaskDesc> currentTask = categoryTasks.get(catId);
                            // 是否是默认分类,不是一样的数据
                            if (!CheckUtil.IsEmpty(currentTask) && currentTask.contains(userChannel)) {
                                // Pairs with setVisible(true) in onAnimationEnd. The item is added
                                // before the delay so the grid has a last child to aim at.
                                otherAdapter.setVisible(false);
                                // 显示到其他的gridview
                                otherAdapter.addItem(userChannel);
                                isMove = true;
                                // The 50 ms delay lets the grid lay out the added item before its
                                // last visible child is measured as the end point; any exception
                                // clears isMove so clicks are not blocked for good.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            int[] endLocation = new int[2];
                                            // 获取终点的坐标
                                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
                                                    .getLocationInWindow(endLocation);
                                            moveAnim(moveImageView, startLocation, endLocation, userChannel, userGridView);
                                            // setRemove marks the position now, and
                                            // userAdapter.remove() in onAnimationEnd completes the
                                            // removal.
                                            userAdapter.setRemove(position);
                                        } catch (Exception e) {
                                            isMove = false;
                                        }
                                    }
                                }, 50L);
                            } else {// 不是用户当前点击分类下默认数据
                                // Removed with no animation, and nothing is added to
                                // otherGridView.
                                userChannelList.remove(position);
                                userAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getApp(), "请先获取正确的分类", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.otherGridView:
                final ImageView moveImageView = getSnapshotView(view);
                if (moveImageView != null) {
                    TextView itemTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    itemTextView.getLocationInWindow(startLocation);
                    final TaskDesc channel = ((OtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                    // Mirror of the branch above: the task is appended to userGridView, and
                    // otherGridView is the source of the animation.
                    userAdapter.setVisible(false);
                    // 添加到最后一个位置
                    userAdapter.addItem(channel);
                    isMove = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(
                                        endLocation);
                                moveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                // Paired with otherAdapter.remove() when the animation ends.
                                otherAdapter.setRemove(position);
                            } catch (Exception e) {
                                isMove = false;

                            }
                        }
                    }, 50L);

                }

                break;
            default:
                break;
        }
    }

    /**
     * gridView的item构建的View
     */
    private ImageView getSnapshotView(View view) {
        // Destroying any stale cache first makes the snapshot show the item's current state; the
        // bitmap is copied before the cache is switched off, so the ImageView holds its own image.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Moves the snapshot from start to end over 300 ms in an overlay on the window. At the end it
     * removes the overlay, restores the target adapter and removes the item from the source adapter.
     */
    private void moveAnim(View startView, int[] start_location, int[] end_location, final TaskDesc moveChannel,
                          final GridView clickGridView) {
        // The snapshot's window location becomes its margins in the overlay, and the translate
        // deltas are applied relative to that placement.
        final int[] tempLocation = new int[2];
        // 获取当前view的位置
        startView.getLocationInWindow(tempLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, startView, tempLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(start_location[0], end_location[0], start_location[1],
                end_location[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The overlay is removed when the animation ends, so the last frame is not kept.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {//动画开始
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {//动画重复

            }

            @Override
            public void onAnimationEnd(Animation animation) {//动画结束
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // The adapters to restore depend on the source grid: a move from userGridView
                // landed in otherGridView, and any other move landed in userGridView.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Clicks are accepted again only from this point.
                isMove = false;
            }
        });
    }

    /**
     * Adds a full-size LinearLayout to the activity's decor view so the snapshot can travel over
     * both grids; moveAnim removes it when the animation ends.
     */
    private ViewGroup getMoveViewGroup() {
        // view group for the custom adapter view remove animation
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getActivity());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * desc: 增加移动的view
     */

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Places the view through its margins; for example, a start of (120, 400) gives leftMargin
        // 120 and topMargin 400.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_category:
                getUserCatLogs();
                break;
            // The action bar's back button saves in the same way as the back key.
            case R.id.acition_bar_back:
                saveTask();
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.channel;
    }
}
