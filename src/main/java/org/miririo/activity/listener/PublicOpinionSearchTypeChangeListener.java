/*
 * Passes a new search type to the sub-pages and asks them to reload.
 */
package org.miririo.activity.listener;

/**
 * 舆情页面切换信息类型时通知各个子页面
 */
public interface PublicOpinionSearchTypeChangeListener {

	void setNewSearchType(String searchType);

	void onSearchTypeChangeRefreshData();
}
