/*
 * Shows one shelf page of issues held in mIssues, and acts on a tap according to the shared edit
 * mode. In edit mode a tap toggles the issue's delete mark and adds or removes its id in
 * ShelfViewPagerAdapter's delete list. Otherwise the issue goes to the DownloadManager singleton
 * together with mHandler, whose messages redraw the page so the progress bars follow the download.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galvovex.download.DownloadManager;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 书架的一页：每格一期（封面、期名、日期、下载进度）。点击开始或暂停下载，编辑模式下点击标记删除
 */
public class WandaShelfGridView extends GridView {
	/**
	 * The list the adapter and click handler read by position; setIssues replaces the reference.
	 */
	private ArrayList<PdfDownloadListInfo> mIssues = new ArrayList<PdfDownloadListInfo>();

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mIssues.size();
		}

		@Override
		public Object getItem(int position) {
			return mIssues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when no recycled view is offered; the ViewHolder kept in its tag
				// is reused on later binds.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.wanda_shelf_item, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			PdfDownloadListInfo info = mIssues.get(position);
			ImageLoader.getInstance().displayImage(info.coverPath_Medium, holder.ImageCover());
			holder.Issuename().setText(info.issueName);
			holder.PublishDate().setText(info.publishedDate);
			// 100L makes the product long, so large byte counts cannot overflow int. A size of 0
			// shows 0%. Example: 3,000,000 of 12,000,000 bytes gives 25.
			int percent = info.dataPackageSize > 0 ? (int) (100L * info.downloadedFileSize / info.dataPackageSize) : 0;
			holder.DownloadProgressBar().setProgress(percent);
			holder.DownloadprogressValue().setText(percent + "%");
			holder.DeleteImage().setVisibility(info.deleteImageVisible ? View.VISIBLE : View.GONE);
			return convertView;
		}
	};

	/** 下载管理器的消息（开始、进度、暂停、解压、完成、出错）都只刷新本页 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
		}
	};

	public WandaShelfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(mAdapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PdfDownloadListInfo info = mIssues.get(position);
				if (ShelfViewPagerAdapter.IsEditModel()) {
					// The flag drives the delete icon on the redraw below and is kept in step with
					// the shared delete list.
					info.deleteImageVisible = !info.deleteImageVisible;
					if (info.deleteImageVisible) {
						ShelfViewPagerAdapter.addToDeleteList(info.issueMagguID);
					} else {
						ShelfViewPagerAdapter.removeFromDeleteList(info.issueMagguID);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					DownloadManager manager = DownloadManager.getInstance(getContext());
					// The manager gets this page's handler, whose every message redraws the grid,
					// before it acts on the issue.
					manager.updateUIHandler(mHandler);
					manager.handleIssueRequest(info.issueMagguID);
				}
			}
		});
	}

	public void setIssues(ArrayList<PdfDownloadListInfo> issues) {
		// The caller's list is used as it is, so later changes to it appear after the next notify.
		mIssues = issues;
		mAdapter.notifyDataSetChanged();
	}
}
