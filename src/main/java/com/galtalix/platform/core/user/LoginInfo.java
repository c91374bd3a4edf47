/*
 * Mutable holder for one login result: a new-account flag, a message and a free-form ext string,
 * each set and read through plain accessors.
 */
package com.galtalix.platform.core.user;

public class LoginInfo {

	private boolean isNew;
	
	private String message;
	
	private String ext;

	public String getExt() {
		return ext;
	}

	public String getMessage() {
		return message;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
}
