/*
 * Shows news items in a list using one of two row layouts, chosen by each item's search type: type
 * 2 gets the weibo layout and every other value gets the standard one. Items are appended through
 * addDatas and removed through clearData, and each call asks the list to redraw. Search-hit spans
 * in titles and summaries are rewritten as red font tags. Thumbnails are loaded through a
 * FinalBitmapUtil that the constructor configures. They appear only when a boolean read from
 * preferences at construction allows it.
 */
package org.miririo.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.News;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FinalBitmapUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**  
 * (舆论引导单条)
 */
public class PublicOpinionListViewAdapter extends BaseAdapter {

	private List<News> datas;
	
	private Context context;
	
	private FinalBitmapUtil finalBitmap;
	
	/**
	 * Read once from the ISPICTURE key of the "system_set" preferences. In getView it only decides
	 * whether the image view may be shown.
	 */
	private boolean isNeedSummary;
	
 
	LayoutInflater inflater;

	/**
	 * Starts with an empty ArrayList so that getCount and addDatas work before any data arrives.
	 * The preference is read last, after the context, the inflater and the image loader are ready,
	 * and it overwrites the false default.
	 */
	public PublicOpinionListViewAdapter() {
		this.datas=new ArrayList<News>();
		this.isNeedSummary=false;
		
		this.context=App.getInstance().getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initImageUtil();
		
		this.isNeedSummary=(boolean)SharePreferenceUtil.getAttributeByKey(context, "system_set", KeyConstant.ISPICTURE, SharePreferenceUtil.TYPE_BOOLEAN);
	}
	

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public News getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 
	 * (初始化Bitmap)
	 */
	private void initImageUtil() {
		// Built on the application instance and configured at once. getImage calls this again if
		// the loader is ever null.
		this.finalBitmap = FinalBitmapUtil.create(App.getInstance());
		this.initDefaultProprity();
		
	}

	/**
	 * The logo serves as both the loading and the failure placeholder. The memory cache is
	 * 1024*1024*40 = 41,943,040 bytes and the disk cache is 1024*1024*30 = 31,457,280 bytes.
	 */
	private void initDefaultProprity(){
		finalBitmap.configLoadingImage(R.mipmap.logo);  
		finalBitmap.configLoadfailImage(R.mipmap.logo);
		finalBitmap.configMemoryCacheSize(1024*1024*40);
		finalBitmap.configRecycleImmediately(true);
		finalBitmap.configDiskCacheSize(1024*1024*30);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is fetched before any view work because its search type picks the layout to
		// inflate.
		News item=datas.get(position);
		int searchType=item.getSearchType();
		if (convertView == null) {
			holder = new ViewHolder();
			if(searchType==2){
				convertView = inflater.inflate(R.layout.publicopinion_content_weibo_item_layout, parent, false);
			}else{
				convertView = inflater.inflate(R.layout.publicopinion_content_item_layout, parent, false);
			}
			// Integer division gives each row roughly one page slot of the screen. For example, a
			// screen height of 1920 with a page size of 10 gives 1920/10 - 2 = 190 pixels minimum.
			int height=(App.screenHeight/SystemConstant.pageSize)-2;
			convertView.setMinimumHeight(height);
			
			holder.opinion_item_imageview = (ImageView) convertView.findViewById(R.id.opinion_item_imageview);
			holder.opinion_item_title_textview = (TextView) convertView.findViewById(R.id.opinion_item_title_textview);
			holder.opinion_item_desc_textview = (TextView) convertView.findViewById(R.id.opinion_item_desc_textview);
			holder.opinion_item_sourcename = (TextView) convertView.findViewById(R.id.opinion_item_sourcename);
			holder.opinion_item_publish_date = (TextView) convertView.findViewById(R.id.opinion_item_publish_date);
			holder.opinion_item_samecount = (TextView) convertView.findViewById(R.id.opinion_item_samecount);
			holder.searchType=searchType;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row inflated for the other search type has a different layout. It is
			// thrown away and a new row and holder are built, exactly as in the null case.
			if(searchType!=holder.searchType){
				
				holder = new ViewHolder();
				if(searchType==2){
					convertView = inflater.inflate(R.layout.publicopinion_content_weibo_item_layout, parent, false);
				}else{
					convertView = inflater.inflate(R.layout.publicopinion_content_item_layout, parent, false);
				}
				int height=(App.screenHeight/SystemConstant.pageSize)-2;
				convertView.setMinimumHeight(height);
				
				holder.opinion_item_imageview = (ImageView) convertView.findViewById(R.id.opinion_item_imageview);
				holder.opinion_item_title_textview = (TextView) convertView.findViewById(R.id.opinion_item_title_textview);
				holder.opinion_item_desc_textview = (TextView) convertView.findViewById(R.id.opinion_item_desc_textview);
				holder.opinion_item_sourcename = (TextView) convertView.findViewById(R.id.opinion_item_sourcename);
				holder.opinion_item_publish_date = (TextView) convertView.findViewById(R.id.opinion_item_publish_date);
				holder.opinion_item_samecount = (TextView) convertView.findViewById(R.id.opinion_item_samecount);
				holder.searchType=searchType;
				convertView.setTag(holder);
			}
			
		}
		// A value of 1 paints the title red and any other non-empty value paints it black. When
		// CheckUtil reports the value as empty, the color is left as it was, including one left
		// over from a recycled row.
		int positive=item.getPositive();
		if(!CheckUtil.IsEmpty(positive)){
			if(positive==1){
				holder.opinion_item_title_textview.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				holder.opinion_item_title_textview.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		String title=item.getTitle();
		String summary=item.getSummary();
		String author=item.getAuthor();
		// For type 2 the highlighted title goes into the description view, and the title view
		// later shows the author. For other types the title goes into the title view, and it is
		// hidden when empty.
		if(searchType==2){
			if(!CheckUtil.IsEmpty(title)){
				title=title.replace("<span class=\"highlight\">", "<font color=red>");
				title=title.replace("</span>", "</font>");
				holder.opinion_item_desc_textview.setText(Html.fromHtml(title));
				holder.opinion_item_desc_textview.setVisibility(View.VISIBLE);
			}else{
				holder.opinion_item_desc_textview.setText("");
				holder.opinion_item_desc_textview.setVisibility(View.GONE);
			}
			
		}else{
			if(!CheckUtil.IsEmpty(title)){
				title=title.replace("<span class=\"highlight\">", "<font color=red>");
				title=title.replace("</span>", "</font>");
				holder.opinion_item_title_textview.setText(Html.fromHtml(title));
				holder.opinion_item_title_textview.setVisibility(View.VISIBLE);
			}else{
				holder.opinion_item_title_textview.setVisibility(View.GONE);
			}
		}
		// Only type 2 rows put the author in the title view. An empty author hides that view.
		if(searchType==2){
			if(!CheckUtil.IsEmpty(author)){
			
				holder.opinion_item_title_textview.setText(author);
				holder.opinion_item_title_textview.setVisibility(View.VISIBLE);
			}else{
				holder.opinion_item_title_textview.setVisibility(View.GONE);
			}
		}
		
		// Type 2 rows leave the description view visible whatever the title branch set. Other
		// types show it only for a non-empty summary, rewritten with the same red highlight
		// markup.
		if(searchType==2){
			holder.opinion_item_desc_textview.setVisibility(View.VISIBLE);
		}else{
			if(!CheckUtil.IsEmpty(summary)){
				holder.opinion_item_desc_textview.setVisibility(View.VISIBLE);
				summary=summary.replace("<span class=\"highlight\">", "<font color=red>");
				summary=summary.replace("</span>", "</font>");
				holder.opinion_item_desc_textview.setText(Html.fromHtml(summary));
			}else{
				holder.opinion_item_desc_textview.setVisibility(View.GONE);
			}
		}
		// Source and date are set when present; an empty value clears the text a recycled row had.
		String source=item.getSourceName();
		if(!CheckUtil.IsEmpty(source)){
			holder.opinion_item_sourcename.setText(source);
		}else{
			holder.opinion_item_sourcename.setText("");
		}
		String date=item.getPublishdate();
		if(!CheckUtil.IsEmpty(date)){
			holder.opinion_item_publish_date.setText(date);
		}else{
			holder.opinion_item_publish_date.setText("");
		}
		// A count above 1 is shown with the 条 suffix, e.g. 3 becomes "3条". A count of 0 or 1
		// clears the text so a recycled row shows nothing.
		int sameCount=item.getSameCount();
		if(sameCount>1){
			if(searchType==2){
				holder.opinion_item_samecount.setText("");
			}
			
			holder.opinion_item_samecount.setText(sameCount+"条");
		}else{
			holder.opinion_item_samecount.setText("");
		}
		// The image shows only when the preference is on, the URL is non-empty and
		// App.currentTaskSorttype is not "3". In every other case it is hidden, so a recycled row
		// never keeps an old picture.
		String imageUrl=item.getImageUrl();
	
		if(this.isNeedSummary){
			if(!CheckUtil.IsEmpty(imageUrl)&&!"3".equals(App.currentTaskSorttype)){
				holder.opinion_item_imageview.setVisibility(View.VISIBLE);
				getImage(holder.opinion_item_imageview,imageUrl);
			}else{
				holder.opinion_item_imageview.setVisibility(View.GONE);
			}
		}else{
			holder.opinion_item_imageview.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	/** 向adapter中添加对象
	 * @param list
	 * void
	 */
	public void addDatas(List<News> list){
		// A null or empty batch returns early without a redraw. Otherwise the items are appended
		// to what is already held, not swapped in.
		if(CheckUtil.IsEmpty(list)){
			return;
		}
		this.datas.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * (清空adapter中的数据)
	 */
	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * @param imageView
	 *            显示图片的iamgeview控件
	 * @param url
	 *            网址
	 */
	protected void getImage(View imageView, String url) {
		// Rebuilds and reconfigures the loader if it is missing. A null URL leaves the image view
		// untouched.
		if (finalBitmap == null) {
			initImageUtil();
		}
		if (url != null) {

			finalBitmap.onResume();// 使用配置后必须启用该方法
			finalBitmap.display(imageView, url);

		}
	}
	

	/**
	 * Caches one row's views. searchType records which layout the row was inflated from, and
	 * getView compares it to decide whether the row can be reused.
	 */
	private final class ViewHolder {
		
		public ImageView opinion_item_imageview;
		public TextView opinion_item_title_textview;
		public TextView opinion_item_desc_textview;
		public TextView opinion_item_sourcename;
		public TextView opinion_item_publish_date;
		public TextView opinion_item_samecount;
		public int searchType;
	
	}
	
}
