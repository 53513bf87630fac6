/*
 * Part of the stand-in for the app's backend (see StandInServer): search (检索): hot words, search, search details.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Search implements StandInServer.Module {
	private final StandInServer server;

	Search(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "getHotword":
			return StandInServer.wrap(server.data.get("hotwords"));
		case "search":
			return search(form);
		case "searchDetail":
			return StandInServer.wrap(server.detail(server.found(form.get("url"))));
		default:
			return null;
		}
	}

	/**
	 * One page of the articles of one search type whose title, summary or text holds the word, published within the
	 * last dateRange days (1 = today), newest first; realcount (realCount for BBS) is how many match in all.
	 */
	private Object search(Map<String, String> form) {
		String word = form.getOrDefault("summary", "");
		int type = StandInServer.intParam(form, "searchType", 0);
		int days = StandInServer.intParam(form, "dateRange", 1);
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject article : server.articles()) {
			String text = article.get("title").getAsString() + "\n" + article.get("summary").getAsString() + "\n"
					+ article.get("content").getAsString().replaceAll("<[^>]*>", "");
			if (text.contains(word) && article.get("searchType").getAsInt() == type
					&& article.get("daysAgo").getAsInt() < days) {
				matching.add(article);
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonObject article : StandInServer.page(matching, form)) {
			rows.add(row(article, word));
		}
		JsonObject result = new JsonObject();
		result.addProperty("id", Integer.toHexString((word + "/" + type + "/" + days).hashCode()));
		result.addProperty(type == 1 ? "realCount" : "realcount", matching.size());
		result.add("rows", rows);
		return StandInServer.wrap(result);
	}

	/** A result row; its content is the summary with the word highlighted, its hashCode the article id. */
	private JsonObject row(JsonObject article, String word) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "searchType", "sentiment", "sourceName", "url", "title", "sourceID",
				"orgSourceName", "author" }) {
			row.add(key, article.get(key));
		}
		row.add("imgurl", server.images(article));
		row.addProperty("publishdate", StandInServer.date(article));
		row.add("numofsameContent", article.get("sameCount"));
		row.addProperty("content", article.get("summary").getAsString().replace(word, "<span class=\"highlight\">" + word + "</span>"));
		row.addProperty("hashCode", article.get("id").getAsString());
		return row;
	}
}
