/*
 * Checked exception carrying a numeric code beside its message; the message-only constructor and
 * the shared CONNECT instance both use -1, so code -1 alone does not tell them apart.
 */
package com.galtalix.platform.core.web;

/**
 * A failed portal call: the server's code and message, or a local failure with its message.
 */
public class ServiceException extends Exception {

	/**
	 * The portal could not be reached.
	 */
	public static final ServiceException CONNECT = new ServiceException(-1, "connect error");

	private final int code;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ServiceException(String message) {
		this(-1, message);
	}

	public int getCode() {
		return code;
	}
}
