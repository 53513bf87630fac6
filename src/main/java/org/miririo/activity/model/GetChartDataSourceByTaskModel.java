/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * AnalysisChartSourceByTaskBean. onAfterExecute casts the response data to that type and ends with
 * the error flag false only when the bean and its data are both non-empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.AnalysisChartSourceByTaskBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetChartDataSourceByTaskModel extends HttpPostModel {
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
			AnalysisChartSourceByTaskBean bean = (AnalysisChartSourceByTaskBean) response.getData();
			// The bean is tested before its data so that a missing bean gives an error instead of
			// a dereference.
			if(!CheckUtil.IsEmpty(bean)){
				response.setError(CheckUtil.IsEmpty(bean.getData()));
			}else{
				response.setError(true);
			}
		}else{
			// A response that is already in error keeps its error flag set.
			response.setError(true);
		}
	
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);

		Object bean = null;

		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),AnalysisChartSourceByTaskBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
