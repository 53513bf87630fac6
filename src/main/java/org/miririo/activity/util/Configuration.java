/*
 * Collects shared string keys, numeric result codes and two timeout values as static constants.
 */
package org.miririo.activity.util;

public class Configuration {

	public static final String DICT_UPDATE = "update";
	public static final String DICT_DEL = "delete";

	public static final String SUCCESS_CODE = "200";

	public static final String RETURN_VALUE = "returnValue";
	public static final String BUSINESS_BEAN = "BusinessBean";
	public static final String ERROR_MESSAGE = "errorMsg";

	/**
	 * Result codes: negative values mark a failure, a read error or a parse error, 0 marks a
	 * cancel and 1 a success.
	 */
	public static final int RETURN_FAILURE = -1;
	public static final int RETURN_CANCEL = 0;
	public static final int RETURN_SUCCESS = 1;
	public static final int ERROR_READER = -2;
	public static final int ERROR_PARSE = -3;
	
	/**
	 * 用做Timeout时刻一个任务完成
	 * */
	public static final int ALL_FINISIH = 99;
	
	/**
	 * Not final, so code elsewhere can change this timeout at run time.
	 */
	public static int SO_TIMEOUT_INT = 30000;

	public static final int CONNECTION_TIMEOUT_INT = 1000 * 20;

}
