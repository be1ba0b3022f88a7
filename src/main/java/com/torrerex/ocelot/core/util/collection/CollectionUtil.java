package com.torrerex.ocelot.core.util.collection;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.EnumUtils;

public class CollectionUtil {

	/**
	 * convert Set to List
	 * 
	 * @param set
	 *            set
	 * @return list
	 */
	public static <T> List<T> setToList(Set<T> set) {
		// Copies into a new list in the set's iteration order; changes to the list do not touch
		// the set.
		return new ArrayList<T>(set);
	}
	/**
	 * convert Enum to List
	 *
	 * @param enumClass
	 *            enum class
	 * @return list
	 */
	public static <T extends Enum> List<String> enumToList(Class<T> enumClass) {
		// Constants come back in declaration order, so the strings keep that order.
		List<T> enumList = EnumUtils.getEnumList(enumClass);
		List<String> list = Lists.newArrayListWithCapacity(enumList.size());
		for(T e : enumList){
			list.add(e.toString());
		}
		return list;
	}

	/**
	 * Convert the list of elements to the specified type
	 */
	public static <T> List<T> convertList(List<? extends T> list, Class<T> targetClass) {
		List<T> targetList = Lists.newArrayList();
		for(T element : list){
			targetList.add(element);
		}
		return targetList;
	}

}
