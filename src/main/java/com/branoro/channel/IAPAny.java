package com.branoro.channel;

// ANY 渠道的支付插件
public class IAPAny 
{
	// 支付插件 id，DataEyeSend 用它向 SDK 取订单号
	public static String IapPluginId = "";
}
