/*
 * Posts the request's data to the address from URLConstant.getLoginUrl and turns the reply into a
 * SearchPagefile whose rows must be present for the call to count as a success. getSuccessResponse
 * parses the JSON body when the parent hands back an HttpResult. onAfterExecute acts only on a
 * response not already flagged as an error, and sets the flag from the parsed bean.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.SearchPagefile;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 获取模板列表Mode层
 */
public class GetTaskInfoListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // The URL is built from the application context held by the App singleton.
        setUri(URLConstant.getLoginUrl(App.getInstance()
                .getApplicationContext()));
        setParam(getRequest().getData());
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object fm = super.getSuccessResponse(result);
        if (fm instanceof HttpResult) {
            HttpResult hResult = (HttpResult) fm;
            String json = hResult.getResult();
                fm = JsonUtil.parseJson(json, SearchPagefile.class);
        }
        return fm;
    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        if (!res.isError()) {
            Object resp = res.getData();
            boolean isError = false;
            // Three checks each lead to the same error flag: an empty bean, null data, or empty
            // rows. Only a bean with non-empty rows leaves the flag false.
            if (!CheckUtil.IsEmpty(resp)) {
                SearchPagefile rsp = (SearchPagefile) resp;
                SearchPagefile.NewsData data = rsp.getData();
                if (data != null) {
                    if (CheckUtil.IsEmpty(data.getRows())) {
                        isError = true;
                    }
                } else {
                    isError = true;
                }
            } else {
                isError = true;
            }
            res.setError(isError);
        }
    }
    
}
