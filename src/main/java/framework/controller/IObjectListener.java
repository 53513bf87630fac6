package framework.controller;

import framework.bean.Request;

public interface IObjectListener extends IResponseListener{
	/**
	 * The longer overloads add show_wait, showMessageId, saveState and resultSync, always in that
	 * order.
	 */
	void go(int commandId, Request request);

	void go(int commandId, Request request, boolean show_wait, int showMessageId);

	void go(int commandId, Request request, boolean show_wait, int showMessageId, boolean saveState);

	void go(int commandId, Request request, boolean show_wait, int showMessageId, boolean saveState, boolean resultSync);

	void showProgress();

	void hideProgress();
}
