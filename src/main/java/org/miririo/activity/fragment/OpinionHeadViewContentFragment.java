/*
 * Shows one headline news item picked from the scrolling head view, fetches its full detail, and
 * lets the user favorite, unfavorite or share it. initData reads the AppHotNewsInfo from the
 * arguments and requests the detail under tag 1015. When the collection module is switched on in
 * preferences, it also asks whether the item is already favorited, under tag 1014. onSuccess
 * dispatches on the request tag: the detail reply fills the inherited display fields and makes the
 * share and favorite buttons clickable, while the favorite replies update isCollection and the
 * icon. Adding a favorite reads newsDetailData from the detail reply, so onClick sends add or
 * remove only once that reply has arrived.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.bean.AppHotNewsInfo;
import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.bean.SearchDetailParam;
import org.miririo.activity.bean.SearchDetailParamData;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 舆情头条显示新闻具体内容Fragment
 *
 */
public class OpinionHeadViewContentFragment extends ContentDetailBaseFragment implements View.OnClickListener{
	/**
	 * Item passed in through newInstance; its url, searchtype and hashCode identify the article in
	 * every request this fragment sends.
	 */
	private AppHotNewsInfo appHotNewsInfo; //视图头条新闻实体对象
	/**
	 * Null until the 1015 detail reply arrives; AddItem reads the source, date and author from it.
	 */
	private SearchDetailParamData newsDetailData; // 新闻详情对象体
	/**
	 * Read from preferences in initData; when false, no favorite check is sent and initView leaves
	 * the right action-bar button hidden.
	 */
	private boolean isShowCollectionModule;
	/**
	 * Stores the item under the key "appHotNewsInfo", the same key initData reads back, so the two
	 * strings must stay in step.
	 */
	public static OpinionHeadViewContentFragment newInstance(
			AppHotNewsInfo appHotNewsInfo) {
		OpinionHeadViewContentFragment fragment = new OpinionHeadViewContentFragment();
		Bundle args = new Bundle();
		args.putSerializable("appHotNewsInfo", appHotNewsInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData() {
		appHotNewsInfo = (AppHotNewsInfo) this.getArguments().get(
				"appHotNewsInfo");
		// baseType belongs to the base class and is set before the detail request goes out.
		baseType=appHotNewsInfo.getSearchtype();
		refreshData();
		isShowCollectionModule=(Boolean)SharePreferenceUtil.getAttributeByKey(getApp(),"system_set", KeyConstant.ISSHOWCOLLECTIONMODULE,SharePreferenceUtil.TYPE_BOOLEAN);
		if(isShowCollectionModule)
			detectionFavorite();
		
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);
		// The favorite button is shown but left unclickable until the detail reply arrives,
		// because adding a favorite needs the detail data.
		if(isShowCollectionModule){
			actionBar.setRightVisible();
			actionBar.setRightOnClick(false);
		}
		// The share button likewise stays unclickable until the detail reply has filled the fields
		// and setShareSDK has run.
		actionBar.setRigh2tIcon(R.drawable.btn_share_style);
		actionBar.setRight2Visible();
		actionBar.setRight2OnClick(false);
	}

	private void refreshData() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
			Integer tag = 1015;
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put("method", "getDetail");
			params.put("token", token);
			params.put("userid", userid);
			// The article is identified by searchtype and url, with a fixed taskid of -1.
			params.put("taskid", -1);
			params.put("searchtype", appHotNewsInfo.getSearchtype());
			params.put("url",appHotNewsInfo.getUrl());
			// Unlike the three favorite requests, this call passes true as its third argument; the
			// reply is handled in case 1015 of onSuccess.
			go(tag, new Request(tag,params), true, R.string.loading,false,false);
	}

	
	// 查询新闻是否已被收藏请求
	private void detectionFavorite() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		// The reply is handled in case 1014, which sets isCollection from the server's boolean.
		Integer tag = 1014;
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("method", "clipIsExistFavItem");
		params.put("token", token);
		params.put("userid", userid);
		// The check, delete and add requests all use boxtype 2, so they look at the same favorites
		// box.
		params.put("boxtype",2);
		// Checking and deleting identify the favorite by the item's hashCode, while adding sends
		// the url instead.
		params.put("hashCode", appHotNewsInfo.getHashCode());
		go(tag, new Request(tag,params), false, R.string.loading,false,false);
	}
	// 取消一条收藏的新闻
	private void removeOneFavorite() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		// The reply is handled in case 1013.
		Integer tag = 1013;
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("method", "clipDeleteByUrlHashCode");
		params.put("token", token);
		params.put("userid", userid);
		params.put("boxtype",2);
		params.put("hashCode", appHotNewsInfo.getHashCode());
		go(tag, new Request(tag,params), false, R.string.loading,false,false);
	}
	// 添加一条收藏的新闻
	private void addFavorite() {
		// The reply is handled in case 1011.
		Integer tag = 1011;
		AddClipItemRequest addClipItemRequest=AddItem();
		go(tag, new Request(tag,addClipItemRequest), false, R.string.loading,false,false);
	}

	/**
	 * Builds the clipAddItem request from two sources: title, url, summary and doctype come from
	 * appHotNewsInfo, while source, publish date and author come from newsDetailData. It can
	 * therefore only run after the 1015 reply has set newsDetailData.
	 */
	private AddClipItemRequest AddItem() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(
				getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		AddClipItemRequest addClipItemRequest=new AddClipItemRequest();
		addClipItemRequest.setMethod("clipAddItem");
		addClipItemRequest.setToken(token);
		addClipItemRequest.setUserid(userid);
		addClipItemRequest.setCatalogid(-1);
		addClipItemRequest.setUrl(appHotNewsInfo.getUrl());// 新闻网址
		addClipItemRequest.setTaskid(-1);
		addClipItemRequest.setDoctype(appHotNewsInfo.getSearchtype());
		addClipItemRequest.setBoxtype(2);
		addClipItemRequest.setTitle(appHotNewsInfo.getTitle());
		addClipItemRequest.setSourceid(newsDetailData.getSourceID());
		addClipItemRequest.setSourcename(newsDetailData.getSourceName());
		addClipItemRequest.setPublishdate(newsDetailData.getPublishdate());
		addClipItemRequest.setSummary(appHotNewsInfo.getSummary());
		addClipItemRequest.setTruesourcename(newsDetailData.getOrgSourceName());
		addClipItemRequest.setChannel(null);
		addClipItemRequest.setAuthor(newsDetailData.getAuthor());
		return addClipItemRequest;
	}
	@Override
	public void setCollectionicon(){
		if (isCollection) {
			collection
					.setImageResource(R.mipmap.collection_press);
		} else {
			collection.setImageResource(R.mipmap.collection_normal);
		}
	}
	@Override
	public void onSuccess(Response response) {
		
		// The tag set when each request was sent picks the branch; any other tag falls to default
		// and still reaches the base handler below.
		switch ((Integer) response.getTag()) {
		case 1011:
			// The toast shows and the icon changes only when the server returns true.
			ReturnResponse<Boolean> addFavoriteObj = (ReturnResponse<Boolean>) response
					.getData();
			// On a false or null reply isCollection keeps its old value, and the icon is redrawn
			// either way.
			if (addFavoriteObj != null && addFavoriteObj.getData()) {
				Toast.makeText(getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
				isCollection = true;
			}
			setCollectionicon();
			break;
		case 1013:
			// This toast shows on every 1013 reply, while isCollection changes only when the
			// server returns true.
			Toast.makeText(getApp(), "取消收藏", Toast.LENGTH_SHORT).show();
			ReturnResponse<Boolean> removeOneFavoriteObj = (ReturnResponse<Boolean>) response
					.getData();
			if (removeOneFavoriteObj != null && removeOneFavoriteObj.getData()) {
				isCollection = false;
			}
			setCollectionicon();
			break;
		case 1014:
			ReturnResponse<Boolean> isExistFavoriteObj = (ReturnResponse<Boolean>) response
					.getData();
			if (isExistFavoriteObj != null) {
				// The server's answer replaces isCollection outright, so the icon matches the
				// stored favorite state whatever was shown before.
				isCollection = isExistFavoriteObj.getData();
			}
			setCollectionicon();
			break;
		case 1015:
			SearchDetailParam searchDetailParam = (SearchDetailParam) response.getData();
			if (searchDetailParam != null) {
				newsDetailData = searchDetailParam.getData();
				if (newsDetailData != null) {
					int searchtype=appHotNewsInfo.getSearchtype();
					title=newsDetailData.getTitle();
					sourceName=newsDetailData.getSourceName();
					publishdate=newsDetailData.getPublishdate();
					imgurls=newsDetailData.getImgurls();
					// For searchtype 2 the body shown is the item's own title rather than the
					// fetched content.
					if (searchtype== 2) {
						content=appHotNewsInfo.getTitle();
					}else{
						content=newsDetailData.getContent();
					}
					url=newsDetailData.getUrl();
					author=newsDetailData.getAuthor();
					initNewsDetailView();
					// The share and favorite buttons become clickable only here, after the view
					// has been filled from the detail data.
					actionBar.setRight2OnClick(true);
					setShareSDK();
					actionBar.setRightOnClick(true);
				}
			}
			break;

		default:
			break;
		}
		// The base handler runs after the tag-specific work, for every tag.
		super.onSuccess(response);
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acition_bar_back:
			// Pops this fragment's child back stack, not the back stack of the manager that added
			// it.
			getChildFragmentManager().popBackStack();// 返回键直接退出
			break;
		case R.id.acition_bar_right:
			if (isCollection) {
				// This guard keeps add and remove from firing before the detail reply has set
				// newsDetailData.
				if (!CheckUtil.IsEmpty(newsDetailData)) {
					removeOneFavorite();
				}
			} else {
				if (!CheckUtil.IsEmpty(newsDetailData)) {
					addFavorite();
				}
			}
			break;
		}
		// Every click, including back and favorite, is also passed on to the base class.
		super.onClick(v);
	}
}
