/*
 * Response listing cartoons. Each Cartoon has counts as strings, a label list, and a boolean like
 * next to the is_fond string. Both nested classes are Serializable, so a Cartoon can be serialized
 * inside SquareInfo.SquareContent.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 漫画详情 首页/板块 对象都以comicInfo给出
 */

public class ComicInfo extends BaseResponse {

	public List<Cartoon> list;

	public static class Cartoon implements Serializable {
		public String id;
		public String title;
		public String describe;
		public String cover;
		public String author;
		public String fond_num;
		public String comment_num;
		public List<LabelInfo> label;
		public boolean like;
		public String is_fond;
	}

	public static class LabelInfo implements Serializable {
		public String cn_name;
		public String en_name;
		public String jp_name;
		public String kr_name;
	}
}
