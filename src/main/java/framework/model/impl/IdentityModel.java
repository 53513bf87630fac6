/*
 * Does no network work. execute only copies the request's tag and bundle into a new Response that
 * is always marked as an error. notifyListener reports that stored response to the listener, if
 * one is set.
 */
package framework.model.impl;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;
import framework.model.AbstractBaseModel;

public class IdentityModel extends AbstractBaseModel{

    public IdentityModel(){

    }

    @Override
    public void execute() {
        // A request must be set before execute is called.
        Request request= getRequest();
        Response response=new Response();
        response.setTag(request.getTag());
        response.setBundle(request.getBundle());
        response.setError(true);
        setResponse(response);
    }

    protected void notifyListener(boolean isSuccess) {
        IResponseListener responseListener=getResponseListener();
        if(responseListener!=null){
            if(isSuccess){
                responseListener.onSuccess(getResponse());
            }else{
                responseListener.onError(getResponse());
            }
        }

    }
}
