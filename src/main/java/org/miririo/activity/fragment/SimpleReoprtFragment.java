/*
 * Shows a paged list of brief reports for a chosen month and opens a detail screen when one is
 * tapped. A month comes from the vertical seek bar or from the date dialog. Each change saves the
 * current month, page and rows into the *Base fields, resets paging and calls
 * getSimpleReportDateList. onSuccess appends each returned page to loadRows, and it restores the
 * saved state when the month has no reports. Pulling to load waits about a second through
 * mHandler, then asks for the next page.
 */
package org.miririo.activity.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.ReportDateListViewAdapter;
import org.miririo.activity.adapter.ReportMonthListViewAdapter;
import org.miririo.activity.bean.ReportDateListBean;
import org.miririo.activity.bean.ReportDateListData;
import org.miririo.activity.bean.ReportDateListRows;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.dao.SimpleReportDao;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;
import org.miririo.activity.view.VerticalSeekBar;

/**
 * 
 * 简报查询.
 * 
 */
public class SimpleReoprtFragment extends AppBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	private MainActionBar mActionBar;
	private Button btnYear;
	private Button btn_query;
	/**
	 * One-based page number sent with each request; a load advances it and onError steps it back.
	 */
	private int pageIndex = 1;
	private int pageIndexBase = 1;
	/**
	 * Total row count reported by the server, replaced on every non-empty response and used to
	 * detect the last page.
	 */
	private int realcount = 100;
	private int pageSize = 15;
	/**
	 * Month being queried as "yyyy-MM"; the initial empty value makes the first request carry an
	 * empty datetime.
	 */
	private String dateTime = "";
	/**
	 * The *Base fields hold the month, page, rows and label in use before a new month query, so an
	 * empty month can be undone.
	 */
	private String dateTimeBase = "";
	private String btnQueryText = "简报集合";
	private String btnQueryTextBase = "";
	private ListView mListView;
	private ListView monthListView;
	private ReportMonthListViewAdapter monthAdapter;
	private VerticalSeekBar seekBar;
	private ReportDateListViewAdapter dateAdapter;
	private SwipeRefreshLayout mSwipeLayout;
	private List<String> monthList;
	private CustomerDatePickerDialog mDialog;
	private List<ReportDateListRows> rows;
	private List<ReportDateListRows> loadRows;
	private List<ReportDateListRows> loadRowsBase;

	private static final int REFRESH_COMPLETE = 0X110;
	private static final int LOAD_COMPLETE = 0X111;
	private SimpleReportDao dao;
	AppBaseFragment currentFragment;

	@Override
	public int setViewId() {
		return R.layout.simplereport_fragment_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		// Requests the first page with the still-empty dateTime; dao is only used later, on an
		// item click.
		getSimpleReportDateList(dateTime);
		dao = new SimpleReportDao();
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar = (MainActionBar) mLayout.findViewById(R.id.simplereport_action_bar);
		mActionBar.setActionBarOnClickListener(this);
		mActionBar.setTitle("简报");
		mActionBar.setRight2Visible();
		mActionBar.setRigh2tIcon(R.drawable.search_icon_selecter);
		
		btn_query = (Button) mLayout.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		btnYear = (Button) mLayout.findViewById(R.id.btn_simplereport_year);
		Calendar calendar = Calendar.getInstance();
		btnYear.setText(calendar.get(Calendar.YEAR) + "");
		btnYear.setOnClickListener(this);
		monthListView = (ListView) mLayout.findViewById(R.id.lv_simplereport_month);
		monthListView.setOnItemClickListener(this);

		monthAdapter = new ReportMonthListViewAdapter(getMonthList());
		monthListView.setAdapter(monthAdapter);
		
		mListView = (ListView) mLayout.findViewById(R.id.lv_simplereport);
		mListView.setOnItemClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.sr_report_date_list);

		// Pull-to-refresh stays off, so onRefresh's message does nothing; only pull-to-load is
		// used.
		mSwipeLayout.pull2refresh = false;
		mSwipeLayout.pull2load = true;
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		seekBar = (VerticalSeekBar) mLayout.findViewById(R.id.sb_vertical);
		seekBar.setThumb(getResources().getDrawable(R.mipmap.simplereport_date_point));
		seekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				// Scrolls the month column to the row whose index equals the seek bar progress.
				monthListView.setSelection(progress);
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				// 日期查询
				pageIndexBase = pageIndex;
				dateTimeBase = dateTime;
				loadRowsBase = new ArrayList<>();
				// This keeps a reference to the current list, not a copy; loadRows then points to
				// a fresh list, so the old rows stay in loadRowsBase.
				loadRowsBase = loadRows;
				int month;
				int progress = seekBar.getProgress();
				int year = Integer.parseInt(btnYear.getText().toString());
				// For example, progress 15 gives month 7, so Calendar.MONTH is set to 6 and
				// dateTime becomes "<year>-07" for the year shown on btnYear.
				month = getMonth(progress);
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month - 1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				dateTime = sdf.format(calendar.getTime());
				pageIndex = 1;
				loadRows = new ArrayList<>();
				getSimpleReportDateList(dateTime);
			}
		});
	}

	/**
	 * 简报列表查询.
	 */
	private void getSimpleReportDateList(String dateTime) {

		String method = "clipClipDateQueryAll";
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID,
				SharePreferenceUtil.TYPE_INTEGER);
		String username = (String) SharePreferenceUtil.getAttributeByKey(getApp(), KeyConstant.STAFF_INFOR,
				KeyConstant.LOGINNAME, SharePreferenceUtil.TYPE_STRING);// 获取本地登录用户名
		Integer tag = 1007;
		String filename = "";
		HashMap map = new HashMap<>();
		map.put("method", method);
		map.put("token", token);
		map.put("userid", userid);
		map.put("username", username);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		map.put("filename", filename);
		map.put("datetime", dateTime);

		// Tag 1007 is what onSuccess matches to pick out this response; the map carries the
		// current pageIndex, so callers set pageIndex before calling.
		go(1007, new Request(tag, map), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (Integer.parseInt(response.getTag().toString()) == 1007) {
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			ReportDateListBean reportBean = (ReportDateListBean) response.getData();
			if (CheckUtil.IsEmpty(reportBean)) {
				return;
			}
			ReportDateListData data = reportBean.getData();
			if (CheckUtil.IsEmpty(data)) {
				return;
			}
			// A month with no reports puts back the month, page, rows and label saved before the
			// query, so the list keeps its previous contents.
			if (data.getRealcount() == 0) {
				dateTime = dateTimeBase;
				pageIndex = pageIndexBase;
				loadRows = loadRowsBase;
				btnQueryText = btnQueryTextBase;
				Toast.makeText(getApp(), "该月无简报!", Toast.LENGTH_SHORT).show();
			} else {
				realcount = data.getRealcount();
				mSwipeLayout.pull2load = true;
				// Rows left from this page onward; for example, realcount 40, pageSize 15 and
				// pageIndex 3 give 40 - 30 = 10, which is no more than 15, so loading stops and
				// the toast shows because it is not the first page.
				if ((realcount - (pageIndex - 1) * pageSize) <= pageSize) {
					if (pageIndex > 1) {
						Toast.makeText(getApp(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
					}
					mSwipeLayout.pull2load = false;
				}
			}
			// This step also runs after a restore, adding the returned rows to the restored list.
			rows = data.getRows();
			if (loadRows == null) {
				loadRows = new ArrayList<>();
			}
			loadRows.addAll(rows);
			// A new adapter is built over the whole accumulated list each time, not only over the
			// new page.
			dateAdapter = new ReportDateListViewAdapter(loadRows);
			mListView.setAdapter(dateAdapter);
			dateAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// Only the loading state is cleared, since refresh is never started. The page that failed
		// is asked for again by the next pull.
		mSwipeLayout.setLoading(false);
		pageIndex--;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_simplereport:
			// position indexes loadRows, the list the current adapter was built from.
			ReportDateListRows row = loadRows.get(position);
			int clipId = row.getId();
			String createTime = row.getCreateTime();
			// Keeps the first ten characters, the "yyyy-MM-dd" part, so createTime needs at least
			// ten characters.
			String newCreateTime = createTime.substring(0, 10);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			String today = format.format(c.getTime());
			// Only a report created today loses its flag and is stored through the dao; a
			// SQLException is printed and the detail screen still opens.
			if (today.equals(newCreateTime)) {
				view.findViewById(R.id.simple_report_item_flag).setVisibility(View.GONE);
				try {
					dao.insert(row);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			this.currentFragment = SimpleReoprtDetailsFragment.newSimpleReoprtDetailsFragment(clipId,createTime);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
			// Adding on top of this fragment with a back-stack entry means the back button's
			// popBackStack returns here.
			ft.addToBackStack(null);
			ft.add(R.id.main_root_container, currentFragment,
					currentFragment.getClass().getName());
			// Allows the commit even after the activity's state is saved, at the risk of losing
			// the transaction on restore.
			ft.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The year button, the right action-bar icon and the query button all open the same month
		// dialog.
		switch (v.getId()) {
		case R.id.btn_simplereport_year:
			showYear();
			break;
		case R.id.acition_bar_back:
			fragmentManager.popBackStack();
			break;
		case R.id.acition_bar_right2:
            showYear();
            break;
        case R.id.btn_query:
            showYear();
            break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		// The one-second delay runs through mHandler, whose LOAD_COMPLETE case does the actual
		// paging.
		mHandler.sendEmptyMessageDelayed(LOAD_COMPLETE, 1000);
	}

	@Override
	public void onRefresh() {
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				break;
			case LOAD_COMPLETE:
				
				// Moves to the next page before the request, since getSimpleReportDateList reads
				// pageIndex from the field.
				pageIndex ++;
				getSimpleReportDateList(dateTime);
				
				break;
			}
		};
	};
	

	/**
	 * 弹出年月选择对话框.
	 */
	@SuppressWarnings("deprecation")
	private void showYear() {
		// The dialog starts on today's date; only the chosen year and month are used afterwards.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		mDialog = new CustomerDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based: choosing March gives 2, so the label shows 3,
				// Calendar.MONTH takes 2 directly and dateTime becomes "<year>-03".
				btnQueryText = (year+"年"+(monthOfYear + 1)+"月简报");
				btnQueryTextBase = btnQueryText;
				pageIndexBase = pageIndex;
				dateTimeBase = dateTime;
				loadRowsBase = new ArrayList<>();
				loadRowsBase = loadRows;
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				dateTime = sdf.format(calendar.getTime());
				pageIndex = 1;
				loadRows = new ArrayList<>();
				getSimpleReportDateList(dateTime);
			}
		}, year, month, day);

		mDialog.setTitle(year + "年" + (month + 1) + "月");
		mDialog.show();

		// Searches the dialog's view tree for its DatePicker; the result is not kept.
		findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
	}

	/**
	 * 在视图树中递归查找DatePicker
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first: it returns the first DatePicker found, searching each child group before
		// moving on to the next sibling, and returns null when there is none or group is null.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * A DatePickerDialog whose title follows the year and month as the user scrolls.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// Uses the outer mDialog field, which showYear assigns before calling show.
			mDialog.setTitle(year + "年" + (month + 1) + "月");
		}

	}

	/**
	 * Builds 60 rows for the month column: indexes 1, 6, 11 and so on up to 56 carry labels from
	 * 12月 down to 1月, and every other row is empty spacing.
	 */
	private List<String> getMonthList() {
		monthList = new ArrayList<>();

		for (int i = 0; i < 60; i++) {
			if (i == 1) {
				monthList.add("12月");
			} else if (i == 6) {
				monthList.add("11月");
			} else if (i == 11) {
				monthList.add("10月");
			} else if (i == 16) {
				monthList.add("9月");
			} else if (i == 21) {
				monthList.add("8月");
			} else if (i == 26) {
				monthList.add("7月");
			} else if (i == 31) {
				monthList.add("6月");
			} else if (i == 36) {
				monthList.add("5月");
			} else if (i == 41) {
				monthList.add("4月");
			} else if (i == 46) {
				monthList.add("3月");
			} else if (i == 51) {
				monthList.add("2月");
			} else if (i == 56) {
				monthList.add("1月");
			} else {
				monthList.add("");
			}
		}
		return monthList;
	}

	/**
	 * Maps seek bar progress to a month, from 12 at 0–2 down to 1 at 31–33; most bands are three
	 * values wide, but 12–13 and 20–21 are two. Any progress outside 0–33 falls through to the
	 * default of 1.
	 */
	private int getMonth(int progress) {
		int month = 1;
		if (0 <= progress && progress <= 2) {
			month = 12;
		} else if (3 <= progress && progress <= 5) {
			month = 11;
		} else if (6 <= progress && progress <= 8) {
			month = 10;
		} else if (9 <= progress && progress <= 11) {
			month = 9;
		} else if (12 <= progress && progress <= 13) {
			month = 8;
		} else if (14 <= progress && progress <= 16) {
			month = 7;
		} else if (17 <= progress && progress <= 19) {
			month = 6;
		} else if (20 <= progress && progress <= 21) {
			month = 5;
		} else if (22 <= progress && progress <= 24) {
			month = 4;
		} else if (25 <= progress && progress <= 27) {
			month = 3;
		} else if (28 <= progress && progress <= 30) {
			month = 2;
		} else if (31 <= progress && progress <= 33) {
			month = 1;
		}
		return month;
	}
}
