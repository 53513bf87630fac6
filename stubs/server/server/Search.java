/*
 * Part of the stand-in for the app's backend (see StandInServer): search (检索): hot words, search, search details.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Search implements StandInServer.Module {
	private final StandInServer server;

	Search(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
