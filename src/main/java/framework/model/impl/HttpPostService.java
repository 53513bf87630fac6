/*
 * Abstract subclass that changes one default: a non-200 reply yields its HttpResult as the
 * response data instead of AbstractHttpService's null.
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.model.AbstractHttpService;

public abstract class HttpPostService extends AbstractHttpService{
	
	@Override
	protected Object getErrorResponse(HttpResult httpResult) {
		return httpResult;
	}

	@Override
	protected Object getErrorResponse(Exception exception) {
		return exception;
	}

}
