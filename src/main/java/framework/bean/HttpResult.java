/*
 * Plain result holder for one HTTP read, filled by HttpUtil.getString: a status code, the body
 * text and the last exception from the read attempts.
 */
package framework.bean;

/**
 * 一次http请求的结果：状态码、响应体以及请求过程中的异常
 */
public class HttpResult {
	/**
	 * HttpUtil.getString sets this to 200 when a read succeeds. If every attempt fails it keeps
	 * its default of 0.
	 */
	private int code;
	private int netCode;
	private String result;
	/**
	 * Holds the failure from the latest read attempt. A later successful attempt resets it to
	 * null.
	 */
	private Exception exception;
	private Exception runTimeException;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setNetCode(int netCode) {
		this.netCode = netCode;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setRunTimeException(Exception runTimeException) {
		this.runTimeException = runTimeException;
	}
}
