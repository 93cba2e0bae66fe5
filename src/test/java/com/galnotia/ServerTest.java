package com.galnotia;

import static org.junit.Assert.fail;

import com.galnotia.untile.HttpIntent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/** Starts the backend stand-in on a free loopback port and points the app's server setting at it. */
public abstract class ServerTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		System.setProperty(HttpIntent.SERVER_KEY, server.getAddress());
	}

	@After
	public void stopServer() {
		System.clearProperty(HttpIntent.SERVER_KEY);
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
