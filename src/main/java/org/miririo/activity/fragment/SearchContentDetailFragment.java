/*
 * Shows the full detail of one search result and lets the user share it and add it to or remove it
 * from favourites. newInstance packs the result bean and search id into the arguments. initData
 * unpacks them, casts the bean to its news, forum or weibo subtype by searchType, and sends the
 * detail request. onSuccess dispatches on the request tag: the detail response fills the inherited
 * display fields, renders them and enables sharing, and when the collection module is on it checks
 * favourite status. The favourite button then toggles between add and remove requests, and every
 * favourite response ends by redrawing the icon from isCollection.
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
import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.bean.SearchBBSContent;
import org.miririo.activity.bean.SearchBean;
import org.miririo.activity.bean.SearchDetailParam;
import org.miririo.activity.bean.SearchDetailParamData;
import org.miririo.activity.bean.SearchNewsContent;
import org.miririo.activity.bean.SearchWeiboContent;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;

public class SearchContentDetailFragment extends ContentDetailBaseFragment implements View.OnClickListener {

	/**
	 * Argument keys written by newInstance and read back in initData; the two must stay in step.
	 */
	public static final String SEARCHBEANARG = "SearchBeanArg";
	public static final String SEARCHIDARG = "searchIdARG";
	private SearchDetailParamData newsDetailData;
	private SearchNewsContent newsBean;
	private SearchBBSContent bbsBean;
	private SearchWeiboContent weiboBean;
	private int searchType;
	private String searchId;
	private SearchBean searchBean;
	/**
	 * Favourite key for this result, taken from the typed bean. The exist-check and remove
	 * requests both send it with box type 2.
	 */
	private String hashCode;

	/**
	 * Use this factory rather than the constructor, because initData reads the bean from the
	 * arguments and would fail without them.
	 */
	public static SearchContentDetailFragment newInstance(SearchBean bean, String searchId) {
		SearchContentDetailFragment fragment = new SearchContentDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(SEARCHBEANARG, bean);
		args.putString(SEARCHIDARG, searchId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData() {
		Bundle args = getArguments();
		searchBean = (SearchBean) args.get(SEARCHBEANARG);
		searchType = searchBean.getSearchType();
		baseType = searchType;
		// Each value matches the bean subclass its cast expects: 0 news, 1 forum, 2 weibo. Any
		// other value leaves hashCode and all typed beans null.
		if (searchType == 0) {
			newsBean = (SearchNewsContent) searchBean;
			hashCode = newsBean.getHashCode();
		} else if (searchType == 1) {
			bbsBean = (SearchBBSContent) searchBean;
			hashCode = bbsBean.getHashCode();
		} else if (searchType == 2) {
			weiboBean = (SearchWeiboContent) searchBean;
			hashCode = weiboBean.getHashCode();
		}
		searchId = args.getString(SEARCHIDARG);
		// Runs after searchId is read, because the request carries it.
		getSearchDetail();
	}

	private void getSearchDetail() {
		// Token and user id come from the "system_set" preferences. Each request built in this
		// class includes them.
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		Integer tag = 1028;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("method", "searchDetail");
		data.put("token", token);
		data.put("userid", userid);
		data.put("url", searchBean.getUrl());
		data.put("searchID", searchId);
		data.put("searchType", searchType);
		data.put("startTime", searchBean.getPublishdate());

		// The reply comes back through onSuccess under tag 1028.
		go(1028, new Request(tag, data), true, R.string.loading, false, false);
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);

		// The favourite button is shown only when the collection module is enabled, and its click
		// stays off until the detail has loaded.
		if (App.isShowCollectionModule) {
			actionBar.setRightVisible();
			actionBar.setRightOnClick(false);
		}

		// The share button is shown but disabled here; onSuccess enables it after the detail
		// response has filled the fields.
		actionBar.setRigh2tIcon(R.drawable.btn_share_style);
		actionBar.setRight2Visible();
		actionBar.setRight2OnClick(false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag is the Integer each sender put on its Request, so each case matches one method:
		// 1011 addFavorite, 1028 getSearchDetail, 1014 detectionFavorite, 1013 removeOneFavorite.
		int tag = (Integer) response.getTag();
		switch (tag) {
		case 1011:// 添加onSuccess
			ReturnResponse data = (ReturnResponse) response.getData();
			if (data != null) {
				// isCollection becomes true only on a true result. A null or false reply leaves it
				// unchanged, and the icon is redrawn either way.
				if (data.getData()) {
					Toast.makeText(getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
					isCollection = true;
				}
			}
			setCollectionicon();
			break;
		case 1028:// 搜索内容onSuccess
			SearchDetailParam detailParam = (SearchDetailParam) response.getData();
			if (detailParam != null) {
				// A null wrapper or null data skips rendering entirely, so the share and favourite
				// buttons stay disabled.
				newsDetailData = detailParam.getData();
				if (newsDetailData != null) {
					title = newsDetailData.getTitle();
					sourceName = newsDetailData.getSourceName();
					publishdate = newsDetailData.getPublishdate();
					imgurls = newsDetailData.getImgurls();
					content = newsDetailData.getContent();
					url = newsDetailData.getUrl();
					author = newsDetailData.getAuthor();
					initNewsDetailView();

					// Sharing is enabled only after initNewsDetailView has used the loaded fields.
					actionBar.setRight2OnClick(true);
					setShareSDK();

					if (App.isShowCollectionModule) {// 根据isShowCollectionModule 参数显示收藏夹

						actionBar.setRightOnClick(true);
						// The exist-check is sent only once the detail has loaded, so the icon
						// shows the server's favourite state around the time the button becomes
						// clickable.
						detectionFavorite();
					}
				}
			}
			break;
		case 1014:// 检测是否已收藏
			ReturnResponse existResponse = (ReturnResponse) response.getData();
			if (existResponse != null) {
				// A null reply keeps the previous isCollection value.
				isCollection = existResponse.getData();
			}
			setCollectionicon();
			break;
		case 1013:// 删除
			Toast.makeText(getApp(), "取消收藏", Toast.LENGTH_SHORT).show();
			ReturnResponse removeResponse = (ReturnResponse) response.getData();
			if (removeResponse != null) {
				// Only a true result clears isCollection.
				if (removeResponse.getData()) {
					isCollection = false;
				}
			}
			setCollectionicon();
			break;
		default:
			break;
		}
	}

	/**
	 * 每请求一次文章获得文章信息 加载文章详情页面的同时 检测当前文章是否被收藏过
	 * 
	 */
	private void detectionFavorite() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		Integer tag = 1014;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("method", "clipIsExistFavItem");
		data.put("token", token);
		data.put("userid", userid);
		data.put("boxtype", 2);
		data.put("hashCode", hashCode);

		go(1014, new Request(tag, data), false, R.string.loading, false, false);
	}

	private void removeOneFavorite() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		Integer tag = 1013;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("method", "clipDeleteByUrlHashCode");
		data.put("token", token);
		data.put("userid", userid);
		data.put("boxtype", 2);
		data.put("hashCode", hashCode);

		go(1013, new Request(tag, data), false, R.string.loading, false, false);
	}

	@Override
	public void setCollectionicon() {
		if (isCollection) {
			collection.setImageResource(R.mipmap.collection_press);
		} else {
			collection.setImageResource(R.mipmap.collection_normal);
		}
	}

	/** 添加收藏的接口 **/
	private void addFavorite() {
		Integer tag = 1011;
		AddClipItemRequest data = null;
		// Picks the AddItem overload by searchType, using the typed bean that initData cast
		// earlier.
		if (searchType == 0) {
			data = AddItem(newsBean);
		} else if (searchType == 1) {
			data = AddItem(bbsBean);
		} else if (searchType == 2) {
			data = AddItem(weiboBean);
		}
		go(1011, new Request(tag, data), false, R.string.loading, false, false);
	}

	private AddClipItemRequest AddItem(SearchNewsContent searchNewsContent) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		AddClipItemRequest data = new AddClipItemRequest();
		data.setMethod("clipAddItem");
		data.setToken(token);
		data.setUserid(userid);
		// Catalog and task ids of -1 and box type 2 are the same in all three overloads; only the
		// fields copied from the bean differ.
		data.setCatalogid(-1);
		data.setUrl(searchNewsContent.getUrl());
		data.setTaskid(-1);
		data.setDoctype(searchNewsContent.getSearchType());
		data.setBoxtype(2);
		data.setTitle(searchNewsContent.getTitle());
		data.setSourceid(searchNewsContent.getSourceID());
		data.setSourcename(searchNewsContent.getSourceName());
		data.setPublishdate(searchNewsContent.getPublishdate());
		data.setSummary("");
		// Only the news overload sends an original source name.
		data.setTruesourcename(searchNewsContent.getOrgSourceName());
		data.setChannel("");
		data.setAuthor(searchNewsContent.getAuthor());

		return data;
	}

	private AddClipItemRequest AddItem(SearchBBSContent searchBBSContent) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		AddClipItemRequest data = new AddClipItemRequest();
		data.setMethod("clipAddItem");
		data.setToken(token);
		data.setUserid(userid);
		data.setCatalogid(-1);
		data.setUrl(searchBBSContent.getUrl());
		data.setTaskid(-1);
		data.setDoctype(searchBBSContent.getSearchType());
		data.setBoxtype(2);
		data.setTitle(searchBBSContent.getTitle());
		data.setSourceid(searchBBSContent.getSourceID());
		data.setSourcename(searchBBSContent.getSourceName());
		data.setPublishdate(searchBBSContent.getPublishdate());
		data.setSummary("");
		data.setChannel("");
		data.setAuthor(searchBBSContent.getAuthor());

		return data;
	}

	private AddClipItemRequest AddItem(SearchWeiboContent searchWeiboContent) {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
				KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		AddClipItemRequest data = new AddClipItemRequest();
		data.setMethod("clipAddItem");
		data.setToken(token);
		data.setUserid(userid);
		data.setCatalogid(-1);
		data.setUrl(searchWeiboContent.getUrl());
		data.setTaskid(-1);
		data.setDoctype(searchWeiboContent.getSearchType());
		data.setBoxtype(2);
		// The weibo overload fills the title from the post content rather than from a title
		// getter.
		data.setTitle(searchWeiboContent.getContent());
		data.setSourceid(searchWeiboContent.getSourceID());
		data.setSourcename(searchWeiboContent.getSourceName());
		data.setPublishdate(searchWeiboContent.getPublishdate());
		data.setSummary("");
		data.setChannel("");
		data.setAuthor(searchWeiboContent.getAuthor());

		return data;
	}

	@Override
	public void onClick(View v) {
		// The right action bar button adds or removes the favourite based on the last known
		// isCollection. Its click stays disabled until the detail response enables it.
		if (v.getId() == R.id.acition_bar_right) {
			if (isCollection) {
				removeOneFavorite();
			} else {
				addFavorite();
			}
		}
		// Every click, this one included, is then passed on to the base class handler.
		super.onClick(v);
	}
}
