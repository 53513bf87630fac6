/*
 * Backs a task grid with a list the caller owns. getView shows each task's name, and addItem,
 * remove and moveItem change the list and then notify the grid. remove deletes the index stored
 * earlier by setRemove, so setRemove must be called first.
 */
package org.miririo.activity.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.TaskDesc;

/**
 * 我的任务表格的适配器。直接使用传入的列表（不复制），页面对列表的修改在notifyDataSetChanged后显示。
 * setVisible(false)时最后一格（刚加入、正在飞入的任务）先不显示。
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final List<TaskDesc> channelList;
	/** 为false时最后一格不可见 */
	private boolean isVisible = true;
	/** setRemove记下的待删除位置 */
	private int removePosition = -1;

	public DragAdapter(Context context, List<TaskDesc> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public TaskDesc getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		TextView text_item = (TextView) convertView.findViewById(R.id.text_item);
		text_item.setText(getItem(position).getName());
		// A recycled view may have been hidden before, so visibility is set for every position.
		convertView.setVisibility(!isVisible && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void setVisible(boolean visible) {
		// Takes effect at the next getView; it does not notify the grid.
		isVisible = visible;
	}

	/** 加到末尾 */
	public void addItem(TaskDesc channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
	}

	/** 删除setRemove记下的位置 */
	public void remove() {
		channelList.remove(removePosition);
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** 拖动排序：把from处的任务移到to处 */
	public void moveItem(int from, int to) {
		// The removed item is reinserted at to: with [A,B,C,D], moveItem(0,2) gives [B,C,A,D].
		channelList.add(to, channelList.remove(from));
		notifyDataSetChanged();
	}
}
