/*
 * Response listing followed users by uid, name and avatar.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class UserFollowInfo extends BaseResponse{

	public List<UserFollow> list;

	public class UserFollow{
		public String uid;
		public String name;
		public String avatar;
	}
}
