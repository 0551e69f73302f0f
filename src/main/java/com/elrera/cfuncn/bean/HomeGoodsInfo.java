/*
 * Home goods payload with a new section and a hot section. Each section has a title pair and an
 * item list, and only hot items carry fond_num.
 */
package com.elrera.cfuncn.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Function: 首页商品Dto对象
 */

public class HomeGoodsInfo {

	@SerializedName("new") public NewGoods New;
	public HotGoods hot;

	public static class NewGoods {

		public String sub_title;
		public String title;
		public List<NewsInfo> list;

		public static class NewsInfo {

			public String id;
			public String title;
			public String cover;
			public String author;
		}
	}

	public static class HotGoods {

		public String sub_title;
		public String title;
		public List<HotInfo> list;

		public static class HotInfo {

			public String id;
			public String title;
			public String cover;
			public String author;
			public String fond_num;
		}
	}
}
