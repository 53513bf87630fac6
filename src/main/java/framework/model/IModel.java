package framework.model;

import framework.bean.HttpResult;
import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * Contract for one unit of work run by execute(). It holds the request, response, HTTP result and
 * listener.
 */
public interface IModel{
		
	
	/**
	 * execute:执行请求动作
	 * 
	 */
	 void execute();
	 
	/**
	 * @return the request
	 */
	 Request getRequest();
	
	/**
	 * @param request the request to set
	 */
	 void setRequest(Request request);
	
	/**
	 * @return the response
	 */
	 Response getResponse();
	
	/**
	 * @param response the response to set
	 */
	 void setResponse(Response response);

	/**
	 * @return the isTerminated
	 */
	 boolean isTerminated();

	/**
	 * @param isTerminated the isTerminated to set
	 */
	 void setTerminated(boolean isTerminated);
	 
	 
	 /**
	  * AbstractModel.execute() stores a result with code -1 here when a step throws before one is
	  * set.
	  */
	 HttpResult getHttpResult();
	 void setHttpResult(HttpResult httpResult);
	
	IResponseListener getResponseListener();
	 void setResponseListener(IResponseListener responseListener);
	
}
