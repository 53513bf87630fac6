/*
 * Reuses DragAdapter unchanged for the other-task grid; it overrides nothing.
 */
package org.miririo.activity.ui.widget.adapter;

import android.content.Context;

import java.util.List;

import org.miririo.activity.bean.TaskDesc;

/**
 * 其他任务表格的适配器，与我的任务的适配器行为相同（只是不拖动）。
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<TaskDesc> channelList) {
		super(context, channelList);
	}
}
