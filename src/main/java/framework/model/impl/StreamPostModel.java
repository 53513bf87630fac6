/*
 * Uses AbstractHttpModel's POST flow unchanged; both error hooks return their argument, just as
 * the parent's already do.
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.model.AbstractHttpModel;

public class StreamPostModel extends AbstractHttpModel{
	@Override
	protected Object getErrorResponse(HttpResult httpResult) {
		return httpResult;
	}

	@Override
	protected Object getErrorResponse(Exception exception) {
		return exception;
	}
}
