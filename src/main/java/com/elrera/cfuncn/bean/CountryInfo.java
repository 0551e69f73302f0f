/*
 * Country entry for a sortable, indexed list. Callers set pinyin to fix the index letter. Sorting
 * and index letters switch between pinyin and the en name according to LanguageUtil.isCN(). equals
 * compares code only.
 */
package com.elrera.cfuncn.bean;

import com.elrera.cfuncn.util.LanguageUtil;

import java.io.Serializable;

/**
 * Function: 国家信息
 */

public class CountryInfo implements Comparable<CountryInfo>, Serializable {

	public String code;
	public String zh;// 中文
	public String en;// 英文
	public String locale;

	public boolean isCheck;

	private char firstChar;
	private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;

		// pinyin must be non-null and non-empty. For example, "riben" gives 'R' and "1x" gives
		// '#', because only a single ASCII letter matches.
		String word = pinyin.substring(0, 1);
		if (word.matches("[A-Za-z]")) {
			firstChar = word.toUpperCase().charAt(0);
		} else {
			firstChar = '#';
		}
	}

	public char getFirstChar() {
		if (LanguageUtil.isCN()) {
			return firstChar;

		} else {
			// The non-CN path reads en, which must be non-empty; for example, "japan" gives 'J'.
			return en.substring(0, 1).toUpperCase().charAt(0);
		}
	}

	@Override public int compareTo(CountryInfo o) {
		if (LanguageUtil.isCN()) {
			// Both entries need setPinyin called first. String.compareTo orders by char value, so
			// uppercase letters sort before lowercase.
			return this.pinyin.compareTo(o.getPinyin());
		} else {
			return this.en.compareTo(o.en);
		}
	}

	@Override public boolean equals(Object obj) {

		if (obj instanceof CountryInfo) {
			String otherCode = ((CountryInfo) obj).code;
			return this.code == null ? otherCode == null : this.code.equals(otherCode);
		} else {
			// Here obj is not a CountryInfo, so Object identity applies and the result is false.
			return super.equals(obj);
		}
	}
}
