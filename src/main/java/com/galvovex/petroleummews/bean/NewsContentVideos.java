/*
 * A mutable holder for one video of an article's content: five String fields, each written through
 * its own setter.
 */
package com.galvovex.petroleummews.bean;

/**
 * One video of an article's content.
 */
public class NewsContentVideos {
	/**
	 * Text like the rest, so an index must be parsed before it is used as a number.
	 */
	private String videoIndex;
	private String videoTitle;
	private String videoAbstract;
	private String videoImageUrl;
	private String videoUrl;

	public void setVideoIndex(String videoIndex) {
		this.videoIndex = videoIndex;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public void setVideoAbstract(String videoAbstract) {
		this.videoAbstract = videoAbstract;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
