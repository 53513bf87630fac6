/*
 * Posts the request's data to the getLoginUrl address and parses the reply into a
 * DisposeListResponse, without logging the body. onAfterExecute acts only on a response not
 * already in error, and sets the error flag to whether CheckUtil finds that bean empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.DisposeListResponse;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 信息宣传信息列表Mode层
 */
public class RequestDisposeListModel extends HttpPostModel{

	@Override
	protected void prepare() {
	    setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
	    setParam(getRequest().getData());
	}
	@Override
	protected void onAfterExecute() {
		Response res = getResponse();
		if(!res.isError()){
			res.setError(CheckUtil.IsEmpty((DisposeListResponse) res.getData()));
		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult result) {
		Object fm = super.getSuccessResponse(result);
		if (fm instanceof HttpResult) {
			HttpResult httpResult = (HttpResult) fm;
			String json = httpResult.getResult();
			// A result from the parent that is not an HttpResult passes through unparsed.
			fm = JsonUtil.parseJson(json, DisposeListResponse.class);
		}
		return fm;
	}

}
