/*
 * Converts by calling toString and ignores targetType; for null it returns the stored default as
 * it is, which need not be a String.
 */
package com.galtalix.platform.core.utils.bean;

/**
 * <p> String 数据类型转换器</p>
 */
public class StringConverter
		extends
			AbstractConverter {

	public StringConverter(Object defaultValue) {
		super(defaultValue);
	}

	/**
	 * @see com.galtalix.platform.core.utils.bean.Converter#convert(Class targetType, Object value)
	 */
	public Object convert(Class targetType, Object value) {
		if (value == null) {
			return defaultValue;
		}
		return value.toString();
	}
}
