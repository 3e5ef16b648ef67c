package com.galvovex.petroleummews.bean;

import java.util.ArrayList;

/**
 * The hot comments of an article, {list:[comment]} as discussHot sends them.
 */
public class XDKBComment {
	public ArrayList<Comment> list;

	public ArrayList<Comment> getComments() {
		return list;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.list = comments;
	}
}
