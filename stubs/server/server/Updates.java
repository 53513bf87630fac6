/*
 * Part of the stand-in for the app's backend (see StandInServer): app update: the latest version and its APK.
 */
package server;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.util.Map;

class Updates implements StandInServer.Module {
	private final StandInServer server;
	private boolean serving;

	Updates(StandInServer server) {
		this.server = server;
	}

	/** data.json "appVersion": version, appname and the APK's path on this server. */
	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		if (!"getAppVersion".equals(method)) {
			return null;
		}
		JsonObject latest = server.data.getAsJsonObject("appVersion").deepCopy();
		serve(latest.get("url").getAsString());
		latest.addProperty("url", server.getUrl() + latest.get("url").getAsString());
		return StandInServer.wrap(latest);
	}

	/**
	 * The APK: placeholder bytes (a zip signature, then filler), with its length so the app can show progress.
	 * Added on the first version query: the modules are built before the server's HttpServer exists.
	 */
	private synchronized void serve(String path) {
		if (serving) {
			return;
		}
		serving = true;
		server.http().createContext(path, exchange -> {
			byte[] apk = new byte[20 * 1024];
			apk[0] = 'P';
			apk[1] = 'K';
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
	}
}
