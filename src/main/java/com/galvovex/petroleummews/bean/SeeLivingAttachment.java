package com.galvovex.petroleummews.bean;

import java.io.Serializable;

/**
 * A picture ("1") or video ("2") attached to a live post.
 */
public class SeeLivingAttachment implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String url;
}
