/*
 * Holds the state of one command in plain fields: the Request going in, the Response and
 * HttpResult coming out, the listener to notify and a terminated flag. Subclasses supply only
 * execute, which reads and fills these fields.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * IModel的属性实现，execute由子类实现
 */
public abstract class AbstractBaseModel implements IModel {
	/**
	 * Raw Request type. Each subclass decides what type of data it expects.
	 */
	private Request request;
	private Response response;
	private HttpResult httpResult;
	/**
	 * Only a flag here. Any check of it is made by subclasses or callers.
	 */
	private boolean terminated;
	/**
	 * If this is null, AbstractService skips both callbacks and no one is told the outcome.
	 */
	private IResponseListener responseListener;

	@Override
	public Request getRequest() {
		return request;
	}

	@Override
	public void setRequest(Request request) {
		this.request = request;
	}

	@Override
	public Response getResponse() {
		return response;
	}

	@Override
	public void setResponse(Response response) {
		this.response = response;
	}

	@Override
	public boolean isTerminated() {
		return terminated;
	}

	@Override
	public void setTerminated(boolean isTerminated) {
		this.terminated = isTerminated;
	}

	@Override
	public HttpResult getHttpResult() {
		return httpResult;
	}

	@Override
	public void setHttpResult(HttpResult httpResult) {
		this.httpResult = httpResult;
	}

	@Override
	public IResponseListener getResponseListener() {
		return responseListener;
	}

	@Override
	public void setResponseListener(IResponseListener responseListener) {
		this.responseListener = responseListener;
	}
}
