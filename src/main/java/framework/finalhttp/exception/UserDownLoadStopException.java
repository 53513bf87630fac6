/*
 * Checked exception that FileEntityHandler.handleEntity throws when the stop flag ends a download
 * before all expected bytes arrive.
 */
package framework.finalhttp.exception;

public class UserDownLoadStopException extends Exception {

	public UserDownLoadStopException() {
		super();
	}

	public UserDownLoadStopException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	public UserDownLoadStopException(String msg) {
		super(msg);
	}

	public UserDownLoadStopException(Throwable throwable) {
		super(throwable);
	}
}
