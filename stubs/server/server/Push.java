/*
 * Part of the stand-in for the app's backend (see StandInServer): push messages (推送): the push transport and message details.
 * It plays the push server too: a message is a set of articles sent to a bound user (the phone number the app's
 * settings bind); it waits in that user's queue until the app's push client polls (pushPoll), and its articles
 * are then fetched by message id (getpushdetail). To push one by hand (any logged-in token may send):
 *   curl -d method=login -d loginName=demo -d password=demo123 http://localhost:8080/opinion/app
 *   curl -d method=pushSend -d token=<token> -d username=<phone> -d articles=<id,id...> [-d title=<text>] http://localhost:8080/opinion/app
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Push implements StandInServer.Module {
	private final StandInServer server;
	/** bound user → messages not yet polled */
	private final Map<String, List<JsonObject>> queues = new HashMap<>();
	/** message id → its articles */
	private final Map<String, List<JsonObject>> messages = new HashMap<>();

	Push(StandInServer server) {
		this.server = server;
	}

	@Override
	public synchronized Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "pushSend":
			return send(form);
		case "pushPoll":
			JsonArray pending = new JsonArray();
			List<JsonObject> queue = queues.remove(form.getOrDefault("username", ""));
			if (queue != null) {
				queue.forEach(pending::add);
			}
			return StandInServer.wrap(pending);
		case "getpushdetail":
			List<JsonObject> articles = messages.get(form.getOrDefault("mesaageid", ""));
			if (articles == null) {
				throw new StandInServer.Failure(404, "0", "没有找到该推送消息");
			}
			JsonArray details = new JsonArray();
			for (JsonObject article : articles) {
				JsonObject data = new JsonObject();
				data.add("Title", article.get("title"));
				data.add("Url", article.get("url"));
				data.add("sourceName", article.get("sourceName"));
				data.add("orgSourceName", article.get("orgSourceName"));
				data.addProperty("publicdate", StandInServer.date(article));
				data.add("doctype", article.get("searchType"));
				details.add(data);
			}
			return StandInServer.wrap(details);
		default:
			return null;
		}
	}

	/** Queues a message of the given articles (ids or urls) for the bound user; replies with its message id. */
	private Object send(Map<String, String> form) throws StandInServer.Failure {
		String username = form.getOrDefault("username", "");
		if (username.isEmpty()) {
			throw new StandInServer.Failure(400, "0", "缺少推送用户");
		}
		List<JsonObject> articles = new ArrayList<>();
		for (String id : form.getOrDefault("articles", "").split(",")) {
			articles.add(server.found(id.trim()));
		}
		String messageid = String.valueOf(messages.size() + 1);
		messages.put(messageid, articles);
		JsonObject pushed = new JsonObject();
		pushed.addProperty("messageid", messageid);
		pushed.addProperty("title", form.getOrDefault("title", articles.get(0).get("title").getAsString()));
		queues.computeIfAbsent(username, name -> new ArrayList<>()).add(pushed);
		return StandInServer.wrap(messageid);
	}
}
