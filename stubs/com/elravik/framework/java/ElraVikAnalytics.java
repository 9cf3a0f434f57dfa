// Stand-in for the "Any" channel SDK's analytics (not rebuilt): logs each call.
package com.elravik.framework.java;

import android.util.Log;

public class ElraVikAnalytics
{
    private static final ElraVikAnalytics mInstance = new ElraVikAnalytics();

    public static ElraVikAnalytics getInstance()
    {
        return mInstance;
    }

    public void callFunction(String functionName, ElraVikParam param)
    {
        Log.d(ElraVik.TAG, "analytics " + functionName + " " + param);
    }
}
