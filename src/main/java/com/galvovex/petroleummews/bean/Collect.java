/*
 * Describes one saved item: ids, URL, icon, title and abstract, plus two helpers that turn the
 * attribute and news ids into storage paths under a given base directory.
 */
package com.galvovex.petroleummews.bean;

import java.io.File;

public class Collect {
	
	private int collectID;
	private String theUrl;
	private String theIcon;
	private String theTitle;
	private String theAbstract;
	private int theNewsID;
	private int theAttrID;
	

	public int getCollectID() {
		return collectID;
	}

	public void setCollectID(int collectID) {
		this.collectID = collectID;
	}

	public String getTheUrl() {
		return theUrl;
	}

	public void setTheUrl(String theUrl) {
		this.theUrl = theUrl;
	}

	public String getTheIcon() {
		return theIcon;
	}

	public void setTheIcon(String theIcon) {
		this.theIcon = theIcon;
	}

	public String getTheTitle() {
		return theTitle;
	}

	public void setTheTitle(String theTitle) {
		this.theTitle = theTitle;
	}

	public String getTheAbstract() {
		return theAbstract;
	}

	public void setTheAbstract(String theAbstract) {
		this.theAbstract = theAbstract;
	}

	public int getTheNewsID() {
		return theNewsID;
	}

	public void setTheNewsID(int theNewsID) {
		this.theNewsID = theNewsID;
	}

	public int getTheAttrID() {
		return theAttrID;
	}

	public void setTheAttrID(int theAttrID) {
		this.theAttrID = theAttrID;
	}
	
	//自定义文件路径(跟稿件类别关联)
	public String toFile(String path){
		// Nests the file under a folder named by the attribute id, then names the file from both
		// ids; with path "/data", attribute 3 and news 42 on Android this gives
		// "/data/3/attId_3_newsId_42".
		return path + File.separator + this.getTheAttrID() + File.separator + "attId_" + this.getTheAttrID() + "_newsId_" + this.getTheNewsID();
	}
	//自定义文件路径(跟稿件类别关联)
	public String toFolder(String path){
		// Uses the same folder scheme but ends in the bare news id, so the example above yields
		// "/data/3/42"; that folder and the file from toFile sit side by side under "/data/3".
		return path + File.separator + this.getTheAttrID() + File.separator + this.getTheNewsID();
	}
}
