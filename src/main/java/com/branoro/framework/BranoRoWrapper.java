/*
 * Keeps the Context passed to init for getContext. runOnMainThread runs a task at once on the main
 * thread and otherwise posts it through a Handler on the main looper.
 */
package com.branoro.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BranoRoWrapper 
{
	private static Context mContext = null;

	// 游戏启动时最先调用：保存 context 并读取 LxParamInfo.xml 中的开发者信息
	public static void init(Context context)
	{
		mContext = context;
		LxWrapper.analysisParamInfoInfo(context);
	}

	public static Context getContext()
	{
		return mContext;
	}

	// 在主线程执行；已在主线程时立即执行
	public static void runOnMainThread(Runnable runnable)
	{
		// A background thread without a looper gets null from myLooper, so it takes the posting
		// branch.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			runnable.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
