/*
 * Shares user-flow state and helpers across the channel adapters. The ACTION_RET codes name the
 * results reported through onActionResult, which forwards each one on the main thread to
 * BranoRoUser and LxMessageHandle. getAccessHostURL walks ServerList using the shared static
 * index. The host a caller then stores into ServerHostURL is what getLoginServerIP returns for
 * channels without a fixed address. getAccessToken and getPluginHttp pass straight through to
 * LxUtil.
 */
package com.branoro.framework;

import android.content.Context;

import com.branoro.java.BranoRoUser;
import com.branoro.unity.LxMessageHandle;
import com.branoro.util.LxLogger;
import com.branoro.util.LxSdkHttpListener;
import com.branoro.util.LxUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class LxUserWrapper 
{

	
	public static final int ACTION_RET_INIT_SUCCESS	= 0;
	public static final int ACTION_RET_INIT_FAIL	= 1;
	public static final int ACTION_RET_LOGIN_SUCCESS= 2;
	public static final int ACTION_RET_LOGIN_TIMEOUT= 3;
	public static final int ACTION_RET_LOGIN_NO_NEED= 4;
	public static final int ACTION_RET_LOGIN_FAIL	= 5;
	public static final int ACTION_RET_LOGIN_CANCEL	= 6;
	public static final int ACTION_RET_LOGOUT_SUCCESS	= 7;
	public static final int ACTION_RET_LOGOUT_FAIL	= 8;
    public static final int ACTION_RET_PLATFORM_ENTER  = 9;
    public static final int ACTION_RET_PLATFORM_BACK  = 10;
    public static final int ACTION_RET_PAUSE_PAGE  = 11;
    public static final int ACTION_RET_EXIT_PAGE  = 12;
    public static final int ACTION_RET_ANTIADDICTIONQUERY  = 13;
    public static final int ACTION_RET_REALNAMEREGISTER  = 14;
    public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS  = 15;
    public static final int ACTION_RET_ACCOUNTSWITCH_FAIL  = 16;
    public static final int ACTION_RET_OPENSHOP  = 17;
    
	public static final String ServerId = "http://203.0.113.1:10080/";
	public static final String ServerTencentId = "http://203.0.113.2/";
	/**
	 * Cursor into ServerList shared by all lookups; callers reset it to 0 before a new lookup, and
	 * each failed request moves it forward by one.
	 */
	public static int index = 0;
	/**
	 * Empty until a caller stores the host returned by a successful lookup.
	 */
	public static String ServerHostURL = "";
	public static final ArrayList<String> ServerList = new ArrayList<String>()
	{{
		add("http://entry1.gateway.example/entry/");
		add("http://entry2.gateway.example/entry/");
		add("http://entry3.gateway.example/entry/");
		add("http://entry4.gateway.example/entry/");
		add("http://entry5.gateway.example/entry/");
		add("http://entry6.gateway.example/entry/");
		add("http://entry7.gateway.example/entry/");
		add("http://entry8.gateway.example/entry/");
		add("http://entry9.gateway.example/entry/");
		add("http://entry10.gateway.example/entry/");
		
	}};
	
	// 依次尝试地址列表中的入口，失败时换下一个，全部失败才回调 onError
	public static void getAccessHostURL(final Context context,final String channelId ,final LxSdkHttpListener listener)
	{
		// Example: with index 0 and channel id 1234, the request goes to the first entry with 1234
		// appended.
		final String serverURL = ServerList.get(index) + channelId;
		LxLogger.e("UserWrapper", "serverURL = " + serverURL);
		LxUtil.getAccessHostURL(context, serverURL, new LxSdkHttpListener()
		{
			
			@Override
			public void onResponse(String jsonStr) 
			{
				listener.onResponse(jsonStr);
			}
			
			@Override
			public void onError() 
			{
				// With ten entries, failures move index from 0 through 9 to 10, and at that point
				// the caller's onError runs once. An earlier success goes straight to the caller's
				// onResponse and leaves index where it stopped.
				index ++;
				LxLogger.i("UserWrapper", "index = " + index);
				if(index >= ServerList.size())
				{
					listener.onError();
				}
				else
				{
					getAccessHostURL(context,channelId,listener);
				}
			}
		});
	}
	
	public static String getLoginServerIP()
	{
		return ServerHostURL;
	}
	
	public static String getLoginServerIP(String nameString)
	{
		// Names are matched exactly and case-sensitively; qq and wx share one address, and every
		// unlisted name, such as any, gets ServerHostURL.
		if("qq".equals(nameString) || "wx".equals(nameString)){
			return ServerTencentId;
		}
		else if("joyfun".equals(nameString)){
			return "http://203.0.113.3:10080/";
		}
		else if("u8".equals(nameString)){
			return ServerId;
		}
		//其他渠道就返回地址列表循环请求到的地址
		else{
			return ServerHostURL;
		}
	}
	
	public static void getAccessToken(final Context context, final Hashtable<String, String> userParamInfo, String LoginServerIP ,  LxSdkHttpListener listener)
	{
		LxUtil.getAccessToken(context, userParamInfo, LoginServerIP, listener);
	}
	
	public static void onActionResult(final LxInterfaceUser curAdapter, final int curRet, final String curMsg)
    {
        // curAdapter is used only to log its class name; each result goes to BranoRoUser first and
        // then to LxMessageHandle with the same code and message.
        BranoRoWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
            	LxLogger.i("UserWrapper","call back invoked on main thread");
				LxLogger.d(curAdapter.getClass().getName());
            	BranoRoUser.getInstance().onCallBack(curRet, curMsg);
            	LxMessageHandle.resultCallBack(2, curRet, curMsg);
            }
        });
    }

	public static void getPluginHttp(final Context context, final Hashtable<String, String> userParamInfo, LxSdkHttpListener listener)
	{
		LxUtil.pluginHttp(context, userParamInfo, listener);
	}
}
