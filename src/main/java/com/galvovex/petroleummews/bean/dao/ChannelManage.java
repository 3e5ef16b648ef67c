/*
 * Keeps the app's channel list in the database through a ChannelDao and converts between Column
 * beans and ChannelItem rows. One lazily built instance, reached through getInstance, owns a DAO
 * made from the application's SQLHelper context, and every read and write goes through it. Reads
 * split stored rows by the selected flag ("1" for the user's channels, "0" for the rest) and fall
 * back to the static default lists when nothing matches. Writes look a channel up by id: an
 * existing row is rewritten through a where clause on its name, a missing one is inserted, and
 * several save methods place new channels at order 1000 and above. The userExist flag, set by any
 * read that finds rows, changes what getOtherChannel returns on an empty result.
 */
package com.galvovex.petroleummews.bean.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.ChannelItem;
import com.galvovex.petroleummews.bean.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
	/**
	 * Shared instance, created on the first getInstance call and then reused, so its userExist
	 * flag carries over between callers.
	 */
	private static ChannelManage channelManage;
	/** 默认的用户选择频道列表 **/
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/** 默认的其他频道列表 **/
	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
	/**
	 * Data access object for the channel rows, built in the constructor from the helper's Context.
	 */
	private ChannelDao channelDao;
	/**
	 * Becomes true once any read finds stored rows and is never reset in this class; after that
	 * getOtherChannel returns an empty list instead of defaultOtherChannels.
	 */
	private boolean userExist = false;


	/**
	 * Builds the DAO from the SQLHelper's Context, then runs initDefaultChannel, which only writes
	 * a log line.
	 */
	private ChannelManage(SQLHelper helper) throws SQLException {
		if (channelDao == null){
			channelDao = new ChannelDao(helper.getContext());
		}
		initDefaultChannel();
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test under the class lock stops two threads that both saw null from each building one.
	 */
	public static ChannelManage getInstance() throws SQLException {
		if (channelManage == null){
			synchronized(ChannelManage.class) {
				if (channelManage == null){
					channelManage = new ChannelManage(ReaderApplication.getInstace().getSQLHelper());
				}
			}
		}
		return channelManage;
	}
	
	/**
	 * 保存栏目；已存在时保留原有的排序和选中状态并更新，否则以1000加用户栏目数作为排序插入
	 */
	public void saveOrUpdateChannelInfo(Column column,String selected)
	{
		// isSubColumn is always "1" here, and columnToChannel turns any selected value other than
		// "1" into "0".
		ChannelItem item = columnToChannel(column,selected,"1");
		int startPos=0;
		
		// When no row is selected this is the static defaultUserChannels list, so startPos then
		// counts the defaults instead.
		List<ChannelItem> userChannelItem = getUserChannel();
		if(userChannelItem!=null&&userChannelItem.size()>0)
		{
			startPos = userChannelItem.size();
			
		}
		
		
		// Looks the column up by id through the shared instance; a hit also sets userExist.
		List<ChannelItem> orgiChannelItem = getInstance().loadChannelItem(column.getColumnID()+"");
		if(orgiChannelItem!=null&&orgiChannelItem.size()>0)
		{
			// An existing row keeps its stored order and selected flag, so this save does not
			// change them; the update matches the row by name.
			item.setOrderId(orgiChannelItem.get(0).getOrderId());
			item.setSelected(orgiChannelItem.get(0).getSelected());
			updateChannel(item);
		}else
		{
			// New channels go after the user's list at 1000 plus its size: with 3 selected rows,
			// 1000+3 is added first and then "" appended, giving "1003".
			item.setOrderId(1000+startPos+"");
			item.setSelected("1".equals(selected) ? "1" : "0");
			channelDao.addCache(item);
		}
		
		
	}
	
	/**
	 * Converts server columns to ChannelItems without writing to the database, and returns null
	 * for a null or empty list. Each item starts unselected with its column id as order, and a
	 * stored row with the same id overrides both.
	 */
	public List<ChannelItem> changeColumnToChannel(ArrayList<Column> list) {

		List<ChannelItem> cList = new ArrayList<ChannelItem>();
		if (list != null && list.size() > 0) {
			for (Column c : list) {
				ChannelItem item = columnToChannel(c,"0","1");
				List<ChannelItem> orgiChannelItem = getInstance().loadChannelItem(c.getColumnID()+"");
					if(orgiChannelItem!=null&&orgiChannelItem.size()>0)
					{
					item.setOrderId(orgiChannelItem.get(0).getOrderId());
					item.setSelected(orgiChannelItem.get(0).getSelected());
					}
				cList.add(item);
			}
		} else {
			return null;
		}

		return cList;
	}

	/**
	 * Copies a Column into a new ChannelItem, turning numeric fields into strings by appending "".
	 * The order defaults to the column id. Selected ends as "1" only when the argument is "1"; for
	 * example "2" passes the first test, is set, and is then reset to "0" by the second.
	 */
	public ChannelItem columnToChannel(Column c,String selected,String isSubColumn) {

		ChannelItem item = new ChannelItem();
		item.setColumnImgUrl(c.getColumnImgUrl());
		item.setColumnTopNum(c.getColumnTopNum() + "");
		item.setColumnType(c.getColumnType() + "");
		item.setColumnValue(c.getColumnValue());
		item.setColumnVersion(c.getColumnVersion() + "");

		item.setId(c.getColumnID() + "");
		item.setName(c.getColumnName());
		item.setOrderId(c.getColumnID() + "");
		item.setIsSubColumn(isSubColumn);
		if ("-1".equals(selected)) {
			item.setSelected("0");
		} else {
			item.setSelected(selected);
		}
		// This test also catches null and "-1", so whatever the first branch set, only "0" or "1"
		// remains.
		if (!"0".equals(selected) && !"1".equals(selected)) {
			item.setSelected("0");
		}
		item.setSortLetters(c.getSortLetters());
		item.setHighColumnImgUrl(c.getHighColumnImgUrl());
		item.setCityCode(c.getCityCode());
		item.setFullNodeName(c.getFullNodeName());
		item.setDescription(c.getDescription());
		item.setLinkUrl(c.getLinkUrl());
		item.setColumnStyle(c.getColumnStyle()+"");

		return item;
	}

	/**
	 * Reverse mapping; numeric strings are parsed only when checkValue accepts them, so null,
	 * empty or "null" leaves the Column's default. A non-numeric value such as "abc" makes
	 * Integer.parseInt throw NumberFormatException. orderId, selected, showcolumn, columnValue and
	 * isSubColumn are not copied back.
	 */
	public Column channelItemToColumn(ChannelItem item) {

		Column c = new Column();
		if (checkValue(item.getId())) {
			c.setColumnID(Integer.parseInt(item.getId()));
		}
		c.setColumnImgUrl(item.getColumnImgUrl());
		if (checkValue(item.getColumnTopNum())) {
			c.setColumnTopNum(Integer.parseInt(item.getColumnTopNum()));
		}
		if (checkValue(item.getColumnType())) {
			c.setColumnType(Integer.parseInt(item.getColumnType()));
		}
		if (checkValue(item.getColumnVersion())) {
			c.setColumnVersion(Integer.parseInt(item.getColumnVersion()));
		}

		c.setColumnName(item.getName());
		c.setSortLetters(item.getSortLetters());
		c.setHighColumnImgUrl(item.getHighColumnImgUrl());
		c.setCityCode(item.getCityCode());
		c.setFullNodeName(item.getFullNodeName());
		c.setDescription(item.getDescription());
		c.setLinkUrl(item.getLinkUrl());
		if (checkValue(item.getColumnStyle())) {
			c.setColumnStyle(Integer.parseInt(item.getColumnStyle()));
		}

		return c;
	}

	/**
	 * Rejects null, the empty string and the text "null" in any letter case; appending "" to a
	 * null reference yields exactly that text.
	 */
	public boolean checkValue(String value) {

		return value != null && !"null".equalsIgnoreCase(value)
				&& !"".equals(value);
	}

	/**
	 * Delegates to the DAO's clearFeedTable.
	 */
	public void deleteAllChannel() {
		channelDao.clearFeedTable();
	}

	/**
	 * Returns the DAO's lookup by id; the save methods here treat "-1" as no stored row and
	 * insert, and anything else as present and update.
	 */
	public String selectChannelItem(String id) {
		return channelDao.selectCacheByID(id);
	}


	/**
	 * Returns the rows whose selected column is "1", each copied field by field from its
	 * column-name map. With no such rows it returns the shared defaultUserChannels list itself,
	 * not a copy, so a caller that changes it changes what later calls get.
	 */
	public List<ChannelItem> getUserChannel() {
		List<Map<String, String>> rows = channelDao.listCache(
				"selected= ?", new String[] { "1" });
		if ((rows != null) && (!rows.isEmpty())) {
			// Marks that stored data exists; getOtherChannel reads this.
			userExist = true;
			int i = rows.size();
			List<ChannelItem> channels = new ArrayList<ChannelItem>();
			for (int j = 0; j < i; j++) {
				ChannelItem item = new ChannelItem();
				item.setId(rows.get(j).get("id"));
				item.setName(rows.get(j).get("name"));
				item.setOrderId(rows.get(j).get("orderId"));
				item
						.setSelected(rows.get(j).get("selected"));
				item.setColumnVersion(rows.get(j).get(
						"columnVersion"));
				item.setColumnTopNum(rows.get(j).get(
						"columnTopNum"));
				item.setColumnType(rows.get(j).get(
						"columnType"));
				item.setShowcolumn(rows.get(j).get(
						"showcolumn"));
				item.setColumnImgUrl(rows.get(j).get(
						"columnImgUrl"));
				item.setColumnValue(rows.get(j).get(
						"columnValue"));
				item.setIsSubColumn(rows.get(j).get(
						"isSubColumn"));
				item.setSortLetters(rows.get(j).get(
						"sortLetters"));
				item.setHighColumnImgUrl(rows.get(j).get(
						"highColumnImgUrl"));
				item
						.setCityCode(rows.get(j).get("cityCode"));
				item
						.setFullNodeName(rows.get(j).get("fullNodeName"));
				item
						.setDescription(rows.get(j).get("description"));
				item.setLinkUrl(rows.get(j).get("linkUrl"));
				item.setColumnStyle(rows.get(j).get(
						"columnStyle"));
				channels.add(item);
			}
			return channels;
		} else {
			return defaultUserChannels;
		}

	}

	/**
	 * 获得专栏
	 */
	public List<ChannelItem> getSubColumn() {
		// Needs both isSubColumn and selected equal to "1"; an empty result also falls back to
		// defaultUserChannels, not to an empty list.
		List<Map<String, String>> rows = channelDao.listCache(
				"isSubColumn= ? and selected = ? ", new String[] { "1", "1" });
		if ((rows != null) && (!rows.isEmpty())) {
			userExist = true;
			int i = rows.size();
			List<ChannelItem> channels = new ArrayList<ChannelItem>();
			for (int j = 0; j < i; j++) {
				ChannelItem item = new ChannelItem();
				item.setId(rows.get(j).get("id"));
				item.setName(rows.get(j).get("name"));
				item.setOrderId(rows.get(j).get("orderId"));
				item
						.setSelected(rows.get(j).get("selected"));
				item.setColumnVersion(rows.get(j).get(
						"columnVersion"));
				item.setColumnTopNum(rows.get(j).get(
						"columnTopNum"));
				item.setColumnType(rows.get(j).get(
						"columnType"));
				item.setShowcolumn(rows.get(j).get(
						"showcolumn"));
				item.setColumnImgUrl(rows.get(j).get(
						"columnImgUrl"));
				item.setColumnValue(rows.get(j).get(
						"columnValue"));
				item.setIsSubColumn(rows.get(j).get(
						"isSubColumn"));
				item.setSortLetters(rows.get(j).get(
						"sortLetters"));
				item.setHighColumnImgUrl(rows.get(j).get(
						"highColumnImgUrl"));
				item
						.setCityCode(rows.get(j).get("cityCode"));
				item
						.setFullNodeName(rows.get(j).get("fullNodeName"));
				item
						.setDescription(rows.get(j).get("description"));
				item.setLinkUrl(rows.get(j).get("linkUrl"));
				item.setColumnStyle(rows.get(j).get(
						"columnStyle"));
				channels.add(item);
			}
			return channels;
		} else {
			return defaultUserChannels;
		}

	}

	/**
	 * Returns the rows with selected "0". When none exist the answer depends on earlier calls:
	 * after any read found rows (userExist true) it is an empty list, otherwise the static
	 * defaultOtherChannels.
	 */
	public List<ChannelItem> getOtherChannel() {
		List<Map<String, String>> rows = channelDao.listCache(
				"selected= ?", new String[] { "0" });

		List<ChannelItem> channels = new ArrayList<ChannelItem>();
		if ((rows != null) && (!rows.isEmpty())) {
			int i = rows.size();
			for (int j = 0; j < i; j++) {
				ChannelItem item = new ChannelItem();
				item.setId(rows.get(j).get("id"));
				item.setName(rows.get(j).get("name"));
				item.setOrderId(rows.get(j).get("orderId"));
				item
						.setSelected(rows.get(j).get("selected"));
				item.setColumnVersion(rows.get(j).get(
						"columnVersion"));
				item.setColumnTopNum(rows.get(j).get(
						"columnTopNum"));
				item.setColumnType(rows.get(j).get(
						"columnType"));
				item.setShowcolumn(rows.get(j).get(
						"showcolumn"));
				item.setColumnImgUrl(rows.get(j).get(
						"columnImgUrl"));
				item.setColumnValue(rows.get(j).get(
						"columnValue"));
				item.setIsSubColumn(rows.get(j).get(
						"isSubColumn"));
				item.setSortLetters(rows.get(j).get(
						"sortLetters"));
				item.setHighColumnImgUrl(rows.get(j).get(
						"highColumnImgUrl"));
				item
						.setCityCode(rows.get(j).get("cityCode"));
				item
						.setFullNodeName(rows.get(j).get("fullNodeName"));
				item
						.setDescription(rows.get(j).get("description"));
				item.setLinkUrl(rows.get(j).get("linkUrl"));
				item.setColumnStyle(rows.get(j).get(
						"columnStyle"));
				channels.add(item);
			}
			return channels;
		} else if (userExist) {
			return channels;
		}

		return defaultOtherChannels;
	}

	/**
	 * Saves the list as the user's ordering: each item's orderId becomes its position (0, 1, 2,
	 * ...), overwriting the passed objects. Existence is checked by id, but the update selects the
	 * row by name; missing ids are inserted.
	 */
	public void saveUserChannel(List<ChannelItem> channels) {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			item.setOrderId(i + "");
			if (!"-1".equals(selectChannelItem(item.getId()))) {
				updateChannel(item);
			} else {
				channelDao.addCache(item);
			}
		}
	}
	
	/**
	 * Writes every field of the item with the given selected value in place of the item's own,
	 * matching rows by name.
	 */
	public void updateChannel(ChannelItem item ,String selected){
		ContentValues values = new ContentValues();
		values.put("selected", selected);
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("columnVersion", item.getColumnVersion());
		values.put("columnImgUrl", item.getColumnImgUrl());
		values.put("columnTopNum", item.getColumnTopNum());
		values.put("columnType", item.getColumnType());
		values.put("columnValue", item.getColumnValue());
		values.put("showcolumn", item.getShowcolumn());
		values.put("isSubColumn", item.getIsSubColumn());
		values.put("sortLetters", item.getSortLetters());
		values.put("highColumnImgUrl",
				item.getHighColumnImgUrl());
		values.put("cityCode", item.getCityCode());
		values.put("fullNodeName", item.getFullNodeName());
		values.put("description", item.getDescription());
		values.put("linkUrl", item.getLinkUrl());
		values.put("columnStyle", item.getColumnStyle());
		channelDao.updateCache(values, " name = ?",
				new String[] { item.getName() });
	}

	/**
	 * Same write as the two-argument form but keeps the item's own selected value.
	 */
	public void updateChannel(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put("selected", item.getSelected());
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("columnVersion", item.getColumnVersion());
		values.put("columnImgUrl", item.getColumnImgUrl());
		values.put("columnTopNum", item.getColumnTopNum());
		values.put("columnType", item.getColumnType());
		values.put("columnValue", item.getColumnValue());
		values.put("showcolumn", item.getShowcolumn());
		values.put("isSubColumn", item.getIsSubColumn());
		values.put("sortLetters", item.getSortLetters());
		values.put("highColumnImgUrl",
				item.getHighColumnImgUrl());
		values.put("cityCode", item.getCityCode());
		values.put("fullNodeName", item.getFullNodeName());
		values.put("description", item.getDescription());
		values.put("linkUrl", item.getLinkUrl());
		values.put("columnStyle", item.getColumnStyle());
		channelDao.updateCache(values, " name = ?",
				new String[] { item.getName() });
	}

	/**
	 * Appends the items after the user channels: with 4 selected rows they get orders 4, 5, 6 and
	 * so on. When no row is selected the size of defaultUserChannels is used as the offset.
	 */
	public void saveOtherChannel(List<ChannelItem> channels) {
		List<ChannelItem> list = getUserChannel();
		int orderId = 0;
		if (list != null && list.size() > 0) {
			orderId = list.size();
		}
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			item.setOrderId((orderId + i) + "");
			if (!"-1".equals(selectChannelItem(item.getId()))) {
				updateChannel(item);
			} else {
				channelDao.addCache(item);
			}
		}
	}

	/**
	 * Unlike saveOtherChannel, stored items keep whatever orderId they carry; only new ones get
	 * 1000 plus user count plus index plus 1. The index counts every item in the list, so with 4
	 * user channels a new item in second place gets 1000+4+1+1 = 1006.
	 */
	public void saveOrUpdateOtherChannel(List<ChannelItem> channels) {
		List<ChannelItem> list = getUserChannel();
		int orderId = 0;
		if (list != null && list.size() > 0) {
			orderId = list.size();
		}
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			
			if (!"-1".equals(selectChannelItem(item.getId()))) {
				updateChannel(item);
			} else {
				item.setOrderId((1000+orderId+i+1) + "");
				channelDao.addCache(item);
			}
		}
	}

	/**
	 * 获取指定的栏目
	 */
	public List<ChannelItem> loadChannelItem(String id) {
		// Returns null, not a default list, when no row has this id; callers here test for null
		// and size before reading index 0.
		List<Map<String, String>> rows = channelDao.listCache(
				"id= ?", new String[] { id });
		
		if ((rows != null) && (!rows.isEmpty())) {
			// A hit counts as stored data for getOtherChannel too.
			userExist = true;
			int i = rows.size();
			List<ChannelItem> channels = new ArrayList<ChannelItem>();
			for (int j = 0; j < i; j++) {
				ChannelItem item = new ChannelItem();
				item.setId(rows.get(j).get("id"));
				item.setName(rows.get(j).get("name"));
				item.setOrderId(rows.get(j).get("orderId"));
				item
						.setSelected(rows.get(j).get("selected"));
				item.setColumnVersion(rows.get(j).get(
						"columnVersion"));
				item.setColumnTopNum(rows.get(j).get(
						"columnTopNum"));
				item.setColumnType(rows.get(j).get(
						"columnType"));
				item.setShowcolumn(rows.get(j).get(
						"showcolumn"));
				item.setColumnImgUrl(rows.get(j).get(
						"columnImgUrl"));
				item.setColumnValue(rows.get(j).get(
						"columnValue"));
				item.setIsSubColumn(rows.get(j).get(
						"isSubColumn"));
				item.setSortLetters(rows.get(j).get(
						"sortLetters"));
				item.setHighColumnImgUrl(rows.get(j).get(
						"highColumnImgUrl"));
				item
						.setCityCode(rows.get(j).get("cityCode"));
				item
						.setFullNodeName(rows.get(j).get("fullNodeName"));
				item
						.setDescription(rows.get(j).get("description"));
				item.setLinkUrl(rows.get(j).get("linkUrl"));
				item.setColumnStyle(rows.get(j).get(
						"columnStyle"));
				channels.add(item);
			}
			return channels;
		} else {
			return null;
		}
	}

	/**
	 * 把订阅界面的栏目保存到数据库
	 */
	public void saveOtherChannelFromSortChannelActivity(List<ChannelItem> channels) {

		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			
			// Existing channels keep the stored order and selected flag, so the passed list only
			// refreshes their other fields.
			List<ChannelItem> orgiChannelItem = ChannelManage.getInstance().loadChannelItem(item.getId()+"");
			if(orgiChannelItem!=null&&orgiChannelItem.size()>0)
			{
				item.setOrderId(orgiChannelItem.get(0).getOrderId());
				item.setSelected(orgiChannelItem.get(0).getSelected());
				updateChannel(item);
			}else
			{
				// New channels go to 1000 plus the DAO's countChannel result; with 12 counted rows
				// the order is "1012".
				item.setOrderId((1000+channelDao.countChannel()) + "");
				channelDao.addCache(item);
			}
		}
	}
	
	
	/**
	 * Only writes a debug log; nothing in this class fills defaultUserChannels or
	 * defaultOtherChannels.
	 */
	private void initDefaultChannel() {
		Log.d("deleteAll", "deleteAll");
	}

}
