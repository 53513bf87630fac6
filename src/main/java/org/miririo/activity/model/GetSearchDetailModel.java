/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * SearchDetailParam. For a response not already in error, onAfterExecute casts the data to that
 * type and, when it is non-null, sets the error flag by whether its inner data is empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.SearchDetailParam;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetSearchDetailModel extends HttpPostModel {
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
			SearchDetailParam param = (SearchDetailParam) response.getData();
			// When param is null the flag is not changed here. When it is present, empty inner
			// data makes the response an error.
			if(param!=null){
				response.setError(CheckUtil.IsEmpty(param.getData()));
			}

		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// A result that is not an HttpResult goes back unchanged.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),SearchDetailParam.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
