/*
 * Progress callback that reports the total and current amounts read, with done set once reading
 * finishes.
 */
package framework.finalhttp.entityhandler;

/**
 * 读取进度回调
 */
public interface EntityCallBack {
	void callBack(long total, long current, boolean done);
}
