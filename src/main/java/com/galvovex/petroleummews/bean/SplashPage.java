package com.galvovex.petroleummews.bean;

/**
 * The splash ad read from the config file: its type (0 picture, 1 web link, 2 video), how many
 * seconds it stays, the link, the picture and the article it opens. Pages sort by display order.
 */
public class SplashPage implements Comparable<SplashPage> {
	private int pageType;
	private int residenceTime;
	private String webLinkURL;
	private String fileUrl;
	private String fileName;
	private String adArticalInfo;
	private int articleId;
	private int displayOrder;

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getResidenceTime() {
		return residenceTime;
	}

	public void setResidenceTime(int residenceTime) {
		this.residenceTime = residenceTime;
	}

	public String getWebLinkURL() {
		return webLinkURL;
	}

	public void setWebLinkURL(String webLinkURL) {
		this.webLinkURL = webLinkURL;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAdArticalInfo() {
		return adArticalInfo;
	}

	public void setAdArticalInfo(String adArticalInfo) {
		this.adArticalInfo = adArticalInfo;
	}

	public int getArticleId() {
		return articleId;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	@Override
	public int compareTo(SplashPage another) {
		return displayOrder - another.displayOrder;
	}
}
