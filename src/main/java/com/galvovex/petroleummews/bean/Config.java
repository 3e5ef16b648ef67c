/*
 * Stores the endpoint addresses the app calls: CMS, disclosure, comment, vote, upload, weather,
 * file, push, activity, registration and config services. Every field is a String with no
 * initialiser, so each getter returns null until its setter has run. No method joins, checks or
 * normalises an address. Each setter stores the value exactly as given, and the getter returns it
 * unchanged.
 */
package com.galvovex.petroleummews.bean;

public class Config {
	
    private String cmsInterface;//cms接口地址
    private String disclosureInterface;//爆料接口地址
    private String commentInterface;//评论接口地址    
    private String voteInterface;//投票接口地址
    private String uploadInterface;//意见反馈接口
	private String weatherServerInterface;//天气预告接口
	/**
	 * Holds a value separate from cmsInterface even though both carry the same description;
	 * setting one does not change the other.
	 */
	private String pubServer;//cms接口地址
	private String fileServerInterface;//文件接口地址
	private String newOriginalstyleServer;//移动版原样式接口地址
	private String activityServer;//移动版活动接口地址
	private String androidPushServer;//android图像推送接口地址
	private String confingInterface;//获取站点id和站点名称的地址
	private String originalstyleServerInterface;
	private String registServerInterface; //注册地址
	private String uploadForArticleServer;
	
	/**
	 * Like every accessor pair here, passing null to the setter makes the getter return null
	 * again, since nothing substitutes a default.
	 */
	public String getUploadForArticleServer() {
		return uploadForArticleServer;
	}
	public void setUploadForArticleServer(String uploadForArticleServer) {
		this.uploadForArticleServer = uploadForArticleServer;
	}
	public String getActivityServer() {
		return activityServer;
	}
	public void setActivityServer(String activityServer) {
		this.activityServer = activityServer;
	}
	public String getAndroidPushServer() {
		return androidPushServer;
	}
	public void setAndroidPushServer(String androidPushServer) {
		this.androidPushServer = androidPushServer;
	}
	public String getNewOriginalstyleServer() {
		return newOriginalstyleServer;
	}
	public void setNewOriginalstyleServer(String newOriginalstyleServer) {
		this.newOriginalstyleServer = newOriginalstyleServer;
	}
	public String getPubServer() {
		return pubServer;
	}
	public void setPubServer(String pubServer) {
		this.pubServer = pubServer;
	}
	public String getCmsInterface() {
		return cmsInterface;
	}
	public void setCmsInterface(String cmsInterface) {
		this.cmsInterface = cmsInterface;
	}
	public String getDisclosureInterface() {
		return disclosureInterface;
	}
	public void setDisclosureInterface(String disclosureInterface) {
		this.disclosureInterface = disclosureInterface;
	}
	public String getCommentInterface() {
		return commentInterface;
	}
	public void setCommentInterface(String commentInterface) {
		this.commentInterface = commentInterface;
	}
	public String getVoteInterface() {
		return voteInterface;
	}
	public void setVoteInterface(String voteInterface) {
		this.voteInterface = voteInterface;
	}
	public String getUploadInterface() {
		return uploadInterface;
	}
	public void setUploadInterface(String uploadInterface) {
		this.uploadInterface = uploadInterface;
	}
	public String getWeatherServerInterface() {
		return weatherServerInterface;
	}
	public void setWeatherServerInterface(String weatherServerInterface) {
		this.weatherServerInterface = weatherServerInterface;
	}
	public String getFileServerInterface() {
		return fileServerInterface;
	}
	public void setFileServerInterface(String fileServerInterface) {
		this.fileServerInterface = fileServerInterface;
	}
	public String getConfingInterface() {
		return confingInterface;
	}
	public void setConfingInterface(String confingInterface) {
		this.confingInterface = confingInterface;
	}
	public String getOriginalstyleServerInterface() {
		return originalstyleServerInterface;
	}
	public void setOriginalstyleServerInterface(String originalstyleServerInterface) {
		this.originalstyleServerInterface = originalstyleServerInterface;
	}
	public String getRegistServerInterface() {
		return registServerInterface;
	}
	public void setRegistServerInterface(String registServerInterface) {
		this.registServerInterface = registServerInterface;
	}	
}
