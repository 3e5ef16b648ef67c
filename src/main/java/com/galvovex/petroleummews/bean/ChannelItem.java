/*
 * A mutable holder for one channel row, with a getter and setter per field and no logic of its
 * own. Every value, numbers and flags included, is a String. Callers that sort or compare must
 * therefore parse or compare the text themselves: as strings, an orderId of "10" sorts before "9".
 */
package com.galvovex.petroleummews.bean;

/**
 * One row of the ChannelItem table (see SQLHelper). Every value is kept as text; selected is "1" for a user channel and "0" for the others.
 */
public class ChannelItem {
	private String id;
	private String name;
	private String orderId;
	/**
	 * Nothing here checks the value, so text other than "1" or "0" is stored and returned
	 * unchanged.
	 */
	private String selected;
	private String columnVersion;
	private String columnImgUrl;
	/**
	 * A count held as text, so arithmetic on it needs Integer.parseInt first, which throws on null
	 * or on non-digit text.
	 */
	private String columnTopNum;
	private String columnType;
	private String columnValue;
	private String showcolumn;
	/**
	 * A text flag like the others; no accessor here turns it into a boolean.
	 */
	private String isSubColumn;
	private String sortLetters;
	private String highColumnImgUrl;
	private String cityCode;
	private String fullNodeName;
	private String description;
	private String linkUrl;
	private String columnStyle;

	/**
	 * Every getter returns null until its setter fills it, since no field has a default value.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(String columnVersion) {
		this.columnVersion = columnVersion;
	}

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}

	public String getColumnTopNum() {
		return columnTopNum;
	}

	public void setColumnTopNum(String columnTopNum) {
		this.columnTopNum = columnTopNum;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getShowcolumn() {
		return showcolumn;
	}

	public void setShowcolumn(String showcolumn) {
		this.showcolumn = showcolumn;
	}

	public String getIsSubColumn() {
		return isSubColumn;
	}

	public void setIsSubColumn(String isSubColumn) {
		this.isSubColumn = isSubColumn;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getHighColumnImgUrl() {
		return highColumnImgUrl;
	}

	public void setHighColumnImgUrl(String highColumnImgUrl) {
		this.highColumnImgUrl = highColumnImgUrl;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getFullNodeName() {
		return fullNodeName;
	}

	public void setFullNodeName(String fullNodeName) {
		this.fullNodeName = fullNodeName;
	}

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

	public String getColumnStyle() {
		return columnStyle;
	}

	/**
	 * Like every setter here, it accepts null, which the getter then returns as null.
	 */
	public void setColumnStyle(String columnStyle) {
		this.columnStyle = columnStyle;
	}
}
