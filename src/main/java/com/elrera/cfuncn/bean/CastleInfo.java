/*
 * Response wrapping one castle's detail: rank, value, membership, income, task, read card and four
 * scale fields, all as strings, plus a list of CastleWorker members.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleInfo extends BaseResponse {

	public CastleDetail info;

	/**
	 * Both nested classes are non-static, so creating one in code needs an enclosing CastleInfo.
	 */
	public class CastleDetail {
		public String id;
		public String rank;
		public String value;
		public String desc;
		public String icon;
		public String cover;
		public String location;
		public String member_num;
		public String email;
		public String is_member;
		public String sign;
		public String user_role;
		public String income;
		public String manage_num;
		public String task;
		public String read_card;
		public List<CastleWorker> members;
		public String star_scale;
		public String author_scale;
		public String translator_scale;
		public String tower_manage_scale;
	}

	public class CastleWorker {
		public String uid;
		public String name;
		public String role;
		public String url;
	}
}
