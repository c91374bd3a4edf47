/*
 * Holds one eagerly created, shared registry from target Class to Converter, and hands each
 * conversion to the converter registered for that exact target type. Primitive and wrapper classes
 * are registered as separate keys, and numbers, booleans, characters, strings and the date types
 * each get their own converter. register and clear change that single instance, so any change
 * affects every caller of instance().
 */
package com.galtalix.platform.core.utils.bean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 数据类型转换器</p>
 */
public class DataTypeConverter{
	
	private static final Integer ZERO = new Integer(0);

	private static final Character SPACE = new Character(' ');
	
	private static DataTypeConverter instance = new DataTypeConverter();
	
	/**
	 * Keys are matched with Class equality, so a subclass of a registered type is not found.
	 */
	private Map map = new HashMap();
	
	private DataTypeConverter(){
		init();
	}
	
	/**
	 * 初始化支持的数据类型
	 */
	private void init(){
		//默认值，当无法识别时使用这个参数
		register( boolean.class, new BooleanConverter(Boolean.FALSE));
		register( byte.class, new NumberConverter(ZERO));
		register( char.class, new CharacterConverter(SPACE));
		register( double.class, new NumberConverter(ZERO));
		register( float.class, new NumberConverter(ZERO));
		// int.class is a different key from Integer.class, so an Integer value for an int target
		// misses the same-class shortcut in convert and goes to NumberConverter.
		register( int.class, new NumberConverter(ZERO));
		register( long.class, new NumberConverter(ZERO));
		register( short.class, new NumberConverter(ZERO));

		BigDecimal bdZero = new BigDecimal("0.0");
		BigInteger biZero = new BigInteger("0");
		
		register( Boolean.class, new BooleanConverter(Boolean.FALSE));		
		register( BigDecimal.class, new NumberConverter(bdZero));
		register( BigInteger.class, new NumberConverter(biZero));
		register( Byte.class, new NumberConverter(ZERO));
		register( Character.class, new CharacterConverter(SPACE));		
		register( Double.class, new NumberConverter(ZERO));
		register( Float.class, new NumberConverter(ZERO));
		register( Integer.class, new NumberConverter(ZERO));
		register( Long.class, new NumberConverter(ZERO));
		register( Short.class, new NumberConverter(ZERO));
		
		register( String.class, new StringConverter(""));
		
		register( Date.class, new DateConverter(null));
		register( Calendar.class, new DateConverter(null));
		register( java.sql.Date.class, new DateConverter(null));
		register( Time.class, new DateConverter(null));
		register( Timestamp.class, new DateConverter(null));
	}
	
	/**
	 * 获取 DataTypeConverter 实例，DataTypeConverter全局可以使用一个实例完成所有的转换，无须重复创建
	 * 
	 * @return 返回 DataTypeConverter 实例
	 */
	public static DataTypeConverter instance(){
		return instance;
	}
	
	/**
	 * 为已注册的类返回对应的转换器
	 * @param sourceType 目标类型
	 * @return 该类型注册的转换器
	 */
	private Converter lookup(Class sourceType) {
		return (Converter) this.map.get(sourceType);
	}
	
	/**
	 * 清除所有的转换器
	 */
	public void clear(){
		// After this, every convert call returns its value unchanged until types are registered
		// again.
		map.clear();
	}
	
	/**
	 * <p>
	 * 转换类型，目前支持以下模式：<br>
	 * 1.如果类型相同，则直接返回<br>
	 * 2.如果类型不存在于转换器中，返回原对象<br>
	 * 3.以上无法识别，则使用已注册的转换器转换
	 * </p>
	 * @param type 目标类型
	 * @param value 源值
	 * @return 返回转换后的值
	 */
	public Object convert(Class type, Object value) {
		// Short-circuit null return without an obvious conversion error
		if ((type == null) || (value == null)) {
			return value;
		}
		
		// 目标类型与源类型相同，则直接返回,无须转换
		if( type.equals(value.getClass()) ){
			return value;
		}
	
		// 已注册类型
		Converter converter = lookup(type);
		// An unregistered target gets the original object back, so a caller such as a reflective
		// field set receives an unconverted value.
		if( converter == null ){
			return value;
		}
		return converter.convert(type, value);
	}
	
	
	/**
	 * 将指定类型注册到转换器
	 * @param type 目标类型
	 * @param converter the converter to register
	 */
	public void register(Class type, Converter converter) {
		// Registering the same type a second time replaces the earlier converter.
		this.map.put(type, converter);
	}	
	
}
