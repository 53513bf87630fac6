/*
 * Posts the request's data to the getLoginUrl address and parses the reply into a Task bean.
 * getSuccessResponse converts the body only when the parent returns an HttpResult. onAfterExecute
 * acts only on a response not already in error, and flags it as one when CheckUtil finds the
 * Task's data empty.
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

/**
 * 获取任务列表Mode层
 */
public class GetTasksModel extends HttpPostModel {

    @Override
	protected void prepare() {
		setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
		setParam(getRequest().getData());
	}
    
	@Override
	protected Object getSuccessResponse(HttpResult result) {
		Object fm = super.getSuccessResponse(result);
		if (fm instanceof HttpResult) {
			HttpResult hResult = (HttpResult) fm;
			String json = hResult.getResult();
			// Any other result from the parent is returned unchanged.
			fm = JsonUtil.parseJson(json, Task.class);
		}
		return fm;
	}
	
    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        if (!res.isError()) {
            Object resp = res.getData();
            boolean isError = false;
            // A null body is already an error (the base model's go); a present Task whose data
            // is empty is flagged as an error here.
            if (resp != null) {
                // The cast assumes getSuccessResponse produced this Task.
                Task rsp = (Task) resp;
                if (CheckUtil.IsEmpty(rsp.getData())) {
                    isError = true;
                }
            }
            res.setError(isError);
        }
    }

}
