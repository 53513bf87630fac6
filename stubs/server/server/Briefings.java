/*
 * Part of the stand-in for the app's backend (see StandInServer): briefings (简报).
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Briefings implements StandInServer.Module {
	private final StandInServer server;

	Briefings(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
