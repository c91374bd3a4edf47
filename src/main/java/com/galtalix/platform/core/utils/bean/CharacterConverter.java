/*
 * Converts any value to a Character holding the first character of its toString text.
 */
package com.galtalix.platform.core.utils.bean;

/**
 * <p> Character 数据类型转换器</p>
 */
public class CharacterConverter
		extends
			AbstractConverter {
	
	public CharacterConverter(Object defaultValue) {
		super(defaultValue);		
	}
	
	
	/**
	 * @see com.galtalix.platform.core.utils.bean.Converter#convert(Class targetType, Object value)
	 */
	public Object convert(Class targetType, Object value) {
		if( (targetType == null) || (value == null) ) {
			return defaultValue;
		}
		// For example "abc" gives 'a', while an empty string makes charAt throw
		// StringIndexOutOfBoundsException.
		return new Character(value.toString().charAt(0));
	}
}
