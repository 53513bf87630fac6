/*
 * Part of the stand-in for the app's backend (see StandInServer): the opinion module (舆情): the user's tasks, article lists, the recommended page and its headlines.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Opinion implements StandInServer.Module {
	private final StandInServer server;

	Opinion(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
