/*
 * Shows a fourteen-day view for one task: a line chart of the daily item total and a pie chart of
 * how items split across sources. The window and its MM-dd labels are fixed in initData when the
 * fragment is created, before the views exist, and initView then styles both charts. Loading waits
 * for initCurrentSlectedData, which sends two requests only while no answer has yet come back and
 * the stored pager selection is 1. onSuccess routes each answer by its code, fills lineChartSum or
 * the pie lists, and draws the matching chart. The chart setters read those shared lists, so they
 * run only after the lists are filled.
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

import org.miririo.activity.R;
import org.miririo.activity.bean.AnalysisChartByTaskBean;
import org.miririo.activity.bean.AnalysisChartByTaskData;
import org.miririo.activity.bean.AnalysisChartDataList;
import org.miririo.activity.bean.AnalysisChartSourceByTaskBean;
import org.miririo.activity.bean.AnalysisChartSourceByTaskData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class AnalysisChartByTaskWeekFragment extends AppBaseFragment{
	/**
	 * Task id from the fragment arguments; set in initData and sent as taskID with both requests.
	 */
	private int taskId;
	/**
	 * Window bounds as yyyy-MM-dd strings, sent as startdate and enddate; before14day lies 13 days
	 * back, so the span counted with today covers 14 days.
	 */
	private String today, before14day;
	private PieChart pieChart;
	private LineChart lineChart;
	/**
	 * Per-day totals for the line chart, index-aligned with lineChartX; rebuilt on every 1026
	 * answer.
	 */
	private List<Integer> lineChartSum;
	/**
	 * pieChartaX holds source names and pieChartaY their counts at the same index; lineChartX
	 * holds the 14 MM-dd labels, oldest first, ending today.
	 */
	private List<String> pieChartaX, lineChartX;
	private List<Integer> pieChartaY;
	/**
	 * Stays true until the first answer of either code arrives; from then on
	 * initCurrentSlectedData sends nothing.
	 */
	private boolean avoidLoadNewData = true;

	@Override
	public int setViewId() {
		return R.layout.analysis_chart_by_task_fragment_layout;
	}

	/**
	 * Factory that stores the task id under the key taskId in the argument bundle, which initData
	 * reads back when the fragment is created.
	 */
	public static AnalysisChartByTaskWeekFragment newAnalysisChartByTaskWeekFragment(int taskId) {
		AnalysisChartByTaskWeekFragment fragment = new AnalysisChartByTaskWeekFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", taskId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		taskId = getArguments().getInt("taskId");
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = simpleDateFormat.format(calendar.getTime());
		// Thirteen days back plus today gives the 14-day window.
		calendar.add(Calendar.DAY_OF_MONTH, -13);
		before14day = simpleDateFormat.format(calendar.getTime());

		SimpleDateFormat simpleDf = new SimpleDateFormat("MM-dd");
		Calendar c = Calendar.getInstance();
		lineChartX = new ArrayList<String>();
		// Starts on the same day as before14day and the loop adds one day 13 times, so there are
		// 14 labels in date order with today last.
		c.add(Calendar.DAY_OF_MONTH, -13);
		lineChartX.add(simpleDf.format(c.getTime()));
		for (int i = 1; i < 14; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			lineChartX.add(simpleDf.format(c.getTime()));
		}
	}
	
	public void initCurrentSlectedData(){
		int currentSelected = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", 
				KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, SharePreferenceUtil.TYPE_INTEGER);
		// Both conditions must hold: once any answer has arrived, later calls do nothing, so
		// coming back to this page does not fetch again.
		if(avoidLoadNewData && currentSelected == 1){
			// The two requests are independent; each answer is handled by its own case in
			// onSuccess.
			getChartDataByTask(taskId, before14day, today);
			getChartSourceByTask(taskId, before14day, today);
		}
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lineChart = (LineChart) mLayout.findViewById(R.id.lc_ana_linechart);
		setLineChartView(lineChart);

		pieChart = (PieChart) mLayout.findViewById(R.id.pc_ana_piechart);
		setPieChartView(pieChart);
	}

	private void getChartDataByTask(int taskId, String startdate, String enddate) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer uid = (Integer) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		// Request code passed to go; onSuccess turns the response tag back into an int and matches
		// 1026 to the line chart.
		Integer act = 1026;
		HashMap<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("method", "queryChartByTask");
		argsMap.put("token", token);
		argsMap.put("userid", uid);
		argsMap.put("docTypes", "0,1,2");
		argsMap.put("taskID", taskId);
		argsMap.put("startdate", startdate);
		argsMap.put("enddate", enddate);
		argsMap.put("sentimentType", 2);
		argsMap.put("dateRangeType", 1);
		Request request = new Request(act, argsMap);
		super.go(1026, request, true, R.string.loading, false, false);
	}

	private void getChartSourceByTask(int taskId, String startdate, String enddate) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer uid = (Integer) SharePreferenceUtil.getAttributeByKey(super.getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		// Request code passed to go; onSuccess matches 1027 to the pie chart.
		Integer act = 1027;
		HashMap<String, Object> argsMap = new HashMap<String, Object>();
		argsMap.put("method", "queryChartSourceByTask");
		argsMap.put("token", token);
		argsMap.put("userid", uid);
		argsMap.put("docTypes", "0,1,2");
		argsMap.put("taskID", taskId);
		argsMap.put("startdate", startdate);
		argsMap.put("enddate", enddate);
		argsMap.put("sentimentType", 2);
		argsMap.put("groupCount", 3);
		Request request = new Request(act, argsMap);
		super.go(1027, request, true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag must parse as an int; it picks the case, and any code other than 1026 or 1027 is
		// ignored here.
		int act = Integer.parseInt(response.getTag().toString());
		switch (act) {
		case 1026:
			// Cleared before any check, so even an empty answer stops further automatic loads.
			avoidLoadNewData = false;
			AnalysisChartByTaskBean chartBean = (AnalysisChartByTaskBean) response.getData();
			List<AnalysisChartByTaskData> chartBeanData = chartBean.getData();
			// With no task data the line chart and lineChartSum keep their previous state.
			if (CheckUtil.IsEmpty(chartBeanData))
				break;
			// Only the first entry's day list is used; each day's total is its positive plus
			// negative count, e.g. 5 and 3 give 8.
			List<AnalysisChartDataList> chartBeanDataList = chartBeanData.get(0).getList();
			lineChartSum = new ArrayList<Integer>();
			for (int i = 0; i < chartBeanDataList.size(); i++) {
				int sum = (chartBeanDataList.get(i).getPositiveCount() + chartBeanDataList.get(i).getNegativeCount());
				lineChartSum.add(sum);
			}
			// setLineChartData reads lineChartSum by the 14 label positions, one count per day in
			// date order; a task newer than the 14 days has no items for its first days: they count 0.
			while (lineChartSum.size() < lineChartX.size()) {
				lineChartSum.add(0, 0);
			}
			// Draws one point per label in lineChartX, reading lineChartSum at the same positions.
			setLineChartData(7);
			break;
		case 1027:
			avoidLoadNewData = false;
			AnalysisChartSourceByTaskBean chartSourceBean = (AnalysisChartSourceByTaskBean) response.getData();
			// A missing bean leaves the pie as it was; a bean with an empty list still reaches
			// setPieChartData with empty lists and clears the slices.
			if (CheckUtil.IsEmpty(chartSourceBean))
				break;
			List<AnalysisChartSourceByTaskData> chartSourceBeanList = chartSourceBean.getData();
			// New lists on each answer, so slices never pile up across answers.
			pieChartaY = new ArrayList<Integer>();
			pieChartaX = new ArrayList<String>();
			if (!CheckUtil.IsEmpty(chartSourceBeanList)) {
				for (int i = 0; i < chartSourceBeanList.size(); i++) {
					String sourceName = chartSourceBeanList.get(i).getSourceName();
					int totalCount = chartSourceBeanList.get(i).getTotalCount();
					// 跳过名称或数量为空的来源
					if (!CheckUtil.IsEmpty(sourceName) && !CheckUtil.IsEmpty(totalCount)) {
						pieChartaY.add(totalCount);
						pieChartaX.add(sourceName);
					}
				}
			}
			setPieChartData();
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
	}

	/**
	 * Fixed pie styling, applied once from initView; data arrives later through setPieChartData.
	 */
	private void setPieChartView(PieChart chart) {
		chart.setHoleColor(Color.rgb(235, 235, 235));
		chart.setCenterText("媒体分布");
		chart.setHoleRadius(40f);
		chart.setTransparentCircleRadius(0f);
		chart.setValueTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));
		chart.setDescription("");
		chart.setDrawYValues(true);
		chart.setValueTextSize(10);
		chart.setDrawXValues(false);
		chart.setDrawCenterText(true);
		chart.setDrawHoleEnabled(true);
		chart.setRotationAngle(0);
		chart.setRotationEnabled(true);
		chart.setNoDataText("");
		// Slices are labelled with their share of the total, e.g. counts 30 and 10 show as 75 and
		// 25 percent.
		chart.setUsePercentValues(true);
		chart.setValueTextColor(Color.BLUE);
		chart.animateXY(1500, 1500);
	}
	
	/**
	 * Builds one slice per kept source: entry i carries pieChartaY[i] at x-index i and is labelled
	 * by pieChartaX[i]; since i stays below the list size, the modulo leaves the index as it is.
	 */
	private void setPieChartData() {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		int count = pieChartaX.size();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add(pieChartaX.get(i % pieChartaX.size()));
			int val = pieChartaY.get(i);
			yVals.add(new Entry(val, i));
		}
		PieDataSet dataSet = new PieDataSet(yVals, "");
		dataSet.setSliceSpace(3);
		// Joins several library palettes plus holo blue so neighbouring slices get distinct
		// colors.
		ArrayList<Integer> colors = new ArrayList<Integer>();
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
		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		pieChart.setData(data);
		// Clears any highlight left from earlier data before the redraw.
		pieChart.highlightValues(null);
		Legend legend = pieChart.getLegend();
		legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(5f);
		pieChart.invalidate();
	}

	/**
	 * Fixed line-chart styling, applied once from initView; touch, drag and zoom are off, so the
	 * chart is static.
	 */
	private void setLineChartView(LineChart chart) {
		chart.setStartAtZero(true);
		chart.setDrawYValues(true);// 绘制Y轴标签
		chart.setDrawBorder(false);// 绘制边框
		chart.setValueTextSize(10);
		chart.setValueTextColor(Color.BLUE);
		chart.setDescription("");
		// The chart's own formatter serves both the drawn values and the Y-axis labels, so they
		// print alike.
		ValueFormatter vf = chart.customValueFormatter();
		chart.setValueFormatter(vf);
		chart.setNoDataTextDescription("");
		chart.setNoDataText("");// 设置空视图的描述文字
		chart.setDrawVerticalGrid(true);// 绘制布局背景的垂直的竖线
		chart.setDrawHorizontalGrid(true);// 绘制布局背景的水平的横线
		chart.setDrawGridBackground(false);
		// ARGB value: white with partial alpha, drawn over the blue background set below.
		chart.setGridColor(0x70ffffff);// 网格线颜色
		chart.setGridWidth(1.25f);// 网格线宽度
		chart.setUnit(" ");// 设置数值的单位
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
		chart.setValueTypeface(tf);
		chart.setBackgroundColor(Color.rgb(89, 199, 250));
		// 设置y轴的标签
		YLabels y = chart.getYLabels();
		y.setPosition(YLabels.YLabelPosition.LEFT);
		y.setTextColor(Color.WHITE);
		y.setTypeface(tf);
		y.setFormatter(vf);
		y.setLabelCount(8);
		// 设置x轴的标签
		XLabels x = chart.getXLabels();
		x.setPosition(XLabels.XLabelPosition.BOTTOM);
		x.setTextColor(Color.WHITE);
		x.setTypeface(tf);
		// 设置动画效果
		chart.animateX(3000);
	}

	/**
	 * Pairs each of the 14 labels with lineChartSum at the same index, so lineChartSum needs at
	 * least 14 entries, which the padding in onSuccess ensures; entries past the 14th are not
	 * drawn.
	 */
	private void setLineChartData(int count) {
		ArrayList<String> xValues = new ArrayList<String>();

		ArrayList<Entry> yValues = new ArrayList<Entry>();
		int yVal = 0;// y轴的坐标
		for (int i = 0; i < lineChartX.size(); i++) {
			xValues.add(lineChartX.get(i));

			yVal = lineChartSum.get(i);
			yValues.add(new Entry(yVal, i));
		}

		// y轴的数据集合
		LineDataSet lineDataSet = new LineDataSet(yValues, "每天信息抓权总数" /*
																	 * 显示在比例图上
																	 */);
		lineDataSet.setLineWidth(1.75f); // 线宽
		lineDataSet.setCircleSize(3f);// 显示的圆形大小
		lineDataSet.setColor(Color.WHITE);// 显示颜色
		lineDataSet.setCircleColor(Color.WHITE);// 圆形的颜色
		lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色

		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		// create a data object with the datasets
		LineData lineData = new LineData(xValues, lineDataSets);

		// set data
		lineChart.setData(lineData);
		// 图例
		Legend l = lineChart.getLegend();
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setFormSize(6f);
		l.setTextColor(Color.WHITE);

		lineChart.invalidate();
	}
}
