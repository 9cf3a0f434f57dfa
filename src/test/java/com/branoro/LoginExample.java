package com.branoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.branoro.channel.UserAny;
import com.branoro.framework.BranoRoWrapper;
import com.branoro.framework.LxUserWrapper;
import com.branoro.java.BranoRoUser;
import com.branoro.unity.LxMessageHandle;

import gameserver.EntryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: plays the game's part under Robolectric (Android's host here) and signs a player in.
// Run it with: mvn test -Dtest=LoginExample
@RunWith(RobolectricTestRunner.class)
public class LoginExample
{
	private static String result = null;

	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BranoRoWrapper.init(activity);
		BranoRoUser.getInstance().setListener(new BranoRoUser.Listener()
		{
			@Override
			public void onCallBack(int code, String msg)
			{
				System.out.println("game listener: code = " + code + " msg = " + msg);
				result = msg;
			}
		});

		// the game's setting: its first entry server is the stand-in on this machine
		EntryServer entry = new EntryServer();
		LxUserWrapper.ServerList.set(0, entry.getEntryURL());

		UserAny user = new UserAny(activity);
		user.login();
		for (int i = 0; i < 400 && result == null; i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		entry.stop();

		System.out.println("result the game got: " + result);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("result Unity got (" + LxMessageHandle.GAME_OBJECT + "): " + item.msg);
	}
}
