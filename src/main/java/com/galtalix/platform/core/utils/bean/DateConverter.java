/*
 * Converts Timestamp, Date, Calendar, Long and text values into java.util.Date, Calendar,
 * java.sql.Date, Time or Timestamp. convert reduces the input to epoch milliseconds where it can
 * and passes them to the long toDate, which builds the requested type. Any other input goes
 * through the String toDate, which accepts only the JDBC escape formats. An unsupported target
 * raises ConversionException.
 */
package com.galtalix.platform.core.utils.bean;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * <p> Date,Calendar,java.sql.Date,java.sql.Time,java.sql.Timestamp数据类型转换器</p>
 */
public class DateConverter
		extends
			AbstractConverter {
	
	public DateConverter(Object defaultValue) {
		super(defaultValue);		
	}
	
	/**
	 * @see com.galtalix.platform.core.utils.bean.Converter#convert(Class targetType, Object value)
	 */
	public Object convert(Class targetType, Object value) {
		// Timestamp is tested before Date because it is a Date subclass, and the Date branch would
		// otherwise take it.
		if(value instanceof Timestamp){
			Timestamp t = (Timestamp)value;
			long time = t.getTime();
			long second = time / 1000;
			long millisecond = second * 1000;


			int nano = t.getNanos();
			int nanoToMille = nano/1000000;

			// The result is whole seconds plus milliseconds taken from the nanos: getTime 12345
			// with nanos 345000000 gives 12000 + 345 = 12345, and precision below a millisecond is
			// dropped.
			return toDate(targetType, millisecond+nanoToMille);
		}else if (value instanceof Date) {
			return toDate(targetType, ((Date) value).getTime());
		} else if (value instanceof Calendar) {
			return toDate(targetType, ((Calendar) value).getTime().getTime());
		} else if (value instanceof Long) {
			// A Long is treated as epoch milliseconds.
			return toDate(targetType, ((Long) value).longValue());
		} else {
			// Strings, and any other type by its trimmed text, can only become java.sql.Date, Time
			// or Timestamp; java.util.Date and Calendar targets throw.
			return toDate(targetType, value.toString().trim());
		}
	}
	
	/**
	 * 将long型日期转换为对应日期
	 * @param type 日期类型
	 * @param value 转换值
	 * @return 转换后的日期
	 */
	private Object toDate(Class type, long value) {
		
		Object result = null;
	   if (type.equals(Date.class)) {
		   result = new Date(value);
	   } else if (type.equals(java.sql.Date.class)) {
		   result = new java.sql.Date(value);
	   } else if (type.equals(Time.class)) {
		   result = new Time(value);
	   } else if (type.equals(Timestamp.class)) {
		   result = new Timestamp(value);
	   } else if (type.equals(Calendar.class)) {
		   Calendar c = Calendar.getInstance();
		   c.setTime(new Date(value));
		   // Leniency is turned off after setTime, so it governs later field changes on the
		   // returned Calendar.
		   c.setLenient(false);
		   return c;
	   }else{
			throw new ConversionException(getClass() + " cannot handle conversion to '"
						+ type + "'");			
	   }
	   
	   return result;
	}
	
	/**
	 * 将字符串日期转换为对应日期
	 * @param type 日期类型
	 * @param value 转换值
	 * @return 转换后的日期
	 */
	private Object toDate(Class type, String value) {
		Object result = null;
		if (type.equals(java.sql.Date.class)) {
			try {
				result = java.sql.Date.valueOf(value);
			} catch (IllegalArgumentException e) {
				throw new ConversionException("String must be in JDBC format [yyyy-MM-dd] "
				            + "to create a java.sql.Date");
			}
	   } else if (type.equals(Time.class)) {
	   	    try {
					result = Time.valueOf(value);
			    } catch (IllegalArgumentException e) {
					throw new ConversionException("String must be in JDBC format [HH:mm:ss] "
					            + "to create a java.sql.Time");
			    }
	   } else if (type.equals(Timestamp.class)) {
	   		try {
				result = Timestamp.valueOf(value);
			} catch (IllegalArgumentException e) {
				throw new ConversionException("String must be in JDBC format "
				            + "[yyyy-MM-dd HH:mm:ss.fffffffff] "
				            + "to create a java.sql.Timestamp");
			}
	   } else {
			throw new ConversionException(getClass() + " does not support default String to '"
						+ type + "' conversion.");
	   }
	   return result;
	}
	
	/**
	 * 将源日期转换为字符串日期
	 * @param value 源值
	 * @return 字符串日期
	 */
	protected String convertToString(Object value) {
		Date date = null;
		if (value instanceof Date) {
			date = (Date) value;
		}
		else if (value instanceof Calendar) {
			date = ((Calendar) value).getTime();
		}	
		else if (value instanceof Long) {
			date = new Date( ((Long) value).longValue() );
		}
		
		// Values other than Date, Calendar and Long fall back to their own toString, and a null
		// value throws here.
		return (date == null) ? value.toString() : date.toString();
	}	
	
}
