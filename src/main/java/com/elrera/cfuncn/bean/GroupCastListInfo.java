/*
 * Response listing group cast entries. CastInfo declares only a four-argument constructor for
 * building entries in code.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class GroupCastListInfo extends BaseResponse {

	public List<CastInfo> list;

	public static class CastInfo {
		public String name;
		public String cover;
		public String state;
		public String num;

		public CastInfo(String name, String cover, String state, String num) {
			this.name = name;
			this.cover = cover;
			this.state = state;
			this.num = num;
		}
	}
}
