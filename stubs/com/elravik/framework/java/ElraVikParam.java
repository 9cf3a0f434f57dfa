// Stand-in for the "Any" channel SDK (not rebuilt): the parameters of a callFunction.
package com.elravik.framework.java;

import java.util.HashMap;
import java.util.Map;

public class ElraVikParam
{
    private final Map<String, String> mParams;

    public ElraVikParam(Map<String, String> params)
    {
        mParams = new HashMap<String, String>(params);
    }

    @Override
    public String toString()
    {
        return mParams.toString();
    }
}
