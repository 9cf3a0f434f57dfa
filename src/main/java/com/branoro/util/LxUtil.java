/*
 * Sends the login HTTP requests. All three public calls go through request, which connects on a
 * new thread and returns the outcome on the main thread through BranoRoWrapper.runOnMainThread. A
 * null parameter table makes a GET. Any table, even an empty one, makes a form-encoded POST.
 */
package com.branoro.util;

import android.content.Context;

import com.branoro.framework.BranoRoWrapper;
import com.branoro.framework.LxUserWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class LxUtil 
{
	/**
	 * Milliseconds, used for both connect and read, so an unresponsive server fails after about
	 * ten seconds per phase instead of hanging.
	 */
	private static final int TIMEOUT = 10000;

	// GET 入口地址，应答内容中带有登录服务器地址
	public static void getAccessHostURL(Context context, String url, LxSdkHttpListener listener)
	{
		request(url, null, listener);
	}

	// 以表单 POST 参数到指定的登录服务器
	public static void getAccessToken(Context context, Hashtable<String, String> userParamInfo, String loginServerURL, LxSdkHttpListener listener)
	{
		request(loginServerURL, userParamInfo, listener);
	}

	// 以表单 POST 参数到入口服务器给出的登录服务器
	public static void pluginHttp(Context context, Hashtable<String, String> userParamInfo, LxSdkHttpListener listener)
	{
		request(LxUserWrapper.getLoginServerIP(), userParamInfo, listener);
	}

	// 在后台线程请求，结果回到主线程：应答内容给 onResponse，任何失败给 onError
	private static void request(final String url, final Hashtable<String, String> params, final LxSdkHttpListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// body stays null after any exception, and null is what routes to onError. A
				// successful empty reply is an empty string and goes to onResponse.
				String body = null;
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (params != null)
					{
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(formEncode(params).getBytes("UTF-8"));
						out.close();
					}
					// HttpURLConnection throws here for a 4xx or 5xx status, so a 404 or 500 ends
					// in onError rather than delivering the error page.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1)
					{
						data.write(buffer, 0, len);
					}
					in.close();
					// The whole reply is decoded as UTF-8, whatever charset the server declares.
					body = data.toString("UTF-8");
				}
				catch (Exception e)
				{
					LxLogger.e("LxUtil", url + " : " + e);
				}

				final String answer = body;
				BranoRoWrapper.runOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (answer == null)
							listener.onError();
						else
							listener.onResponse(answer);
					}
				});
			}
		}).start();
	}

	private static String formEncode(Hashtable<String, String> params) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		// Hashtable gives no fixed order, so fields may appear in any order, joined by '&'.
		// Hashtable cannot hold null values, so encode never sees one.
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			if (builder.length() > 0)
				builder.append('&');
			// For example, token mapped to "a b&c" becomes token=a+b%26c.
			builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return builder.toString();
	}
}
