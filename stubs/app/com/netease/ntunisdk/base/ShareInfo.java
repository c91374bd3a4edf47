/* Stand-in for the NetEase SDK's share message (com.netease.ntunisdk.base.ShareInfo); see SdkMgr. */
package com.netease.ntunisdk.base;

public class ShareInfo {

	private String title, text, link, image, desc, scope, timelineType, toUser, toUserList, type;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setTimelineType(String timelineType) {
		this.timelineType = timelineType;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public void setToUserList(String toUserList) {
		this.toUserList = toUserList;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "title=" + title + " text=" + text + " link=" + link + " image=" + image + " desc=" + desc
				+ " scope=" + scope + " timelineType=" + timelineType + " toUser=" + toUser
				+ " toUserList=" + toUserList + " type=" + type;
	}
}
