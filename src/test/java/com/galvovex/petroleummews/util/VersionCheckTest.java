/*
 * Exercises the app's update checks. The first test reads the offered version from the update
 * dialog, acknowledges the privacy prompt, clicks the dialog's first custom child and declines. It
 * then expects a repeat check to show no newer dialog and the privacy flag to be saved. The second
 * test points the column server at an unreachable port and still expects a new dialog with the
 * service-protocol view. The third runs the older VerCheckThread and follows its positive button
 * to a browser intent for the download address.
 */
package com.galvovex.petroleummews.util;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.thread.VerCheckThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The version check: the server's newest release offered in a dialog; "don't remind me" remembered; the privacy prompt once. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	@Test
	public void newVersionOfferedUntilIgnored() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// The launch starts the check in the background; waiting for tasks lets the update dialog
		// and then the privacy dialog appear before either is read.
		AppTestSupport.waitForTasks();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(update).getMessage().toString();
		assertTrue(message, message.contains("最新版本：1.1\n新版本大小：8.70MB"));
		// the privacy prompt follows; it is acknowledged once
		Dialog privacy = ShadowDialog.getLatestDialog();
		privacy.findViewById(R.id.ok).performClick();

		((LinearLayout) shadowOf(update).getView()).getChildAt(0).performClick();
		// Declining comes right after clicking the dialog's first custom child, and that choice is
		// what the repeat check below must respect.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		new UpdateDownloadUtil(home).checkVersion();
		AppTestSupport.waitForTasks();
		// The same dialog object still being the latest means the repeat check opened no new
		// dialog of any kind.
		assertSame(privacy, ShadowDialog.getLatestDialog());
		assertTrue(home.getSharedPreferences("privacyPolicy", Context.MODE_PRIVATE).getBoolean("isShowedPrivacyPolicy", false));
	}

	/** With the server out of reach the check fails; the privacy prompt comes all the same. */
	@Test
	public void privacyPromptFollowsAFailedCheck() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		AppTestSupport.waitForTasks();
		Dialog first = ShadowDialog.getLatestDialog();
		((ReaderApplication) app()).columnServer = "http://127.0.0.1:1/";
		// With the column server pointed at port 1 on loopback, the check's request fails, yet a
		// new dialog must still follow.
		new UpdateDownloadUtil(home).checkVersion();
		AppTestSupport.waitForTasks();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		// The service-protocol view marks the new dialog as the privacy prompt rather than an
		// update offer.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.service_protocol));
	}

	@Test
	public void legacyCheckOffersTheConfiguredDownload() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// External storage is reported as mounted before the legacy thread starts, so its check
		// runs in that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new VerCheckThread(home, home, null).start();
		// Polls until the newest alert dialog carries exactly the configured update message, since
		// other dialogs from the launch may already exist.
		AppTestSupport.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& home.getString(R.string.app_update_dialog_message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's work may be posted, so the main looper is drained before the next started
		// activity is read.
		ShadowLooper.idleMainLooper();
		Intent browser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The expected download address is the global address resource with app.apk appended.
		assertEquals(home.getString(R.string.app_global_address) + "app.apk", browser.getDataString());
	}
}
