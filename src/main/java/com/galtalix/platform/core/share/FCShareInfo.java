/*
 * Plain holder of what a share carries: ten String fields read through getters. Only title, text,
 * link and image can be set, and each setter stores the value as given, with no check for null,
 * empty or white-space text, so whatever the caller passes is what later readers get.
 */
package com.galtalix.platform.core.share;

/**
 * What the game shares. FCUnityManager fills title, text, link and image; the other fields stay
 * null.
 */
public class FCShareInfo {

	private String title;
	private String text;
	private String link;
	private String image;
	private String desc;
	private String scope;
	private String timelineType;
	private String toUser;
	private String toUserList;
	private String type;

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	public String getScope() {
		return scope;
	}

	public String getText() {
		return text;
	}

	public String getTimelineType() {
		return timelineType;
	}

	public String getTitle() {
		return title;
	}

	public String getToUser() {
		return toUser;
	}

	public String getToUserList() {
		return toUserList;
	}

	public String getType() {
		return type;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
