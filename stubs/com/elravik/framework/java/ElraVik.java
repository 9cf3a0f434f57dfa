// Stand-in for the "Any" channel SDK (not rebuilt): init and the channel id, logged with android.util.Log.
package com.elravik.framework.java;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ElraVik
{
    static final String TAG = "ElraVik";
    // the channel this SDK package was set up for
    private static final String CHANNEL_ID = "000255";
    private static ElraVik mInstance = null;
    boolean mInited = false;

    public static synchronized ElraVik getInstance()
    {
        if (mInstance == null)
            mInstance = new ElraVik();
        return mInstance;
    }

    // answers init success or failure to the user listener; all three keys are needed
    public void init(Context context, String appKey, String appSecret, String privateKey)
    {
        Log.d(TAG, "init appKey=" + appKey + " appSecret=" + appSecret + " privateKey=" + privateKey);
        mInited = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(privateKey);
        ElraVikUser.getInstance().answer(mInited ? 0 : 1, mInited ? "init success" : "init failed: missing key");
    }

    public String getChannelId()
    {
        return CHANNEL_ID;
    }
}
