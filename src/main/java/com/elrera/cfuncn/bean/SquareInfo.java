/*
 * Response listing square feed items. Each SquareContent has a type, may hold a cartoon or a
 * group, and carries the poster's nick and avatar. Its own GroupInfo keeps only id, hx_id, type,
 * background and airdrop and member counts, and is separate from the top-level GroupInfo bean.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GroupInfo and SquareContent are Serializable.
 */
public class SquareInfo extends BaseResponse implements Serializable {


	public List<SquareContent> list;

	public static class SquareContent implements Serializable {

		public String id;
		public String b_id;
		public String type;
		public ComicInfo.Cartoon cartoon;
		public GroupInfo group;
		public String title;
		public String content;
		public String created;
		public String uid;
		public String sort;
		public String nick;
		public String avatar;
	}

	public static class GroupInfo implements Serializable{

		public String id;
		public String hx_id;
		public String type;
		public String background;
		public String curr_member_num;
		public String open_airdrop;
		public String airdrop_cfun_num;
		public String curr_cfun_num;
		public String airdrop_member_num;
	}
}
