/*
 * Posts the request's data to the URL that URLConstant.getLoginUrl builds from the application
 * context, and parses a successful reply's JSON into a Task. onAfterExecute then casts the
 * response data to Task and marks the response as an error when the Task's data is empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.Task;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class BaseGetTasksModel <T> extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {

		Response response = getResponse();
		if(!response.isError()){
			// Only a response not already in error is checked, and its error flag then follows
			// CheckUtil.IsEmpty on the Task's data.
			response.setError(CheckUtil.IsEmpty(((Task) response.getData()).getData()));
		}

	}

	@Override
	protected Object getSuccessResponse(HttpResult result) {

		Object task = null;
		Object data = super.getSuccessResponse(result);
		// A superclass result that is not an HttpResult is returned as is instead of being parsed.
		if(data instanceof  HttpResult){
			HttpResult httpResult = (HttpResult) data;
			task = JsonUtil.parseJson(httpResult.getResult(),Task.class);
		}else{
			task = data;
		}

		return task;
		
	}

}
