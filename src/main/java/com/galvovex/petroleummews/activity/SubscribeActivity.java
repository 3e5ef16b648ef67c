/*
 * Shows the child columns under one parent column id and lets the user subscribe to or unsubscribe
 * from each by tapping its row. On create, a background task first rebuilds the subscribed list
 * from stored channels, then fetches the server's column list and writes it to the channel store.
 * Only after that task finishes is the adapter attached, because the adapter reads ServerColumns
 * directly. Each tap flips the column's membership in localColumns, swaps the row's add/remove
 * icons and writes the updated channel back through ChannelManage.
 */
package com.galvovex.petroleummews.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.ChannelItem;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.dao.ChannelManage;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SubscribeActivity extends BaseActivity {

	private TextView titleText;
	private ListView listView;
	private SubscribeAdapter adapter;

	private NfProgressBar progressBar;
	private ArrayList<Column> localColumns;
	/**
	 * Filled in the background task and read by the adapter on the UI thread; it stays unset until
	 * that task has run.
	 */
	private ArrayList<Column> ServerColumns;
	private RelativeLayout backBtn;
	/**
	 * Set to true on any row tap and never reset here; being public and static, it outlives this
	 * activity instance.
	 */
	public static boolean isChange = false;
	private int theParentColumnId;
	private ArrayList<Column> newColumnsList = new ArrayList<Column>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subscribe);
		mContext = this.getApplicationContext();
		instance = this;
		readApp = (ReaderApplication) this.getApplication();
		Bundle bundle = getIntent().getExtras();
		// Falls back to 0 when the extra is absent; this id picks which parent's columns are
		// generated, loaded and saved.
		theParentColumnId = bundle.getInt("theParentColumnId", 0);
		initView();

		// Started after initView so that progressBar exists when onPreExecute makes it visible.
		new SubscribeAsyncTask().execute();

	}

	private void initView() {

		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText("订阅管理");

		listView = (ListView) this.findViewById(R.id.subscribe_listview);
		backBtn = (RelativeLayout) this.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		progressBar = (NfProgressBar) this.findViewById(R.id.subscribe_pb);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 保存订阅信息到数据库
	 * 
	 * @param columns
	 */
	public void saveNewColumnToDb(ArrayList<Column> columns) {

		if (newColumnsList == null) {
			newColumnsList = new ArrayList<Column>();
		}
		// Cleared and refilled on each call, so the list holds only the latest server columns; its
		// content comes from ServerColumns.
		newColumnsList.clear();
		newColumnsList.addAll(ServerColumns);
		List<ChannelItem> channels = changeColumnToChannel(newColumnsList);
		// A null result means the server list was null or empty, and then nothing is written.
		if (channels != null)
			ChannelManage.getInstance().saveOrUpdateOtherChannel(channels);

	}

	/**
	 * Converts columns to channel items and keeps any order and selected state already stored for
	 * the same column id. For example, if column 12 is stored with order 3 and is selected, its
	 * new item also gets order 3 and is selected, so a refresh does not undo the user's choices.
	 * Returns null, not an empty list, when the input is null or empty.
	 */
	public List<ChannelItem> changeColumnToChannel(ArrayList<Column> list) {
		List<ChannelItem> channelItemlist=new ArrayList<ChannelItem>();
		if (list != null && list.size() > 0) {
			for (Column column : list) {
				ChannelItem item = ChannelManage.getInstance().columnToChannel(column, "0", "1");
				
				List<ChannelItem> items=ChannelManage.getInstance().loadChannelItem(column.getColumnID()+"");
				if(items!=null&&items.size()>0){
					item.setOrderId(items.get(0).getOrderId());
					item.setSelected(items.get(0).getSelected());
				}
				
				channelItemlist.add(item);
			}
			return channelItemlist;
		} else {
			return null;
		}
	}

	/**
	 * Returns true only for a non-null, non-empty string that is not "null" in any letter case;
	 * for example, "NULL" gives false.
	 */
	public boolean checkValue(String value) {
		if (value != null && !"null".equalsIgnoreCase(value) && !"".equals(value))
			return true;
		else
			return false;
	}

	/**
	 * Runs only after the background task succeeds, so the adapter and the click handler never see
	 * an unloaded ServerColumns.
	 */
	private void initData() {

		adapter = new SubscribeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				isChange = true;
				// The tag is the ViewHolder set in getView, so the icons can be switched at once
				// without rebuilding the row.
				ViewHolder holder = (ViewHolder) view.getTag();
				Column column = (Column) adapter.getItem(pos);
				ChannelItem mChannel = null;
				
				Log.i("AAA", "AAA---column-id:"+(column).columnID);
				
				if (localColumns != null) {
					// Both contains and remove go by Column.equals, since localColumns holds
					// objects rebuilt from the channel store and not the same instances as
					// ServerColumns.
					if (localColumns.contains(column)) {
						localColumns.remove(column);
						holder.removeBtn.setVisibility(View.GONE);
						holder.addBtn.setVisibility(View.VISIBLE);
						// The second argument differs between the branches: "0" when the column is
						// removed and "1" when it is added.
						mChannel= ChannelManage.getInstance().columnToChannel(column, "0", "1");
						
						
					} else {
						localColumns.add(column);
						holder.addBtn.setVisibility(View.GONE);
						holder.removeBtn.setVisibility(View.VISIBLE);
						mChannel = ChannelManage.getInstance().columnToChannel(column, "1", "1");
					}
				}
				
				// Copies the stored order id onto the new channel so that toggling a subscription
				// keeps its position.
				List<ChannelItem> items=ChannelManage.getInstance().loadChannelItem(column.getColumnID()+"");
				if(items!=null&&items.size()>0){
					mChannel.setOrderId(items.get(0).getOrderId());
				}
				
				ChannelManage.getInstance().updateChannel(mChannel);
			}
		});
	}

	private class SubscribeAdapter extends BaseAdapter {
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Reused on every getView call; it always points at the holder of the row being bound.
		 */
		private ViewHolder holder;

		public SubscribeAdapter() {
			// Decided once, when the adapter is created: if the device is offline, the loader does
			// not download, and images can come only from its caches.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		}

		@Override
		public int getCount() {
			return ServerColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return ServerColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(instance, R.layout.subscribe_list_item, null);
				holder = new ViewHolder();
				holder.columnImg = (ImageView) convertView.findViewById(R.id.subscribe_list_item_img);
				holder.columnTitle = (TextView) convertView.findViewById(R.id.subscribe_list_item_title);
				holder.columnAbs = (TextView) convertView.findViewById(R.id.subscribe_list_item_abs);
				holder.addBtn = (ImageView) convertView.findViewById(R.id.subscribe_list_item_addbtn);
				holder.removeBtn = (ImageView) convertView.findViewById(R.id.subscribe_list_item_removebtn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Column column = ServerColumns.get(position);
			holder.columnTitle.setText(column.getColumnName());
			holder.columnAbs.setText(column.getDescription());
			// Rows without an image URL show a fixed drawable, which also replaces any image left
			// on a recycled row.
			if (!StringUtils.isBlank(column.getColumnImgUrl())) {
				imageLoader.displayImage(column.getColumnImgUrl(), holder.columnImg, null, animateFirstListener);
			} else {
				holder.columnImg.setImageResource(R.drawable.usercenter_infor);
			}

			// Recomputed on every bind because recycled rows keep the icon state of the column
			// they showed before.
			if (localColumns != null && localColumns.contains(column)) {
				holder.addBtn.setVisibility(View.GONE);
				holder.removeBtn.setVisibility(View.VISIBLE);
			} else {
				holder.removeBtn.setVisibility(View.GONE);
				holder.addBtn.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView columnImg;
		TextView columnTitle;
		TextView columnAbs;
		ImageView addBtn;
		ImageView removeBtn;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener and lasts for the whole process; each URI
		 * fades in only the first time it loads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				// Fades the image in over 100 ms; later loads of the same URI appear without
				// animation.
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	private class SubscribeAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Rebuilds the subscribed list from the stored channels before the server call, so row
			// icons reflect what was saved.
			List<ChannelItem> items = ChannelManage.getInstance().getSubColumn();
			if (localColumns == null) {
				localColumns = new ArrayList<Column>();
			}
			localColumns.clear();
			if (items != null && items.size() > 0) {
				for (ChannelItem item : items) {
					localColumns.add(ChannelManage.getInstance().channelItemToColumn(item));
				}
			}

			// The returned code becomes the task result; onPostExecute treats -1 as failure.
			int errorCode = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
					ReaderApplication.siteid, theParentColumnId, 0);
			Log.i("theParentColumnId", "AAA-theParentColumnId:"+theParentColumnId);
			
			// Reads the columns for this site and parent, presumably those produced by the
			// previous call.
			ServerColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
			// Saving here keeps each row's stored order and selection in place before any tap can
			// update it.
			saveNewColumnToDb(ServerColumns);
			return errorCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);

			// On -1 no adapter is set, so the list stays empty once the progress bar hides.
			if (result != -1)
				initData();
		}
	}

	/**
	 * 栏目序列化
	 * 
	 */
	private void serializeLocalColumns() {
		String fileName, parentDirectory;
		fileName = ReaderHelper.getColumnFileName("getColumns", ReaderApplication.siteid, theParentColumnId)
				+ "_subscribe";
		parentDirectory = "FounderReader" + File.separator + theParentColumnId;
		ObjectOutputStream os = null;
		File localordeFile = FileUtils.getFile(instance, parentDirectory, fileName, FileUtils.getStorePlace());
		try {
			os = new ObjectOutputStream(new FileOutputStream(localordeFile));
			os.writeObject(localColumns);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 栏目反序列化
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Column> deserializeLocalColumns() {
		String fileName, parentDirectory;
		fileName = ReaderHelper.getColumnFileName("getColumns", ReaderApplication.siteid, theParentColumnId)
				+ "_subscribe";
		parentDirectory = "FounderReader" + File.separator + theParentColumnId;
		ArrayList<Column> columns = new ArrayList<Column>();
		ObjectInputStream is = null;
		File localFile = FileUtils.getFile(instance, parentDirectory, fileName, FileUtils.getStorePlace());
		try {
			is = new ObjectInputStream(new FileInputStream(localFile));
			columns = (ArrayList<Column>) is.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		for (int i = 0; i < columns.size(); i++) {
			Log.i("AAA", "AAA--subcribe-theParentColumnId:"+theParentColumnId);
			Log.i("AAA", "AAA--subcribe-columns:"+columns.get(i).toString());
		}
		
		return columns;
	}
}
