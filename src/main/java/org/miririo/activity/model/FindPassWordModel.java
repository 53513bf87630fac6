/*
 * Posts the request's data to the fixed URLConstant.FINDPASSWORDURL, and leaves both the success
 * result and the error flag exactly as the superclass produces them.
 */
package org.miririo.activity.model;

import framework.bean.HttpResult;
import framework.model.impl.HttpPostModel;

import org.miririo.activity.constant.URLConstant;

public class FindPassWordModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(URLConstant.FINDPASSWORDURL);
		setParam(getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {

	}

	@Override
	protected Object getSuccessResponse(HttpResult httpResult) {
		return super.getSuccessResponse(httpResult);
	}

}
