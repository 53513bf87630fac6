/*
 * Posts a HashMap of request data to the address from URLConstant.getYunLoginUrl, which, unlike
 * the getLoginUrl models, takes no context. The reply is parsed into a LoginBean. onAfterExecute
 * runs only on a response not already in error and flags one whose LoginBean data CheckUtil finds
 * empty; a null bean leaves the flag false.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.HashMap;

import org.miririo.activity.bean.LoginBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 登录Mode层,中国移动接口
 */
public class LoginCmCCModel extends HttpPostModel {

    private String md5psw;

    @Override
    protected void prepare() {
        setUri(URLConstant.getYunLoginUrl());
        // The cast requires the request data to be a HashMap or null.
        setParam((HashMap) getRequest().getData());

    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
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
