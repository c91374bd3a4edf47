/*
 * Maps a value's lowercased text to Boolean by exact match against fixed true and false word
 * lists, and returns the default for anything else.
 */
package com.galtalix.platform.core.utils.bean;

/**
 * <p> Boolean 数据类型转换器</p>
 */
public class BooleanConverter
		extends
			AbstractConverter {	
	
	private static final String[] trueStrings = { "true", "yes", "y", "on", "1" };

	private static final String[] falseStrings = { "false", "no", "n", "off", "0" };
	
	public BooleanConverter(Object defaultValue) {
		super(defaultValue);
	}	
	
	/**
	 * @see com.galtalix.platform.core.utils.bean.Converter#convert(Class targetType, Object value)
	 */
	public Object convert(Class targetType, Object value) {
		// The text is not trimmed: "Yes" matches, but " yes" or "2" falls through to defaultValue,
		// which DataTypeConverter registers as FALSE.
		String s = value.toString().toLowerCase();
		for(int i = 0; i < trueStrings.length; i++) { 
			if( trueStrings[i].equals(s)) {
				return Boolean.TRUE;
			}
		}
		for(int i = 0; i < falseStrings.length; i++) { 
			if( falseStrings[i].equals(s)) {
				return Boolean.FALSE;
			}
		}
		return defaultValue;
	}
	
}
