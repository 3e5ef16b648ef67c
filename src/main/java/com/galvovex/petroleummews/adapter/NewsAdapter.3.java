package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.BallotActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.PoliticalSituationArticleActivity;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Article list adapter. Row counts and view types depend on columnStyle and topArticleNum, and
 * each row is backed by a HashMap of string fields.
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	/**
	 * Holds the view type computed last and is reused as the fallback return value.
	 */
	public int type;

	private boolean isScore;

	/**
	 * These style codes are strings and are compared against String.valueOf(columnStyle).
	 */
	final String COLUMSTYLE_CHANNEL;
	final String LOCATION_CHANNEL;
	final String DATA_CHANNEL;
	final String COLUMSTYLE_QINGFENG;

	private Column currentColumn;

	private ArrayList<HashMap<String, String>> dataList;

	private boolean isMyFocus;
	private FocusData focusData;

	private String fullNodeName;

	private String specialnodeid;

	private String politicalsituationId;

	private int votenodeid;

	private int votetype;

	private String columnId;

	private int thisParentColumnId;
	private String thisParentColumnName;
	private HomeSideShowView myMoveView;
	private List<String> mKeyWords;
	Activity activity;
	private ReaderApplication readApp;

	private int columnStyle;

	private int topArticleNum;

	private int isBigMode;
	Context mContext;

	private boolean showYoujia = false;

	// 直播
	protected void dealLive(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		SeeLiving mSeeLiving = new SeeLiving();
		Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + map.toString());
		mSeeLiving.countPraise = MapUtils.getInteger(map, "countPraise");
		// The detail screen receives linkID as its fileId, while the click event above is reported
		// with the item's own fileId.
		mSeeLiving.fileId = MapUtils.getString(map, "linkID");
		mSeeLiving.title = MapUtils.getString(map, "title");
		mSeeLiving.publishtime = MapUtils.getString(map, "publishtime");
		mSeeLiving.content = MapUtils.getString(map, "attAbstract");
		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", mSeeLiving);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 专题
	protected void dealSpecial(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		// For special topics, linkID carries the node id that XHSpecialActivity opens.
		specialnodeid = MapUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

	// 时政文章
	protected void dealPoliticalSituation(HashMap<String, String> map, String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		String extProperty = MapUtils.getString(map, "extproperty");
		HashMap<String, String> hashMap = null;
		if (!StringUtils.isBlank(extProperty)) {
			hashMap = JsonUtils.toHashMap(extProperty);
		}
		Log.i("NewsAdapter", "extproperty===" + hashMap);
		if (hashMap != null) {
			politicalsituationId = MapUtils.getString(hashMap, "specialnodeid");
		}
		// Without a specialnodeid, only a toast is shown and no screen opens.
		if (!StringUtils.isBlank(politicalsituationId)) {
			Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("politicalsituationId", politicalsituationId);
			bundle.putInt("parentColumnId", currentColumn.getColumnID());
			bundle.putString("parentColumnName", currentColumn.getColumnName());
			bundle.putSerializable("thisMap", map);
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putString("imageUrl", imageUrl);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(mContext, "后台发稿错误", Toast.LENGTH_SHORT).show();
		}
	}

	// 投票
	protected void dealBallot(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		String extProperty = MapUtils.getString(map, "extproperty");
		HashMap<String, String> hashMap = null;
		if (!StringUtils.isBlank(extProperty)) {
			hashMap = JsonUtils.toHashMap(extProperty);
		}
		if (hashMap != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(hashMap, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(hashMap, "votetype"));
		}
		// The item's fileId is passed on as parentColumnId.
		int parentColumnId = MapUtils.getInteger(map, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * InitTopListIndex runs before the list is replaced, whereas setChannelData skips it.
	 */
	public void setData(ArrayList<HashMap<String, String>> mTempList) {
        InitTopListIndex();
		this.dataList = mTempList;
	}

	public void setChannelData(ArrayList<HashMap<String, String>> mTempList) {
		this.dataList = mTempList;
	}
	
	public void setClear(){
		if(dataList != null){
			dataList.clear();
		}
	}

	@Override
	public int getCount() {
		int nCnt = 1;
		// Style 210 adds one row at position 0 (view type 14) ahead of the list; a null list still
		// shows that single row.
		if (210 == columnStyle) {
			if (dataList != null) {
				nCnt = dataList.size() + 1;
			}
		} else if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)) || LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
				|| DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			// Without top articles, position 0 is an extra row and the list follows it. With top
			// articles, position 0 is type 0, position 1 is type 11 for the channel and location
			// styles, and the remainder follow. For example, 10 items with 3 on top give 10 - 3 +
			// 2 = 9 rows.
			if (topArticleNum == 0) {
				if (dataList != null) {
					nCnt = dataList.size() + 1;
				}
			} else {
				if (dataList != null && dataList.size() > topArticleNum) {
					nCnt = (dataList.size() - topArticleNum) + 2;
				} else {
					// Two rows are kept even when the list is null or holds no more than the top
					// articles.
					nCnt = 2;
				}
			}
		} else if (COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			// Same layout as the channel styles, but capped at 5 rows. For example, 10 items with
			// no top articles would give 11 rows and are cut to 5.
			if (topArticleNum == 0) {
				if (dataList != null) {
					if (dataList.size() + 1 <= 5) {
						nCnt = dataList.size() + 1;
					} else {
						nCnt = 5;
					}
				}
			} else {
				if (dataList != null && dataList.size() > topArticleNum) {
					if (dataList.size() - topArticleNum + 2 <= 5) {
						nCnt = dataList.size() - topArticleNum + 2;
					} else {
						nCnt = 5;
					}
				} else {
					nCnt = 2;
				}
			}
		} else {
			// An empty, non-null list shows nothing, and the showYoujia row is not added either.
			if (dataList != null && dataList.size() == 0) {
				return 0;
			} else {
				if (topArticleNum == 0) {
					if (dataList != null && dataList.size() > topArticleNum) {
						nCnt = dataList.size() - topArticleNum;
					}
				} else {
					if (dataList != null && dataList.size() > topArticleNum) {
						// All top articles share one row. For example, 10 items with 2 on top give
						// 1 + 8 = 9 rows.
						nCnt = 1 + (dataList.size() - topArticleNum);
					}
				}
			}
		}
		// The extra row is only added once there are more than 2 items. getItemViewType shifts
		// positions above 3 back by one to match.
		if (showYoujia) {
			if (dataList != null && dataList.size() > 2) {
				nCnt = nCnt + 1;
			}
		}

		return nCnt;
	}

	@Override
	public int getItemViewType(int position) {
		// The header checks come first, so position 0 or 1 never reaches the articleType lookup
		// below.
		if (topArticleNum == 0 && position == 0 && COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			type = 11;
			return type;
		}
		if (topArticleNum != 0 && 1 == position && (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
				|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = 11;
			return type;
		}
		if (topArticleNum == 0 && position == 0 && COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			type = 20;
			return type;
		}
		if (topArticleNum != 0 && 1 == position && COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			type = 20;
			return type;
		}
		if (210 == columnStyle && position == 0) {
			type = 14;
		} else if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} else if (DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} else if (topArticleNum != 0 && position == 0) {
			type = 0;
		} else {
			// Skips the single row used for top articles before converting a position to a list
			// index.
			int nCnt = topArticleNum > 0 ? 1 : 0;
			int currentID = 0;
			// 额外插入的一项之后，位置需减一
			if (showYoujia && position > 3) {
				currentID = GetListIndex((position - 1) - nCnt);
			} else {
				currentID = GetListIndex(position - nCnt);
			}
			// Style 210 has its extra row at position 0, so the index moves back by one more.
			if (currentColumn != null && currentColumn.getColumnStyle() == 210) {
				currentID = currentID - 1;
			}

			Log.i("NewsAdapter", "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);

			// A negative index means the row precedes the data, so it is drawn as a plain item.
			if (currentID < 0) {
				return 1;
			} else if (currentID < dataList.size()) {
				HashMap<String, String> map = dataList.get(currentID);
				String headerType = MapUtils.getString(map, "articleType");
				Log.i("NewsAdapter", "NewsAdapter-headerType===" + headerType);
				// isBigMode is only updated when bigPic is non-blank, so a blank value leaves the
				// previous row's setting in place.
				if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
					isBigMode = Integer.parseInt(MapUtils.getString(map, "bigPic"));
				}
				if ("7".equals(headerType)) {
					type = 2;
				} else if ("8".equals(headerType)) {
					type = 3;
				} else if ("4".equals(headerType)) {
					type = 4;
				} else if ("1".equals(headerType)) {
					type = 5;
				} else if ("3".equals(headerType)) {
					type = 6;
				} else if ("68".equals(headerType)) {
					type = 7;
				} else if ("70".equals(headerType)) {
					type = 8;
				} else if ("71".equals(headerType)) {
					type = 9;
				} else if ("72".equals(headerType)) {
					// Article type "72" shares view type 2 with type "7".
					type = 2;
				} else if ("6".equals(headerType)) {
					type = 10;
				} else {
					type = 1;
				}

				// 大图模式
				if (type == 4 && isBigMode == 1) {
					type = 18;
				}
				if (type == 1 && isBigMode == 1) {
					type = 15;
				}
				if (type == 10 && isBigMode == 1) {
					type = 16;
				}

				if (type == 5 && isBigMode == 1) {
					type = 17;
				}

			}
		}
		return type;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	protected void dealItemClick(TextView smallTextView, TextView mTextView_Comment_Count, HashMap<String, String> map, int currentID, String imageUrl) {

		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		if (smallTextView != null) {
			smallTextView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
		// When myMoveView is in state 1 or 2, a tap only calls moveToMain(true) and no article
		// opens.
		if ((myMoveView != null && nowState == 1) || nowState == 2) {
			myMoveView.moveToMain(true);
		} else {
			Log.i("NewsAdapter", "点击了新闻");
			MapUtils.getString(map, "contentUrl");
			Log.i("NewsAdapter", "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i("NewsAdapter", "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i("NewsAdapter", "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			bundle.putString("columnId", columnId);
			boolean isSearchResult = (mKeyWords != null && mKeyWords.size() > 0);
			String extProperty = MapUtils.getString(map, "extproperty");
			// Score mode applies only when extproperty contains "integral". Only then is the full
			// list passed along.
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				if (extProperty.contains("integral")) {
					isScore = true;
				} else {
					isScore = false;
				}
			} else {
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore) {
				bundle.putSerializable("dataList", dataList);
			}
			bundle.putBoolean("isMyFocus", isMyFocus);
			if (isMyFocus) {
				bundle.putSerializable("myfocusData", focusData);
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(map, "countPraise"));
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			// Request code 201 identifies the result returned from NewsContentViewActivity.
			activity.startActivityForResult(intent, 201);
		}
	}

	protected void dealImageItemClick(TextView smallTextView, TextView mTextView_Comment_Count, HashMap<String, String> map, int currentID) {
		if (smallTextView != null) {
			smallTextView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
		// The same rule applies as in dealItemClick: with myMoveView in state 1 or 2, the tap
		// moves it back instead of opening the image view.
		if ((myMoveView != null && nowState == 1) || nowState == 2) {
			myMoveView.moveToMain(true);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i("NewsAdapter", "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(map, "fileId"));
			bundle.putBoolean("isSearchResult", (mKeyWords != null && mKeyWords.size() > 0));
			bundle.putString("columnId", columnId);
			bundle.putInt("theParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(map, "countPraise"));
			bundle.putString("theParentColumnName", thisParentColumnName);
			bundle.putString("version", MapUtils.getString(map, "version"));
			bundle.putString("title", MapUtils.getString(map, "title"));
			bundle.putString("articleType", MapUtils.getString(map, "articleType"));
			if (currentColumn != null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
		}
	}

}
