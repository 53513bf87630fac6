/*
 * Stand-in for the app's backend and its push server, which cannot be had here.
 * One small HTTP server on loopback: it answers the endpoint that URLConstant builds
 * (<address>/opinion/app, every request a form POST whose `method` field names the action) and
 * <address>/opinion/findPassword. Its users and other data come from data.json beside this file;
 * its state (tokens, ...) is kept in memory. Replies are JSON: {"data": ...} with HTTP 200, or an
 * error status with {"state": s, "message": text}, state "1" meaning the token is unknown.
 *
 * Start it alone:  java -cp <gson.jar>:<classes> server.StandInServer [port] [data file]
 * (README: tools/server.sh).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {
	private static final Gson GSON = new Gson();

	private final HttpServer http;
	final JsonObject data;
	/** token → user */
	private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
	/** userid → favourites by hashCode, oldest first */
	private final Map<Integer, Map<String, JsonObject>> favourites = new ConcurrentHashMap<>();
	/** The server's actions, grouped by the app's modules; each answers its own methods. */
	private final List<Module> modules;

	/** A group of server actions. */
	interface Module {
		/** The reply to method, or null when the method is not this module's. */
		Object handle(String method, Map<String, String> form, JsonObject user) throws Failure;
	}

	/** An error reply: HTTP status, the state FunUtil reads, and the text the app shows. */
	static class Failure extends Exception {
		final int status;
		final String state;

		Failure(int status, String state, String message) {
			super(message);
			this.status = status;
			this.state = state;
		}
	}

	private StandInServer(int port, Path dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
		modules = Arrays.asList(new Opinion(this), new Channels(this), new Search(this), new Briefings(this), new Push(this),
				new Statistics(this), new Records(this), new Updates(this));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/opinion/app", exchange -> answer(exchange, false));
		http.createContext("/opinion/findPassword", exchange -> answer(exchange, true));
		http.createContext("/opinion/image/", StandInServer::image);
		http.start();
	}

	public static StandInServer start(int port, Path dataFile) throws IOException {
		return new StandInServer(port, dataFile);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address the app is pointed at. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	HttpServer http() {
		return http;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
		StandInServer server = start(port, file);
		System.out.println("stand-in server on http://localhost:" + server.getPort());
	}

	private void answer(HttpExchange exchange, boolean findPassword) throws IOException {
		int status = 200;
		Object reply;
		try {
			Map<String, String> form = readForm(exchange);
			if (findPassword) {
				reply = findPassword(form);
			} else {
				reply = dispatch(form.getOrDefault("method", ""), form);
			}
		} catch (Failure f) {
			status = f.status;
			JsonObject error = new JsonObject();
			error.addProperty("state", f.state);
			error.addProperty("message", f.getMessage());
			reply = error;
		}
		byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A placeholder picture for an article image: one solid colour, taken from its name. */
	private static void image(HttpExchange exchange) throws IOException {
		BufferedImage picture = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 120, 80);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(bytes);
		Map<String, String> form = new HashMap<>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static JsonObject wrap(Object value) {
		JsonObject reply = new JsonObject();
		reply.add("data", value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
		return reply;
	}

	private Object dispatch(String method, Map<String, String> form) throws Failure {
		if ("login".equals(method)) {
			return login(form);
		}
		JsonObject user = tokens.get(form.getOrDefault("token", ""));
		if (user == null) {
			throw new Failure(401, "1", "登录已过期，请重新登录");
		}
		switch (method) {
		case "getQueryTabPermissionByApp":
			return wrap(user.get("permission"));
		case "getDetail":
			return wrap(detail(found(form.get("url"))));
		case "clipIsExistFavItem":
			return wrap(favourites(user).containsKey(form.getOrDefault("hashCode", "")));
		case "clipAddItem":
			return addFavourite(form, user);
		case "clipDeleteByUrlHashCode":
			return wrap(favourites(user).remove(form.getOrDefault("hashCode", "")) != null);
		default:
			break;
		}
		for (Module module : modules) {
			Object reply = module.handle(method, form, user);
			if (reply != null) {
				return reply;
			}
		}
		throw new Failure(400, "0", "未知的请求: " + method);
	}

	// ---- shared data and helpers for the modules ----

	/** A date relative to today, as the app shows it: yyyy-MM-dd HH:mm:ss. */
	static String date(int daysAgo, String time) {
		return LocalDate.now().minusDays(daysAgo) + " " + time;
	}

	/** The date of an article or record (its daysAgo and time). */
	static String date(JsonObject dated) {
		return date(dated.get("daysAgo").getAsInt(), dated.get("time").getAsString());
	}

	static int intParam(Map<String, String> form, String key, int otherwise) {
		try {
			return Integer.parseInt(form.get(key).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The articles of data.json, newest first. */
	List<JsonObject> articles() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray("articles")) {
			list.add(element.getAsJsonObject());
		}
		list.sort((a, b) -> date(b).compareTo(date(a)));
		return list;
	}

	/** The article with that url or id (hashCode), or null. */
	JsonObject article(String urlOrId) {
		for (JsonObject article : articles()) {
			if (article.get("url").getAsString().equals(urlOrId) || article.get("id").getAsString().equals(urlOrId)) {
				return article;
			}
		}
		return null;
	}

	/** Image URLs the stand-in serves for an article (placeholders). */
	JsonArray images(JsonObject article) {
		JsonArray urls = new JsonArray();
		for (int i = 0; i < article.get("images").getAsInt(); i++) {
			urls.add(getUrl() + "/opinion/image/" + article.get("id").getAsInt() + "_" + i + ".png");
		}
		return urls;
	}

	/** The page of a list that the form asks for (pageIndex from 1, pageSize). */
	static <T> List<T> page(List<T> list, Map<String, String> form) {
		return page(list, intParam(form, "pageIndex", 1), intParam(form, "pageSize", 10));
	}

	/** One page (pageIndex from 1) of a list. */
	static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
	}

	/** The article with that url or id, or a 404 reply. */
	JsonObject found(String urlOrId) throws Failure {
		JsonObject article = urlOrId == null ? null : article(urlOrId);
		if (article == null) {
			throw new Failure(404, "0", "没有找到该文章");
		}
		return article;
	}

	/** An article's detail: its text, pictures and where it comes from; hashCode is its id. */
	JsonObject detail(JsonObject article) {
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "title", "sourceName", "orgSourceName", "sourceID", "author", "url", "content", "searchType" }) {
			detail.add(key, article.get(key));
		}
		detail.addProperty("publishdate", date(article));
		detail.add("imgurls", images(article));
		detail.add("hashCode", article.get("id"));
		return detail;
	}

	/** Keeps the posted item among the user's favourites, under the hashCode of the article it links to. */
	private Object addFavourite(Map<String, String> form, JsonObject user) throws Failure {
		JsonObject article = found(form.get("url"));
		JsonObject item = new JsonObject();
		form.forEach((key, value) -> {
			if (!key.equals("token") && !key.equals("method")) {
				item.addProperty(key, value);
			}
		});
		item.add("hashCode", article.get("id"));
		item.add("searchType", article.get("searchType"));
		favourites(user).put(article.get("id").getAsString(), item);
		return wrap(true);
	}

	/** The user's favourites, by hashCode, oldest first. */
	Map<String, JsonObject> favourites(JsonObject user) {
		return favourites.computeIfAbsent(user.get("userid").getAsInt(), id -> new LinkedHashMap<>());
	}

	private JsonObject findUser(String loginName) {
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("loginName").getAsString().equals(loginName)) {
				return user;
			}
		}
		return null;
	}

	private Object login(Map<String, String> form) throws Failure {
		JsonObject user = findUser(form.getOrDefault("loginName", ""));
		if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
			throw new Failure(403, "0", "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject result = new JsonObject();
		result.addProperty("token", token);
		result.add("userid", user.get("userid"));
		result.add("loginName", user.get("loginName"));
		return wrap(result);
	}

	/** Posts account plus email or tele; the one given must be the account's own. */
	private Object findPassword(Map<String, String> form) throws Failure {
		JsonObject user = findUser(form.getOrDefault("account", ""));
		String email = form.getOrDefault("email", "");
		String tele = form.getOrDefault("tele", "");
		boolean matches = user != null && (!email.isEmpty() ? user.get("email").getAsString().equals(email)
				: !tele.isEmpty() && user.get("tele").getAsString().equals(tele));
		if (!matches) {
			throw new Failure(400, "0", "账号与邮箱或手机号不符");
		}
		return wrap(!email.isEmpty() ? "新密码已发送到邮箱" : "新密码已发送到手机");
	}
}
