/*
 * Framework code drives any channel's user plug-in through this one type. isSupportFunction asks
 * by name about extra calls, such as JpushSetTags.
 */
package com.branoro.framework;

// 用户插件接口：各渠道的用户插件（如 UserAny）实现它
public interface LxInterfaceUser
{
    public void Init();

    public void login();

    public boolean isLogined();

    public String getUserID();

    public boolean isSupportFunction(String curFunction);
}
