/*
 * Holds process-wide configuration and reflection helpers for the framework. analysisParamInfoInfo
 * reads a Base64-encoded XML asset through getFileStr and pluginDecode, then flattens the
 * attributes of every tag into the static mInfo table. getDeveloperInfo hands that table out for
 * SDK initialization. Channel id and name come from the application's manifest meta-data, with
 * fixed defaults when absent. The callFuntion helpers invoke a method by name through reflection
 * and return null on failure, and networkReachable checks for an available active network.
 */
package com.branoro.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Xml;

import com.branoro.util.LxLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class LxWrapper 
{
	/**
	 * Returned directly by getDeveloperInfo rather than copied, so every caller sees and can
	 * change this same table.
	 */
	private static Hashtable<String, String> mInfo = new Hashtable<String, String>();
	
	// 读取 Base64 编码的 LxParamInfo.xml，把所有标签的属性存入 mInfo
	public static void analysisParamInfoInfo(Context curContext)
    {
        // A missing or unreadable asset yields an empty string here instead of an exception.
        String curXml = getFileStr(curContext,"LxParamInfo.xml");
        XmlPullParser pullParser = Xml.newPullParser();
        try 
        {
        	LxLogger.d("analysisParamInfoInfo:" + pluginDecode(curXml));
            // Attributes from all tags land in one flat table, so a name repeated on a later tag
            // overwrites the earlier value. A parse error is printed and keeps whatever was stored
            // before it.
            pullParser.setInput(new StringReader(pluginDecode(curXml)));
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
	            switch (eventType)
	            {
	                case XmlPullParser.START_TAG:
	                	int curCount = pullParser.getAttributeCount();
	                	for(int i=0;i<curCount;i++)
	                	{
	                		String curName = pullParser.getAttributeName(i);
	                		String curValue = pullParser.getAttributeValue(i);
	                		mInfo.put(curName, curValue);
	                	}
	                	break;
	            }
	            eventType = pullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public static Object callFuntionObject(Object curObject,String functionName,Class<?> paramClass,Object arg)
	{
		Object curRet = null;
		if(curObject==null)
		{
			return curRet;
		}
		try 
		{
			Class<?> classObj = curObject.getClass();
			LxLogger.d("classObj = " + classObj + " funtcionName = " + functionName + " paramClass = " + paramClass);
			Method curMethod = null;
			if(paramClass==null)
			{
				// getDeclaredMethod finds only methods declared by the object's own runtime class,
				// not inherited ones, and parameter types must match exactly; a null paramClass
				// selects the no-argument overload.
				curMethod = classObj.getDeclaredMethod(functionName);
			}
			else
			{
				curMethod = classObj.getDeclaredMethod(functionName, paramClass);
			}
			

			if(paramClass==null)
			{
				curRet = curMethod.invoke(curObject);
			}
			else
			{
				curRet = curMethod.invoke(curObject, arg);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		// Null when curObject is null, when one of the four caught exceptions occurs, or when the
		// method returns void.
		return curRet;
	}

	public static Object callFuntionObjectArray(Object curObject,String functionName,Class<?>[] curParamClass,Object[] curClassValue)
	{
		Object curRet = null;
		if(curObject==null)
		{
			return curRet;
		}
		try 
		{
			Class<?> classObj = curObject.getClass();
			Method curMethod = null;
			if(curParamClass==null)
			{
				curMethod = classObj.getDeclaredMethod(functionName);
			}
			else
			{
				curMethod = classObj.getDeclaredMethod(functionName, curParamClass);
			}
			

			// Lookup depends on curParamClass and invocation on curClassValue. A null
			// curClassValue calls with no arguments; otherwise the array's elements become the
			// arguments. A count or type mismatch is caught and gives null.
			if(curClassValue==null)
			{
				curRet = curMethod.invoke(curObject);
			}
			else
			{
				curRet = curMethod.invoke(curObject, curClassValue);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return curRet;
	}
	
	public static String getChannelId()
	{
		String curID = "999999";
        try
        {
    		ApplicationInfo curAi= BranoRoWrapper.getContext().getPackageManager().getApplicationInfo(BranoRoWrapper.getContext().getPackageName(),PackageManager.GET_META_DATA);
    		if(curAi!=null && curAi.metaData!=null && curAi.metaData.containsKey("LX_ChannelID"))
    		{
    			// Appending an empty string turns a numeric meta-data value into text; example:
    			// 1234 becomes "1234". Without the key, or if the lookup throws, 999999 is
    			// returned.
    			curID = curAi.metaData.get("LX_ChannelID") + "";
    			
    			curID = curID.trim();
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        return curID;
	}
	
	public static String getChannelName()
	{
		String curName = "name";
        try
        {
    		ApplicationInfo curAi= BranoRoWrapper.getContext().getPackageManager().getApplicationInfo(BranoRoWrapper.getContext().getPackageName(),PackageManager.GET_META_DATA);
    		if(curAi!=null && curAi.metaData!=null && curAi.metaData.containsKey("LX_ChannelName"))
    		{
    			// Same lookup as getChannelId but without trimming; the default "name" is returned
    			// when the key is absent or the lookup throws.
    			curName = curAi.metaData.get("LX_ChannelName") + "";
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        return curName;
	}
	
	public static Hashtable<String, String> getDeveloperInfo()
	{
		return mInfo;
	}
	
    public static String pluginDecode(String curString)
    {
    	byte[] curByte = Base64.decode(curString,Base64.DEFAULT);
    	// Decodes with the platform default charset, which is UTF-8 on Android.
    	return new String(curByte);
    }
	
	public static String getFileStr(Context curContext,String curFileName)
    {
        StringBuilder builder = new StringBuilder();
        AssetManager curManager = curContext.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(curManager.open(curFileName))))
        {
            String nextLine;
            while ((nextLine = reader.readLine()) != null)
            {
                // Lines are joined with no separator, so line breaks inside the Base64 text
                // disappear before decoding.
                builder.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
	
	public static boolean networkReachable(Context context) 
	{
		boolean bRet = false;
		try 
		{
			ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			// False when there is no active network, when it is not available, or when the lookup
			// throws.
			bRet = netInfo != null && netInfo.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
}
