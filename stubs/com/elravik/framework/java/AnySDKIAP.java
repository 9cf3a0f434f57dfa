// Stand-in for the "Any" channel SDK's billing (not rebuilt): nothing is paid, so there is no order id.
package com.elravik.framework.java;

import android.util.Log;

public class AnySDKIAP
{
    private static final AnySDKIAP mInstance = new AnySDKIAP();

    public static AnySDKIAP getInstance()
    {
        return mInstance;
    }

    public String getOrderId(String pluginId)
    {
        Log.d(ElraVik.TAG, "iap getOrderId " + pluginId + ": unpaid");
        return "";
    }
}
