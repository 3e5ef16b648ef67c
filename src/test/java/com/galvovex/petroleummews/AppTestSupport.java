package com.galvovex.petroleummews;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.activity.PrivacyActivity;
import com.galvovex.petroleummews.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test harness: runs the app from its start against the server stand-in. Background threads run for real while
 * {@link #waitFor} idles the main looper; the activities the app starts are followed and built as the system would.
 */
public final class AppTestSupport {

	/** How long a wait may last before the test fails. */
	public static final long TIMEOUT_MS = 30000;

	/** Activities started for a result: the activity that started each, and its request code. */
	private static final Map<Activity, Object[]> CALLERS = new HashMap<Activity, Object[]>();

	/** Runs this test's AsyncTasks one at a time, as AsyncTask.execute does, so that settle() can wait for them. */
	private static ExecutorService tasks;

	/** The test (its application) that tasks belongs to, and how many of its AsyncTasks have not yet run out. */
	private static Application owner;
	private static final AtomicInteger pending = new AtomicInteger();

	/** The JVM's own http handler, which sends a URL's non-ASCII characters raw. */
	private static URLStreamHandler http;

	private AppTestSupport() {
	}

	/** HTTP as Android's client sends it: non-ASCII characters of a URL percent-encoded as UTF-8. */
	private static class AndroidHttp extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL u) throws IOException {
			StringBuilder sb = new StringBuilder();
			for (char c : u.toString().toCharArray()) {
				sb.append(c < 128 ? String.valueOf(c) : URLEncoder.encode(String.valueOf(c), "UTF-8"));
			}
			return new URL(null, sb.toString(), http).openConnection();
		}
	}

	/**
	 * Starts the server stand-in (once per JVM), grants the permissions the splash asks the user for, and puts the
	 * device on Wi-Fi (named, as a device's network is).
	 */
	public static void startServer() {
		try {
			if (http == null) {
				http = (URLStreamHandler) Class.forName("sun.net.www.protocol.http.Handler").getConstructor().newInstance();
				URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new AndroidHttp() : null);
			}
			server.NewsServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		if (owner != app()) {
			dropEarlierTasks();
			owner = app();
			tasks = Executors.newSingleThreadExecutor();
		}
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			pending.incrementAndGet();
			tasks.execute(() -> {
				try {
					r.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
	}

	/**
	 * An earlier test's AsyncTasks (one that did not settle) would finish in this one, their results reaching
	 * fragments of a gone application: stop them, and drop the results they posted.
	 */
	private static void dropEarlierTasks() {
		if (tasks != null) {
			tasks.shutdownNow();
			try {
				tasks.awaitTermination(TIMEOUT_MS, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		pending.set(0);
		Handler results = ReflectionHelpers.callStaticMethod(AsyncTask.class, "getMainHandler");
		results.removeCallbacksAndMessages(null);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper (its clock keeping pace) until cond holds; fails after TIMEOUT_MS. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		ShadowLooper.idleMainLooper();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Builds the activity started last (by from, or by the application), created and resumed as the system would;
	 * null when none was started. An activity started for a result hands it back to from through {@link #back}.
	 */
	public static Activity next(Activity from) {
		ShadowActivity s = shadowOf(from);
		ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
		Intent intent = s.getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity a;
		try {
			a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (r != null && r.requestCode >= 0 && r.intent.filterEquals(intent)) {
			CALLERS.put(a, new Object[] {from, r.requestCode});
		}
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Waits until an activity is started, then builds it as {@link #next} does. */
	public static Activity follow(Activity from) {
		waitFor("an activity started after " + from.getClass().getSimpleName(),
				() -> shadowOf(app()).peekNextStartedActivity() != null);
		return next(from);
	}

	/**
	 * Presses back on a; when a finishes and was started for a result, the result goes to the activity that started
	 * it, which is returned (else null).
	 */
	public static Activity back(Activity a) {
		a.onBackPressed();
		ShadowLooper.idleMainLooper();
		Object[] caller = CALLERS.remove(a);
		if (caller == null || !a.isFinishing()) {
			return null;
		}
		Activity from = (Activity) caller[0];
		shadowOf(from).callOnActivityResult((Integer) caller[1], shadowOf(a).getResultCode(),
				shadowOf(a).getResultIntent());
		ShadowLooper.idleMainLooper();
		return from;
	}

	/**
	 * Lets this test's AsyncTasks finish and their results reach the main thread, so none spills into the next test
	 * (call it from an @After method).
	 */
	public static void settle() {
		// the banner carousel (AdInfoThread) turns while its column is the current one
		com.galvovex.petroleummews.thread.AdInfoThread.cur_columnId = 0;
		if (tasks != null) {
			waitFor("the background tasks", () -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the AsyncTasks started so far have run and their results have reached the main thread. */
	public static void waitForTasks() {
		Future<?> marker = tasks.submit(() -> {
		});
		waitFor("the background tasks", marker::isDone);
		ShadowLooper.idleMainLooper();
	}

	/** The first view under v of class c, or null. */
	public static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			T t = find(((ViewGroup) v).getChildAt(k), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Starts SplashActivity as the launcher does. */
	public static Activity splash() {
		return splash(new Bundle());
	}

	/** Starts SplashActivity with the extras a push hands it. */
	public static Activity splash(Bundle extras) {
		startServer();
		// a new process: no channel pager left over from an earlier test's home screen
		com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment.viewPager = null;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), SplashActivity.class).putExtras(extras);
		return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
	}

	/**
	 * Starts the app as a user's first start does and follows it until an activity of class home is on screen:
	 * the user accepts the privacy terms and keeps the offered channels.
	 */
	public static <T extends Activity> T launch(Class<T> home) {
		return launch(home, new Bundle());
	}

	/** As {@link #launch(Class)}, the splash started with extras. */
	public static <T extends Activity> T launch(Class<T> home, Bundle extras) {
		Activity a = splash(extras);
		for (int k = 0; k < 8 && !home.isInstance(a); k++) {
			Activity from = a;
			if (a instanceof PrivacyActivity) {
				a.findViewById(R.id.btn_privacy_ok).performClick();
			} else if (a instanceof CustomColumn) {
				from = back(a);
			}
			a = follow(from);
		}
		if (!home.isInstance(a)) {
			throw new AssertionError("reached " + a.getClass().getName() + ", not " + home.getName());
		}
		return home.cast(a);
	}
}
