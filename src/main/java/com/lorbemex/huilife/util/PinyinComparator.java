package com.lorbemex.huilife.util;

import com.lorbemex.huilife.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母给城市排序, "#" (不是字母开头的) 排在最后.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		if ("#".equals(a) && !"#".equals(b)) {
			return 1;
		}
		if ("#".equals(b) && !"#".equals(a)) {
			return -1;
		}
		return a.compareTo(b);
	}
}
