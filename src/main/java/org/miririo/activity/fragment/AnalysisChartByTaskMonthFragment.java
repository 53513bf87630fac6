/*
 * Loads two per-task chart datasets for the 30 days ending today and draws them: a line chart of
 * daily totals and a pie chart of counts per source. initData reads the task id from the arguments
 * and builds the date range and the 30 axis labels. initView styles both charts.
 * initCurrentSlectedData sends both requests, and onSuccess routes each reply by its tag, 1026 or
 * 1027, into list fields that setLineChartData and setPieChartData turn into chart data. The
 * avoidLoadNewData flag stops a second load once either reply has arrived.
 */
package org.miririo.activity.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import framework.bean.Request;
import framework.bean.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.miririo.activity.R;
import org.miririo.activity.bean.AnalysisChartByTaskBean;
import org.miririo.activity.bean.AnalysisChartByTaskData;
import org.miririo.activity.bean.AnalysisChartDataList;
import org.miririo.activity.bean.AnalysisChartSourceByTaskBean;
import org.miririo.activity.bean.AnalysisChartSourceByTaskData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 暂时最后30天的
 */
public class AnalysisChartByTaskMonthFragment extends AppBaseFragment {
	private LineChart lineChart;
	private PieChart pieChart;
	/**
	 * Request dates use yyyy-MM-dd; today and before30day together span 30 days, counting both
	 * ends.
	 */
	private String today;
	private String before30day;
	/**
	 * Holds exactly 30 MM-dd labels, oldest first. It fixes how many points the line chart has.
	 */
	private List<String> lineChartX;
	/**
	 * Per-day totals aligned by index with lineChartX; onSuccess rebuilds it on every 1026 reply.
	 */
	private List<Integer> lineChartSum;
	/**
	 * Source names and their counts share an index, so pieChartaX.get(i) labels pieChartaY.get(i).
	 */
	private List<String> pieChartaX;
	private List<Integer> pieChartaY;
	private int taskId;
	/**
	 * Starts true and is set false by either successful reply, so initCurrentSlectedData sends
	 * requests only until the first answer comes back.
	 */
	private boolean avoidLoadNewData = true;

	/**
	 * Stores the task id under the key "taskId"; initData reads it back from the same key.
	 */
	public static AnalysisChartByTaskMonthFragment newAnalysisChartByTaskMonthFragment(
			int taskId) {
		AnalysisChartByTaskMonthFragment analysisChartByTaskMonthFragment = new AnalysisChartByTaskMonthFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", taskId);
		analysisChartByTaskMonthFragment.setArguments(bundle);
		return analysisChartByTaskMonthFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		taskId = getArguments().getInt("taskId");
		// 获取当前日期和上30天日期
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		today = sdf.format(calendar.getTime());
		// Going back 29 days rather than 30 makes the range 30 days, both ends included. For
		// example, if today is 03-31 the start is 03-02.
		calendar.add(Calendar.DAY_OF_MONTH, -29);
		before30day = sdf.format(calendar.getTime());

		// 横轴日期
		SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd");
		Calendar ca = Calendar.getInstance();
		lineChartX = new ArrayList<String>();
		String label = null;
		// Starts from the same day as before30day, so the first label matches the request's start
		// date.
		ca.add(Calendar.DAY_OF_MONTH, -29);
		label = labelFormat.format(ca.getTime());
		lineChartX.add(label);
		// One label is already added, so 29 more single-day steps give 30 labels. For the example,
		// that is 03-02 through 03-31 with today last.
		for (int i = 1; i < 30; i++) {
			// 取后一天
			ca.add(Calendar.DAY_OF_MONTH, 1);
			label = labelFormat.format(ca.getTime());
			lineChartX.add(label);
		}
	}

	// 初始化数据
	public void initCurrentSlectedData() {
		// The stored pager selection decides whether this page loads now. Loading happens only
		// when it equals 2 and no reply has been handled yet.
		int currentSelected = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set",
				KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, SharePreferenceUtil.TYPE_INTEGER);
		if (avoidLoadNewData && currentSelected == 2) {
			// Both requests use the fields set in initData, so initData must have run before this
			// method.
			getChartDataByTask(taskId, before30day, today);
			getChartSourceByTask(taskId, before30day, today);
		}
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lineChart = (LineChart) mLayout.findViewById(R.id.lc_ana_linechart);
		setLineChartView(lineChart);

		pieChart = (PieChart) mLayout.findViewById(R.id.pc_ana_piechart);
		setPieChartView(pieChart);
	}

	/**
	 * Builds the request for daily counts; its reply is handled under case 1026 in onSuccess. The
	 * token and user id come from the same preferences file as the pager selection.
	 */
	private void getChartDataByTask(int taskId, String beginDate, String endDate) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(),
				"system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID,
				SharePreferenceUtil.TYPE_INTEGER);
		// The same number is passed to go and set as the request tag. onSuccess parses the
		// response tag back to an int and switches on it, so the two numbers must stay equal.
		Integer requestTag = 1026;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method",
				"queryChartByTask");
		params.put("token", token);
		params.put("userid", userId);
		params.put("docTypes",
				"0,1,2");
		params.put("taskID", taskId);
		params.put("startdate", beginDate);
		params.put("enddate", endDate);
		params.put("sentimentType", 2);
		params.put("dateRangeType", 1);
		go(1026, new Request(requestTag,
				params), true, R.string.loading, false, false);
	}

	/**
	 * Same credentials and date range as getChartDataByTask, but a different method name.
	 * groupCount is added in place of dateRangeType, and the reply is handled under case 1027.
	 */
	private void getChartSourceByTask(int taskId, String beginDate,
			String endDate) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(),
				"system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID,
				SharePreferenceUtil.TYPE_INTEGER);
		Integer requestTag = 1027;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method",
				"queryChartSourceByTask");
		params.put("token", token);
		params.put("userid", userId);
		params.put("docTypes",
				"0,1,2");
		params.put("taskID", taskId);
		params.put("startdate", beginDate);
		params.put("enddate", endDate);
		params.put("sentimentType", 2);
		params.put("groupCount", 3);
		go(1027, new Request(requestTag,
				params), true, R.string.loading, false, false);
	}

	/**
	 * Each case replaces its lists with new ones before redrawing, so a repeated reply does not
	 * add to old values.
	 */
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1026:
			avoidLoadNewData = false;
			AnalysisChartByTaskBean chartBean = (AnalysisChartByTaskBean) response
					.getData();
			List<AnalysisChartByTaskData> chartBeanData = chartBean.getData();
			if (!CheckUtil.IsEmpty(chartBeanData)) {
				// Only the first data item's day list is read; any further items in the reply are
				// ignored.
				List<AnalysisChartDataList> dayList = chartBeanData.get(0).getList();
				lineChartSum = new ArrayList<Integer>();
				int sum = 0;
				for (int i = 0; i < dayList.size(); i++) {
					// A day's total is its positive count plus its negative count. For example, 4
					// positive and 2 negative gives 6.
					sum = dayList.get(i).getPositiveCount()
							+ dayList.get(i).getNegativeCount();
					lineChartSum.add(sum);
				}
				// A task newer than the 30 days has no items for its first days: they count 0.
				while (lineChartSum.size() < lineChartX.size()) {
					lineChartSum.add(0, 0);
				}
				// If the reply has no data items, the chart keeps whatever it showed before and
				// this is never reached.
				setLineChartData(7);
			}
			break;
		case 1027:
			avoidLoadNewData = false;
			AnalysisChartSourceByTaskBean chartSourceBean = (AnalysisChartSourceByTaskBean) response
					.getData();
			if (!CheckUtil.IsEmpty(chartSourceBean)) {
				List<AnalysisChartSourceByTaskData> chartSourceBeanList = chartSourceBean
						.getData();
				pieChartaY = new ArrayList<Integer>();
				pieChartaX = new ArrayList<String>();
				// An empty source list still reaches setPieChartData, which then draws a pie with
				// no slices.
				if (!CheckUtil.IsEmpty(chartSourceBeanList)) {
					for (int i = 0; i < chartSourceBeanList.size(); i++) {
						String sourceName = chartSourceBeanList.get(i).getSourceName();
						int totalCount = chartSourceBeanList.get(i).getTotalCount();
						// Both the name and the count must pass the check before either is added,
						// which keeps the two lists the same length and aligned.
						if (!CheckUtil.IsEmpty(sourceName)
								&& !CheckUtil.IsEmpty(totalCount)) {
							pieChartaY.add(totalCount);
							pieChartaX.add(sourceName);
						}
					}
				}
				setPieChartData();
			}
			break;
		}
	}

	public void onError(Response response) {
		super.onError(response);
	}

	// 直线view基本配置
	private void setLineChartView(LineChart chart) {
		chart.setStartAtZero(true);
		chart.setDrawYValues(true);
		chart.setDrawBorder(false);
		chart.setValueTextSize(10f);
		chart.setValueTextColor(Color.BLUE);
		chart.setDescription("");
		ValueFormatter vf = chart.customValueFormatter();
		chart.setValueFormatter(vf);
		chart.setNoDataTextDescription("");
		chart.setNoDataText("");
		chart.setDrawVerticalGrid(true);
		chart.setDrawHorizontalGrid(true);
		chart.setDrawGridBackground(false);
		// ARGB value: white with alpha 0x70, so the grid lines show partly through the background.
		chart.setGridColor(0x70FFFFFF);
		chart.setGridWidth(1.25f);
		chart.setUnit(" ");
		// Touch, drag and zoom are all disabled, so the chart is display-only.
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"OpenSans-Regular.ttf");
		chart.setValueTypeface(tf);
		chart.setBackgroundColor(Color.rgb(89, 199, 250));
		YLabels yl = chart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);
		yl.setTextColor(Color.WHITE);
		yl.setTypeface(tf);
		yl.setFormatter(vf);
		yl.setLabelCount(8);
		XLabels xl = chart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextColor(Color.WHITE);
		xl.setTypeface(tf);
		// The animation is started while the chart is being set up, before any data has been set.
		chart.animateX(3000);
	}

	// 设置直线数据
	private void setLineChartData(int count) {
		// Loops over the 30 labels, not the totals. Extra totals beyond 30 are not drawn, and a
		// shorter list would fail on get(i).
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < lineChartX.size(); i++) {
			xVals.add(lineChartX.get(i));
			// Reads the day totals by the same index as the 30 labels; onSuccess fills in the days
			// before a newer task's first item.
			int sum = lineChartSum.get(i);
			// An Entry takes the value first and the x index second, so day i sits above label i.
			yVals.add(new Entry(sum, i));
		}
		LineDataSet dataSet = new LineDataSet(yVals, "每天信息抓权总数");
		dataSet.setLineWidth(1.75f);
		dataSet.setCircleSize(3f);
		dataSet.setColor(Color.WHITE);
		dataSet.setCircleColor(Color.WHITE);
		dataSet.setHighLightColor(Color.WHITE);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet);
		LineData data = new LineData(xVals, dataSets);
		lineChart.setData(data);
		Legend legend = lineChart.getLegend();
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setFormSize(6f);
		legend.setTextColor(Color.WHITE);
		// invalidate makes the chart redraw with the new data.
		lineChart.invalidate();
	}

	// 饼图编辑
	private void setPieChartView(PieChart pieChart) {
		pieChart.setHoleColor(Color.rgb(235, 235, 235));
		pieChart.setCenterText("媒体分布");
		pieChart.setHoleRadius(40f);
		pieChart.setTransparentCircleRadius(0);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"OpenSans-Regular.ttf");
		pieChart.setValueTypeface(tf);
		pieChart.setDescription("");
		pieChart.setDrawYValues(true);
		pieChart.setValueTextSize(10f);
		pieChart.setDrawXValues(false);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(0);
		pieChart.setRotationEnabled(true);
		pieChart.setNoDataText("");
		// Slice values are shown as each source's share of the total rather than as raw counts.
		pieChart.setUsePercentValues(true);
		pieChart.setValueTextColor(Color.BLUE);
		pieChart.animateXY(1500, 1500);
	}

	// 设置饼图数据
	private void setPieChartData() {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < pieChartaX.size(); i++)
			xVals.add(pieChartaX.get(i % pieChartaX.size()));
		// Entry index i ties each count to the name at the same position in xVals.
		for (int i = 0; i < pieChartaY.size(); i++) {
			int sum = pieChartaY.get(i);
			yVals.add(new Entry(sum, i));
		}
		PieDataSet sourceData = new PieDataSet(yVals, "");
		sourceData.setSliceSpace(3f);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// The palettes are joined in this order, then holo blue is appended at the end.
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);
		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);
		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);
		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);
		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);
		colors.add(ColorTemplate.getHoloBlue());
		sourceData.setColors(colors);
		PieData data = new PieData(xVals, sourceData);
		pieChart.setData(data);
		// Passing null clears any highlighted slice left from earlier data.
		pieChart.highlightValues(null);
		Legend legend = pieChart.getLegend();
		legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(5f);
		pieChart.invalidate();
	}

	/**
	 * Returns the layout that supplies lc_ana_linechart and pc_ana_piechart, which initView looks
	 * up.
	 */
	public int setViewId() {
		return R.layout.analysis_chart_by_task_fragment_layout;
	}

}
