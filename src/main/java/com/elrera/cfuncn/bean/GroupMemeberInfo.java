/*
 * Response listing group members. MemberInfo sorts and indexes by pinyin when LanguageUtil.isCN()
 * is true and by en otherwise, and equals compares uid only.
 */
package com.elrera.cfuncn.bean;

import com.elrera.cfuncn.util.LanguageUtil;

import java.io.Serializable;
import java.util.List;

public class GroupMemeberInfo extends BaseResponse implements Serializable{

	public List<MemberInfo> list;

	public static class MemberInfo implements Comparable<MemberInfo>, Serializable {
		public String id;
		public String g_id;
		public String uid;
		public String name;
		public String argue;
		public String avatar;
		public String role;
		public String status;
		public String time;
		public boolean isCheck;
		public String en;

		private char firstChar;
		private String pinyin;

		public char getFirstChar() {
			if (LanguageUtil.isCN()) {
				return firstChar;

			} else {
				// Needs en to be non-empty; setPinyin does not fill it.
				return en.substring(0, 1).toUpperCase().charAt(0);
			}
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;

			// pinyin must be non-null and non-empty. For example, "li" gives 'L' and "_a" gives
			// '#'.
			String word = pinyin.substring(0, 1);
			if (word.matches("[A-Za-z]")) {
				firstChar = word.toUpperCase().charAt(0);
			} else {
				firstChar = '#';
			}
		}

		public String getPinyin() {
			return pinyin;
		}

		@Override public int compareTo(MemberInfo o) {
			if (LanguageUtil.isCN()) {
				// Both members need setPinyin called first, or this.pinyin is null and the call
				// throws NullPointerException.
				return this.pinyin.compareTo(o.getPinyin());
			} else {
				return this.en.compareTo(o.en);
			}
		}

		@Override public boolean equals(Object obj) {

			if (obj instanceof MemberInfo) {
				String otherUid = ((MemberInfo) obj).uid;
				// Two null uids count as equal; every other field, isCheck included, is ignored.
				return this.uid == null ? otherUid == null : this.uid.equals(otherUid);
			} else {
				return super.equals(obj);
			}
		}
	}
}
