package com.galnotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnotia.main.R;

import java.net.BindException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * Starts the app as a user does, from its launcher, against the backend stand-in, and prints what
 * the first screens show. A start, not a test: README names it, the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = null;
		try {
			// Uses a fixed port, unlike ServerTest. If that port is taken, the run goes on against
			// whatever already listens there, and server stays null so nothing is stopped.
			server = BackendServer.start(BackendServer.DEFAULT_PORT);
		} catch (BindException e) {
			System.out.println("stand-in already running on " + BackendServer.DEFAULT_PORT);
		}
		try {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = open(launcher);
			Intent next = leave(splash);
			// The guide is opened only when the splash leads to it; otherwise the splash's intent
			// is opened directly.
			if (next.getComponent().getClassName().endsWith("OpenAnimActivity")) {
				Activity guide = open(next);
				ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
				// Jumping to the last page puts the guide's button on screen before it is clicked.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				System.out.println("-- its last page");
				print(guide);
				guide.findViewById(R.id.yindaoButton).performClick();
				next = shadowOf(guide).getNextStartedActivity();
			}
			Activity main = open(next);
			TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
			Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			System.out.println("current tab " + tabs.getCurrentTab() + ": " + tab.getComponent().getShortClassName());
			// the host starts the tab's screen from its Intent
			Activity home = open(tab);
			// 50 rounds of 100 ms give about 5 s of looper and wall time for requests on other
			// threads to answer.
			for (int i = 0; i < 50; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			print(home);
		} catch (RuntimeException e) {
			// Stops the walk and prints why instead of failing, so the finally block still stops
			// the server.
			System.out.println("stopped: " + e);
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** Builds the screen the intent names and prints what it shows. */
	static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		// Runs 100 ms of posted main-thread work before printing, so views filled by posted work
		// show up.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		print(a);
		return a;
	}

	/** Waits until the screen opens the next one (the splash takes 2 s) and returns its intent. */
	static Intent leave(Activity a) {
		ServerTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.findViewById(android.R.id.content), "  ");
	}

	/** Prints the shown texts and pictures of the visible views, indented by nesting. */
	static void print(View v, String indent) {
		// Hidden and gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			boolean checked = v instanceof CompoundButton && ((CompoundButton) v).isChecked();
			System.out.println(indent + ((TextView) v).getText() + (checked ? " (checked)" : ""));
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			System.out.println(indent + "[picture]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Indent grows only under groups with more than one child, so chains of
				// single-child wrappers do not push text to the right.
				print(g.getChildAt(i), g.getChildCount() > 1 ? indent + "  " : indent);
			}
		}
	}
}
