/*
 * Binds numeric command IDs to the model classes that handle them in the framework's
 * CommandExecutor singleton. ensureInitialized registers IDs 1001 to 1031 in one pass, and
 * ensureUnInitialized clears every registration. Views send requests with the same numbers, so a
 * view's ID constant must match the one here; for example, OpinionHeadViewb uses 1023 for
 * GetAppHotNewsImagesModel.
 */
package org.miririo.activity.util;

import framework.command.CommandExecutor;

import org.miririo.activity.model.FindPassWordModel;
import org.miririo.activity.model.GetAppHotNewsImagesModel;
import org.miririo.activity.model.GetChartDataByTaskModel;
import org.miririo.activity.model.GetChartDataModel;
import org.miririo.activity.model.GetChartDataSourceByTaskModel;
import org.miririo.activity.model.GetDetailArticleModel;
import org.miririo.activity.model.GetHotNewInfoListModel;
import org.miririo.activity.model.GetHotWordModel;
import org.miririo.activity.model.GetPushMessageContentModel;
import org.miririo.activity.model.GetPushMessageListModel;
import org.miririo.activity.model.GetPushMessageModel;
import org.miririo.activity.model.GetSearchDetailModel;
import org.miririo.activity.model.GetSimpleReportArrayListModel;
import org.miririo.activity.model.GetSimpleReportContentModel;
import org.miririo.activity.model.GetSimpleReportDateListModel;
import org.miririo.activity.model.GetTabPermissionModel;
import org.miririo.activity.model.GetTaskInfoListModel;
import org.miririo.activity.model.GetTasksModel;
import org.miririo.activity.model.GetUserCatlogs;
import org.miririo.activity.model.LoginModel;
import org.miririo.activity.model.RequestDisposeAddModel;
import org.miririo.activity.model.RequestDisposeContentModel;
import org.miririo.activity.model.RequestDisposeListModel;
import org.miririo.activity.model.RequestFavoriteAddModel;
import org.miririo.activity.model.RequestFavoriteContentModel;
import org.miririo.activity.model.RequestFavoriteExistModel;
import org.miririo.activity.model.RequestFavoriteListModel;
import org.miririo.activity.model.RequestFavoriteRemoveAllModel;
import org.miririo.activity.model.RequestFavoriteRemoveOneModel;
import org.miririo.activity.model.SaveTaskModel;
import org.miririo.activity.model.SearchModel;

/**
 * 功能描述:注册命令ID与Model的对应关系
 * 界面用 go(id, ...) 发出的请求由这里登记的Model处理, 未登记的ID会被丢弃
 */
public class Initializer {

	/**
	 * Each ID from 1001 to 1031 appears once with its own class, with no gaps. Renumbering an
	 * entry means changing the matching constant in whichever view sends it.
	 */
	public static void ensureInitialized() {
		// Every registration goes into the one shared executor, so IDs must not clash with
		// commands registered elsewhere in the app.
		CommandExecutor executor = CommandExecutor.getInstance();
		// 登录
		executor.registerCommand(1001, LoginModel.class);
		// 舆情任务
		executor.registerCommand(1002, GetTasksModel.class);
		// The task-related commands take IDs 1002 to 1005.
		executor.registerCommand(1003, GetUserCatlogs.class);
		executor.registerCommand(1004, GetTaskInfoListModel.class);
		// 1005 is the only write in the task group; the others above it are reads.
		executor.registerCommand(1005, SaveTaskModel.class);
		// 收藏
		executor.registerCommand(1006, RequestFavoriteListModel.class);
		// 简报
		executor.registerCommand(1007, GetSimpleReportDateListModel.class);
		// The report group takes 1007 to 1009, placed between the favorites list at 1006 and the
		// other favorite commands.
		executor.registerCommand(1008, GetSimpleReportArrayListModel.class);
		executor.registerCommand(1009, GetSimpleReportContentModel.class);
		// 收藏
		executor.registerCommand(1010, RequestFavoriteContentModel.class);
		// Favorites are split in two: the list is at 1006, and content, add, remove-all,
		// remove-one and the exist check follow from 1010 to 1014.
		executor.registerCommand(1011, RequestFavoriteAddModel.class);
		executor.registerCommand(1012, RequestFavoriteRemoveAllModel.class);
		executor.registerCommand(1013, RequestFavoriteRemoveOneModel.class);
		executor.registerCommand(1014, RequestFavoriteExistModel.class);
		// 正文
		executor.registerCommand(1015, GetDetailArticleModel.class);
		// 搜索
		executor.registerCommand(1016, GetHotWordModel.class);
		// Search has two IDs here, hot words at 1016 and search at 1017, and its detail view is
		// registered separately at 1028.
		executor.registerCommand(1017, SearchModel.class);
		// 处置
		executor.registerCommand(1018, RequestDisposeAddModel.class);
		// The dispose group takes 1018 to 1020 in the order add, list, content.
		executor.registerCommand(1019, RequestDisposeListModel.class);
		executor.registerCommand(1020, RequestDisposeContentModel.class);
		// 推送
		executor.registerCommand(1021, GetPushMessageModel.class);
		// Push uses 1021 and 1022 here, and its content view comes later at 1030.
		executor.registerCommand(1022, GetPushMessageListModel.class);
		// 推荐
		executor.registerCommand(1023, GetAppHotNewsImagesModel.class);
		// Recommendation images at 1023 are what OpinionHeadViewb requests; the news list is at
		// 1024.
		executor.registerCommand(1024, GetHotNewInfoListModel.class);
		// 统计
		executor.registerCommand(1025, GetChartDataModel.class);
		// Chart data takes three IDs, 1025 to 1027, with the by-task variants after the general
		// one.
		executor.registerCommand(1026, GetChartDataByTaskModel.class);
		executor.registerCommand(1027, GetChartDataSourceByTaskModel.class);
		// 搜索正文
		executor.registerCommand(1028, GetSearchDetailModel.class);
		// 模块权限
		executor.registerCommand(1029, GetTabPermissionModel.class);
		// 推送正文
		executor.registerCommand(1030, GetPushMessageContentModel.class);
		// 找回密码
		executor.registerCommand(1031, FindPassWordModel.class);
	}

	/**
	 * Removes every registration in the executor, not only those added here. ensureInitialized
	 * must run again before requests can be handled.
	 */
	public static void ensureUnInitialized() {
		CommandExecutor.getInstance().unregisterAllCommand();
	}
}
