package com.branoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.branoro.framework.LxUserWrapper;
import com.branoro.framework.LxWrapper;
import com.branoro.java.BranoRoUser;
import com.elravik.framework.java.ElraVikListener;
import com.elravik.framework.java.ElraVikUser;
import com.elravik.framework.java.ElraVik;

import gameserver.EntryServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

// The game's part in the tests: an Activity, the result listener and the entry server on 127.0.0.1.
// Each one starts from a fresh SDK stand-in and no developer info.
public class TestGame implements BranoRoUser.Listener
{
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final EntryServer entry;
	public final List<Integer> codes = new ArrayList<Integer>();
	public final List<String> msgs = new ArrayList<String>();

	public TestGame() throws Exception
	{
		setStatic(ElraVik.class, "mInstance", null);
		setStatic(ElraVikUser.class, "mInstance", null);
		LxWrapper.getDeveloperInfo().clear();
		BranoRoUser.getInstance().setListener(this);
		entry = new EntryServer();
		LxUserWrapper.ServerList.set(0, entry.getEntryURL());
	}

	@Override
	public void onCallBack(int code, String msg)
	{
		codes.add(code);
		msgs.add(msg);
	}

	// runs the main looper until the game has n results
	public void await(int n) throws InterruptedException
	{
		runUntil(() -> codes.size() >= n);
	}

	public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	// plays an answer of the channel SDK through the listener that the SDK stand-in holds
	public static void sdkAnswer(int code, String msg) throws Exception
	{
		Field field = ElraVikUser.class.getDeclaredField("mListener");
		field.setAccessible(true);
		((ElraVikListener) field.get(ElraVikUser.getInstance())).onCallBack(code, msg);
	}

	public static List<String> logs(String tag)
	{
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			list.add(item.msg);
		return list;
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception
	{
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
