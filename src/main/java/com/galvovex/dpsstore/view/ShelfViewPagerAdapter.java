/*
 * Shows a list of issue ids as vertical pages of up to four items, each page a grid view filled
 * from DbCrudServer.isuueMap. resetData works out the page count and a fresh view cache,
 * instantiateItem builds each page's grid on first use and caches it, and destroyItem drops it.
 * Edit mode and the list of ids picked for deletion are static, so every instance shares them.
 * deleteIssues resets those issues in the database, on disk and in the download manager, then
 * setEditModel(false) clears the delete flags and the list and redraws.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.widget.GridView;

import com.galvovex.download.DownloadManager;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.galvovex.dpsstore.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ShelfViewPagerAdapter extends PagerAdapter {
	private static final String TAG = "ShelfViewPagerAdapter";
	
	private Context mContext;
	private VerticalViewPager mGridpager;
	private View[] mViews;

	private int mOnePagerWidth;
	private int mOnePagerHeight;

	private int mPagerCount = 0;
	/**
	 * Number of issues on one page; also the step used to slice pdfList per page.
	 */
	private static final int ONE_GRID_NUMS = 4;
	private static final int MAX_JOURNAL_NUM = 10;
	

	private static volatile boolean mEditModel = false;
	
	ArrayList<String> pdfList;
	
	private static ArrayList<String> mIssueDeleteList = new ArrayList<String>();
	
	public ShelfViewPagerAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		resetData(list);
	}

	private void resetData(ArrayList<String> list){
		// A null list only installs an empty list; mPagerCount and mViews keep their previous
		// values, which are 0 and null right after construction.
		pdfList = null;
		if (list == null) {
			pdfList = new ArrayList<String>();
		} else {
			this.pdfList = list;
			
			// Ceiling division: 9 ids give 9 / 4 = 2 with remainder 1, so 3 pages; 8 ids give
			// exactly 2.
			mPagerCount = ((pdfList.size() % ONE_GRID_NUMS == 0) ? (pdfList.size() / ONE_GRID_NUMS) : (pdfList.size() / ONE_GRID_NUMS + 1));
			
			mViews = null;
			mViews = new View[mPagerCount];
			
			Log.i(TAG, "resetData mIssueList.size() = " + pdfList.size() + ", mPagerCount = " + mPagerCount);
		}
	}
	
	public void notifyDataSetChanged(ArrayList<String> pdfList) {
		if (pdfList != null) {
			resetData(pdfList);
		}
		
		// Runs even when the list is null, so the current pages are still rebuilt.
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: 数据变化时重新创建所有页面
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i(TAG, "destroyItem position = " + position);
		
		((VerticalViewPager) container).removeView((View) object);
		// After resetData swaps in a shorter array, the pager can still destroy an old position
		// past its end; the view has already been removed above.
		if (position >= mViews.length) {
			return;
		}
		
		mViews[position] = null;
	}

	@Override
	public void finishUpdate(View container) {
		Log.i(TAG, "finishUpdate");
		return;
	}

	@Override
	public int getCount() {
		Log.i(TAG, "getCount = " + mPagerCount);
		return mPagerCount;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i(TAG, "instantiateItem position = " + position + ", mIssueList = " + pdfList.size());
		
		//prepare data
		if (mViews[position] == null) {
			Log.i(TAG, "instantiateItem views[position] == null");
			
			ArrayList<PdfDownloadListInfo> issues = new ArrayList<PdfDownloadListInfo>();
			// Page 2 covers list indexes 8 to 11.
			int begin = position * ONE_GRID_NUMS;
			int end = begin + ONE_GRID_NUMS;
		
			// 配置的最大显示数量，解析失败时不限制
			int maxshowNum = -1;
			try {
				maxshowNum = Integer.parseInt(mContext.getString(R.string.coverflow_item_count));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A configured count caps the last index: with 6 and page 1, end drops from 8 to 6, so
			// only items 4 and 5 are shown. A value of 1 or less, or -1 from a failed parse, sets
			// no cap.
			if ((end > maxshowNum) && maxshowNum > 1) {
				end = maxshowNum;
			}
			
			for (int i = begin; i < end; i++) {
				System.out.println("i = " + i);
				if (i >= pdfList.size()) {
					break;
				}
				
				// Ids with no entry in the map add a null element to the page.
				issues.add(DbCrudServer.isuueMap.get(pdfList.get(i)));
			}
			
			mViews[position] = (View) getShelfGridView(issues);
		}
		
		((VerticalViewPager) container).addView(mViews[position]);

		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		Log.i(TAG, "isViewFromObject = " + (view == object));
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		Log.i(TAG, "restoreState");
	}

	@Override
	public Parcelable saveState() {
		Log.i(TAG, "saveState");
		// No adapter state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		Log.i(TAG, "startUpdate");
	}

	private GridView getShelfGridView(ArrayList<PdfDownloadListInfo> issues) {
		WandaShelfGridView view = (WandaShelfGridView) LayoutInflater.from(mContext).inflate(R.layout.wanda_shelf_gridview, null);
		view.setIssues(issues);
		return view;
	}
	
	public static boolean IsEditModel() {
		return mEditModel;
	}
	
	/**
	 * Only leaving edit mode hides the delete icon on each marked issue, empties the shared list
	 * and redraws the pages.
	 */
	public void setEditModel(boolean editModel) {
		mEditModel = editModel;
		
		if (!mEditModel) {
			for (int i = 0; i < mIssueDeleteList.size(); i++) {
				PdfDownloadListInfo pdf = DbCrudServer.isuueMap.get(mIssueDeleteList.get(i));
				if (pdf != null) {
					pdf.deleteImageVisible = false;
				}
			}
			mIssueDeleteList.clear();
			notifyDataSetChanged();
		}
	}
	
	public static void addToDeleteList(String issueId) {
		// Keeps each id in the shared list at most once.
		if (mIssueDeleteList.indexOf(issueId) == -1) {
			mIssueDeleteList.add(issueId);
		}
	}
	
	public static void removeFromDeleteList(String issueId) {
		if (mIssueDeleteList.indexOf(issueId) != -1) {
			mIssueDeleteList.remove(issueId);
		}
	}
	
	/**
	 * 删除期号的PDF文件，就用下载管理器
	 */
	public void deleteIssues() {
		DbCrudServer db = DbCrudServer.getInstance(mContext);
		
		DownloadManager downloadManager = DownloadManager.getInstance(mContext);
		for (int i = 0; i < mIssueDeleteList.size(); i++) {
			String issueId = mIssueDeleteList.get(i);
			
			PdfDownloadListInfo issue = DbCrudServer.isuueMap.get(issueId);
			if (issue == null) {
				continue;
			}
			
			// Skips issues already in state 1, the state written below for an issue that is not
			// downloaded.
			if (issue.downloadState == 1) {
				continue;
			}
			
			String filePath = FileUtils.DIR_DOWNLOAD + File.separator + issueId;
			
			db.updateIssueDownState(issueId, 1);//未下载状态
			db.updateDownSize(issueId, 0);
			
			FileUtils.getInstance().deleteFolder(filePath);
			
			downloadManager.deleteFromDownList(issueId);
		
			issue.resetState();
		}
		
		// Clears the delete list and flags and refreshes the shelf after the deletions.
		setEditModel(false);
	}
}
