/*
 * Callback that gets a command's Response through onSuccess or onError.
 */
package framework.controller;

import framework.bean.Response;

public interface IResponseListener {
	boolean isValidate();

	void onSuccess(Response response);

	void onError(Response response);
}
