/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into one
 * of four bean classes, chosen by the searchType int read from the request bundle. prepare must
 * set searchType before getSuccessResponse uses it. onAfterExecute then finds which of those
 * classes the response data is and checks that bean's data for emptiness.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.ReportContentBBSBean;
import org.miririo.activity.bean.ReportContentBean;
import org.miririo.activity.bean.ReportContentWeiboBean;
import org.miririo.activity.bean.SimpleReportContentData;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetSimpleReportContentModel extends HttpPostModel {

	/**
	 * Selects the bean class that getSuccessResponse parses into. The initial 6, which maps to
	 * ReportContentBean, is replaced in prepare by the value under the "searchType" key in the
	 * request bundle.
	 */
	private int searchType = 6;

	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
		searchType = getRequest().getBundle().getInt("searchType");
	}

	@Override
	protected void onAfterExecute() {

		Response response = getResponse();

		if(!response.isError()){
			//判断失败
			Object object = response.getData();
			// The flag first marks an empty object. A matching instanceof branch then overwrites
			// it with the check on that bean's data, while an object of none of the four types
			// keeps this first flag.
			response.setError(CheckUtil.IsEmpty(object));

			if(object instanceof SimpleReportContentData){
				SimpleReportContentData bean = (SimpleReportContentData) object;
				response.setError(CheckUtil.IsEmpty(bean.getData()));
			}else if(object instanceof ReportContentBean){
				ReportContentBean data = (ReportContentBean) object;
				response.setError(CheckUtil.IsEmpty(data.getData()));
			}else if(object instanceof  ReportContentWeiboBean){
				ReportContentWeiboBean data = (ReportContentWeiboBean) object;
				response.setError(CheckUtil.IsEmpty(data.getData()));
			}else if(object instanceof ReportContentBBSBean){
				ReportContentBBSBean data = (ReportContentBBSBean) object;
				response.setError(CheckUtil.IsEmpty(data.getData()));
			}
		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);

		Object bean = null;

		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			// Mapping: 0, 3 and 7 give SimpleReportContentData; 1 gives ReportContentBBSBean; 2, 4
			// and 5 give ReportContentWeiboBean; 6 gives ReportContentBean. For example,
			// searchType 4 parses into ReportContentWeiboBean, so onAfterExecute takes its Weibo
			// branch. Any other value matches no case, and null is returned.
			switch (searchType){
				case 0:
					bean = JsonUtil.parseJson(result.getResult(),SimpleReportContentData.class);
					break;
				case 1://bbs
					bean = JsonUtil.parseJson(result.getResult(),ReportContentBBSBean.class);
					break;
				case 2://微博
					bean = JsonUtil.parseJson(result.getResult(),ReportContentWeiboBean.class);
					break;
				case 3:
					bean = JsonUtil.parseJson(result.getResult(),SimpleReportContentData.class);
					break;
				case 4:
					bean = JsonUtil.parseJson(result.getResult(),ReportContentWeiboBean.class);
					break;
				case 5:
					bean = JsonUtil.parseJson(result.getResult(),ReportContentWeiboBean.class);
					break;
				case 6:
					bean = JsonUtil.parseJson(result.getResult(),ReportContentBean.class);
					break;
				case 7:
					bean = JsonUtil.parseJson(result.getResult(),SimpleReportContentData.class);
					break;
			}
		}else{
			bean = object;
		}

		return bean;
	}

}
