/*
 * Shows journal columns as a cover-flow gallery and, on a click, fills a vertical shelf pager with
 * that journal's issues. onCreateView starts PdfColumnsDownThread, which refreshes the column data
 * from the server when online and then reads the list from DbCrudServer into the static
 * columnpdfList. The thread then posts 1 (list has items) or -1 (null or empty) to a Handler. On
 * 1, the Handler binds an adapter and the listeners, all of which read columnpdfList by position.
 * On -1, it shows a network-error toast.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.dpsstore.view.VerticalViewPager;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.view.CoverFlow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class SideCoverFlowFragment extends BaseFragment {

	private String TAG = "SideCoverFlowFragment";
	private View view;
	private Activity activity;
	private Context mContext;
	private int widthLayout;
	
	private ProgressBar progress;
	private CoverFlow galleryFlow;
	private TextView mTextView;
	/**
	 * Static, so it is written by the worker thread and shared by every instance; the adapter and
	 * the listeners index into it.
	 */
	public static ArrayList<ColumnPdf> columnpdfList;
	public static int theParentColumnId;

	private ReaderApplication  readApp = null;
	String ArticleID;
	String ArticleTitle;
	String HotArea;
	Map<String,Object> newspaperMap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = this.getActivity();
		activity = this.getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		
		/* 侧滑  注释    start */
		if(activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu()
			.setTouchModeAbove(0);
		}
		/* 侧滑  注释    end */

		view = inflater.inflate(R.layout.layout_gallery, container, false);
		HomeSideShowActivity.isMainView = false;
		progress = (ProgressBar) view.findViewById(R.id.side_coverflow_progress);
		// The screen width is used to size each cover to a third of it.
		widthLayout = ((ReaderApplication)(activity.getApplication())).screenWidth;
		// Requires arguments that carry "thisAttID"; getInt gives 0 when the key is missing.
		theParentColumnId = getArguments().getInt("thisAttID");
		Log.i(TAG, "CoverFlowActivity===theParentColumnId===="+theParentColumnId);
		progress.setVisibility(View.VISIBLE);
		// The progress bar stays visible until the Handler receives the thread's result.
		new Thread(new PdfColumnsDownThread()).start();
		return view;
	}

	/**
	 * Created during field initialisation on the thread that builds the fragment, so handleMessage
	 * can update views.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Hidden for every message, whether it reports success or failure.
			progress.setVisibility(View.GONE);
			switch(msg.what){
			case 1:
				galleryFlow = (CoverFlow) view.findViewById(R.id.Gallery);
				mTextView = (TextView) view.findViewById(R.id.ColumnName);
				galleryFlow.setAdapter(new BaseAdapter() {
					public int getCount() {
						return columnpdfList.size();
					}
					public Object getItem(int position) {
						return columnpdfList.get(position);
					}
					public long getItemId(int position) {
						return position;
					}
					public View getView(int position, View convertView, ViewGroup parent) {
						ImageView cover = new ImageView(mContext);
						// Each cover is a third of the screen wide and full height; a 1080-pixel
						// screen gives 360-pixel covers.
						cover.setLayoutParams(new Gallery.LayoutParams(widthLayout / 3, ViewGroup.LayoutParams.MATCH_PARENT));
						ImageLoader.getInstance().displayImage(columnpdfList.get(position).coverPath, cover);
						return cover;
					}
				});
				setOnItemListener();
				break;
			case -1:
				// This also shows when offline with nothing stored.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	// 设置项目监听器
	private void setOnItemListener() {
		// A click gives the shelf pager a new adapter built from the clicked journal's pdfList.
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 该期刊的各期进书架
				((VerticalViewPager) view.findViewById(R.id.shelf_pager)).setAdapter(
						new ShelfViewPagerAdapter(mContext, columnpdfList.get(position).pdfList));
			}
		});

		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected cover's journalName is shown as the title.
				mTextView.setText(columnpdfList.get(position).journalName);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	class PdfColumnsDownThread implements Runnable {
		public void run() {
			// The server is queried only when a network is available, but the database is read
			// either way.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.ColumnsOriginalJsonGenerate(mContext,
						readApp.originalstyleServer,theParentColumnId);
			}
			columnpdfList = DbCrudServer.getInstance(mContext).getColumnpdfList();
			DbCrudServer.getInstance(mContext).getAllIssueData();
			// An empty list is treated the same as a null one and leads to the error toast.
			if (columnpdfList != null && columnpdfList.size() != 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
