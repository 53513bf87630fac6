/*
 * Part of the stand-in for the app's backend (see StandInServer): favourites (我的收藏) and handling records (我的信息).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Records implements StandInServer.Module {
	private final StandInServer server;

	Records(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "clipQueryByAll":
			return favourites(form, user);
		case "clipDeleteAll":
			server.favourites(user).clear();
			return StandInServer.wrap(true);
		case "clipDetail":
		case "getHandleDetail":
			return StandInServer.wrap(server.detail(server.found(form.get("url"))));
		case "queryHandlePagefile":
			return handles(form);
		default:
			return null;
		}
	}

	/** One page of the user's favourites, newest first, as ClipClipItemBean rows. */
	private Object favourites(Map<String, String> form, JsonObject user) {
		List<JsonObject> items = new ArrayList<>(server.favourites(user).values());
		Collections.reverse(items);
		JsonArray rows = new JsonArray();
		int sort = 0;
		for (JsonObject item : StandInServer.page(items, form)) {
			JsonObject row = new JsonObject();
			row.add("id", item.get("hashCode"));
			row.add("hashCode", item.get("hashCode"));
			row.add("title", item.get("title"));
			row.add("publishDate", item.get("publishdate"));
			row.add("Url", item.get("url"));
			row.add("sourceName", item.get("sourcename"));
			row.addProperty("docType", number(item, "doctype", item.get("searchType").getAsInt()));
			row.addProperty("sameCount", number(item, "samecount", 0));
			row.addProperty("sourceId", number(item, "sourceid", 0));
			row.addProperty("sort", ++sort);
			rows.add(row);
		}
		return list(items.size(), rows);
	}

	/** One page of the handling records (data.json "handles"), newest first, with their articles' fields. */
	private Object handles(Map<String, String> form) {
		List<JsonObject> records = new ArrayList<>();
		for (JsonElement element : server.data.getAsJsonArray("handles")) {
			JsonObject handle = element.getAsJsonObject();
			JsonObject article = server.article(handle.get("article").getAsString());
			JsonObject row = new JsonObject();
			for (String key : new String[] { "title", "sourceName", "searchType", "url" }) {
				row.add(key, article.get(key));
			}
			row.add("taskid", article.get("taskID"));
			row.addProperty("startTime", StandInServer.date(article));
			row.addProperty("createTime", StandInServer.date(handle));
			for (String key : new String[] { "grade", "leader", "handleInfo", "handler" }) {
				row.add(key, handle.get(key));
			}
			records.add(row);
		}
		records.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		JsonArray rows = new JsonArray();
		StandInServer.page(records, form).forEach(rows::add);
		return list(records.size(), rows);
	}

	private static int number(JsonObject item, String key, int otherwise) {
		try {
			return Integer.parseInt(item.get(key).getAsString());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static Object list(int realcount, JsonArray rows) {
		JsonObject result = new JsonObject();
		result.addProperty("realcount", realcount);
		result.add("rows", rows);
		return StandInServer.wrap(result);
	}
}
