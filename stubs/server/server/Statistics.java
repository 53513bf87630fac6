/*
 * Part of the stand-in for the app's backend (see StandInServer): statistics (统计): counts per day, task, sentiment and source.
 * Sentiment 2 counts as positive, 1 as negative, 3 (neutral) in neither; docTypes (comma list of searchType) limits the articles.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Statistics implements StandInServer.Module {
	private final StandInServer server;

	Statistics(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		switch (method) {
		case "queryChart":
			return chart(form, user);
		case "queryChartByTask":
			JsonObject task = new JsonObject();
			task.add("list", perDay(StandInServer.intParam(form, "taskID", -1), form));
			JsonArray one = new JsonArray();
			one.add(task);
			return StandInServer.wrap(one);
		case "queryChartSourceByTask":
			return sources(form);
		default:
			return null;
		}
	}

	/** Each of the user's tasks with its counts per day. */
	private Object chart(Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		JsonArray data = new JsonArray();
		for (JsonElement element : new Opinion(server).tasks(user.getAsJsonArray("taskIDs"))) {
			JsonObject task = new JsonObject();
			int id = element.getAsJsonObject().get("ID").getAsInt();
			task.addProperty("taskId", id);
			task.add("taskName", element.getAsJsonObject().get("name"));
			task.add("list", perDay(id, form));
			data.add(task);
		}
		return StandInServer.wrap(data);
	}

	/** One {positiveCount, negativeCount} per day from startdate to enddate, oldest first. */
	private JsonArray perDay(int task, Map<String, String> form) throws StandInServer.Failure {
		LocalDate start = day(form, "startdate");
		int days = (int) ChronoUnit.DAYS.between(start, day(form, "enddate")) + 1;
		int[] positive = new int[Math.max(days, 0)];
		int[] negative = new int[positive.length];
		for (JsonObject article : articles(task, form)) {
			int i = (int) ChronoUnit.DAYS.between(start, LocalDate.now().minusDays(article.get("daysAgo").getAsInt()));
			int sentiment = article.get("sentiment").getAsInt();
			if (sentiment == 2) {
				positive[i]++;
			} else if (sentiment == 1) {
				negative[i]++;
			}
		}
		JsonArray list = new JsonArray();
		for (int i = 0; i < positive.length; i++) {
			JsonObject count = new JsonObject();
			count.addProperty("positiveCount", positive[i]);
			count.addProperty("negativeCount", negative[i]);
			list.add(count);
		}
		return list;
	}

	/** The groupCount sources with the most articles in the range, most first (ties by name). */
	private Object sources(Map<String, String> form) throws StandInServer.Failure {
		Map<String, Integer> counts = new TreeMap<>();
		for (JsonObject article : articles(StandInServer.intParam(form, "taskID", -1), form)) {
			counts.merge(article.get("sourceName").getAsString(), 1, Integer::sum);
		}
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
		ranked.sort((a, b) -> b.getValue() - a.getValue());
		JsonArray data = new JsonArray();
		for (Map.Entry<String, Integer> source : ranked.subList(0, Math.min(ranked.size(),
				StandInServer.intParam(form, "groupCount", ranked.size())))) {
			JsonObject row = new JsonObject();
			row.addProperty("sourceName", source.getKey());
			row.addProperty("totalCount", source.getValue());
			data.add(row);
		}
		return StandInServer.wrap(data);
	}

	/** The task's articles of the asked types dated from startdate to enddate. */
	private List<JsonObject> articles(int task, Map<String, String> form) throws StandInServer.Failure {
		LocalDate start = day(form, "startdate");
		LocalDate end = day(form, "enddate");
		String types = form.getOrDefault("docTypes", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject article : server.articles()) {
			LocalDate date = LocalDate.now().minusDays(article.get("daysAgo").getAsInt());
			if (article.get("taskID").getAsInt() == task && !date.isBefore(start) && !date.isAfter(end)
					&& (types.isEmpty() || Arrays.asList(types.split(",")).contains(article.get("searchType").getAsString()))) {
				found.add(article);
			}
		}
		return found;
	}

	private static LocalDate day(Map<String, String> form, String key) throws StandInServer.Failure {
		try {
			return LocalDate.parse(form.getOrDefault(key, ""));
		} catch (DateTimeParseException e) {
			throw new StandInServer.Failure(400, "0", "日期有误: " + form.get(key));
		}
	}
}
