package com.galvovex.petroleummews.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search keywords and their marking in result titles.
 */
public class RegexStringUtils {

	/** The words of a search text, split on blanks: " oil  price " gives [oil, price]. */
	public static List<String> splitKeyWordsStr(String keyWords) {
		List<String> words = new ArrayList<String>();
		for (String word : keyWords.trim().split("\\s+")) {
			if (word.length() > 0) {
				words.add(word);
			}
		}
		return words;
	}

	/** Wraps each keyword found in text, in any case, in a red font tag for Html.fromHtml. */
	public static String markString(List<String> keyWords, String text) {
		StringBuilder regex = new StringBuilder();
		for (String word : keyWords) {
			regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(word));
		}
		Matcher m = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement("<font color='#B52822'>" + m.group() + "</font>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
