/*
 * Posts the request's data to the getLoginUrl address and parses the reply into TaskCatLogs, first
 * logging the raw body through Logger.d. onAfterExecute leaves an existing error alone, and
 * otherwise sets the error flag to whether CheckUtil finds the parsed bean empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.TaskCatLogs;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;
import org.miririo.activity.util.Logger;

/**
 * 获取任务Catlog列表Mode层
 */
public class GetUserCatlogs extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(URLConstant.getLoginUrl(App.getInstance()
            .getApplicationContext()));
        setParam(getRequest().getData());
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object fm = super.getSuccessResponse(result);
        if (fm instanceof HttpResult) {
            HttpResult hResult = (HttpResult) fm;
            // The body is read twice from the same HttpResult, once for the log and once for
            // parsing.
            Logger.d(hResult.getResult());
                fm = JsonUtil.parseJson(hResult.getResult(),
                        TaskCatLogs.class);
        }
        return fm;
    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        if (!res.isError()) {
            res.setError(CheckUtil.IsEmpty((TaskCatLogs) res.getData()));
        }
    }

}
