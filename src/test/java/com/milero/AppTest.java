package com.milero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.milero.backend.Backend;

import java.util.ArrayDeque;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app on a device with an id and a connection, against the backend stand-in. The app's
 * AsyncTasks wait in a queue until settle() runs them, so each test decides when they finish.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/**
	 * Loads Apache HttpClient whole from its jar (pom.xml puts it first): android-all keeps a few
	 * of its classes, in an older form that its HTTPS connections cannot use.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** This test's device: each test is a device of its own to the backend. */
	final String device = UUID.randomUUID().toString().substring(0, 16);

	private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

	@Before
	public void startDevice() throws Exception {
		Backend.start();
		Backend.down = false;
		Backend.moves.clear();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, device);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper and the queued AsyncTasks until neither has work left. */
	void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the tabs with the Intent a screen gave, and lets their screens load. */
	taabhost tabs(Intent intent) {
		taabhost host = Robolectric.buildActivity(taabhost.class, intent).setup().get();
		settle();
		return host;
	}

	taabhost tabs() {
		return tabs(new Intent(app(), taabhost.class));
	}

	/** Follows the Intent the last screen started into the tabs. */
	taabhost follow() {
		return tabs(shadowOf(app()).getNextStartedActivity());
	}

	/** Selects a tab, as a tap on it does, and lets its screen load. */
	Activity select(taabhost host, int tab) {
		host.getTabHost().setCurrentTab(tab);
		settle();
		return host.getCurrentActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int colour(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Taps a button of the dialog showing. */
	void answer(int which) {
		dialog().getButton(which).performClick();
		settle();
	}

	/** Takes the device off every network. */
	static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
	}

	/** Waits up to five seconds for work on the app's own threads. */
	static boolean eventually(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		return condition.call();
	}

	/** The path the backend was last asked for. */
	static String last() {
		return Backend.requests.get(Backend.requests.size() - 1);
	}

	static int requests(String path) {
		int count = 0;
		synchronized (Backend.requests) {
			for (String request : Backend.requests) {
				count += request.equals(path) ? 1 : 0;
			}
		}
		return count;
	}
}
