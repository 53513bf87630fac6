/*
 * Part of the stand-in for the app's backend (see StandInServer): favourites (我的收藏) and handling records (我的信息).
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class Records implements StandInServer.Module {
	private final StandInServer server;

	Records(StandInServer server) {
		this.server = server;
	}

	@Override
	public Object handle(String method, Map<String, String> form, JsonObject user) throws StandInServer.Failure {
		return null;
	}
}
