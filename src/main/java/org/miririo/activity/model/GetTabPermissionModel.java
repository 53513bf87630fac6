/*
 * Posts the request's data to the URL from URLConstant.getLoginUrl and parses the reply into
 * PermissionBean. For a response not already in error, onAfterExecute casts the data to that type
 * and marks an error when the bean is empty or its data is empty.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.bean.PermissionBean;
import org.miririo.activity.constant.URLConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.JsonUtil;

public class GetTabPermissionModel extends HttpPostModel {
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
			PermissionBean bean = (PermissionBean) response.getData();

			// This first flag covers an empty bean. For a non-null bean the next line overwrites
			// it, so the result then depends only on whether bean.getData() is empty.
			response.setError(CheckUtil.IsEmpty(bean));

			if(bean!=null){
				response.setError(CheckUtil.IsEmpty(bean.getData()));
			}
		}

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {

		Object object = super.getSuccessResponse(httpResult);
		Object bean = null;
		// An HttpResult is parsed from JSON; any other result is forwarded unchanged.
		if(object instanceof  HttpResult){
			HttpResult result = (HttpResult) object;
			bean = JsonUtil.parseJson(result.getResult(),PermissionBean.class);
		}else{
			bean = object;
		}

		return bean;
	}

}
