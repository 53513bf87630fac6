/*
 * Lists unread push messages (request tag 1022 with state "0") and lets the user open or delete
 * them. The list is requested in onResume, so it is fetched again whenever the page returns to the
 * foreground. Opening a message first sets its state to "1" through the DAO, which moves it to the
 * read page on the next fetch. Long presses offer deleting one message or all unread ones.
 */
package org.miririo.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;

import org.miririo.activity.PushMessageContentBaseActivity;
import org.miririo.activity.R;
import org.miririo.activity.adapter.PushMessageListViewAdapter;
import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.dao.PushMessageDao;
import org.miririo.activity.util.CheckUtil;

public class PushMessageUnreadFragment extends AppBaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	AppBaseFragment currentFragment;

	private List<PushMessageData> list = null;
	private ListView mListView;
	private PushMessageDao dao;

	@Override
	public void onResume() {
		super.onResume();
		// Refetching here means a message marked read by onItemClick drops off this list when the
		// user comes back from the content activity.
		queryPushMessageList();
	}

	@Override
	protected void initData() {
		// Only the DAO is set up here; the list query runs from onResume.
		dao = new PushMessageDao();
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) mLayout.findViewById(R.id.lv_pushmessage);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	private void queryPushMessageList() {
		Integer tag = 1022;
		go(1022, new Request(tag, 0 + ""), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (Integer.parseInt(response.getTag().toString()) == 1022) {
			list = (List<PushMessageData>) response.getData();
			if (CheckUtil.IsEmpty(list)) {
				Toast.makeText(getApp(), "当前无未读推送信息", Toast.LENGTH_SHORT).show();
			}
			// The adapter is replaced even when the result is empty, which clears rows from an
			// earlier response; the notice above is extra feedback only.
			PushMessageListViewAdapter adapter = new PushMessageListViewAdapter(list);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = list.get(position).getUrl();
		int doctype = list.get(position).getDoctype();
		long messageId = list.get(position).get_id();
		// State "1" is the value the read page queries with, so the message moves there once each
		// page is fetched again.
		dao.updateStateById(messageId, 1 + "");

		Intent intent = new Intent(getActivity(), PushMessageContentBaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("searchtype", doctype);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final CharSequence[] items = { "删除该条", "删除全部" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择：");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 0 deletes the pressed message by id. 1 deletes all messages in state "0" and
				// leaves read ones. Both re-query afterwards.
				switch (which) {
				case 0:
					long messageId = list.get(position).get_id();
					dao.deleteOne(messageId);
					Toast.makeText(getApp(), "已删除该条信息", Toast.LENGTH_SHORT).show();
					queryPushMessageList();
					break;
				case 1:
					dao.deleteAll("0");
					queryPushMessageList();
					break;
				default:
					break;
				}
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
		// Consumes the long press so the item click, which would mark the message read, does not
		// also run.
		return true;
	}

	@Override
	public int setViewId() {
		return R.layout.pushmessage_list_layout;
	}

}
