/*
 * Exercises the request framework end to end. Each send registers a model class under a command id
 * with the CommandExecutor singleton, enqueues a Request carrying a one-entry map, and blocks on
 * the Listener's latch until a reply arrives. The reply comes from a loopback HttpServer started
 * once for the class. That server decodes the posted form, answers with "echo:" plus the form, and
 * answers status 500 when the body holds method=fail, so the method name alone picks the success
 * or error path. The last two tests call FrameworkUtils.finalize and CommandQueue.clear directly,
 * without the server.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import framework.bean.HttpResult;
import framework.bean.Request;
import framework.bean.Response;
import framework.command.CommandExecutor;
import framework.controller.AppConntroller;
import framework.command.CommandQueue;
import framework.controller.IResponseListener;
import framework.model.IModel;
import framework.model.impl.HttpPostModel;
import framework.model.impl.HttpPostService;
import framework.util.FrameworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered model posts through FrameOkUtils to a loopback server; the listener hears back. */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworkTest {
	/**
	 * Shared by every test: created in startServer and stopped in stopServer, so it lives for the
	 * whole class.
	 */
	private static HttpServer server;
	/**
	 * Set only once the server has its port; the nested models read it in prepare, so none of them
	 * may run before startServer.
	 */
	static String url;

	/** Posts the request's map to the test server; the reply body is the response data. */
	public static class EchoModel extends HttpPostModel {
		@Override
		protected void prepare() {
			setUri(url);
			// The request's data is the HashMap built in send, so the posted form is its single
			// method entry.
			setParam(getRequest().getData());
		}

		@Override
		protected Object getSuccessResponse(HttpResult httpResult) {
			// Returns the raw reply body, which is why the first test compares the response data
			// with a plain string.
			return httpResult.getResult();
		}
	}

	/** Posts a string body and no bean. */
	public static class BodyService extends HttpPostService {
		@Override
		protected void prepare() {
			setUri(url);
			// Casts the request data to the HashMap that send builds; any other data type throws
			// ClassCastException here.
			setStrParams("method=" + ((HashMap<?, ?>) getRequest().getData()).get("method"));
		}
	}

	/** Has a field of each kind that FrameworkUtils.finalize resets. */
	static class Bean {
		int count = 3;
		long size = 4;
		float ratio = 0.5f;
		double share = 0.25;
		boolean read = true;
		String title = "t";
	}

	static class Listener implements IResponseListener {
		/**
		 * Whichever callback fires counts it down once, so send's await returns on success and on
		 * error alike.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Response response;
		/**
		 * Stays false on error, which lets the tests tell the two callbacks apart.
		 */
		boolean success;

		public boolean isValidate() {
			return true;
		}

		public void onSuccess(Response r) {
			response = r;
			success = true;
			done.countDown();
		}

		public void onError(Response r) {
			response = r;
			done.countDown();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks the system for a free port, and backlog 0 takes the default; binding to
		// loopback keeps the server local.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// Decodes the URL-encoded body so the echo and the fail check see plain text; a post
			// of method=getHotword gives the reply echo:method=getHotword.
			String form = URLDecoder.decode(body.toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			boolean fail = form.contains("method=fail");
			byte[] out = ("echo:" + form).getBytes(StandardCharsets.UTF_8);
			// The length is the byte count, not the char count, since the echo can hold multibyte
			// UTF-8.
			exchange.sendResponseHeaders(fail ? 500 : 200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// The /app path still reaches the "/" context, which matches every path.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private Listener send(String method) throws Exception {
		return send(4001, EchoModel.class, method);
	}

	private Listener send(int id, Class<? extends IModel> model, String method) throws Exception {
		// Re-initialised on every send because the tests may run in any order; the id must be
		// registered to the model before it is enqueued.
		AppConntroller.initAppConntroller(RuntimeEnvironment.getApplication());
		CommandExecutor executor = CommandExecutor.getInstance();
		executor.ensureInitialized();
		executor.registerCommand(id, model);
		HashMap<String, Object> data = new HashMap<>();
		data.put("method", method);
		Listener listener = new Listener();
		executor.enqueueCommand(id, new Request<>(id, data), listener);
		// Twenty seconds bounds the wait, so a lost reply fails the test instead of hanging it.
		assertTrue("no answer", listener.done.await(20, TimeUnit.SECONDS));
		// The response tag carries the command id, which ties the reply to the request.
		assertEquals(id, listener.response.getTag());
		return listener;
	}

	@Test
	public void registeredModelPostsAndListenerGetsReply() throws Exception {
		Listener listener = send("getHotword");
		assertTrue(listener.success);
		assertEquals("echo:method=getHotword", listener.response.getData());
	}

	@Test
	public void errorStatusReachesOnError() throws Exception {
		Listener listener = send("fail");
		assertFalse(listener.success);
		assertTrue(listener.response.isError());
		// On error the response data is the HttpResult itself, carrying the server's 500.
		assertEquals(500, ((HttpResult) listener.response.getData()).getCode());
	}

	@Test
	public void serviceWithoutBeanPostsItsStringBody() throws Exception {
		Listener listener = send(4002, BodyService.class, "getHotword");
		assertTrue(listener.success);
		// BodyService doesn't override getSuccessResponse, so the data here is the whole
		// HttpResult rather than its body string.
		assertEquals("echo:method=getHotword", ((HttpResult) listener.response.getData()).getResult());
	}

	@Test
	public void beanResetZeroesEveryFieldKind() throws Exception {
		Bean bean = new Bean();
		// Every field starts at a non-default value, so each assert shows that finalize reset that
		// kind of field to its Java default.
		FrameworkUtils.finalize(bean, Bean.class);
		assertEquals(0, bean.count);
		assertEquals(0, bean.size);
		assertEquals(0f, bean.ratio, 0f);
		assertEquals(0.0, bean.share, 0.0);
		assertFalse(bean.read);
		assertNull(bean.title);
	}

	@Test
	public void clearDoesNotWaitForAWorkerBlockedOnTheEmptyQueue() throws Exception {
		CommandQueue queue = new CommandQueue();
		Thread worker = new Thread(queue::getNextCommand);
		worker.start();
		// The pause gives the worker time to block in getNextCommand on the empty queue before
		// clear is called.
		Thread.sleep(200);
		Thread clearing = new Thread(queue::clear);
		clearing.start();
		clearing.join(5000);
		assertFalse("clear waited for the blocked worker", clearing.isAlive());
		// Interrupting releases the blocked worker, so it doesn't outlive the test.
		worker.interrupt();
	}
}
