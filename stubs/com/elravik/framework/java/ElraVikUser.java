// Stand-in for the "Any" channel SDK's user plug-in (not rebuilt): sign-in succeeds at once once inited.
package com.elravik.framework.java;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ElraVikUser
{
    // answer codes, as the plug-in reads them
    private static final int LOGIN_SUCCESS = 2;
    private static final int LOGIN_FAIL = 5;
    private static final String SUPPORTED = "submitLoginGameRole";
    private static ElraVikUser mInstance = null;
    private ElraVikListener mListener = null;
    private boolean mLogined = false;

    public static synchronized ElraVikUser getInstance()
    {
        if (mInstance == null)
            mInstance = new ElraVikUser();
        return mInstance;
    }

    public void setListener(ElraVikListener listener)
    {
        mListener = listener;
    }

    public void login()
    {
        Log.d(ElraVik.TAG, "login");
        if (!ElraVik.getInstance().mInited)
        {
            answer(LOGIN_FAIL, "login failed: SDK not inited");
            return;
        }
        try
        {
            JSONObject msg = new JSONObject();
            msg.put("uid", UUID.randomUUID().toString());
            mLogined = true;
            answer(LOGIN_SUCCESS, msg.toString());
        }
        catch (JSONException e)
        {
            answer(LOGIN_FAIL, e.toString());
        }
    }

    public boolean isLogined()
    {
        return mLogined;
    }

    public boolean isFunctionSupported(String functionName)
    {
        return SUPPORTED.equals(functionName);
    }

    public void callFunction(String functionName, ElraVikParam param)
    {
        Log.d(ElraVik.TAG, "user " + functionName + " " + param);
    }

    void answer(int code, String msg)
    {
        if (mListener != null)
            mListener.onCallBack(code, msg);
    }
}
