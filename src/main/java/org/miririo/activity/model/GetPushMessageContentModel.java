/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * PushMessageContentBean. onAfterExecute casts the response data to that type and marks an error
 * when the message is empty or its data is empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.PushMessageContentBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetPushMessageContentModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		Response response = getResponse();
		if(!response.isError()){
			PushMessageContentBean msg = (PushMessageContentBean) response.getData();
			// The flag first reflects whether the message is empty. For a non-empty message it is
			// then replaced by the check on msg.getData(), so an empty message stays an error and
			// a present message passes only with non-empty data.
			response.setError(CheckUtil.IsEmpty(msg));
			if(!CheckUtil.IsEmpty(msg)){
				response.setError(CheckUtil.IsEmpty(msg.getData()));
			}
		}

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// Non-HttpResult values from the superclass are returned unparsed.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),PushMessageContentBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
