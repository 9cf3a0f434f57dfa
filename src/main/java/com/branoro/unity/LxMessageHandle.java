/*
 * Puts the three values into one JSON object and sends its text to the OnResultCallBack method of
 * the BranoRoSDK object. A JSONException only prints a stack trace, so Unity then receives
 * nothing.
 */
package com.branoro.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

// Unity 游戏一侧：结果以 JSON（type、code、msg）发给 Unity 中的 GameObject
public class LxMessageHandle 
{
	public static final String GAME_OBJECT = "BranoRoSDK";
	public static final String METHOD = "OnResultCallBack";

	/**
	 * With a null msg, JSONObject.put removes the key, so the JSON then has no msg field.
	 */
	public static void resultCallBack(int type, int code, String msg)
	{
		try
		{
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("code", code);
			object.put("msg", msg);
			UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, object.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
