/*
 * Tests BeanUtils, which sets and reads fields by name, converting values through
 * DataTypeConverter. It also tests the converter's rules: boolean words, range checks for wrappers
 * but narrowing for primitives, timestamp and JDBC text dates, pass-through for types with no
 * converter, and field lookups by prefix and by constant value.
 */
package com.galtalix.platform.core.utils.bean;

import static org.junit.Assert.*;

import com.galtalix.platform.core.ErrorCode;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class BeanUtilsTest {

	/**
	 * Hero inherits name from Unit, so the field lookups must cover superclass fields.
	 */
	static class Unit {
		String name;
	}

	static class Hero extends Unit {
		int level;
		boolean vip;
		double gold;
		Date born;
		java.sql.Date joined;
	}

	private static final DataTypeConverter converter = DataTypeConverter.instance();

	/**
	 * Passes only when convert throws ConversionException; fail's AssertionError is not caught, so
	 * it ends the test.
	 */
	private static void assertRefused(Class<?> type, Object value) {
		try {
			converter.convert(type, value);
			fail(value + " to " + type);
		} catch (ConversionException expected) {
		}
	}

	@Test
	public void fillsBeanFromStringsAndOtherTypes() {
		Hero hero = new Hero();
		BeanUtils.setProperty(hero, "level", "12");
		// "yes" converts to true, and getProperty hands values back as text, so it reads "true".
		BeanUtils.setProperty(hero, "vip", "yes");
		BeanUtils.setProperty(hero, "gold", 2.5f);
		// A long is taken as epoch millis; 86400000 is one day.
		BeanUtils.setProperty(hero, "born", 86400000L);
		BeanUtils.setProperty(hero, "joined", "2026-12-16");
		BeanUtils.setProperty(hero, "name", 7);

		assertEquals("12", BeanUtils.getProperty(hero, "level"));
		assertEquals("true", BeanUtils.getProperty(hero, "vip"));
		assertEquals(2.5, hero.gold, 0);
		assertEquals(86400000L, hero.born.getTime());
		assertEquals("2026-12-16", BeanUtils.getProperty(hero, "joined"));
		assertEquals("7", BeanUtils.getProperty(hero, "name"));

		// A null value leaves the field as it was, and an unknown property reads as "" instead of
		// throwing.
		BeanUtils.setProperty(hero, "name", null);
		assertEquals("7", hero.name);
		assertEquals("", BeanUtils.getProperty(hero, "missing"));
	}

	@Test
	public void booleanWordsAndDefault() {
		assertEquals(Boolean.TRUE, converter.convert(Boolean.class, "On"));
		assertEquals(Boolean.TRUE, converter.convert(boolean.class, 1));
		assertEquals(Boolean.FALSE, converter.convert(Boolean.class, "N"));
		// An unrecognised word gives false, not an exception.
		assertEquals(Boolean.FALSE, converter.convert(Boolean.class, "maybe"));
	}

	@Test
	public void wrapperRangesAreCheckedAndPrimitivesNarrowed() {
		// Wrapper targets refuse values out of range, for example 128 is above Byte's 127 and
		// -40000 below Short's -32768.
		assertRefused(Byte.class, 128);
		assertRefused(Short.class, -40000L);
		assertRefused(Integer.class, Long.MAX_VALUE);
		assertRefused(Float.class, Double.MAX_VALUE);
		// A fraction is truncated: 2.9 becomes 2.
		assertEquals(Integer.valueOf(2), converter.convert(Integer.class, 2.9));
		// Primitive targets narrow instead: 300 - 256 = 44 for byte, and 70000 - 65536 = 4464 for
		// short.
		assertEquals(Byte.valueOf((byte) 44), converter.convert(byte.class, 300));
		assertEquals(Short.valueOf((short) 4464), converter.convert(short.class, "70000"));
		// The result equals BigDecimal("0.1"), which new BigDecimal(0.1) would not, so the
		// conversion goes through the double's text.
		assertEquals(new java.math.BigDecimal("0.1"), converter.convert(java.math.BigDecimal.class, 0.1));
		assertEquals(Long.valueOf(5000L), converter.convert(Long.class, new Date(5000L)));
		assertEquals(Integer.valueOf(1), converter.convert(int.class, Boolean.TRUE));
	}

	@Test
	public void datesFromTimestampsAndJdbcText() {
		Timestamp stamp = new Timestamp(1000L);
		stamp.setNanos(123456789);
		// Timestamp(1000) with nanos 123456789 has getTime 1000 + 123 = 1123, and the Date keeps
		// those millis.
		assertEquals(1123L, ((Date) converter.convert(Date.class, stamp)).getTime());
		// Spaces around the text are trimmed before it is parsed as a time.
		assertEquals(java.sql.Time.valueOf("10:30:00"), converter.convert(java.sql.Time.class, " 10:30:00 "));
		// Only JDBC text forms are parsed: java.sql.Date needs yyyy-mm-dd, and Timestamp and
		// java.util.Date refuse a date without a time.
		assertRefused(java.sql.Date.class, "16/12/2026");
		assertRefused(Timestamp.class, "2026-12-16");
		assertRefused(Date.class, "2026-12-16");

		// convertToString gives a long or a Calendar the same text as Date.toString for those
		// millis.
		DateConverter dates = new DateConverter(null);
		assertEquals(new Date(5000L).toString(), dates.convertToString(5000L));
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(5000L);
		assertEquals(new Date(5000L).toString(), dates.convertToString(calendar));
	}

	@Test
	public void unregisteredTypesPassThrough() {
		StringBuilder text = new StringBuilder("as is");
		// CharSequence has no converter, so the same object comes back; char takes the first
		// character of "abc".
		assertSame(text, converter.convert(CharSequence.class, text));
		assertEquals(Character.valueOf('a'), converter.convert(char.class, "abc"));
	}

	@Test
	public void fieldLookups() {
		List<String> names = new ArrayList<String>();
		for (Field field : BeanUtils.getFieldList(Hero.class)) {
			names.add(field.getName());
		}
		assertTrue(names.containsAll(java.util.Arrays.asList("level", "born", "name")));
		// Among Hero's fields only gold starts with "go".
		assertEquals(1, BeanUtils.getFieldListWithPrefix(Hero.class, "go").size());
		// Finds the ErrorCode constant whose value is 500; a value no constant has gives null.
		assertEquals("FC_PAY_SUCCESS", BeanUtils.getFieldNameWithValue(ErrorCode.class, 500));
		assertNull(BeanUtils.getFieldNameWithValue(ErrorCode.class, 999));
		// Hero's simple name with its first letter in lower case.
		assertEquals("hero", BeanUtils.getClassName(new Hero()));
	}
}
