/*
 * Collects one disclosure submission: creation time, user name, contact, theme, content and a list
 * of attached image entries. Only the image list has an initialiser.
 */
package com.galvovex.petroleummews.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscloseInfo {
	/**
	 * A long with no initialiser, so it reads 0 until setCreateTime is called.
	 */
	private long createTime;
	private String DiscloseUserName;      
	private String DiscloseContact;		 
	private String DiscloseTheme;        
	private String DiscloseContent;
	/**
	 * Starts as an empty list, so getDiscloseImagePaths returns a usable list on a new object; the
	 * getter returns this same list, letting callers add entries in place.
	 */
	private ArrayList<HashMap<String,Object>> DiscloseImagePaths = new ArrayList<HashMap<String,Object>>();//爆料图片list
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getDiscloseUserName() {
		return DiscloseUserName;
	}
	public void setDiscloseUserName(String discloseUserName) {
		DiscloseUserName = discloseUserName;
	}
	public String getDiscloseContact() {
		return DiscloseContact;
	}
	public void setDiscloseContact(String discloseContact) {
		DiscloseContact = discloseContact;
	}
	public String getDiscloseTheme() {
		return DiscloseTheme;
	}
	public void setDiscloseTheme(String discloseTheme) {
		DiscloseTheme = discloseTheme;
	}
	public String getDiscloseContent() {
		return DiscloseContent;
	}
	public void setDiscloseContent(String discloseContent) {
		DiscloseContent = discloseContent;
	}
	public ArrayList<HashMap<String,Object>> getDiscloseImagePaths() {
		return DiscloseImagePaths;
	}
	/**
	 * Replaces the list reference outright; passing null makes the getter return null afterwards.
	 */
	public void setDiscloseImagePaths(ArrayList<HashMap<String,Object>> list) {
		this.DiscloseImagePaths = list;
	}
}
