/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * ReportDetailsListBean. onAfterExecute casts the response data to that type and checks two levels
 * below it: the inner ReportDetailsListData and that data's rows. A response already in error
 * stays in error.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.ReportDetailsListBean;
import org.miririo.activity.bean.ReportDetailsListData;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetSimpleReportArrayListModel extends HttpPostModel {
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
			ReportDetailsListBean bean = (ReportDetailsListBean) response.getData();

			// A null outer bean is already an error (the base model's go); an empty inner
			// ReportDetailsListData or empty rows set an error here.
			if(!CheckUtil.IsEmpty(bean)){
				// For a non-empty bean, a missing inner data object is an error. Otherwise the
				// flag follows whether the rows are empty; for example, data with zero rows ends
				// as an error.
				ReportDetailsListData data = bean.getData();
				if(!CheckUtil.IsEmpty(data)){
					response.setError(CheckUtil.IsEmpty(data.getRows()));
				}else{
					response.setError(true);
				}

			}
		}else{
			// An existing error is set to true again and never cleared.
			response.setError(true);
		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// Only an HttpResult is parsed into ReportDetailsListBean; any other result is passed
		// through.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),ReportDetailsListBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
