/*
 * Robolectric tests of file storage under the app's files directory and of clearing the news
 * cache. They run with a plain Application instead of ReaderApplication. The helper write stores
 * files under "FounderReader/" in phone storage and fails the test at once if a write fails. The
 * helper exists looks files up through FounderReader's current store place.
 */
package com.galvovex.petroleummews.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvovex.petroleummews.bean.Collect;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void write(String dir, String name, String text) {
		assertTrue(FileUtils.writeFile(context, "FounderReader/" + dir, name, text.getBytes(), FileUtils.STORE_PLACE_PHONE));
	}

	private boolean exists(String dir, String name) {
		// Looks the file up through getStorePlace(); the first test shows that this place resolves
		// under getFilesDir() here.
		return FileUtils.isFileExist(context, "FounderReader/" + dir, name, FileUtils.getStorePlace());
	}

	@Test
	public void writeThenReadUnderTheFilesDir() {
		write("3", "attId_3_newsId_42", "{\"title\":\"油价\"}");
		File file = FileUtils.getFile(context, "FounderReader/3", "attId_3_newsId_42", FileUtils.getStorePlace());
		assertEquals(new File(context.getFilesDir(), "FounderReader/3/attId_3_newsId_42"), file);
		assertEquals("{\"title\":\"油价\"}", FileUtils.readJS(file));
		// A missing file reads as null rather than throwing.
		assertNull(FileUtils.readFile(file.getPath() + ".missing"));
		assertEquals("jpg", FileUtils.getFileFormat("/sdcard/DCIM/a.b/1.jpg"));
		assertEquals("", FileUtils.getFileFormat("/sdcard/noext"));
		// 1536 bytes is 1.5 KB, shown with two decimals.
		assertEquals("1.50KB", FileUtils.getFileSize(1536));
	}

	/** Clearing the cache keeps the account, favourites, templates and config, and counts what it deletes. */
	@Test
	public void deleteCacheNewsKeepsWhatTheUserNeeds() {
		write("Account", "1_account.txt", "{}");
		write("3", "attId_3_newsId_42", "kept");
		write("3/42", "42_1.jpg", "img");
		write("3", "attId_3_newsId_43", "12345");
		write("5/43", "43_1.jpg", "1234567");
		write("localClientTemplate", "content_template.html", "<html/>");
		write("", "localInterfaceServer.cfg", "{}");
		Collect collect = new Collect();
		collect.setTheAttrID(3);
		collect.setTheNewsID(42);
		ArrayList<Collect> collects = new ArrayList<Collect>();
		collects.add(collect);

		// 12 = "12345" (5 bytes) + "1234567" (7 bytes), the two news files not saved as
		// favourites; the files that are kept are not counted.
		assertEquals(12, CacheUtils.getCacheNewSize(context, "1", collects));
		CacheUtils.deleteCacheNews(context, "1", collects);

		assertTrue(exists("Account", "1_account.txt"));
		assertTrue(exists("3", "attId_3_newsId_42"));
		assertTrue(exists("3/42", "42_1.jpg"));
		assertTrue(exists("localClientTemplate", "content_template.html"));
		assertTrue(exists("", "localInterfaceServer.cfg"));
		assertFalse(exists("3", "attId_3_newsId_43"));
		// The whole folder 5 is removed, not only its image.
		assertFalse(new File(context.getFilesDir(), "FounderReader/5").exists());
	}
}
