/*
 * Exercises the non-UI layer under Robolectric: canned HTTP replies are sent by command id through
 * TestSupport.send and parsed by the models registered in CommandExecutor, FunUtil turns failures
 * into texts, SharePreferenceUtil keeps typed settings, the DAOs read and write local rows, and
 * the command table is read by reflection. A test that starts a canned server keeps it in the
 * server field so that the @After method stops it. Each test otherwise builds its own data and
 * shares nothing with the others.
 */
package org.miririo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.command.CommandExecutor;
import framework.model.IModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miririo.activity.TestSupport.Reply;
import org.miririo.activity.bean.PermissionBean;
import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.bean.ReportDateListRows;
import org.miririo.activity.bean.SearchPagefile;
import org.miririo.activity.dao.PushMessageDao;
import org.miririo.activity.dao.PushMessageIDDao;
import org.miririo.activity.dao.SimpleReportDao;
import org.miririo.activity.db.MessageDataHelper;
import org.miririo.activity.model.BaseGetTasksModel;
import org.miririo.activity.model.GetTasksModel;
import org.miririo.activity.util.FunUtil;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.util.StreamUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer: replies parsed by the real models, the settings, the DAOs and the command table. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Only tests that call TestSupport.canned set this; it stays null for the rest.
	 */
	private HttpServer server;

	@After
	public void stop() {
		// Null when the test ran without a canned server.
		if (server != null) {
			// A delay of zero stops the server without waiting for exchanges still in progress.
			server.stop(0);
		}
	}

	/**
	 * The canned handlers switch on the method key, so every request form starts with it. The map
	 * is mutable, so callers can add keys such as userid.
	 */
	private static Map<String, Object> method(String name) {
		Map<String, Object> form = new HashMap<>();
		form.put("method", name);
		return form;
	}

	@Test
	public void repliesParseIntoBeansThroughTheirModels() throws Exception {
		// Each method gets a different kind of reply: two well-formed bodies, a 200 with an empty
		// data array, a body that is not JSON, and a 401 for any other method. Together they reach
		// every branch of reply handling once.
		server = TestSupport.canned(form -> {
			switch (form.get("method")) {
			case "getQueryTabPermissionByApp":
				return new Reply(200, "{\"data\":{\"isRecommend\":false,\"modulePmi\":{\"6\":true},\"functionPmi\":{\"Pv_COv_Exp1\":true}}}");
			case "getListbyTask":
				return new Reply(200, "{\"data\":{\"total\":12,\"rows\":[{\"title\":\"A\",\"hashCode\":5},{\"title\":\"B\"}]}}");
			case "getTasks":
				return new Reply(200, "{\"data\":[]}");
			case "getHotword":
				return new Reply(200, "<html>not json</html>");
			default:
				return new Reply(401, "{\"state\":\"1\",\"message\":\"登录已过期\"}");
			}
		});
		// A reply to command 1029 must come back as a PermissionBean, as the cast below requires.
		Response permission = TestSupport.send(1029, method("getQueryTabPermissionByApp"));
		assertFalse(permission.isError());
		PermissionBean bean = (PermissionBean) permission.getData();
		// The key arrives as the JSON string "6" but is looked up with the Integer 6, so after
		// parsing the map must be keyed by integers.
		assertEquals(Boolean.TRUE, bean.getData().getModulePmi().get(6));
		assertEquals(Boolean.TRUE, bean.getData().getFunctionPmi().get("Pv_COv_Exp1"));
		assertFalse(bean.getData().getIsRecommend());

		Response list = TestSupport.send(1004, method("getListbyTask"));
		assertFalse(list.isError());
		SearchPagefile page = (SearchPagefile) list.getData();
		// The total is 12 while only 2 rows arrive, and the row without hashCode still parses.
		assertEquals(12, page.getData().getTotal());
		assertEquals(2, page.getData().getRows().size());
		assertEquals("B", page.getData().getRows().get(1).getTitle());

		// Status 200 alone is not enough: an empty data array is still reported as an error.
		assertTrue("empty data is an error", TestSupport.send(1002, method("getTasks")).isError());
		// A body that is not JSON yields an error with null data, not the raw HttpResult.
		Response unreadable = TestSupport.send(1016, method("getHotword"));
		assertTrue(unreadable.isError());
		assertNull(unreadable.getData());

		// queryChart falls to the default branch. The error's data is then the HttpResult itself,
		// and FunUtil reads the state and message fields from its JSON body.
		Response expired = TestSupport.send(1025, method("queryChart"));
		assertTrue(expired.isError());
		assertEquals(401, ((HttpResult) expired.getData()).getCode());
		assertEquals("1", FunUtil.getErrorState(expired.getData()));
		assertEquals("登录已过期", FunUtil.getErrorInfo(expired.getData()));
	}

	@Test
	public void theGenericTaskModelFlagsOnlyAnEmptyTaskList() throws Exception {
		// The reply depends only on whether userid is empty: an empty userid gets an empty task
		// list.
		server = TestSupport.canned(form -> new Reply(200, form.get("userid").isEmpty() ? "{\"data\":[]}"
				: "{\"data\":[{\"ID\":7,\"name\":\"食品安全\"}]}"));
		// Id 4101 lies outside the 1001 to 1031 range checked in
		// everyCommandIdAScreenSendsHasAModel, so this registration cannot satisfy that check.
		CommandExecutor.getInstance().registerCommand(4101, BaseGetTasksModel.class);
		Map<String, Object> form = method("getTasks");
		form.put("userid", "1");
		assertFalse(TestSupport.send(4101, form).isError());
		// The same map is sent again with only userid changed.
		form.put("userid", "");
		assertTrue(TestSupport.send(4101, form).isError());
	}

	@Test
	public void textLongerThanTheReadBufferKeepsItsCharacters() throws Exception {
		// 200 repetitions of four characters give 800 characters, which is 2400 UTF-8 bytes at
		// three bytes each. A read that decoded each chunk on its own would cut characters at the
		// chunk edges.
		String text = "舆情监测".repeat(200);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		assertEquals(text, StreamUtil.parseInputStream(new ByteArrayInputStream(bytes), "UTF-8"));
		File file = File.createTempFile("text", ".txt");
		// In GBK each of these characters takes two bytes. The leading ASCII "a" puts every one of
		// them at an odd offset, 1 + 1600 = 1601 bytes in all.
		Files.write(file.toPath(), ("a" + text).getBytes("GBK"));
		assertEquals("a" + text, StreamUtil.parseInputStream(file.getPath(), "GBK"));
	}

	@Test
	public void errorTextsForTransportFailuresAndOtherData() throws Exception {
		// The result "oops" is not JSON, so the text is the generic server error carrying code
		// 500, and the state is empty.
		HttpResult plain = new HttpResult();
		plain.setCode(500);
		plain.setResult("oops");
		assertEquals("服务器错误(500)", FunUtil.getErrorInfo(plain));
		assertEquals("", FunUtil.getErrorState(plain));
		// An IOException maps to the network-failure text, and null maps to an empty string
		// instead of throwing.
		assertEquals("网络连接失败", FunUtil.getErrorInfo(new java.io.IOException("refused")));
		assertEquals("", FunUtil.getErrorInfo(null));
	}

	@Test
	public void settingsKeepTheirTypesAndDefaults() {
		Context app = RuntimeEnvironment.getApplication();
		// The last argument selects the type, 0 for string, 1 for boolean and 2 for int. A missing
		// key yields "", TRUE and 0 in turn.
		assertEquals("", SharePreferenceUtil.getAttributeByKey(app, "system_set", "none", 0));
		assertEquals(Boolean.TRUE, SharePreferenceUtil.getAttributeByKey(app, "system_set", "none", 1));
		assertEquals(0, SharePreferenceUtil.getAttributeByKey(app, "system_set", "none", 2));
		SharePreferenceUtil.saveOrUpdateAttribute(app, "system_set", "TEXTSIZE", 21);
		SharePreferenceUtil.saveOrUpdateAttribute(app, "system_set", "ISPICTURE", false);
		SharePreferenceUtil.saveOrUpdateAttribute(app, "system_set", "TOKEN", "abc");
		assertEquals(21, SharePreferenceUtil.getAttributeByKey(app, "system_set", "TEXTSIZE", 2));
		assertEquals(Boolean.FALSE, SharePreferenceUtil.getAttributeByKey(app, "system_set", "ISPICTURE", 1));
		assertEquals("abc", SharePreferenceUtil.getAttributeByKey(app, "system_set", "TOKEN", 0));
		// Saving null under a string key reads back as the empty-string default.
		SharePreferenceUtil.saveOrUpdateAttribute(app, "system_set", "TOKEN", null);
		assertEquals("", SharePreferenceUtil.getAttributeByKey(app, "system_set", "TOKEN", 0));
	}

	@Test
	public void pushQueueReturnsOnlyWaitingRows() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The rows are written through the helper, and the helper is closed before
		// PushMessageIDDao is built, so the DAO has to reach the same database by itself.
		MessageDataHelper helper = MessageDataHelper.getHelper(app);
		// Two of the three rows have state "0", and both get message id "m0";
		// queryUnRequestMessage must return exactly those two.
		for (String state : new String[] { "0", "1", "0" }) {
			PushMessageID row = new PushMessageID();
			row.setMessageid("m" + state);
			row.setState(state);
			helper.getDao(PushMessageID.class).create(row);
		}
		helper.close();
		PushMessageIDDao queue = new PushMessageIDDao();
		List<PushMessageID> waiting = queue.queryUnRequestMessage();
		assertEquals(2, waiting.size());
		// Moving one waiting row to state "2" takes it out of the queue, leaving 1.
		queue.updateStateById(waiting.get(0).get_id(), "2");
		assertEquals(1, queue.queryUnRequestMessage().size());
	}

	@Test
	public void pushMessagesByFlagAndOpenedBriefings() throws Exception {
		PushMessageDao messages = new PushMessageDao();
		for (int i = 0; i < 3; i++) {
			PushMessageData data = new PushMessageData();
			data.setTitle("t" + i);
			data.setFlag("0");
			messages.insert(data);
		}
		List<PushMessageData> unread = messages.queryPushMessageList("0");
		assertEquals(3, unread.size());
		// updateStateById rewrites the flag, so one row moves from the "0" query to the "1" query.
		messages.updateStateById(unread.get(0).get_id(), "1");
		assertEquals(2, messages.queryPushMessageList("0").size());
		assertEquals(1, messages.queryPushMessageList("1").size());
		// deleteAll removes only the rows with the given flag; the single flag "1" row survives.
		messages.deleteAll("0");
		assertTrue(messages.queryPushMessageList("0").isEmpty());
		assertEquals(1, messages.queryPushMessageList("1").size());

		SimpleReportDao opened = new SimpleReportDao();
		// Gson sets only id, and the other fields keep their defaults.
		ReportDateListRows row = new com.google.gson.Gson().fromJson("{\"id\":42}", ReportDateListRows.class);
		assertFalse(opened.queryReportDateList(42));
		// The second insert of the same row must not throw. Lookup is by id: 42 is found and 43 is
		// not.
		opened.insert(row);
		opened.insert(row);
		assertTrue(opened.queryReportDateList(42));
		assertFalse(opened.queryReportDateList(43));
	}

	@Test
	public void everyCommandIdAScreenSendsHasAModel() throws Exception {
		// The command table is a private field, read by reflection as a map from Integer ids to
		// model classes.
		Field field = CommandExecutor.class.getDeclaredField("commands");
		field.setAccessible(true);
		Map<?, ?> commands = (Map<?, ?>) field.get(CommandExecutor.getInstance());
		// Each of the 31 ids from 1001 to 1031 must map to a concrete IModel class. getConstructor
		// requires it to have a public no-argument constructor.
		for (int id = 1001; id <= 1031; id++) {
			Class<?> model = (Class<?>) commands.get(id);
			assertTrue("no model for " + id, model != null && IModel.class.isAssignableFrom(model));
			assertFalse(Modifier.isAbstract(model.getModifiers()));
			model.getConstructor().newInstance();
		}
		// Id 1002 must map to the specific GetTasksModel, not the BaseGetTasksModel registered
		// under 4101.
		assertSame(GetTasksModel.class, commands.get(1002));
	}
}
