/*
 * Connects the game to the channel SDK through static state. initSDK registers one listener on
 * ElraVikUser, then calls ElraVik init with the appKey, appSecret and privateKey entries of the
 * table. The listener stores the init answer in mInited, which isInited reads. It passes each
 * login-related answer to the callback that userLogin stored, so userLogin must run before the SDK
 * sends any such answer, and initSDK must run before both.
 */
package com.branoro.channel;

import android.content.Context;

import com.elravik.framework.java.ElraVik;
import com.elravik.framework.java.ElraVikListener;
import com.elravik.framework.java.ElraVikUser;
import com.branoro.framework.LxILoginCallback;
import com.branoro.framework.LxUserWrapper;
import com.branoro.util.LxLogger;

import java.util.Hashtable;

// UserAny 对 ANY 渠道 SDK 的封装：初始化、登录，并把 SDK 的回调转成 UserAny 读取的结果
// 登录成功 onSuccessed(1)，取消 onSuccessed(2)，切换账号 onSuccessed(3)，登出 onSuccessed(4)，失败 onFailed
public class AnyWrapper 
{
	private static boolean mInited = false;
	private static LxILoginCallback mLoginCallback = null;

	public static void initSDK(Context context, Hashtable<String, String> curCPInfo)
	{
		// The listener is set before init is called, so an init answer reaches it even if it
		// arrives while init is still running.
		ElraVikUser.getInstance().setListener(new ElraVikListener()
		{
			@Override
			public void onCallBack(int code, String msg)
			{
				LxLogger.d("AnyWrapper", "onCallBack code = " + code + " msg = " + msg);
				switch (code)
				{
					case LxUserWrapper.ACTION_RET_INIT_SUCCESS:
						mInited = true;
						break;
					// A later failed init sets the flag back to false, so isInited follows the
					// latest init answer.
					case LxUserWrapper.ACTION_RET_INIT_FAIL:
						mInited = false;
						break;
					case LxUserWrapper.ACTION_RET_LOGIN_SUCCESS:
						mLoginCallback.onSuccessed(1, msg);
						break;
					case LxUserWrapper.ACTION_RET_LOGIN_CANCEL:
						mLoginCallback.onSuccessed(2, msg);
						break;
					case LxUserWrapper.ACTION_RET_ACCOUNTSWITCH_SUCCESS:
						mLoginCallback.onSuccessed(3, msg);
						break;
					case LxUserWrapper.ACTION_RET_LOGOUT_SUCCESS:
						mLoginCallback.onSuccessed(4, msg);
						break;
					// Only a failed login passes on the SDK's own code. The other answers map to
					// the fixed ids 1 to 4.
					case LxUserWrapper.ACTION_RET_LOGIN_FAIL:
						mLoginCallback.onFailed(code, msg);
						break;
					// Other codes are dropped and never reach the callback.
					default:
						break;
				}
			}
		});
		// A key missing from the table reaches init as null, because Hashtable.get returns null
		// for it.
		ElraVik.getInstance().init(context, curCPInfo.get("appKey"), curCPInfo.get("appSecret"), curCPInfo.get("privateKey"));
	}

	public static boolean isInited()
	{
		return mInited;
	}

	public static void userLogin(LxILoginCallback callback)
	{
		// The callback is stored before login is called, so an answer given during login already
		// finds it. Each call replaces the previous callback.
		mLoginCallback = callback;
		ElraVikUser.getInstance().login();
	}
}
