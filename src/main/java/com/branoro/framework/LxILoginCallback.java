/*
 * AnyWrapper passes ids 1 to 4 to onSuccessed and the SDK's own code to onFailed.
 */
package com.branoro.framework;

// 渠道登录结果回调
public interface LxILoginCallback
{
    public void onSuccessed(int resultId, String msg);

    public void onFailed(int resultId, String msg);
}
