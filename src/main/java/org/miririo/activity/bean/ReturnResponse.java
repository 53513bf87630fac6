package org.miririo.activity.bean;

/**
 * 收藏/处置操作返回 {"data":true|false}。
 * T is bounded by Boolean so that getData() is a Boolean both on the raw type and on
 * ReturnResponse&lt;Boolean&gt;.
 */
public class ReturnResponse<T extends Boolean> {

	private T data;

	public T getData() {
		return data;
	}
}
