/*
 * Reflection helpers that lowercase class simple names, list declared fields, find a field by its
 * int value, and read or write a field by name on an object or its direct superclass. Writes first
 * pass the incoming value through the shared DataTypeConverter singleton, keyed by the field's
 * declared type, so text such as "12" can fill an int field. Reflection failures are printed or
 * turned into an empty or null result and are not rethrown.
 */
package com.galtalix.platform.core.utils.bean;

import com.galtalix.platform.core.utils.CollectionUtils;
import com.galtalix.platform.core.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bean操作工具类
 */
public class BeanUtils {
	
	/**
	 * 返回类名称小写字符串
	 *
	 * @param clazz 类 (可以为 "null")
	 * @return 类 名称 字符串 (如果类为 "null", 则返回 "null")
	 */
	public static String getClassName(Class clazz) {
		if (clazz == null) {
			return null;
		} else {
			return clazz.getSimpleName().toLowerCase();
		}
	}
	
	/**
	 * 返回类名称小写字符串
	 *
	 * @param object 对象 (可以为 "null")
	 * @return 类 名称 字符串 (如果类为 "null", 则返回 "null")
	 */
	public static String getClassName(Object object) {
		if (object == null) {
			return null;
		} else {
			return object.getClass().getSimpleName().toLowerCase();
		}
	}
	
	/**
	 * 根据传入类获取属性列表
	 */
	@SuppressWarnings({ "rawtypes" })
	public static List<Field> getFieldList(Class clazz){
		if(clazz == null){
			// This is the shared immutable empty list, so callers must not add to the result on
			// this path.
			return Collections.EMPTY_LIST;
		}
		List<Field> list = new ArrayList<Field>();
		
		// Only the class itself and its direct superclass are scanned, so fields declared further
		// up the hierarchy are left out.
		CollectionUtils.addToList(clazz.getDeclaredFields(), list);
		
		Class superclass = clazz.getSuperclass();
		if(superclass != null){
			CollectionUtils.addToList(superclass.getDeclaredFields(), list);
		}
		
		return list;
	}
	
	/**
	 * 根据传入类获取包含指定前缀属性列表, 仅包含本身的属性
	 */
	@SuppressWarnings({ "rawtypes" })
	public static List<Field> getFieldListWithPrefix(Class clazz, String prefix){
		if((clazz == null) || StringUtils.isBlank(prefix)){
			return Collections.EMPTY_LIST;
		}
		List<Field> list = new ArrayList<Field>();
		
		for (Field field : clazz.getDeclaredFields()) {
			// The match is case-sensitive, so prefix "is" keeps isActive but not IsActive.
			if((field != null) && field.getName().startsWith(prefix)){
				list.add(field);
			}
		}
		
		
		return list;
	}
	
	/**
	 * 根据传入类与传入值获取匹配到的属性名称
	 */
	@SuppressWarnings({ "rawtypes" })
	public static String getFieldNameWithValue(Class clazz, int type){
		if(clazz == null){
			// A null class gives an empty string, while finding no match gives null, so callers
			// must handle both.
			return "";
		}
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			// Reads each field as a static int, so the class argument is ignored. A field that
			// cannot be read this way is skipped.
			try {
				int value = field.getInt(clazz);
				if(value == type){
					// The first match in getDeclaredFields order wins, and the JDK does not
					// specify that order.
					return field.getName();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 获取属性值，支持父类属性
	 */
	public static String getProperty(Object object,String fieldName){   
	    if(object == null || StringUtils.isBlank(fieldName)){
	    	return "";
	    }
	    Field field = null;
	    Object ret = null;
	    try {   
	        // If the field is not found here, field stays null and the superclass lookup below
	        // runs; if the field exists but reading it fails, field is already set and the
	        // superclass is not tried.
	        field = object.getClass().getDeclaredField(fieldName);   
	    	field.setAccessible(true);
	        ret = field.get(object);   
	    } catch (Exception e) {   //这里甚么都不要做
	     	   
	    }   
	    if(field == null){
        	try {
        		field = object.getClass().getSuperclass().getDeclaredField(fieldName);
        		field.setAccessible(true);
        		ret = field.get(object);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	    
	    // A missing field and a null field value both come back as an empty string; any other
	    // value goes through String.valueOf, so 5 gives "5".
	    return (ret == null) ? "" : String.valueOf(ret);
	    
	}
	
	/**
     * 为属性设置值，支持父类属性
     */
	public static void setProperty(Object object,String property,Object value) {
		// A null value is ignored, so this method cannot clear a field to null.
		if((object == null) || StringUtils.isBlank(property) || value == null){
			return;
		}
        Field field = null;
        Object converted =null;
        try {
            field = object.getClass().getDeclaredField(property);
            // The conversion is keyed by the declared type: for an int field, "42" goes through
            // NumberConverter and becomes an Integer, which field.set unboxes.
            converted = DataTypeConverter.instance().convert(
                    field.getType(), value);
            field.setAccessible(true);
            field.set(object, converted);   
        }catch (Exception e) { 
            e.printStackTrace(); 
        }
        
        // Only a field missing from the object's own class leads here; if the conversion or the
        // set fails there, field is non-null and the superclass is skipped.
        if(field == null){
        	try {
        		field = object.getClass().getSuperclass().getDeclaredField(property);
        		converted = DataTypeConverter.instance().convert(
        				field.getType(), value);
        		field.setAccessible(true);
        		field.set(object, converted);  
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        

	}
}
