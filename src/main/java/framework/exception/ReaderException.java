/*
 * Checked exception for a failed data read, as declared by Reader.getInputStream. The cause is
 * optional.
 */
package framework.exception;

/**
 * 数据读取失败
 */
public class ReaderException extends Exception {

	public ReaderException(String message) {
		super(message);
	}

	public ReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
