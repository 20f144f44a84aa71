/*
 * Orders User entries by their sort letters: entries with empty sort letters come first, "@"
 * before any other letter, "#" after any other letter, and all others by plain string order.
 */
package com.torvero.yiku.commonUtil.friends;

import com.torvero.yiku.commonUtil.commom.ValidationUtils;

import java.util.Comparator;

/**
 * 
 * 用来对User数据类进行排序
 *
 */
public class PinyinComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		if (ValidationUtils.isEmpty(o1.getSortLetters()) || ValidationUtils.isEmpty(o2.getSortLetters())) {
			// Maps empty to 0 and non-empty to 1, so an empty entry sorts first: o1 empty and o2
			// "B" gives 0 - 1 = -1, and two empty entries compare equal.
			return (ValidationUtils.isEmpty(o1.getSortLetters()) ? 0 : 1) - (ValidationUtils.isEmpty(o2.getSortLetters()) ? 0 : 1);
		} else {
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}

}
