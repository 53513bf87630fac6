package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.util.FrameworkUtils;
import framework.util.HttpUtil;
import framework.util.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts uri with bean fields as pairs and strParams as the body. There is no bundle or message on
 * the response.
 */
public abstract class AbstractHttpService extends AbstractService {

	public static String TAG = "Downloader";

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
	 * @return the strParams
	 */
	public String getStrParams() {
		return strParams;
	}

	/**
	 * @param strParams the strParams to set
	 */
	public void setStrParams(String strParams) {
		this.strParams = strParams;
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
	private String strParams;
	private Object param;
	
	protected AbstractHttpService() {
		super();
	}
	
	protected void onBeforeExecute(HttpRequestBase request){
		
	}
	@Override
	protected final void onBeforeExecute(){		

	}
	@Override
	protected void prepare(){
		
	}
	protected Object getSuccessResponse(HttpResult httpResult){
		return httpResult;
	}
	/**
	 * By default, error responses carry no data.
	 */
	protected Object getErrorResponse(HttpResult httpResult){
		return null;
	}
	protected Object getErrorResponse(Exception exception){
		return exception;
	}
	@Override
	public void go() {
		HttpResult httpResult = null;

		Response response = new Response();
		response.setTag(getRequest().getTag());
		Object data=null;
		try {
			List<BasicNameValuePair> param = null;
			if (this.param != null) {
				param = new ArrayList<BasicNameValuePair>();
			}

			// Every field value is turned into a string with toString(). A null field value throws
			// here, and the call ends in the catch branch. Without a bean no pairs are sent.
			String[] fileds = this.param == null ? new String[0] : ObjectInfo.getFiledName(this.param);
			for (int i = 0; i < fileds.length; i++) {
				param.add(new BasicNameValuePair(fileds[i], ObjectInfo
						.getFieldValueByName(fileds[i], this.param).toString()));
			}

			httpResult = HttpUtil.getString(HttpUtil.getPost(getUri(), param, strParams), 3);
			if (param != null) {
				param.clear();
			}

			// Unlike AbstractHttpModel, a null success value still counts as success.
			if (httpResult.getCode() == HttpStatus.SC_OK) {
				data=getSuccessResponse(httpResult);		
				response.setError(false);
			} else {
				data=getErrorResponse(httpResult);
				response.setError(true);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			data=getErrorResponse(e);
			response.setError(true);
			
		}
		response.setData(data);
		setResponse(response);
	
	}

	/**
	 * Passes AbstractHttpService.class, not the runtime subclass.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		FrameworkUtils.finalize(this, AbstractHttpService.class);
	}

}
