/*
 * Posts the request's data to the getLoginUrl address and parses the reply into a ReturnResponse,
 * after logging the raw JSON through Logger.i. onAfterExecute keeps any existing error, and
 * otherwise sets the flag to whether CheckUtil finds the bean empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;
import org.miririo.activity.util.Logger;

/**
 * 添加待办事务列表Mode层
 */
public class RequestDisposeAddModel extends HttpPostModel {

	@Override
	protected void prepare() {
	    setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
	    setParam(getRequest().getData());
	}
	
	@Override
	protected void onAfterExecute() {
		Response res = getResponse();
		if(!res.isError()){
			// The cast admits null, so a null body reaches CheckUtil.IsEmpty rather than failing
			// here.
			res.setError(CheckUtil.IsEmpty((ReturnResponse) res.getData()));
		}
	}
	
	@Override
	protected Object getSuccessResponse(HttpResult result) {
		Object fm = super.getSuccessResponse(result);
		if (fm instanceof HttpResult) {
			HttpResult httpResult = (HttpResult) fm;
			String json = httpResult.getResult();
			Logger.i(json);
			fm = JsonUtil.parseJson(json, ReturnResponse.class);
		}
		return fm;
	}
}
