package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.HotWordBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * HotWordBean. For a response not already in error, onAfterExecute casts the data to that type,
 * and when the bean is non-empty its error flag follows whether the bean's data is empty.
 */
public class GetHotWordModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		Response response = getResponse();
		if(!response.isError()){
			HotWordBean bean = (HotWordBean) response.getData();
			// A null bean is already an error (the base model's go); a bean with empty data is
			// flagged as an error here.
			if(!CheckUtil.IsEmpty(bean)){
				 response.setError(CheckUtil.IsEmpty(bean.getData()));
			}
		}

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {
		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// Parsing happens only when the superclass returns an HttpResult; otherwise that result is
		// forwarded as is.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),HotWordBean.class);
		}else{
			bean = object;
		}
		return bean;
	}

}
