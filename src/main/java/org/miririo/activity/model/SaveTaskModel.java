/*
 * Posts the request's data to the getLoginUrl address and parses the reply into a
 * SaveTaskResponse, whose own data flag decides the outcome. onAfterExecute acts only on a
 * response not already in error. It marks an empty bean as an error; for a present bean it sets
 * the error flag to the negation of isData and copies the bean's message onto the Response.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.SaveTaskResponse;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 保存任务Mode层
 */
public class SaveTaskModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(URLConstant.getLoginUrl(App.getInstance()
                .getApplicationContext()));
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        if (!res.isError()) {
            Object resp = res.getData();
            if (!CheckUtil.IsEmpty(resp)) {
                SaveTaskResponse rsp = (SaveTaskResponse) resp;
                res.setError(!rsp.isData());
                // The message is copied on both outcomes, so callers can show it after a success
                // as well as after a failure.
                res.setMessage(rsp.getMessage());
            } else {
                res.setError(true);
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object fm = super.getSuccessResponse(result);
        if (fm instanceof HttpResult) {
            HttpResult hResult = (HttpResult) fm;
            String json = hResult.getResult();
                fm = JsonUtil.parseJson(json, SaveTaskResponse.class);
        }
        return fm;
    }

}
