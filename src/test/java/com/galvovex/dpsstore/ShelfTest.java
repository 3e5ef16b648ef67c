package com.galvovex.dpsstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Environment;

import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.dpsstore.view.VerticalViewPager;
import com.galvovex.dpsstore.view.WandaShelfGridView;
import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.sideshow.SideCoverFlowFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The journal shelf: the catalog kept in dpsdb, an issue downloaded (resuming a broken download) and unzipped, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	@Test
	public void issueDownloadsResumesAndDeletes() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// a new process: no journals left over from an earlier test's shelf
		SideCoverFlowFragment.columnpdfList = null;
		DbCrudServer.isuueMap.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		SideCoverFlowFragment shelf = new SideCoverFlowFragment();
		Bundle args = new Bundle();
		args.putInt("thisAttID", 7);
		shelf.setArguments(args);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
		AppTestSupport.waitFor("the journals", () -> SideCoverFlowFragment.columnpdfList != null
				&& DbCrudServer.isuueMap.containsKey("1@102"));
		ArrayList<ColumnPdf> journals = DbCrudServer.getInstance(home).getColumnpdfList();
		assertEquals("石油画报", journals.get(0).journalName);
		assertEquals(2, journals.get(0).pdfList.size());
		assertEquals(1, journals.get(1).pdfList.size());

		// an earlier run stopped after half the package: the file, and the size kept in dpsdb
		PdfDownloadListInfo issue = DbCrudServer.isuueMap.get("1@102");
		byte[] zip = new byte[issue.dataPackageSize];
		try (InputStream in = new URL(issue.dataPackageURL).openStream()) {
			for (int n = 0; n < zip.length; n += in.read(zip, n, zip.length - n)) {
			}
		}
		File dir = new File(FileUtils.DIR_DOWNLOAD, "1@102");
		dir.mkdirs();
		try (RandomAccessFile part = new RandomAccessFile(new File(dir, "102.zip"), "rw")) {
			part.setLength(zip.length);
			part.write(zip, 0, zip.length / 2);
		}
		issue.downloadedFileSize = zip.length / 2;
		DbCrudServer.getInstance(home).updateDownSize("1@102", zip.length / 2);

		ShelfViewPagerAdapter adapter = new ShelfViewPagerAdapter(home, journals.get(0).pdfList);
		WandaShelfGridView grid = (WandaShelfGridView) adapter.instantiateItem(new VerticalViewPager(home, null), 0);
		int cell = journals.get(0).pdfList.indexOf("1@102");
		grid.performItemClick(null, cell, cell);
		// the download thread sets the state in memory, then in dpsdb
		AppTestSupport.waitFor("the issue downloaded", () -> issue.downloadState == 5
				&& Integer.valueOf(5).equals(DbCrudServer.getInstance(home).getIssueDownInfo("1@102").get("downloadState")));
		assertEquals(zip.length, new File(dir, "102.zip").length());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/journals/sy-2026-02.pdf")),
				Files.readAllBytes(new File(dir, "102.pdf").toPath()));

		adapter.setEditModel(true);
		grid.performItemClick(null, cell, cell);
		adapter.deleteIssues();
		assertFalse(dir.exists());
		assertEquals(Integer.valueOf(1), DbCrudServer.getInstance(home).getIssueDownInfo("1@102").get("downloadState"));
		assertEquals(Integer.valueOf(0), DbCrudServer.getInstance(home).getIssueDownInfo("1@102").get("downloadSize"));
	}
}
