/*
 * Part of the stand-in for the app's backend (see StandInServer): briefings (简报).
 * One briefing per day that has articles (id yyyyMMdd, newest first); its items are that day's articles.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Briefings implements StandInServer.Module {
	private final StandInServer server;

	Briefings(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "clipClipDateQueryAll":
			return briefings(form);
		case "clipItemQueryAll":
			return items(form);
		case "clipGetDetail":
			return detail(server.found(form.get("clipitemid")));
		default:
			return null;
		}
	}

	/** The articles of each day that has any, newest day first, by briefing id. */
	private Map<Integer, List<JsonObject>> days() {
		Map<Integer, List<JsonObject>> days = new LinkedHashMap<>();
		for (JsonObject article : server.articles()) {
			LocalDate day = LocalDate.now().minusDays(article.get("daysAgo").getAsInt());
			days.computeIfAbsent(Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE)), id -> new ArrayList<>())
					.add(article);
		}
		return days;
	}

	/** One page of the briefings whose createTime starts with datetime (yyyy-MM, or "" for all) and whose name holds filename. */
	private Object briefings(Map<String, String> form) {
		String month = form.getOrDefault("datetime", "");
		String name = form.getOrDefault("filename", "");
		List<JsonObject> matching = new ArrayList<>();
		days().forEach((id, articles) -> {
			JsonObject newest = articles.get(0);
			int daysAgo = newest.get("daysAgo").getAsInt();
			JsonObject briefing = new JsonObject();
			briefing.addProperty("id", id);
			briefing.addProperty("createTime", StandInServer.date(daysAgo, newest.get("time").getAsString()));
			briefing.addProperty("fileName", "舆情简报 " + LocalDate.now().minusDays(daysAgo));
			if (briefing.get("createTime").getAsString().startsWith(month) && briefing.get("fileName").getAsString().contains(name)) {
				matching.add(briefing);
			}
		});
		return paged(matching, form);
	}

	/** One page of a briefing's items: its day's articles. */
	private Object items(Map<String, String> form) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject article : days().getOrDefault(StandInServer.intParam(form, "clipid", -1), new ArrayList<>())) {
			JsonObject row = new JsonObject();
			for (String key : new String[] { "id", "searchType", "title", "url", "sourceName" }) {
				row.add(key, article.get(key));
			}
			row.addProperty("dateTime", StandInServer.date(article));
			rows.add(row);
		}
		return paged(rows, form);
	}

	private static Object paged(List<JsonObject> list, Map<String, String> form) {
		JsonArray rows = new JsonArray();
		StandInServer.page(list, form).forEach(rows::add);
		JsonObject result = new JsonObject();
		result.addProperty("realcount", list.size());
		result.add("rows", rows);
		return StandInServer.wrap(result);
	}

	/** An item's content: the article's detail, or for a newspaper page (6) its HTML. */
	private Object detail(JsonObject article) {
		if (article.get("searchType").getAsInt() != 6) {
			return StandInServer.wrap(server.detail(article));
		}
		return StandInServer.wrap("<h3>" + article.get("title").getAsString() + "</h3><p>"
				+ article.get("content").getAsString().replace("\n", "</p><p>") + "</p>");
	}
}
