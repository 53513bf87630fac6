/*
 * Part of the stand-in for the app's backend (see StandInServer): the opinion module (舆情): the user's tasks,
 * article lists, the recommended page and its headlines.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Opinion implements StandInServer.Module {
	private final StandInServer server;

	Opinion(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "getTasks":
			return StandInServer.wrap(tasks(user.getAsJsonArray("taskIDs")));
		case "getListbyTask":
			return listByTask(form);
		case "queryAppHotNewsPagefile":
			return pagefile(hotNews(), form);
		case "queryAppHotNewsImages":
			return StandInServer.wrap(headlines());
		default:
			return null;
		}
	}

	/** The tasks with those ids, in that order. */
	JsonArray tasks(JsonArray ids) {
		JsonArray tasks = new JsonArray();
		for (JsonElement id : ids) {
			for (JsonElement task : server.data.getAsJsonArray("tasks")) {
				if (task.getAsJsonObject().get("ID").getAsInt() == id.getAsInt()) {
					tasks.add(task);
				}
			}
		}
		return tasks;
	}

	/** A list row (News) for an article. */
	JsonObject row(JsonObject article) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "title", "summary", "searchType", "orgSourceName", "sourceID", "sourceName",
				"author", "url", "sameCount", "channel", "taskID" }) {
			row.add(key, article.get(key));
		}
		row.add("positive", article.get("sentiment"));
		row.add("hashCode", article.get("id"));
		row.addProperty("contentId", article.get("id").getAsString());
		row.addProperty("publishdate", StandInServer.date(article));
		JsonArray images = server.images(article);
		row.addProperty("imageUrl", images.size() > 0 ? images.get(0).getAsString() : "");
		return row;
	}

	/** One page of a task's articles of one search type, newest first, with their total. */
	private Object listByTask(Map<String, String> form) {
		int task = StandInServer.intParam(form, "taskid", -1);
		int type = StandInServer.intParam(form, "searchtype", 0);
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject article : server.articles()) {
			if (article.get("taskID").getAsInt() == task && article.get("searchType").getAsInt() == type) {
				matching.add(article);
			}
		}
		return pagefile(matching, form);
	}

	/** One page (form's pageIndex, pageSize) of articles as list rows, with their total. */
	private Object pagefile(List<JsonObject> articles, Map<String, String> form) {
		JsonArray rows = new JsonArray();
		for (JsonObject article : StandInServer.page(articles, form)) {
			rows.add(row(article));
		}
		JsonObject result = new JsonObject();
		result.addProperty("total", articles.size());
		result.add("rows", rows);
		return StandInServer.wrap(result);
	}

	/** The recommended articles: the most reported first, then the newest. */
	private List<JsonObject> hotNews() {
		List<JsonObject> hot = server.articles();
		hot.sort((a, b) -> b.get("sameCount").getAsInt() - a.get("sameCount").getAsInt());
		return hot;
	}

	/** The headlines: the first five recommended articles that have pictures. */
	private JsonArray headlines() {
		JsonArray headlines = new JsonArray();
		for (JsonObject article : hotNews()) {
			if (article.get("images").getAsInt() > 0 && headlines.size() < 5) {
				JsonObject headline = new JsonObject();
				for (String key : new String[] { "url", "title", "summary" }) {
					headline.add(key, article.get(key));
				}
				headline.add("searchtype", article.get("searchType"));
				headline.add("hashCode", article.get("id"));
				headline.add("imageUrl", server.images(article).get(0));
				headlines.add(headline);
			}
		}
		return headlines;
	}
}
