/*
 * A holder for one followed author, with getters and setters only. It is Serializable, so a whole
 * instance can be put into an Intent or Bundle and read back.
 */
package com.galvovex.petroleummews.bean;

import java.io.Serializable;

/**
 * An author the user follows, as myAuthorView sends it: id, name, duty, description, url (photo)
 * and isSubAuthor.
 */
public class FocusData implements Serializable {
	/**
	 * Kept fixed so the serialised form keeps its identity when the class is recompiled; raise it
	 * when a change makes earlier serialised data incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String duty;
	private String description;
	private String url;
	private boolean isSubAuthor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getIsSubAuthor() {
		return isSubAuthor;
	}

	public void setIsSubAuthor(boolean isSubAuthor) {
		this.isSubAuthor = isSubAuthor;
	}
}
