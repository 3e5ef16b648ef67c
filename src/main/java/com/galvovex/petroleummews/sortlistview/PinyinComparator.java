/*
 * Orders Columns by sort letter with "#" after every letter; ties are broken by comparing the
 * pinyin of their names.
 */
package com.galvovex.petroleummews.sortlistview;

import com.galvovex.petroleummews.bean.Column;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后；同一字母内按拼音排序
 */
public class PinyinComparator implements Comparator<Column> {

	private CharacterParser characterParser = CharacterParser.getInstance();

	public int compare(Column o1, Column o2) {
		// For example, two "S" columns named 石油 and 上海 compare "shiyou" with "shanghai", so 上海
		// comes first.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return characterParser.getSelling(o1.getColumnName()).compareTo(characterParser.getSelling(o2.getColumnName()));
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
