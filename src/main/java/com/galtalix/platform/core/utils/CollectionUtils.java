/*
 * Appends an array's elements to the end of a given list, keeping array order and any duplicate or
 * null elements.
 */
package com.galtalix.platform.core.utils;

import java.util.List;

public class CollectionUtils {

	/**
	 * Appends every element of the array, in order; a null array adds nothing.
	 */
	public static <T> void addToList(T[] array, List<? super T> list) {
		if (array == null) {
			return;
		}
		for (T element : array) {
			list.add(element);
		}
	}
}
