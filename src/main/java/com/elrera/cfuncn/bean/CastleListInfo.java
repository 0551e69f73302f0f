/*
 * Response listing castles in summary form. The nested CastleInfo is a separate static class from
 * the top-level CastleInfo bean and shares only some of its fields.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleListInfo extends BaseResponse {

	public List<CastleInfo> list;

	public static class CastleInfo {

		public String id;
		public String name;
		public String cover;
		public String location;
		public String desc;
		public String icon;
		public String value;
		public String rank;
		public String member_num;
		public String star_scale;
		public String translator_scale;
		public String author_scale;
		public String tower_manage_scale;
		public String created;
	}
}
