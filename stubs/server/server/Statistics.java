/*
 * Part of the stand-in for the app's backend (see StandInServer): statistics (统计): counts per day, task, sentiment and source.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Statistics implements StandInServer.Module {
	private final StandInServer server;

	Statistics(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
