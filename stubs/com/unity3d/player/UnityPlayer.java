// Stand-in for Unity's player (the game engine, not rebuilt): logs each message sent to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.d("Unity", gameObject + "." + methodName + " " + message);
    }
}
