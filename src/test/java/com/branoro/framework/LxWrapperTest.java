/*
 * Tests LxWrapper's reflective calls, its channel values from the manifest and its network check.
 * Each test uses a fresh TestGame with BranoRoWrapper.init already run.
 */
package com.branoro.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.branoro.TestGame;
import com.branoro.channel.UserAny;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LxWrapperTest
{
	private TestGame game;

	@Before
	public void setUp() throws Exception
	{
		game = new TestGame();
		BranoRoWrapper.init(game.activity);
	}

	@After
	public void tearDown()
	{
		game.entry.stop();
	}

	@Test
	public void callsAPluginMethodByName()
	{
		UserAny user = new UserAny(game.activity);
		// The method is found by name with one optional parameter type and argument. The Array
		// variant takes arrays of both. An unknown name gives null instead of throwing.
		assertEquals("any", LxWrapper.callFuntionObject(user, "GetChannel", null, null));
		assertEquals(true, LxWrapper.callFuntionObject(user, "isSupportFunction", String.class, "login"));
		assertEquals(true, LxWrapper.callFuntionObjectArray(user, "isSupportFunction", new Class<?>[] { String.class }, new Object[] { "ReLogin" }));
		assertNull(LxWrapper.callFuntionObject(user, "noSuchFunction", null, null));
	}

	@Test
	public void channelIdFromTheManifestElseTheDefaults()
	{
		// With manifest meta-data the channel id is "100". After the meta-data is removed, the
		// name falls back to "name" and the id to "999999".
		assertEquals("100", LxWrapper.getChannelId());
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName()).applicationInfo.metaData = null;
		assertEquals("name", LxWrapper.getChannelName());
		assertEquals("999999", LxWrapper.getChannelId());
	}

	@Test
	public void networkReachableFollowsTheActiveNetwork()
	{
		assertTrue(LxWrapper.networkReachable(game.activity));
		// networkReachable follows ConnectivityManager's active network, so with none it is false.
		shadowOf((ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(LxWrapper.networkReachable(game.activity));
	}
}
