/*
 * Drives the app's start sequence through ReaderHelper against NewsServer, where each step needs
 * the files or fields the step before it leaves. The sequence fetches and applies the config,
 * downloads and unzips the content template, and loads the top columns. It then picks the home
 * column, loads that column's children and pages through the first channel's articles. Because of
 * these dependencies, the order of the calls cannot be changed.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's start path against the server stand-in, through the app's own ReaderHelper calls. */
@RunWith(RobolectricTestRunner.class)
public class NewsServerTest {

	@Test
	public void appReadsConfigColumnsAndPagedArticles() throws Exception {
		NewsServer.start();
		ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
		int place = FileUtils.getStorePlace();

		ReaderHelper.getAppConfig(app, "1", place);
		assertTrue(ReaderHelper.setAppNfConfig(app, place, app));
		assertEquals("http://127.0.0.1:18089/", app.memberCenterServer);
		assertEquals(0, ReaderHelper.downClientTemplateByVersion(app, 1, 1, place, app.contentTemplate, 0));
		assertEquals(0, ReaderHelper.Unzip(app, place, 0));
		assertTrue(FileUtils.isFileExist(app, "FounderReader/localClientTemplate", "content_template.html", place));
		assertTrue(ReaderHelper.getPermissionColumnId("-1"));

		ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, 0, 0);
		Column home = null;
		for (Column c : ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, 0)) {
			// The home column is the one with style 101 that is not shown as a column. If several
			// match, the last one wins. If none match, home stays null and getColumnID below
			// throws a NullPointerException.
			if (c.getColumnStyle() == 101 && !c.isShowcolumn()) {
				home = c;
			}
		}
		int parent = home.getColumnID();
		ReaderHelper.columnsDocGenerate(app, app.columnServer, ReaderApplication.siteid, parent, 0);
		int channel = ReaderHelper.getServiceColumns(app, ReaderApplication.siteid, parent).get(0).getColumnID();

		// the first page of 2, then the page after its last article
		ReaderHelper.columnTextFilesDocGenerate(app, app.columnServer, channel, 0, 0, 0, 2, parent);
		HashMap<String, Object> first = ReaderHelper.getColumnAtricalsMap(app, channel, 0, 2, place, parent);
		JSONArray page1 = new JSONArray((String) first.get("articles"));
		assertEquals(2, page1.length());
		// The second page starts from the last article of the first page. For example, if page one
		// holds ids A and B, the call is made from B and must return two articles, neither of
		// which is A or B.
		int last = page1.getJSONObject(1).getInt("fileId");
		ArrayList<HashMap<String, String>> page2 = ReaderHelper.getColumnArticleMore(app, app.columnServer, channel, 0, last, 2, 2, parent);
		assertEquals(2, page2.size());
		for (HashMap<String, String> a : page2) {
			assertFalse(a.get("fileId").equals(String.valueOf(page1.getJSONObject(0).getInt("fileId"))));
			assertFalse(a.get("fileId").equals(String.valueOf(last)));
		}
	}
}
