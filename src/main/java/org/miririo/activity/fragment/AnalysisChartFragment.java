/*
 * Shows a seven-day bar chart of daily item totals summed over all tasks, plus a list of those
 * tasks; tapping a task opens its detail fragment on top. initData runs when the fragment is
 * created, builds the seven MM-dd labels and sends the request at once, while initView wires the
 * action bar, chart and list. The answer with code 1025 fills data, adds up the per-day totals in
 * getChartSum, draws them with setData and then attaches the list adapter. onItemClick reads data
 * by list position, so list order and data order match.
 */
package org.miririo.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import framework.bean.Request;
import framework.bean.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.AnalysisChartListAdapter;
import org.miririo.activity.bean.AnalysisChartBean;
import org.miririo.activity.bean.AnalysisChartData;
import org.miririo.activity.bean.AnalysisChartDataList;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class AnalysisChartFragment extends AppBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Detail fragment most recently opened from the list.
	 */
	AppBaseFragment currentFragment;
	/**
	 * Seven MM-dd labels, oldest first, ending today.
	 */
	private List<String> days;
	/**
	 * Per-day totals across all tasks; indexes match days.
	 */
	private List<Integer> sum;
	/**
	 * A task's day list: first the first task's, and after getChartSum the one read last; its size
	 * bounds the summing loop.
	 */
	private List<AnalysisChartDataList> dataList;
	private String today, before7day;
	private ListView mListView;
	private List<AnalysisChartData> data;
	private MainActionBar mActionBar;
	private BarChart mChart;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = simpleDateFormat.format(calendar.getTime());
		// Six days back plus today gives a seven-day window.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		before7day = simpleDateFormat.format(calendar.getTime());

		SimpleDateFormat simpleDf = new SimpleDateFormat("MM-dd");
		Calendar c = Calendar.getInstance();
		days = new ArrayList<String>();
		c.add(Calendar.DAY_OF_MONTH, -6);
		days.add(simpleDf.format(c.getTime()));
		for (int i = 1; i < 7; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			days.add(simpleDf.format(c.getTime()));
		}
		// Sent from onCreate before the view exists; the answer, handled in onSuccess, uses the
		// chart and list views that initView sets up.
		getChartData(before7day, today);
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mActionBar = (MainActionBar) mLayout.findViewById(R.id.chart_action_bar);
		mActionBar.setActionBarOnClickListener(this);
		mActionBar.setTitle("统计分析");

		mChart = (BarChart) mLayout.findViewById(R.id.bc_ana_barchart);
		setBarChartView();

		mListView = (ListView) mLayout.findViewById(R.id.lv_ana_list);
		mListView.setOnItemClickListener(this);
	}

	private void getChartData(String startDate, String endDate) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer uid = (Integer) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		// Request code passed to go; onSuccess matches it against the parsed response tag.
		Integer act = 1025;
		HashMap<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("method", "queryChart");
		argsMap.put("token", token);
		argsMap.put("userid", uid);
		argsMap.put("docTypes", "0,1,2");
		argsMap.put("startdate", startDate);
		argsMap.put("enddate", endDate);
		argsMap.put("sentimentType", 2);
		Request request = new Request(act, argsMap);
		super.go(1025, request, true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int act = Integer.parseInt(response.getTag().toString());
		switch (act) {
		case 1025:
			AnalysisChartBean chartBean = (AnalysisChartBean) response.getData();
			if (CheckUtil.IsEmpty(chartBean))
				break;
			data = chartBean.getData();
			if (CheckUtil.IsEmpty(data))
				break;
			dataList = data.get(0).getList();
			// sum starts as zeros sized to the first task's day list, so the first pass of
			// getChartSum adds onto zero.
			sum = new ArrayList<Integer>();
			for (int i = 0; i < dataList.size(); i++) {
				sum.add(0);
			}
			getChartSum();
			// setData reads the first 7 entries of days and sum, so sum must hold at least 7.
			setData(7);
			// The adapter gets the same list onItemClick indexes, so a row position names the same
			// task.
			mListView.setAdapter(new AnalysisChartListAdapter(data));
			break;
		}
	}

	/**
	 * Adds every task's positive and negative counts into sum day by day, e.g. with two tasks
	 * whose first-day counts are 3+1 and 2+0, sum[0] goes 0, then 4, then 6. Each pass builds tmp
	 * from the old sum and replaces it.
	 */
	private void getChartSum() {
		for (int i = 0; i < data.size(); i++) {
			List<Integer> tmp = new ArrayList<Integer>();
			for (int j = 0; j < dataList.size(); j++) {
				// Switches to task i's day list; each task's list is read at the same day index j
				// as sum, so the lists are expected to line up day by day.
				dataList = data.get(i).getList();
				int daySum = dataList.get(j).getPositiveCount() + dataList.get(j).getNegativeCount() + sum.get(j);
				tmp.add(daySum);
			}
			sum = new ArrayList<Integer>();
			sum = tmp;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.acition_bar_back) {
			// Back on the action bar removes the top back-stack entry.
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the task chosen by list position, passing its task id to the detail fragment's
		// factory.
		currentFragment = AnalysisChartByTaskBaseFragment
				.newAnalysisChartByTaskBaseFragment(data.get(position).getTaskId());
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
		// On the back stack so popBackStack removes it; it is added rather than replaced, so this
		// fragment stays underneath.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.add(R.id.main_root_container, currentFragment, currentFragment.getClass().getName());
		// Commits even after the activity saved its state, where a plain commit would throw; the
		// transaction may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Fixed bar-chart styling, applied once from initView; touch, drag and scaling are off, so the
	 * chart is static.
	 */
	private void setBarChartView() {

		mChart.setDrawYValues(true); // 设置是否显示Y轴的标签
		mChart.setDrawValueAboveBar(true);// 是否在上方绘制值
		mChart.setMaxVisibleValueCount(60); // 最大可见值的条数
		mChart.set3DEnabled(false);
		mChart.setPinchZoom(false);

		mChart.setUnit("");
		mChart.setDescription("");
		mChart.setTouchEnabled(false); // 禁止触摸
		mChart.setDragEnabled(false);// 拖拽禁止
		mChart.setScaleEnabled(false);
		mChart.setNoDataText("");
		mChart.setDrawGridBackground(false);// 网格背景
		mChart.setDrawHorizontalGrid(true);// 横向网格线
		mChart.setDrawVerticalGrid(false);// 纵向网格线
		mChart.setValueTextSize(10);
		mChart.setDrawBorder(false);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
		/* 设置X坐标的位置在下方 */
		XLabels xl = mChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		xl.setTypeface(tf);

		// 设置Y坐标的属性
		YLabels yl = mChart.getYLabels();
		yl.setTypeface(tf);
		yl.setLabelCount(8);
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		mChart.setValueTypeface(tf); // 值的展示tf
		mChart.animateX(3000); // 动画
	}

	/**
	 * Builds count bars, pairing days[i] with sum[i]; count must not exceed the size of either
	 * list.
	 */
	private void setData(int count) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		float barspace = 35f;// 各个柱体之间的距离

		int yVal; // y轴的坐标
		for (int i = 0; i < count; i++) {
			xValues.add(days.get(i));

			yVal = sum.get(i);
			yValues.add(new BarEntry(yVal, i));
		}

		// y轴的数据集合
		BarDataSet barDataSet = new BarDataSet(yValues, "每天信息抓权总数" /*
																	 * 显示在比例图上
																	 */);
		// Sets the gap between bars, with barspace read as a percentage.
		barDataSet.setBarSpacePercent(barspace);

		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
		barDataSets.add(barDataSet); // add the datasets

		// create a data object with the datasets
		BarData barData = new BarData(xValues, barDataSets);

		// set data
		mChart.setData(barData);
		mChart.invalidate();
	}

	@Override
	public int setViewId() {
		return R.layout.analysis_chart_fragment_layout;
	}
}
