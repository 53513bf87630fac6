/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * ReportDateListBean. onAfterExecute casts the response data to that type, and for a non-empty
 * bean the error flag follows whether its data is empty. A response already in error is kept in
 * error.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.ReportDateListBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetSimpleReportDateListModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		Response response = getResponse();
		if(!response.isError()){
			//判断失败
			ReportDateListBean data = (ReportDateListBean) response.getData();
			// An empty bean leaves the flag untouched here. A present bean with empty data becomes
			// an error.
			if(!CheckUtil.IsEmpty(data)){
				response.setError(CheckUtil.IsEmpty(data.getData()));
			}
		}else{
			response.setError(true);
		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// Parsing applies only to an HttpResult; other superclass results are returned unchanged.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),ReportDateListBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
