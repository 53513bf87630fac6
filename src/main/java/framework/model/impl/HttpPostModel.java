/*
 * Has no URI constructor, so setUri must be called before execute; both error hooks return their
 * argument.
 */
package framework.model.impl;

import framework.bean.HttpResult;

public class HttpPostModel extends AbstractOKHttpModel{
	@Override
	protected Object getErrorResponse(HttpResult httpResult) {
		return httpResult;
	}

	@Override
	protected Object getErrorResponse(Exception exception) {
		return exception;
	}
}
