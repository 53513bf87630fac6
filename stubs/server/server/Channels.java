/*
 * Part of the stand-in for the app's backend (see StandInServer): channel editing (频道): categories, the tasks of a category, saving the user's tasks.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Channels implements StandInServer.Module {
	private final StandInServer server;

	Channels(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
