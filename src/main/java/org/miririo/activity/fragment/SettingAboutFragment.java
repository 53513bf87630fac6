/*
 * Shows a static about screen: initView takes views from the inherited mLayout, sets a fixed title
 * and three HTML-formatted paragraphs, and attaches a listener to the back image. The listener
 * pops the inherited fragment manager's back stack, which returns to the previous screen. initData
 * does nothing.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.miririo.activity.R;

/**
 * 关于页面Fragment
 */
public class SettingAboutFragment extends AppBaseFragment {

	@Override
	public int setViewId() {
		return R.layout.about;
	}
	
	/**
	 * One listener can serve several views by switching on the view id, but initView attaches it
	 * only to the back image.
	 */
	private View.OnClickListener aboutListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_reback:
				// Removes this fragment's back-stack entry, so the previous fragment on the stack
				// is shown again.
				fragmentManager.popBackStack();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView reback=(ImageView)mLayout.findViewById(R.id.about_reback);
		reback.setOnClickListener(aboutListener);
		TextView about_about_msg=(TextView)mLayout.findViewById(R.id.about_about_msg);
		about_about_msg.setText("全网舆情手机客户端");
		TextView about_content_p1=(TextView)mLayout.findViewById(R.id.about_content_p1);
		// Html.fromHtml turns the &nbsp; runs into a first-line indent for each paragraph and
		// <br/> into line breaks; plain setText would show the markup literally.
		about_content_p1.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;示例网络公司是国家高新技术企业,致力于为政府和企业用户提供互联网全面资讯监测服务。" +
				"公司开发和运营拥有完全自主知识产权的互联网资讯监测预警平台–“云鉴”,对全球资讯进行实时监测、自动分类、分析、预警和预测。" +
				"云鉴正在为数百用户提供着优质周到的资讯监测服务,包括中央和地方各级政府部门、世界500强企业、各类专业机构等。<br/>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;本客户端是由示例网络公司开发,为客户提供基于移动互联网的舆情监测管理服务的智能手机客户端," +
				"您在合法购买本软件并获得合法使用的授权许可后,可在一定时限内持有、安装及使用本软件,但并未获得本软件的任何知识产权。<br/>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;本客户端所提供的信息服务,属于您应采取适当的安全措施以保护这些机密信息。"));
	}

	/**
	 * Left empty because all content is fixed text set in initView.
	 */
	@Override
	protected void initData() {
		
	}
}
