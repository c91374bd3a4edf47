/*
 * Holds the fallback value that a converter subclass returns when it has nothing to convert.
 */
package com.galtalix.platform.core.utils.bean;

/**
 * <p> 转换器基类, 保存无法转换时使用的默认值</p>
 */
public abstract class AbstractConverter
		implements
			Converter {

	protected Object defaultValue;

	public AbstractConverter(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
