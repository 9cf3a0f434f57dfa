/*
 * Adapts the framework's user interface to the ElraVik SDK: the constructor stores the context and
 * the instance in static fields, then starts SDK initialization with the developer info parsed by
 * LxWrapper. Login first resolves a login host through LxUserWrapper's entry-list lookup and
 * stores it. It then runs AnyWrapper.userLogin and maps each SDK result code to an LxUserWrapper
 * action code, which it sends through onActionResult. The last successful login message is cached
 * in loginSucMsg, so ReLogin can replay it when the SDK already reports a logged-in user. The
 * remaining methods forward analytics, push alias and tag, and role-data calls to the ElraVik
 * singletons, or only log.
 */
package com.branoro.channel;

import android.content.Context;

import com.elravik.framework.java.ElraVik;
import com.elravik.framework.java.ElraVikAnalytics;
import com.elravik.framework.java.AnySDKIAP;
import com.elravik.framework.java.ElraVikParam;
import com.elravik.framework.java.ElraVikPush;
import com.elravik.framework.java.ElraVikUser;
import com.branoro.framework.LxILoginCallback;
import com.branoro.framework.LxInterfaceUser;
import com.branoro.framework.BranoRoWrapper;
import com.branoro.framework.LxUserWrapper;
import com.branoro.framework.LxWrapper;
import com.branoro.util.LxLogger;
import com.branoro.util.LxSdkHttpListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAny implements LxInterfaceUser
{
    /**
     * Static so the static Login and its callbacks can reach them; each new instance overwrites
     * both, and Login needs the constructor to have run first.
     */
    public static Context mContext = null;
    public static LxInterfaceUser mAdapter = null;
    /**
     * JSON login result with frameId, channelId and HostServerURL added; set only by the resultId
     * 1 and 3 branches of Login and replayed by ReLogin.
     */
    public static String loginSucMsg;
    private static boolean bDebug = false;

    public UserAny(Context context)
    {
        mContext = context;
        mAdapter = this;
        
        LxLogger.d("UserAny111");
        LxLogger.d("SetAnyListen()end");
        
        // Returns LxWrapper's shared table, which holds entries only if
        // LxWrapper.analysisParamInfoInfo ran before this; otherwise initialization gets an empty
        // table.
        Hashtable<String, String> curCPInfo = LxWrapper.getDeveloperInfo();

        configDeveloperInfo(curCPInfo);
        
        LxLogger.d("UserAny222");
    }
    
    /**
     * Nothing is returned: the host lookup runs first, then the SDK login, and every outcome is
     * reported asynchronously through LxUserWrapper.onActionResult.
     */
    static void Login()
    {
    
    	BranoRoWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
            	// Resetting the shared cursor makes every login attempt start its host lookup at
            	// the first entry rather than where an earlier attempt stopped.
            	LxUserWrapper.index = 0;
            	LxUserWrapper.getAccessHostURL(mContext, ElraVik.getInstance().getChannelId(), new LxSdkHttpListener() {

        			// Called only after onResponse has stored the host, so the HostServerURL added
        			// below, read through getLoginServerIP("any"), is the one just fetched.
        			private void StartLogin() {
        				AnyWrapper.userLogin(new LxILoginCallback() {

        					@Override
        					public void onFailed(int resultId, String msg) {
        						LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGIN_FAIL, msg);
        					}

        					@Override
        					public void onSuccessed(int resultId, String msg) {
        						LxLogger.d("onSuccessed", msg);

        						// Result codes: 1 is a login and 3 an account switch, both
        						// enriched and cached the same way; 2 is a cancel passed on with
        						// the raw message; 4 is a logout. Any other code sends no
        						// callback.
        						if (resultId == 1) {

        							try {
        								LxLogger.d("loginSucceed() msg ====", msg);

        								// If msg is not a JSON object, the exception is only
        								// printed and no result is sent for this attempt.
        								JSONObject object = new JSONObject(msg);
        								object.put("frameId", LxWrapper.getChannelName());
        								object.put("channelId", ElraVik.getInstance().getChannelId());
        								object.put("HostServerURL", LxUserWrapper.getLoginServerIP("any"));
        								loginSucMsg = object.toString();
        								LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGIN_SUCCESS, object.toString());
        								
        							} catch (JSONException e) {
        								e.printStackTrace();
        							}

        						} else if (resultId == 2) {
        							LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGIN_CANCEL, msg);
        						} else if (resultId == 3) {

        							try {
        								LxLogger.d("loginSucceed() msg ====", msg);

        								JSONObject object = new JSONObject(msg);
        								object.put("frameId", LxWrapper.getChannelName());
        								object.put("channelId", ElraVik.getInstance().getChannelId());
        								object.put("HostServerURL", LxUserWrapper.getLoginServerIP("any"));
        								loginSucMsg = object.toString();
        								LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_ACCOUNTSWITCH_SUCCESS, object.toString());
        							} catch (JSONException e) {
        								e.printStackTrace();
        							}

        						} else if (resultId == 4) {
        							// 登出后重新发起登录
        							LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGOUT_SUCCESS, msg);
        							// Reporting the logout first and then calling Login restarts
        							// the whole flow, including a fresh host lookup from index 0.
        							Login();
        						}
        					}

        				});	
        			}

        			@Override
        			public void onError() {
        				// Reached when every entry in ServerList has failed, or when the lookup
        				// response is not valid JSON.
        				LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGIN_FAIL, "getAccessHostURL error");
        			}

        			@Override
        			public void onResponse(String jsonStr) 
        			{
        				try 
        				{
        					LxLogger.d("getAccessHostURL:" + jsonStr);
        					JSONObject jsonObject = new JSONObject(jsonStr);
        					// optString gives an empty string when the response lacks a Login
        					// field; that empty host is still stored and the login still starts.
        					// Example: {"Login":"h"} sets ServerHostURL to h.
        					String hostURL = jsonObject.optString("Login");
        					LxLogger.d("status:" + hostURL);
        					LxUserWrapper.ServerHostURL = hostURL;
        					StartLogin();
        				} 
        				catch (JSONException e) 
        				{
        					LxLogger.d("status:error");
        					e.printStackTrace();
        					onError();
        				}
        			}
        		});
        	}
        });
    }
    
    /**
     * Maps a missing key, or a key stored with a null value, to an empty string, so every role
     * field sent is non-null.
     */
    private String TryGetValue(Map<String, String> roleDatas, String key)
    {
    	String curValue=roleDatas.get(key);
    	if(curValue==null)
    		curValue="";
    	return curValue;
    }

   
    private void configDeveloperInfo(final Hashtable<String, String> curCPInfo)
    {
        LxLogger.d("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
    	BranoRoWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                AnyWrapper.initSDK(mContext, curCPInfo );
            }
        });

    }

    //支持频道：ANY应用SDK
	//功能：对数据进行埋点统计，之后按 alias 设置推送别名
	//参数：map里面的参数都是String类型。
	//其中type为2表示调用AnySDKAnalytics.getInstance().callFunction("onChargeOnlySuccess", param);
	//type为1表示调用AnySDKAnalytics.getInstance().callFunction("setAccount", param);
    public void DataEyeSend(Map<String, String> map)
    {
    	// type must be present and numeric, since Integer.valueOf throws on null or non-numeric
    	// text; it is removed before the map is handed to analytics.
    	int curType = Integer.valueOf(map.get("type")); 
   	 
   	 	map.remove("type");
    	switch (curType)
    	{
			case 1:
    		{
    			// Account type, operate and gender are fixed at 0, 0 and 2 for every setAccount
    			// call, replacing any values the caller sent under these keys.
    			map.put("Account_Type",String.valueOf(0));
    			map.put("Account_Operate",String.valueOf(0));
    			map.put("Account_Gender",String.valueOf(2));
    			
    			LxLogger.d("DataEyeSend=========" + map);
    			
    			ElraVikParam param =new ElraVikParam(map);
        		ElraVikAnalytics.getInstance().callFunction("setAccount", param);
    		}
			break;
			case 2:
    		{
    			// The order id is fetched from the IAP plugin identified by IAPAny.IapPluginId and
    			// replaces any caller-supplied Order_Id.
    			map.put("Order_Id", AnySDKIAP.getInstance().getOrderId(IAPAny.IapPluginId));

    			LxLogger.d("DataEyeSend=========" + map);
    			
    			ElraVikParam param =new ElraVikParam(map);
        		ElraVikAnalytics.getInstance().callFunction("onChargeOnlySuccess", param);
    		}	
			break;
			default:
			break;
		} 
    	// The alias step runs for every type, including unknown ones that skip analytics. It reads
    	// alias from the same map, so in cases 1 and 2 the alias entry is also sent to analytics.
    	LxLogger.d("JpushSetsetAlias====" + map.toString());
    	 
    	String alias = map.get("alias");
    	ElraVikPush.getInstance().setAlias(alias); 
    }
	
	//支持频道：ANY应用SDK
	//功能：删除推送别名 setsetAlias
	//参数：Alias,别名
	public void DelJpushSetsetAlias(String Alias)
	{
    	ElraVikPush.getInstance().delAlias(Alias); 
	}
	
	//支持频道：ANY应用SDK
	//功能：删除推送标签 setTags
	//参数：arrayTagsArg, 标签
	public void DelJpushSetTags(ArrayList<String> arrayTagsArg)
	{
		ElraVikPush.getInstance().delTags(arrayTagsArg); 
	}
    
    
    //支持频道：ANY应用SDK
  	//功能：获取渠道名称
  	//说明：返回清单中配置的渠道名称，未配置时返回"name"
  	//参数：无
	public String GetChannel()
	{
    	return LxWrapper.getChannelName();
	}
    
    

	//支持频道：ANY应用SDK
	//功能：设置推送标签 setTags
	//参数：map,其中的值作为标签
    public void JpushSetTags(Map<String, String> map)
    {
    	LxLogger.d("JpushSetTags====" + map.toString());
   	 
    	ArrayList<String> tags = new ArrayList<String>();  
    	// Only values become tags: keys are ignored, equal values give repeated entries, and order
    	// follows the map's iteration. Example: {a=vip, b=vip} gives [vip, vip].
    	for (Map.Entry<String, String> entry : map.entrySet())
    	{
    		tags.add(entry.getValue());
    	}
    	ElraVikPush.getInstance().setTags(tags); 
    }
    
	//支持频道：ANY应用SDK
	//功能：设置推送别名 setsetAlias
	//参数：map,其中 alias 为别名
    public void JpushSetsetAlias(Map<String, String> map)
    {
    	LxLogger.d("JpushSetsetAlias====" + map.toString());
   	 
    	String alias = map.get("alias");
		ElraVikPush.getInstance().setAlias(alias); 
    }

    @Override
	public void Init()
	{

		LxLogger.d("wodedenglu00001");

	}
    
    public void ReLogin()
    {
    	LxLogger.d("====ReLogin");
    	// Repeats initialization with the stored developer info when the SDK reports it is not
    	// inited, before deciding how to log in.
    	if (!AnyWrapper.isInited())
    	{
    		LxLogger.d("====AnyWrapper.isInited() == false");
    		Hashtable<String, String> curCPInfo = LxWrapper.getDeveloperInfo();
            configDeveloperInfo(curCPInfo);
		}
		    	
    	// When already logged in, no SDK login starts and the cached loginSucMsg is reported as a
    	// login success; it is null if no success was cached in this process.
    	if(!ElraVikUser.getInstance().isLogined())
    	{
    		LxLogger.d("ElraVikUser.getInstance().isLogined() == false");
    		Login();
    	}
    	else
    	{
    		LxLogger.d("LxUserWrapper.onActionResult");
    		LxUserWrapper.onActionResult(mAdapter, LxUserWrapper.ACTION_RET_LOGIN_SUCCESS, loginSucMsg);
    	}
    }

    public void enterPlatform()
    {
        LxLogger.d("enterPlatform");
    }

    @Override
    public String getUserID()
    {
        LxLogger.d("getUserID() invoked!");
        return null;
    }

    @Override
    public boolean isLogined()
    {
        LxLogger.d("isLogined() invoked!");
        return false;
    }

    @Override
    public boolean isSupportFunction(String curFunction)
    {
        LxLogger.d("isSupportFunction(" + curFunction + ") invoked!");
        // getMethods lists only public methods, inherited ones included, so names such as toString
        // also return true. Matching is exact and case-sensitive: showToolBar is supported,
        // ShowToolBar is not.
        Method[] methods = UserAny.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
        	if (methods[i].getName().equals(curFunction))
				return true;
        }
        return false;
    }

    @Override
    public void login()
    {
        LxLogger.d("login() invoked!");
        Login();
    }

    public void logout()
    {
        LxLogger.d("logout");
    }

    public void pause()
    {
        LxLogger.d("pause");
    }

    public void exit()
    {
        LxLogger.d("exit");
    }

    public void antiAddictionQuery()
    {
        LxLogger.d("antiAddictionQuery");
    }


    //支持频道：ANY应用SDK
  	//功能：显示悬浮工具栏（目前只记录日志）
  	//参数：无。
    public void showToolBar()
    {
        LxLogger.d("showToolBar");
    }

    //支持频道：ANY应用SDK
  	//功能：隐藏用户中心入口（目前只记录日志）
  	//参数：无。
    public void hideToolBar()
    {
        LxLogger.d("hideToolBar");
    }


    //支持频道：ANY应用SDK
  	//功能：实名注册接口（目前只记录日志）
  	//参数：无。
    public void realNameRegister()
    {
        LxLogger.d("realNameRegister");
    }
    
    
    //支持频道：ANY应用SDK
  	//功能：提交角色数据，仅在 dataType 为 1（角色登录）且渠道支持时调用
  	//参数：dataType、roleId、roleName、roleLevel、zoneId、zoneName、balance、vipLevel、roleCTime，缺失的以空串代替
    public void submitLoginGameRole(Map<String, String> map)
    {
        LxLogger.d("submitLoginGameRole");
        
        for (Map.Entry<String, String> entry : map.entrySet())
		{
			LxLogger.d("key:" + entry.getKey() + " value:" + entry.getValue());
		}
        
        // Both conditions must hold: dataType must equal the string "1", and the SDK user plugin
        // must report submitLoginGameRole as supported; otherwise the call only logs.
        if("1".equals(map.get("dataType")) && ElraVikUser.getInstance().isFunctionSupported("submitLoginGameRole"))
        {
        	 Map<String, String> roleParams = new HashMap<String, String>();
        	 
        	 roleParams.put("dataType", TryGetValue(map, "dataType"));// 参数类型
        	 roleParams.put("roleId", TryGetValue(map, "roleId"));
        	 roleParams.put("roleName", TryGetValue(map, "roleName"));// 人物名称
        	 roleParams.put("roleLevel", TryGetValue(map, "roleLevel"));//角色等级
        	 roleParams.put("zoneId", TryGetValue(map, "zoneId"));// 游戏区服id
        	 roleParams.put("zoneName", TryGetValue(map, "zoneName"));// 游戏服务器名称
        	 roleParams.put("balance", TryGetValue(map, "balance"));//游戏币余额
        	 // partyName and roleLevelMTime are fixed values, not read from the map.
        	 roleParams.put("partyName", "test");//帮派名称
        	 roleParams.put("vipLevel", TryGetValue(map, "vipLevel"));// vip等级
        	 roleParams.put("roleCTime", TryGetValue(map, "roleCTime"));//角色创建时间
        	 roleParams.put("roleLevelMTime", "-1");//角色等级变更时间
                 
            ElraVikParam elraVikParam = new ElraVikParam(roleParams);
            ElraVikUser.getInstance().callFunction("submitLoginGameRole", elraVikParam);
        }
    }

	//支持频道：ANY应用SDK
  	//功能：切换账号（目前只记录日志）
  	//参数：无。
    public void accountSwitch()
    {
        LxLogger.d("accountSwitch");
    }

}
