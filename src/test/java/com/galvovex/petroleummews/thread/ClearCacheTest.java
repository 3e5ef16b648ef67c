/*
 * Checks the side panel's cache clearing in a home screen launched under Robolectric. Two articles
 * are downloaded and marked read, and one of them is recorded as a favourite through the collect
 * provider. The panel item is then tapped and its confirm dialog accepted. Once
 * HomeRightView.isClear drops, the favourite's cached file must still exist and the other file
 * must be gone. The read-status table must be empty, and the favourites table must still hold its
 * one row.
 */
package com.galvovex.petroleummews.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.ListView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.provider.NewsReadProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The side panel's "clear cache": cached articles and tables go, favourites stay. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

	/**
	 * Runs after each test, so work started by the launched screens finishes before the next test
	 * begins.
	 */
	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/**
	 * Counts the rows a provider returns for an unfiltered query, closing the cursor before
	 * returning so repeated counts leave no cursor open.
	 */
	private static int count(HomeSideShowActivity home, android.net.Uri uri) {
		Cursor c = home.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void clearingKeepsFavourites() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		String base = home.getString(R.string.app_global_address);
		// two articles read (cached and marked), the first one kept as a favourite
		for (int id : new int[] {1001, 1002}) {
			ReaderHelper.downLoadNewsContent(home, 1, id, base + "getArticleContent?articleId=" + id, null);
			ReadStatusHelper.newsRead(home, home, id);
		}
		ContentValues v = new ContentValues();
		v.put("COLLECT_TITLE", "油田春季生产全面启动");
		v.put("COLLECT_NEWSID", 1001);
		v.put("COLLECT_ATTID", 1);
		home.getContentResolver().insert(CollectProvider.CONTENT_URI, v);
		// The cached file's path joins the attachment id and the news id; id 1001 is the
		// favourite, so its file must outlive the clear.
		File favourite = new File(home.getFilesDir(), "FounderReader/1/attId_1_newsId_1001");
		File other = new File(home.getFilesDir(), "FounderReader/1/attId_1_newsId_1002");
		assertTrue(other.exists());
		// Both reads were recorded, so a zero count afterwards shows the table was emptied rather
		// than never filled.
		assertEquals(2, count(home, NewsReadProvider.CONTENT_URI));

		AppTestSupport.settle(); // the home's pages loaded, and what their loading started
		((ListView) RightPanelTest.slideIn(home).findViewById(R.id.right_list)).performItemClick(null, 2, 1); // 清除缓存, below the panel's header
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The static flag is polled, so the assertions below run only once the clearing work has
		// reset it to false.
		AppTestSupport.waitFor("the cache cleared", () -> !HomeRightView.isClear);

		assertTrue(favourite.exists());
		assertFalse(other.exists());
		assertEquals(0, count(home, NewsReadProvider.CONTENT_URI));
		assertEquals(1, count(home, CollectProvider.CONTENT_URI));
	}
}
