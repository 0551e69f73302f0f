/*
 * Response describing one group: identity, texts, images, member and airdrop counts, the viewer's
 * status, member and owner flags, 18+ flags, and argue entries with titles in several languages.
 * Serialization writes only the fields declared here, because BaseResponse is not Serializable.
 * After deserialization, code, err and the paging fields are null.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Group detail. GroupContent is Serializable, so a filled GroupInfo can be serialized.
 */
public class GroupInfo extends BaseResponse implements Serializable {

	/**
	 * GroupContent is distinct from SquareInfo.GroupInfo, which holds only a subset of these group
	 * fields.
	 */
	public GroupContent info;

	public static class GroupContent implements Serializable {
		public String id;
		public String name;
		public String desc;
		public String c_id;
		public String cover;
		public String cover_h;
		public String notice;
		public String created;
		public String uid;
		public String argue_title;
		public String argue_image;
		public String status;
		public String type;
		public String hx_id;
		public String background;
		public String avatar;
		public String curr_member_num;
		public String member_num;
		public String open_airdrop;
		public String airdrop_cfun_num;
		public String curr_cfun_num;
		public String airdrop_member_num;
		public String user_status;
		public String user_argue;
		public List<ArgueInfo> argue;
		public String is_member;
		public String is_owner;
		public String under_eighteen;// 是否低于18+权限
		public String need_eighteen;// 是否需要验证权限
	}

	public static class ArgueInfo implements Serializable {
		public String id;
		public String c_id;
		public String image;
		public String show_location;
		public String title;
		public String en_title;
		public String cn_title;
		public String jp_title;
		public String kr_title;
		public String num;
	}
}
