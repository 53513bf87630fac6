/*
 * Source of one network response. It can be opened as a stream or read as text, and it is closed
 * after each use.
 */
package framework.net;

import framework.exception.ReaderException;

import java.io.InputStream;

/**
 * 网络数据读取
 */
public interface Reader {
	InputStream getInputStream() throws ReaderException;

	String getStringStream();

	void close();
}
