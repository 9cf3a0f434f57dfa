/*
 * Tests LxUserWrapper's choice of login server by channel name and its HTTP calls, against a fresh
 * local HttpServer on a free port for each test. Because the server echoes the request body, a
 * passing POST sees its own form body come back. The listener records each body, or the word
 * error, in arrival order. TestGame.runUntil pumps the main looper, where LxUtil delivers results.
 */
package com.branoro.framework;

import static org.junit.Assert.*;

import com.branoro.TestGame;
import com.branoro.util.LxSdkHttpListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LxUserWrapperTest
{
	private HttpServer loginServer;
	private String loginURL;
	private final List<String> answers = new ArrayList<String>();

	private final LxSdkHttpListener listener = new LxSdkHttpListener()
	{
		@Override
		public void onResponse(String jsonStr)
		{
			answers.add(jsonStr);
		}

		@Override
		public void onError()
		{
			answers.add("error");
		}
	};

	// a login server on 127.0.0.1 that answers a POST to /login/ with its form body and fails anything else
	@Before
	public void setUp() throws Exception
	{
		loginServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context matches every path that begins with /login/, such as /login/missing, so the
		// exact path test picks out the one address that answers 200.
		loginServer.createContext("/login/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			boolean ok = "POST".equals(exchange.getRequestMethod()) && "/login/".equals(exchange.getRequestURI().getPath());
			// A 500 makes the client's read throw, which ends in onError.
			exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		loginServer.start();
		loginURL = "http://127.0.0.1:" + loginServer.getAddress().getPort() + "/login/";
	}

	@After
	public void tearDown()
	{
		loginServer.stop(0);
	}

	@Test
	public void loginServerForAChannelName()
	{
		LxUserWrapper.ServerHostURL = "http://login.example/";
		// qq maps to ServerTencentId, joyfun to one fixed URL, u8 to ServerId, and any to whatever
		// ServerHostURL holds.
		assertEquals(LxUserWrapper.ServerTencentId, LxUserWrapper.getLoginServerIP("qq"));
		assertEquals("http://203.0.113.3:10080/", LxUserWrapper.getLoginServerIP("joyfun"));
		assertEquals(LxUserWrapper.ServerId, LxUserWrapper.getLoginServerIP("u8"));
		assertEquals("http://login.example/", LxUserWrapper.getLoginServerIP("any"));
	}

	@Test
	public void requestsPostTheParamsToTheLoginServer() throws Exception
	{
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("token", "a b&c");
		// getAccessToken posts to the URL it is given. getPluginHttp posts to the server chosen
		// from ServerHostURL.
		LxUserWrapper.getAccessToken(RuntimeEnvironment.getApplication(), params, loginURL, listener);
		// Waiting for the first answer before starting the second request keeps answers in call
		// order, because each request runs on its own thread.
		TestGame.runUntil(() -> answers.size() == 1);
		LxUserWrapper.ServerHostURL = loginURL;
		LxUserWrapper.getPluginHttp(RuntimeEnvironment.getApplication(), params, listener);
		TestGame.runUntil(() -> answers.size() == 2);
		// Both echoes show the encoding: a space becomes + and & becomes %26.
		assertEquals("token=a+b%26c", answers.get(0));
		assertEquals("token=a+b%26c", answers.get(1));
	}

	@Test
	public void requestsReportTheServersFailure() throws Exception
	{
		// /login/missing is rejected with a 500 by the handler, and /nothing/ gets a 404 because
		// no context handles it. Both end in onError, so arrival order does not matter here.
		LxUserWrapper.getAccessToken(RuntimeEnvironment.getApplication(), new Hashtable<String, String>(), loginURL + "missing", listener);
		LxUserWrapper.ServerHostURL = "http://127.0.0.1:" + loginServer.getAddress().getPort() + "/nothing/";
		LxUserWrapper.getPluginHttp(RuntimeEnvironment.getApplication(), new Hashtable<String, String>(), listener);
		TestGame.runUntil(() -> answers.size() == 2);
		assertEquals("error", answers.get(0));
		assertEquals("error", answers.get(1));
	}
}
