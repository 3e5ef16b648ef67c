/*
 * Models one navigation column of the app: its id, name, version, images, type code, link and
 * display flags, plus extras such as pinned articles, a sort letter and a city code. It is
 * Serializable. equals and hashCode both use only columnID, so two objects with the same id count
 * as one column in sets and maps even if other fields differ. The static int groups name type
 * codes for channels, column list kinds, data views and bottom and top navigation positions.
 * columnType holds one of these codes.
 */
package com.galvovex.petroleummews.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Column implements Serializable {
	/**
	 * A fixed id keeps previously serialized Column objects readable after compatible changes to
	 * the fields.
	 */
	private static final long serialVersionUID = -3563794809210853295L;
	/**
	 * Public as well as exposed through its getter; equals and hashCode read it directly.
	 */
	public int columnID;           		// 栏目ID
	private String columnName;         // 栏目名称
	/**
	 * A long starting at 0 until a server value is set.
	 */
	private long columnVersion = 0;     // 栏目版本号,用于判断栏目属性是否更改
	private String columnImgUrl = "";   // 普通导航图片URL
	private String highColumnImgUrl = ""; // 普通高亮导航图片URL
	/**
	 * Starts at 0, which is also the value for any column that is not shown as a recommendation.
	 */
	private int columnTopNum = 0;      //当栏目是显示为推荐的时候，才有该属性，即显示top10
	private int columnType;           //带类型的栏目：详见 column.type 中的定义
	private String columnValue;      //存放类型相关的值

	public final static int TYPE_CHANNEL_NEWS_PAGE = 101,// 新闻头版 newspaper
			TYPE_CHANNEL_DIGITAL_NEWSPAPER = 102,// 数字报 digital newspaper
			TYPE_CHANNEL_LOCAL_SERVICE = 103,// 本地服务 local
			TYPE_CHANNEL_INTERACTION = 104,// 互动 BBS
			TYPE_CHANNEL_POINT_STORE = 105, //积分商店 point store
			TYPE_CHANNEL_WEB = 106,// 链接web  web
			TYPE_CHANNEL_USER_CHOISE = 107,// 用户选择 userChoose
			TYPE_CHANNEL_TPOIC_COMMUNICATE = 107,//专题交流
			TYPE_CHANNEL_PS = 108, //政务公开 government information open
			TYPE_CHANNEL_DISCOLSE=109;//爆料
	
	 /**广场*/
	public final static int TYPE_COLUMN_NEWS = 201,//新闻列表  news list
			TYPE_COLUMN_IMAGE = 202,// 图集列表  photo list
			TYPE_COLUMN_VIDEO = 203,// 视频列表  vedio list
			TYPE_COLUMN_RECOMMEND = 204,// 共同策划列表
			TYPE_COLUMN_LOCAL = 205,// 本地
			TYPE_COLUMN_WEB = 206,// web列表WEB  web list
			TYPE_COLUMN_HOT = 207,// 最热栏目 popular message column
			TYPE_COLUMN_FORUM = 208,// 论坛 BBS
			TYPE_COLUMN_LIFE = 209,//生活    life
			TYPE_COLUMN_SELFMEDIA = 210,//自媒体   selfmedia
			TYPE_COLUMN_SPECIAL = 211,// TopicCommunication
			TYPE_COLUMN_DATA = 212;//数据新闻
	     	public final static int TYPE_COLUMN_QINGFENG =  220;
	        public final static int TYPE_COLUMN_WEB_SIGN = 213;
	        public final static int TYPE_COLUMN_WEB_HUIBEI = 214;
	
	/** 一周推荐 一周最热 */
	public final static int TYPE_DATA_NOMAL = 0,TYPE_DATA_NEWEST = 501,TYPE_DATA_RECOMMEND = 502;
	/** 底部导航定制 */
	public final static int TYPE_COLUMN_BOTTOM_CUSTOMERIZE = 5000,TYPE_COLUMN_BOTTOM_SEE = 5001,TYPE_COLUMN_BOTTOM_FORUM = 5002,TYPE_COLUMN_BOTTOM_MY = 5003;
	/** 顶部导航**/
	public final static int POS_TYPE_YZT = 4000,POS_TYPE_RMQ = 4001,POS_TYPE_CHANNEL_LEFT = 4002,POS_TYPE_CHANNEL_BOTTOM=4003;

	private String linkUrl; 			// 单栏目的链接地址
	// 加入到导航栏目中，需要以下模拟字段
	private boolean showcolumn; // 表示显示或者隐藏
	//---------------------------------
	//保留字段，用于记录数据栏目和历史栏目的关系。数据栏目名称+栏目名称
	private String fullNodeName;
	
	/**
	 * isForbidden, showcolumn and isChosenColumn are plain booleans with no initialiser, so a new
	 * column starts not forbidden, hidden and not chosen.
	 */
	public boolean isForbidden() {
		return isForbidden;
	}

	public void setForbidden(boolean isForbidden) {
		this.isForbidden = isForbidden;
	}

	private boolean  isForbidden;   //是否禁止
	
	public boolean isShowcolumn() {
		return showcolumn;
	}

	public void setShowcolumn(boolean showcolumn) {
		this.showcolumn = showcolumn;
	}

	/**
	 * The getter spells Chosencolumn with a lowercase c while the setter is setChosenColumn, so
	 * callers must use these exact names.
	 */
	public boolean isChosencolumn() {
		return isChosenColumn;
	}

	public void setChosenColumn(boolean isChosenColumn) {
		this.isChosenColumn = isChosenColumn;
	}

	private boolean isChosenColumn;//是否被选为首页

	/**
	 * Pinned articles as string maps; null until set, and serialised along with the column when
	 * set.
	 */
	private List<HashMap<String,String>> articals;//栏目的置顶稿件

	public List<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(List<HashMap<String, String>> articals) {
		this.articals = articals;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	//首字字母
	private String sortLetters;
	//热门城市
	private boolean isClicked;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	private String CityCode;

	public int getColumnType() {
		return columnType;
	}
	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getHighColumnImgUrl() {
		return highColumnImgUrl;
	}

	public void setHighColumnImgUrl(String highColumnImgUrl) {
		this.highColumnImgUrl = highColumnImgUrl;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public void setColumnTopNum(int columnTopNum) {
		this.columnTopNum = columnTopNum;
	}

	public int getColumnID() {
		return columnID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public long getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(long columnVersion) {
		this.columnVersion = columnVersion;
	}

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}

	/**
	 * Includes columnStyle along with the core fields, but leaves out the pinned articles,
	 * description, city code, sort letter, fullNodeName and the flags other than showcolumn.
	 */
	@Override
	public String toString() {
		return "Column [columnID=" + columnID + ", columnName=" + columnName+ ", columnVersion=" + columnVersion + ", columnImgUrl=" + columnImgUrl+ ", highColumnImgUrl=" + highColumnImgUrl + ", columnTopNum=" + columnTopNum
				+ ", columnType=" + columnType + ",columnStyle=" + columnStyle + ", columnValue=" + columnValue + ",linkUrl= " + linkUrl + ", showcolumn=" + showcolumn + "]";
	}
	
	public String getFullNodeName() {
		// Falls back to columnName when no full node name was set; otherwise it swaps each "->"
		// for a comma, so "News->Local" is returned as "News,Local".
		return fullNodeName == null?columnName : fullNodeName.replaceAll("->", ",");
	}
	public void setFullNodeName(String fullNodeName) {
		this.fullNodeName = fullNodeName;
	}
	
	/** columnID相同，此Class的对象必定相同 */
	public boolean equals(Object cata){
		// Any Column with the same columnID is equal; for a non-Column argument, including null,
		// it defers to Object.equals, which compares identity and so returns false.
		if(cata instanceof Column){
			return this.columnID == ((Column)cata).columnID;
		}
		return super.equals(cata);
	}

	/**
	 * Returning columnID keeps hashCode consistent with equals, which also compares only the id.
	 */
	@Override
	public int hashCode() {
		return columnID;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getColumnStyle() {
		return columnStyle;
	}

	public void setColumnStyle(int columnStyle) {
		this.columnStyle = columnStyle;
	}

	private int columnStyle;

	/**
	 * Returns this same instance, not a copy.
	 */
	public Column getColumn(){
		return this;
	}
}
