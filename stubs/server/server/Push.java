/*
 * Part of the stand-in for the app's backend (see StandInServer): push messages (推送): the push transport and message details.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Push implements StandInServer.Module {
	private final StandInServer server;

	Push(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
