/*
 * Serializable holder of the paper list and its version number.
 */
package com.galvovex.petroleummews.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报纸列表（getPapers），缓存在ACache中
 */
public class EPaperResponse implements Serializable {
	public long version;
	public List<Paper> papers;

	/**
	 * Paper is a non-static inner class, so serializing one also writes its enclosing
	 * EPaperResponse.
	 */
	public class Paper implements Serializable {
		public int id;
		public String name;
		public String code;
	}
}
