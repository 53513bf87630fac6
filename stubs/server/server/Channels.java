/*
 * Part of the stand-in for the app's backend (see StandInServer): channel editing (频道): categories, the tasks of a category, saving the user's tasks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Channels implements StandInServer.Module {
	private final StandInServer server;

	Channels(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "queryAllCatlogs":
			return StandInServer.wrap(server.data.getAsJsonArray("catalogs"));
		case "queryTaskByCatlogID":
			return StandInServer.wrap(tasksOf(StandInServer.intParam(form, "catlogID", -1)));
		case "saveTask":
			return save(form.getOrDefault("taskIDs", ""), user);
		default:
			return null;
		}
	}

	/** The tasks of one category, in data order. */
	private JsonArray tasksOf(int catlogID) {
		JsonArray tasks = new JsonArray();
		for (JsonElement task : server.data.getAsJsonArray("tasks")) {
			if (task.getAsJsonObject().get("catlogID").getAsInt() == catlogID) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	/** Keeps the comma list as the user's tasks, in that order; getTasks returns them from now on. */
	private Object save(String taskIDs, JsonObject user) throws StandInServer.Failure {
		JsonArray ids = new JsonArray();
		try {
			for (String id : taskIDs.split(",")) {
				ids.add(Integer.parseInt(id.trim()));
			}
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(400, "0", "任务编号有误: " + taskIDs);
		}
		user.add("taskIDs", ids);
		JsonObject reply = StandInServer.wrap(true);
		reply.addProperty("message", "保存成功");
		return reply;
	}
}
