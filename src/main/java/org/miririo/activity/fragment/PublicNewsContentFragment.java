/*
 * Shows a saved news item's title, source, publish date and highlighted body. initData takes the
 * PublicNewsContentBean from the arguments, and initView reads that bean to fill the text views.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.miririo.activity.R;
import org.miririo.activity.bean.PublicNewsContentBean;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 新闻内容详情
 */
public class PublicNewsContentFragment extends AppBaseFragment{
	public static final String CONTENT="contentBean";
	private PublicNewsContentBean contentBean;
	private ListView lv;
	public static PublicNewsContentFragment newInstance(PublicNewsContentBean contentBean) {
		PublicNewsContentFragment contentFragment = new PublicNewsContentFragment();
		final Bundle args = new Bundle();
		args.putSerializable(CONTENT,contentBean);
		contentFragment.setArguments(args);
		return contentFragment;
	}
	
	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MainActionBar actionBar=(MainActionBar)mLayout.findViewById(R.id.collection_content_action_bar);
		actionBar.setTitle("内容详情");
		
		String content=contentBean.getContent();
		// Highlight spans become red font tags, which Html.fromHtml renders as colored text; every
		// closing span tag is replaced, not only those of highlight spans.
		content=content.replace("<span class=\"highlight\">", "<font color=red>");
		content=content.replace("</span>", "</font>");
		
		TextView tv_title=(TextView)mLayout.findViewById(R.id.detail_news_title);
		tv_title.setText(contentBean.getTitle());
		TextView sourceName=(TextView)mLayout.findViewById(R.id.detail_news_sourceName);
		sourceName.setText("源地址："+contentBean.getSourceName());
		TextView publisDate=(TextView)mLayout.findViewById(R.id.detail_news_publisDate);
		publisDate.setText(contentBean.getPublishdate());
		TextView contentText=(TextView)mLayout.findViewById(R.id.content_textView);
		int textsize=(Integer)SharePreferenceUtil.getAttributeByKey(getApp(),"system_set",
				KeyConstant.TEXTSIZE,SharePreferenceUtil.TYPE_INTEGER);
		// Stored sizes outside 16 to 21 fall back to 19; for example, both 14 and 24 display at
		// 19.
		if(textsize<16||textsize>21){
			textsize=19;
		}
		contentText.setTextSize(textsize);
		contentText.setText(Html.fromHtml(content));
	}

	@Override
	protected void initData() {
		contentBean=(PublicNewsContentBean)this.getArguments().get(CONTENT);
	}

	@Override
	public int setViewId() {
		return R.layout.collection_content_fragment;
	}

	
	
	
}
