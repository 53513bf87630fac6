/*
 * Sends the stored URI, parameters and optional XML body through the post method of FrameOkUtils'
 * HTTP helper. The result is wrapped in a Response carrying the request's tag and bundle, and both
 * are stored on the model. Parameters come either straight from a Map or from a bean's fields read
 * by reflection. A 200 reply whose success hook returns null is flagged as an error. Every
 * exception in the request path is caught and passed to getErrorResponse(Exception).
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.AbstractModel;
import framework.util.FrameOkUtils;
import framework.util.ObjectInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 通用http请求执行的模型，异常处理和结果封装由框架来处理
 */
public abstract class AbstractOKHttpModel extends AbstractModel {

    public static String TAG = "AbstractOKHttpModel";

    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return the xmlBody
     */
    public String getXmlBody() {
        return xmlBody;
    }

    /**
     * @param xmlBody the xmlBody to set
     */
    public void setXmlBody(String xmlBody) {
        this.xmlBody = xmlBody;
    }

    /**
     * @return the param
     */
    public Object getParam() {
        return param;
    }

    /**
     * @param param the param to set
     */
    public void setParam(Object param) {
        this.param = param;
    }

    private String uri;
    private String xmlBody;
    private Object param;

    protected AbstractOKHttpModel() {
        super();
    }

    /**
     * Declared final as a no-op, so the argument-less lifecycle step cannot be overridden here.
     */
    @Override
    protected final void onBeforeExecute() {

    }

    protected void onBeforeExecute(HttpRequestBase request) {

    }

    @Override
    protected void prepare() {

    }

    protected Object getSuccessResponse(HttpResult httpResult) {
        return httpResult;
    }

    protected Object getErrorResponse(HttpResult httpResult) {
        return httpResult;
    }

    protected Object getErrorResponse(Exception exception) {
        return exception;
    }

    @Override
    public void go() {
        HttpResult httpResult = null;

        Response response = new Response();

        response.setTag(getRequest().getTag());
        response.setBundle(getRequest().getBundle());
        Object data = null;
        try {
            Map<String, String> param = null;
            if (this.param != null) {

                if (this.param instanceof Map<?, ?>) {
                    // Any Map is passed on as it is, through an unchecked cast, so its values are
                    // not converted to strings here.
                    param = (Map<String, String>) this.param;
                } else {
                    // read the bean's fields by reflection
                    param = new HashMap<String, String>();
                    String[] fileds = ObjectInfo.getFiledName(this.param);
                    for (int i = 0; i < fileds.length; i++) {
                        Object valueObj = ObjectInfo.getFieldValueByName(
                                fileds[i], this.param);
                        // Null field values become empty strings, so every bean field is sent; for
                        // example, a null name field goes as name="".
                        if(valueObj==null){
                            valueObj="";
                        }
                        param.put(fileds[i], valueObj.toString());
                    }
                }
            }
            // param is still null here when no parameter object was set.
            httpResult = FrameOkUtils.getHttpUtils().post(getUri(), (Map) param, xmlBody, 3);

            if (httpResult.getCode() == HttpStatus.SC_OK) {
                data = getSuccessResponse(httpResult);
                if (data == null) {
                    response.setError(true);
                } else {
                    response.setError(false);
                }
            } else {
                data = getErrorResponse(httpResult);
                response.setError(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = getErrorResponse(e);
            response.setError(true);
            // The message carries the exception text, and httpResult stays null if the failure
            // came before post returned.
            response.setMessage(e.toString());

        }
        response.setData(data);
        setResponse(response);
        setHttpResult(httpResult);
    }


}
