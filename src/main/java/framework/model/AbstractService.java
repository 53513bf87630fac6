/*
 * Template for a command whose go stores a Response. execute turns any exception from the three
 * steps into an error Response that carries the request's tag, so callers get a callback either
 * way.
 */
package framework.model;

import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * 服务模型：prepare -> onBeforeExecute -> go，最后通知监听器
 */
public abstract class AbstractService extends AbstractBaseModel {

	protected void prepare() {

	}

	protected void onBeforeExecute() {

	}

	public abstract void go();

	@Override
	public void execute() {
		try {
			prepare();
			onBeforeExecute();
			go();
		} catch (Exception e) {
			e.printStackTrace();
			Response response = new Response();
			// The request must already be set, or building the error response throws a
			// NullPointerException here.
			response.setTag(getRequest().getTag());
			response.setData(e);
			response.setError(true);
			setResponse(response);
		}
		// If go set no Response and nothing threw, the listener is not called at all.
		Response response = getResponse();
		IResponseListener listener = getResponseListener();
		if (response != null && listener != null) {
			if (response.isError()) {
				listener.onError(response);
			} else {
				listener.onSuccess(response);
			}
		}
	}
}
