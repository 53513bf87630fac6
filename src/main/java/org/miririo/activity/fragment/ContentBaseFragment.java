/*
 * Abstract base for list screens that inflates collection_list_fragment, finds the action bar and
 * the list, and asks the subclass for the item click listener. Subclasses supply the click and
 * long-click listeners and the content query, and this fragment handles the action bar's clicks.
 */
package org.miririo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.ui.widget.MainActionBar;

/**
 * 内容列表的基础方法抽取
 */
public abstract class ContentBaseFragment extends AppBaseFragment implements View.OnClickListener {


	private final String TAG = "ContentBaseFragment";

	protected MainActionBar action_bar;
	protected BaseAdapter adapter;
	protected List<Object> data;

	protected ListView mListView;

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout itself and stores it in mLayout, so the views below are looked up in
		// this inflation.
		mLayout = inflater.inflate(R.layout.collection_list_fragment,container,false);
		action_bar = (MainActionBar) mLayout.findViewById(R.id.collection_action_bar);
		mListView = (ListView) mLayout.findViewById(R.id.content_list);
		action_bar.setActionBarOnClickListener(this);
		// The subclass's onItemClick() is called once here, and the listener it returns serves
		// every tap on the list.
		mListView.setOnItemClickListener(onItemClick());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);


	}

	protected void initList() {

	}

	protected abstract AdapterView.OnItemClickListener onItemClick();

	protected abstract void queryContent();

	protected abstract AdapterView.OnItemLongClickListener onItemLongClick();


	/**
	 * 默认长按监听
	 */
	protected AdapterView.OnItemLongClickListener defaultOnItemLongClick = new AdapterView.OnItemLongClickListener() {
		// Returns true so the long press is consumed and no item click follows, and does nothing
		// else.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return true;
		}
	};



}
