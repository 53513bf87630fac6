/*
 * Posts search parameters to the getLoginUrl address and parses the reply into one of three beans,
 * chosen by the "searchType" value read from the request map. prepare must run before
 * getSuccessResponse, because the parser switches on the searchType field that prepare sets.
 * onAfterExecute then pulls the rows list out of whichever bean arrived and flags the response as
 * an error when CheckUtil finds that list empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.miririo.activity.bean.SearchBBSBean;
import org.miririo.activity.bean.SearchNewsBean;
import org.miririo.activity.bean.SearchWeiBoBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

/**
 * 搜索Mode层
 */
public class SearchModel extends HttpPostModel {

    /**
     * Defaults to 0, the news search. It keeps its last value when a later request's data is not a
     * HashMap.
     */
    private int searchType = 0;

    @Override
    protected void prepare() {
        setUri(URLConstant.getLoginUrl(App.getInstance().getApplicationContext()));
        Object param = getRequest().getData();
        setParam(param);
        if (param instanceof HashMap){
            // The map must hold an Integer under "searchType"; a missing key unboxes null and
            // throws.
            searchType = (Integer) ((HashMap) param).get("searchType");
        }
    }

    @Override
    protected void onAfterExecute() {
        Response res = getResponse();
        if (!res.isError()) {
            ArrayList list = null;
            Object data = res.getData();

            res.setError(CheckUtil.IsEmpty(data));
            if (data instanceof SearchNewsBean) {
                SearchNewsBean bean = (SearchNewsBean) data;
                SearchNewsBean.SearchNewsData newdata = bean.getData();
                if (newdata != null) {
                    list = newdata.getRows();
                }
            } else if (data instanceof SearchBBSBean) {
                SearchBBSBean bean = (SearchBBSBean) data;
                SearchBBSBean.SearchBBSData bbsdata = bean.getData();
                if (bbsdata != null) {
                    list = bbsdata.getRows();
                }
            } else if (data instanceof SearchWeiBoBean) {
                SearchWeiBoBean bean = (SearchWeiBoBean) data;
                SearchWeiBoBean.SearchWeiBoData weiBoData = bean.getData();
                if (weiBoData != null) {
                    list = weiBoData.getRows();
                }
            }
            // This call overwrites the flag set by the first, so the outcome rests on the rows.
            // list stays null when the data is none of the three beans or its inner data is null.
            res.setError(CheckUtil.IsEmpty(list));
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object fm = super.getSuccessResponse(result);
        if (fm instanceof HttpResult) {
            HttpResult hResult = (HttpResult) fm;
            String json = hResult.getResult();
            Object searchResultBean = null;
            // For example, searchType 1 parses into SearchBBSBean. Any value other than 0, 1 or 2
            // leaves the result null.
            switch (searchType) {
                case 0:
                    searchResultBean = JsonUtil.parseJson(json, SearchNewsBean.class);
                    break;
                case 1:
                    searchResultBean = JsonUtil.parseJson(json, SearchBBSBean.class);
                    break;
                case 2:
                    searchResultBean = JsonUtil.parseJson(json, SearchWeiBoBean.class);
                    break;
            }

            fm = searchResultBean;

        }
        return fm;
    }
}
