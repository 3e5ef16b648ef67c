/*
 * Builds a header strip showing a data timestamp and up to four quote rows, each with a name,
 * price, change text and a rise, down or hidden arrow. Creating the view inflates the layout,
 * collects the row widgets into static lists, and starts a background request at once. That
 * request copies its "date" and "shares" results into fields, which onPostExecute then paints.
 * Because the widget lists and time label are static, setDataTimeText and setShareData can repaint
 * the most recently constructed header without holding a reference to it.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.common.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据频道专用的头部控件
 */
public class DataColumnHeaderView extends LinearLayout {
	private static final String TAG = "DataColumnHeaderView";
	/**
	 * Holds this view so the layout can be inflated straight into it as root.
	 */
	private DataColumnHeaderView instance = null;

	LayoutInflater inflater;
	private Context mContext = null;
	public Activity mActivity = null;

	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	private String dataStr = "";
	private ArrayList<HashMap<String, Object>> resList = new ArrayList<HashMap<String,Object>>();
	private View singlePage;
	/**
	 * Static so setDataTimeText can reach it; it points at the time label of the last constructed
	 * header.
	 */
	private static TextView timeText;
	//布局文件中 四组 title price change
	private TextView title1;
	private TextView title2;
	private TextView title3;
	private TextView title4;
	/**
	 * Index i in titles, prices, changes and changeImages refers to the same row, filled in row
	 * order 1 to 4.
	 */
	private static ArrayList<TextView> titles = new ArrayList<TextView>();
	private TextView price1;
	private TextView price2;
	private TextView price3;
	private TextView price4;
	private static ArrayList<TextView> prices = new ArrayList<TextView>();
	private TextView change1;
	private TextView change2;
	private TextView change3;
	private TextView change4;
	private static ArrayList<TextView> changes = new ArrayList<TextView>();
	private ImageView changeimage1;
	private ImageView changeimage2;
	private ImageView changeimage3;
	private ImageView changeimage4;
	private static ArrayList<ImageView> changeImages = new ArrayList<ImageView>();

	public DataColumnHeaderView(Context context) {
		super(context);
		initHeaderInfo(context);
	}

	/**
	 * The extra arguments are stored only after initHeaderInfo has already started the request,
	 * and nothing shown reads them.
	 */
	public DataColumnHeaderView(Context context,ArrayList<HashMap<String, String>> dataList,int thisParentColumnId,
								String thisParentColumnName,String columnId) {
		super(context);
		initHeaderInfo(context);
		this.dataList=dataList;
		this.thisParentColumnId=thisParentColumnId;
		this.thisParentColumnName=thisParentColumnName;
		this.columnId=columnId;
	}

	private void initHeaderInfo(Context context){
		instance = this;
		mContext=context;
		// The cast requires the context to be an Activity; any other Context type throws
		// ClassCastException here.
		mActivity = (Activity)mContext;
		inflater= LayoutInflater.from(mContext);
		// Passing this view as root attaches the inflated layout as its child, so no addView call
		// is needed.
		singlePage=inflater.inflate(R.layout.datacolumn_headerview, instance);
		initView(singlePage);
		//加载页面绑定数据
		GetDataColumnTopTask task=new GetDataColumnTopTask();
		// The request starts from the constructor, so every new header triggers its own fetch.
		task.execute();
	}

	private void initView(View singlePage){
		timeText=(TextView) singlePage.findViewById(R.id.datacolumn_header_time);

		title1=(TextView) singlePage.findViewById(R.id.datacolumn_header_title1);
		title2=(TextView) singlePage.findViewById(R.id.datacolumn_header_title2);
		title3=(TextView) singlePage.findViewById(R.id.datacolumn_header_title3);
		title4=(TextView) singlePage.findViewById(R.id.datacolumn_header_title4);

		price1=(TextView) singlePage.findViewById(R.id.datacolumn_header_price1);
		price2=(TextView) singlePage.findViewById(R.id.datacolumn_header_price2);
		price3=(TextView) singlePage.findViewById(R.id.datacolumn_header_price3);
		price4=(TextView) singlePage.findViewById(R.id.datacolumn_header_price4);

		change1=(TextView) singlePage.findViewById(R.id.datacolumn_header_changetext1);
		change2=(TextView) singlePage.findViewById(R.id.datacolumn_header_changetext2);
		change3=(TextView) singlePage.findViewById(R.id.datacolumn_header_changetext3);
		change4=(TextView) singlePage.findViewById(R.id.datacolumn_header_changetext4);
		changeimage1=(ImageView) singlePage.findViewById(R.id.datacolumn_header_changeimage1);
		changeimage2=(ImageView) singlePage.findViewById(R.id.datacolumn_header_changeimage2);
		changeimage3=(ImageView) singlePage.findViewById(R.id.datacolumn_header_changeimage3);
		changeimage4=(ImageView) singlePage.findViewById(R.id.datacolumn_header_changeimage4);
		// Clearing first keeps each list at exactly four entries, and a newly built header takes
		// over the static slots.
		titles.clear();
		titles.add(title1);
		titles.add(title2);
		titles.add(title3);
		titles.add(title4);

		prices.clear();
		prices.add(price1);
		prices.add(price2);
		prices.add(price3);
		prices.add(price4);

		changes.clear();
		changes.add(change1);
		changes.add(change2);
		changes.add(change3);
		changes.add(change4);
		changeImages.clear();
		changeImages.add(changeimage1);
		changeImages.add(changeimage2);
		changeImages.add(changeimage3);
		changeImages.add(changeimage4);
	}

	public static void setDataTimeText(String dataTimeStr){
		// Null or blank input leaves the current text unchanged, so callers can pass an unchecked
		// value.
		if(timeText!=null&&!StringUtils.isBlank(dataTimeStr)){
			timeText.setText(dataTimeStr);
		}
	}

	public static void setShareData(ArrayList<HashMap<String, Object>> resList){
		//更新顶部数据
		updateShareData(resList);
	}
	/**
	 * 加载顶部 原油数据
	 */
	private class GetDataColumnTopTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpUtils httpUtil=new HttpUtils();
				// Any failure in this block, such as a missing or non-array "shares" entry, is
				// caught below and leaves resList empty or partly filled.
				Map<String, Object> map=httpUtil.doRequestGet(mContext.getString(R.string.shares_data_url));
				if(map!=null&&map.size()>0){
					dataStr=(String) map.get("date");
					JSONArray shareArray=(JSONArray) map.get("shares");
					// The list is emptied before parsing so rows from an earlier response do not
					// linger.
					resList.clear();
					for(int i=0;i<shareArray.length();i++){
						HashMap<String, Object> tmpMap=new HashMap<String, Object>();
						JSONObject tmpItem=(JSONObject)shareArray.get(i);
						// Every key of each JSON object is copied as is, so onPostExecute receives
						// the JSON value types; for example, "chg" must arrive as an Integer for
						// its cast.
						Iterator<String>iterator=tmpItem.keys();
						while(iterator.hasNext()){
							String key=iterator.next().toString();
							Object value=tmpItem.get(key);
							tmpMap.put(key, value);
						}
						resList.add(tmpMap);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "doInBackground: 进入异常处理");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			//更新顶部数据 时间
			if(!StringUtils.isBlank(dataStr)){
				timeText.setText(dataStr);
			}
			//更新顶部数据
			if(resList!=null&&resList.size()>0){
				int itemCount=resList.size();
				for(int i=0;i<itemCount;i++){
					// Rows beyond the four widget slots are ignored; with six shares, only rows 0
					// to 3 are shown.
					if(i>=changeImages.size()){
						break;
					}
					HashMap<String, Object> itemMap=resList.get(i);
					if(itemMap!=null&&itemMap.size()>0){
						String name=(String) itemMap.get("name");
						String price=(String) itemMap.get("price");
						String change=(String) itemMap.get("change");
						// A positive value shows the rise arrow, a negative one the down arrow,
						// and zero hides the arrow; for example, chg -3 selects down.
						int chg=(Integer) itemMap.get("chg");
						if(chg==0){
							changeImages.get(i).setVisibility(View.GONE);
						}
						else if(chg>0){//赋值+正数；
							changeImages.get(i).setVisibility(View.VISIBLE);
							changeImages.get(i).setImageResource(R.drawable.rise);
						}else{//赋值-负数；
							changeImages.get(i).setVisibility(View.VISIBLE);
							changeImages.get(i).setImageResource(R.drawable.down);
						}
						// Names, prices and changes are trimmed here before display.
						titles.get(i).setText(name.trim());
						prices.get(i).setText(price.trim());
						changes.get(i).setText(change.trim());
					}
				}
			}
		}

	}

	/**
	 * 更新顶部股票价格
	 */
	private static void updateShareData(ArrayList<HashMap<String, Object>> resList){
		// Uses the same row mapping as onPostExecute but shows the text untrimmed; a null or empty
		// list changes nothing.
		if(resList!=null&&resList.size()>0){
			int itemCount=resList.size();
			for(int i=0;i<itemCount;i++){
				// Rows past the fourth are skipped rather than ending the loop, with the same
				// visible result.
				if(i<changeImages.size()){
					HashMap<String, Object> itemMap=resList.get(i);
					if(itemMap!=null&&itemMap.size()>0){
						String name=(String) itemMap.get("name");
						String price=(String) itemMap.get("price");
						String change=(String) itemMap.get("change");
						int chg=(Integer) itemMap.get("chg");
						if(chg==0){
							changeImages.get(i).setVisibility(View.GONE);
						}
						else if(chg>0){//赋值+正数；
							changeImages.get(i).setVisibility(View.VISIBLE);
							changeImages.get(i).setImageResource(R.drawable.rise);
						}else{//赋值-负数；
							changeImages.get(i).setVisibility(View.VISIBLE);
							changeImages.get(i).setImageResource(R.drawable.down);
						}
						titles.get(i).setText(name);
						prices.get(i).setText(price);
						changes.get(i).setText(change);
					}
				}
			}
		}
	}
}
