/*
 * Shows rows of handling records, each with a title, a source name and a creation time, in a
 * simplereport_details_item_layout row. The list is handed in through the constructor and read in
 * place, not copied. The row views are cached in a ViewHolder kept as the row's tag. Titles carry
 * search-hit markup, which is rewritten into HTML that TextView can render before being set as
 * styled text.
 */
package org.miririo.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.HandleInfoBean;
import org.miririo.activity.util.App;

/**  
 * (处置情况适配器)
 */
public class DisposeListViewAdapter extends BaseAdapter  {

	private List<HandleInfoBean> list;
	private Context context;
	LayoutInflater inflater;

	/**
	 * Both constructors take the context from the App singleton rather than from the caller, and
	 * get the LayoutInflater from that context.
	 */
	public DisposeListViewAdapter() {
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public DisposeListViewAdapter(List<HandleInfoBean> list) {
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
		// The id is just the position, so ids move whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its three TextViews are looked up once and stored in the
		// tag, so a recycled row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simplereport_details_item_layout, parent, false);
			holder.tv_details_item_title = (TextView) convertView.findViewById(R.id.tv_details_item_title);
			holder.tv_details_item_sourceName=(TextView)convertView.findViewById(R.id.tv_details_item_sourceName);
			holder.tv_details_item_dateTime = (TextView) convertView.findViewById(R.id.tv_details_item_dateTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HandleInfoBean item=this.list.get(position);
		
		String title=item.getTitle();
		// A null title clears the text a recycled row last showed.
		if(title!=null){
			// Each highlight span becomes a red font tag, e.g. "a<span
			// class=\"highlight\">b</span>" turns into "a<font color=red>b</font>". Newlines
			// become break tags because Html.fromHtml folds raw newlines into spaces.
			title=title.replace("<span class=\"highlight\">", "<font color=red>");
			title=title.replace("</span>", "</font>");
			title=title.replace("\n", "<br> </br>");
			holder.tv_details_item_title.setText(Html.fromHtml(title));
		}else{
			holder.tv_details_item_title.setText("");
		}
		
		holder.tv_details_item_sourceName.setText(item.getSourceName());
		holder.tv_details_item_dateTime.setText(item.getCreateTime());
		return convertView;
	}

	/**
	 * Holds the three text views of one inflated row, so getView can refill them when the row is
	 * recycled.
	 */
	private final class ViewHolder {

		TextView tv_details_item_dateTime;
		TextView tv_details_item_sourceName;
		TextView tv_details_item_title;
		

	}
}
