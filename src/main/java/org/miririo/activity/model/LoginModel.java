/*
 * Posts the request's data to the getLoginUrl address, parses the reply into a LoginBean, and
 * flags the response as an error when CheckUtil finds that bean's data empty. A null bean is not
 * flagged here, and nothing is re-checked on a response that is already in error.
 */
package org.miririo.activity.model;

import android.util.Log;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.LoginBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 登录Mode层
 */
public class LoginModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(URLConstant.getLoginUrl(App.getInstance()
                .getApplicationContext()));
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        // Logs the URI at error level under the tag "url" on every call, before the error check,
        // so it appears for failed requests too.
        Log.e("url", "url:" + getUri());
        if (!res.isError()) {
            Object resp = res.getData();
            boolean isError = false;
            if (resp != null) {
                LoginBean rsp = (LoginBean) resp;
                if (CheckUtil.IsEmpty(rsp.getData())) {
                    isError = true;
                }
            }
            res.setError(isError);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object fm = super.getSuccessResponse(result);
        if (fm instanceof HttpResult) {
            HttpResult hResult = (HttpResult) fm;
            String json = hResult.getResult();
            fm = JsonUtil.parseJson(json, LoginBean.class);
        }
        return fm;
    }

}
