/*
 * Holds one advertisement entry as plain state: article text fields, several URLs, a content
 * version, a persisted-file id and an optional loaded Drawable. Callers fill it through setters
 * and read it back through getters, and no method derives or checks a value. The constructor gives
 * every String field except extproperty an empty string, so those getters return "" rather than
 * null on a fresh object.
 */
package com.galvovex.petroleummews.bean;

import android.graphics.drawable.Drawable;

public class AdConfigBean {
	/**
	 * Like adColumnId and articleType, this int is not set in the constructor, so it starts at
	 * Java's default of 0 until its setter runs.
	 */
	private  int columnId;  //用于过滤隶属于特定栏目的广告
	private  int adColumnId;  //广告栏目ID
	/**
	 * Set to 0 here and again in the constructor, so 0 means no file id has been assigned yet.
	 */
	private  int iAdFileId=0;		// FileId，用于持久化文件（如：广告图）文件名
	private  String strAdTitle;				// 广告（文章）标题
	private  String strAdAttAbstract;		// 广告（文章）摘要
	private  String strAdPublishtime;		// 广告（文章）发布时间
	private  String strAdImageUrl;			// 广告图URL
	private  String strAdVideoUrl;          // 广告视频URL
	private  String strAdContentUrl;		// 广告内容URL
	private  String strAdShareUrl;         // 广告分享URL
	private  String strPhoneImageUrl;      //广告图URL地址（手机端）
	private  String strAdContentVersion;	// 广告内容版本号	

	/**
	 * Stays null until setDrawAdImg is called, so readers must handle a missing image.
	 */
	private  Drawable drawAdImg;			// 广告图图片
	
	private int articleType;  //广告类型

	/**
	 * Resets the fields to empty defaults; the empty strings let callers concatenate or compare
	 * URLs without a null check.
	 */
	public AdConfigBean() {
		super();
		iAdFileId=0;		// FileId，用于持久化文件（如：广告图）文件名
		strAdTitle="";				// 广告（文章）标题
		strAdAttAbstract="";		// 广告（文章）摘要
		strAdPublishtime="";		// 广告（文章）发布时间
		strAdImageUrl="";			// 广告图URL
		strAdVideoUrl="";
		strAdContentUrl="";		// 广告内容URL
	    strAdShareUrl="";         // 广告分享URL
		strPhoneImageUrl="";      //广告图URL地址（手机端）
		strAdContentVersion="";	// 广告内容版本号	

		drawAdImg=null;			// 广告图图片
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getAdColumnId() {
		return adColumnId;
	}

	public void setAdColumnId(int adColumnId) {
		this.adColumnId = adColumnId;
	}

	/**
	 * The accessor pair keeps the lowercase i after get and set, matching the field name iAdFileId
	 * rather than usual bean capitalisation.
	 */
	public int getiAdFileId() {
		return iAdFileId;
	}

	public void setiAdFileId(int iAdFileId) {
		this.iAdFileId = iAdFileId;
	}

	public String getStrAdTitle() {
		return strAdTitle;
	}

	public void setStrAdTitle(String strAdTitle) {
		this.strAdTitle = strAdTitle;
	}

	public String getStrAdAttAbstract() {
		return strAdAttAbstract;
	}

	public void setStrAdAttAbstract(String strAdAttAbstract) {
		this.strAdAttAbstract = strAdAttAbstract;
	}

	public String getStrAdPublishtime() {
		return strAdPublishtime;
	}

	public void setStrAdPublishtime(String strAdPublishtime) {
		this.strAdPublishtime = strAdPublishtime;
	}

	public String getStrAdImageUrl() {
		return strAdImageUrl;
	}

	public void setStrAdImageUrl(String strAdImageUrl) {
		this.strAdImageUrl = strAdImageUrl;
	}

	public String getStrAdVideoUrl() {
		return strAdVideoUrl;
	}

	public void setStrAdVideoUrl(String strAdVideoUrl) {
		this.strAdVideoUrl = strAdVideoUrl;
	}

	public String getStrAdContentUrl() {
		return strAdContentUrl;
	}

	public void setStrAdContentUrl(String strAdContentUrl) {
		this.strAdContentUrl = strAdContentUrl;
	}

	public String getStrAdShareUrl() {
		return strAdShareUrl;
	}

	public void setStrAdShareUrl(String strAdShareUrl) {
		this.strAdShareUrl = strAdShareUrl;
	}

	public String getStrPhoneImageUrl() {
		return strPhoneImageUrl;
	}

	public void setStrPhoneImageUrl(String strPhoneImageUrl) {
		this.strPhoneImageUrl = strPhoneImageUrl;
	}

	public String getStrAdContentVersion() {
		return strAdContentVersion;
	}

	public void setStrAdContentVersion(String strAdContentVersion) {
		this.strAdContentVersion = strAdContentVersion;
	}

	public Drawable getDrawAdImg() {
		return drawAdImg;
	}

	public void setDrawAdImg(Drawable drawAdImg) {
		this.drawAdImg = drawAdImg;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	/**
	 * Unlike the other String fields, extproperty is not initialised by the constructor, so this
	 * returns null until setExtproperty is called.
	 */
	public String getExtproperty() {
		return extproperty;
	}

	public void setExtproperty(String extproperty) {
		this.extproperty = extproperty;
	}

	private String extproperty;
}
