/*
 * Gives Robolectric tests two helpers. canned starts an HTTP server on the loopback address that
 * reads each request body as a URL-encoded form, answers with the status and body the test's
 * function returns for that form, and stores the server's address in the app's server setting.
 * send queues a command through CommandExecutor and blocks until its listener gets a success or an
 * error. A test calls canned first, so the setting already points at the server when send runs,
 * and must stop the returned server itself.
 */
package org.miririo.activity;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import framework.bean.Request;
import framework.bean.Response;
import framework.command.CommandExecutor;
import framework.controller.IResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.miririo.activity.constant.URLConstant;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: a loopback server with canned replies, and a request sent through CommandExecutor. */
public final class TestSupport {
	/** An HTTP status and body. */
	public static final class Reply {
		final int status;
		final String body;

		public Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private TestSupport() {
	}

	/** Starts a loopback server that answers each posted form with replies(form) and points the app's server setting at it. */
	public static HttpServer canned(Function<Map<String, String>, Reply> replies) throws Exception {
		// Port 0 makes the system pick a free port, which is read back from getAddress; a backlog
		// of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			Map<String, String> form = new HashMap<>();
			// A pair with no '=' is stored with an empty value, and a repeated key keeps its last
			// value.
			for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
				// The limit of 2 keeps any later '=' in the value: "a=b=c" gives key a, value
				// "b=c".
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			Reply reply = replies.apply(form);
			byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
			// An empty reply body gives length 0, which HttpServer treats as chunked output, not
			// as no body.
			exchange.sendResponseHeaders(reply.status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		pointAppAt("http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** The app's server-address setting. */
	public static void pointAppAt(String url) {
		URLConstant.setServerUrl(RuntimeEnvironment.getApplication(), url);
	}

	/** Runs command id with data through CommandExecutor and waits for the model's answer. */
	public static Response send(int id, Object data) throws InterruptedException {
		// The one-element array lets the listener, which runs on another thread, hand back the
		// response; the latch's countDown and await make that write visible here.
		final Response[] answer = new Response[1];
		final CountDownLatch done = new CountDownLatch(1);
		CommandExecutor.getInstance().enqueueCommand(id, new Request<>(id, data), new IResponseListener() {
			public boolean isValidate() {
				return true;
			}

			public void onSuccess(Response response) {
				answer[0] = response;
				done.countDown();
			}

			public void onError(Response response) {
				answer[0] = response;
				done.countDown();
			}
		});
		// Either callback counts as an answer, so the caller must inspect the Response to tell
		// success from error; with no answer in 20 seconds, the test fails and names the command
		// id.
		assertTrue("no answer to " + id, done.await(20, TimeUnit.SECONDS));
		return answer[0];
	}
}
