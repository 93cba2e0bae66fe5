package com.galnotia;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galnotia.main.DengRuActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.Faults;

/** Starts the backend stand-in on a free loopback port and points the app's server setting at it. */
public abstract class ServerTest {
	/** The seed's demo user (stubs/server/seed.json) and its password. */
	public static final String PHONE = "13800138000";
	public static final String PWD = "123456";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so separate runs do not collide.
		server = BackendServer.start(0);
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
	}

	@After
	public void stopServer() {
		// The property and Faults are reset before stop, so the next test starts from the
		// defaults.
		System.clearProperty(HttpIntent.SERVER_KEY);
		Faults.restore();
		server.stop();
	}

	/** Points the app at a loopback port where nothing listens: every request fails, as with no network. */
	public static void offline() throws IOException {
		// The socket only reserves a free port; it closes when the try block ends, so connections
		// to that port are refused.
		try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			System.setProperty(HttpIntent.SERVER_KEY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
	}

	/** Points the app at the stand-in again after offline(). */
	public void online() {
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
	}

	/** The app's stored login ("userinfo"). */
	public static SharedPreferences userinfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/** Types the text into the screen's EditText with this id. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs the demo user in by phone through DengRuActivity and waits until the login is stored. */
	public static void login() {
		DengRuActivity a = Robolectric.buildActivity(DengRuActivity.class).setup().get();
		type(a, R.id.username, PHONE);
		type(a, R.id.userpwd, PWD);
		a.findViewById(R.id.login).performClick();
		// Done once the stored "kabei" entry is non-empty; a missing key reads as "" and keeps
		// waiting.
		waitFor(() -> !userinfo().getString("kabei", "").isEmpty());
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up with a failure after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs the callbacks that request threads posted to the main thread; the 20 ms sleep
			// gives those threads time to progress.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
