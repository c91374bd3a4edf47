/*
 * Unchecked, so converters can throw it without declaring it.
 */
package com.galtalix.platform.core.utils.bean;

/**
 * <p> 类型转换失败</p>
 */
public class ConversionException extends RuntimeException {

	public ConversionException(String message) {
		super(message);
	}
}
