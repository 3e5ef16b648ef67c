/*
 * A mutable holder for one image of an article's content. Each field is a String set through its
 * own setter, and callers can read back the title and the URL.
 */
package com.galvovex.petroleummews.bean;

/**
 * One image of an article's content.
 */
public class NewsContentImages {
	private String imageIndex;
	private String imageTitle;
	private String imageUrl;
	private String imageAbstract;

	public void setImageIndex(String imageIndex) {
		this.imageIndex = imageIndex;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageAbstract(String imageAbstract) {
		this.imageAbstract = imageAbstract;
	}
}
