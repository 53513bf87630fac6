package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.PushMessageBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.JsonUtil;

/**
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply's JSON
 * into PushMessageBean. No check follows the parse, so the error flag is exactly what the
 * superclass set.
 */
public class GetPushMessageModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		// The response is fetched, but nothing is read or changed.
		getResponse();

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {
		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// Only an HttpResult is parsed; any other superclass result is returned as is.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),PushMessageBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
