/*
 * Lists report entries by file name and flags the ones created today that have not yet been
 * opened. The list comes from the constructor. For each row shown, getView compares the entry's
 * creation date with today's date and, when they match, asks SimpleReportDao whether that id has
 * been opened. Row views are cached in a ViewHolder tag.
 */
package org.miririo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.ReportDateListRows;
import org.miririo.activity.dao.SimpleReportDao;
import org.miririo.activity.util.App;

/**  
 * (日报日期列表适配器)
 */
public class ReportDateListViewAdapter  extends BaseAdapter {

	private List<ReportDateListRows> list;
	private Context context;
	LayoutInflater inflater;

	public ReportDateListViewAdapter(List<ReportDateListRows> list) {
		this.list = list;
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simplereport_fragment_item_layout, parent, false);
			holder.simple_report_item = (TextView) convertView.findViewById(R.id.simple_report_item);
			holder.simple_report_item_flag=(TextView)convertView.findViewById(R.id.simple_report_item_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The file name always fills the main text. The flag view is then set to visible or gone
		// on every path, which resets recycled rows.
		ReportDateListRows item=this.list.get(position);
		holder.simple_report_item.setText(item.getFileName());
		// Takes the first ten characters of the creation time, expected to be in the yyyy-MM-dd
		// form, so they can be compared as a string with today's date. A value shorter than ten
		// characters makes substring throw.
		String createDate=item.getCreateTime().substring(0,10);
		 Calendar calendar = Calendar.getInstance();    
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		 // Today's date is formatted with the same pattern so that a plain string equality decides
		 // "created today".
		 String dateString=sdf.format(calendar.getTime());
		 if(dateString.equals(createDate)){
			 int id=item.getId();
			 // A new DAO is created and queried on every bind of a today row. A false result means
			 // not opened, and that shows the flag.
			 SimpleReportDao simpleReportDao=new SimpleReportDao();
		     boolean opened=simpleReportDao.queryReportDateList(id);
			 if(!opened){
					holder.simple_report_item_flag.setVisibility(View.VISIBLE);
			 }else{
				 holder.simple_report_item_flag.setVisibility(View.GONE);
			 }
			  
		 }else{
			 // Rows from earlier days never show the flag and skip the database lookup.
			 holder.simple_report_item_flag.setVisibility(View.GONE);
		 }
		return convertView;
	}

	/**
	 * Holds the file-name text and the unread-flag view of one row.
	 */
	private final class ViewHolder {

		TextView simple_report_item;
		TextView simple_report_item_flag;
	}
}
