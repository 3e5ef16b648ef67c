package com.galvovex.petroleummews.bean;

import java.util.ArrayList;

/**
 * A page of comments on a live post, {list:[comment]}.
 */
public class SeeDiscussGroup {
	public ArrayList<Comment> list;
}
