package com.galvovex.petroleummews.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One live ("see") post as liveView sends it; fastjson fills the fields by the server's key names.
 */
public class SeeLiving implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fileId;
	public String title;
	public String content;
	public String publishtime;
	public String user;
	public String userID;
	public String userIcon;
	public String location;
	public double distance;
	public int countDiscuss;
	public int countPraise;
	public ArrayList<SeeLivingAttachment> attachments;
}
