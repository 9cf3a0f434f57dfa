/*
 * Drives UserAny end to end under Robolectric. Each test gets a fresh TestGame with reset SDK
 * singletons, cleared developer info, the game listener and a local entry server placed first in
 * LxUserWrapper.ServerList; the server is stopped afterwards. Tests check the codes and messages
 * the game collected, the Unity and LxSdk log lines, and the lines the ElraVik SDK logs for each
 * call it receives. Login runs over HTTP on other threads, so tests that log in call game.await
 * before asserting.
 */
package com.branoro.channel;

import static com.branoro.TestGame.logs;
import static com.branoro.framework.LxUserWrapper.*;
import static org.junit.Assert.*;

import com.branoro.TestGame;
import com.branoro.framework.BranoRoWrapper;
import com.branoro.framework.LxUserWrapper;
import com.elravik.framework.java.ElraVik;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAnyTest
{
	private TestGame game;

	@Before
	public void setUp() throws Exception
	{
		game = new TestGame();
	}

	@After
	public void tearDown()
	{
		game.entry.stop();
	}

	/**
	 * BranoRoWrapper.init runs first because it loads the developer info.
	 * reLoginInitsAgainThenLogsIn shows that a UserAny built before init leaves the SDK uninited.
	 */
	private UserAny start()
	{
		BranoRoWrapper.init(game.activity);
		return new UserAny(game.activity);
	}

	/**
	 * Pairs consecutive arguments as key then value, so map("t1", "vip") gives {t1=vip}. An odd
	 * count throws on the last key.
	 */
	private static Map<String, String> map(String... keyValues)
	{
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	/**
	 * Keeps the SDK log lines that begin with a call prefix such as "push" or "analytics
	 * setAccount".
	 */
	private static List<String> sdkLogs(String prefix)
	{
		List<String> list = new ArrayList<String>();
		for (String msg : logs("ElraVik"))
			if (msg.startsWith(prefix))
				list.add(msg);
		return list;
	}

	@Test
	public void startInitsTheSdkWithTheAssetKeys()
	{
		start();
		assertTrue(AnyWrapper.isInited());
		// Exactly one init call is expected, carrying the three keys from the developer info.
		assertEquals(Arrays.asList("init appKey=branoro_any_appkey appSecret=branoro_any_appsecret privateKey=branoro_any_privatekey"), sdkLogs("init"));
	}

	@Test
	public void loginReportsSuccessToTheGameAndUnity() throws Exception
	{
		start().login();
		game.await(1);
		assertEquals(ACTION_RET_LOGIN_SUCCESS, (int) game.codes.get(0));
		JSONObject msg = new JSONObject(game.msgs.get(0));
		// The login message is the SDK's uid JSON with frameId, channelId and HostServerURL added.
		assertTrue(msg.has("uid"));
		assertEquals("any", msg.getString("frameId"));
		assertEquals(ElraVik.getInstance().getChannelId(), msg.getString("channelId"));
		// HostServerURL is the login URL the entry server returned: same host and port as the
		// entry URL, with /entry/ replaced by /login/.
		assertEquals(game.entry.getEntryURL().replace("/entry/", "/login/"), msg.getString("HostServerURL"));

		String unity = logs("Unity").get(0);
		// Each Unity log line reads "BranoRoSDK.OnResultCallBack <json>", so the JSON starts after
		// the first space.
		JSONObject sent = new JSONObject(unity.substring(unity.indexOf(' ') + 1));
		assertEquals(2, sent.getInt("type"));
		assertEquals(ACTION_RET_LOGIN_SUCCESS, sent.getInt("code"));
		assertEquals(game.msgs.get(0), sent.getString("msg"));
	}

	@Test
	public void loginTriesTheNextEntryWhenOneIsRefused() throws Exception
	{
		// The socket is bound to a free port and closed at once, so a connection to that port is
		// then refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			closedPort = socket.getLocalPort();
		}
		String refused = "http://127.0.0.1:" + closedPort + "/entry/";
		LxUserWrapper.ServerList.set(0, refused);
		LxUserWrapper.ServerList.set(1, game.entry.getEntryURL());
		UserAny user = start();
		user.login();
		game.await(1);
		// index records which ServerList entry answered. After the first entry is refused, the
		// second entry serves the login.
		assertEquals(1, LxUserWrapper.index);
		assertEquals(ACTION_RET_LOGIN_SUCCESS, (int) game.codes.get(0));

		// when every entry is refused the game is told that the login failed
		Collections.fill(LxUserWrapper.ServerList, refused);
		user.login();
		game.await(2);
		assertEquals(ACTION_RET_LOGIN_FAIL, (int) game.codes.get(1));
	}

	@Test
	public void sdkAnswersReachTheGame() throws Exception
	{
		start().login();
		game.await(1);
		// sdkAnswer calls AnyWrapper's listener directly and synchronously, without the HTTP step,
		// so these results arrive before await is called.
		TestGame.sdkAnswer(ACTION_RET_LOGIN_CANCEL, "cancel");
		TestGame.sdkAnswer(ACTION_RET_LOGIN_FAIL, "fail");
		TestGame.sdkAnswer(ACTION_RET_ACCOUNTSWITCH_SUCCESS, "{\"uid\":\"u2\"}");
		// A switch replaces the kept login message with the new account's JSON plus frameId, and
		// the game receives that same string.
		String switched = UserAny.loginSucMsg;
		JSONObject kept = new JSONObject(switched);
		assertEquals("u2", kept.getString("uid"));
		assertEquals("any", kept.getString("frameId"));

		// 登出后重新发起登录
		TestGame.sdkAnswer(ACTION_RET_LOGOUT_SUCCESS, "logout");
		// The logout triggers a fresh login, so this waits for a sixth result. The SDK log then
		// shows two login calls in total.
		game.await(6);
		assertEquals(Arrays.asList(ACTION_RET_LOGIN_SUCCESS, ACTION_RET_LOGIN_CANCEL, ACTION_RET_LOGIN_FAIL,
				ACTION_RET_ACCOUNTSWITCH_SUCCESS, ACTION_RET_LOGOUT_SUCCESS, ACTION_RET_LOGIN_SUCCESS), game.codes);
		assertEquals(Arrays.asList("cancel", "fail", switched, "logout"), game.msgs.subList(1, 5));
		assertEquals(2, sdkLogs("login").size());
	}

	@Test
	public void reLoginInitsAgainThenLogsIn() throws Exception
	{
		UserAny user = new UserAny(game.activity);
		assertFalse(AnyWrapper.isInited());
		BranoRoWrapper.init(game.activity);
		// With the SDK not inited, ReLogin inits it first and then logs in, which gives a single
		// success.
		user.ReLogin();
		game.await(1);
		assertTrue(AnyWrapper.isInited());
		assertEquals(ACTION_RET_LOGIN_SUCCESS, (int) game.codes.get(0));
	}

	@Test
	public void reLoginWhenSignedInReportsTheKeptMessage() throws Exception
	{
		UserAny user = start();
		user.login();
		game.await(1);
		// ReLogin while signed in resends the kept message without another SDK login, as the
		// single login log line confirms.
		user.ReLogin();
		game.await(2);
		assertEquals(Arrays.asList(ACTION_RET_LOGIN_SUCCESS, ACTION_RET_LOGIN_SUCCESS), game.codes);
		assertEquals(game.msgs.get(0), game.msgs.get(1));
		assertEquals(1, sdkLogs("login").size());
	}

	@Test
	public void dataEyeSendReportsAccountOrChargeThenTheAlias()
	{
		UserAny user = start();
		// type 1 becomes a setAccount call with Account_Type, Account_Operate and Account_Gender
		// added and type removed. type 2 becomes onChargeOnlySuccess with an Order_Id field. Each
		// call then sets its alias as the push alias.
		user.DataEyeSend(map("type", "1", "Account_Id", "a1", "alias", "p1"));
		user.DataEyeSend(map("type", "2", "Currency_Amount", "6", "alias", "p2"));
		String account = sdkLogs("analytics setAccount").get(0);
		assertTrue(account, account.contains("Account_Id=a1") && account.contains("Account_Type=0")
				&& account.contains("Account_Operate=0") && account.contains("Account_Gender=2") && !account.contains("type="));
		String charge = sdkLogs("analytics onChargeOnlySuccess").get(0);
		assertTrue(charge, charge.contains("Currency_Amount=6") && charge.contains("Order_Id=") && !charge.contains("Account_Type"));
		assertEquals(Arrays.asList("push setAlias p1", "push setAlias p2"), sdkLogs("push"));
	}

	@Test
	public void pushSetsAndDeletesTagsAndAlias()
	{
		UserAny user = start();
		// Each push call turns into exactly one SDK push call, in the same order. JpushSetTags
		// sends the map's values as the tag list.
		user.JpushSetTags(map("t1", "vip"));
		user.JpushSetsetAlias(map("alias", "p1"));
		user.DelJpushSetTags(new ArrayList<String>(Arrays.asList("vip")));
		user.DelJpushSetsetAlias("p1");
		assertEquals(Arrays.asList("push setTags [vip]", "push setAlias p1", "push delTags [vip]", "push delAlias p1"), sdkLogs("push"));
	}

	@Test
	public void supportedFunctionsAndTheCallsThatOnlyLog()
	{
		UserAny user = start();
		assertTrue(user.isSupportFunction("JpushSetTags"));
		assertFalse(user.isSupportFunction("payForProduct"));
		// These calls only log their own name under the LxSdk tag and send the game no result.
		user.Init();
		user.enterPlatform();
		user.logout();
		user.pause();
		user.exit();
		user.antiAddictionQuery();
		user.showToolBar();
		user.hideToolBar();
		user.realNameRegister();
		user.accountSwitch();
		// Nothing has logged in here, so there is no user id and no login state.
		assertNull(user.getUserID());
		assertFalse(user.isLogined());
		assertTrue(logs("LxSdk").containsAll(Arrays.asList("enterPlatform", "logout", "pause", "exit",
				"antiAddictionQuery", "showToolBar", "hideToolBar", "realNameRegister", "accountSwitch")));
		assertTrue(game.codes.isEmpty());
	}

	@Test
	public void submitLoginGameRoleForwardsOnlyARoleLogin()
	{
		UserAny user = start();
		// A dataType of 2 forwards nothing. A dataType of 1 forwards one call with the given
		// fields, and zoneId is present but empty, as the regex requires zoneId= to be followed
		// directly by a comma or a closing brace.
		user.submitLoginGameRole(map("dataType", "2", "roleId", "r2"));
		assertTrue(sdkLogs("user").isEmpty());
		user.submitLoginGameRole(map("dataType", "1", "roleId", "r1", "roleName", "hero"));
		List<String> calls = sdkLogs("user submitLoginGameRole");
		assertEquals(1, calls.size());
		String call = calls.get(0);
		assertTrue(call, call.contains("roleId=r1") && call.contains("roleName=hero") && call.matches(".*zoneId=[,}].*"));
	}
}
