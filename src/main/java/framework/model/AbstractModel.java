/*
 * Runs one request through a fixed template and then notifies the response listener. Any exception
 * escaping the first four steps is turned into an error Response, so the failure is still
 * reported.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * 单次事务模型
 * <p/>
 * 使用模板方法模式以及生命周期回调方法：
 * <br>
 * prepare -> onBeforeExecute -> go -> onAfterExecute -> onAfterRecord，最后通知监听器
 */

public abstract class AbstractModel extends AbstractBaseModel {

    /**
     * go:执行请求动作，包含请求执行事件执行前做的事情，以及执行后的响应封装，如果有异常则直接封装错误即可
     */
    protected abstract void go();

    /**
     * onBeforeExecute:执行之前的准备
     */
    protected void onBeforeExecute() {

    }

    /**
     * prepare:执行之前最先调用的准备步骤
     */
    protected void prepare() {

    }

    /**
     * Calls onSuccess or onError with the stored response, and does nothing when no listener is
     * set.
     */
    protected void notifyListener(boolean isSuccess) {
        IResponseListener responseListener = getResponseListener();
        if (responseListener != null) {
            if (isSuccess) {
                responseListener.onSuccess(getResponse());
            } else {
                responseListener.onError(getResponse());
            }
        }

    }

    protected void onAfterExecute() {
    }

    protected void onAfterRecord() {
    }

    @Override
    public final void execute() {
        try {
            prepare();
            onBeforeExecute();
            go();
            onAfterExecute();
        } catch (Exception e) {
            e.printStackTrace();
            // A result already stored by go is kept and only tagged with the runtime exception;
            // otherwise a placeholder with code -1 and the exception text is stored.
            HttpResult httpResult = getHttpResult();
            if (httpResult == null) {
                httpResult = new HttpResult();
                httpResult.setResult(e.toString());
                httpResult.setException(e);
                httpResult.setCode(-1);
                setHttpResult(httpResult);
            }
            httpResult.setRunTimeException(e);
            Response response = getResponse();
            // If go had already stored a response, its data is kept and only the error flag is
            // forced.
            if (response == null) {
                response = new Response();
                response.setTag(getRequest().getTag());
                response.setData(httpResult);
            }
            response.setError(true);
            setResponse(response);
        }

        // Run in its own try so that a failure here is only logged and cannot block notification.
        try {
            onAfterRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Response response = getResponse();
        // Skipped when no step stored a response.
        if (response != null) {
            notifyListener(!response.isError());
        }
    }

}
