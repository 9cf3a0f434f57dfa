/*
 * Creates one shared instance on first use and relays each result code and message to the listener
 * the game set. Results are dropped while no listener is set, and a later setListener replaces the
 * earlier listener.
 */
package com.branoro.java;

// Java 游戏一侧：用户插件的结果交给游戏用 setListener 设置的监听
public class BranoRoUser 
{
	public interface Listener
	{
		public void onCallBack(int code, String msg);
	}

	private static BranoRoUser mInstance = null;
	private Listener mListener = null;

	public static synchronized BranoRoUser getInstance()
	{
		if (mInstance == null)
			mInstance = new BranoRoUser();
		return mInstance;
	}

	public void setListener(Listener listener)
	{
		mListener = listener;
	}

	public void onCallBack(int code, String msg)
	{
		if (mListener != null)
			mListener.onCallBack(code, msg);
	}
}
