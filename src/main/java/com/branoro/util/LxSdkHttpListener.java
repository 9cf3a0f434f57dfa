/*
 * LxUtil calls one of the two methods once per request, on the main thread.
 */
package com.branoro.util;

// 网络请求回调：成功时返回应答内容，失败时 onError
public interface LxSdkHttpListener 
{
	public void onResponse(String jsonStr);

	public void onError();
}
