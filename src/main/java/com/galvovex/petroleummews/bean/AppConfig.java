/*
 * Holds site-wide settings: site id and name, latest-version info, several server and template
 * addresses, link collections, a customer id and the disclosure screen's image and phone. Every
 * member except toString is a plain getter or setter over one field. Fields with an initialiser
 * start as 0, "" or "0". The remaining addresses and both collections are null until set, so
 * readers must check them.
 */
package com.galvovex.petroleummews.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConfig {
	/**
	 * 0 is the value before any site configuration has been loaded.
	 */
	private int siteId = 0;//站点ID
	private String siteName = "";//站点名称
	private String lastestVersion;
	private String lastestVersionUrl;
	private String aboutServerAddress;//关于-站点简介地址
	private String adConfigAddress;//广告配置信息获取接口地址

	/**
	 * Raw List with no element type, so callers must cast what they read; the setter keeps the
	 * caller's list reference itself.
	 */
	private List weiboServerAddress;//微博地址链接集合
	/**
	 * Each entry maps string keys to string values; the getter hands back the stored list itself,
	 * so changes made by a caller show up here.
	 */
	private ArrayList<HashMap<String,String>> websiteLinks;//网站链接数据集合
	private String contentTemplateAddress;//文章详情页的模板地址
	private String weatherTemplateAddress;//天气详情的模板地址
	/**
	 * Defaults to the string "0", not an empty string, so code comparing against "" will not treat
	 * a fresh config as unset.
	 */
	private String customerId = "0";//客户端标识
	private String weatherForeast = "";//气象预告地址
	private String disclosureBackImage = "";//爆料背景地址
	private String disclosurePhone = "";//爆料电话

	/**
	 * The field name starts with a capital letter, which is why its setter assigns it without
	 * this.
	 */
	private String WebColumnRelation = "";//栏目和网站专题关联表（与是否有修改时间）

	
	public String getWebColumnRelation() {
		return WebColumnRelation;
	}
	public void setWebColumnRelation(String webColumnRelation) {
		WebColumnRelation = webColumnRelation;
	}
	public String getShareAppAddressesUrl() {
		return shareAppAddressesUrl;
	}
	public void setShareAppAddressesUrl(String shareAppAddressesUrl) {
		this.shareAppAddressesUrl = shareAppAddressesUrl;
	}
	/**
	 * Declared after its accessors; like lastestVersion and the other unset addresses, it is null
	 * on a new object.
	 */
	private String shareAppAddressesUrl;//分享app地址
	
	public String getDisclosureBackImage() {
		return disclosureBackImage;
	}
	public void setDisclosureBackImage(String disclosureBackImage) {
		this.disclosureBackImage = disclosureBackImage;
	}
	public String getDisclosurePhone() {
		return disclosurePhone;
	}
	public void setDisclosurePhone(String disclosurePhone) {
		this.disclosurePhone = disclosurePhone;
	}
	public String getWeatherForeast() {
		return weatherForeast;
	}
	public void setWeatherForeast(String weatherForeast) {
		this.weatherForeast = weatherForeast;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getLastestVersion() {
		return lastestVersion;
	}
	public void setLastestVersion(String lastestVersion) {
		this.lastestVersion = lastestVersion;
	}
	public String getLastestVersionUrl() {
		return lastestVersionUrl;
	}
	public void setLastestVersionUrl(String lastestVersionUrl) {
		this.lastestVersionUrl = lastestVersionUrl;
	}
	public String getAboutServerAddress() {
		return aboutServerAddress;
	}
	public void setAboutServerAddress(String aboutServerAddress) {
		this.aboutServerAddress = aboutServerAddress;
	}
	public List getWeiboServerAddress() {
		return weiboServerAddress;
	}
	public void setWeiboServerAddress(List weiboServerAddress) {
		this.weiboServerAddress = weiboServerAddress;
	}
	public ArrayList<HashMap<String,String>> getWebsiteLinks() {
		return websiteLinks;
	}
	public void setWebsiteLinks(ArrayList<HashMap<String,String>> websiteLinks) {
		this.websiteLinks = websiteLinks;
	}
	public String getContentTemplateAddress() {
		return contentTemplateAddress;
	}
	public void setContentTemplateAddress(String contentTemplateAddress) {
		this.contentTemplateAddress = contentTemplateAddress;
	}
	public String getWeatherTemplateAddress() {
		return weatherTemplateAddress;
	}
	public void setWeatherTemplateAddress(String weatherTemplateAddress) {
		this.weatherTemplateAddress = weatherTemplateAddress;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getAdConfigAddress() {
		return adConfigAddress;
	}
	public void setAdConfigAddress(String adConfigAddress) {
		this.adConfigAddress = adConfigAddress;
	}
	
	public String toString() {
		return weatherTemplateAddress;
	}
	
}
