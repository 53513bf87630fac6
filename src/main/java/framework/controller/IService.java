/*
 * Listener for background work that can also show a progress message, on top of the
 * IObjectListener callbacks.
 */
package framework.controller;

/**
 * 后台服务/线程的请求接口
 */
public interface IService extends IObjectListener {
	void showProgress(String msg);
}
