/*
 * Drives the journal shelf through Robolectric against the test server. The first test reaches the
 * shelf from the standard model's menu, picks the second journal's cover and downloads that
 * journal's one issue. The other two mount the shelf fragment for column 7 directly and plant half
 * a package in dpsdb; they then check that a tap resumes the download, or restarts it when the
 * file is gone, and that deleting in edit mode clears both the file and the record. State is
 * shared through the statics SideCoverFlowFragment.columnpdfList and DbCrudServer.isuueMap, which
 * fresh() resets before the shelf loads.
 */
package com.galvovex.dpsstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.dpsstore.view.VerticalViewPager;
import com.galvovex.dpsstore.view.WandaShelfGridView;
import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.NewsBrowseTest;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.sideshow.SideCoverFlowFragment;
import com.galvovex.petroleummews.sideshow.SideShowActivity;
import com.galvovex.petroleummews.view.CoverFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import java.util.Map;

/**
 * The journal shelf: the standard menu's 期刊 (the journals' covers, the selected one's name, a journal's issues on the
 * shelf, an issue downloaded); the catalog kept in dpsdb, a broken download resumed and unzipped, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	/**
	 * Runs after every test, so the AsyncTasks this test started finish before the next test's
	 * application exists.
	 */
	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** A new process with a card in: no journals left over from an earlier test's shelf. */
	private static void fresh() {
		// journalsLoaded waits for this list to become non-null, so it must be null first, or a
		// list left from an earlier test would end the wait at once.
		SideCoverFlowFragment.columnpdfList = null;
		// Emptied so that containsKey("1@102") turns true only once this shelf's catalog has been
		// read.
		DbCrudServer.isuueMap.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1 << 20 = 1,048,576 blocks as total, free and available on the card, so any
		// free-space check on external storage finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
	}

	/** Waits until the issue is downloaded: the download thread sets the state in memory, then in dpsdb. */
	private static void downloaded(Context c, String id) {
		// Both places must show state 5: the map is written first, so waiting on it alone could
		// let a test read dpsdb before the download thread has written it.
		AppTestSupport.waitFor("the issue downloaded", () -> DbCrudServer.isuueMap.get(id).downloadState == 5
				&& Integer.valueOf(5).equals(DbCrudServer.getInstance(c).getIssueDownInfo(id).get("downloadState")));
	}

	/** The home with the journal shelf (column 7) on it, once its catalog is in dpsdb. */
	private static HomeSideShowActivity journalsLoaded() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// Reset after the launch, so nothing the launch leaves in the shared statics can satisfy
		// the wait below.
		fresh();
		SideCoverFlowFragment shelf = new SideCoverFlowFragment();
		Bundle args = new Bundle();
		// Column 7 is the journal shelf this fragment loads.
		args.putInt("thisAttID", 7);
		shelf.setArguments(args);
		// commitNow attaches the fragment synchronously, so its loading has begun before the wait
		// starts.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
		// The catalog counts as loaded only when the list is set and issue "1@102", which both
		// tests modify next, is in the map.
		AppTestSupport.waitFor("the journals", () -> SideCoverFlowFragment.columnpdfList != null
				&& DbCrudServer.isuueMap.containsKey("1@102"));
		return home;
	}

	@Test
	public void menuShelfDownloadsAnIssue() throws Exception {
		// Goes through one first start (privacy accepted, channels kept) and closes the home, so
		// SideShowActivity can be built directly on an app that is already set up.
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		// The standard model without the nine-square menu gives SideShowActivity the list menu
		// left_item_list that is searched below.
		GlobalLabel.SetModel("standard");
		((ReaderApplication) AppTestSupport.app()).bNineScrollMenuPage = false;
		SideShowActivity side = Robolectric.buildActivity(SideShowActivity.class,
				new Intent(AppTestSupport.app(), SideShowActivity.class).putExtra("isTuiS", false)).setup().get();
		fresh();
		ListView menu = (ListView) side.findViewById(R.id.left_item_list);
		// The menu's rows are maps, and the row whose "title" is 期刊 opens the shelf; the loop has
		// no upper bound.
		int row = 0;
		while (!"期刊".equals(((Map<?, ?>) menu.getItemAtPosition(row)).get("title"))) {
			row++;
		}
		menu.performItemClick(null, row, row);
		// Waits for the cover flow to exist, to hold both journals and to have drawn the selected
		// cover's image, since these arrive in separate steps.
		AppTestSupport.waitFor("the journals' covers", () -> side.findViewById(R.id.Gallery) != null
				&& ((CoverFlow) side.findViewById(R.id.Gallery)).getCount() == 2
				&& ((ImageView) ((CoverFlow) side.findViewById(R.id.Gallery)).getSelectedView()).getDrawable() != null);
		CoverFlow covers = (CoverFlow) side.findViewById(R.id.Gallery);
		TextView name = (TextView) side.findViewById(R.id.ColumnName);
		assertEquals("石油画报", name.getText().toString());
		// Moving the selection to index 1 updates the name label afterwards, not during this call,
		// hence the wait.
		covers.setSelection(1);
		AppTestSupport.waitFor("the second journal's name", () -> "石化周刊".equals(name.getText().toString()));
		covers.performItemClick(covers.getSelectedView(), 1, 1);
		View shelf = side.findViewById(R.id.shelf_pager);
		// The expected text is this journal's single issue: its title, date and a 0% progress.
		AppTestSupport.waitFor("its issues on the shelf", () -> AppTestSupport.find(shelf, WandaShelfGridView.class) != null
				&& NewsBrowseTest.shown(shelf).equals("2026年第1周|2026-01-05|0%|"));
		WandaShelfGridView grid = AppTestSupport.find(shelf, WandaShelfGridView.class);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Tapping the first cell starts the download of issue "2@201"; the helper waits until both
		// memory and dpsdb record it as done.
		downloaded(side, "2@201");
		AppTestSupport.waitFor("the issue shown done", () -> NewsBrowseTest.shown(shelf).endsWith("|100%|"));
		// The package is unzipped into the issue's folder, and its pdf must match the server's
		// data file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/journals/sh-2026-01.pdf")),
				Files.readAllBytes(new File(FileUtils.DIR_DOWNLOAD, "2@201/201.pdf").toPath()));
	}

	@Test
	public void issueDownloadsResumesAndDeletes() throws Exception {
		HomeSideShowActivity home = journalsLoaded();
		ArrayList<ColumnPdf> journals = DbCrudServer.getInstance(home).getColumnpdfList();
		// The catalog is read back from dpsdb: the first journal has two issues and the second has
		// one.
		assertEquals("石油画报", journals.get(0).journalName);
		assertEquals(2, journals.get(0).pdfList.size());
		assertEquals(1, journals.get(1).pdfList.size());

		// an earlier run stopped after half the package: the file, and the size kept in dpsdb
		PdfDownloadListInfo issue = DbCrudServer.isuueMap.get("1@102");
		// The buffer is sized from the issue's recorded package size, and the read loop below
		// fills it completely, because a single read may return fewer bytes.
		byte[] zip = new byte[issue.dataPackageSize];
		try (InputStream in = new URL(issue.dataPackageURL).openStream()) {
			for (int n = 0; n < zip.length; n += in.read(zip, n, zip.length - n)) {
			}
		}
		File dir = new File(FileUtils.DIR_DOWNLOAD, "1@102");
		dir.mkdirs();
		try (RandomAccessFile part = new RandomAccessFile(new File(dir, "102.zip"), "rw")) {
			// The file gets the package's full length but only its first half is written; for a
			// 1001-byte package, 500 bytes are written, because the division truncates.
			part.setLength(zip.length);
			part.write(zip, 0, zip.length / 2);
		}
		// Memory and dpsdb are both set to the same half, as a stopped run would leave them.
		issue.downloadedFileSize = zip.length / 2;
		DbCrudServer.getInstance(home).updateDownSize("1@102", zip.length / 2);

		ShelfViewPagerAdapter adapter = new ShelfViewPagerAdapter(home, journals.get(0).pdfList);
		// The shelf's first page is built from the adapter on a throwaway pager, so the test never
		// touches the shelf on screen.
		WandaShelfGridView grid = (WandaShelfGridView) adapter.instantiateItem(new VerticalViewPager(home, null), 0);
		// pdfList holds issue keys, so a key's index is its cell on the page.
		int cell = journals.get(0).pdfList.indexOf("1@102");
		grid.performItemClick(null, cell, cell);
		downloaded(home, "1@102");
		assertEquals(zip.length, new File(dir, "102.zip").length());
		// The unzipped pdf can only match if the second half was fetched and joined to the half
		// written above.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/journals/sy-2026-02.pdf")),
				Files.readAllBytes(new File(dir, "102.pdf").toPath()));

		// In edit mode a tap selects the cell rather than opening or downloading it, and
		// deleteIssues removes what is selected.
		adapter.setEditModel(true);
		grid.performItemClick(null, cell, cell);
		adapter.deleteIssues();
		assertFalse(dir.exists());
		// After deletion, dpsdb holds state 1 and size 0 for the issue again.
		assertEquals(Integer.valueOf(1), DbCrudServer.getInstance(home).getIssueDownInfo("1@102").get("downloadState"));
		assertEquals(Integer.valueOf(0), DbCrudServer.getInstance(home).getIssueDownInfo("1@102").get("downloadSize"));
	}

	@Test
	public void issueWhoseFileIsGoneDownloadsWhole() throws Exception {
		HomeSideShowActivity home = journalsLoaded();
		ArrayList<String> issues = DbCrudServer.getInstance(home).getColumnpdfList().get(0).pdfList;

		// dpsdb still keeps half the package from an earlier run, but its file was removed
		PdfDownloadListInfo issue = DbCrudServer.isuueMap.get("1@102");
		// The result of delete() is ignored; the test only needs the file to be absent.
		new File(FileUtils.DIR_DOWNLOAD, "1@102/102.zip").delete();
		issue.downloadedFileSize = issue.dataPackageSize / 2;
		DbCrudServer.getInstance(home).updateDownSize("1@102", issue.downloadedFileSize);

		WandaShelfGridView grid = (WandaShelfGridView) new ShelfViewPagerAdapter(home, issues)
				.instantiateItem(new VerticalViewPager(home, null), 0);
		grid.performItemClick(null, issues.indexOf("1@102"), issues.indexOf("1@102"));
		// Waits until the state leaves 2 and then requires 5, so a download that ends some other
		// way fails the assertion instead of timing out.
		AppTestSupport.waitFor("the download's end", () -> issue.downloadState != 2);
		assertEquals(5, issue.downloadState);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/journals/sy-2026-02.pdf")),
				Files.readAllBytes(new File(FileUtils.DIR_DOWNLOAD, "1@102/102.pdf").toPath()));
	}
}
