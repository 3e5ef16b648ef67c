/*
 * Holds the data of one article as plain fields, each with a getter and setter. The
 * eleven-argument constructor fills the text, link, version and type fields. Publish state, column
 * id and the extended properties are set only through their setters. The class declares
 * Parcelable, with describeContents returning 0.
 */
package com.galvovex.petroleummews.store;

import android.os.Parcel;
import android.os.Parcelable;

public class Article implements Parcelable {
	public static  final String TAG_NAME  = "Article";  
	 
	/**
	 * 稿件ID号
	 */
	private int fileId;
	/**
	 * 稿件题名
	 */
	private String title;
	/**
	 * 文章摘要
	 */
	private String attAbstract;
	/**
	 * 稿件发布时间
	 */
	private String publishtime;
	/**
	 * 稿件头条图片url
	 */
	private String imageUrl;
	/**
	 * 手机端专用大图url
	 */
	private String phoneImageUrl;
	/**
	 * 稿件中的视频文件url
	 */
	private String videoUrl;
	/**
	 * 详情页URL
	 */
	private String contentUrl;
	/**
	 * 分享时的URL
	 */
	private String shareUrl;
	
	/**
	 * Publish state kept as a string; it is null until setPublishState is called, since neither
	 * constructor sets it.
	 */
	private String publishState;
	/**
	 * Column id; it stays 0 unless setColumnId is called.
	 */
	private int columnId;
	
	/**
	 * Extended properties object; it is null until setExtproperty is called.
	 */
	private Extproperty extproperty;
	
	
	/**
	 * 稿件版本信息
	 */
	private String version;
	/**
	 * 稿件类型
	 */
	private int articleType;
	
	private static final long serialVersionUID = -1315409203461217356L;  
	/**
	 * Leaves every field at its default: null for strings and objects, 0 for the ids and the type.
	 */
	public Article() {

	}
	
	/**
	 * The arguments are positional, and most are Strings. Swapping imageUrl with phoneImageUrl, or
	 * contentUrl with shareUrl, still compiles and silently stores the values in the wrong fields.
	 */
	public Article(int fileId, String title, String attAbstract,
			String publishtime, String imageUrl, String phoneImageUrl,
			String videoUrl, String contentUrl, String shareUrl,
			String version,int articleType) {
		super();
		this.fileId = fileId;
		this.title = title;
		this.attAbstract = attAbstract;
		this.publishtime = publishtime;
		this.imageUrl = imageUrl;
		this.phoneImageUrl = phoneImageUrl;
		this.videoUrl = videoUrl;
		this.contentUrl = contentUrl;
		this.shareUrl = shareUrl;
		this.version = version;
		this.articleType = articleType;
	}
	public int getFileId() {
		return fileId;
	}
	public void setFileId(int fileId) {
		this.fileId = fileId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAttAbstract() {
		return attAbstract;
	}
	public void setAttAbstract(String attAbstract) {
		this.attAbstract = attAbstract;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getPhoneImageUrl() {
		return phoneImageUrl;
	}
	public void setPhoneImageUrl(String phoneImageUrl) {
		this.phoneImageUrl = phoneImageUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getArticleType() {
		return articleType;
	}
	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		this.publishState = publishState;
	}

	public int getColumnId() {
		return columnId;
	}

	

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public Extproperty getExtproperty() {
		return extproperty;
	}
	public void setExtproperty(Extproperty extproperty) {
		this.extproperty = extproperty;
	}
	/**
	 * Returns 0 because the contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}

	
	
}
