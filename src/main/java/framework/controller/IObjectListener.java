package framework.controller;

import framework.bean.Request;

public interface IObjectListener extends IResponseListener{
	/**
	 * The longer overloads add isUrl, readTimes, isJson and isShowErrorMessage, always in that
	 * order.
	 */
	void go(int commandId, Request request);

	void go(int commandId, Request request, boolean isUrl, int readTimes);

	void go(int commandId, Request request, boolean isUrl, int readTimes, boolean isJson);

	void go(int commandId, Request request, boolean isUrl, int readTimes, boolean isJson, boolean isShowErrorMessage);

	void showProgress();

	void hideProgress();
}
