/*
 * Converts numbers, booleans, dates and text into a numeric wrapper, a primitive class, BigDecimal
 * or BigInteger. convert first turns the input into a Number: booleans become 1 or 0, and text is
 * parsed by the String toNumber. The Number toNumber then reshapes that Number into the target
 * class. It range-checks Byte, Short and Integer on both bounds and Float only on the upper one,
 * and throws ConversionException when a check fails or the target is not a supported number type.
 */
package com.galtalix.platform.core.utils.bean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * <p> Number 数据类型转换器</p>
 */
public class NumberConverter
		extends
			AbstractConverter {
	
	private static final Integer ZERO = new Integer(0);

	private static final Integer ONE = new Integer(1);
	
	public NumberConverter(Object defaultValue) {
		super(defaultValue);		
	}
	
	/**
	 * Convert a Number to a primitive Number type 
	 * or reasonable Number subclass.
	 * 将Number转换为基本类型及常用子类
	 * @param value the converted value
	 * @return the primitive or Number
	 */
	private Number toNumber(Class sourceType, Class targetType, Number value) {		
		Number newValue = value;
		// A value already of the target class is returned as is, which also ends the second pass
		// when parsing has already produced that class.
		if( !targetType.equals(value.getClass()) ){
			if( targetType.equals(Byte.class) ) {
				// Validate range
	    		long longValue = value.longValue(); 
	            // Range is checked on longValue, so 200 is "too large" for Byte and -129 "too
	            // small"; fractions are truncated, so 3.7 becomes 3.
	            if( longValue > Byte.MAX_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too large for " + targetType);
	            }
	            if( longValue < Byte.MIN_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too small " + targetType);
	            }
				newValue = new Byte(value.byteValue());

			}else if( "byte".equalsIgnoreCase(targetType.getName()) ) {
				// Primitive targets are matched by class name and narrowed with the xxxValue
				// methods directly, without the range checks the wrapper branches apply.
				newValue = new Byte(value.byteValue());

			}else if( targetType.equals(Short.class) ) {				
	    		// Validate range
	    		long longValue = value.longValue(); 
	            if( longValue > Short.MAX_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too large for " + targetType);
	            }
	            if( longValue < Short.MIN_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too small " + targetType);
	            }
				newValue = new Short(value.shortValue());
				
			} else if( "short".equalsIgnoreCase(targetType.getName()) ) {
				newValue = new Short(value.shortValue());

			} else if( targetType.equals(Integer.class) ) {
	    		// Validate range
	    		long longValue = value.longValue(); 
	            if( longValue > Integer.MAX_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too large for " + targetType);
	            }
	            if( longValue < Integer.MIN_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too small " + targetType);
	            }                
				newValue = new Integer(value.intValue());
				
			} else if( "int".equalsIgnoreCase(targetType.getName()) ) {
				newValue = new Integer(value.intValue());

			} else if( targetType.equals(Long.class) ) {
				newValue = new Long(value.longValue());

			} else if( "long".equalsIgnoreCase(targetType.getName()) ) {
				newValue = new Long(value.longValue());

			} else if( targetType.equals(Float.class) ) {
	    		// Validate range
	    		double doubleValue = value.doubleValue(); 
	            if( doubleValue > Float.MAX_VALUE ) {
					throw new ConversionException(sourceType + " value '" + value
							+ "' is too large for " + targetType);
	            }                
				newValue = new Float(value.floatValue());
				
			} else if( "float".equalsIgnoreCase(targetType.getName()) ) {
				newValue = new Float(value.floatValue());

			} else if( targetType.equals(Double.class) ) {
				newValue = new Double(value.doubleValue());

			} else if( "double".equalsIgnoreCase(targetType.getName()) ) {
				newValue = new Double(value.doubleValue());

			} else if( targetType.equals(java.math.BigDecimal.class) ) {
				if( (value instanceof Float)  ||
					(value instanceof Double) ) {
					// Float and Double go through toString to keep their decimal text, so 0.1f
					// becomes 0.1 rather than the binary expansion of the float.
					newValue = new java.math.BigDecimal(value.toString());
				} else if (value instanceof BigInteger) { 
					newValue = new java.math.BigDecimal(((BigInteger) value));
				} else {
					// Other integral types are widened through longValue.
					newValue = java.math.BigDecimal.valueOf(value.longValue());
				}
				
			} else if( targetType.equals(java.math.BigInteger.class) ) {
				if( value instanceof java.math.BigDecimal ) {
					// toBigInteger drops the fraction, so 3.9 becomes 3; other types, Double
					// included, are truncated through longValue.
					newValue = ((java.math.BigDecimal)value).toBigInteger();
				} else {
					newValue = java.math.BigInteger.valueOf(value.longValue());
				}

			} else {
				throw new ConversionException(getClass() + " cannot handle conversion from '"
						+ sourceType + "' to '" + targetType + "'");
			}
		}
		return newValue;
	}	
	
	/**
	 * Convert a String to a reasonable Number subclass
	 * 将String转换为基本类型及常用子类
	 * 
	 * @param value the converted value
	 * @return the transformed value as a Number
	 */
	private Number toNumber(Class sourceType, Class targetType, String value) {
	    	Number newValue = null;
			if( targetType.equals(Byte.class) ) {
				// The wrapper targets use the wrapper's String constructor, which throws
				// NumberFormatException, not ConversionException, on bad text.
				newValue = new Byte(value);
			} else if( targetType.equals(Short.class) ) {
				newValue = new Short(value);
			} else if( targetType.equals(Integer.class) ) {
				newValue = new Integer(value);
			} else if( targetType.equals(Long.class) ) {
				newValue = new Long(value);
			} else if( "long".equalsIgnoreCase(targetType.getName()) ) {
				// Primitive long is named here; every other primitive target reaches the String
				// branch below.
				newValue = new Long(value);
			} else if( targetType.equals(Float.class) ) {
				newValue = new Float(value);
			} else if( targetType.equals(Double.class) ) {
				newValue = new Double(value);
			} else if( targetType.equals(BigDecimal.class) ) {
				newValue = new BigDecimal(value);
			} else if( targetType.equals(BigInteger.class) ) {
				newValue = new BigInteger(value);
			} else if( sourceType.equals(String.class) ) {		
			    	// These targets parse as a Long first, and the caller's second toNumber
			    	// narrows the result: "42" for int.class becomes Long 42, then Integer 42.
			    	newValue = Long.parseLong(value);	    		
			} else {
				throw new ConversionException( getClass() + " cannot handle conversion from '"
						+ sourceType + "' to '" + targetType + "'");
			}
			
			return newValue;
	}
	
	/**
	 * @see com.galtalix.platform.core.utils.bean.Converter#convert(Class targetType, Object value)
	 */	
	public Object convert(Class targetType, Object value) {
		// Get the source type
		Class sourceType = value.getClass();
		
		if( value instanceof Number ) { 
			return toNumber(sourceType, targetType, (Number) value);
		} else
		
		if( value instanceof Boolean ) {
			// true becomes Integer 1, which the Number pass then adapts, so true for Double.class
			// gives 1.0.
			return toNumber(sourceType, targetType, ((Boolean) value).booleanValue() ? ONE : ZERO);
		} else
		
		if( value instanceof Date && Long.class.equals(targetType)) {
		    // A Date or Calendar becomes epoch milliseconds only when the target is the Long
		    // wrapper.
		    return new Long(((Date)value).getTime());
		}
		if( value instanceof Calendar && Long.class.equals(targetType)){
			return new Long(((Calendar)value).getTime().getTime());
		}
		// This runs in two passes: the trimmed text is parsed to some Number, which is then
		// converted to the exact target. For example, " 7 " for Byte.class parses straight to Byte
		// 7, and the second pass returns it unchanged.
		return toNumber(sourceType, targetType, toNumber(sourceType, targetType, value.toString().trim()));
	}
	

	
}
