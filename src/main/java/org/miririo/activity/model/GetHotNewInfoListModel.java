/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * SearchPagefile. onAfterExecute casts the response data to that type and walks from the page file
 * to its NewsData to that data's rows, marking an error when any level is empty.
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

public class GetHotNewInfoListModel extends HttpPostModel {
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
			SearchPagefile file = (SearchPagefile) response.getData();
			// Each later setError overwrites the earlier one. For example, a file that is present,
			// with data present but empty rows, ends as an error, because the last check made is
			// the one on the rows.
			response.setError(CheckUtil.IsEmpty(file));
			if(!CheckUtil.IsEmpty(file)){
				SearchPagefile.NewsData data = file.getData();
				response.setError(CheckUtil.IsEmpty(data));
				// A null NewsData stops the descent, and the error set just before stays in place.
				if(data!=null){
					response.setError(CheckUtil.IsEmpty(data.getRows()));
				}
			}

		}

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),SearchPagefile.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
