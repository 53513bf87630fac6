/*
 * Shows one task's last seven days as two charts: a line chart of daily item totals and a pie
 * chart of counts per source. The factory stores the task id in the arguments. initData reads it
 * back, works out the date range and seven day labels, then asks the server for both data sets
 * once, and only if the stored pager selection is 0. Each reply comes back through onSuccess with
 * its request tag. The data lands in list fields and is drawn into the charts that initView found
 * and styled.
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

public class AnalysisChartByTaskDayFragment extends AppBaseFragment {

	private LineChart lineChart;
	private PieChart pieChart;
	
	/**
	 * Parallel lists filled together: index i of pieChartaX names a source and index i of
	 * pieChartaY holds its count, giving one pie slice.
	 */
	private List<Integer> pieChartaY;
	private List<String> pieChartaX;
	/**
	 * One total per day, matched by index to lineChartX, oldest day first.
	 */
	private List<Integer> lineChartSum;
	private List<String> lineChartX;
	
	/**
	 * Starts true and turns false when either reply arrives, so later calls to
	 * initCurrentSlectedData send no new requests.
	 */
	private boolean avoidLoadNewData = true;
	
	/**
	 * Both dates use yyyy-MM-dd and are sent as enddate and startdate; before7day is six days
	 * back, so the range holds seven days counting both ends.
	 */
	private String today;
	private String before7day;
	
	private int taskId;
	
	/**
	 * The "taskId" key must match the one initData reads; with no arguments bundle, the getInt
	 * call there would throw NullPointerException.
	 */
	public static AnalysisChartByTaskDayFragment newAnalysisChartByTaskDayFragment(int taskId) {
		AnalysisChartByTaskDayFragment fragment = new AnalysisChartByTaskDayFragment();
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
		Bundle bundle = this.getArguments();
		taskId = bundle.getInt("taskId");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		today = sdf.format(c.getTime());
		// Six days back, not seven: for day N the range runs from N-6 to N, which is seven days.
		c.add(Calendar.DAY_OF_MONTH, -6);
		before7day = sdf.format(c.getTime());
		sdf = new SimpleDateFormat("MM-dd");
		// A fresh Calendar is needed here because c was already moved back six days.
		c = Calendar.getInstance();
		lineChartX = new ArrayList<String>();
		c.add(Calendar.DAY_OF_MONTH, -6);
		String date = sdf.format(c.getTime());
		lineChartX.add(date);
		// Six more labels after the first gives seven, oldest first, the last one being today.
		for (int i = 1; i < 7; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			date = sdf.format(c.getTime());
			lineChartX.add(date);
		}
		
		initCurrentSlectedData();
		
		
	}
	

	public void initCurrentSlectedData(){
		// The stored selection decides whether to fetch; only 0 triggers the two requests, and
		// only while avoidLoadNewData is still true.
		int currentSelected = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED,SharePreferenceUtil.TYPE_INTEGER);
		if(avoidLoadNewData){
			if(currentSelected == 0){
				// Both requests use the same date range; their replies are told apart in onSuccess
				// by tags 1026 and 1027.
				getChartDataByTask(taskId,before7day,today);//获取折线统计数据
				getChartSourceByTask(taskId,before7day,today);//获取饼状统计数据
			}
		}
	}
	
	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		lineChart = (LineChart) mLayout.findViewById(R.id.lc_ana_linechart);
		setLineChartView(lineChart);
		
		pieChart = (PieChart) mLayout.findViewById(R.id.pc_ana_piechart);
		setPieChartView(pieChart);
	}
	
	@Override
	public int setViewId() {
		return R.layout.analysis_chart_by_task_fragment_layout;
	}

	
	/**
	 * 请求折线图统计数据
	 * 
	 */
	private void getChartDataByTask(int taskId,String startDate,String endDate) {
		String rawtoken = (String) SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userID = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",KeyConstant.USERID,SharePreferenceUtil.TYPE_INTEGER);
		// This tag comes back on the Response and selects the 1026 branch of onSuccess.
		Integer requestTag = 1026;

		HashMap<String, Object> paramsmap = new HashMap<String, Object>();
		paramsmap.put("method","queryChartByTask");
		paramsmap.put("token", rawtoken);
		paramsmap.put("userid",userID );
		paramsmap.put("docTypes", "0,1,2");
		paramsmap.put("taskID", taskId);
		paramsmap.put("startdate", startDate);//当天日期的前6天
		paramsmap.put("enddate", endDate);//当天日期
		paramsmap.put("sentimentType", 2);
		paramsmap.put("dateRangeType", 1);
		go(1026, new Request(requestTag, paramsmap), true, R.string.loading, false, false);
		
	}
	
	/**
	 * 请求饼状图来源统计数据
	 * 
	 */
	private void getChartSourceByTask(int taskId,String startDate,String endDate) {
		String rawtoken = (String) SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userID = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",KeyConstant.USERID,SharePreferenceUtil.TYPE_INTEGER);
		// Tag 1027 routes the reply to the pie chart branch of onSuccess.
		Integer requestTag = 1027;

		HashMap<String, Object> paramsmap = new HashMap<String, Object>();
		paramsmap.put("method","queryChartSourceByTask");
		paramsmap.put("token", rawtoken);
		paramsmap.put("userid",userID);
		paramsmap.put("docTypes", "0,1,2");
		paramsmap.put("taskID", taskId);
		paramsmap.put("startdate", startDate);//当天日期的前6天
		paramsmap.put("enddate", endDate);//当天日期
		paramsmap.put("sentimentType", 2);
		paramsmap.put("groupCount", 3);
		go(1027, new Request(requestTag, paramsmap), true, R.string.loading, false, false);
		
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag is read through its string form, so it must be a whole number.
		int requestTag = Integer.parseInt(response.getTag().toString());
		switch (requestTag) {
		
		case 1026:
			avoidLoadNewData = false;
			AnalysisChartByTaskBean chartbytaskDatas = (AnalysisChartByTaskBean) response.getData();
			List<AnalysisChartByTaskData> datas = chartbytaskDatas.getData();
			if (!CheckUtil.IsEmpty(datas)) {
				// Only the first data item's list is used; each element is one day, and its total
				// is positive plus negative, so 4 and 3 give 7.
				List<AnalysisChartDataList> lists = datas.get(0).getList();
				lineChartSum = new ArrayList<Integer>();
				//PositiveCount 正面 NegativeCount负面
				int sum;
				for (int i = 0; i < lists.size(); i++) {
					 sum = lists.get(i).getPositiveCount()+lists.get(i).getNegativeCount();
					 lineChartSum.add(sum);
				}
				// A task newer than the seven days has no items for its first days: they count 0.
				while (lineChartSum.size() < lineChartX.size()) {
					// Zeros go in at the front, so five returned days become seven with two
					// leading zeros, and the real counts line up with the newest labels.
					lineChartSum.add(0, 0);
				}
				setLineChartData(7);
			}
			
			break;
		case 1027:
			avoidLoadNewData = false;
			AnalysisChartSourceByTaskBean chartbytasksourcedatas = (AnalysisChartSourceByTaskBean) response.getData();
			// If the bean is empty nothing is drawn. If only its data list is empty, both lists
			// stay empty and the pie is still rebuilt with no slices.
			if (!CheckUtil.IsEmpty(chartbytasksourcedatas)) {
				List<AnalysisChartSourceByTaskData> sourceDatas = chartbytasksourcedatas.getData();
				pieChartaY = new ArrayList<Integer>();
				pieChartaX = new ArrayList<String>();
				if (!CheckUtil.IsEmpty(sourceDatas)) {
					for (int i = 0; i < sourceDatas.size(); i++) {
						String sourceName = sourceDatas.get(i).getSourceName();
						int totalCount = sourceDatas.get(i).getTotalCount();
						// A name and its count are added together or not at all, so the two pie
						// lists keep the same length and index alignment.
						if (!CheckUtil.IsEmpty(sourceName) && !CheckUtil.IsEmpty(totalCount) ) {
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
	
	@Override
	public void onError(Response response) {
		super.onError(response);
		
	}
	
	/**
	 * 设置折线图样式
	 */
	private void setLineChartView(LineChart chart){

		chart.setStartAtZero(true);
		chart.setDrawYValues(true);
        chart.setDrawBorder(false);
        chart.setValueTextSize(10f);
        chart.setValueTextColor(Color.BLUE);
		chart.setDescription("");
		// The same formatter is used for the values drawn on points and for the y-axis labels.
		ValueFormatter customFormatter = chart.customValueFormatter();
		chart.setValueFormatter(customFormatter);
		
		chart.setNoDataTextDescription("");
	    chart.setNoDataText("");
		
		chart.setDrawVerticalGrid(true);
		chart.setDrawHorizontalGrid(true);
		 chart.setDrawGridBackground(false);
	        // ARGB value: white with alpha 0x70, so the grid lines show partly through onto the
	        // blue background.
	        chart.setGridColor(0x70FFFFFF);
	        chart.setGridWidth(1.25f);

	        chart.setUnit(" ");
	        // Touch, drag and zoom are all off, so the chart is display only.
	        chart.setTouchEnabled(false);
	        chart.setDragEnabled(false);
	        chart.setScaleEnabled(false);
	        chart.setPinchZoom(false);
	
	        // The font is loaded from the app assets, and the same face is used for values and
	        // both axes.
	        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
	        chart.setValueTypeface(tf);

	        chart.setBackgroundColor(Color.rgb(89, 199, 250));//表的背景色
	        YLabels y = chart.getYLabels();//y轴标签
	        y.setPosition(YLabels.YLabelPosition.LEFT);
	        y.setTextColor(Color.WHITE);
	        y.setTypeface(tf);
	        y.setFormatter(customFormatter);
	        y.setLabelCount(8);

	        XLabels x = chart.getXLabels();
	        x.setPosition(XLabels.XLabelPosition.BOTTOM);
	        x.setTextColor(Color.WHITE);
	        x.setTypeface(tf);
	        
	        // Animates the line drawing left to right over 3000 ms.
	        chart.animateX(3000);
	       
	}
	
	/**
	 * Walks lineChartX by index and reads the same index from lineChartSum. The front padding
	 * makes sure there are at least seven sums. Any items past the seventh are ignored.
	 */
	private void setLineChartData(int count){
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int j = 0; j < lineChartX.size(); j++) {
			xVals.add(lineChartX.get(j));
			int val = lineChartSum.get(j);
			yVals.add(new Entry(val, j));
		}
		LineDataSet dataSet = new LineDataSet(yVals, "每天信息抓权总数");
        // 用y轴的集合来设置参数
        dataSet.setLineWidth(1.75f);  // 线宽
        dataSet.setCircleSize(3f);// 显示的圆形大小
        dataSet.setColor(Color.WHITE);// 显示颜色
        dataSet.setCircleColor(Color.WHITE);// 圆形的颜色
        dataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
        
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet); // 添加数据组(只有一组数据)
        // The x labels and the single data set go in together; entry index j points to label j.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        // Redraws with the new data, since setData alone is followed here by legend changes.
        lineChart.invalidate();
	}
	
	
	private void setPieChartView(PieChart chart){
		chart.setHoleColor(Color.rgb(235, 235, 235));
		
        chart.setCenterText("媒体分布");//中间的文字添加

        chart.setHoleRadius(40f);
        // A radius of 0 removes the translucent ring around the hole, leaving just the solid hole
        // color.
        chart.setTransparentCircleRadius(0f);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
        chart.setValueTypeface(tf);
        
        chart.setDescription("");
        
        chart.setDrawYValues(true);
        chart.setValueTextSize(10f);
        // Source names are not drawn on slices; they show only in the legend placed to the right
        // in setPieChartData.
        chart.setDrawXValues(false);
        chart.setDrawCenterText(true);

        chart.setDrawHoleEnabled(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        
        chart.setNoDataText("");
        // Slices show each source's share of the total rather than raw counts; for example, counts
        // 30 and 10 read as 75 and 25 percent.
        chart.setUsePercentValues(true);
        chart.setValueTextColor(Color.BLUE);
        
        chart.animateXY(1500, 1500);
	}
	
	
	private void setPieChartData(){
		 ArrayList<Entry> yVals = new ArrayList<Entry>();
		 
		 ArrayList<String> xVals = new ArrayList<String>();

	        for (int i = 0; i < pieChartaX.size(); i++) {
	        	// i is always below the list size here, so the modulo returns i itself.
	        	xVals.add(pieChartaX .get(i % pieChartaX .size()));
	        	int val = pieChartaY.get(i);
	        	yVals.add(new Entry(val, i));
	        }
	        PieDataSet dataSet = new PieDataSet(yVals, "");
	        dataSet.setSliceSpace(3f);

	        // add a lot of colors

	        ArrayList<Integer> colors = new ArrayList<Integer>();

	        // Colors from several templates are joined in order, then the holo blue is added, and
	        // the result is given to the slices in order.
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

	        // undo all highlights
	        pieChart.highlightValues(null);
		
	        Legend l = pieChart.getLegend();
	        // The legend carries the source names, since slice labels are switched off in
	        // setPieChartView.
	        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
	        l.setXEntrySpace(7f);
	        l.setYEntrySpace(5f);
		
        pieChart.invalidate();
	}
	
}
