/*
 * Part of the stand-in for the app's backend (see StandInServer): app update: the latest version and its APK.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Updates implements StandInServer.Module {
	private final StandInServer server;

	Updates(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
