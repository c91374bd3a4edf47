package com.galtalix.platform.core.utils.bean;

/**
 * <p> 数据类型转换器接口</p>
 */
public interface Converter {

	/**
	 * @param targetType 目标类型
	 * @param value 源值
	 * @return 转换后的值
	 */
	public Object convert(Class targetType, Object value);
}
