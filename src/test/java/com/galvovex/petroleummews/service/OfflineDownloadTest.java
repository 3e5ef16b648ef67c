/*
 * Runs the offline download as a user starts it from the right panel: start taps the panel row and
 * builds the service that tap requested, and content reads a saved article's JSON from storage. A
 * first run is cancelled at once and must leave progress at -1 and nothing saved for the later
 * column. A second run goes to completion and is checked through the progress screen reached from
 * the notification, the contents of four articles, and one article's pictures. Progress is read
 * from the static ReaderApplication.OfflineDownProgress.
 */
package com.galvovex.petroleummews.service;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.OfflineDownloadActivity;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/** The side panel's offline download: every column's articles, contents and pictures saved, progress shown, cancel stops it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** Taps "离线下载" and runs the service the tap starts. */
	private static ServiceController<OfflineDownloadService> start(HomeSideShowActivity home) {
		((ListView) RightPanelTest.slideIn(home).findViewById(R.id.right_list)).performItemClick(null, 1, 0); // below the panel's header
		// Started services are drained in order until the download service's intent appears,
		// skipping any other service started along the way; if the queue runs out first, the loop
		// ends with an exception.
		Intent i;
		do {
			i = shadowOf(app()).getNextStartedService();
		} while (!i.getComponent().getClassName().equals(OfflineDownloadService.class.getName()));
		// Building the service from that intent and calling create and startCommand runs it as the
		// system would.
		return Robolectric.buildService(OfflineDownloadService.class, i).create().startCommand(0, 1);
	}

	private static String content(int attId, int articleId) {
		return ReaderHelper.getNewsContentJson(attId, articleId, FileUtils.getStorePlace());
	}

	@Test
	public void downloadsEveryColumnAndCancels() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// cancelled at once: the later columns are never fetched
		OfflineDownloadActivity screen = Robolectric.buildActivity(OfflineDownloadActivity.class,
				new Intent(home, OfflineDownloadActivity.class)).setup().get();
		// The download screen exists before the service starts, so its cancel button can stop the
		// service at once.
		ServiceController<OfflineDownloadService> service = start(home);
		screen.findViewById(R.id.btnCancel).performClick();
		assertEquals(OfflineDownloadService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// Destroying the controller and joining the download thread, bounded by the timeout, lets
		// the checks below see a finished thread.
		service.destroy();
		service.get().mDownThread.join(AppTestSupport.TIMEOUT_MS);
		// -1 is the progress a cancelled run leaves, and article 1051 of column 3 must not have
		// been saved.
		assertEquals(-1, ReaderApplication.OfflineDownProgress);
		assertNull(content(3, 1051));

		service = start(home);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0 carries the progress, and its content intent opens the progress screen as
		// a tap would.
		AppTestSupport.waitFor("the progress notification", () -> shadowOf(nm).getNotification(0) != null);
		OfflineDownloadActivity progress = Robolectric.buildActivity(OfflineDownloadActivity.class,
				shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent()).setup().get();
		AppTestSupport.waitFor("the offline package", () -> ReaderApplication.OfflineDownProgress == 100);
		service.get().mDownThread.join(AppTestSupport.TIMEOUT_MS);
		AppTestSupport.waitFor("the progress shown", () -> "100%".equals(((TextView) progress.findViewById(R.id.progresstip)).getText().toString()));
		assertEquals(View.VISIBLE, progress.findViewById(R.id.notifyactivityfinish).getVisibility());
		String finished = ((TextView) progress.findViewById(R.id.finishtip)).getText().toString();
		assertTrue("finish time " + finished, finished.matches("\\d{1,2}:\\d\\d")); // once, as H:MM
		// Each pair is a column id and an article id, and each saved JSON must contain its own
		// fileId.
		for (int[] article : new int[][] {{1, 1001}, {1, 1021}, {3, 1051}, {4, 1071}}) {
			String json = content(article[0], article[1]);
			assertTrue("article " + article[1], json != null && json.contains("\"fileId\":" + article[1]));
		}
		// Article 1003 of column 1 must have at least three picture files under the app's files
		// directory.
		File pictures = new File(home.getFilesDir(), "FounderReader/1/1003");
		assertTrue(pictures.list().length >= 3);
	}
}
