/*
 * Callback that receives the edited task list once channel editing is finished.
 */
package org.miririo.activity.listener;

import java.util.ArrayList;

import org.miririo.activity.bean.TaskDesc;

/**
 * 频道(任务)编辑完成后通知舆情页面
 */
public interface CategoryTaskChangListener {

	void onTaskChang(ArrayList<TaskDesc> tasks);
}
