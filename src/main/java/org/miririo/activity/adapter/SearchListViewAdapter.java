/*
 * Feeds an Android list with search results of news, forum and weibo kinds kept in an internal
 * list. Callers append pages with addDatas or empty the list with clearData, and each of these
 * notifies the list to redraw. For each row, getView picks one of two layouts from the item's
 * search type and reuses the ViewHolder stored as the row's tag. It then fills the title, summary,
 * source, date, duplicate count and an optional image, and turns highlight spans into red text.
 * Images go through a bitmap loader that is created on first use, and they appear only when a
 * preference read once in the constructor allows them.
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
import org.miririo.activity.bean.SearchBBSContent;
import org.miririo.activity.bean.SearchBean;
import org.miririo.activity.bean.SearchNewsContent;
import org.miririo.activity.bean.SearchWeiboContent;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FinalBitmapUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class SearchListViewAdapter extends BaseAdapter
{

    /**
     * Null until getImage first needs it; initImageUtil then creates it once, and every later row
     * reuses it.
     */
    private FinalBitmapUtil finalBitmap;
    
    /**
     * Rows shown by the adapter, in order. Only addDatas, which appends, and clearData, which
     * empties it, change it.
     */
    private List<SearchBean> datas = new ArrayList<SearchBean>();
    
    private Context context ;
    
    LayoutInflater inflater;
    
    /**
     * Read once in the constructor from the ISPICTURE preference and used only to decide whether
     * row images are shown, so a later change to that setting needs a new adapter.
     */
    private boolean  isNeedSummary = false;
    
    public SearchListViewAdapter(){
   
        context = App.getInstance().getBaseContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The value is cast to Boolean and unboxed, so getAttributeByKey must return a non-null
        // Boolean here or the constructor throws NullPointerException.
        isNeedSummary = (Boolean)SharePreferenceUtil.getAttributeByKey(context, "system_set", KeyConstant.ISPICTURE, SharePreferenceUtil.TYPE_BOOLEAN);
    }

    /**
     * Weibo rows (type 2) and the others have their own layouts, so a row is recycled only for
     * an item of its own kind.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Maps search type 2 to view type 1 and every other type to 0, which stays inside the two
        // types declared above; for example, type 3 yields 0.
        return datas.get(position).getSearchType() == 2 ? 1 : 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        //weibo
        int searchType = 1;
        // The layout choice and every field filled below come from this bean; position must be
        // below getCount or datas.get throws.
        SearchBean searchBean = datas.get(position);
        searchType = searchBean.getSearchType();
        // A row is inflated only when no view of this item's kind is offered for reuse. The layout
        // is picked from this item's search type, where 2 selects the weibo layout.
        if (convertView == null)
        {
            holder = new ViewHolder();
            //inflate
            if(searchType == 2)
            {
                //weibo uses its own layout
                convertView = inflater.inflate(R.layout.publicopinion_content_weibo_item_layout,
                        parent, false);
            }
            else
            {
                convertView = inflater.inflate(R.layout.publicopinion_content_item_layout,
                        parent, false);
            }
            // Each row is at least one page-size slice of the screen tall, less 2 pixels: a screen
            // height of 1920 with a page size of 10 gives 192, so the minimum is 190.
            int height = App.screenHeight / SystemConstant.pageSize;
            convertView.setMinimumHeight(height - 2);
            holder.opinion_item_imageview = (ImageView) convertView.findViewById(R.id.opinion_item_imageview);
            holder.opinion_item_title_textview = (TextView) convertView
                    .findViewById(R.id.opinion_item_title_textview);
            holder.opinion_item_desc_textview = (TextView) convertView.findViewById(R.id.opinion_item_desc_textview);
            holder.opinion_item_sourcename = (TextView) convertView.findViewById(R.id.opinion_item_sourcename);
            holder.opinion_item_publish_date = (TextView) convertView.findViewById(R.id.opinion_item_publish_date);
            holder.opinion_item_samecount = (TextView) convertView.findViewById(R.id.opinion_item_samecount);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        int sentiment = searchBean.getSentiment();
        // Sentiment 1 colors the title red and any other value black; when CheckUtil.IsEmpty
        // reports it empty, the title keeps the color the reused row last had.
        if(!CheckUtil.IsEmpty(sentiment))
        {
            if(sentiment==1)
            {
                holder.opinion_item_title_textview.setTextColor(context.getResources()
                        .getColor(R.color.red));
            }
            else
            {
                holder.opinion_item_title_textview.setTextColor(context.getResources()
                        .getColor(R.color.black));
            }
        }
        // Only the first image URL is used. A null or empty list leaves imageUrl null, and
        // the image is then hidden below.
        List<String> imgurl  = searchBean.getImgurl();
        String imageUrl = null;
        if(!CheckUtil.IsEmpty(imgurl))
        {
            imageUrl = imgurl.get(0);
        }

        String publishdate = searchBean.getPublishdate();
        String sourceName = searchBean.getSourceName();
        int numofsameContent = searchBean.getNumofsameContent();
        String title = null;
        String content = null;
        String weiboAuthor = null;
        // Only news and forum beans supply a title; weibo beans supply content and an author
        // instead, so for them title stays null.
        if(searchBean instanceof SearchNewsContent)
        {
            SearchNewsContent searchNewsContent = (SearchNewsContent)(searchBean);
            title = searchNewsContent.getTitle();
            content = searchNewsContent.getContent();
        }
        else if(searchBean instanceof SearchBBSContent)
        {
            SearchBBSContent searchBBSContent = (SearchBBSContent)(searchBean);
            title = searchBBSContent.getTitle();
            content = searchBBSContent.getContent();
        }
        else if(searchBean instanceof SearchWeiboContent)
        {
            SearchWeiboContent searchWeiboContent = (SearchWeiboContent)(searchBean);
            content = searchWeiboContent.getContent();
            weiboAuthor = searchWeiboContent.getAuthor();
        }
        // For weibo rows the title goes into the description view, and the title view is kept for
        // the author below; other rows use the title view for the title.
        if(searchType == 2)
        {
            //weibo,title 有别于其他类型
            if (!CheckUtil.IsEmpty(title))
            {
                //匹配红色搜索关键字
                String strContent = title.replace(
                        "<span class=\"highlight\">", "<font color=red>")
                        .replace("</span>", "</font>");
                // Example: a<span class="highlight">b</span> becomes a<font color=red>b</font>,
                // which Html.fromHtml renders with b in red; every </span> becomes </font>, not
                // only the highlight's.
                holder.opinion_item_desc_textview.setText(Html.fromHtml(strContent));
                holder.opinion_item_desc_textview.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.opinion_item_desc_textview.setVisibility(View.GONE);
            }
            
        }
        else
        {
            if (!CheckUtil.IsEmpty(title))
            {
                //匹配红色搜索关键字
                String strContent = title.replace(
                        "<span class=\"highlight\">", "<font color=red>")
                        .replace("</span>", "</font>");
                holder.opinion_item_title_textview.setText(Html.fromHtml(strContent));
                holder.opinion_item_title_textview.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.opinion_item_title_textview.setVisibility(View.GONE);
            }
        }
        // The author is written after the title branch, so on weibo rows it is what the title view
        // shows.
        if(searchType == 2)
        {
            //weibo,作者栏样式有别于其他类型
            if(!CheckUtil.IsEmpty(weiboAuthor))
            {
                //微博作者
                holder.opinion_item_title_textview.setText(weiboAuthor);
                holder.opinion_item_title_textview.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.opinion_item_title_textview.setVisibility(View.GONE);
            }
        }
        // Content is applied last, so on a row with both title and content the description view
        // shows the content and anything written there above is replaced.
        if(!CheckUtil.IsEmpty(content))
        {
            //匹配红色搜索关键字
            String contentdes = content.replace("<span class=\"highlight\">",
                    "<font color=red>").replace("</span>", "</font>");
            holder.opinion_item_desc_textview.setText(Html.fromHtml(contentdes));
            holder.opinion_item_desc_textview.setVisibility(View.VISIBLE);
        }
        else
        {
            // A weibo row with no content keeps the description state its title branch set, while
            // other rows hide the description.
            if(searchType != 2)
            {
                //weibo,summary 可空
                holder.opinion_item_desc_textview.setVisibility(View.GONE);
            }
        }
        // Source name and date are written when non-empty; otherwise the view's earlier text is
        // cleared.
        if(!CheckUtil.IsEmpty(sourceName))
        {
            holder.opinion_item_sourcename.setText(sourceName); 
        }
        else
        {
            holder.opinion_item_sourcename.setText("");
        }
        if (!CheckUtil.IsEmpty(publishdate))
        {
        	holder.opinion_item_publish_date.setText(publishdate);
        }
        else
        {
            holder.opinion_item_publish_date.setText("");
        }
        // A count above 1 is shown with the 条 suffix, for example 3 becomes 3条; a count of 0 or 1
        // clears the text.
        if(numofsameContent > 1)
        {
            if(searchType == 2)
            {
                holder.opinion_item_samecount.setText("");
            }
            holder.opinion_item_samecount.setText(numofsameContent + "条");
        }
        else
        {
            //若无相同内容不显示
            holder.opinion_item_samecount.setText("");
        }
        // The image is shown only when a first URL exists and the preference allows it; otherwise
        // it is hidden, so a recycled row does not keep an old image visible.
        if(!CheckUtil.IsEmpty(imageUrl)&&isNeedSummary)
        {
            holder.opinion_item_imageview.setVisibility(View.VISIBLE);
            getImage(holder.opinion_item_imageview,imageUrl);
        }
        else
        {
            holder.opinion_item_imageview.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    
    
    private void initImageUtil(){
        finalBitmap = FinalBitmapUtil.create(App.getInstance());
    }
    
   
    /**
     * Appends rather than replaces. The raw List is not type-checked, so every element must be a
     * SearchBean or reading it in getView or getItemViewType throws ClassCastException. A list
     * that CheckUtil.IsEmpty reports as empty adds nothing and sends no change notice.
     */
    public void addDatas(List list){
       
        if(!CheckUtil.IsEmpty(list)){
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Empties the rows and notifies the list so that it redraws with no items.
     */
    public void clearData(){
        datas.clear();
        notifyDataSetChanged();
    }
    
    /**
     * The image loader is created on the first request, and onResume runs before each display. A
     * null URL displays nothing but still creates the loader.
     */
    protected void getImage(View view , String url){
        if(finalBitmap==null){
            initImageUtil();
        }
        if(url!=null){
            finalBitmap.onResume();
            finalBitmap.display(view, url);
        }
    }
    
    /**
     * Caches a row's child views so that findViewById runs only when the row is inflated.
     */
    private final class ViewHolder
    {
        public TextView opinion_item_title_textview;

        public TextView opinion_item_desc_textview;

        public ImageView opinion_item_imageview;

        public TextView opinion_item_sourcename;

        public TextView opinion_item_publish_date;

        public TextView opinion_item_samecount;
        
        public int searchType;

    }

   
    @Override
    public int getCount()
    {
       
        return datas.size();    
    }

   
    /**
     * Returns the stored SearchBean itself, so changes made to it appear on the next redraw.
     */
    @Override
    public Object getItem(int position)
    {
        //返回原来的内容
    
        return datas.get(position);
    }

    /**
     * The position doubles as the ID; since addDatas only appends, an item keeps its ID until
     * clearData.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    

}
