/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply's JSON
 * into HotNewsImgData. onAfterExecute then checks that bean and turns a non-error response into an
 * error when the bean is null or its data is empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.HotNewsImgData;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetAppHotNewsImagesModel extends HttpPostModel {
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
			Object object = response.getData();
			// A null bean after a non-error reply counts as an error. Otherwise the flag follows
			// CheckUtil.IsEmpty on the inner data.
			if(object!=null){
				HotNewsImgData data = (HotNewsImgData) object;
				response.setError(CheckUtil.IsEmpty(data.getData()));
			}else{
				response.setError(true);
			}
		}
	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);

		Object bean = null;

		// Only an HttpResult is parsed from JSON; any other superclass result is passed on
		// unchanged.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),HotNewsImgData.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
