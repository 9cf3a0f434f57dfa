// Stand-in for the "Any" channel SDK's push (not rebuilt): logs each alias and tag change.
package com.elravik.framework.java;

import android.util.Log;

import java.util.ArrayList;

public class ElraVikPush
{
    private static final ElraVikPush mInstance = new ElraVikPush();

    public static ElraVikPush getInstance()
    {
        return mInstance;
    }

    public void setAlias(String alias)
    {
        Log.d(ElraVik.TAG, "push setAlias " + alias);
    }

    public void delAlias(String alias)
    {
        Log.d(ElraVik.TAG, "push delAlias " + alias);
    }

    public void setTags(ArrayList<String> tags)
    {
        Log.d(ElraVik.TAG, "push setTags " + tags);
    }

    public void delTags(ArrayList<String> tags)
    {
        Log.d(ElraVik.TAG, "push delTags " + tags);
    }
}
