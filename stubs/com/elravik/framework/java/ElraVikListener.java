// Stand-in for the "Any" channel SDK (not rebuilt): the listener it answers through.
package com.elravik.framework.java;

public interface ElraVikListener
{
    public void onCallBack(int code, String msg);
}
