package com.galvovex.petroleummews.bean;

import java.util.ArrayList;

/**
 * A page of live posts, {list:[…]}.
 */
public class SeeLivingGroup {
	public ArrayList<SeeLiving> list;
}
